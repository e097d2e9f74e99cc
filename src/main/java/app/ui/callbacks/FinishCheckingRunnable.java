/*
 * Deferred step that MainWaitRunnable posts once the full-screen ad is loaded; it ends the
 * checking phase on the owner's activity.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

public class FinishCheckingRunnable implements Runnable {
    public final MainWaitRunnable owner;

    public FinishCheckingRunnable(MainWaitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.finishChecking(owner.activity);
    }
}
