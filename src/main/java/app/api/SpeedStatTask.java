/*
 * Uploads measured gateway speeds to the speedStat endpoint. run adds the same credential and
 * device parameters as the connection log. It then adds a JSON object mapping each gateway IP to
 * its speed and queues the request without a callback. It returns early when the session holds no
 * user.
 */
package app.api;

import android.content.Context;

import app.util.DeviceInfo;

import com.bramevik.supervpnfree.logic.GatewaySpeed;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.List;

import org.json.JSONObject;

import vpn.model.VpnSettings;

public final class SpeedStatTask implements Runnable {
    public final Context context;
    public final VpnSettings session;
    
    public final List<GatewaySpeed> speeds;

    public SpeedStatTask(VpnSettings session, Context context, List<GatewaySpeed> speeds) {
        this.session = session;
        this.context = context;
        this.speeds = speeds;
    }

    @Override public void run() {
        UserVo user = session.getUser();
        if (user == null) {
            return;
        }

        ApiRequest request = new ApiRequest();
        // Hosts are taken from the session, as in the connection log.
        request.urlList = session.getGatewayHosts();
        request.path = "/api/speedStat.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("loginType", "" + user.getLoginType());
        // Falls back to an empty string, which addParam keeps.
        request.addParam("userIp", session.prefs.getString("KEY_USER_IP", ""));

        request.addParam("platform", "a");
        request.addParam("alias", DeviceInfo.getAlias(context));
        request.addParam("channel", DeviceInfo.getChannel(context));
        request.addParam("appVersionCode", "" + DeviceInfo.getAppVersionCode(context));
        request.addParam("appVersion", DeviceInfo.getAppVersionName(context));
        request.addParam("androidVersion", "" + com.bramevik.supervpnfree.logic.CharonVpnService.getAndroidVersion());
        request.addParam("manufacturer", DeviceInfo.getManufacturer());
        request.addParam("model", DeviceInfo.getModel());
        request.addParam("display", DeviceInfo.getBuildDisplay());

        request.addParam("sign", DeviceInfo.getSign(context));
        
        // enqueue sits inside the try, so any exception while building the speed map means nothing
        // is sent.
        try {
            JSONObject obj = new JSONObject();
            // Gateways with the same IP overwrite each other, so the later entry in the list wins.
            // An empty list sends the text {}.
            for (GatewaySpeed s : speeds) {
                obj.put(s.getGatewayVo().getIp(), s.getSpeed());
            }
            // The map travels as a string parameter, so it ends up as nested JSON text inside the
            // encrypted payload.
            request.addParam("speedStat", obj.toString());
            ApiClient.enqueue(request, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
