// Stand-in for the support library's AppCompatActivity, on the platform Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Each call wraps anew, where the library hands back the same objects.
 */
public class AppCompatActivity extends Activity {

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
