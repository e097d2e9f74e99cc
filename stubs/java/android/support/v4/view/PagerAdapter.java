// Stand-in for the support library's PagerAdapter, with the fragment pages added through the
// platform FragmentManager.
package android.support.v4.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** The fragment of a page; none by default. */
    public Fragment getItem(int position) {
        return null;
    }

    /** Makes the page at the position: its fragment, added to the container. */
    public Object instantiateItem(ViewGroup container, int position) {
        // The library throws unless this is overridden. This stub adds getItem's fragment and
        // commits it at once.
        Fragment fragment = getItem(position);
        if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction transaction = ((Activity) container.getContext()).getFragmentManager().beginTransaction();
            transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position);
            transaction.commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /** Sets the current page. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void startUpdate(ViewGroup container) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }
}
