package app.ui.callbacks;

/**
 * Runs on the UI thread to make the dialog determinate and show done as a percentage of total.
 */
public class ProgressUpdateRunnable implements Runnable {

    public final int done;
    public final int total;
    public final DownloadProgress progress;

    public ProgressUpdateRunnable(DownloadProgress downloadProgress, int done, int total) {
        this.progress = downloadProgress;
        this.done = done;
        this.total = total;
    }

    public void run() {
        this.progress.dialog.setIndeterminate(false);
        this.progress.dialog.setMax(100);
        // For example, 3072 of 12288 bytes gives 3072 * 100.0 / 12288 = 25.
        this.progress.dialog.setProgress((int) (this.done * 100.0d / this.total));
    }

}
