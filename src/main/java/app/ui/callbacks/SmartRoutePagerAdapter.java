package app.ui.callbacks;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import a.b.g.a.A;
import a.b.g.a.W;
import a.b.g.a.f;
import a.b.g.a.q;
import a.b.g.i.u;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

/**
 * Two-page pager adapter that keeps both fragments alive and detaches them instead of removing
 * them.
 */
public class SmartRoutePagerAdapter extends u {
    public final SmartRouteActivity activity;
    public final A fragmentManager;
    public W transaction = null;
    public q currentFragment = null;
    public SmartRouteAppFragment fragmentA;
    public SmartRouteAppFragment fragmentB;

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable b() {
        return null;
    }

    public static String makeFragmentTag(int position, long id) {
        // Matches the tag form the framework uses for fragments shown in a pager.
        return "android:switcher:" + position + ":" + id;
    }

    public SmartRoutePagerAdapter(SmartRouteActivity activity, A fm, SmartRouteHolder owner) {
        this.activity = activity;
        this.fragmentManager = fm;
        this.fragmentA = new SmartRouteAppFragment();
        this.fragmentA.owner = owner;
        this.fragmentB = new SmartRouteAppFragment();
        this.fragmentB.owner = owner;
    }

    @Override
    public int a() {
        // Always exactly two pages, A and B.
        return 2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Detaches are batched into one transaction that is committed in finishUpdate.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.a();
        }
        this.transaction.b((q) object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        q fragment1 = (q) object;
        q fragment2 = this.currentFragment;
        // The menu and user-visible hint move only when the primary page changes.
        if (fragment1 != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment1 != null) {
                fragment1.setMenuVisibility(true);
                fragment1.setUserVisibleHint(true);
            }
            this.currentFragment = fragment1;
        }
    }

    @Override
    public void a(ViewGroup container) {
        // Commits the pending transaction and clears it so the next update starts a new one.
        if (this.transaction != null) {
            f record = (f) this.transaction;
            record.c();
            record.a_3.b(record, true);
            this.transaction = null;
        }
    }

    @Override
    public void b(ViewGroup container) {
        // The pager needs its own view id for fragment tags; -1 means none was set.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public q c(int position) {
        return position == 0 ? this.fragmentA : this.fragmentB;
    }

    @Override
    public boolean a(View view, Object object) {
        return ((q) object).getView() == view;
    }

}
