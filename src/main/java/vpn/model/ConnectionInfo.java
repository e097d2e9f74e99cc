/*
 * Parses a connection response holding geo and user IP strings, the user, and two gateway lists.
 * Each gateway entry in both lists is built by GatewayVo's JSON constructor, in array order.
 */
package vpn.model;

import com.bramevik.supervpnfree.model.GatewayVo;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionInfo extends BaseModel {
    public String geo;
    public String userIp;
    public UserVo user;
    /**
     * Field initializers create both lists, so the empty constructor and a failed parse still give
     * empty lists rather than null.
     */
    public List gateways = new ArrayList();
    public List relayGateways = new ArrayList();

    public ConnectionInfo() {

    }

    public ConnectionInfo(final JSONObject json) {
        try {
            if(json.has("geo")) {
                this.geo = json.getString("geo");
            }
            if(json.has("userIp")) {
                this.userIp = json.getString("userIp");
            }
            if(json.has("user")) {
                this.user = new UserVo(json.getJSONObject("user"));
            }

            if(json.has("gateways")) {
                JSONArray items = json.getJSONArray("gateways");
                // Gateways are appended in array order. An entry that is not a JSON object throws,
                // which stops this loop and also skips the whole relay list.
                for(int i=0; i < items.length(); i++) {
                    GatewayVo gateway = new GatewayVo(items.getJSONObject(i));
                    this.gateways.add(gateway);
                }
            }

            if(json.has("relayGateways")) {
                JSONArray items = json.getJSONArray("relayGateways");
                for(int i=0; i < items.length(); i++) {
                    GatewayVo relayGw = new GatewayVo(items.getJSONObject(i));
                    this.relayGateways.add(relayGw);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
