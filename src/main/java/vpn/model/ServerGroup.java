/*
 * Groups a location with its gateways, parsed from a JSON object whose location and gateways keys
 * feed LocationVo and GatewayVo. SpeedTestConfig builds one of these for each speed-test entry.
 */
package vpn.model;

import com.bramevik.supervpnfree.model.GatewayVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerGroup extends BaseModel {
    public LocationVo location;
    public List gateways;

    public ServerGroup(final JSONObject json) {
        // Made before the try, so a failed parse still leaves an empty, non-null list.
        gateways = new ArrayList();
        try {
            if(json.has("location")) {
                JSONObject obj = json.getJSONObject("location");
                location = new LocationVo(obj);
            }

            if(json.has("gateways")) {
                JSONArray gas = json.getJSONArray("gateways");
                for(int i=0; i < gas.length(); i++) {
                    JSONObject gw = gas.getJSONObject(i);
                    gateways.add(new GatewayVo(gw));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
