/*
 * Runnable that calls handlePurchase with true for each item in the list. When the list is empty,
 * it falls back to reloading products in ProductActivity.
 */
package app.ui.callbacks;

import b.a.a.a.n;

import com.bramevik.supervpnfree.activity.ProductActivity;

import java.util.List;

public class ProductShowRunnable implements Runnable {

    public final List products;
    public final ProductEventHandler parent;


    public ProductShowRunnable(ProductEventHandler productAddHandler, List products) {
        this.parent = productAddHandler;
        this.products = products;

    }

    @Override
    public void run() {
        // Passing true here, versus false in ProductAddRunnable, is the only difference in how the
        // two runnables handle items.
        if (products.size() > 0) {
            for (n product : (List<n>) products) {
                ProductActivity.handlePurchase(parent.activity, product, true);
            }
        } else {
            ProductActivity.loadProducts(parent.activity);
        }
    }
}
