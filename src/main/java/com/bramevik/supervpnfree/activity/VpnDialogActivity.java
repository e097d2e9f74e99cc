/*
 * Asks for VPN permission when it is needed, then connects or reconnects for a notification
 * action. onCreate stores the "NOTIFY_ACTION_KEY" extra. If VpnService.prepare returns null, the
 * permission is already held and connectFromNotification runs at once; otherwise the system
 * consent screen starts, and onActivityResult connects only on RESULT_OK. Every path then calls
 * finish(). connectFromNotification needs a saved current location, starts VpnStateService, then
 * sends CharonVpnService either a connect intent with the location or a reconnect intent,
 * depending on the action.
 */
package com.bramevik.supervpnfree.activity;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.widget.Toast;

import vpn.model.VpnSettings;
import app.ui.callbacks.BaseActivity;

import com.facebook.R;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService;

public class VpnDialogActivity extends BaseActivity {

    /**
     * Request code that ties the consent screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_VPN_PERMISSION = 103;
    public String notifyAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.caberawitvpn.bukablokirgratis.R.layout.vpn_dialog);

        Intent intent = getIntent();
        // Without an intent there is no action to run, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        try {
            notifyAction = intent.getStringExtra("NOTIFY_ACTION_KEY");

            Intent vpnIntent = VpnService.prepare(this);
            if (vpnIntent == null) {
                connectFromNotification();
                finish();
            } else {
                startActivityForResult(vpnIntent, REQUEST_CODE_VPN_PERMISSION);
            }
        } catch (Exception ignored) {
            // Any exception while preparing is printed, and the activity closes without
            // connecting.
            ignored.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // vpn permission granted
        if (requestCode == REQUEST_CODE_VPN_PERMISSION && resultCode == RESULT_OK) {
            connectFromNotification();
        }

        // finish runs for every result, so a refused or cancelled consent just closes the screen.
        finish();
    }

    public final void connectFromNotification() {
        String lastServer = VpnSettings.getInstance(this).getCurrentLocation();

        // A null or empty location means no server has been chosen, so a toast shows and no
        // service is started.
        if (lastServer == null || lastServer.length() == 0) {
            Toast.makeText(this, R.style.Base_Widget_AppCompat_TextView_SpinnerItem, Toast.LENGTH_SHORT).show();
            return;
        }

        // VpnStateService is started before either action is handled.
        startService(new Intent(this, VpnStateService.class));

        // Connect button: passes the saved location to CharonVpnService with the connect flag set
        // to true.
        if ("NOTIFY_ACTION_CONNECT_BTN".equals(notifyAction)) {
            Intent intent = new Intent(this, CharonVpnService.class);
            intent.putExtra("KEY_LOCATION", lastServer);
            intent.putExtra("KEY_CONNECT_OR_DISCONNECT", true);
            startService(intent);
            return;
        }

        // Connect icon: shows a toast, then sends a reconnect request with no location; any other
        // action value starts only VpnStateService.
        if ("NOTIFY_ACTION_CONNECT_ICON".equals(notifyAction)) {
            Toast.makeText(this, R.style.RtlUnderlay_Widget_AppCompat_ActionButton, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, CharonVpnService.class);
            intent.putExtra("KEY_RECONNECT", true);
            startService(intent);

            return;
        }
    }
}
