/*
 * Dialog button handler that only closes the dialog; the activity passed in is not kept.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.ProductActivity;

public class ProductDismissListener implements DialogInterface.OnClickListener {
    public ProductDismissListener(ProductActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        dialog.dismiss();
    }
}
