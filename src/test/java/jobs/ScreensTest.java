/*
 * Covers the screens opened from the main screen: smart route with its two app lists, the update
 * dialog and About, and the FAQ web page. Each test reaches the main screen through
 * ConnectTest.openMain, so registration and the continue step have already happened. Test apps are
 * installed through the shadow PackageManager before the screen lists them, and outside intents
 * are read from host.external. Web page callbacks are invoked directly on the shadow's
 * WebViewClient, because Robolectric loads no real page.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevik.supervpnfree.activity.AboutActivity;
import com.bramevik.supervpnfree.activity.FaqActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.SmartRouteActivity;
import com.caberawitvpn.bukablokirgratis.R;

import host.AppHost;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The smart route screen, about and update, and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A new host per test, closed in tearDown.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    MainActivity main() {
        return ConnectTest.openMain(host);
    }

    void drawerItem(MainActivity main, int item) {
        // Items are matched by the int the adapter stores. The click passes pos + 1 as the list
        // position and pos as the id, with a row built by getView that is not attached to the
        // list. indexOf gives -1 for an item that is not in the list.
        int pos = main.drawerAdapter.items.indexOf(item);
        main.drawerList.performItemClick(main.drawerAdapter.getView(pos, null, main.drawerList), pos + 1, pos);
        // Lets the click's queued work, such as starting a screen, run before the caller waits for
        // it.
        host.step();
    }

    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the name the app lists show, and it is what box() later matches
        // against txtName.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    static CheckBox box(ListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows currently laid out are searched, so null can mean not yet loaded; callers
            // poll with waitFor for that reason.
            if (label.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                return (CheckBox) row.findViewById(R.id.checkApp);
            }
        }
        return null;
    }

    /** Smart-route row: the check box turns smart proxy on, both pages list apps, the checked apps are kept. */
    @Test
    public void smartRouteKeepsCheckedApps() {
        install("com.whatsapp", "WhatsApp");
        install("org.example.notes", "Notes");
        MainActivity main = main();
        host.click(main.smartRouteWrapper);
        SmartRouteActivity route = host.waitForScreen(SmartRouteActivity.class, 5000);
        assertNotNull(route);
        // Smart proxy starts off; the click turns it on in settings and hides the hint view.
        assertFalse(route.smartProxyCheck.isChecked());
        host.click(route.smartProxyCheck);
        assertTrue(route.settings.isSmartProxyEnabled());
        assertEquals(View.GONE, route.hintView.getVisibility());

        ListView selected = route.pagerAdapter.fragmentA.getView().findViewById(R.id.list_app);
        ListView all = route.pagerAdapter.fragmentB.getView().findViewById(R.id.list_app);
        // page 0: the social apps (allowed by default), page 1: every app
        assertTrue(host.waitFor(() -> box(selected, "WhatsApp") != null, 5000));
        // Notes is not a social app, so the first page holds WhatsApp alone.
        assertEquals(1, selected.getAdapter().getCount());
        assertTrue(box(selected, "WhatsApp").isChecked());
        assertTrue(selected.isShown());
        assertFalse(all.isShown());
        host.click(box(selected, "WhatsApp"));
        // Unchecking on page 0 removes the package from the allowed set at once, without waiting
        // for the screen to close.
        assertFalse(route.settings.allowedApps.contains("com.whatsapp"));

        route.viewPager.setCurrentItem(1);
        assertTrue(host.waitFor(() -> all.isShown() && box(all, "Notes") != null, 5000));
        assertFalse(selected.isShown());
        // Page 1 reads the same allowed set, so WhatsApp, unchecked above, shows unchecked here
        // too.
        assertFalse(box(all, "WhatsApp").isChecked());
        assertFalse(box(all, "Notes").isChecked());
        host.click(box(all, "Notes"));
        assertTrue(route.settings.allowedApps.contains("org.example.notes"));

        // Leaving with home returns to the same main screen, after which the allowed set is stored
        // as a string joined with "@@".
        shadowOf(route).clickMenuItem(android.R.id.home);
        assertTrue(host.waitFor(() -> host.current() == main, 5000));
        String kept = main.userStore.prefs.getString("KEY_ALLOW_APPS", "");
        assertTrue(Arrays.asList(kept.split("@@")).contains("org.example.notes"));
        assertFalse(Arrays.asList(kept.split("@@")).contains("com.whatsapp"));
        // The toast and the status text report the smart route state back on the main screen.
        assertEquals("MessengerButton", ShadowToast.getTextOfLatestToast());
        assertEquals("MessengerButton_White_Small", main.smartRouteStatusText.getText().toString());
    }

    /** Update dialog and drawer "about": the server's .apk is refused, About shows the version, other URLs go to a browser. */
    @Test
    public void aboutAndUpdate() throws Exception {
        MainActivity main = main();
        assertTrue(host.waitFor(() -> main.updateDialog != null && main.updateDialog.isShowing(), 10000));
        // Confirming the update dialog makes the app fetch the server's /update.apk.
        main.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // /update.apk is not signed like the app: no installer, a toast
        assertTrue(host.waitFor(() -> "Base_V21_Theme_AppCompat_Light_Dialog".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No intent leaves the app, because the downloaded file is refused.
        assertTrue(host.external.isEmpty());

        drawerItem(main, com.facebook.R.style.Base_Widget_AppCompat_ActionMode);
        AboutActivity about = host.waitForScreen(AboutActivity.class, 5000);
        assertNotNull(about);
        // The expected text is built from the package's own version name, so the test does not fix
        // a version number.
        String name = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
        assertNotNull("the app has a version name", name);
        assertEquals("Version " + name, about.versionText.getText().toString());
        assertTrue(about.updateButton.isShown());
        assertEquals("Update to 1.1", about.updateButton.getText().toString());

        String page = "http://127.0.0.1:" + AppHost.server.port() + "/download";
        // The stored version's url is changed to a page that is not an .apk, so the button should
        // open it in a browser instead of downloading it.
        JSONObject version = new JSONObject(about.settings.prefs.getString("KEY_VERSION", null)).put("url", page);
        about.settings.prefs.edit().putString("KEY_VERSION", version.toString()).commit();
        host.click(about.updateButton);
        // This is the only outside intent in the whole test, which also confirms that the refused
        // .apk earlier produced none.
        assertEquals(1, host.external.size());
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals(page, host.external.get(0).getDataString());
    }

    /** Drawer FAQ: the server's /faq.html is loaded; the loading view goes when the page ends or fails. */
    @Test
    public void faqPage() {
        MainActivity main = main();
        drawerItem(main, com.facebook.R.style.Base_Widget_AppCompat_ActivityChooserView);
        FaqActivity faq = host.waitForScreen(FaqActivity.class, 5000);
        assertNotNull(faq);
        String url = "http://127.0.0.1:" + AppHost.server.port() + "/faq.html";
        // The FAQ loads the server's page, and the loading view stays until a callback reports the
        // end of the page.
        assertEquals(url, shadowOf(faq.webView).getLastLoadedUrl());
        assertTrue(faq.progressBar.isShown());
        // The client's callback is invoked by hand, as if the page had finished loading.
        shadowOf(faq.webView).getWebViewClient().onPageFinished(faq.webView, url);
        assertEquals(View.GONE, faq.progressBar.getVisibility());

        // A second FAQ screen is launched to test the failure path on its own fresh progress view.
        FaqActivity failed = host.launch(FaqActivity.class, new Intent(host.app, FaqActivity.class));
        assertTrue(failed.progressBar.isShown());
        // This four-argument onReceivedError is the form called here; a failed load must also hide
        // the progress view and show a toast.
        shadowOf(failed.webView).getWebViewClient().onReceivedError(failed.webView, WebViewClient.ERROR_CONNECT, "refused", url);
        assertEquals(View.GONE, failed.progressBar.getVisibility());
        assertEquals("Base_Widget_AppCompat_ActionBar_TabText", ShadowToast.getTextOfLatestToast());
    }
}
