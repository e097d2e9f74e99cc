/*
 * Collects settings as name and value pairs and encodes them with ByteWriter: a 16-bit count, then
 * each name's bytes and value's bytes in the order they were first added.
 */
package com.bramevik.supervpnfree.logic.imc.attributes;

import app.util.ByteWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings: their count, then name and value of each, each with a length byte
 */
public class SettingsAttribute implements Attribute {

    public final LinkedHashMap<String, String> mSettings = new LinkedHashMap<String, String>();

    public void addSetting(String name, String value) {
        // A second add with the same name replaces the value; the count does not grow.
        mSettings.put(name, value);
    }

    @Override
    public byte[] getEncoding() {
        ByteWriter writer = new ByteWriter();
        // Cast to short: a count above 32767 wraps, so 65536 settings would be written as 0.
        writer.putShort((short) mSettings.size());
        for (Map.Entry<String, String> entry : mSettings.entrySet()) {
            writer.putBytes(entry.getKey().getBytes());
            writer.putBytes(entry.getValue().getBytes());
        }
        return writer.toByteArray();
    }
}
