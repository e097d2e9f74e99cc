/*
 * Drives the main screen on Robolectric through AppHost. Each test registers, or reuses a stored
 * user, through LaunchTest's helpers, then checks how the screen reacts to server data, cached
 * preferences and user input. Many tests edit the "ship_preference" preferences and call
 * restart(), so the next MainActivity reads the changed values the way a new launch would. Outside
 * intents are read from host.external, and asynchronous results are awaited with host.waitFor
 * timeouts rather than fixed sleeps. setUp builds a fresh host and tearDown closes it, so no
 * screen or dialog carries from one test to the next.
 */
package jobs;

import static jobs.LaunchTest.closedPort;
import static jobs.LaunchTest.hosts;
import static jobs.LaunchTest.prefs;
import static jobs.LaunchTest.register;
import static jobs.LaunchTest.restart;
import static jobs.LaunchTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.FlagResources;

import com.bramevik.supervpnfree.activity.AboutActivity;
import com.bramevik.supervpnfree.activity.AutoRegisterActivity;
import com.bramevik.supervpnfree.activity.FaqActivity;
import com.bramevik.supervpnfree.activity.LocationActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.SmartRouteActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;
import com.caberawitvpn.bukablokirgratis.R;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import vpn.model.VpnSettings;

/** The main screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Replaced in every setUp, so helpers that take a host work on the current test's app only.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
        // This list is reached through the class rather than the host, so it outlives host.close()
        // and is emptied here to keep one test's purchase out of the next.
        b.a.a.a.k.purchases.clear();
    }

    /**
     * Throws ClassCastException for a view that is not a TextView, which fails the test at the
     * lookup rather than at a later comparison.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The dialog must already be built: a null dialog throws, which is why callers first get past
     * the assertNull checks for the cases where no dialog is expected.
     */
    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Ticks the dialog's "don't show again" box. */
    static void dontShowAgain(AlertDialog dialog) {
        ((CheckBox) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).performClick();
    }

    /**
     * Only free users see the continue step, so this fails after 20 seconds for a VIP user (see
     * vipUserGetsCountdownAndNoAds).
     */
    void pastChecking(MainActivity main) {
        assertTrue(host.waitFor(() -> main.checkingContinueButton.isShown(), 20000));
        host.click(main.checkingContinueButton);
    }

    @Test
    public void mainScreenShowsListNoticeVersionAndFreeStatus() {
        MainActivity main = register(host);
        assertEquals("United States", text(main.countryText));
        // assertSame checks identity, so this holds only if getFlagDrawable hands back the same
        // Drawable instance for "us" each time.
        assertSame(FlagResources.getFlagDrawable("us"), main.actionFlagImage.getDrawable());
        assertEquals(0, main.noticeWrapper.getVisibility());
        assertEquals("Local test server: every gateway is on 127.0.0.x", text(main.noticeText));
        CharSequence title = main.getActionBar().getTitle();
        assertEquals("Base_TextAppearance_AppCompat_Subhead_Inverse", title.toString());
        // Exactly one ForegroundColorSpan must cover the title; a second span or a plain String
        // title fails here.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length);
        // The update dialog opens on its own after registration, and its title carries the version
        // "1.1" that About later offers in ScreensTest.
        assertTrue(main.updateDialog.isShowing());
        assertEquals("Base_Widget_AppCompat_CompoundButton_CheckBox 1.1", shadowOf(main.updateDialog).getTitle().toString());
        assertEquals("Bug fixes", shadowOf(main.updateDialog).getMessage().toString());
        // These two texts are what a free user sees; compare the VIP values asserted in
        // vipUserGetsCountdownAndNoAds.
        assertEquals("RtlOverlay_Widget_AppCompat_PopupMenuItem", text(main.vipStatusText));
        assertEquals("RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow", text(main.vipTimerText));
    }

    @Test
    public void failedLoadKeepsCacheOrShowsRetryThatReloads() throws Exception {
        register(host);
        // From here on every API call fails, so whatever the restarted screen shows has to come
        // from preferences written by register().
        hosts(host, closedPort());
        // The cached list is still present, so the screen shows five locations and the main view
        // without waiting on the network.
        MainActivity cached = restart(host);
        assertEquals(5, cached.serverList.size());
        assertEquals("United States", text(cached.countryText));
        assertEquals(0, cached.mainWrapper.getVisibility());

        // With both the cached list and the chosen location removed, the next launch has nothing
        // to fall back on and must show the retry view.
        prefs(host).edit().remove("KEY_LOCATION_LIST").remove("KEY_CURRENT_LOCATION").commit();
        MainActivity main = restart(host);
        // The failed load completes asynchronously, so the test waits for the retry view instead
        // of checking it right away.
        assertTrue(host.waitFor(() -> main.retryWrapper.getVisibility() == 0, 20000));
        assertEquals(View.GONE, main.mainWrapper.getVisibility());
        assertTrue(main.serverList.isEmpty());
        // The host is pointed back at the server before the click, so the retry's request can
        // succeed.
        hosts(host, server());
        host.click(main.findViewById(R.id.btn_retry));
        // The same activity instance reloads in place; a success must both show the list and hide
        // the retry view.
        assertTrue(host.waitFor(() -> main.mainWrapper.getVisibility() == 0 && main.serverList.size() == 5, 20000));
        assertEquals(View.GONE, main.retryWrapper.getVisibility());
    }

    /**
     * A VIP user (from a purchase the test hands billing) gets the countdown, no ads and no continue step.
     * Its own username keeps the device's user free for the other tests.
     */
    @Test
    public void vipUserGetsCountdownAndNoAds() throws Exception {
        hosts(host, server());
        host.launch(AutoRegisterActivity.class, new Intent(host.app, AutoRegisterActivity.class).putExtra("I_USERNAME", "a_vip"));
        MainActivity free = host.waitForScreen(MainActivity.class, 20000);
        assertTrue(host.waitFor(() -> free.serverList.size() == 5, 20000));
        // The nanoTime suffix gives each run a different purchase token.
        b.a.a.a.k.addPurchase(new b.a.a.a.n("{\"orderId\":\"o1\",\"productId\":\"vip_1month\",\"purchaseToken\":\"t" + System.nanoTime() + "\"}"));
        // Tapping this header text makes the screen act on the purchase handed in above; the wait
        // then confirms that the stored user became VIP type 1.
        host.click(free.headerRecoverText);
        assertTrue(host.waitFor(() -> VpnSettings.getInstance(host.app).getUser().getVipType() == 1, 20000));
        // All three ad flags are forced on, so missing ads below come from VIP status alone and
        // not from the flags.
        prefs(host).edit().putBoolean("KEY_TOP_AD", true).putBoolean("KEY_NATIVE_AD", true).putBoolean("KEY_FULL_AD", true).commit();
        MainActivity main = restart(host);
        assertNull(main.bannerAdView);
        // A loadStartTime of 0 means the manager never started a load.
        assertEquals(0, main.nativeAdManager.loadStartTime);
        assertEquals(0, main.fullAdManager.loadStartTime);
        assertEquals("RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup", text(main.vipStatusText));
        String left = text(main.vipTimerText);
        // The pattern allows either 29 or 30 before an hh:mm:ss clock; the failure message shows
        // the actual text.
        assertTrue(left, left.matches("Platform_V25_AppCompat (29|30) \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(host.waitFor(() -> main.connectWrapper.isShown(), 20000));
        // A VIP user skips the checking step, so the connect controls appear and the continue view
        // stays hidden.
        assertFalse(main.checkingContinueView.isShown());
        // A change in the text within five seconds proves that the countdown is live rather than
        // drawn once.
        assertTrue(host.waitFor(() -> !left.equals(text(main.vipTimerText)), 5000));
    }

    @Test
    public void adsOnlyWhenFlagsAllowAndPollsGoOnWithoutAds() {
        MainActivity main = register(host);
        // With the flags from registration on, the banner is added as the first child of the top
        // wrapper, and both managers have started loading.
        assertSame(main.bannerAdView, main.topAdWrapper.getChildAt(0));
        assertTrue(main.nativeAdManager.loadStartTime > 0);
        assertTrue(main.fullAdManager.loadStartTime > 0);
        pastChecking(main);

        // Turning all flags off and relaunching must stop every ad path, while the checking step
        // still leads to its continue button.
        prefs(host).edit().putBoolean("KEY_TOP_AD", false).putBoolean("KEY_NATIVE_AD", false).putBoolean("KEY_FULL_AD", false).commit();
        MainActivity noAds = restart(host);
        assertNull(noAds.bannerAdView);
        assertEquals(0, noAds.topAdWrapper.getChildCount());
        assertEquals(0, noAds.nativeAdManager.loadStartTime);
        assertFalse(noAds.fullAdManager.loading || noAds.fullAdManager.loaded);
        assertTrue(host.waitFor(() -> noAds.checkingContinueButton.isShown(), 20000));
    }

    @Test
    public void chooseLocationOnlyWhileDisconnected() {
        MainActivity main = register(host);
        pastChecking(main);
        // Opening the location list is allowed here only because the screen is disconnected; the
        // same menu item is refused further down.
        shadowOf(main).clickMenuItem(R.id.menu_flag);
        LocationActivity locations = host.waitForScreen(LocationActivity.class, 5000);
        assertNotNull(locations);
        ListView list = locations.listView;
        assertEquals(5, list.getChildCount());
        View japan = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.itemWrap);
            String name = text(row.findViewById(R.id.textName));
            int check = shadowOf(((ImageView) row.findViewById(R.id.imgCheck)).getDrawable()).getCreatedFromResId();
            // For each row, the checked drawable must appear exactly when the row is the current
            // location, United States, and nowhere else.
            assertEquals(name.equals("United States"), check == R.drawable.location_item_check_checked);
            japan = name.equals("Japan") ? row : japan;
        }
        host.click(japan);
        // Picking a row finishes the list and returns to the same MainActivity instance, not a new
        // one.
        assertSame(main, host.waitForScreen(MainActivity.class, 5000));
        assertEquals("jp", prefs(host).getString("KEY_CURRENT_LOCATION", null));
        assertEquals("Japan", text(main.countryText));
        assertSame(FlagResources.getFlagDrawable("jp"), main.actionFlagImage.getDrawable());

        host.click((View) main.connectButton);
        assertTrue(host.waitFor(() -> host.stateService.getState() == VpnStateService.State.CONNECTED, 20000));
        // While connected, the flag menu shows a toast instead of opening the list; host.step lets
        // the queued toast run.
        shadowOf(main).clickMenuItem(R.id.menu_flag);
        host.step();
        assertEquals("Base_V21_Theme_AppCompat_Light", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts here means the next assertion can only pass on a toast from the
        // location wrapper tap.
        ShadowToast.reset();
        host.click(main.selectLocationWrapper);
        assertEquals("Base_V21_Theme_AppCompat_Light", ShadowToast.getTextOfLatestToast());
        assertSame(main, host.current());
        // Disconnecting at the end leaves the state service DISABLED for the teardown.
        host.click((View) main.connectButton);
        assertTrue(host.waitFor(() -> host.stateService.getState() == VpnStateService.State.DISABLED, 20000));
    }

    @Test
    public void rateAndShareOnEveryFifthLaunchUpToSixty() {
        register(host);
        // Each restart counts as one launch. Here 64 becomes 65, a multiple of five but above
        // sixty, so no rate dialog appears.
        prefs(host).edit().putInt("KEY_RUN_COUNT", 64).commit();
        assertNull(restart(host).rateDialog);
        // Here 3 becomes 4 on this restart, so there is no dialog, and the next restart makes it
        // 5, which shows the dialog.
        prefs(host).edit().putInt("KEY_RUN_COUNT", 3).commit();
        assertNull(restart(host).rateDialog);
        MainActivity fifth = restart(host);
        press(fifth.rateDialog);
        host.step();
        // host.external records intents meant for other apps; the last one is the store page
        // opened by the rate button.
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals("market://details?id=" + host.app.getPackageName(), store.getDataString());
        assertTrue(prefs(host).getBoolean("KEY_RATED", false));

        // rated: the smart-route offer comes next, and share once smart route is on
        prefs(host).edit().putInt("KEY_RUN_COUNT", 9).commit();
        // 9 becomes 10. The user has already rated, so the smart-route offer shows in place of the
        // rate dialog.
        MainActivity tenth = restart(host);
        assertNull(tenth.rateDialog);
        assertTrue(tenth.optionDialog.isShowing());
        // 59 becomes 60, the highest launch that still prompts, and with smart route on, the share
        // dialog is what appears.
        prefs(host).edit().putInt("KEY_RUN_COUNT", 59).putBoolean("KEY_SMART_PROXY_ENABLE", true).commit();
        MainActivity sixtieth = restart(host);
        press(sixtieth.shareDialog);
        host.step();
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, so the text is read from its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Base_Widget_AppCompat_Toolbar_Button_Navigation", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(prefs(host).getBoolean("KEY_SHARED", false));
    }

    @Test
    public void vendorsGetAutoStartPromptOthersBatteryPromptDontShowAgainKept() {
        MainActivity main = register(host);
        // The default manufacturer gets the battery prompt, not the vendor auto-start prompt.
        assertNull(main.vendorSettingsDialog);
        press(main.batterySaveDialog);
        host.step();
        Intent battery = host.external.get(host.external.size() - 1);
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.getAction());
        assertEquals("package:" + host.app.getPackageName(), battery.getDataString());
        PowerManager pm = host.app.getSystemService(PowerManager.class);
        // Once the app is exempt from battery optimization, the next launch has no reason to ask
        // and leaves the dialog null.
        shadowOf(pm).setIgnoringBatteryOptimizations(host.app.getPackageName(), true);
        assertNull(restart(host).batterySaveDialog);
        shadowOf(pm).setIgnoringBatteryOptimizations(host.app.getPackageName(), false);
        main = restart(host);
        // Ticking the box both closes the dialog and is stored, so the restart after it shows no
        // battery dialog even though the app is still not exempt.
        dontShowAgain(main.batterySaveDialog);
        assertFalse(main.batterySaveDialog.isShowing());
        assertNull(restart(host).batterySaveDialog);

        // On a Xiaomi device the vendor auto-start prompt replaces the battery prompt, and its
        // button opens the vendor's own settings activity.
        ShadowBuild.setManufacturer("Xiaomi");
        main = restart(host);
        assertNull(main.batterySaveDialog);
        assertEquals("RtlUnderlay_Widget_AppCompat_ActionButton_Overflow Base_TextAppearance_AppCompat_Subhead_Inverse",
                shadowOf(main.vendorSettingsDialog).getMessage().toString());
        press(main.vendorSettingsDialog);
        host.step();
        assertEquals("com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity",
                host.external.get(host.external.size() - 1).getComponent().getClassName());
        main = restart(host);
        // The vendor dialog keeps its own "don't show again" choice, separate from the battery
        // dialog's.
        dontShowAgain(main.vendorSettingsDialog);
        assertFalse(main.vendorSettingsDialog.isShowing());
        assertNull(restart(host).vendorSettingsDialog);
    }

    static View drawerRow(AppHost host, MainActivity main, String label) {
        // Runs queued work first, so the drawer's rows are laid out before they are searched.
        host.step();
        for (int i = 0; i < main.drawerList.getChildCount(); i++) {
            View row = main.drawerList.getChildAt(i);
            TextView t = row.findViewById(R.id.textMenu);
            // Rows without a textMenu view are skipped; when no label matches, the method returns
            // null.
            if (t != null && t.getText().toString().equals(label)) {
                return row;
            }
        }
        return null;
    }

    static void openItem(AppHost host, MainActivity main, String label) {
        View row = drawerRow(host, main, label);
        // The position comes from the list itself for the found row, so it stays correct whatever
        // rows sit above the items.
        main.drawerList.performItemClick(row, main.drawerList.getPositionForView(row), 0);
        host.step();
    }

    @Test
    public void drawerOpensClosesAndItemsOpenTheirScreens() {
        MainActivity main = register(host);
        pastChecking(main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.drawerList.isShown());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(main.drawerList.isShown());
        shadowOf(main).clickMenuItem(android.R.id.home);
        // With the drawer open, back closes the drawer and does not finish the activity.
        main.onBackPressed();
        assertFalse(main.drawerList.isShown());
        assertFalse(main.isFinishing());
        // The drawer is reopened so that its rows are visible for the label checks below.
        shadowOf(main).clickMenuItem(android.R.id.home);

        String[] labels = {"Button_Borderless", "Button", "AutoCompleteTextView", "ActivityChooserView", "ActionMode", "Button_Borderless_Colored"};
        for (int i = 0; i < labels.length; i++) {
            // Each full label is written back into the array, so the openItem calls further down
            // use the complete texts.
            String label = labels[i] = "Base_Widget_AppCompat_" + labels[i];
            View row = drawerRow(host, main, label);
            assertNotNull(label, row);
            assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
            // the update from the server marks "about"
            assertEquals(label.equals("Base_Widget_AppCompat_ActionMode"), row.findViewById(R.id.imgDot).isShown());
        }
        // Opening the first row leads to the smart-route screen; finishing it returns to the same
        // main screen with a toast.
        openItem(host, main, labels[0]);
        SmartRouteActivity smartRoute = host.waitForScreen(SmartRouteActivity.class, 5000);
        assertNotNull(smartRoute);
        smartRoute.finish();
        assertSame(main, host.waitForScreen(MainActivity.class, 5000));
        assertEquals("MessengerButton", ShadowToast.getTextOfLatestToast());
        openItem(host, main, labels[1]);
        assertTrue(main.shareDialog.isShowing());
        openItem(host, main, labels[2]);
        assertTrue(main.rateDialog.isShowing());
        // The FAQ screen is finished before About is opened, so About is the screen being waited
        // for.
        openItem(host, main, labels[3]);
        FaqActivity faq = host.waitForScreen(FaqActivity.class, 5000);
        assertNotNull(faq);
        faq.finish();
        host.waitForScreen(MainActivity.class, 5000);
        openItem(host, main, labels[4]);
        assertNotNull(host.waitForScreen(AboutActivity.class, 5000));
    }
}
