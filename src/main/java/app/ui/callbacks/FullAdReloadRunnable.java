/*
 * Runnable wrapper that asks the main activity to reload its full-screen ad, so the reload can be
 * posted to a handler and run later.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

public class FullAdReloadRunnable implements Runnable {
    public final MainActivity activity;

    public FullAdReloadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.reloadFullAd(activity);
    }
}
