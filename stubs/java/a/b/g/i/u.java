// Stand-in for the support library's PagerAdapter, with the fragment pages added through the
// platform FragmentManager.
package a.b.g.i;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import a.b.g.a.q;

public abstract class u {
    /** Number of pages. */
    public abstract int a();

    /** Whether the view is the page of the object. */
    public abstract boolean a(View view, Object object);

    /** The fragment of a page; none by default. */
    public q c(int position) {
        return null;
    }

    /** Makes the page at the position: its fragment, added to the container. */
    public Object a(ViewGroup container, int position) {
        q fragment = c(position);
        if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction transaction = ((Activity) container.getContext()).getFragmentManager().beginTransaction();
            transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position);
            transaction.commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Removes the page. */
    public void a(ViewGroup container, int position, Object object) {
    }

    /** Sets the current page. */
    public void b(ViewGroup container, int position, Object object) {
    }

    /** Starts an update of the pages. */
    public void b(ViewGroup container) {
    }

    /** Ends an update of the pages. */
    public void a(ViewGroup container) {
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    public Parcelable b() {
        return null;
    }
}
