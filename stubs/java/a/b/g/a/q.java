// Stand-in for the support library's Fragment, on the platform android.app.Fragment.
package a.b.g.a;

import android.app.Fragment;

public class q extends Fragment {
}
