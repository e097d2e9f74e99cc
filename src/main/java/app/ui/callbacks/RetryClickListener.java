/*
 * Retry button listener that reloads locations, passing true, for the activity held by the
 * ConfigCallback that installed it.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class RetryClickListener implements View.OnClickListener {

    public final ConfigCallback callback;

    public RetryClickListener(ConfigCallback callback) {
       this.callback = callback;
    }

    public void onClick(View view) {
        MainActivity.loadLocations(this.callback.activity, true);
    }


}
