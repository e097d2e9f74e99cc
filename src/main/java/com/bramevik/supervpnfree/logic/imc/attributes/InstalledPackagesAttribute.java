/*
 * Collects installed packages as name and version pairs and encodes them with ByteWriter: a 16-bit
 * count, then for each package, in the order they were added, its name bytes and then its version
 * bytes.
 */
package com.bramevik.supervpnfree.logic.imc.attributes;

import app.util.ByteWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The installed packages: their count, then name and version of each, each with a length byte
 */
public class InstalledPackagesAttribute implements Attribute {

    public final LinkedHashMap<String, String> mPackages = new LinkedHashMap<String, String>();

    public void addPackage(String name, String version) {
        // Adding a name again replaces its version and keeps its first position in the order.
        mPackages.put(name, version);
    }

    @Override
    public byte[] getEncoding() {
        ByteWriter writer = new ByteWriter();
        // The cast keeps the low 16 bits, so 70000 packages would be written as a count of 4464.
        writer.putShort((short) mPackages.size());
        for (Map.Entry<String, String> entry : mPackages.entrySet()) {
            // getBytes uses the platform's default charset, and putBytes writes each string as
            // ByteWriter encodes it.
            writer.putBytes(entry.getKey().getBytes());
            writer.putBytes(entry.getValue().getBytes());
        }
        return writer.toByteArray();
    }
}
