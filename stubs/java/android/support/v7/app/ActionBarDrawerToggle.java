// Stand-in for the support library's ActionBarDrawerToggle types that a drawer toggle uses: its
// Delegate, the DelegateProvider and the delegates over the platform ActionBar.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class ActionBarDrawerToggle {
    public interface Delegate {
        boolean isNavigationVisible();

        void setActionBarDescription(int contentDescRes);

        void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes);

        /** The action bar's themed context. */
        Context getActionBarThemedContext();

        /** The theme's up indicator. */
        Drawable getThemeUpIndicator();
    }

    public interface DelegateProvider {
        Delegate getDrawerToggleDelegate();
    }

    /** The delegate from API 18 on, over the platform ActionBar. */
    public static class JellybeanMr2Delegate implements Delegate {
        public final Activity activity;

        public JellybeanMr2Delegate(Activity activity) {
            this.activity = activity;
        }

        public boolean isNavigationVisible() {
            android.app.ActionBar bar = activity.getActionBar();
            return bar != null && (bar.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        public void setActionBarDescription(int contentDescRes) {
            android.app.ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setHomeActionContentDescription(contentDescRes);
            }
        }

        public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
            android.app.ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(upDrawable);
                bar.setHomeActionContentDescription(contentDescRes);
            }
        }

        public Context getActionBarThemedContext() {
            android.app.ActionBar bar = activity.getActionBar();
            return bar != null ? bar.getThemedContext() : activity;
        }

        public Drawable getThemeUpIndicator() {
            TypedArray a = getActionBarThemedContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
            Drawable drawable = a.getDrawable(0);
            a.recycle();
            return drawable;
        }
    }

    /** The delegate below API 18; the platform one serves. */
    public static class IcsDelegate extends JellybeanMr2Delegate {
        public IcsDelegate(Activity activity) {
            super(activity);
        }
    }
}
