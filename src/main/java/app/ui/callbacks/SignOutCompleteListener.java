/*
 * Runs when the sign-out task completes, whether or not it succeeded. It clears the stored user in
 * place, saves it, drops the saved photo, then refreshes the header and reloads locations.
 */
package app.ui.callbacks;

import vpn.model.VpnSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class SignOutCompleteListener implements OnCompleteListener {

    public final MainActivity activity;


    public SignOutCompleteListener(MainActivity activity) {
        this.activity = activity;

    }


    @Override
    public void onComplete(Task task) {
        VpnSettings vpnSettings = MainActivity.getUserStore(activity);
        UserVo user = vpnSettings.getUser();
        // getUser() must return a non-null user here; the same object is cleared and saved rather
        // than replaced.
        user.clear();
        vpnSettings.saveUser(user);
        vpnSettings.saveUserPhoto(null);

        MainActivity.refreshHeader(activity, user);
        MainActivity.loadLocations(activity, true);

    }

}
