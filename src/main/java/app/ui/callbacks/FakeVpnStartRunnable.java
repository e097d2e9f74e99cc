/*
 * Runnable that holds off the MainActivity.startFakeVpn call on the stored activity until whoever
 * holds it calls run.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * 启动 VPN 服务.
 */
public class FakeVpnStartRunnable implements Runnable {

    public final MainActivity activity;

    public FakeVpnStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.startFakeVpn(activity);
    }
}
