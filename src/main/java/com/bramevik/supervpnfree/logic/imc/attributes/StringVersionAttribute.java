/*
 * Holds a product version string and an internal build string and encodes them with ByteWriter,
 * version first and then build, each as its bytes in the platform's default charset.
 */
package com.bramevik.supervpnfree.logic.imc.attributes;

import app.util.ByteWriter;

/**
 * Product version number and internal build number, each with a length byte
 */
public class StringVersionAttribute implements Attribute {

    public String mVersionNumber;
    public String mBuildNumber;

    public void setProductVersionNumber(String version) {
        this.mVersionNumber = version;
    }

    public void setInternalBuildNumber(String build) {
        this.mBuildNumber = build;
    }

    @Override
    public byte[] getEncoding() {
        ByteWriter writer = new ByteWriter();
        // Both setters must be called first; getBytes on a null field throws NullPointerException.
        writer.putBytes(mVersionNumber.getBytes());
        writer.putBytes(mBuildNumber.getBytes());
        return writer.toByteArray();
    }
}
