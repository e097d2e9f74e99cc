/*
 * Sets up the about screen with home navigation, the installed version line, and an update button
 * whose visibility depends on the stored version info. Static helpers expose the settings and open
 * a URL for callers outside this class.
 */
package com.bramevik.supervpnfree.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import vpn.model.VersionInfo;
import vpn.model.VpnSettings;
import app.ui.callbacks.AboutClickListener;
import app.ui.callbacks.BaseActivity;
import app.util.DeviceInfo;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * Shows the installed version; the update button appears only when the stored version is newer.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Set in onCreate from the shared settings; null before that.
     */
    public VpnSettings settings;

    public TextView versionText;
    public Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        settings = VpnSettings.getInstance(this);

        versionText = (TextView) findViewById(R.id.textVersion);
        // The version name comes from the installed package and is inserted into the about_version
        // format string.
        versionText.setText(getString(R.string.about_version, DeviceInfo.getAppVersionName(this)));

        updateButton = (Button) findViewById(R.id.btnUpdate);
        updateButton.setOnClickListener(new AboutClickListener(this));
        // AboutClickListener reads the stored version, so the button is shown only when one is
        // stored and newer than the installed code.
        VersionInfo versionInfo = settings.getVersion();
        // Example: a stored versionCode of 12 against an installed 10 shows the button labelled
        // with the stored versionName; equal codes, or no stored info, hide it.
        if (versionInfo != null && versionInfo.versionCode > DeviceInfo.getAppVersionCode(this)) {
            updateButton.setText(getString(R.string.about_update, versionInfo.versionName));
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Home closes this screen rather than navigating up to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static VpnSettings getSettings(AboutActivity activity) {
        return activity.settings;
    }

    /**
     * Starts whichever activity handles ACTION_VIEW for the parsed URL; if none is installed, a
     * short toast appears instead of the exception escaping.
     */
    public static void openUrl(AboutActivity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item, Toast.LENGTH_SHORT).show();
        }
    }
}
