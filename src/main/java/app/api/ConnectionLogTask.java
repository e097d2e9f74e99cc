/*
 * Reports the outcome of a VPN connection attempt to the connectionLog endpoint. run reads the
 * stored user from the VpnSettings session and builds a request with that user's credentials,
 * device and app details, the connection status and the error code. It queues the request without
 * a callback, so the reply is ignored. When no user is stored it sends nothing. run itself does
 * not block on the network, because enqueue moves the exchange onto another thread.
 */
package app.api;

import android.content.Context;

import app.util.DeviceInfo;

import com.bramevik.supervpnfree.model.UserVo;

import vpn.model.VpnSettings;

import app.common.CommonUtils;

public final class ConnectionLogTask implements Runnable {
    public final Context context;
    public final VpnSettings session;
    
    public final String ip;
    
    public final int errorCode;
    public final int status;
    public final String errorGroup;
    public final String last;

    public ConnectionLogTask(VpnSettings session, String ip, Context context, int status, int errorCode, String errorGroup, String last) {
        this.session = session;
        this.ip = ip;
        this.context = context;
        this.status = status;
        this.errorCode = errorCode;
        this.errorGroup = errorGroup;
        this.last = last;
    }

    @Override public void run() {
        UserVo user = session.getUser();
        if (user == null) {
            return;
        }

        ApiRequest request = new ApiRequest();
        // The request goes to the session's gateway hosts in the order that list gives.
        request.urlList = session.getGatewayHosts();
        request.path = "/api/connectionLog.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("loginType", "" + user.getLoginType());
        // When no user IP is stored this sends an empty string, which addParam keeps because only
        // nulls are dropped.
        request.addParam("userIp", session.prefs.getString("KEY_USER_IP", ""));

        // A null ip is dropped by addParam, so the field is then absent from the payload.
        request.addParam("ip", ip);
        
        request.addParam("platform", "a");
        request.addParam("alias", DeviceInfo.getAlias(context));
        request.addParam("channel", DeviceInfo.getChannel(context));
        request.addParam("appVersionCode", "" + DeviceInfo.getAppVersionCode(context));
        request.addParam("appVersion", DeviceInfo.getAppVersionName(context));
        request.addParam("androidVersion", "" + com.bramevik.supervpnfree.logic.CharonVpnService.getAndroidVersion());
        request.addParam("manufacturer", DeviceInfo.getManufacturer());
        request.addParam("model", DeviceInfo.getModel());
        request.addParam("display", DeviceInfo.getBuildDisplay());


        request.addParam("status", String.valueOf(status));
        request.addParam("errorCode", String.valueOf(errorCode));
        request.addParam("sign", DeviceInfo.getSign(context));
        
        // errorGroup and last are added only when CommonUtils judges them non-empty, so empty
        // values are omitted rather than sent blank.
        if (CommonUtils.isNotEmpty(errorGroup)) {
            request.addParam("errorGroup", errorGroup);
        }
        if (CommonUtils.isNotEmpty(last)) {
            request.addParam("last", last);
        }
        
        // With a null callback, DelayedRequest never touches mainHandler, so this works even if
        // initHandler has not run.
        ApiClient.enqueue(request, null);
    }

}
