/*
 * Polls during the checking phase. It ends that phase as soon as the full-screen ad is loaded or
 * once the checking delay has elapsed, and meanwhile reposts the activity's checking runnable
 * every 150 ms.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.util.Calendar;

public class MainWaitRunnable implements Runnable {
    public final MainActivity activity;

    public MainWaitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MainActivity.getFullAdManager(activity).loaded) {
            // A loaded ad ends checking 50 ms later through FinishCheckingRunnable rather than
            // immediately.
            MainActivity.getHandler(activity).postDelayed(new FinishCheckingRunnable(this), 50);
            return;
        }
        long elapsed = Calendar.getInstance().getTimeInMillis() - MainActivity.getCheckingStartTime(activity);
        // For example, 1000 ms after checking started with a 3000 ms delay it reposts, and after
        // 3001 ms it finishes.
        if (elapsed > MainActivity.getCheckingDelay(activity)) {
            MainActivity.finishChecking(activity);
        } else {
            MainActivity.getHandler(activity).postDelayed(MainActivity.getCheckingRunnable(activity), 150);
        }
    }
}
