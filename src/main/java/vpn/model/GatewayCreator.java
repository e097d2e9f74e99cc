/*
 * Parcelable creator that rebuilds GatewayVo objects from a Parcel through GatewayVo's Parcel
 * constructor, and makes GatewayVo arrays of the requested size.
 */
package vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramevik.supervpnfree.model.GatewayVo;

public final class GatewayCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new GatewayVo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new GatewayVo[size];
    }
}
