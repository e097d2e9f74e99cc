/*
 * Robolectric unit tests for small app library parts: the device measurement collectors, the
 * object pools of FactoryPools, and TimeFormat.formatDuration. Collector tests set up the shadow
 * Android environment first, through Settings values and packages added by install, and then check
 * each measurement. Pool tests check what release does to lists and to Poolable items, and how
 * many objects a pool takes back.
 */
package rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.Pools;

import app.pool.factory.FactoryPools;
import app.pool.factory.Poolable;
import app.pool.factory.ReleaseGuard;
import app.util.TimeFormat;

import com.bramevik.supervpnfree.logic.imc.attributes.InstalledPackagesAttribute;
import com.bramevik.supervpnfree.logic.imc.attributes.SettingsAttribute;
import com.bramevik.supervpnfree.logic.imc.attributes.StringVersionAttribute;
import com.bramevik.supervpnfree.logic.imc.collectors.DeviceIdCollector;
import com.bramevik.supervpnfree.logic.imc.collectors.InstalledPackagesCollector;
import com.bramevik.supervpnfree.logic.imc.collectors.ProductInformationCollector;
import com.bramevik.supervpnfree.logic.imc.collectors.SettingsCollector;
import com.bramevik.supervpnfree.logic.imc.collectors.StringVersionCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Each test instance gets the Robolectric application, whose content resolver and package
     * manager are shadows the test can fill.
     */
    Application app = RuntimeEnvironment.getApplication();

    void install(String name, String version, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        // The package, with the given versionName and ApplicationInfo flags, is added to the
        // shadow package manager so collectors see it as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Each collector's attribute is filled from the device, or null where its code says. */
    @Test
    public void collectorsMeasureTheDevice() {
        ContentResolver cr = app.getContentResolver();
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "a1b2c3");
        // The measurement encodes the ANDROID_ID string as its bytes. Once the ID is null, the
        // collector returns no measurement at all.
        assertArrayEquals("a1b2c3".getBytes(), new DeviceIdCollector(app).getMeasurement().getEncoding());
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, null);
        assertNull(new DeviceIdCollector(app).getMeasurement());

        install("org.user.app", "1.2", 0);
        install("org.system.app", "9", ApplicationInfo.FLAG_SYSTEM);
        install("org.unversioned.app", null, 0);
        Map<String, String> packages = ((InstalledPackagesAttribute) new InstalledPackagesCollector(app).getMeasurement()).mPackages;
        assertEquals("1.2", packages.get("org.user.app"));
        assertFalse(packages.containsKey("org.system.app"));
        // Only the user app with a version is listed. The system-flagged app and the one with a
        // null version are left out.
        assertFalse(packages.containsKey("org.unversioned.app"));

        Settings.Secure.putString(cr, "imc_secure", "1");
        Settings.System.putString(cr, "imc_system", "2");
        // "IMC_Secure" is found although it was stored as "imc_secure", and the result keeps the
        // requested name. System settings are read too, and a setting that does not exist is left
        // out of the map.
        assertEquals(Map.of("IMC_Secure", "1", "imc_system", "2"), ((SettingsAttribute) new SettingsCollector(app,
                new String[] {"IMC_Secure", "imc_system", "imc_missing"}).getMeasurement()).mSettings);
        // An empty or null list of names gives a null measurement instead of an empty map.
        assertNull(new SettingsCollector(app, new String[0]).getMeasurement());
        assertNull(new SettingsCollector(app, null).getMeasurement());

        StringVersionAttribute v = (StringVersionAttribute) new StringVersionCollector().getMeasurement();
        assertEquals(Build.VERSION.RELEASE + Build.DISPLAY, v.mVersionNumber + v.mBuildNumber);
        // The encoding is four zero bytes, then a byte 7 matching the seven characters of the name
        // that follows.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 7, 'A', 'n', 'd', 'r', 'o', 'i', 'd'},
                new ProductInformationCollector().getMeasurement().getEncoding());
    }

    /**
     * Item gives the pool a ReleaseGuard to flip. The uses counter shows what the pool does not
     * reset.
     */
    static class Item implements Poolable {
        final ReleaseGuard guard = new ReleaseGuard();
        int uses;

        public ReleaseGuard getReleaseGuard() {
            return guard;
        }
    }

    /** Pools hand out, reset (lists cleared, released flag) and take back up to their size. */
    @Test
    @SuppressWarnings("unchecked")
    public void poolsHandOutResetAndTakeBack() {
        Pools.Pool lists = FactoryPools.createDefaultPool();
        List<Object> list = (List<Object>) lists.acquire();
        assertTrue(list.isEmpty());
        list.add("x");
        // Releasing a list clears it, and the next acquire returns that same instance.
        assertTrue(lists.release(list));
        assertTrue(list.isEmpty());
        assertSame(list, lists.acquire());
        for (int i = 0; i < 20; i++) {
            // The pool is empty after the acquire above, so 20 releases are taken and the 21st is
            // refused: the default pool holds 20.
            assertTrue(lists.release(new ArrayList<>()));
        }
        assertFalse(lists.release(new ArrayList<>()));

        // The pool size is 1, and Item::new makes a new item whenever the pool is empty.
        Pools.Pool items = FactoryPools.createSimplePool(1, Item::new);
        Item item = (Item) items.acquire();
        item.guard.throwIfReleased();
        item.uses = 3;
        assertTrue(items.release(item));
        // After release the guard throws IllegalStateException. The next acquire resets it but
        // keeps the item's own fields, so uses is still 3.
        assertThrows(IllegalStateException.class, item.guard::throwIfReleased);
        assertSame(item, items.acquire());
        item.guard.throwIfReleased();
        assertEquals(3, item.uses);
        // The only pooled item is already out, so acquire makes a new one.
        assertNotSame(item, items.acquire());
    }

    /** Zero-padded hh:mm:ss; whole days go into the template. */
    @Test
    public void durations() {
        // 3669 seconds is 1 h 1 min 9 s, giving "01:01:09". Under a day the template is not used.
        assertEquals("01:01:09", TimeFormat.formatDuration(3669, "%s d %s"));
        // 2 days, 10 h, 5 min and 9 s: the template's first %s gets the 2 days and the second gets
        // "10:05:09".
        assertEquals("2 d 10:05:09", TimeFormat.formatDuration(2 * 86400 + 10 * 3600 + 5 * 60 + 9, "%s d %s"));
    }
}
