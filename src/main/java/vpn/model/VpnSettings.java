/*
 * Wraps one SharedPreferences file to store settings and cached server data: the per-app allow
 * list, the user, products, locations, the current location, API gateways, geo and user IP.
 * Callers reach it through getInstance, which keeps a single shared object. chooseLocation and
 * saveCurrentLocation go through that static instance, so getInstance must run before them. Lists
 * are stored as strings: JSON arrays for products and locations, '@@'-joined entries for allowed
 * apps, and ';'-joined gateways. getGatewayHosts merges fixed addresses, stored API gateways,
 * fixed host names and the preferred gateway into a list cached in memory.
 */
package vpn.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppLists;
import app.util.DeviceInfo;

public class VpnSettings {
    /**
     * Set by getInstance on its first call; later calls return it whatever context they pass.
     */
    public static VpnSettings instance;
    /**
     * Wrapped by Collections.synchronizedSet, so each single add or remove call locks the set.
     */
    public Set allowedApps = Collections.synchronizedSet(new HashSet());
    public SharedPreferences prefs;
    /**
     * Held only in memory and never written to preferences.
     */
    public List cachedGatewayHosts = new ArrayList();
    public Context context;


    /**
     * Synchronized so that only one instance is created; the context of the first call is the one
     * kept.
     */
    public static synchronized VpnSettings getInstance(Context context) {
        if(instance == null) instance = new VpnSettings(context);
        return instance;
    }

    public VpnSettings(Context context) {
        this.context = context;
        // MODE_MULTI_PROCESS makes Android check the file for changes even after this process has
        // loaded it.
        this.prefs = context.getSharedPreferences("ship_preference", Context.MODE_MULTI_PROCESS);
        // The stored string is split on '@@'. For example, 'a@@@@b' gives a, '' and b, and the
        // length check drops the empty piece, so the set gets a and b. The default '' yields one
        // empty piece and an empty set.
        String allowedAppInStr = this.prefs.getString("KEY_ALLOW_APPS", "");
        Set apps = new HashSet();
        if(allowedAppInStr != null) {
            String[] applicationList = allowedAppInStr.split("@@");
            for(String application : applicationList) {
                if (application.length() > 0) {
                    apps.add(application);
                }
            }
        }
        this.allowedApps.addAll(apps);
    }

    public boolean isSmartProxyEnabled() {
        return this.prefs.getBoolean("KEY_SMART_PROXY_ENABLE", false);
    }

    /**
     * True only when the switch is on and at least one app is allowed; for example, the switch on
     * with zero apps gives false.
     */
    public boolean isSmartProxyActive() {
        return this.prefs.getBoolean("KEY_SMART_PROXY_ENABLE", false) && this.allowedApps.size() > 0;
    }

    public void saveProducts(List products) {
        // An empty list returns without writing, so the products stored before stay as they were.
        if(products.size() > 0) {
            SharedPreferences.Editor editor = this.prefs.edit();
            JSONArray jsonArray = new JSONArray();
            for(Object p : products) {
                // toJson is called twice per product, and a null result from its catch path is
                // skipped rather than stored.
                if(((ProductVo)p).toJson() != null) {
                    jsonArray.put(((ProductVo)p).toJson());
                }
            }
            editor.putString("KEY_PRODUCT_LIST", jsonArray.toString());
            // apply writes asynchronously, unlike the commit calls used elsewhere in this class.
            editor.apply();
        }
    }

    public List getCachedLocations() {
        // Returns an empty list when nothing is stored. If the stored text is malformed, the inner
        // catch returns whatever was parsed before the failure; for example, a string that is not
        // a JSON array gives an empty list.
        String jsonArrStr = this.prefs.getString("KEY_LOCATION_LIST", null);
        if(jsonArrStr != null) {
            try {
                List l = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(jsonArrStr);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        LocationVo loc = new LocationVo(jsonArray.getJSONObject(i));
                        l.add(loc);
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                return l;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return new ArrayList();
    }

    public void saveUser(UserVo u) {
        // A null user writes nothing. Otherwise the user JSON, the username and a non-empty
        // channel are each written in their own commit, in that order.
        if(u != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            String json = u.toJson();
            editor.putString("KEY_USERVO", json);
            editor.commit();

            String name = u.getUsername();
            editor = this.prefs.edit();
            editor.putString("KEY_USERNAME", name);
            editor.commit();

            String channel = u.getChannel();
            // A null or empty channel leaves any stored channel unchanged.
            if(channel != null && channel.length() > 0) {
                editor = this.prefs.edit();
                editor.putString("KEY_CHANNEL", channel);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when no user is stored or when the stored text fails to parse as JSON.
     */
    public synchronized UserVo getUser() {
        String userJson = this.prefs.getString("KEY_USERVO", null);
        if(userJson != null) {
            try {
                return new UserVo(new JSONObject(userJson));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void saveUserPhoto(String photoB64) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_USER_PHOTO", photoB64);
        editor.commit();
    }

    /**
     * The result is built once and then served from cachedGatewayHosts until that list is cleared;
     * later preference changes do not reach it.
     */
    public List getGatewayHosts() {
        // Later calls return the cached list object itself, so every caller shares it.
        if(this.cachedGatewayHosts.size() > 0) {
            return this.cachedGatewayHosts;
        }

        List lstHostPort = new ArrayList();
        String appType = DeviceInfo.getAppType(context);
        // The test app type gets a single fixed address and skips every other source, including
        // the preferred gateway.
        if("apptest".equals(appType)) {
            lstHostPort.add("203.0.113.1");
        } else {
            // Seven fixed addresses are added in this order, then shuffled below.
            if(!lstHostPort.contains("203.0.113.2")) {
                lstHostPort.add("203.0.113.2");
            }
            if(!lstHostPort.contains("203.0.113.3")) {
                lstHostPort.add("203.0.113.3");
            }
            if(!lstHostPort.contains("203.0.113.4")) {
                lstHostPort.add("203.0.113.4");
            }
            if(!lstHostPort.contains("203.0.113.5")) {
                lstHostPort.add("203.0.113.5");
            }
            if(!lstHostPort.contains("203.0.113.6")) {
                lstHostPort.add("203.0.113.6");
            }
            if(!lstHostPort.contains("203.0.113.7")) {
                lstHostPort.add("203.0.113.7");
            }
            if(!lstHostPort.contains("203.0.113.8")) {
                lstHostPort.add("203.0.113.8");
            }

            // Only the fixed addresses are shuffled; the API gateways and host names appended
            // afterwards keep their order.
            Collections.shuffle(lstHostPort);
            List apiHosts = getApiGateways();
            // Stored API gateways follow, and any that is already in the list is skipped.
            for (String h : (List<String>) apiHosts) {
                if (!lstHostPort.contains(h)) {
                    lstHostPort.add(h);
                }
            }


            // Four fixed host names go after the addresses and the API gateways.
            if (!lstHostPort.contains("host1.example")) {
                lstHostPort.add("host1.example");
            }

            if (!lstHostPort.contains("host2.example")) {
                lstHostPort.add("host2.example");
            }
            if (!lstHostPort.contains("host3.example")) {
                lstHostPort.add("host3.example");
            }

            if (!lstHostPort.contains("host4.example")) {
                lstHostPort.add("host4.example");
            }

            // A non-empty preferred gateway is inserted at index 0. For example, 7 addresses, 2
            // new API gateways and 4 names with a preferred gateway give 14 entries, with the
            // preferred one first.
            String preferGw = this.prefs.getString("KEY_PREFER_GW", "");
            if(app.common.CommonUtils.isNotEmpty(preferGw)) {
                lstHostPort.add(0, preferGw);
            }
        }
        // Clearing before addAll replaces the cache rather than appending to it.
        this.cachedGatewayHosts.clear();
        this.cachedGatewayHosts.addAll(lstHostPort);
        return lstHostPort;
    }

    public final List getApiGateways() {
        // Splits the stored value on ';' and drops empty pieces. For example, 'a;;b' gives [a, b],
        // and the default '' gives an empty list.
        String gwq = this.prefs.getString("KEY_API_GATEWAY", "");
        List l = new ArrayList();
        if(gwq != null) {
            String[] gwArr = gwq.split(";");
            if (gwArr.length > 0) {
                for (String gw : gwArr) {
                    if (gw.length() > 0) {
                        l.add(gw);
                    }
                }
            }
        }
        return l;
    }

    public void addDefaultAllowedApps() {
        // Adds every entry of AppLists.socialApps (duplicates collapse in the set), then persists
        // the whole set.
        for(String ap : (Set<String>) AppLists.socialApps) {
            this.allowedApps.add(ap);
        }
        saveAllowedApps();
    }

    public void saveAllowedApps() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Builds the same '@@'-joined form the constructor parses. A set holding x and y becomes
        // 'x@@y' in set iteration order, and an empty set stores ''.
        String appList = "";
        for(Object ap : this.allowedApps) {
            if(appList.length() > 0) appList += "@@";
            appList += ap.toString();
        }
        editor.putString("KEY_ALLOW_APPS", appList);
        editor.commit();
    }

    /**
     * Returns null when KEY_VERSION is unset or its text fails to parse as JSON.
     */
    public VersionInfo getVersion() {
        String userJson = this.prefs.getString("KEY_VERSION", null);
        if(userJson != null) {
            try {
                return new VersionInfo(new JSONObject(userJson));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void saveChannel(String channel) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_CHANNEL", channel);
        editor.commit();
    }

    public void saveLocations(List locations) {
        // As in saveProducts, an empty list writes nothing; here the write is committed
        // synchronously.
        if(locations.size() > 0) {
            SharedPreferences.Editor editor = this.prefs.edit();
            JSONArray jsonArray = new JSONArray();
            for(Object p : locations) {
                if(((LocationVo)p).toJson() != null) {
                    jsonArray.put(((LocationVo)p).toJson());
                }
            }
            editor.putString("KEY_LOCATION_LIST", jsonArray.toString());
            editor.commit();
        }
    }

    /**
     * Picks the stored current location when the list holds an equal one (the same location
     * string), otherwise the first item, and saves the pick. For example, a stored b with the list
     * [a, b] picks b, and a stored c picks a. An empty list returns null and saves nothing.
     */
    public LocationVo chooseLocation(List locations) {
        LocationVo l = null;
        //default location
        String defaultLoc = instance.getCurrentLocation();
        // With no stored location, defaultLocation.location is null, so equals never matches and
        // the first item is chosen.
        LocationVo defaultLocation = new LocationVo();
        defaultLocation.location = defaultLoc;
        if(locations.contains(defaultLocation)) {
            // indexOf uses the same equals and returns the first matching entry.
            l = (LocationVo)locations.get(locations.indexOf(defaultLocation));
        } else {
            if(locations.size() > 0) {
                l = (LocationVo)locations.get(0);
            }
        }
        if(l != null) {
            saveCurrentLocation(l);
        }
        return l;
    }

    /**
     * Returns null when no location has been saved.
     */
    public String getCurrentLocation() {
        return this.prefs.getString("KEY_CURRENT_LOCATION", null);
    }

    public void saveCurrentLocation(final LocationVo loc) {
        // A null location is ignored; otherwise the code and the name are written in a single
        // commit.
        if(loc == null) {
            return;
        }
        // Written through the shared instance's preferences
        VpnSettings settings = instance;
        SharedPreferences.Editor editor = settings.prefs.edit();
        editor.putString("KEY_CURRENT_LOCATION", loc.location);
        editor.putString("KEY_CURRENT_LOCATION_NAME", loc.name);
        editor.commit();
    }

    /**
     * Joins with ';' and leaves no trailing separator; for example, [a, b] gives 'a;b' and an
     * empty list gives ''. The elements must be Strings, or the cast fails.
     */
    public final String joinGateways(List gateways) {
        StringBuilder sb = new StringBuilder();
        for(String g : (List<String>) gateways) {
            if(sb.length() > 0) sb.append(";");
            sb.append(g);
        }
        return sb.toString();
    }

    /**
     * One-time defaults of a first start: the social apps go through the smart route.
     */
    public void initDefaults() {
        addDefaultAllowedApps();
    }

    public void setGeo(String geo) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_GEO", geo);
        editor.commit();
    }

    public void setUserIp(String userIp) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_USER_IP", userIp);
        editor.commit();
    }

    /**
     * Appends the gateways not yet stored to KEY_API_GATEWAY, keeping the stored order.
     */
    public void addApiGateways(List gateways) {
        // For example, stored 'a;b' plus [b, c] saves 'a;b;c'.
        List l = getApiGateways();
        for (Object g : gateways) {
            if (!l.contains(g)) {
                l.add(g);
            }
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_API_GATEWAY", joinGateways(l));
        editor.commit();
    }

    public void removeApiGateways(List gateways) {
        List l = getApiGateways();
        // removeAll drops every match. For example, stored 'a;b;c' minus [b, x] saves 'a;c', and
        // removing every entry stores ''.
        l.removeAll(gateways);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("KEY_API_GATEWAY", joinGateways(l));
        editor.commit();
    }
}
