// Stand-in for the support library's drawer-toggle delegate over the platform ActionBar (API 18+).
package a.b.h.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class h implements e {
    public final Activity activity;

    public h(Activity activity) {
        this.activity = activity;
    }

    public boolean a() {
        ActionBar bar = activity.getActionBar();
        return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    public void a(int contentDescRes) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(contentDescRes);
        }
    }

    public void a(Drawable upDrawable, int contentDescRes) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(upDrawable);
            bar.setHomeActionContentDescription(contentDescRes);
        }
    }

    public Context b() {
        ActionBar bar = activity.getActionBar();
        return bar != null ? bar.getThemedContext() : activity;
    }

    public Drawable c() {
        TypedArray a = b().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
