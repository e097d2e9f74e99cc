/*
 * Runs the product screen's purchase flow. onCreate shows a progress bar and creates a
 * BillingManager whose events go to ProductEventHandler. selectProduct starts a purchase, and
 * verifyPurchase posts a purchase with the user's credentials to the payment endpoint, where
 * ProductApiCallback handles the answer. showVerifyError offers a retry built with the same
 * purchase, and static getters expose the billing manager, handler and settings.
 */
package com.bramevik.supervpnfree.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.api.ApiClient;
import app.api.ApiRequest;
import vpn.model.ProductVo;
import vpn.model.VpnSettings;
import app.ui.ProductAdapter;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.ProductActivityHolder;
import app.ui.callbacks.ProductApiCallback;
import app.ui.callbacks.ProductConfirmListener;
import app.ui.callbacks.ProductDismissListener;
import app.ui.callbacks.ProductEventHandler;
import app.ui.callbacks.ProductItemClickListener;
import app.vpn.core.ui.billing.BillingManager;
import b.a.a.a.n;

import com.caberawitvpn.bukablokirgratis.R;
import com.bramevik.supervpnfree.model.UserVo;

/**
 * Lists the stored products and buys them through the billing client; every purchase the client
 * reports is verified with the server before it is consumed.
 */
public class ProductActivity extends BaseActivity {

    public VpnSettings settings;
    /**
     * Created with the activity on the main thread, so work posted to it runs there.
     */
    public Handler handler = new Handler();
    public BillingManager billingManager;
    public ProgressBar progressBar;
    public ListView listView;
    public ProductAdapter adapter;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        settings = VpnSettings.getInstance(this);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.listProduct);
        listView.setOnItemClickListener(new ProductItemClickListener(this));

        // Loading until the billing client has reported the purchases it still owns; with none,
        // ProductEventHandler loads the product list.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Created last, so every view field is already set before the manager's setup report
        // arrives.
        billingManager = new BillingManager(this, new ProductEventHandler(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any dialog already showing first, so at most one progress dialog exists; the new
     * one is indeterminate and cannot be cancelled by the user.
     */
    public final void showProgress() {
        dismissProgress(this);
        String title = getString(com.facebook.R.style.Base_Widget_AppCompat_ActionBar_TabBar);
        progressDialog = ProgressDialog.show(this, title, title, true, false);
    }

    /**
     * A non-zero response code from the client is reported through the listener's onError rather
     * than returned here.
     */
    public static void selectProduct(ProductActivity activity, ProductVo product) {
        activity.billingManager.purchase(product.productId);
    }

    /**
     * Forwards unchanged to verifyPurchase; the flag travels on to ProductApiCallback.
     */
    public static void handlePurchase(ProductActivity activity, n purchase, boolean finishOnSuccess) {
        verifyPurchase(activity, purchase, finishOnSuccess);
    }

    /**
     * Shows the progress dialog, then sends the stored user's username, password and sign-in
     * credentials together with the purchase's values; the callback receives the same purchase and
     * flag.
     */
    public static void verifyPurchase(ProductActivity activity, n purchase, boolean finishOnSuccess) {
        activity.showProgress();
        UserVo localUser = activity.settings.getUser();
        ApiRequest req = new ApiRequest();
        req.urlList = activity.settings.getGatewayHosts();
        req.path = "/api/payment/applyGooglePayment.json";
        req.addParam("username", localUser.getUsername());
        req.addParam("password", localUser.getPassword());
        req.addParam("signInUsername", localUser.getSignInUsername());
        req.addParam("signInPassword", localUser.getSignInPassword());
        req.addParam("token", purchase.b());
        req.addParam("productId", purchase.c());
        req.addParam("orderId", purchase.a());
        ApiClient.enqueue(req, new ProductApiCallback(activity, purchase, finishOnSuccess));
    }

    /**
     * Builds a new adapter on each call, then swaps the progress bar for the list.
     */
    public static void loadProducts(ProductActivity activity) {
        // The adapter reads KEY_PRODUCT_LIST when it is made.
        activity.adapter = new ProductAdapter(activity, new ProductActivityHolder(activity));
        activity.listView.setAdapter(activity.adapter);
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }

    /**
     * Retry hands the same purchase and flag to ProductConfirmListener; cancel goes to
     * ProductDismissListener.
     */
    public static void showVerifyError(ProductActivity activity, String message, n purchase, boolean finishOnSuccess) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.product_retry, new ProductConfirmListener(activity, purchase, finishOnSuccess))
                .setNegativeButton(android.R.string.cancel, new ProductDismissListener(activity))
                .show();
    }

    /**
     * Does nothing when no dialog has been created or it is already closed.
     */
    public static void dismissProgress(ProductActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Static accessors for callback classes; billingManager and settings are null before onCreate,
     * while the handler exists from construction.
     */
    public static BillingManager getBillingManager(ProductActivity activity) {
        return activity.billingManager;
    }

    public static Handler getHandler(ProductActivity activity) {
        return activity.handler;
    }

    public static VpnSettings getSettings(ProductActivity activity) {
        return activity.settings;
    }
}
