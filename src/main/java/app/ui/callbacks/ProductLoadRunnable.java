/*
 * Runnable that asks ProductActivity to load its products, using the activity held by the parent
 * ProductEventHandler.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.ProductActivity;

public class ProductLoadRunnable implements Runnable {


    public final ProductEventHandler parent;

    public ProductLoadRunnable(ProductEventHandler productAddHandler) {
        this.parent = productAddHandler;

    }

    @Override
    public void run() {
        ProductActivity.loadProducts(parent.activity);
    }
}
