/*
 * Applies the app config returned to MainActivity. On success it merges the server locations,
 * picks a current location, saves the user, and stores the activity banner and version info as
 * JSON strings. It also writes the ad, timing, speed-stat and gateway preferences. It then
 * refreshes the version title, offers an update, and shows the main view and the notice banner.
 * Failures show a retry button only when showRetry is set, and that button calls
 * MainActivity.loadLocations again.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.api.ApiCallback;
import app.api.ApiResponse;
import vpn.model.ActivityAd;
import vpn.model.AppConfig;
import vpn.model.VersionInfo;
import vpn.model.VpnSettings;

import com.caberawitvpn.bukablokirgratis.R;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

import org.json.JSONObject;

public class ConfigCallback implements ApiCallback {

    public final MainActivity activity;
    /**
     * Chosen per request. True lets an unsuccessful or failed load show the retry UI; false leaves
     * failures silent.
     */
    public boolean showRetry = false;

    public ConfigCallback(MainActivity activity, boolean showRetry) {
        this.activity = activity;
        this.showRetry = showRetry;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        UserVo user = MainActivity.getUserStore(activity).getUser();
        // Without a stored user the whole response is dropped, including its failure branch, so no
        // retry button appears either.
        if (user == null) {
            return;
        }
        if (response.isSuccess()) {
            AppConfig config = (AppConfig) response.data;


            // The merge must come first because chooseLocation below picks from the merged server
            // list.
            MainActivity.mergeServerList(this.activity, config.locations);

            VpnSettings vpnSettings = MainActivity.getUserStore(activity);

            vpnSettings.chooseLocation(MainActivity.getServerList(activity));
            MainActivity.syncCurrentLocationStatic(this.activity);
            // Forces the options menu to be recreated after the location change.
            this.activity.invalidateOptionsMenu();

            MainActivity.getUserStore(activity).saveUser(config.user);

            ActivityAd activityAd = config.activity;
            SharedPreferences.Editor activityEditor = MainActivity.getUserStore(activity).prefs.edit();
            // Declared outside the branch, so it stays null when building the JSON throws. In that
            // case putString stores null, which SharedPreferences treats like remove().
            String versionJson = null;
            if (activityAd != null) {
                String activityJson;
                try {
                    // The object is built by hand with fixed keys, so any reader of KEY_ACTIVITY
                    // must parse exactly these key names.
                    JSONObject object = new JSONObject();
                    object.put("key", activityAd.key);
                    object.put("desc", activityAd.desc);
                    object.put("action", activityAd.action);
                    object.put("targetText", activityAd.targetText);
                    object.put("targetUrl", activityAd.targetUrl);
                    activityJson = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    activityJson = null;
                }
                activityEditor.putString("KEY_ACTIVITY", activityJson);
            } else {
                activityEditor.remove("KEY_ACTIVITY");
            }
            // commit() writes synchronously on this thread, unlike the apply() calls below, so the
            // banner JSON is on disk before this method continues.
            activityEditor.commit();

            MainActivity.getUserStore(activity).saveProducts(config.products);

            VersionInfo version = config.version;
            SharedPreferences.Editor versionEditor = MainActivity.getUserStore(activity).prefs.edit();
            if (version != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("platform", version.platform);
                    // The JSON key is "version" even though the field is versionCode, so readers
                    // must look up "version".
                    object.put("version", version.versionCode);
                    object.put("versionName", version.versionName);
                    object.put("url", version.url);
                    object.put("desc", version.desc);
                    object.put("force", version.force);
                    versionJson = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                versionEditor.putString("KEY_VERSION", versionJson);
            } else {
                versionEditor.remove("KEY_VERSION");
            }
            versionEditor.commit();

            SharedPreferences.Editor fullAdEditor = MainActivity.getUserStore(activity).prefs.edit();
            fullAdEditor.putBoolean("KEY_FULL_AD", config.fullAd);
            fullAdEditor.apply();

            SharedPreferences.Editor nativeAdEditor = MainActivity.getUserStore(activity).prefs.edit();
            nativeAdEditor.putBoolean("KEY_NATIVE_AD", config.nativeAd);
            nativeAdEditor.apply();

            SharedPreferences.Editor topAdEditor = MainActivity.getUserStore(activity).prefs.edit();
            topAdEditor.putBoolean("KEY_TOP_AD", config.topAd);
            topAdEditor.apply();

            SharedPreferences.Editor splashEditor = MainActivity.getUserStore(activity).prefs.edit();
            splashEditor.putInt("KEY_SPLASH_TIME", config.splashTime);
            splashEditor.apply();

            SharedPreferences.Editor checkingEditor = MainActivity.getUserStore(activity).prefs.edit();
            checkingEditor.putInt("KEY_CHECKING_TIME", config.checkingTime);
            checkingEditor.apply();

            SharedPreferences.Editor speedStatEditor = MainActivity.getUserStore(activity).prefs.edit();
            speedStatEditor.putBoolean("KEY_SEND_SPEED_STAT", config.sendSpeedStat);
            speedStatEditor.apply();

            SharedPreferences.Editor preferGwEditor = MainActivity.getUserStore(activity).prefs.edit();
            preferGwEditor.putString("KEY_PREFER_GW", config.preferGw);
            preferGwEditor.apply();

            // These calls run after every preference write, so anything they read from VpnSettings
            // reflects this response.
            MainActivity.refreshVersionTitle(this.activity);
            MainActivity.promptUpdate(this.activity);

            MainActivity.showMainWrapper(this.activity);

            // A null or empty notice hides the banner.
            if (config.notice != null && config.notice.length() > 0) {
                MainActivity.getNoticeText(this.activity).setText(config.notice);
                MainActivity.getNoticeWrapper(this.activity).setVisibility(View.VISIBLE);
                // The banner slides down each time a response carries a non-empty notice.
                Animation top2down = AnimationUtils.loadAnimation(this.activity, R.anim.slide_down);
                MainActivity.getNoticeWrapper(this.activity).startAnimation(top2down);
            } else {
                MainActivity.getNoticeWrapper(this.activity).setVisibility(View.GONE);
            }
        } else if (this.showRetry) {
            // An unsuccessful server response gets the same retry handling as a transport error.
            showRetryButton();
        }


    }

    @Override
    public void onError() {
        if (this.showRetry) {
            showRetryButton();
        }
    }

    /**
     * Shows the retry wrapper and binds btn_retry to a listener that holds this callback, so the
     * retry targets the same activity.
     */
    public final void showRetryButton() {
        MainActivity.showRetryWrapper(this.activity);
        ((Button) this.activity.findViewById(R.id.btn_retry)).setOnClickListener(new RetryClickListener(ConfigCallback.this));
    }

}
