/*
 * Builds the app lists for smart routing. It reads installed applications, sorts them by label,
 * wraps each kept app in an entry, and marks those in the social-app set as preselected. It then
 * hands both lists to the activity through runOnUiThread.
 */
package app.ui.callbacks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.AppLists;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

import vpn.model.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SmartRouteAppLoader implements Runnable {
    public final SmartRouteActivity activity;

    public SmartRouteAppLoader(SmartRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Sorting first keeps both lists in label order, because entries are appended in that
        // order.
        Collections.sort(packages, new AppLabelComparator(this, pm));
        List<AppEntry> allList = new ArrayList<>();
        List<AppEntry> selectedList = new ArrayList<>();
        Set<String> defaultSelected = AppLists.socialApps;
        for (ApplicationInfo pack : packages) {
            String label = pack.loadLabel(pm).toString();

            // System apps whose label is only a package name are left out
            if (!SmartRouteActivity.isSystemApp(activity, pack)
                    || (!label.startsWith("com.") && !label.startsWith("org."))) {
                AppEntry app = new AppEntry();
                app.appInfo = pack;
                app.label = label;
                allList.add(app);
                if (defaultSelected.contains(pack.packageName)) {
                    // Selected entries are the same objects as in allList, so a change to one
                    // shows in the other.
                    selectedList.add(app);
                }
            }
        }
        // The lists are handed over through runOnUiThread, so the activity updates its views on
        // the UI thread.
        activity.runOnUiThread(new SmartRouteListUpdater(this, selectedList, allList));
    }
}
