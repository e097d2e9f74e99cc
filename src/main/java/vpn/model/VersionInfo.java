/*
 * Version record parsed from JSON: platform, numeric code, name, URL, description and a force
 * flag. The numeric code arrives under the version key but is stored in versionCode. VpnSettings
 * rebuilds this record from the cached KEY_VERSION string.
 */
package vpn.model;

import org.json.JSONObject;

public class VersionInfo extends BaseModel {
    public String platform;
    public int versionCode;
    public String versionName;
    public String url;
    public String desc;
    public boolean force;

    public VersionInfo(final JSONObject json) {
        try {
            if(json.has("platform")) {
                this.platform = json.getString("platform");
            }
            // An absent or unparsed version leaves versionCode at 0, which getVersionCode then
            // returns.
            if(json.has("version")) {
                this.versionCode = json.getInt("version");
            }
            if(json.has("versionName")) {
                this.versionName = json.getString("versionName");
            }
            if(json.has("url")) {
                this.url = json.getString("url");
            }

            if(json.has("desc")) {
                this.desc = json.getString("desc");
            }

            if(json.has("force")) {
                this.force = json.getBoolean("force");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }
}
