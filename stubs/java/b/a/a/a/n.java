// Stands in for a Play billing purchase (Purchase): its JSON with orderId, productId and purchaseToken.
package b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class n {
    public final JSONObject c;

    /**
     * No signature is taken, unlike Play's Purchase, which keeps one with the JSON.
     */
    public n(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** orderId */
    public String a() {
        return c.optString("orderId");
    }

    /** purchaseToken */
    public String b() {
        return c.optString("purchaseToken");
    }

    /** productId */
    public String c() {
        return c.optString("productId");
    }
}
