// Stand-in for the support library's FragmentManager, over the platform android.app.FragmentManager.
package a.b.g.a;

import android.app.FragmentManager;

public class A {
    public final FragmentManager manager;

    public A(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public W a() {
        return new f(this, manager.beginTransaction());
    }

    /** Executes the record now. */
    public void b(f record, boolean allowStateLoss) {
        if (allowStateLoss) {
            record.transaction.commitNowAllowingStateLoss();
        } else {
            record.transaction.commitNow();
        }
    }
}
