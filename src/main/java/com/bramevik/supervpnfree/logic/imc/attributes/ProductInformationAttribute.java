package com.bramevik.supervpnfree.logic.imc.attributes;

import app.util.ByteWriter;

/**
 * The product: vendor id, product id and product name
 */
public class ProductInformationAttribute implements Attribute {

    /**
     * Fixed at construction, so every call of getEncoding gives the same bytes.
     */
    public final short mVendorId;
    public final short mProductId;
    public final String mProductName;

    public ProductInformationAttribute() {
        // No vendor or product number is assigned; the name is the platform's.
        mVendorId = 0;
        mProductId = 0;
        mProductName = "Android";
    }

    @Override
    public byte[] getEncoding() {
        // Order: vendor id (0), product id (0), then the name's bytes.
        ByteWriter writer = new ByteWriter();
        writer.putShort(mVendorId);
        writer.putShort(mProductId);
        writer.putBytes(mProductName.getBytes());
        return writer.toByteArray();
    }
}
