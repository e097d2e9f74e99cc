package app.vpn.core.ui.billing;

import android.app.Activity;

import b.a.a.a.k;

/**
 * Billing client of the main screen; its events go to one ProductEventListener.
 */
public class BillingHelper {
    public final ProductEventListener listener;
    public k billingClient;

    public BillingHelper(Activity activity, final ProductEventListener listener) {
        this.listener = listener;
        this.billingClient = new k();
        // The connection is reported from the client's answer, after this constructor returns,
        // because the listener may call back into this helper.
        this.billingClient.a(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    public void consumePurchase(String purchaseToken) {
        // The client's response code is passed on unchanged, whether or not the consume succeeded.
        int responseCode = billingClient.b(purchaseToken);
        listener.onConsumeFinished(purchaseToken, responseCode);
    }

    public void queryPurchases() {
        // The list from the "inapp" query goes straight to onPurchasesUpdated without filtering.
        listener.onPurchasesUpdated(billingClient.a("inapp"));
    }
}
