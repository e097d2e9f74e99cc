/*
 * Runnable that starts CharonVpnService with the chosen location in the KEY_LOCATION extra, so the
 * caller decides when the service starts.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;

public class ServiceStartRunnable implements Runnable {

    public final MainActivity activity;
    public final String location;

    public ServiceStartRunnable(MainActivity activity, String location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        // A null location still goes into the intent, as a null extra.
        Intent startIntent = new Intent(activity, CharonVpnService.class);
        startIntent.putExtra("KEY_LOCATION", this.location);
        activity.startService(startIntent);
    }
}
