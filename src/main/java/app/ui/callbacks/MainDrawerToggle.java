/*
 * Drives the navigation drawer's up indicator. It picks an action-bar delegate, keeps a
 * drawer-arrow drawable whose progress reflects whether the start drawer is open, and opens or
 * closes that drawer when the home item is tapped. syncState reads the drawer's open state and
 * pushes the matching arrow position and content description to the delegate. setPosition mirrors
 * the drawable at either end and redraws it only when its progress actually changes.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import com.bramevik.supervpnfree.activity.MainActivity;

public class MainDrawerToggle implements DrawerLayout.DrawerListener {
    public final MainActivity activity;
    public boolean drawerOpened;
    /**
     * String resources used as the indicator description: the open one while the drawer is closed,
     * and the close one while it is open.
     */
    public final int openContentDescRes;
    public final int closeContentDescRes;
    public final ActionBarDrawerToggle.Delegate delegate;
    public final DrawerLayout drawerLayout;
    public DrawerArrowDrawable drawable;
    public boolean indicatorEnabled;
    /**
     * Gates both the home-item handling and the indicator update in syncState.
     */
    public boolean animateEnabled;
    /**
     * Keeps the hidden-navigation-icon check and warning to the first syncState call that finds
     * the icon hidden.
     */
    public boolean warningShown;

    public void onDrawerStateChanged(int state) {
    }

    public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                            int closeDrawerContentDescRes) {
        this.activity = mainActivity;
        this.indicatorEnabled = true;
        this.animateEnabled = true;
        this.warningShown = false;
        // A delegate supplied by the activity is preferred. Otherwise a platform delegate is
        // chosen by API level, and JellyBean MR2 or later gets the newer one.
        if (activity instanceof ActionBarDrawerToggle.DelegateProvider) {
            this.delegate = ((ActionBarDrawerToggle.DelegateProvider) activity).getDrawerToggleDelegate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.delegate = new ActionBarDrawerToggle.JellybeanMr2Delegate(activity);
        } else {
            this.delegate = new ActionBarDrawerToggle.IcsDelegate(activity);
        }
        this.drawerLayout = drawerLayout;
        this.openContentDescRes = openDrawerContentDescRes;
        this.closeContentDescRes = closeDrawerContentDescRes;
        // The drawable is created with the delegate's action-bar themed context.
        this.drawable = new DrawerArrowDrawable(this.delegate.getActionBarThemedContext());
        getThemeUpIndicator();
    }

    public Drawable getThemeUpIndicator() {
        return this.delegate.getThemeUpIndicator();
    }

    public void setActionBarUpIndicator(int resId) {
        this.delegate.setActionBarDescription(resId);
    }

    public void toggleDrawer() {
        int openState = this.drawerLayout.getDrawerLockMode(Gravity.START);
        // Opens when the drawer is closed or locked open; locked closed blocks opening and
        // otherwise it closes.
        if (!this.drawerLayout.isDrawerVisible(Gravity.START) || openState == DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            if (openState != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                this.drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            this.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home item only while animation is enabled.
        if (item != null && item.getItemId() == android.R.id.home && this.animateEnabled) {
            toggleDrawer();
            return true;
        }
        return false;
    }

    public void syncState() {
        // Snaps the arrow fully to one end, 1 when the drawer is open and 0 when it is closed, so
        // any intermediate slide position is dropped.
        setPosition(this.drawerLayout.isDrawerOpen(Gravity.START) ? 1.0f : 0.0f);
        if (this.animateEnabled) {
            int contentDescRes = this.drawerLayout.isDrawerOpen(Gravity.START) ? this.closeContentDescRes : this.openContentDescRes;
            // If the navigation icon is hidden, the indicator is still set, but a warning is
            // logged first; after that, warningShown skips the check on later calls.
            if (this.warningShown || this.delegate.isNavigationVisible()) {
                this.delegate.setActionBarUpIndicator(this.drawable, contentDescRes);
                return;
            }
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warningShown = true;
            this.delegate.setActionBarUpIndicator(this.drawable, contentDescRes);
        }
    }

    public final void setPosition(float slideOffset) {
        // Mirroring changes only at the exact ends, so values in between keep the previous
        // orientation. For example, 0.5 reached after being fully open stays mirrored.
        if (slideOffset == 1.0f) {
            this.drawable.setVerticalMirror(true);
        } else if (slideOffset == 0.0f) {
            this.drawable.setVerticalMirror(false);
        }
        // An unchanged progress value skips invalidation, which avoids needless redraws.
        if (this.drawable.progress != slideOffset) {
            this.drawable.progress = slideOffset;
            this.drawable.invalidateSelf();
        }
    }

}
