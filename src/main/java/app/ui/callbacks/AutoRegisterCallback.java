/*
 * Receives the auto-registration API result for AutoRegisterActivity. A failed response replaces
 * the loading view with the error view and shows the server's message. A successful one treats the
 * data as a BasicConfig and writes its ad flags, user, channel, products and timing settings into
 * VpnSettings' shared preferences. It then opens MainActivity and finishes the registration
 * screen. A transport error shows the same error view with a string resource.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.api.ApiCallback;
import app.api.ApiResponse;
import vpn.model.BasicConfig;
import vpn.model.VpnSettings;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.AutoRegisterActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class AutoRegisterCallback implements ApiCallback {

    public final AutoRegisterActivity activity;

    public AutoRegisterCallback(AutoRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            AutoRegisterActivity.getLoadingView(this.activity).setVisibility(View.GONE);
            AutoRegisterActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
            AutoRegisterActivity.getErrorTextView(this.activity).setText(response.getMessage());
        } else {
            // The cast assumes a successful response carries a BasicConfig; any other payload type
            // throws ClassCastException here.
            BasicConfig basicConfig = (BasicConfig) response.data;
            UserVo user = basicConfig.user;

            VpnSettings vpnSettings = VpnSettings.getInstance(this.activity);

            // Each value gets its own editor and apply(), which updates the in-memory preferences
            // at once and writes them to disk asynchronously.
            SharedPreferences.Editor topAdEditor = vpnSettings.prefs.edit();
            topAdEditor.putBoolean("KEY_TOP_AD", basicConfig.topAd);
            topAdEditor.apply();
            SharedPreferences.Editor nativeAdEditor = vpnSettings.prefs.edit();
            nativeAdEditor.putBoolean("KEY_NATIVE_AD", basicConfig.nativeAd);
            nativeAdEditor.apply();
            SharedPreferences.Editor fullAdEditor = vpnSettings.prefs.edit();
            fullAdEditor.putBoolean("KEY_FULL_AD", basicConfig.fullAd);
            fullAdEditor.apply();

            vpnSettings.saveUser(user);
            // The channel comes from the user object, so user must be non-null at this point.
            vpnSettings.saveChannel(user.getChannel());
            vpnSettings.saveProducts(basicConfig.products);
            SharedPreferences.Editor splashEditor = vpnSettings.prefs.edit();
            splashEditor.putInt("KEY_SPLASH_TIME", basicConfig.splashTime);
            splashEditor.apply();
            SharedPreferences.Editor checkingEditor = vpnSettings.prefs.edit();
            checkingEditor.putInt("KEY_CHECKING_TIME", basicConfig.checkingTime);
            checkingEditor.apply();
            SharedPreferences.Editor preferGwEditor = vpnSettings.prefs.edit();
            preferGwEditor.putString("KEY_PREFER_GW", basicConfig.preferGw);
            preferGwEditor.apply();

            // The preferences are written before MainActivity starts, so the next screen sees the
            // new values. finish() takes the registration screen off the back stack.
            Intent intent = new Intent(activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    public void onError() {
        AutoRegisterActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        AutoRegisterActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
        AutoRegisterActivity.getErrorTextView(this.activity).setText(R.style.Base_Widget_AppCompat_Button_Colored);
    }
}
