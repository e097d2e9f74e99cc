/*
 * Connects the main activity to the VPN state service. On connect, it stores the service,
 * subscribes the activity's state listener and refreshes the displayed connection state; on
 * disconnect, it clears the stored service.
 */
package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

public class MainServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be the service's LocalBinder, or the cast fails.
        VpnStateService vpnStateService = ((VpnStateService.LocalBinder) service).getService();
        MainActivity.setVpnService(activity, vpnStateService);
        // The listener is registered before the refresh, so state changes after the initial read
        // still arrive.
        MainActivity.getVpnService(activity).registerListener(MainActivity.getVpnStateListener(activity));
        MainActivity.refreshConnectionState(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // After this, code reading the stored service sees null.
        MainActivity.setVpnService(activity, null);
    }
}
