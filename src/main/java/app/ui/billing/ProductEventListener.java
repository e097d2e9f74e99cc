/*
 * Callbacks through which BillingManager reports the end of setup, owned purchases via
 * onProductsLoaded, consume results, and non-zero purchase codes via onError.
 */
package app.ui.billing;

import java.util.List;

/**
 * Events of the product screen's BillingManager.
 */
public interface ProductEventListener {
    void onBillingUnavailable();

    void onConsumeFinished(String token, int responseCode);

    void onPurchasesUpdated(List purchases);

    void onError(int responseCode);

    void onSetupFinished();

    void onProductsAdded(List purchases);

    void onProductsLoaded(List purchases);

    void onCanceled();

    void onLoading();

    void onDisconnected();
}
