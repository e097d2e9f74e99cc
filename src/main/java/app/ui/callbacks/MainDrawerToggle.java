package app.ui.callbacks;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * Drawer toggle for the main screen; it drives the hamburger-to-arrow drawable from the drawer's
 * state.
 */
public class MainDrawerToggle implements a.b.g.j.q {
    public final MainActivity activity;
    public boolean drawerOpened;
    public final int openContentDescRes;
    public final int closeContentDescRes;
    public final a.b.h.a.e delegate;
    public final DrawerLayout drawerLayout;
    public a.b.h.e.a.b_2 drawable;
    public boolean indicatorEnabled;
    public boolean animateEnabled;
    public boolean warningShown;

    /**
     * Drawer state changes are ignored.
     */
    public void a(int state) {
    }

    public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                            int closeDrawerContentDescRes) {
        this.activity = mainActivity;
        this.indicatorEnabled = true;
        this.animateEnabled = true;
        this.warningShown = false;
        // The host's own delegate is preferred; otherwise one is chosen by API level, with 18 as
        // the split.
        if (activity instanceof a.b.h.a.f) {
            this.delegate = ((a.b.h.a.f) activity).a();
        } else if (Build.VERSION.SDK_INT >= 18) {
            this.delegate = new a.b.h.a.h(activity);
        } else {
            this.delegate = new a.b.h.a.g(activity);
        }
        this.drawerLayout = drawerLayout;
        this.openContentDescRes = openDrawerContentDescRes;
        this.closeContentDescRes = closeDrawerContentDescRes;
        // The arrow drawable is themed from the delegate's context.
        this.drawable = new a.b.h.e.a.b_2(this.delegate.b());
        getThemeUpIndicator();
    }

    public Drawable getThemeUpIndicator() {
        return this.delegate.c();
    }

    public void setActionBarUpIndicator(int resId) {
        this.delegate.a(resId);
    }

    public void toggleDrawer() {
        // 8388611 is Gravity.START, so this acts on the start drawer.
        int openState = this.drawerLayout.c(8388611);
        // Opens when the drawer is closed or in state 2; state 1 blocks opening and otherwise it
        // closes.
        if (!this.drawerLayout.g(8388611) || openState == 2) {
            if (openState != 1) {
                this.drawerLayout.h(8388611);
            }
        } else {
            this.drawerLayout.a(8388611);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home; the toggle handles it only while animation is enabled.
        if (item != null && item.getItemId() == 16908332 && this.animateEnabled) {
            toggleDrawer();
            return true;
        }
        return false;
    }

    public void syncState() {
        // Snaps the drawable fully open or fully closed to match the drawer.
        setPosition(this.drawerLayout.f(8388611) ? 1.0f : 0.0f);
        if (this.animateEnabled) {
            a.b.h.e.a.b_2 drawable = this.drawable;
            int contentDescRes = this.drawerLayout.f(8388611) ? this.closeContentDescRes : this.openContentDescRes;
            // The warning is logged once; the indicator is set either way.
            if (this.warningShown || this.delegate.a()) {
                this.delegate.a(drawable, contentDescRes);
                return;
            }
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warningShown = true;
            this.delegate.a(drawable, contentDescRes);
        }
    }

    public final void setPosition(float slideOffset) {
        // Only exact 0 and 1 flip the drawable's direction; values in between leave it as it is.
        if (slideOffset == 1.0f) {
            this.drawable.a(true);
        } else if (slideOffset == 0.0f) {
            this.drawable.a(false);
        }
        a.b.h.e.a.b_2 drawable = this.drawable;
        // The drawable is redrawn only when the offset actually changes.
        if (drawable.k != slideOffset) {
            drawable.k = slideOffset;
            drawable.invalidateSelf();
        }
    }

}
