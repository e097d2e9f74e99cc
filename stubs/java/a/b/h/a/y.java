// Stand-in for the support library's activity base (AppCompatActivity), on the platform Activity.
package a.b.h.a;

import android.app.Activity;

import a.b.g.a.A;

public class y extends Activity {

    /** The action bar, or null when the window has none. */
    public d f() {
        return getActionBar() == null ? null : new d(getActionBar());
    }

    public A getSupportFragmentManager() {
        return new A(getFragmentManager());
    }
}
