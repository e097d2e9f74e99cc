/*
 * Handles the About screen's update click by reading the stored version info. When its URL
 * contains ".apk", the file is downloaded in-app through ApkDownloader. Any other URL is handed to
 * the activity to open.
 */
package app.ui.callbacks;

import android.view.View;

import vpn.model.VersionInfo;

import com.bramevik.supervpnfree.activity.AboutActivity;

public class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View view) {
        VersionInfo versionInfo = AboutActivity.getSettings(this.activity).getVersion();
        // This is a plain substring test, so ".apk" anywhere in the URL, including a query string,
        // selects the download path.
        if (versionInfo.url.contains(".apk")) {
            ApkDownloader downloadUtil = new ApkDownloader(this.activity, versionInfo.url);
            downloadUtil.start();
            return;
        }
        AboutActivity.openUrl(this.activity, versionInfo.url);
    }
}
