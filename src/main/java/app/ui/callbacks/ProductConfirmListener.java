/*
 * Dialog button handler that closes the dialog and starts verifying the purchase it was built
 * with, carrying the finish-on-success choice on to the verification result.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.ProductActivity;

public class ProductConfirmListener implements DialogInterface.OnClickListener {
    public final ProductActivity activity;
    public final b.a.a.a.n request;
    public final boolean finishOnSuccess;

    public ProductConfirmListener(ProductActivity activity, b.a.a.a.n request, boolean finishOnSuccess) {
        this.activity = activity;
        this.request = request;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        // Because the dialog is dismissed first, it is gone even if verification throws.
        dialog.dismiss();
        ProductActivity.verifyPurchase(activity, request, finishOnSuccess);
    }
}
