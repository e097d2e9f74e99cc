/*
 * Screen with a smart proxy checkbox and a two-page app pager. onCreate syncs the checkbox and
 * hint with the stored flag, attaches the pager adapter, and starts SmartRouteAppLoader on a new
 * thread; the loaded lists reach the pages through onAppsLoaded. The chosen apps are saved on
 * every pause, and static getters expose state to the helper classes.
 */
package com.bramevik.supervpnfree.activity;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MenuItem;
import android.view.View;

import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.SmartProxyCheckListener;
import app.ui.callbacks.SmartRouteAppLoader;
import app.ui.callbacks.SmartRouteHolder;
import app.ui.callbacks.SmartRoutePagerAdapter;
import vpn.model.AppEntry;
import vpn.model.VpnSettings;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.List;

public class SmartRouteActivity extends BaseActivity {

    public VpnSettings settings;
    public AppCompatCheckBox smartProxyCheck;
    public View hintView;
    public ViewPager viewPager;
    public SmartRoutePagerAdapter pagerAdapter;
    /**
     * Made on the thread that builds the activity, the main thread, so runnables posted to it run
     * there.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_route_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        settings = VpnSettings.getInstance(this);

        // The hint shows while smart proxy is off, as SmartProxyCheckListener keeps it.
        boolean enabled = settings.isSmartProxyEnabled();
        smartProxyCheck = (AppCompatCheckBox) findViewById(R.id.checkSmartProxy);
        smartProxyCheck.setChecked(enabled);
        smartProxyCheck.setOnClickListener(new SmartProxyCheckListener(this));
        hintView = findViewById(R.id.textSmartProxyHint);
        // Example: a stored flag of true checks the box and hides the hint; false leaves the box
        // unchecked with the hint shown.
        hintView.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // Page 0 lists the selected apps, page 1 all apps.
        viewPager = (ViewPager) findViewById(R.id.pagerApps);
        pagerAdapter = new SmartRoutePagerAdapter(this, getSupportFragmentManager(), new SmartRouteHolder(this));
        viewPager.setAdapter(pagerAdapter);

        // The app list is gathered off the main thread, so onCreate returns without waiting for
        // it.
        new Thread(new SmartRouteAppLoader(this)).start();
    }

    @Override
    public void onPause() {
        // Runs on every pause, not only when finishing, so leaving the app also saves the
        // selection.
        super.onPause();
        // The checked apps are kept before the screen is left.
        settings.saveAllowedApps();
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
     * These static getters return the fields set in onCreate; settings, the hint view and the
     * pager adapter are null before it, while the handler never is.
     */
    public static VpnSettings getSettings(SmartRouteActivity activity) {
        return activity.settings;
    }

    public static View getHintView(SmartRouteActivity activity) {
        return activity.hintView;
    }

    public static Handler getHandler(SmartRouteActivity activity) {
        return activity.handler;
    }

    public static SmartRoutePagerAdapter getPagerAdapter(SmartRouteActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Tests only the FLAG_SYSTEM bit, so flags with that bit set plus any others still give true.
     */
    public static boolean isSystemApp(SmartRouteActivity activity, ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * SmartRouteAppLoader hands the selected apps first, then all apps.
     */
    public static void onAppsLoaded(SmartRouteActivity activity, List<AppEntry> selectedList, List<AppEntry> allList) {
        activity.pagerAdapter.fragmentA.setAppList(selectedList);
        activity.pagerAdapter.fragmentB.setAppList(allList);
    }
}
