package com.bramevik.supervpnfree.logic.imc.attributes;

/**
 * The device id, encoded as its bytes
 */
public class DeviceIdAttribute implements Attribute {

    public String mDeviceId;

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @Override
    public byte[] getEncoding() {
        // setDeviceId must have been called with a non-null id first. The bytes use the platform
        // default charset.
        return mDeviceId.getBytes();
    }
}
