/*
 * Reads a smaller configuration from JSON: the three ad switches, the splash and checking times,
 * the user, a product list and a preferred gateway. It follows the same key-by-key pattern as the
 * fuller config parser. The user is delegated to UserVo and each product entry to ProductVo.
 */
package vpn.model;

import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicConfig extends BaseModel {
    public boolean topAd;
    public boolean fullAd;
    public boolean nativeAd;

    public int splashTime;
    public int checkingTime;

    public UserVo user;
    /**
     * Raw list of ProductVo items, created in both constructors so it is never null.
     */
    public List products;
    public String preferGw;

    public BasicConfig() {
        products = new ArrayList();
    }

    public BasicConfig(final JSONObject json) {
        // Created before the try, so a null or malformed json still leaves an empty list.
        products = new ArrayList();

        try {
            if(json.has("topAd")) {
                this.topAd = json.getBoolean("topAd");
            }

            if(json.has("fullAd")) {
                this.fullAd = json.getBoolean("fullAd");
            }

            if(json.has("nativeAd")) {
                this.nativeAd = json.getBoolean("nativeAd");
            }
            if(json.has("splashTime")) {
                this.splashTime = json.getInt("splashTime");
            }
            if(json.has("checkingTime")) {
                this.checkingTime = json.getInt("checkingTime");
            }

            if(json.has("user")) {
                this.user = new UserVo(json.getJSONObject("user"));
            }

            if(json.has("products")) {
                JSONArray proArr = json.getJSONArray("products");
                for(int i=0; i < proArr.length(); i++) {
                    ProductVo product = new ProductVo(proArr.getJSONObject(i));
                    this.products.add(product);
                }
            }

            if(json.has("preferGw")) {
                this.preferGw = json.getString("preferGw");
            }
        } catch (Exception ex) {
            // A throwing getter ends parsing; fields set earlier stay set, and the later ones keep
            // their defaults.
            ex.printStackTrace();
        }
    }

}
