/*
 * Handles the server's reply after submitting a list of items from MainActivity, hiding progress
 * first. On success it calls consumePurchase with each item's b() value, saves the returned user,
 * shows a toast and posts a location reload to the activity's handler. Unsuccessful replies and
 * transport errors show failure messages.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;
import vpn.model.VpnSettings;

import b.a.a.a.n;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.List;

public class ProductListCallback implements ApiCallback {

    public final MainActivity activity;
    public List products;


    public ProductListCallback(MainActivity activity, List products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        MainActivity.hideProgress(this.activity);

        if (response.isSuccess()) {

            // Every item is handled before the user is saved; an empty list goes straight to
            // saving.
            for (Object product : products) {
                MainActivity.getBillingHelper(activity).consumePurchase(((n) product).b());
            }


            VpnSettings vpnSettings = MainActivity.getUserStore(activity);
            vpnSettings.saveUser((UserVo) response.data);

            MainActivity.showToastMessage(this.activity, R.style.Base_Widget_AppCompat_PopupWindow);

            Handler uiHandler = MainActivity.getHandler(activity);
            // Posting defers the reload until this callback has returned, instead of running it
            // inside the response handling.
            ShowMainRunnable r = new ShowMainRunnable(ProductListCallback.this);
            uiHandler.post(r);
        } else {
            MainActivity.showToastMessage(this.activity, R.style.Base_Widget_AppCompat_ListView_Menu);
        }

    }

    @Override
    public void onError() {
        MainActivity.hideProgress(this.activity);
        Toast.makeText(this.activity, R.style.Base_Widget_AppCompat_ListView_Menu, Toast.LENGTH_LONG).show();
    }
}
