/*
 * Robolectric tests that check how VpnSettings, UserVo, GatewayVo, LocationVo and DeviceInfo
 * behave against the app's shared preferences. Tests often write preference keys directly through
 * settings.prefs and then read results back through the public methods. Because of that, key names
 * such as KEY_API_GATEWAY, KEY_PREFER_GW and KEY_DEVICE_ID are part of what is checked. Each test
 * gets its own VpnSettings because setUp clears the static singleton first.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import app.util.CryptoUtil;
import app.util.DeviceInfo;

import com.bramevik.supervpnfree.model.GatewayVo;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import vpn.model.LocationVo;
import vpn.model.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app = RuntimeEnvironment.getApplication();
    VpnSettings settings;

    @Before
    public void setUp() {
        // Clearing the static singleton makes getInstance build a new object for this test's
        // application; without it, a VpnSettings left by an earlier test would be reused.
        VpnSettings.instance = null;
        settings = VpnSettings.getInstance(app);
    }

    /** API gateways in order, no repeats; hosts: preferred, 7 fixed, API gateways, host names. */
    @Test
    public void gatewayHostOrder() {
        // The stored list is semicolon-separated, and the empty entry between the two separators
        // does not appear in getApiGateways below.
        settings.prefs.edit().putString("KEY_API_GATEWAY", "127.0.0.2:80;;127.0.0.3:80").commit();
        // Trace: the stored list is [.2, .3]; adding [.3, .4] keeps .3 once and appends .4, giving
        // [.2, .3, .4]; removing .2 leaves [.3, .4] in that order.
        settings.addApiGateways(Arrays.asList("127.0.0.3:80", "127.0.0.4:80"));
        settings.removeApiGateways(Arrays.asList("127.0.0.2:80"));
        assertEquals(Arrays.asList("127.0.0.3:80", "127.0.0.4:80"), settings.getApiGateways());

        List<String> plain = settings.getGatewayHosts();
        // The first seven hosts are fixed addresses starting with 203.0.113., and a distinct count
        // of 7 shows no two are the same.
        assertEquals(7, plain.subList(0, 7).stream().filter(h -> h.startsWith("203.0.113.")).distinct().count());
        // After the fixed ones come the API gateways in stored order, then four host names.
        assertEquals(Arrays.asList("127.0.0.3:80", "127.0.0.4:80", "host1.example", "host2.example",
                "host3.example", "host4.example"), plain.subList(7, plain.size()));

        // A new instance again, as in setUp, so a new object reads the preferred gateway.
        VpnSettings.instance = null;
        settings = VpnSettings.getInstance(app);
        settings.prefs.edit().putString("KEY_PREFER_GW", "127.0.0.1:8080").commit();
        List<String> hosts = settings.getGatewayHosts();
        assertEquals("127.0.0.1:8080", hosts.get(0));
        // With a preferred gateway the list has 14 entries: index 0 is the preferred one, and
        // indices 1 to 13 hold the same 13 hosts as before. They are compared only as a set, so
        // the fixed ones may come in another order.
        assertEquals(new HashSet<>(plain), new HashSet<>(hosts.subList(1, 14)));
        // The tail keeps its order: plain entries 7 to 12 (two gateways, four names) are now hosts
        // 8 to 13, one place later.
        assertEquals(plain.subList(7, 13), hosts.subList(8, 14));
    }

    /**
     * Builds a LocationVo with only the code and the name set, the two fields the equality and
     * choice checks use.
     */
    static LocationVo location(String code, String name) {
        LocationVo l = new LocationVo();
        l.location = code;
        l.name = name;
        return l;
    }

    /** Equal by code alone; the choice: stored one if offered, else the first, else none. */
    @Test
    public void locationChoice() {
        LocationVo us = location("us", "United States");
        LocationVo jp = location("jp", "Japan");
        // Equal although the names differ, because equality compares the code only.
        assertEquals(jp, location("jp", "Other"));
        assertNotEquals(us, jp);
        // Two locations with null codes are not equal, so a null code does not match even an
        // identical copy.
        assertNotEquals(location(null, "a"), location(null, "a"));

        // An empty offer yields null and stores no current location.
        assertNull(settings.chooseLocation(new ArrayList<>()));
        assertNull(settings.getCurrentLocation());
        // Nothing is stored yet, so the first offered object itself is returned and its code is
        // saved as current.
        assertSame(us, settings.chooseLocation(Arrays.asList(us, jp)));
        assertEquals("us", settings.getCurrentLocation());
        // Saves a jp location with another name. The choice then returns the offered jp object,
        // matched by code, not the saved one.
        settings.saveCurrentLocation(location("jp", "Other"));
        assertSame(jp, settings.chooseLocation(Arrays.asList(us, jp)));
        // The stored name is the chosen object's, so choosing replaced the saved name Other with
        // Japan.
        assertEquals("Japan", settings.prefs.getString("KEY_CURRENT_LOCATION_NAME", null));
    }

    /** The sign-in pair is active only when both parts are present; VIP time runs from vipEndSec. */
    @Test
    public void userCredentialsAndVipTime() throws Exception {
        // org.json's lenient parser accepts the unquoted keys and values. signInPassword is empty,
        // so the sign-in pair is incomplete.
        UserVo u = new UserVo(new JSONObject("{username:a,password:pw,signInUsername:me,signInPassword:''}"));
        // An empty sign-in password counts as absent, so the plain username and password are used.
        assertEquals("a", u.getActiveUsername());
        assertEquals("pw", u.getActivePassword());
        u.signInPassword = "spw";
        assertEquals("me", u.getActiveUsername());
        assertEquals("spw", u.getActivePassword());
        // A null sign-in username likewise falls back to the plain pair.
        u.signInUsername = null;
        assertEquals("a", u.getActiveUsername());
        assertEquals("pw", u.getActivePassword());

        long now = System.currentTimeMillis() / 1000;
        // vipRemainSec is set to an unrelated value to show it is not used. The result is
        // vipEndSec minus now, 100 here, with 2 seconds of slack for the clock moving between
        // reads.
        u.vipRemainSec = 5000;
        u.vipEndSec = now + 100;
        assertTrue(Math.abs(u.getVipRemainSeconds() - 100) <= 2);
        u.vipEndSec = now - 10;
        // An end time in the past gives 0, not a negative count.
        assertEquals(0, u.getVipRemainSeconds());
        // the header's end time is UTC on a device in another zone (the tests run in Asia/Tokyo)
        u.vipEndSec = 90;
        // 90 seconds after the epoch formats as 00:01:30, so vipEndSec is in seconds, not
        // milliseconds.
        assertEquals("1970-01-01 00:01:30", u.getVipEndTime());
    }

    /** A gateway comes back from a parcel field by field, a missing port too. */
    @Test
    public void gatewayParcel() throws Exception {
        Parcel parcel = Parcel.obtain();
        new GatewayVo(new JSONObject("{ip:'127.0.0.11',location:us,cert:c}")).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began; without this, createFromParcel
        // would read from the end of the data.
        parcel.setDataPosition(0);
        GatewayVo back = (GatewayVo) GatewayVo.CREATOR.createFromParcel(parcel);
        // The JSON had no port, and it comes back as null.
        assertEquals(Arrays.asList("127.0.0.11", "us", "c", null), Arrays.asList(back.ip, back.location, back.cert, back.port));
    }

    /** A known-bad IMSI mixes a stored random id into the device id. */
    @Test
    public void deviceIdWithKnownBadImsi() {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setDeviceId("350000000000001");
        phone.setSubscriberId("310260000000001");
        DeviceInfo.buildDeviceId(app);
        // With this subscriber id no random id is stored.
        assertNull(settings.prefs.getString("KEY_DEVICE_ID", null));

        phone.setSubscriberId("000000000000000");
        // With this subscriber id the build stores a random id under KEY_DEVICE_ID.
        String bad = DeviceInfo.buildDeviceId(app);
        String guid = settings.prefs.getString("KEY_DEVICE_ID", null);
        String hardware = DeviceInfo.getSerial() + DeviceInfo.getManufacturer() + DeviceInfo.getModel() + "350000000000001";
        // The expected id is the device prefix, an underscore, then the MD5 hex of serial +
        // manufacturer + model + device id + subscriber id + stored random id.
        assertEquals(DeviceInfo.getDevicePrefix(app) + "_" + CryptoUtil.md5Hex(hardware + "000000000000000" + guid), bad);
        // A second build reuses the stored random id, so the result does not change.
        assertEquals(bad, DeviceInfo.buildDeviceId(app));
        settings.prefs.edit().remove("KEY_DEVICE_ID").commit();
        // Once the stored id is removed, the next build draws a new random id, so the result
        // changes.
        assertNotEquals(bad, DeviceInfo.buildDeviceId(app));
    }
}
