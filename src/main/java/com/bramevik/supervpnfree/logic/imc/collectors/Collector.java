package com.bramevik.supervpnfree.logic.imc.collectors;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;

/**
 * The Collector interface
 *
 * @see DeviceIdCollector
 * @see InstalledPackagesCollector
 * @see ProductInformationCollector
 * @see SettingsCollector
 * @see StringVersionCollector
 */
public interface Collector {

    /**
     * Method which should be implemented to
     * get the actual individual measurements
     *
     * @return the obtained measurement
     */
    Attribute getMeasurement();
}
