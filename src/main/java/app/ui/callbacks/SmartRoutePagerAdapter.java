/*
 * Feeds a two-page view pager with two fixed app-list fragments that share one owner. Page
 * removals are collected in one lazily started fragment transaction, and finishUpdate runs it at
 * once without a back-stack entry. setPrimaryItem moves menu visibility and the user-visible hint
 * to whichever fragment is current. No state is saved or restored.
 */
package app.ui.callbacks;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.BackStackRecord;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartRoutePagerAdapter extends PagerAdapter {
    public final SmartRouteActivity activity;
    public final FragmentManager fragmentManager;
    /**
     * Open transaction shared by the destroyItem calls of one update; it is null between updates.
     */
    public FragmentTransaction transaction = null;
    /**
     * Fragment that currently has menu visibility and the visible hint, or null before the first
     * setPrimaryItem call.
     */
    public Fragment currentFragment = null;
    public SmartRouteAppFragment fragmentA;
    public SmartRouteAppFragment fragmentB;

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * For example, position 1 with id 5 gives android:switcher:1:5.
     */
    public static String makeFragmentTag(int position, long id) {
        return "android:switcher:" + position + ":" + id;
    }

    public SmartRoutePagerAdapter(SmartRouteActivity activity, FragmentManager fm, SmartRouteHolder owner) {
        this.activity = activity;
        this.fragmentManager = fm;
        this.fragmentA = new SmartRouteAppFragment();
        this.fragmentA.owner = owner;
        this.fragmentB = new SmartRouteAppFragment();
        this.fragmentB.owner = owner;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            // Only the first removal in an update starts a transaction, and later ones join it.
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // Detaching removes the fragment's view but keeps the fragment in the manager.
        this.transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        Fragment current = this.currentFragment;
        if (fragment != current) {
            if (current != null) {
                current.setMenuVisibility(false);
                // The previous fragment loses its menu and hint before the new one gains them, so
                // at most one page holds them.
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            BackStackRecord record = (BackStackRecord) this.transaction;
            record.disallowAddToBackStack();
            // The cast relies on the support library's transaction class; executing it as a single
            // action applies the detaches now instead of queuing a commit.
            record.mManager.execSingleAction(record, true);
            // Clearing it lets the next update start a fresh transaction.
            this.transaction = null;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The pager needs its own view id for fragment tags.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, including out-of-range ones, returns the second fragment.
        return position == 0 ? this.fragmentA : this.fragmentB;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

}
