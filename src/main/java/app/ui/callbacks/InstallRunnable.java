package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * UI-thread step that closes the progress dialog and hands the downloaded APK to the system
 * installer.
 */
public class InstallRunnable implements Runnable {

    public final ApkDownloader download;
    public final File apkFile;

    public InstallRunnable(ApkDownloader download, File apkFile) {
        this.download = download;
        this.apkFile = apkFile;

    }

    @Override
    public void run() {
        if (download.dialog != null) {
            download.dialog.dismiss();
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        download.activity.startActivity(intent);
    }
}
