// Stand-in for the support library's DrawerLayout.DrawerListener.
package a.b.g.j;

import android.view.View;

public interface q {
    /** The drawer has opened. */
    default void a(View drawerView) {
    }

    /** The drawer has closed. */
    default void b(View drawerView) {
    }

    /** The drawer's state changed; 0 is idle. */
    void a(int state);
}
