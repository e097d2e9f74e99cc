/*
 * Reads the platform's ANDROID_ID secure setting through the content resolver captured at
 * construction and wraps it in a device id attribute, or returns null when the setting is absent.
 */
package com.bramevik.supervpnfree.logic.imc.collectors;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;
import com.bramevik.supervpnfree.logic.imc.attributes.DeviceIdAttribute;

/**
 * Collects the device id
 */
public class DeviceIdCollector implements Collector {

    public final ContentResolver mContentResolver;

    public DeviceIdCollector(Context context) {
        mContentResolver = context.getContentResolver();
    }

    @Override
    public Attribute getMeasurement() {
        // The setting is queried on every call rather than cached, so each measurement reflects
        // the current value.
        String androidId = Settings.Secure.getString(mContentResolver,
                Settings.Secure.ANDROID_ID);

        if (androidId != null) {
            DeviceIdAttribute measurement = new DeviceIdAttribute();
            measurement.setDeviceId(androidId);
            return measurement;
        } else {
            return null;
        }
    }
}
