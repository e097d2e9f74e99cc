/*
 * A purchasable product parsed from JSON and written back with toJson, which VpnSettings uses to
 * cache the product list. The id key maps to productId on both paths. Price is a boxed Double that
 * stays null when absent, while duration defaults to 0.
 */
package vpn.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductVo extends BaseModel implements Serializable {
    public String productId;
    public String name;
    public String info;
    public Double price;
    public int duration;

    public ProductVo() {

    }

    public ProductVo(final JSONObject json) {
        try {
            if(json.has("id")) {
                this.productId = json.getString("id");
            }
            if(json.has("name")) {
                this.name = json.getString("name");
            }

            if(json.has("info")) {
                this.info = json.getString("info");
            }
            if(json.has("price")) {
                // The primitive result of getDouble is autoboxed into the Double field.
                this.price = json.getDouble("price");
            }
            if(json.has("duration")) {
                this.duration = json.getInt("duration");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", this.productId);
            obj.put("name", this.name);
            obj.put("info", this.info);
            // A null price is dropped by put, so the key is absent and reads back as a null price.
            obj.put("price", this.price);
            obj.put("duration", this.duration);
            return obj;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
