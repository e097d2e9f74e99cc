/*
 * Background worker that downloads the APK to a timestamped cache file. After each chunk it posts
 * a percentage update to the UI handler, and it stops when the dialog is cancelled. At end of
 * stream it compares the archive's signatures with the installed app's. A match hands the file to
 * InstallRunnable on the UI thread; a mismatch deletes it and reports failure. Exceptions also
 * report failure, and the finally block closes both streams.
 */
package app.ui.callbacks;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.api.ApiClient;
import app.api.ApiRequest;

import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadRunnable implements Runnable {
    public final ApkDownloader download;

    public DownloadRunnable(ApkDownloader download) {
        this.download = download;
    }

    public void run() {
        File baseDir = this.download.activity.getExternalCacheDir();
        if (baseDir == null) {
            // Falls back to the app's own cache when its external cache is unavailable.
            baseDir = this.download.activity.getCacheDir();
        }
        File fileCacheDest = new File(baseDir, "file_cache");
        if (!fileCacheDest.exists()) {
            fileCacheDest.mkdirs();
        }
        // Millisecond timestamp names keep repeated downloads from overwriting each other.
        File dest = new File(fileCacheDest, System.currentTimeMillis() + ".apk");

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            ApiRequest request = new ApiRequest();
            request.urlList = new ArrayList();
            request.urlList.add(this.download.url);

            ResponseBody body = ApiClient.fetchBody(request);

            is = body.byteStream();
            fos = new FileOutputStream(dest);

            // contentLength() returns a long, or -1 when the length is unknown; it is narrowed to
            // int for the percentage math.
            int total = (int) body.contentLength();

            int done = 0;
            // Copies in chunks of up to 4096 bytes; done accumulates the bytes written so far.
            byte[] buf = new byte[4096];
            while (true) {
                int cnt = is.read(buf);
                if (cnt != -1) {
                    fos.write(buf, 0, cnt);
                    done += cnt;

                    if (this.download.progress != null) {
                        DownloadProgress progress = this.download.progress;
                        if (progress.dialog != null) {
                            // The dialog may only be touched on the handler's thread, so updates
                            // are posted there, one per chunk read. For example, a 1,048,576-byte
                            // body needs at least 256 reads, so it produces at least 256 posts.
                            progress.download.handler.post(new ProgressUpdateRunnable(progress, done, total));
                        }
                        // stop when the user cancelled the progress dialog
                        if (this.download.progress.cancelled) {
                            // The cancel check runs after the chunk is written, so one more chunk
                            // can land after the user cancels. Breaking out skips both
                            // verification and the install and failure UI.
                            break;
                        }
                    }

                } else {
                    // The file is closed before verification so that PackageManager reads a fully
                    // flushed archive.
                    fos.close();
                    if (!isSignedLikeApp(dest)) {
                        dest.delete();
                        this.download.activity.runOnUiThread(new DownloadFailRunnable(DownloadRunnable.this));
                        return;
                    }
                    this.download.activity.runOnUiThread(new InstallRunnable(this.download, dest));
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.download.closeQuietly(is);
            this.download.closeQuietly(fos);
            this.download.activity.runOnUiThread(new DownloadFailRunnable(DownloadRunnable.this));
        } finally {

            this.download.closeQuietly(is);
            this.download.closeQuietly(fos);

        }
    }

    /**
     * Returns true only if the archive has at least one signature and its signature array equals
     * the installed app's, element by element in order. Any exception, including a failed package
     * lookup, yields false.
     */
    private boolean isSignedLikeApp(File apk) {
        try {
            PackageManager pm = this.download.activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(this.download.activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
