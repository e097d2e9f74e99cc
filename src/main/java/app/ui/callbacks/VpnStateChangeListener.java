/*
 * Turns the service's stateChanged callback into a refreshConnectionState call on the stored
 * activity; no state is passed along, so the activity reads it itself.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

/**
 * VPN 服务状态变化监听器.
 * 当 VPN 服务状态发生变化时, 调用 Activity
 * 更新连接状态显示.
 */
public class VpnStateChangeListener implements VpnStateService.VpnStateListener {

    public final MainActivity activity;

    public VpnStateChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stateChanged() {
        MainActivity.refreshConnectionState(activity);
    }
}
