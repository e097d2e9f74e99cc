/*
 * Shows the splash layout with its action bar hidden, and posts SplashNavigator to run one second
 * later.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;

import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.SplashNavigator;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * The launcher: shows the splash, then SplashNavigator opens registration or the main screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Created with the activity, so the delayed navigation runs on the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }

        handler.postDelayed(new SplashNavigator(this), 1000L);
    }
}
