package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService.ErrorState;
import com.bramevik.supervpnfree.logic.VpnStateService.State;

import host.AppHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vpn.model.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Launch, register, reach the main screen and tap "continue" as a person does. */
    static MainActivity openMain(AppHost host) {
        host.launchApp();
        MainActivity main = host.waitForScreen(MainActivity.class, 20000);
        assertTrue(host.waitFor(() -> main.checkingContinueButton.isShown(), 20000));
        host.click(main.checkingContinueButton);
        return main;
    }

    /** The service intent the main screen sends to connect to a location. */
    static void connect(AppHost host, String location) {
        // This is the main screen's own intent with no tap, so any location string can be tried,
        // even unknown ones.
        host.app.startService(new Intent(host.app, CharonVpnService.class).putExtra(CharonVpnService.KEY_LOCATION, location));
    }

    static boolean waitState(AppHost host, State state) {
        // Waits up to 20 seconds for exactly this state.
        return host.waitFor(() -> host.stateService.getState() == state, 20000);
    }

    /** Connection logs sent since index from: "status errorCode errorGroup last ip", sorted (each goes on its own thread). */
    static List<String> logs(AppHost host, int from, int count) {
        List<JSONObject> all = AppHost.server.connectionLogs();
        // Waits until at least from + count logs exist. Any later ones are returned too.
        assertTrue(host.waitFor(() -> all.size() >= from + count, 20000));
        List<String> out = new ArrayList<>();
        for (JSONObject l : all.subList(from, all.size())) {
            // A missing field gives an empty string, so a log without an ip ends in a space.
            out.add(String.join(" ", l.optString("status"), l.optString("errorCode"), l.optString("errorGroup"), l.optString("last"), l.optString("ip")));
        }
        // Sorting makes the result independent of which thread's log arrived first.
        Collections.sort(out);
        return out;
    }

    /** The gateways the service hands the state service, in order. */
    static List<String> triedGateways(AppHost host) {
        List<String> tried = new ArrayList<>();
        // Runs on every state update. A gateway is added only when it differs from the last one,
        // so repeated updates for one profile count once. The list keeps filling after this
        // returns.
        host.stateService.registerListener(() -> {
            String gw = host.stateService.mProfile == null ? null : host.stateService.mProfile.getGateway();
            if (gw != null && (tried.isEmpty() || !gw.equals(tried.get(tried.size() - 1)))) {
                tried.add(gw);
            }
        });
        return tried;
    }

    /** A location of the server stand-in's data, as the server keeps it. */
    static JSONObject location(int index) throws Exception {
        // Reads the server's private data by reflection. Changes to it are served from then on, so
        // callers put them back in finally.
        return ((JSONObject) ReflectionHelpers.getField(AppHost.server, "data")).getJSONArray("locations").getJSONObject(index);
    }

    /** Idle threads of fixed pools as Executors names them: the gateway pings' pool (the server's own pool waits elsewhere). */
    static long idlePoolThreads() {
        // Idle workers of such a pool block in LinkedBlockingQueue.take, so a live pool shows here
        // even with no work.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("pool-")
                && Arrays.toString(e.getValue()).contains("LinkedBlockingQueue.take")).count();
    }

    static String buttonText(MainActivity main) {
        return ((Button) main.connectButton).getText().toString();
    }

    /** Launch, reach the main screen, tap connect, then disconnect; a relay-only location still connects after it. */
    @Test
    public void connectThenDisconnect() throws Exception {
        MainActivity main = openMain(host);
        // Counted before connecting, so the later compare sees only threads the connection added.
        long pools = idlePoolThreads();
        host.click((View) main.connectButton);
        assertTrue(waitState(host, State.CONNECTED));
        assertEquals("Disconnect", buttonText(main));
        // the pings' threads end with them
        assertTrue(host.waitFor(() -> idlePoolThreads() == pools, 5000));
        // the stand-in's acquire reply has no message of its own
        assertFalse(ShadowToast.showedToast("Error happens"));
        host.click((View) main.connectButton);
        assertTrue(waitState(host, State.DISABLED));
        // after that disconnect, a location with relays only: the first relay connects
        JSONObject us = location(0);
        JSONArray gateways = us.getJSONArray("gateways");
        // With no gateways the location has relays only. The old array goes back in finally for
        // the other tests.
        us.put("gateways", new JSONArray());
        try {
            connect(host, "us");
            assertTrue(waitState(host, State.CONNECTED));
        } finally {
            us.put("gateways", gateways);
        }
        // the closed main screen no longer hears the state service
        host.close();
        assertFalse(host.stateService.mListeners.contains(main.vpnStateListener));
    }

    /** Acquire refusals -15, other, no gateways and -11 end in their error states, dialogs and reports. */
    @Test
    public void serverRefusalsEndInTheirErrorStates() throws Exception {
        openMain(host);
        int from = AppHost.server.connectionLogs().size();
        // -15: a VIP-only location for a free user asks for a purchase; not reported as an end
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        connect(host, "uk");
        assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000));
        AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(purchase.isShowing());
        assertEquals("Base_TextAppearance_AppCompat_Widget_PopupMenu_Large", shadowOf(purchase).getTitle().toString());
        assertTrue(ShadowToast.showedToast("This location is for VIP users"));
        purchase.dismiss();
        assertTrue(waitState(host, State.DISABLED));
        // any other refusal
        connect(host, "xx");
        // Waits for the first log since from; the "uk" refusal adds none.
        logs(host, from, 1);
        assertEquals(ErrorState.ACQUIRE_FAIL, host.stateService.getErrorState());
        assertTrue(ShadowToast.showedToast("Unknown location xx"));
        // neither gateways nor relays: "nl" (no relay) of the stand-in's data, its gateways taken away
        JSONObject nl = location(4);
        JSONArray gateways = nl.getJSONArray("gateways");
        nl.put("gateways", new JSONArray());
        try {
            connect(host, "nl");
            logs(host, from, 2);
        } finally {
            nl.put("gateways", gateways);
        }
        assertTrue(ShadowToast.showedToast("Platform_Widget_AppCompat_Spinner"));
        // -11: the user's VIP time has run out
        JSONObject user = AppHost.server.user(VpnSettings.getInstance(host.app).getUser().getUsername());
        // A VIP user whose end second is 1, for the run-out refusal.
        user.put("vipType", 1).put("vipEndSec", 1);
        try {
            connect(host, "us");
            // Sorted logs of the three reported attempts since from: "xx", "nl" and "us".
            assertEquals(Arrays.asList("1 6 other true ", "1 6 other true ", "1 7 other true "), logs(host, from, 3));
            assertTrue(ShadowToast.showedToast("Your VIP time has run out"));
            assertTrue(waitState(host, State.DISABLED));
            // the VIP-expired dialog
            assertNotSame(purchase, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            // Put back to free even when an assert fails, since every test of the JVM shares this
            // user.
            user.put("vipType", 0).put("vipEndSec", 0);
        }
    }

    /** After an error, the connect button with a good location: the new attempt connects and stays. */
    @Test
    public void newAttemptAfterAnErrorConnectsAndStays() throws Exception {
        MainActivity main = openMain(host);
        connect(host, "xx");
        assertTrue(host.waitFor(() -> "Retry".equals(buttonText(main)) && host.stateService.getState() == State.DISABLED, 20000));
        List<ErrorState> errors = new ArrayList<>();
        // Registered only after the error, so it hears the new attempt's updates alone.
        host.stateService.registerListener(() -> errors.add(host.stateService.getErrorState()));
        host.click((View) main.connectButton);
        assertTrue(waitState(host, State.CONNECTED));
        // Stays connected for 3 seconds: this wait must time out.
        assertFalse(host.waitFor(() -> host.stateService.getState() != State.CONNECTED, 3000));
        assertEquals("Disconnect", buttonText(main));
        // no update of the new attempt shows the old error
        assertEquals(Collections.singleton(ErrorState.NO_ERROR), new HashSet<>(errors));
    }

    /** The engine cannot build the TUN device: main, second, first relay, then the error with its log line. */
    @Test
    public void engineFailureTriesMainSecondRelayThenEnds() throws Exception {
        MainActivity main = openMain(host);
        // A directory at this path makes building the TUN device fail.
        File tun = new File(host.app.getCacheDir(), "tun-" + host.app.getString(com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse));
        // Removes a leftover from an earlier run, so mkdirs returns true.
        tun.delete();
        assertTrue(tun.mkdirs());
        int from = AppHost.server.connectionLogs().size();
        List<String> tried = triedGateways(host);
        host.click((View) main.connectButton);
        assertTrue(host.waitFor(() -> host.stateService.getErrorState() == ErrorState.GENERIC_ERROR, 20000));
        assertEquals(3, tried.size());
        // The two main gateways may be tried in either order; the relay comes third.
        assertTrue(tried.subList(0, 2).containsAll(Arrays.asList("127.0.0.11", "127.0.0.12")));
        assertEquals("127.0.0.91", tried.get(2));
        assertEquals(Arrays.asList("1 5 main false 127.0.0.11", "1 5 main false 127.0.0.12", "1 5 relay true 127.0.0.91"), logs(host, from, 3));
        assertTrue(waitState(host, State.DISABLED));
        assertTrue(new String(Files.readAllBytes(new File(CharonVpnService.getLogFile(host.app)).toPath())).contains("failed to build TUN device"));
        assertTrue(ShadowToast.showedToast("RtlOverlay_DialogWindowTitle_AppCompat"));
        tun.delete();
    }
}
