// Stand-in for the support library's drawer-toggle delegate below API 18; the platform one serves.
package a.b.h.a;

import android.app.Activity;

public class g extends h {
    public g(Activity activity) {
        super(activity);
    }
}
