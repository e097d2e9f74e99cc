/*
 * Orders installed applications alphabetically by their displayed label, ignoring case, so lists
 * built from the package manager read in name order.
 */
package app.ui.callbacks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

public class AppLabelComparator implements Comparator<ApplicationInfo> {
    public final PackageManager packageManager;

    public AppLabelComparator(SmartRouteAppLoader loader, PackageManager manager) {
        this.packageManager = manager;
    }

    @Override
    public int compare(ApplicationInfo left, ApplicationInfo right) {
        String leftLabel = left.loadLabel(packageManager).toString();
        String rightLabel = right.loadLabel(packageManager).toString();
        // Both labels are lowercased before comparing, so "apple" sorts before "Banana", although
        // uppercase B comes before lowercase a in a plain comparison.
        return leftLabel.toLowerCase().compareTo(rightLabel.toLowerCase());
    }
}
