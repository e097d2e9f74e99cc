/*
 * Fills a string version attribute from the build constants, using the release string as the
 * product version and the display build id as the internal build number.
 */
package com.bramevik.supervpnfree.logic.imc.collectors;

import android.os.Build;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;
import com.bramevik.supervpnfree.logic.imc.attributes.StringVersionAttribute;

/**
 * Collects the String versions
 */
public class StringVersionCollector implements Collector {

    @Override
    public Attribute getMeasurement() {
        StringVersionAttribute measurement = new StringVersionAttribute();
        measurement.setProductVersionNumber(Build.VERSION.RELEASE);
        measurement.setInternalBuildNumber(Build.DISPLAY);
        return measurement;
    }
}
