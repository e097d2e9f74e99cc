/*
 * Reacts to billing events on the product screen. Setup completion and error code 7 both refresh
 * purchases, while any other error shows a notice and hides the progress. Product list and loading
 * events are wrapped in runnables and posted to the activity's handler, so the screen changes run
 * on that handler's thread. Consume, purchase-update, cancel and disconnect events do nothing
 * here.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.ui.billing.ProductEventListener;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.ProductActivity;

import java.util.List;

public class ProductEventHandler implements ProductEventListener {
    public final ProductActivity activity;

    public ProductEventHandler(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingUnavailable() {
        Toast.makeText(activity, R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConsumeFinished(String message, int responseCode) {
    }

    @Override
    public void onPurchasesUpdated(List purchases) {
    }

    @Override
    public void onError(int result) {
        // Code 7 leaves the progress showing and refreshes purchases instead; any other code ends
        // the wait.
        if (result == 7) {
            Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_ActionBar_TabText, Toast.LENGTH_LONG).show();
            ProductActivity.getBillingManager(activity).refreshPurchases();
        } else {
            Toast.makeText(activity, R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow, Toast.LENGTH_LONG).show();
            ProductActivity.dismissProgress(activity);
        }
    }

    @Override
    public void onSetupFinished() {
        // Refreshing right after setup is the first billing request this handler makes.
        ProductActivity.getBillingManager(activity).refreshPurchases();
    }

    @Override
    public void onProductsAdded(List details) {
        // Posting moves the list change from the billing callback onto the handler's thread.
        ProductActivity.getHandler(activity).post(new ProductAddRunnable(this, details));
    }

    @Override
    public void onProductsLoaded(List details) {
        ProductActivity.getHandler(activity).post(new ProductShowRunnable(this, details));
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onLoading() {
        ProductActivity.getHandler(activity).post(new ProductLoadRunnable(this));
    }

    @Override
    public void onDisconnected() {
    }
}
