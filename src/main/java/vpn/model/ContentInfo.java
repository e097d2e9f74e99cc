/*
 * Reads the content key from a JSON object when it is present; the value is not kept, because the
 * class has no fields.
 */
package vpn.model;

import org.json.JSONObject;

public class ContentInfo extends BaseModel {
    public ContentInfo(final JSONObject json) {
        try {
            if(json.has("content")) {
                json.getString("content");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
