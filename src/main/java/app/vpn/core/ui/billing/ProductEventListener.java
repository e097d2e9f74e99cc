/*
 * Callbacks of the main screen's billing: BillingHelper reports connection, consume results and
 * purchase updates, and QueryPurchasesCallback reports loaded purchases or onFailure.
 */
package app.vpn.core.ui.billing;

import java.util.List;

/**
 * Events of BillingHelper.
 */
public interface ProductEventListener {
    void onPurchaseCanceled();

    void onDisconnected();

    void onPurchaseFinished();

    void onConnected();

    void onPurchasesUpdated(List list);

    void onSkuDetailsLoaded(List list);

    void onPurchasesLoaded(List list);

    void onConsumeFinished(String token, int responseCode);

    void onBillingError(int responseCode);

    void onFailure();
}
