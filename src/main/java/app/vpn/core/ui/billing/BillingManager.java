package app.vpn.core.ui.billing;

import android.app.Activity;

import app.ui.billing.ProductEventListener;

import b.a.a.a.k;

/**
 * Billing client of the product screen; its events go to one app.ui.billing.ProductEventListener.
 */
public class BillingManager {
    /**
     * Kept for purchase, which hands it to the billing client.
     */
    public final Activity activity;
    public final ProductEventListener listener;
    public k billingClient;

    public BillingManager(Activity activity, final ProductEventListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.billingClient = new k();
        // Reported after the constructor returns, as BillingHelper does.
        this.billingClient.a(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished();
            }
        });
    }

    /**
     * The purchases the client owns arrive in onProductsLoaded.
     */
    public void refreshPurchases() {
        listener.onProductsLoaded(billingClient.a("inapp"));
    }

    public void consume(String purchaseToken) {
        // The code reaches the listener unchanged, whether or not the consume succeeded.
        int responseCode = billingClient.b(purchaseToken);
        listener.onConsumeFinished(purchaseToken, responseCode);
    }

    public void purchase(String productId) {
        int responseCode = billingClient.a(activity, productId);
        // Only a non-zero code raises an event; a zero code reports nothing from here.
        if (responseCode != 0) {
            listener.onError(responseCode);
        }
    }
}
