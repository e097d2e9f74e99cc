/*
 * Click handler that asks MainActivity to disconnect the VPN for the stored activity; the view
 * argument is not used.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class DisconnectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DisconnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.disconnectVpn(activity);
    }

}
