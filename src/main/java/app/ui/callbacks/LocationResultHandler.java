/*
 * Completes location picking: it reports the chosen location to the listener held statically on
 * LocationActivity, then closes that activity with an OK result.
 */
package app.ui.callbacks;

import android.app.Activity;

import com.bramevik.supervpnfree.activity.LocationActivity;

import vpn.model.LocationVo;

public class LocationResultHandler {
    public final LocationActivity activity;

    public LocationResultHandler(LocationActivity activity) {
        this.activity = activity;
    }

    public void finishWithResult(LocationVo location) {
        // The static listener must be set before this runs, because it is called without a null
        // check.
        LocationActivity.locationListener.onLocationSelected(location);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
