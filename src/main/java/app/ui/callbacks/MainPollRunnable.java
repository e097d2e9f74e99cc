/*
 * Polls during the splash phase. When the full-screen ad is ready, it shows the ad and moves to
 * the checking state shortly after; otherwise it waits until the splash delay has passed.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Calendar;

public class MainPollRunnable implements Runnable {
    public final MainActivity activity;

    public MainPollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MainActivity.getFullAdManager(activity).loaded) {
            MainActivity.presentFullAd(activity);
            // Checking is shown 50 ms later from a separate runnable, after the ad has been
            // presented.
            MainActivity.getHandler(activity).postDelayed(new ShowCheckingRunnable(this), 50);
            return;
        }
        long elapsed = Calendar.getInstance().getTimeInMillis() - MainActivity.getStartTime(activity);
        // For example, 900 ms elapsed against a 3000 ms delay reposts, and 3001 ms shows checking.
        if (elapsed > MainActivity.getSplashDelay(activity)) {
            MainActivity.showCheckingStatic(activity);
        } else {
            // Retries after 150 ms through the activity's stored status runnable.
            MainActivity.getHandler(activity).postDelayed(MainActivity.getShowStatusRunnable(activity), 150);
        }
    }
}
