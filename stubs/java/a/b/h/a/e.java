// Stand-in for the support library's ActionBarDrawerToggle.Delegate.
package a.b.h.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface e {
    /** Whether the up navigation is shown. */
    boolean a();

    /** Sets the up indicator's content description. */
    void a(int contentDescRes);

    /** Sets the up indicator and its content description. */
    void a(Drawable upDrawable, int contentDescRes);

    /** The action bar's themed context. */
    Context b();

    /** The theme's up indicator. */
    Drawable c();
}
