/*
 * Parses the speedTest array into ServerGroup objects in array order. A missing key gives an empty
 * list, and an entry that is not an object stops the loop, keeping the groups built before it.
 */
package vpn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedTestConfig extends BaseModel {

    public List speedTests;

    public SpeedTestConfig(final JSONObject json) {
        speedTests = new ArrayList();

        try {
            if(json.has("speedTest")) {
                JSONArray proArr = json.getJSONArray("speedTest");
                for(int i=0; i < proArr.length(); i++) {
                    ServerGroup sg = new ServerGroup(proArr.getJSONObject(i));
                    this.speedTests.add(sg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
