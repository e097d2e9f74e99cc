// Stand-in for the support library's BackStackRecord, over a platform android.app.FragmentTransaction.
package a.b.g.a;

import android.app.FragmentTransaction;

public class f extends W {
    public final A a_3;
    public final FragmentTransaction transaction;

    public f(A manager, FragmentTransaction transaction) {
        this.a_3 = manager;
        this.transaction = transaction;
    }

    public W b(q fragment) {
        transaction.detach(fragment);
        return this;
    }

    /** Keeps the record off the back stack. */
    public W c() {
        transaction.disallowAddToBackStack();
        return this;
    }
}
