/*
 * Asks the package manager for the installed packages and records the name and version name of
 * each non-system package in one attribute. That attribute is returned even when no package
 * qualifies.
 */
package com.bramevik.supervpnfree.logic.imc.collectors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;
import com.bramevik.supervpnfree.logic.imc.attributes.InstalledPackagesAttribute;

import java.util.List;

/**
 * Collects the installed packages
 */
public class InstalledPackagesCollector implements Collector {

    public final PackageManager mPackageManager;

    public InstalledPackagesCollector(Context context) {
        mPackageManager = context.getPackageManager();
    }

    @Override
    public Attribute getMeasurement() {
        InstalledPackagesAttribute measurement = new InstalledPackagesAttribute();
        // Flags 0 requests no extra package details; only the name, version name and application
        // info are read below.
        List<PackageInfo> packages = mPackageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            // Testing the FLAG_SYSTEM bit drops preinstalled system apps. Packages lacking a name
            // or version name are skipped too, since both are passed to the attribute.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                    packageInfo.packageName != null &&
                    packageInfo.versionName != null) {
                measurement.addPackage(packageInfo.packageName,
                        packageInfo.versionName);
            }
        }
        return measurement;
    }
}
