/*
 * Builds the app's full remote configuration from one JSON object: ad switches, splash and
 * checking times, a notice, a preferred gateway, the user, and nested location, product, version
 * and activity data. Each nested value is handed to its own model's JSON constructor, so parsing
 * runs down into UserVo, LocationVo, ProductVo, VersionInfo and ActivityAd. Keys that are absent
 * leave the Java defaults: false, 0 or null.
 */
package vpn.model;

import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig extends BaseModel {
    public boolean topAd;
    public boolean fullAd;
    public boolean nativeAd;
    public boolean sendSpeedStat;
    public String preferGw;

    public int splashTime;
    public int checkingTime;
    public String notice;

    public UserVo user;
    /**
     * Raw list holding LocationVo items in array order; both constructors create it, so it is
     * never null.
     */
    public List locations;
    /**
     * Raw list holding ProductVo items in array order; never null after construction.
     */
    public List products;
    public VersionInfo version;
    public ActivityAd activity;

    /**
     * Empty configuration: both lists exist but hold nothing, and every other field keeps its
     * default.
     */
    public AppConfig() {
        locations = new ArrayList();
        products = new ArrayList();
    }

    public AppConfig(final JSONObject json) {
        // The lists are made before the try, so they stay non-null even when json is null and
        // has() throws.
        locations = new ArrayList();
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

            if(json.has("locations")) {
                // This local array shadows the field, so the list being filled below is
                // this.locations.
                JSONArray locations = json.getJSONArray("locations");
                for(int i=0; i < locations.length(); i++) {
                    LocationVo location = new LocationVo(locations.getJSONObject(i));
                    this.locations.add(location);
                }
            }

            if(json.has("products")) {
                JSONArray proArr = json.getJSONArray("products");
                for(int i=0; i < proArr.length(); i++) {
                    ProductVo product = new ProductVo(proArr.getJSONObject(i));
                    this.products.add(product);
                }
            }
            if(json.has("version")) {
                this.version = new VersionInfo(json.getJSONObject("version"));
            }

            if(json.has("activity")) {
                this.activity = new ActivityAd(json.getJSONObject("activity"));
            }

            if(json.has("notice")) {
                this.notice = json.getString("notice");
            }

            if(json.has("sendSpeedStat")) {
                this.sendSpeedStat = json.getBoolean("sendSpeedStat");
            }
            if(json.has("preferGw")) {
                this.preferGw = json.getString("preferGw");
            }
        } catch (Exception ex) {
            // One failed read ends parsing, and whatever was set before it is kept; for example, a
            // bad third location leaves two locations in the list and skips all the keys after it.
            ex.printStackTrace();
        }
    }

}
