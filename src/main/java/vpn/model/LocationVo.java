/*
 * Describes one server location that can be read from JSON or written to it, with equality based
 * only on the location code. The JSON constructor and toJson use the same five keys, so a stored
 * list can round-trip through preferences, as VpnSettings does.
 */
package vpn.model;

import org.json.JSONObject;

public class LocationVo extends BaseModel {
    public String location;
    public String name;
    public String country;
    public String info;
    public String locale;

    public LocationVo() {

    }

    /**
     * Two instances are equal only when both location strings are non-null and equal. A null
     * location therefore never equals anything, not even its own instance.
     */
    @Override
    public boolean equals(Object object) {
        boolean same = false;

        if (object instanceof LocationVo) {
            String ol = this.location;
            if (ol != null && ((LocationVo) object).location != null && ol.equals(((LocationVo) object).location)) {
                same = true;
            }
        }

        return same;
    }

    public LocationVo(final JSONObject json) {
        try {
            if(json.has("location")) {
                this.location = json.getString("location");
            }
            if(json.has("country")) {
                this.country = json.getString("country");
            }
            if(json.has("name")) {
                this.name = json.getString("name");
            }

            if(json.has("info")) {
                this.info = json.getString("info");
            }

            if(json.has("info")) {
                this.info = json.getString("info");
            }

            if(json.has("locale")) {
                this.locale = json.getString("locale");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies all five fields into a new object. A null field is left out, since put with a null
     * value drops the key. The catch path returns null, and VpnSettings skips such entries.
     */
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("location", this.location);
            obj.put("country", this.country);
            obj.put("name", this.name);
            obj.put("info", this.info);
            obj.put("locale", this.locale);
            return obj;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
