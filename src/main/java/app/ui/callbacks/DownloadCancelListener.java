/*
 * When the progress dialog is cancelled, sets the shared cancel flag that DownloadRunnable checks
 * after each chunk, then dismisses the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public class DownloadCancelListener implements DialogInterface.OnCancelListener {

    public final ApkDownloader task;

    public DownloadCancelListener(ApkDownloader apkDownloader) {
        this.task = apkDownloader;

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.progress.cancelled = true;
        dialog.dismiss();
    }
}
