/*
 * Lists the cached locations through a LocationAdapter, with a result handler tied to this
 * activity. A static listener saves a chosen location through the shared settings instance.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;

import vpn.model.LocationVo;
import vpn.model.VpnSettings;
import app.ui.LocationAdapter;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.LocationResultHandler;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * Lists the locations MainActivity last cached in the settings; a tap saves the choice and
 * returns RESULT_OK.
 */
public class LocationActivity extends BaseActivity {

    public interface LocationListener {
        void onLocationSelected(LocationVo location);
    }

    /**
     * Kept in a static field and built with no outer instance, so it holds no reference to any
     * activity.
     */
    public static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationSelected(LocationVo location) {
            // The shared instance exists once onCreate has run.
            VpnSettings.instance.saveCurrentLocation(location);
        }
    };

    public ListView listView;
    public LocationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        VpnSettings settings = VpnSettings.getInstance(this);
        listView = (ListView) findViewById(R.id.listLocation);
        adapter = new LocationAdapter(this, settings.getCachedLocations(), new LocationResultHandler(this));
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen, returning to whichever activity started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
