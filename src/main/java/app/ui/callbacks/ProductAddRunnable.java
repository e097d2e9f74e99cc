package app.ui.callbacks;

import b.a.a.a.n;

import com.bramevik.supervpnfree.activity.ProductActivity;

import java.util.List;

/**
 * Runnable that calls ProductActivity.handlePurchase with false for each item in the list, using
 * the activity held by the parent ProductEventHandler.
 */
public class ProductAddRunnable implements Runnable {

    public final List products;
    public final ProductEventHandler parent;


    public ProductAddRunnable(ProductEventHandler productAddHandler, List products) {
        this.parent = productAddHandler;
        this.products = products;

    }

    @Override
    public void run() {
        // The raw List is cast unchecked, so an element that is not an n throws
        // ClassCastException.
        for (n product : (List<n>) products) {
            ProductActivity.handlePurchase(parent.activity, product, false);
        }

    }
}
