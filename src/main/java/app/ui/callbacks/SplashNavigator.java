/*
 * Chooses where the app goes after the splash screen. Without a saved user it opens registration
 * with a device-derived username; otherwise it opens the main screen. Either way, the splash
 * activity is then finished.
 */
package app.ui.callbacks;

import android.content.Intent;

import vpn.model.VpnSettings;

import app.util.DeviceInfo;

import com.bramevik.supervpnfree.activity.AutoRegisterActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.SplashActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent;
        if (VpnSettings.getInstance(activity).getUser() == null) {
            String uname = DeviceInfo.buildDeviceId(activity);
            intent = new Intent(activity, AutoRegisterActivity.class);
            // The username is passed as the I_USERNAME extra for the registration screen to read.
            intent.putExtra("I_USERNAME", uname);
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        activity.finish();
    }
}
