/*
 * Parcelable creator for UserVo: it rebuilds one from a Parcel through UserVo's Parcel constructor
 * and allocates UserVo arrays of a given size.
 */
package vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramevik.supervpnfree.model.UserVo;

public final class UserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new UserVo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new UserVo[size];
    }
}
