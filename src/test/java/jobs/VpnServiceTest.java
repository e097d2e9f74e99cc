/*
 * Robolectric tests of the connect path through CharonVpnService, VpnStateService, MainActivity
 * and VpnDialogActivity, using AppHost and the ConnectTest helpers. The prefs field is the app's
 * "ship_preference" store. Tests seed it to switch on smart route or fake mode, or read it to
 * check saved state. ShadowVpnServiceBuilder records what the service put into the VPN builder,
 * and lastConfig reads its last config. The fastest helper calls the service's gateway picker by
 * reflection. Time-based rules are tested by moving the main looper's clock forward, not by
 * waiting in real time.
 */
package jobs;

import static jobs.ConnectTest.openMain;
import static jobs.ConnectTest.waitState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.android.internal.net.VpnConfig;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.VpnDialogActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService;
import com.bramevik.supervpnfree.logic.VpnStateService.State;
import com.bramevik.supervpnfree.model.GatewayVo;

import host.AppHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.device.ShadowVpnServiceBuilder;
import vpn.model.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    AppHost host;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        host = new AppHost();
        // Mode 0 is Context.MODE_PRIVATE. This is the same store the app writes, so values set
        // here change its behaviour.
        prefs = host.app.getSharedPreferences("ship_preference", 0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Reports, with the gateway fallback: both main gateways of "de" are down, the first relay connects; every step and the speeds are reported. */
    @Test
    public void reportsToTheServer() throws Exception {
        openMain(host);
        // The counts taken before connecting let the test read only the log and speed entries this
        // run adds.
        int from = AppHost.server.connectionLogs().size();
        List<JSONObject> speeds = AppHost.server.speedStats();
        int speedsFrom = speeds.size();
        List<String> tried = ConnectTest.triedGateways(host);
        ConnectTest.connect(host, "de");
        assertTrue(waitState(host, State.CONNECTED));
        assertEquals(Arrays.asList("127.0.0.94"), tried.subList(2, tried.size()));
        // The three log lines from this run are one for the relay that connected, then one for
        // each failed main gateway.
        assertEquals(Arrays.asList("0 0   127.0.0.94", "1 4 main false 127.0.0.41", "1 4 main false 127.0.0.42"), ConnectTest.logs(host, from, 3));
        // the server's location data asked for speed reports (KEY_SEND_SPEED_STAT)
        assertTrue(prefs.getBoolean("KEY_SEND_SPEED_STAT", false));
        // The speed report is sent in the background after connecting, so the test polls for a new
        // entry for up to 20 seconds.
        assertTrue(host.waitFor(() -> speeds.size() > speedsFrom, 20000));
        JSONObject speed = new JSONObject(speeds.get(speedsFrom).getString("speedStat"));
        // The report is a JSON object keyed by gateway IP. It must hold exactly the two main
        // gateways and nothing for the relay.
        assertTrue(speed.length() == 2 && speed.has("127.0.0.41") && speed.has("127.0.0.42"));
    }

    /** With smart route on, only the installed allowed apps that are not torrent apps get the tunnel. */
    @Test
    public void smartRouteGivesOnlyAllowedAppsTheTunnel() {
        // Smart route is enabled before MainActivity opens, so the connect below uses it.
        prefs.edit().putBoolean("KEY_SMART_PROXY_ENABLE", true).commit();
        // Both packages are installed in the shadow package manager, because only installed apps
        // can be passed to the builder.
        for (String name : new String[] {"com.twitter.android", "com.utorrent.client"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(host.app.getPackageManager()).installPackage(info);
        }
        MainActivity main = openMain(host);
        // the first start's defaults allow the social apps; a torrent app is added as the app list does
        VpnSettings.getInstance(host.app).allowedApps.add("com.utorrent.client");
        host.click((View) main.connectButton);
        assertTrue(waitState(host, State.CONNECTED));
        // The torrent app is allowed and installed, but the builder still receives only the other
        // package.
        assertEquals(Arrays.asList("com.twitter.android"), ShadowVpnServiceBuilder.getAllowedApps());
        assertTrue(host.stateService.isUsingSmartRoute());
        // The status line and a toast must show that smart route is in use.
        assertEquals("MessengerButton_White_Small", main.smartRouteStatusText.getText().toString());
        assertTrue(ShadowToast.showedToast("MessengerButton_Blue_Large"));
    }

    /** The notification's connect button and icon open VpnDialogActivity, which connects, disconnects or reconnects. */
    @Test
    public void notificationConnects() {
        openMain(host);
        // Opening MainActivity makes VpnStateService post its notification under NOTIFY_ID.
        Notification n = shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(VpnStateService.NOTIFY_ID);
        // The saved intents are what VpnDialogActivity receives. Its NOTIFY_ACTION_KEY extra tells
        // the activity whether the action button or the notification body was tapped.
        Intent button = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        Intent icon = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VpnStateService.NOTIFY_ACTION_CONNECT_BTN, button.getStringExtra(VpnStateService.NOTIFY_ACTION_KEY));
        assertEquals(VpnStateService.NOTIFY_ACTION_CONNECT_ICON, icon.getStringExtra(VpnStateService.NOTIFY_ACTION_KEY));
        String last = prefs.getString("KEY_CURRENT_LOCATION", null);
        // With no saved location, the button has nowhere to connect, so it shows a toast and the
        // state stays DISABLED.
        prefs.edit().remove("KEY_CURRENT_LOCATION").commit();
        host.launch(VpnDialogActivity.class, button);
        // step runs pending main-thread work so the toast is posted before it is read.
        host.step();
        assertEquals("Base_Widget_AppCompat_TextView_SpinnerItem", ShadowToast.getTextOfLatestToast());
        assertEquals(State.DISABLED, host.stateService.getState());
        // Restoring the last location lets the same button intent connect.
        prefs.edit().putString("KEY_CURRENT_LOCATION", last).commit();
        // the button connects to the last location, and disconnects while connected
        host.launch(VpnDialogActivity.class, button);
        assertTrue(waitState(host, State.CONNECTED));
        host.launch(VpnDialogActivity.class, button);
        assertTrue(waitState(host, State.DISABLED));
        // the icon reconnects at once while disconnected
        host.launch(VpnDialogActivity.class, icon);
        assertTrue(waitState(host, State.CONNECTED));
    }

    /** KEY_RECONNECT reconnects once the old connection is down; the user's session time (seconds) then disconnects. */
    @Test
    public void reconnectThenSessionTimeDisconnects() {
        MainActivity main = openMain(host);
        host.click((View) main.connectButton);
        assertTrue(waitState(host, State.CONNECTED));
        List<State> states = new ArrayList<>();
        // The listener records every state change, so the short DISABLED between the old and new
        // connection is not missed.
        host.stateService.registerListener(() -> states.add(host.stateService.getState()));
        host.app.startService(new Intent(host.app, CharonVpnService.class).putExtra(CharonVpnService.KEY_RECONNECT, true));
        // The wait needs both a DISABLED seen along the way and CONNECTED at the end, which proves
        // that the old connection went down before the new one came up.
        assertTrue(host.waitFor(() -> states.contains(State.DISABLED) && host.stateService.getState() == State.CONNECTED, 20000));
        assertEquals(1800, VpnSettings.getInstance(host.app).getUser().getSessionTime());
        // The session time is 1800 seconds. After 1790 seconds on the looper clock the connection
        // is still up; 20 more seconds makes 1810, past the limit, so it disconnects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1790));
        assertEquals(State.CONNECTED, host.stateService.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(waitState(host, State.DISABLED));
    }

    /** Fake mode shows connecting, then the service reports CONNECTED without a tunnel. */
    @Test
    public void fakeModeConnectsWithoutTunnel() {
        MainActivity main = openMain(host);
        // Fake mode is set after MainActivity opens and before connect. The reset clears the
        // builder records, so the empty-address check below covers only this connect.
        prefs.edit().putBoolean(CharonVpnService.KEY_FAKE_MODE, true).commit();
        ShadowVpnServiceBuilder.reset();
        host.click((View) main.connectButton);
        // Right after the click, the status shows the connecting text while the state service
        // still reports DISABLED.
        assertEquals("RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1", main.statusText.getText().toString());
        assertEquals(State.DISABLED, host.stateService.getState());
        assertTrue(waitState(host, State.CONNECTED));
        assertEquals("RtlOverlay_Widget_AppCompat_Search_DropDown", main.statusText.getText().toString());
        // CONNECTED is reached without any address being added to the builder.
        assertTrue(ShadowVpnServiceBuilder.getAddresses().isEmpty());
    }

    static List<String> fastest(CharonVpnService service, String... ips) {
        // Each GatewayVo gets only its IP, which is enough for the speed check.
        List<GatewayVo> gateways = new ArrayList<>();
        for (String ip : ips) {
            gateways.add(new GatewayVo());
            gateways.get(gateways.size() - 1).ip = ip;
        }
        List<String> out = new ArrayList<>();
        // getFastestGateway is invoked by reflection with the list and false, and the IPs of the
        // returned gateways are kept in the order returned.
        for (Object g : (List<?>) ReflectionHelpers.callInstanceMethod(service, "getFastestGateway",
                ClassParameter.from(List.class, gateways), ClassParameter.from(boolean.class, false))) {
            out.add(((GatewayVo) g).getIp());
        }
        return out;
    }

    /** Rules: the two fastest gateways (GATEWAY_CONNECT_SIZE), fastest first; the BuilderAdapter cache of the established interface. */
    @Test
    public void fastestTwoGatewaysAndBuilderCache() {
        ServiceController<CharonVpnService> controller = Robolectric.buildService(CharonVpnService.class).create();
        CharonVpnService service = controller.get();
        // "[bad]" cannot be resolved: speed 0
        List<String> two = fastest(service, "[bad]", "127.0.0.11", "127.0.0.12");
        Collections.sort(two);
        assertEquals(Arrays.asList("127.0.0.11", "127.0.0.12"), two);
        // With only two gateways both are returned, the faster first, so the zero-speed one comes
        // last.
        assertEquals(Arrays.asList("127.0.0.11", "[bad]"), fastest(service, "[bad]", "127.0.0.11"));
        assertTrue(fastest(service).isEmpty());

        // Only the adapter is built here; the service is created but not started.
        CharonVpnService.BuilderAdapter adapter = new CharonVpnService.BuilderAdapter(service, "cache");
        // establishNoDns returns -1 while no interface has been established yet.
        assertEquals(-1, adapter.establishNoDns());
        // A /33 prefix is out of range for IPv4 and an MTU of 0 is not accepted, so both calls
        // return false.
        assertEquals(false, adapter.addAddress("10.8.0.2", 33));
        assertEquals(false, adapter.setMtu(0));
        assertTrue(adapter.addAddress("10.8.0.2", 32) && adapter.addRoute("0.0.0.0", 0) && adapter.addDnsServer("10.8.0.1") && adapter.setMtu(1400));
        // establish returns a non-negative descriptor, and the config holds the one DNS server
        // that was added.
        assertTrue(adapter.establish() >= 0);
        assertEquals(Arrays.asList("10.8.0.1"), lastConfig().dnsServers);
        // the next interface's values do not change the established one; rebuilt without DNS servers
        adapter.addAddress("10.9.0.2", 32);
        assertTrue(adapter.establishNoDns() >= 0);
        assertEquals(Arrays.asList("10.8.0.2/32"), ShadowVpnServiceBuilder.getAddresses());
        assertEquals(Arrays.asList("0.0.0.0/0"), ShadowVpnServiceBuilder.getRoutes());
        assertEquals(1400, lastConfig().mtu);
        assertTrue(lastConfig().dnsServers == null || lastConfig().dnsServers.isEmpty());
        controller.destroy();
    }

    static VpnConfig lastConfig() {
        // lastConfig is a static field of the shadow builder, read by reflection.
        return ReflectionHelpers.getStaticField(ShadowVpnServiceBuilder.class, "lastConfig");
    }
}
