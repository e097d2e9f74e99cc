/*
 * Handles the server's reply to a Google sign-in from MainActivity. On success it stores the
 * returned user, queries purchases when the user needs recovery, reloads locations, and opens
 * ProductActivity for a result when requested. On failure it shows the server's message in a
 * toast. Every path, including a transport error, ends by hiding the progress indicator.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.ProductActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class GoogleSignInCallback implements ApiCallback {

    public final MainActivity activity;
    /**
     * When true, a successful sign-in continues to ProductActivity.
     */
    public boolean startProduct = false;

    public GoogleSignInCallback(MainActivity activity, boolean showProductManagement) {
        this.activity = activity;
        this.startProduct = showProductManagement;
    }

    @Override
    public void onSuccess(ApiResponse response) {


        if (response.isSuccess()) {
            MainActivity.getUserStore(this.activity).saveUser((UserVo) response.data);

            if (((UserVo) response.data).isNeedRecover()) {
                MainActivity.queryPurchases(this.activity);

            }
            MainActivity.loadLocations(activity, true);

            if (startProduct) {
                Intent intent = new Intent(this.activity, ProductActivity.class);
                // The result returns to MainActivity tagged with request code 106.
                this.activity.startActivityForResult(intent, 106);
            }

        } else {
            Toast.makeText(this.activity, response.getMessage(), Toast.LENGTH_LONG).show();
        }

        MainActivity.hideProgress(this.activity);
    }

    @Override
    public void onError() {
        Toast.makeText(this.activity, R.style.Base_Widget_AppCompat_Button_Colored, Toast.LENGTH_LONG).show();
        MainActivity.hideProgress(this.activity);
    }
}
