// Stands in for the billing client's purchase-history request (queryPurchaseHistoryAsync): tells its listener the client's purchases.
package b.a.a.a;

public class f implements Runnable {
    public final k client;
    public final String skuType;
    public final p listener;

    public f(k client, String skuType, p listener) {
        this.client = client;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Consumed purchases are gone here, though Play's purchase history still lists them.
        listener.a(0, client.a(skuType));
    }
}
