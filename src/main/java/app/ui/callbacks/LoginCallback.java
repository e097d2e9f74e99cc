/*
 * Handles the server's reply to a login request from MainActivity, hiding progress first. On
 * success it passes the product's b() value to the billing helper's consumePurchase, saves the
 * returned user, shows a confirmation toast and reloads locations. An unsuccessful reply and a
 * transport error both show the same failure toast.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;
import vpn.model.VpnSettings;

import b.a.a.a.n;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class LoginCallback implements ApiCallback {

    public final MainActivity activity;
    public n product;


    public LoginCallback(MainActivity activity, n product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        MainActivity.hideProgress(activity);

        if (response.isSuccess()) {

            // Called once per successful response, before the user is saved.
            MainActivity.getBillingHelper(activity).consumePurchase(product.b());

            VpnSettings vpnSettings = MainActivity.getUserStore(activity);
            vpnSettings.saveUser((UserVo) response.data);

            Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse, Toast.LENGTH_LONG).show();

            MainActivity.loadLocations(activity, true);
        } else {
            Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_ActionBar_Solid, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_ActionBar_Solid, Toast.LENGTH_LONG).show();
    }
}
