// Stand-in for the support library's BackStackRecord, over a platform android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Records no ops of its own; each call goes straight to the platform transaction.
 */
public class BackStackRecord extends FragmentTransaction {
    public final FragmentManager mManager;
    public final android.app.FragmentTransaction transaction;

    public BackStackRecord(FragmentManager manager, android.app.FragmentTransaction transaction) {
        this.mManager = manager;
        this.transaction = transaction;
    }

    public FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public FragmentTransaction disallowAddToBackStack() {
        transaction.disallowAddToBackStack();
        return this;
    }
}
