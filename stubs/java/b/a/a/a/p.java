// Stands in for the billing listener of purchase-history answers (PurchaseHistoryResponseListener).
package b.a.a.a;

import java.util.List;

public interface p {
    void a(int responseCode, List purchases);
}
