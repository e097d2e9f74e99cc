/*
 * Receives the server's answer to a purchase verification request. Transport errors and
 * unsuccessful responses both dismiss the progress and show a verification error, passing the same
 * request and finish flag back to the activity. On success, it consumes the purchase, saves the
 * returned user, shows a notice, sets an OK result and, if asked, closes the screen.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.ProductActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class ProductApiCallback implements ApiCallback {
    public final ProductActivity activity;
    public b.a.a.a.n request;
    public boolean finishOnSuccess;

    public ProductApiCallback(ProductActivity activity, b.a.a.a.n request, boolean finishOnSuccess) {
        this.activity = activity;
        this.request = request;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onError() {
        ProductActivity.dismissProgress(activity);
        // A transport failure has no server message, so a fixed resource string is shown instead.
        ProductActivity.showVerifyError(activity, activity.getResources().getString(R.style.Base_Widget_AppCompat_Button_Colored), request, finishOnSuccess);
    }

    @Override
    public void onSuccess(ApiResponse result) {
        ProductActivity.dismissProgress(activity);
        if (!result.isSuccess()) {
            ProductActivity.showVerifyError(activity, result.getMessage(), request, finishOnSuccess);
            return;
        }
        // The purchase is consumed only after the server accepts it, and before the user is saved.
        ProductActivity.getBillingManager(activity).consume(request.b());
        // On success, data must be a user object, or the cast fails.
        ProductActivity.getSettings(activity).saveUser((UserVo) result.data);
        Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse, Toast.LENGTH_LONG).show();
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1);
        if (finishOnSuccess) {
            activity.finish();
        }
    }
}
