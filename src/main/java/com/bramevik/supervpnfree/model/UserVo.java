/*
 * Holds a user's account state: the base username and password, channel, alias, optional sign-in
 * credentials, login type, VIP fields, email, recovery flag and session time. It converts to and
 * from JSON and parcels, picks which credential pair is active, and derives the remaining VIP time
 * from the end timestamp. clear() resets the sign-in and VIP state but keeps the base credentials.
 */
package com.bramevik.supervpnfree.model;

import app.common.CommonUtils;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.ApiConstants;
import app.util.TimeFormat;
import vpn.model.BaseModel;
import vpn.model.UserCreator;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public class UserVo extends BaseModel implements Parcelable {


    public String username;
    public String password;
    public String channel;
    public String alias;
    public String signInUsername;
    public String signInPassword;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new UserCreator();

    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods together.
     */
    public UserVo(Parcel in) {
        username = in.readString();
        password = in.readString();
        channel = in.readString();
        alias = in.readString();
        signInUsername = in.readString();
        signInPassword = in.readString();
        loginType = in.readInt();
        vipType = in.readInt();
        vipEndSec = in.readLong();
        vipRemainSec = in.readLong();
        email = in.readString();
        needRecover = in.readInt() == 1;
        sessionTime = in.readLong();

    }

    /**
     * A missing key keeps the field's default, so loginType stays ApiConstants.initialValue. A
     * value of the wrong type aborts parsing at that key, which leaves later fields unset, and the
     * exception is only printed.
     */
    public UserVo(JSONObject obj) {
        try {
            if (obj.has("username"))
                username = obj.getString("username");
            if (obj.has("password"))
                password = obj.getString("password");
            if (obj.has("channel"))
                channel = obj.getString("channel");
            if (obj.has("alias"))
                alias = obj.getString("alias");
            if (obj.has("signInUsername"))
                signInUsername = obj.getString("signInUsername");
            if (obj.has("signInPassword"))
                signInPassword = obj.getString("signInPassword");
            if (obj.has("loginType"))
                loginType = obj.getInt("loginType");
            if (obj.has("vipType"))
                vipType = obj.getInt("vipType");
            if (obj.has("vipRemainSec"))
                vipRemainSec = obj.getLong("vipRemainSec");
            if (obj.has("vipEndSec"))
                vipEndSec = obj.getInt("vipEndSec");
            if (obj.has("email"))
                email = obj.getString("email");
            if (obj.has("needRecover"))
                needRecover = obj.getBoolean("needRecover");
            if (obj.has("sessionTime"))
                sessionTime = obj.getLong("sessionTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the sign-in credentials, login type, VIP and session state but keeps username,
     * password, channel and alias. Afterwards the active-credential getters fall back to the base
     * pair.
     */
    public void clear() {
        signInUsername = null;
        signInPassword = null;
        loginType = ApiConstants.initialValue;
        vipType = 0;
        vipEndSec = 0;
        vipRemainSec = 0;
        email = null;
        needRecover = false;
        sessionTime = 0;
    }


    public long getVipRemainSeconds() {
        // This gives the current epoch seconds; the epoch value does not depend on the chosen time
        // zone.
        long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
        // The result is computed from vipEndSec rather than the stored vipRemainSec, and it is
        // clamped at zero. For example, end 1000 and now 1600 gives -600, which is returned as 0,
        // while end 2000 and now 1600 gives 400.
        long remain = (vipEndSec - now);
        return remain > 0 ? remain : 0;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(channel);
        dest.writeString(alias);
        dest.writeString(signInUsername);
        dest.writeString(signInPassword);
        dest.writeInt(loginType);
        dest.writeInt(vipType);
        dest.writeLong(vipEndSec);
        dest.writeLong(vipRemainSec);
        dest.writeString(email);
        dest.writeInt(needRecover ? 1 : 0);
        dest.writeLong(sessionTime);
    }

    /**
     * Writes the same keys the JSON constructor reads, so the output can be parsed back. Putting a
     * null value removes that key in org.json, so null fields are left out and stay null on
     * reading. Returns null if building the JSON throws.
     */
    public String toJson() {
        try {
            JSONObject ret = new JSONObject();
            ret.put("username", username);
            ret.put("password", password);
            ret.put("channel", channel);
            ret.put("alias", alias);
            ret.put("signInUsername", signInUsername);
            ret.put("signInPassword", signInPassword);
            ret.put("loginType", loginType);
            ret.put("vipType", vipType);
            ret.put("vipEndSec", vipEndSec);
            ret.put("vipRemainSec", vipRemainSec);
            ret.put("email", email);
            ret.put("needRecover", needRecover);
            ret.put("sessionTime", sessionTime);
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is declared after the methods, but the initializer runs before any constructor body. So
     * loginType starts at ApiConstants.initialValue unless the parcel or JSON sets it.
     */
    public int loginType = ApiConstants.initialValue;
    public int vipType;
    public long vipEndSec;
    public long vipRemainSec;
    public String email;
    public boolean needRecover;
    public long sessionTime;

    public int getLoginType() {
        return loginType;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public String getPassword() {
        return password;
    }

    public String getSignInPassword() {
        return signInPassword;
    }

    public String getSignInUsername() {
        return signInUsername;
    }

    public String getUsername() {
        return username;
    }

    public String getVipEndTime() {
        // vipEndSec holds seconds, so it is scaled by 1000 to milliseconds for the formatter.
        return TimeFormat.formatTimestampUtc(vipEndSec * 1000);
    }

    public int getVipType() {
        return vipType;
    }

    // sign-in credentials take precedence when both are present
    public String getActivePassword() {
        // Both sign-in fields must be non-empty; if only one is set, the base password is used.
        return CommonUtils.isNotEmpty(signInUsername) && CommonUtils.isNotEmpty(signInPassword) ? signInPassword : password;
    }

    /**
     * This uses the same test as getActivePassword, so the username and password always come from
     * the same pair.
     */
    public String getActiveUsername() {
        return CommonUtils.isNotEmpty(signInUsername) && CommonUtils.isNotEmpty(signInPassword) ? signInUsername : username;
    }

    public String getEmail() {
        return email;
    }

    /**
     * This check is stricter than the active-credential choice because it also needs loginType to
     * equal ApiConstants.signInValue. Sign-in credentials can therefore be active while this
     * returns false.
     */
    public boolean hasSignInCredentials() {
        return loginType == ApiConstants.signInValue && CommonUtils.isNotEmpty(signInUsername) && CommonUtils.isNotEmpty(signInPassword);
    }

    public boolean isNeedRecover() {
        return needRecover;
    }

    /**
     * The signed-in account's email, else the active username.
     */
    public String getDisplayName() {
        return CommonUtils.isNotEmpty(email) ? email : getActiveUsername();
    }

    /**
     * Any vip type other than 0 (free) is a VIP user.
     */
    public boolean isVip() {
        return vipType != 0;
    }
}
