/*
 * Pairs an installed app's display label with its Android ApplicationInfo.
 */
package vpn.model;

import android.content.pm.ApplicationInfo;

public class AppEntry {
    public String label;
    public ApplicationInfo appInfo;
}
