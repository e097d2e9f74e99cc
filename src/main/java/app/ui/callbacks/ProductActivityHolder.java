/*
 * Holds a final reference to a ProductActivity so other objects can reach it.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.ProductActivity;

public class ProductActivityHolder {
    public final ProductActivity activity;

    public ProductActivityHolder(ProductActivity productActivity) {
        activity = productActivity;
    }
}
