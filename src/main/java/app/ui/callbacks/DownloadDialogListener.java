/*
 * Dialog button handler for an update offer: it closes the dialog, then either downloads the
 * update file in the app or opens its link.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

import vpn.model.VersionInfo;

public class DownloadDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final VersionInfo update;

    public DownloadDialogListener(MainActivity activity, VersionInfo update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Any URL containing ".apk" anywhere, not only at the end, takes the in-app download path.
        if (this.update.url.contains(".apk")) {
            ApkDownloader apkDownloader = new ApkDownloader(activity, this.update.url);
            apkDownloader.start();
        } else {
            MainActivity.openLink(activity, this.update.url);
        }
    }
}
