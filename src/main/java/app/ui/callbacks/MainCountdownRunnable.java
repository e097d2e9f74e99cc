/*
 * Updates the VIP countdown text about five times a second by recomputing the remaining seconds
 * and reposting itself on the activity's handler.
 */
package app.ui.callbacks;

import app.util.TimeFormat;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;

public class MainCountdownRunnable implements Runnable {
    public final MainActivity activity;

    public MainCountdownRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Remaining time is the base time minus the seconds elapsed since the timer started. For
        // example, base 3600, started at 1000 and now 1600 gives 3000.
        long duration = MainActivity.getTimerBaseTime(activity) - (TimeFormat.nowSeconds() - MainActivity.getTimerNow(activity));
        if (duration > 0) {
            MainActivity.getVipTimerText(activity).setText(TimeFormat.formatDuration(duration,
                    activity.getResources().getString(R.style.Platform_V25_AppCompat)));
        }
        // It reposts whatever the result, so the loop runs until its callbacks are removed from
        // the handler, and the text simply stops changing at zero.
        MainActivity.getHandler(activity).postDelayed(this, 200);
    }
}
