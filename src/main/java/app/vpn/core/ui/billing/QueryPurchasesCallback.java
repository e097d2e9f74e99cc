package app.vpn.core.ui.billing;

import java.util.List;

/**
 * Answer of a purchase query; code 0 hands the purchases on, any other code is a failure.
 */
public class QueryPurchasesCallback implements b.a.a.a.p {
    public final BillingHelper helper;

    public QueryPurchasesCallback(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(int responseCode, List purchases) {
        // Zero is the only success code; the failure path passes on neither the code nor any list.
        if (responseCode == 0) {
            helper.listener.onPurchasesLoaded(purchases);
        } else {
            helper.listener.onFailure();
        }
    }
}
