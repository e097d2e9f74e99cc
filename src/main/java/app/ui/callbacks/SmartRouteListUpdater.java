/*
 * Delivers the lists built by SmartRouteAppLoader to the activity. The loader posts it with
 * runOnUiThread, so onAppsLoaded runs on the UI thread.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

import vpn.model.AppEntry;

import java.util.List;

public class SmartRouteListUpdater implements Runnable {
    public final SmartRouteAppLoader owner;
    public final List<AppEntry> selectedList;
    public final List<AppEntry> allList;

    public SmartRouteListUpdater(SmartRouteAppLoader owner, List<AppEntry> selectedList, List<AppEntry> allList) {
        this.owner = owner;
        this.selectedList = selectedList;
        this.allList = allList;
    }

    @Override
    public void run() {
        // The selected list comes before the full list, matching the loader's argument order.
        SmartRouteActivity.onAppsLoaded(owner.activity, selectedList, allList);
    }
}
