/*
 * Drives an in-app APK download: start() shows a cancelable progress dialog, then runs
 * DownloadRunnable on a new thread. The worker reports back through the shared dialog and progress
 * fields, polling the cancel flag in DownloadProgress. Progress updates go through handler, which
 * is created on the thread that constructs this object, so that thread needs a Looper.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.facebook.R;

import java.io.Closeable;

public class ApkDownloader {
    public Activity activity = null;
    public ProgressDialog dialog;
    public Handler handler = new Handler();
    public DownloadProgress progress = null;
    public String url;

    public ApkDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void start() {
        // Dismisses a dialog left over from an earlier start() on this instance before replacing
        // it.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new ProgressDialog(this.activity);
        // Each start gets a fresh DownloadProgress, which resets the cancel flag to false.
        this.progress = new DownloadProgress(this, this.dialog, null);
        this.dialog.setMessage(this.activity.getString(R.style.Base_V21_ThemeOverlay_AppCompat_Dialog));
        this.dialog.setIndeterminate(true);
        // The bar stays indeterminate until the first progress update.
        this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);
        this.dialog.setOnCancelListener(new DownloadCancelListener(this));
        this.dialog.show();

        // The worker starts only after show(), so its first progress post finds the dialog already
        // displayed.
        new Thread(new DownloadRunnable(this)).start();
    }

    /**
     * Null-tolerant close that logs instead of rethrowing, so cleanup in a finally block cannot
     * replace the outcome already reported.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
