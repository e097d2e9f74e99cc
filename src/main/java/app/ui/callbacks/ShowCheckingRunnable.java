/*
 * Deferred step that MainPollRunnable posts after presenting the full-screen ad; it shows the
 * checking state on the poller's activity.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

public class ShowCheckingRunnable implements Runnable {
    public final MainPollRunnable owner;

    public ShowCheckingRunnable(MainPollRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.showCheckingStatic(owner.activity);
    }
}
