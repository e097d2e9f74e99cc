/*
 * Looks up each requested setting name in the secure settings table, then in the system table if
 * the secure one has no value, and gathers every value found into one attribute. With a null or
 * empty name array it returns null instead of an empty attribute.
 */
package com.bramevik.supervpnfree.logic.imc.collectors;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.bramevik.supervpnfree.logic.imc.attributes.Attribute;
import com.bramevik.supervpnfree.logic.imc.attributes.SettingsAttribute;

import java.util.Locale;

/**
 * Collects the Settings from the table
 */
public class SettingsCollector implements Collector {

    public final ContentResolver mContentResolver;
    public final String[] mSettings;

    public SettingsCollector(Context context, String[] mSettings) {
        mContentResolver = context.getContentResolver();
        this.mSettings = mSettings;
    }

    @Override
    public Attribute getMeasurement() {
        if (mSettings != null && mSettings.length != 0) {
            SettingsAttribute measurement = new SettingsAttribute();
            for (String setting : mSettings) {
                // The name is lowercased with Locale.US so the lookup does not depend on the
                // device locale, but the attribute records the name as given. For example,
                // "ADB_ENABLED" is queried as "adb_enabled" and stored as "ADB_ENABLED".
                String value = Settings.Secure.getString(mContentResolver,
                        setting.toLowerCase(Locale.US));
                if (value == null) {
                    value = Settings.System.getString(mContentResolver,
                            setting.toLowerCase(Locale.US));
                }

                // Names found in neither table are left out rather than stored with a null value.
                if (value != null) {
                    measurement.addSetting(setting, value);
                }
            }
            return measurement;
        } else {
            return null;
        }
    }
}
