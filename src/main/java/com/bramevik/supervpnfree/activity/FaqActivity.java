/*
 * Shows the FAQ web page in a WebView with home navigation; the progress bar stays visible until
 * hideLoading runs.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import vpn.model.VpnSettings;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.FaqWebClient;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * Shows the FAQ page of the first gateway host (the preferred one when set) in a WebView.
 */
public class FaqActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.webFaq);
        webView.setWebViewClient(new FaqWebClient(this));

        String host = (String) VpnSettings.getInstance(this).getGatewayHosts().get(0);
        webView.loadUrl("http://" + host + "/faq.html");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only hides the bar; calling it again has no further effect.
     */
    public static void hideLoading(FaqActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
