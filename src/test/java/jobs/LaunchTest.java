package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util.DeviceInfo;

import com.bramevik.supervpnfree.activity.AutoRegisterActivity;
import com.bramevik.supervpnfree.activity.MainActivity;

import host.AppHost;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vpn.model.VpnSettings;

/** First launch and registration. Also holds the helpers of MainScreenTest. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    static SharedPreferences prefs(AppHost host) {
        return host.app.getSharedPreferences("ship_preference", Context.MODE_PRIVATE);
    }

    /** The API hosts the app tries, in place of its built list (whose fixed hosts come after a failing one). */
    @SuppressWarnings("unchecked")
    static void hosts(AppHost host, String hostPort) {
        // The list object is kept and only its contents are replaced, so the settings see the
        // change without a new instance.
        List<String> list = VpnSettings.getInstance(host.app).cachedGatewayHosts;
        list.clear();
        list.add(hostPort);
    }

    static String server() {
        return "127.0.0.1:" + AppHost.server.port();
    }

    static String closedPort() throws Exception {
        // Port 0 lets the system pick a free port. Once the socket closes nothing listens there,
        // so connections are normally refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "127.0.0.1:" + s.getLocalPort();
        }
    }

    /** Launches the app through registration to the main screen with the server's list loaded. */
    static MainActivity register(AppHost host) {
        hosts(host, server());
        host.launchApp();
        MainActivity main = host.waitForScreen(MainActivity.class, 20000);
        assertNotNull(main);
        // Visibility 0 is View.VISIBLE. Five is the number of locations the server lists.
        assertTrue(host.waitFor(() -> main.mainWrapper.getVisibility() == 0 && main.serverList.size() == 5, 20000));
        return main;
    }

    /** Ends the app's screens and starts the main screen again, as a new launch does. */
    static MainActivity restart(AppHost host) {
        host.close();
        // Starts MainActivity directly, skipping launcher and registration. The stored user and
        // prefs stay.
        return host.launch(MainActivity.class, new Intent(host.app, MainActivity.class));
    }

    @Test
    public void firstLaunchRegistersThenStoredUserGoesStraightToMain() throws Exception {
        hosts(host, server());
        // Removed first, so the last assert shows that registration wrote the server it used.
        prefs(host).edit().remove("KEY_PREFER_GW").commit();
        host.launchApp();
        assertNotNull(host.waitForScreen(MainActivity.class, 20000));
        String deviceId = DeviceInfo.buildDeviceId(host.app);
        SharedPreferences p = prefs(host);
        assertEquals(deviceId, VpnSettings.getInstance(host.app).getUser().getUsername());
        assertEquals(AppHost.server.user(deviceId).getString("password"),
                VpnSettings.getInstance(host.app).getUser().getPassword());
        assertTrue(p.getBoolean("KEY_TOP_AD", false) && p.getBoolean("KEY_NATIVE_AD", false) && p.getBoolean("KEY_FULL_AD", false));
        assertTrue(p.getString("KEY_PRODUCT_LIST", "").contains("vip_1year"));
        assertEquals(3000, p.getInt("KEY_SPLASH_TIME", 0));
        assertEquals(2000, p.getInt("KEY_CHECKING_TIME", 0));
        assertEquals(server(), p.getString("KEY_PREFER_GW", null));

        // a stored user needs no server to reach the main screen; registration would stop at its error
        host.close();
        // Nothing answers on this port, so only the stored user can bring the app to the main
        // screen.
        hosts(host, closedPort());
        host.launchApp();
        assertNotNull(host.waitForScreen(MainActivity.class, 20000));
    }

    @Test
    public void refusalShowsServerMessageAndRetryRegisters() throws Exception {
        // the server refuses a registration without a username
        hosts(host, server());
        // No I_USERNAME extra, so the server refuses, its message is shown, and no user is stored.
        AutoRegisterActivity refused = host.launch(AutoRegisterActivity.class, new Intent(host.app, AutoRegisterActivity.class));
        assertTrue(host.waitFor(() -> refused.errorView.isShown(), 20000));
        assertEquals("No username to register", refused.errorText.getText().toString());
        assertTrue(refused.retryButton.isShown());
        assertNull(VpnSettings.getInstance(host.app).getUser());

        // no answer: the fixed text; the retry registers once the server answers
        host.close();
        hosts(host, closedPort());
        AutoRegisterActivity reg = host.launch(AutoRegisterActivity.class,
                new Intent(host.app, AutoRegisterActivity.class).putExtra("I_USERNAME", "a_retry"));
        assertTrue(host.waitFor(() -> reg.errorView.isShown(), 20000));
        assertEquals("Base_Widget_AppCompat_Button_Colored", reg.errorText.getText().toString());
        // The retry uses the host list as it is now, so pointing it at the server here is enough.
        hosts(host, server());
        host.click(reg.retryButton);
        assertNotNull(host.waitForScreen(MainActivity.class, 20000));
        assertEquals("a_retry", VpnSettings.getInstance(host.app).getUser().getUsername());
        assertNotNull(AppHost.server.user("a_retry"));
    }
}
