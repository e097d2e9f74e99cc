// Stands in for the Play billing client (BillingClient): always ready, never bills; it owns only the purchases a test hands it.
package b.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class k {
    public static final List<n> purchases = new ArrayList<n>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * For tests only: the client owns this purchase until it is consumed. Nothing in the app calls it.
     */
    public static void addPurchase(n purchase) {
        purchases.add(purchase);
    }

    /** isReady */
    public boolean a() {
        return true;
    }

    /** Runs a request or a connection callback on the main thread, where the client answers. */
    public void a(Runnable request) {
        handler.post(request);
    }

    /** queryPurchases: the owned purchases of the type. */
    public List<n> a(String skuType) {
        // The type is ignored and every held purchase comes back, while Play filters by type.
        return new ArrayList<n>(purchases);
    }

    /** consume: drops the purchase with the token; 0 is OK, 8 (ITEM_NOT_OWNED) when there is none. */
    public int b(String purchaseToken) {
        for (Iterator<n> it = purchases.iterator(); it.hasNext(); ) {
            if (it.next().b().equals(purchaseToken)) {
                it.remove();
                return 0;
            }
        }
        return 8;
    }

    /** launchBillingFlow: no flow succeeds here, the answer is 3 (BILLING_UNAVAILABLE). */
    public int a(Activity activity, String sku) {
        return 3;
    }
}
