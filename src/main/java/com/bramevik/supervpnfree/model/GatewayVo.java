/*
 * Holds one gateway's ip, location, certificate and port. It is built either from a JSON object or
 * from a parcel, and writeToParcel writes the fields in the same order the parcel constructor
 * reads them.
 */
package com.bramevik.supervpnfree.model;

import android.os.Parcel;
import android.os.Parcelable;

import vpn.model.BaseModel;
import vpn.model.GatewayCreator;

import org.json.JSONObject;

public class GatewayVo extends BaseModel implements Parcelable {

    public String ip;
    public String location;
    public String cert;
    public Integer port;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new GatewayCreator();

    public GatewayVo() {

    }

    /**
     * The read order must match writeToParcel: ip, location, cert, then port. The port is read as
     * a boxed value so that a null port survives the round trip.
     */
    public GatewayVo(Parcel in) {
        ip = in.readString();
        location = in.readString();
        cert = in.readString();
        port = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Each key is optional, and a missing key leaves its field null. If a value has the wrong
     * type, parsing stops at that key: fields set earlier are kept, later ones stay null, and the
     * exception is only printed.
     */
    public GatewayVo(JSONObject obj) {
        try {
            if (obj.has("ip"))
                ip = obj.getString("ip");
            if (obj.has("location"))
                location = obj.getString("location");
            if (obj.has("cert"))
                cert = obj.getString("cert");
            if (obj.has("port"))
                port = obj.getInt("port");
            // the pre-shared key is read but not kept
            if (obj.has("psk"))
                obj.getString("psk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCert() {
        return cert;
    }


    public Integer getPort() {
        return port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(location);
        dest.writeString(cert);
        dest.writeValue(port);
    }

    public String getIp() {
        return ip;
    }
}
