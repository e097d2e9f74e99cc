/*
 * Makes both smart-route list pages redraw by telling each fragment's adapter that its data
 * changed.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartRouteRefreshRunnable implements Runnable {
    public final SmartRouteHolder owner;

    public SmartRouteRefreshRunnable(SmartRouteHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SmartRoutePagerAdapter adapter = SmartRouteActivity.getPagerAdapter(owner.activity);
        // Both fragments must already have created their views, or getAdapter returns null.
        SmartRouteAppFragment.getAdapter(adapter.fragmentA).notifyDataSetChanged();
        SmartRouteAppFragment.getAdapter(adapter.fragmentB).notifyDataSetChanged();
    }
}
