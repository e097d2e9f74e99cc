package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * Runs 50 ms after the full-screen ad is shown and moves the main screen to its checking state.
 */
public class MainHideRunnable implements Runnable {
    public final MainPollRunnable owner;

    public MainHideRunnable(MainPollRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.showCheckingStatic(owner.activity);
    }
}
