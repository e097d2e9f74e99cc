/*
 * Holds an activity promotion read from a JSON object: a key, a description, an action, and a
 * target text and URL. Each field is copied only when its key is present, so absent keys leave it
 * null.
 */
package vpn.model;

import org.json.JSONObject;

public class ActivityAd extends BaseModel {
    public String key;
    public String desc;
    public String action;
    public String targetText;
    public String targetUrl;

    public ActivityAd(final JSONObject json) {
        try {
            if(json.has("key")) {
                this.key = json.getString("key");
            }
            if(json.has("desc")) {
                this.desc = json.getString("desc");
            }
            if(json.has("action")) {
                this.action = json.getString("action");
            }
            if(json.has("targetText")) {
                this.targetText = json.getString("targetText");
            }
            if(json.has("targetUrl")) {
                this.targetUrl = json.getString("targetUrl");
            }
        } catch (Exception ex) {
            // A getter that throws ends parsing here; fields read before it are kept, and later
            // ones stay null.
            ex.printStackTrace();
        }
    }
}
