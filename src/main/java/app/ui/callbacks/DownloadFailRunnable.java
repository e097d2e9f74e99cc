/*
 * Runs on the UI thread after a download throws or its signature check rejects the file. It
 * dismisses and clears the downloader's dialog, then shows a long toast from a string resource.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.facebook.R;

public class DownloadFailRunnable implements Runnable {

    public final DownloadRunnable worker;

    public DownloadFailRunnable(DownloadRunnable downloadRunnable) {
        this.worker = downloadRunnable;

    }

    @Override
    public void run() {
        if (this.worker.download.dialog != null) {
            this.worker.download.dialog.dismiss();
            this.worker.download.dialog = null;
        }
        Toast.makeText(this.worker.download.activity, R.style.Base_V21_Theme_AppCompat_Light_Dialog, Toast.LENGTH_LONG).show();
    }

}
