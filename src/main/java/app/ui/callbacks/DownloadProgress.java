/*
 * Holds the state shared between the UI and the download thread. The volatile cancelled flag is
 * written by the cancel listener and read by the worker, and dialog is the one progress updates
 * target.
 */
package app.ui.callbacks;

import android.app.ProgressDialog;

public class DownloadProgress {
    public final ApkDownloader download;
    public volatile boolean cancelled;
    public ProgressDialog dialog;


    public DownloadProgress(ApkDownloader apkDownloader, ProgressDialog progressDialog, DownloadCancelListener downloadCancelListener) {
        this.download = apkDownloader;
        this.cancelled = false;
        this.dialog = progressDialog;

    }


}
