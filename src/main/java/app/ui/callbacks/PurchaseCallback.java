/*
 * Billing event listener that routes purchase events to MainActivity. On connect it queries
 * purchases for VIP users; updated purchases are applied one at a time; loaded purchases become a
 * JSON array of productId and purchaseToken pairs sent for recovery, and the progress indicator is
 * hidden whatever the outcome. Cancel, disconnect, finish, SKU, consume and billing error events
 * are ignored, while onFailure shows a toast.
 */
package app.ui.callbacks;

import app.vpn.core.ui.billing.ProductEventListener;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;

import b.a.a.a.n;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpn.model.StringPair;

public class PurchaseCallback implements ProductEventListener {

    public final MainActivity activity;

    public PurchaseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseCanceled() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPurchaseFinished() {

    }

    @Override
    public void onConnected() {
        // Purchases are queried only when the stored user is already VIP.
        if (MainActivity.getUserStore(this.activity).getUser().isVip()) {
            MainActivity.getBillingHelper(activity).queryPurchases();
        }
    }

    @Override
    public void onPurchasesUpdated(List list) {
        // A null or empty update list applies nothing.
        if (list != null && list.size() > 0) {
            for (n product : (List<n>) list) {
                MainActivity.applyGooglePayment(this.activity, product);
            }
        }
    }

    @Override
    public void onSkuDetailsLoaded(List list) {

    }

    @Override
    public void onPurchasesLoaded(List list) {
        List<StringPair> pairs = new ArrayList<>();

        if (list != null) {
            for (n product : (List<n>) list) {
                new StringBuilder("tttttt: ").append(product.c()).append("    ")
                        .append(product.c.optString("packageName")).append("   ").append(product.b()).toString();
                // Pairs c() with b() in that order; buildPurchaseJson writes the first as
                // productId and the second as purchaseToken.
                pairs.add(new StringPair(product.c(), product.b()));
            }
        }

        try {
            // A null list skips the loop but throws at this size call, so it lands in the catch
            // block; finally still hides progress.
            if (list.size() > 0) {
                String purchases = buildPurchaseJson(pairs);
                MainActivity.applyRecoverPayment(this.activity, list, purchases);
            } else {
                MainActivity.showToastMessage(this.activity, R.style.Base_Widget_AppCompat_PopupMenu_Overflow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MainActivity.hideProgress(this.activity);
        }
    }

    /**
     * One pair ("p1", "t1") yields [{"productId":"p1","purchaseToken":"t1"}]; an empty list yields
     * [].
     */
    public final String buildPurchaseJson(List<StringPair> pairs) throws JSONException {
        JSONArray array = new JSONArray();
        for (StringPair pair : pairs) {
            JSONObject object = new JSONObject();
            object.put("productId", pair.first);
            object.put("purchaseToken", pair.second);
            array.put(object);
        }

        return array.toString();
    }

    @Override
    public void onConsumeFinished(String s, int i) {

    }

    @Override
    public void onBillingError(int i) {

    }

    @Override
    public void onFailure() {
        // The toast shows first, then progress is hidden, the same closing step onPurchasesLoaded
        // runs in its finally block.
        MainActivity.showToastMessage(this.activity, R.style.Base_Widget_AppCompat_PopupMenu);
        MainActivity.hideProgress(this.activity);
    }
}
