// Stand-in for the support library's FragmentManager, over the platform android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this, manager.beginTransaction());
    }

    /**
     * Commits the wrapped platform transaction at once, where the support class runs the record's
     * ops.
     */
    public void execSingleAction(BackStackRecord record, boolean allowStateLoss) {
        if (allowStateLoss) {
            record.transaction.commitNowAllowingStateLoss();
        } else {
            record.transaction.commitNow();
        }
    }
}
