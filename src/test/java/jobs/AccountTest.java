package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import b.a.a.a.k;
import b.a.a.a.n;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.ProductActivity;
import com.bramevik.supervpnfree.model.UserVo;
import com.caberawitvpn.bukablokirgratis.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import host.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vpn.model.VpnSettings;

/** Buying VIP, signing in and out, and recovering purchases. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    /** The device's server user is shared by every test of the JVM: it goes back to free. */
    @After
    public void tearDown() throws Exception {
        // The host is closed first, so no activity is left running while the shared state is
        // reset.
        host.close();
        k.purchases.clear();
        UserVo user = VpnSettings.getInstance(host.app).getUser();
        if (user != null) {
            // Sets the server's record for this user back to VIP type 0 and end 0, so the next
            // test starts with a free user.
            serverUser(user).put("vipType", 0).put("vipEndSec", 0);
        }
    }

    static JSONObject serverUser(UserVo user) {
        // Looks up the server's record by the app user's username.
        return AppHost.server.user(user.getUsername());
    }

    MainActivity main() {
        return ConnectTest.openMain(host);
    }

    static Intent account(String idToken) {
        // The result intent a completed sign-in would return, carrying only the ID token unless a
        // test adds more extras.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
    }

    static n purchase(String productId, String token) throws Exception {
        // For example, token "token-buy" gives orderId "order-token-buy".
        return new n(new JSONObject().put("orderId", "order-" + token).put("productId", productId)
                .put("purchaseToken", token).toString());
    }

    boolean toast(String text) {
        // Polls through host.waitFor for up to 10 seconds until the newest toast's text equals the
        // given text.
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Header sign-in button: no account gives a toast; an account signs in and the header shows it; sign-out clears it and reloads. */
    @Test
    public void signInAndOut() {
        MainActivity main = main();
        host.click(main.signInButton);
        // The sign-in intent is outside the app, so AppHost puts it in external instead of
        // starting an activity.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, host.external.get(0).getAction());
        // A cancelled sign-in must show the expected toast and leave the header offering sign-in.
        shadowOf(main).callOnActivityResult(112, Activity.RESULT_CANCELED, new Intent());
        assertTrue(toast("Base_V26_Widget_AppCompat_Toolbar"));
        assertEquals(View.VISIBLE, main.headerLoginWrapper.getVisibility());
        assertFalse(main.userStore.getUser().hasSignInCredentials());

        host.click(main.signInButton);
        String photo = "http://127.0.0.1:" + AppHost.server.port() + "/photo.png";
        shadowOf(main).callOnActivityResult(112, Activity.RESULT_OK,
                account("reader@example.com").putExtra(GoogleSignIn.EXTRA_PHOTO_URL, photo));
        // the button asks for the products after the sign-in
        ProductActivity shop = host.waitForScreen(ProductActivity.class, 10000);
        assertNotNull(shop);
        UserVo user = main.userStore.getUser();
        assertTrue(user.hasSignInCredentials());
        assertEquals("reader@example.com", user.getSignInUsername());
        assertEquals(photo, main.userStore.prefs.getString("KEY_USER_PHOTO", null));
        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(host.waitFor(() -> host.current() == main && main.mainWrapper.isShown(), 10000));
        assertEquals(View.VISIBLE, main.headerLogoutWrapper.getVisibility());
        assertEquals("reader@example.com", main.headerUsernameText.getText().toString());

        // performClick without host.click, so the loading view can be checked before the main
        // thread runs the reload.
        main.signOutText.performClick();
        assertTrue(main.loadingWrapper.isShown());
        assertEquals(View.VISIBLE, main.headerLoginWrapper.getVisibility());
        assertEquals(View.GONE, main.headerLogoutWrapper.getVisibility());
        assertNull(main.userStore.prefs.getString("KEY_USER_PHOTO", null));
        // The reload ends with the main view shown and no sign-in credentials on the stored user.
        assertTrue(host.waitFor(() -> main.mainWrapper.isShown(), 10000));
        assertFalse(main.userStore.getUser().hasSignInCredentials());
    }

    /** Purchase button: sign-in, products listed, a buy is unpaid; a purchase the store holds is verified and its user stored. */
    @Test
    public void buyVip() throws Exception {
        MainActivity main = main();
        host.click(main.purchaseButton);
        // Answers the purchase button's sign-in with an account, after which the product screen
        // opens.
        shadowOf(main).callOnActivityResult(112, Activity.RESULT_OK, account("buyer@example.com"));
        ProductActivity shop = host.waitForScreen(ProductActivity.class, 10000);
        assertNotNull(shop);
        assertTrue(host.waitFor(() -> shop.listView.isShown() && shop.listView.getChildCount() == 2, 5000));
        assertEquals("VIP 1 month", ((TextView) shop.listView.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        assertEquals("VIP 1 year", ((TextView) shop.listView.getChildAt(1).findViewById(R.id.textName)).getText().toString());

        // With no purchase set up, a buy shows the expected toast and the VIP type stays 0 both in
        // the app and on the server.
        host.click(shop.listView.getChildAt(0).findViewById(R.id.btnBuy));
        assertTrue(toast("Base_Widget_AppCompat_Light_PopupMenu_Overflow"));
        UserVo user = main.userStore.getUser();
        assertEquals(0, user.getVipType());
        assertEquals(0, serverUser(user).getInt("vipType"));

        shadowOf(shop).clickMenuItem(android.R.id.home);
        assertTrue(host.waitFor(() -> host.current() == main, 5000));
        // With a purchase added, a second tap of the purchase button goes through verification.
        k.addPurchase(purchase("vip_1month", "token-buy"));
        host.click(main.purchaseButton);
        assertTrue(host.waitFor(() -> host.current() == main && main.userStore.getUser().getVipType() == 1, 10000));
        assertEquals("Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverUser(user).getInt("vipType"));
        // 29 days is 29 * 86400 = 2505600 seconds, so the new VIP time must be more than that.
        assertTrue(main.userStore.getUser().getVipRemainSeconds() > 29 * 86400L);
        assertTrue(k.purchases.isEmpty());
    }

    /** Header recover text: none gives a toast; a refused purchase is kept; a known one is applied. */
    @Test
    public void recoverPurchases() throws Exception {
        MainActivity main = main();
        host.click(main.headerRecoverText);
        // With no purchases, recovery shows the expected toast.
        assertTrue(toast("Base_Widget_AppCompat_PopupMenu_Overflow"));

        k.addPurchase(purchase("vip_forever", "token-bad"));
        host.click(main.headerRecoverText);
        assertTrue(toast("Base_Widget_AppCompat_ListView_Menu"));
        // The refused purchase is still present and the server user is still free.
        assertEquals(1, k.purchases.size());
        UserVo user = main.userStore.getUser();
        assertEquals(0, serverUser(user).getInt("vipType"));

        k.purchases.clear();
        // A fresh purchase is applied: the VIP type becomes 1 on both sides and no purchase is
        // left.
        k.addPurchase(purchase("vip_1year", "token-recover"));
        host.click(main.headerRecoverText);
        assertTrue(toast("Base_Widget_AppCompat_PopupWindow"));
        assertEquals(1, serverUser(user).getInt("vipType"));
        assertEquals(1, main.userStore.getUser().getVipType());
        assertTrue(k.purchases.isEmpty());
    }
}
