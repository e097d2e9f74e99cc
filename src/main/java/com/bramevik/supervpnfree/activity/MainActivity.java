/*
 * Runs the main screen of a VPN client. If no user is stored, it sends the user to registration.
 * Otherwise it builds the splash, checking and connect views, a navigation drawer with a Google
 * Sign-In header, ads and the startup dialogs, then starts and binds VpnStateService. Runnables
 * posted on uiHandler move the screen from splash to checking to main content, timed by
 * startTime/splashDelayMs and checkingStartTime/checkingDelayMs. Locations come from the gateway
 * API into serverList, connecting goes through the VpnService consent step, and each
 * state-listener call redraws the status text and connect button through updateConnectionState.
 * The static helpers at the end expose fields and methods to code holding an activity reference,
 * such as the listener and runnable objects built with this activity.
 */
package com.bramevik.supervpnfree.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ApiRequest;
import vpn.model.LocationVo;
import vpn.model.VersionInfo;
import vpn.model.VpnSettings;
import app.ui.callbacks.LoginCallback;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.BatteryOptimizeDialogListener;
import app.ui.callbacks.BatterySaveCheckListener;
import app.ui.callbacks.CheckingContinueClickListener;
import app.ui.callbacks.SignOutClickListener;
import app.ui.callbacks.ConfigCallback;
import app.ui.callbacks.DialogConfirmListener;
import app.ui.callbacks.DismissDialogListener;
import app.ui.callbacks.DownloadDialogListener;
import app.ui.callbacks.HuaWeiAlertSwitchListener;
import app.ui.callbacks.IntentLaunchDialogListener;
import app.ui.callbacks.LocationClickListener;
import app.ui.callbacks.FakeVpnStartRunnable;
import app.ui.callbacks.MainCountdownRunnable;
import app.ui.callbacks.MainDrawerToggle;
import app.ui.callbacks.MainItemClickListener;
import app.ui.callbacks.RecoverClickListener;
import app.ui.callbacks.MainPollRunnable;
import app.ui.callbacks.FullAdReloadRunnable;
import app.ui.callbacks.MainServiceConnection;
import app.ui.callbacks.MainWaitRunnable;
import app.ui.callbacks.NoOpDialogListener;
import app.ui.callbacks.PurchaseCallback;
import app.ui.callbacks.GoogleSignInCallback;
import app.ui.callbacks.RatingDialogListener;
import app.ui.callbacks.ProductListCallback;
import app.ui.callbacks.ConnectClickListener;
import app.ui.callbacks.ServiceStartRunnable;
import app.ui.callbacks.ShareDialogListener;
import app.ui.callbacks.SignOutCompleteListener;
import app.ui.callbacks.SmartRouteClickListener;
import app.ui.callbacks.SmartRouteDialogListener;
import app.ui.callbacks.DisconnectClickListener;
import app.ui.callbacks.PurchaseClickListener;
import app.ui.callbacks.VpnStateChangeListener;
import app.ui.callbacks.SignInClickListener;
import app.ads.InterstitialAdManager;
import app.vpn.core.ui.ads.NativeAdManager;
import app.vpn.core.ui.billing.BillingHelper;
import app.vpn.core.ui.billing.ProductEventListener;
import app.vpn.core.ui.billing.QueryPurchasesCallback;
import app.ui.DrawerMenuAdapter;
import app.ui.MenuListener;
import app.view.anim.AnimatedItem;
import app.util.DeviceInfo;
import app.util.FlagResources;
import app.util.TimeFormat;
import b.a.a.a.n;

import com.bumptech.glide.Glide;
import com.caberawitvpn.bukablokirgratis.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService;
import com.bramevik.supervpnfree.model.UserVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements MenuListener so that the drawer adapter, whose listener is set to this activity in
 * onCreate, can open the share dialog (primary action) or the rate dialog (secondary action).
 */
public class MainActivity extends BaseActivity implements MenuListener {

    public DrawerLayout drawerLayout;
    public MainDrawerToggle drawerToggle;
    /**
     * Holds LocationVo entries in server order. Order matters because findCurrentLocationName
     * falls back to the first entry. contains and indexOf here depend on LocationVo equality, and
     * updateServerList replaces the whole contents on each refresh.
     */
    public List serverList = Collections.synchronizedList(new ArrayList());
    public ListView drawerList;
    public DrawerMenuAdapter drawerAdapter;
    public View splashView;
    public LinearLayout loadingWrapper;
    public LinearLayout mainWrapper;
    public LinearLayout retryWrapper;
    public View checkingView;
    public View checkingContinueView;
    public Button checkingContinueButton;
    /**
     * Once true, finishChecking skips the continue step and goes straight to the main content. It
     * is reset only in onCreate, so the continue view appears at most once per activity instance.
     */
    public boolean checkingContinueShown = false;
    public View connectWrapper;
    public LinearLayout selectLocationWrapper;
    public View noticeWrapper;
    public Button purchaseButton;
    public TextView countryText;
    public TextView vipStatusText;
    public TextView vipTimerText;
    public TextView statusText;
    public TextView smartRouteStatusText;
    public AnimatedItem connectButton;
    public ImageView actionFlagImage;
    public TextView noticeText;
    public View smartRouteWrapper;
    public ViewGroup topAdWrapper;
    public ViewGroup adWrapper;
    public AdView bannerAdView;
    private com.facebook.appevents.AppEventsLogger logger;
    public VpnSettings userStore;
    public NativeAdManager nativeAdManager;
    public ProgressDialog progressDialog;
    /**
     * Set at the very end of onDestroy; showProgress checks it so no progress dialog is attached
     * to a destroyed window.
     */
    public boolean isDestroyed;
    /**
     * Both delays are filled by applyLoadingDelays before any runnable reads them; 0 is only the
     * value before onCreate has run.
     */
    public int splashDelayMs = 0;
    public int checkingDelayMs = 0;
    /**
     * True from onCreate until the end of the first onStart, so the inactivity re-check in onStart
     * is skipped on the initial launch.
     */
    public boolean firstStart = false;
    public InterstitialAdManager fullAdManager;
    public VpnStateService vpnService;
    /**
     * Set as soon as bindService is called, not when the connection callback arrives; onDestroy
     * uses it to decide whether to unbind.
     */
    public boolean serviceBound;
    public final ServiceConnection vpnServiceConnection = new MainServiceConnection(this);
    public VpnStateService.VpnStateListener vpnStateListener = new VpnStateChangeListener(this);
    /**
     * Created with no explicit looper, so it posts to the looper of the thread that constructs the
     * activity. Every delayed UI step here (status poll, checking wait, timer, fake start) goes
     * through it.
     */
    public Handler uiHandler = new Handler();
    public ProductEventListener vpnCallback = new PurchaseCallback(this);
    public String currentLocationName;
    /**
     * Taken in onCreate just before showStatusRunnable is first posted, together with
     * splashDelayMs.
     */
    public long startTime = 0L;
    public long checkingStartTime = 0L;
    public Runnable showStatusRunnable = new MainPollRunnable(this);
    public Runnable checkingRunnable = new MainWaitRunnable(this);
    /**
     * Written only by showFullAd. onStart measures the gap from it, so while no full ad has been
     * shown it stays 0 and any later return counts as longer than two minutes.
     */
    public long lastPauseTime = 0L;
    /**
     * Pair set by startTimer: the remaining VIP seconds reported by the API and the local seconds
     * at the moment they were received.
     */
    public long timerBaseTime = 0;
    public long timerNow = 0;
    public Runnable timerRunnable = new MainCountdownRunnable(this);
    public Animation connectLoadingAnim;
    /**
     * Guards against restarting connectLoadingAnim while it already runs; clearConnectingAnim
     * resets it.
     */
    public boolean connectingAnimRunning = false;
    public int activeColor;
    public int idleColor;
    public GoogleSignInClient googleSignInClient;
    public SignInButton signInButton;
    public View headerLoginWrapper;
    public View headerLogoutWrapper;
    public ImageView headerIcon;
    public TextView headerUsernameText;
    public TextView headerVipStatusText;
    public TextView headerVipTimeText;
    public TextView headerRecoverText;
    public TextView signOutText;
    public BillingHelper billingHelper;
    /**
     * Limits the update dialog to one display per activity instance, even though
     * updateVersionTitle may find an update again later.
     */
    public boolean updateDialogShown = false;
    public android.app.AlertDialog updateDialog;
    public android.app.AlertDialog shareDialog;
    public android.app.AlertDialog rateDialog;
    public android.app.AlertDialog vipExpiredDialog;
    public android.app.AlertDialog optionDialog;
    public android.app.AlertDialog vendorSettingsDialog;
    public android.app.AlertDialog batterySaveDialog;

    /**
     * Chooses between the sign-in and signed-in header. A null user and a user without sign-in
     * credentials both get the sign-in view. Otherwise the stored photo, the display name and a
     * status text chosen by VIP type (0, 2, or any other value) are applied. The time text view is
     * hidden in every branch.
     */
    public final void updateHeader(UserVo userVo) {
        if (userVo == null || !userVo.hasSignInCredentials()) {
            this.headerLoginWrapper.setVisibility(View.VISIBLE);
            this.headerLogoutWrapper.setVisibility(View.GONE);
        } else {
            this.headerLoginWrapper.setVisibility(View.GONE);
            this.headerLogoutWrapper.setVisibility(View.VISIBLE);
            // The photo URL is the one handleSignInResult saves after a successful Google sign-in;
            // an empty or missing value leaves the icon untouched.
            String photoUrl = userStore.prefs.getString("KEY_USER_PHOTO", null);
            if (app.common.CommonUtils.isNotEmpty(photoUrl)) {
                if (headerIcon != null) {
                    Glide.with(this).load(photoUrl).into(headerIcon);
                }
            }
            if (userVo.getVipType() == 0) {
                this.headerUsernameText.setText(userVo.getDisplayName());
                this.headerVipStatusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
                this.headerVipTimeText.setVisibility(View.GONE);
            } else if (userVo.getVipType() == 2) {
                this.headerUsernameText.setText(userVo.getDisplayName());
                this.headerVipStatusText.setText(androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut);
                this.headerVipTimeText.setVisibility(View.GONE);
                headerVipTimeText.setText(userVo.getVipEndTime());
            } else {
                this.headerUsernameText.setText(userVo.getDisplayName());
                this.headerVipStatusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup);
                this.headerVipTimeText.setVisibility(View.GONE);
                headerVipTimeText.setText(userVo.getVipEndTime());
            }
        }
    }

    /**
     * Reloads the location list from the gateway. It does nothing without a stored user.
     * updateVipStatus runs first so the delays and header match the stored account before the
     * request is sent. showLoading picks between covering the screen with the loading view and
     * keeping the main view visible during the request, and it is passed on to ConfigCallback,
     * which handles the response.
     */
    public final void fetchLocationList(final boolean showLoading) {
        UserVo userVo = VpnSettings.getInstance(this).getUser();
        if (userVo == null) {
            return;
        }
        updateVipStatus(userVo);
        if (showLoading) {
            loadingWrapper.setVisibility(View.VISIBLE);
            retryWrapper.setVisibility(View.GONE);
            mainWrapper.setVisibility(View.GONE);
        } else {
            loadingWrapper.setVisibility(View.GONE);
            retryWrapper.setVisibility(View.GONE);
            mainWrapper.setVisibility(View.VISIBLE);
        }
        // The user is read again through the userStore field, and the request is skipped if that
        // returns null.
        final UserVo freshUser = userStore.getUser();
        if (freshUser == null) {
            return;
        }
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.urlList = userStore.getGatewayHosts();
        apiRequest.path = "/api/location.json";
        // The request carries both the device account credentials and the sign-in credentials plus
        // login type, so the server receives both identities together.
        apiRequest.addParam("username", freshUser.getUsername());
        apiRequest.addParam("password", freshUser.getPassword());
        apiRequest.addParam("signInUsername", freshUser.getSignInUsername());
        apiRequest.addParam("signInPassword", freshUser.getSignInPassword());
        apiRequest.addParam("loginType", freshUser.getLoginType() + "");
        apiRequest.addParam("platform", "a");
        apiRequest.addParam("channel", DeviceInfo.getChannel(this));
        apiRequest.addParam("alias", DeviceInfo.getAlias(this));
        apiRequest.addParam("appVersionCode", String.valueOf(DeviceInfo.getAppVersionCode(this)));
        apiRequest.addParam("sign", DeviceInfo.getSign(this));
        apiRequest.addParam("localGeo", DeviceInfo.getLocalGeo(this));
        ApiClient.enqueue(apiRequest, new ConfigCallback(this, showLoading));
    }

    /**
     * Sends the Google ID token, together with the local device account credentials, to the
     * sign-in endpoint. A progress dialog is shown here; startProduct is passed to
     * GoogleSignInCallback so it can tell which request code started the sign-in.
     */
    public final void signInWithGoogle(GoogleSignInAccount account, boolean startProduct) {
        UserVo localUser = userStore.getUser();
        if (localUser == null) {
            return;
        }
        showProgress();
        ApiRequest req = new ApiRequest();
        req.urlList = userStore.getGatewayHosts();
        req.path = "/api/googleSignIn.json";
        req.addParam("username", localUser.getUsername());
        req.addParam("password", localUser.getPassword());
        req.addParam("idToken", account.getIdToken());
        req.addParam("platform", "a");
        req.addParam("channel", DeviceInfo.getChannel(this));
        req.addParam("alias", DeviceInfo.getAlias(this));
        req.addParam("appVersionCode", String.valueOf(DeviceInfo.getAppVersionCode(this)));
        ApiClient.enqueue(req, new GoogleSignInCallback(this, startProduct));
    }

    /**
     * Handles the Google Sign-In result for request codes 111 and 112. First it removes the
     * progress dialog that startSignIn left open. getResult throws ApiException when sign-in
     * failed or was cancelled, and that path shows a toast and redraws the header from the stored
     * user. A null account only redraws the header.
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> task, boolean startProduct) {
        try {
            dismissProgress();
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                signInWithGoogle(account, startProduct);
                if (account.getPhotoUrl() != null) {
                    String photoUrl = account.getPhotoUrl().toString();
                    // The photo URL is stored so later header refreshes can load it with Glide
                    // without asking Google again; commit writes synchronously.
                    SharedPreferences.Editor editor = userStore.prefs.edit();
                    editor.putString("KEY_USER_PHOTO", photoUrl);
                    editor.commit();
                }
            } else {
                updateHeader(userStore.getUser());
            }
        } catch (ApiException ex) {
            Toast.makeText(this, com.facebook.R.style.Base_V26_Widget_AppCompat_Toolbar, Toast.LENGTH_LONG).show();
            updateHeader(userStore.getUser());
        }
    }

    /**
     * Refreshes the location label and flag. It returns when no location can be resolved at all,
     * which happens when serverList is empty. Otherwise it matches the stored location name, not
     * the resolved location value, against each entry's name and applies the first hit. When
     * nothing matches, the label and flag stay unchanged.
     */
    public final void syncCurrentLocation() {
        String currentLocName = findCurrentLocationName();
        if (currentLocName == null) return;
        String storedName = userStore.prefs.getString("KEY_CURRENT_LOCATION_NAME", null);
        Iterator it = serverList.iterator();
        while (it.hasNext()) {
            LocationVo item = (LocationVo) it.next();
            if (item.name.equals(storedName)) {
                countryText.setText(item.name);
                actionFlagImage.setImageDrawable(FlagResources.getFlagDrawable(item.country));
                return;
            }
        }
    }

    /**
     * Users who already have sign-in credentials go straight to ProductActivity under request 106;
     * a RESULT_OK there makes onActivityResult reload the locations. Everyone else starts Google
     * sign-in first, and startProduct selects request code 112 over 111.
     */
    public static void startLoginFlow(MainActivity activity, final boolean startProduct) {
        UserVo localUser = activity.userStore.getUser();
        if (localUser.hasSignInCredentials()) {
            Intent intent = new Intent(activity, ProductActivity.class);
            activity.startActivityForResult(intent, 106);
        } else {
            activity.startSignIn(startProduct);
        }
    }

    /**
     * In fake mode it starts CharonVpnService with KEY_START_ONLY, shows the connecting state, and
     * posts FakeVpnStartRunnable 2500 ms later. The normal path needs a stored user and goes
     * through connectVpn and the VPN consent step.
     */
    public static void startConnectionFlow(MainActivity activity) {
        boolean fakeMode = activity.userStore.prefs.getBoolean("KEY_FAKE_MODE", false);
        if (fakeMode) {
            Intent intent = new Intent(activity, CharonVpnService.class);
            intent.putExtra("KEY_START_ONLY", true);
            activity.startService(intent);
            activity.showConnecting();
            activity.uiHandler.postDelayed(new FakeVpnStartRunnable(activity), 2500L);
        } else {
            UserVo localUser = activity.userStore.getUser();
            if (localUser != null) {
                activity.connectVpn();
            }
        }
    }

    /**
     * Shows a loaded full-screen ad before disconnecting. fullAdManager is non-null here because
     * loadFullAd always creates one during onCreate, even for users who never load an ad.
     */
    public static void disconnectVpn(MainActivity activity) {
        if (activity.fullAdManager.loaded) {
            activity.showFullAd();
        }
        VpnStateService service = activity.vpnService;
        if (service != null) service.disconnect();
    }

    /**
     * The loading, retry and main wrappers are exclusive, and each helper sets all three so that
     * exactly one is visible.
     */
    public static void showMainWrapper(MainActivity activity) {
        activity.loadingWrapper.setVisibility(View.GONE);
        activity.retryWrapper.setVisibility(View.GONE);
        activity.mainWrapper.setVisibility(View.VISIBLE);
    }

    public static void showRetryWrapper(MainActivity activity) {
        activity.loadingWrapper.setVisibility(View.GONE);
        activity.retryWrapper.setVisibility(View.VISIBLE);
        activity.mainWrapper.setVisibility(View.GONE);
    }

    /**
     * Sends the serialised purchaseList to the recovery endpoint with both sets of credentials.
     * The original purchases list is handed to ProductListCallback for the response. The progress
     * dialog opened here is left for the callback path to close.
     */
    public static void applyRecoverPayment(MainActivity activity, List purchases, String purchaseList) {
        activity.showProgress();
        UserVo localUser = activity.userStore.getUser();
        ApiRequest req = new ApiRequest();
        req.urlList = activity.userStore.getGatewayHosts();
        req.path = "/api/payment/applyRecoverPayment.json";
        req.addParam("username", localUser.getUsername());
        req.addParam("password", localUser.getPassword());
        req.addParam("signInUsername", localUser.getSignInUsername());
        req.addParam("signInPassword", localUser.getSignInPassword());
        req.addParam("purchaseList", purchaseList);
        ApiClient.enqueue(req, new ProductListCallback(activity, purchases));
    }

    /**
     * Reports one billing purchase to the server. The token, productId and orderId fields are
     * filled from the purchase object, and the purchase itself is passed to LoginCallback for the
     * response.
     */
    public static void applyGooglePayment(MainActivity activity, n purchase) {
        UserVo localUser = activity.userStore.getUser();
        ApiRequest req = new ApiRequest();
        req.urlList = activity.userStore.getGatewayHosts();
        req.path = "/api/payment/applyGooglePayment.json";
        req.addParam("username", localUser.getUsername());
        req.addParam("password", localUser.getPassword());
        req.addParam("signInUsername", localUser.getSignInUsername());
        req.addParam("signInPassword", localUser.getSignInPassword());
        req.addParam("token", purchase.b());
        req.addParam("productId", purchase.c());
        req.addParam("orderId", purchase.a());
        ApiClient.enqueue(req, new LoginCallback(activity, purchase));
    }

    /**
     * Same flow as startSignIn: a progress dialog, then the Google sign-in intent under request
     * code 112 or 111, depending on startProduct.
     */
    public static void requestSignIn(MainActivity activity, boolean startProduct) {
        activity.showProgress();
        activity.startActivityForResult(activity.googleSignInClient.getSignInIntent(), startProduct ? 112 : 111);
    }

    /**
     * The completion listener gets this activity, so the follow-up to sign-out runs with the
     * activity as its context.
     */
    public static void signOut(MainActivity activity) {
        activity.googleSignInClient.signOut().addOnCompleteListener(activity, new SignOutCompleteListener(activity));
    }

    /**
     * Does nothing until billingHelper exists, which is created as the last step of onCreate. The
     * progress dialog is shown before the query so it covers both the ready and the not-ready
     * outcome reported to QueryPurchasesCallback.
     */
    public static void queryPurchases(MainActivity activity) {
        if (activity.billingHelper != null) {
            activity.showProgress();
            BillingHelper helper = activity.billingHelper;
            b.a.a.a.k client = helper.billingClient;
            QueryPurchasesCallback callback = new QueryPurchasesCallback(helper);
            if (!client.a()) {
                // client not ready: report the failure straight to the callback
                callback.a(-1, null);
            } else {
                client.a(new b.a.a.a.f(client, "inapp", callback));
            }
        }
    }

    /**
     * Ends the checking phase. It repeats the first steps of showChecking so it works whether or
     * not the splash is still visible, and it removes both pending runnables so neither can fire
     * again.
     */
    public static void finishChecking(MainActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        activity.splashView.setVisibility(View.GONE);
        activity.drawerLayout.setVisibility(View.VISIBLE);
        activity.uiHandler.removeCallbacks(activity.showStatusRunnable);
        activity.uiHandler.removeCallbacks(activity.checkingRunnable);
        // Users with VIP type 1, or those who already passed the continue step once, go straight
        // to the connect view. Others see the continue view a single time, and its button listener
        // continues from there.
        if (activity.userStore.getUser().getVipType() == 1 || activity.checkingContinueShown) {
            activity.showMainContent();
        } else {
            activity.checkingView.setVisibility(View.GONE);
            activity.checkingContinueView.setVisibility(View.VISIBLE);
            activity.connectWrapper.setVisibility(View.GONE);
            activity.checkingContinueShown = true;
            activity.checkingContinueButton.setOnClickListener(new CheckingContinueClickListener(activity));
        }
    }

    /**
     * isUpdateAvailable also switches the drawer's about dot. With no update the title is plain
     * text. With an update the same text is shown in the new-version colour and in bold, and the
     * final setTitle with the spannable is what stays visible.
     */
    public final void updateVersionTitle() {
        boolean updateAvailable = isUpdateAvailable();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CharSequence title;
            if (!updateAvailable) {
                title = getString(com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse);
            } else {
                actionBar.setTitle(getString(com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse));
                SpannableString spannableString = new SpannableString(getString(com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse));
                // SPAN_INCLUSIVE_INCLUSIVE over the whole length makes both the colour span and
                // the bold span cover every character.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_new_version_indicator)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                title = spannableString;
            }
            actionBar.setTitle(title);
        }
    }

    /**
     * Compares the server-reported versionCode stored in settings with the installed versionCode,
     * and updates the drawer's about dot to match. Example: stored 42 and installed 41 give true
     * and show the dot; stored 41 or no stored version gives false and clears it. Any exception
     * returns false.
     */
    public final boolean isUpdateAvailable() {
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = pkgInfo.versionCode;
            VersionInfo versionVo = userStore.getVersion();
            if (versionVo != null && versionVo.versionCode > currentVersion) {
                drawerAdapter.aboutDot = true;
                drawerAdapter.notifyDataSetChanged();
                return true;
            } else {
                drawerAdapter.aboutDot = false;
                drawerAdapter.notifyDataSetChanged();
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns at once after the first display in this instance. A stale dialog reference is
     * dismissed before a new one is built, and a forced version makes the dialog non-cancelable,
     * so the back key and outside taps do not close it.
     */
    public final void showUpdateDialog() {
        if (updateDialogShown) {
            return;
        }
        if (isUpdateAvailable()) {
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            final VersionInfo versionVo = userStore.getVersion();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            // The title is a string resource followed by a space and the server's versionName; the
            // message is the version's description.
            String title = getResources().getString(com.facebook.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox) + " " + versionVo.versionName;
            builder.setTitle(title).setMessage(versionVo.desc);
            builder.setPositiveButton(com.facebook.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem, new DownloadDialogListener(this, versionVo));
            builder.setNegativeButton(com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new DismissDialogListener(this));
            if (versionVo.force) {
                builder.setCancelable(false);
            }
            updateDialog = builder.show();
            updateDialogShown = true;
        }
    }

    /**
     * Clears the flag along with the animation so the next showConnecting or startConnectingAnim
     * can start it again.
     */
    public final void clearConnectingAnim() {
        connectingAnimRunning = false;
        connectButton.clearAnimation();
    }

    /**
     * Returns the screen to the checking view, as on launch. It shows the action bar, leaves the
     * splash, stops the splash status poll and hides the connect controls until finishChecking or
     * the checking runnable reveals them. onStart calls it after more than two minutes away.
     */
    public final void showChecking() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        splashView.setVisibility(View.GONE);
        drawerLayout.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacks(showStatusRunnable);
        checkingView.setVisibility(View.VISIBLE);
        connectWrapper.setVisibility(View.GONE);
        // The ad reload and the checking poll both start 50 ms later. checkingStartTime is set
        // between them, so the poll measures checkingDelayMs from this point.
        uiHandler.postDelayed(new FullAdReloadRunnable(this), 50L);
        checkingStartTime = Calendar.getInstance().getTimeInMillis();
        uiHandler.postDelayed(checkingRunnable, 50L);
    }

    /**
     * Keeps an existing manager while it is loading or holds a loaded ad, so there is never a
     * second concurrent load. Otherwise it always installs a fresh manager, even for VIP users or
     * when KEY_FULL_AD is off; then loadFirstAd is skipped and loaded stays false.
     */
    public final void loadFullAd() {
        if (fullAdManager != null && (fullAdManager.loading || fullAdManager.loaded)) {
            return;
        }
        UserVo localUser = userStore.getUser();
        fullAdManager = new InterstitialAdManager(this);
        boolean fullAdEnabled = userStore.prefs.getBoolean("KEY_FULL_AD", true);
        if (fullAdEnabled && localUser.getVipType() == 0) {
            fullAdManager.loadFirstAd();
        }
    }

    /**
     * Only free users (VIP type 0) see the ad. lastPauseTime is stamped before showing it, so
     * onStart's two-minute window is measured from the last ad.
     */
    public final void showFullAd() {
        if (fullAdManager != null && fullAdManager.loaded) {
            UserVo localUser = userStore.getUser();
            if (localUser.getVipType() == 0) {
                lastPauseTime = Calendar.getInstance().getTimeInMillis();
                fullAdManager.showAd();
            }
        }
    }

    /**
     * Resolves the location first, and without one shows a short toast. VpnService.prepare returns
     * an intent when the user has not yet granted VPN consent; that intent runs under request 103,
     * and RESULT_OK there calls connectVpn again. A null intent means consent exists, so the
     * service start is posted right away. A throwing prepare or launch ends in a long toast.
     */
    public final void connectVpn() {
        currentLocationName = findCurrentLocationName();
        if (currentLocationName != null) {
            Intent vpnIntent;
            try {
                vpnIntent = VpnService.prepare(this);
            } catch (Exception ex) {
                Toast.makeText(this, com.facebook.R.style.Base_V23_Theme_AppCompat_Light, Toast.LENGTH_LONG).show();
                return;
            }
            if (vpnIntent != null) {
                try {
                    startActivityForResult(vpnIntent, 103);
                } catch (Exception ex) {
                    Toast.makeText(this, com.facebook.R.style.Base_V23_Theme_AppCompat_Light, Toast.LENGTH_LONG).show();
                }
            } else {
                // The ad is shown before the connecting state so that it appears over the screen
                // while ServiceStartRunnable starts the service on the next handler turn.
                if (fullAdManager.loaded) {
                    showFullAd();
                }
                showConnecting();
                uiHandler.post(new ServiceStartRunnable(this, currentLocationName));
            }
        } else {
            Toast.makeText(this, com.facebook.R.style.Base_Widget_AppCompat_TextView_SpinnerItem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the click listener makes taps on the connect button do nothing while connecting;
     * updateConnectionState puts a listener back when the state settles.
     */
    public final void showConnecting() {
        statusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        statusText.setTextColor(idleColor);
        connectButton.show();
        if (!connectingAnimRunning) {
            connectingAnimRunning = true;
            connectButton.startAnimation(connectLoadingAnim);
        }
        connectButton.setOnClickListener(null);
    }

    /**
     * Differs from the fake-mode start in startConnectionFlow, which sends KEY_START_ONLY; this
     * one sends KEY_FAKE_MODE to the same service.
     */
    public final void startFakeVpnService() {
        Intent intent = new Intent(this, com.bramevik.supervpnfree.logic.CharonVpnService.class);
        intent.putExtra("KEY_FAKE_MODE", true);
        startService(intent);
    }

    /**
     * Free users (VIP type 0) get configurable waits, and any other VIP type gets short fixed
     * ones. A stored value of zero or below falls back to the default. Example: KEY_SPLASH_TIME 0
     * gives 3500 ms and 5000 gives 5000 ms; a paying user always gets 1500 ms splash and 10 ms
     * checking.
     */
    public final void applyLoadingDelays(UserVo userVo) {
        int splashDelay;
        if (userVo.getVipType() == 0) {
            int cfgVal = userStore.prefs.getInt("KEY_SPLASH_TIME", 3500);
            splashDelay = cfgVal > 0 ? cfgVal : 3500;
        } else {
            splashDelay = 1500;
        }
        splashDelayMs = splashDelay;

        int checkingDelay;
        if (userVo.getVipType() == 0) {
            int cfgVal = userStore.prefs.getInt("KEY_CHECKING_TIME", 2000);
            checkingDelay = cfgVal > 0 ? cfgVal : 2000;
        } else {
            checkingDelay = 10;
        }
        checkingDelayMs = checkingDelay;
    }

    /**
     * Builds a probe holding only the stored location and relies on LocationVo equality to test
     * membership. If there is no match, for example after the server drops that location, the
     * first entry's location is used. The method returns null only when serverList is empty.
     */
    public final String findCurrentLocationName() {
        String currentRawValue = userStore.getCurrentLocation();
        LocationVo searchKey = new LocationVo();
        searchKey.location = currentRawValue;
        if (serverList.contains(searchKey)) {
            return currentRawValue;
        }
        if (serverList.size() > 0) {
            return ((LocationVo) serverList.get(0)).location;
        }
        return null;
    }

    /**
     * The top banner wrapper is hidden together with the checking views, so the banner only
     * appears during the checking phase.
     */
    public final void showMainContent() {
        topAdWrapper.setVisibility(View.GONE);
        checkingView.setVisibility(View.GONE);
        checkingContinueView.setVisibility(View.GONE);
        connectWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws everything that depends on the VPN state. The smart-route label comes first. Then
     * DISABLED, CONNECTING, CONNECTED and DISCONNECTING each set the status text, colour, button
     * look and click handler. Any error state then overrides the drawing: it disconnects, shows
     * the error look and restores the connect handler. It reads vpnService directly, and onStart
     * calls it only after checking that vpnService is non-null.
     */
    public final void updateConnectionState() {
        boolean isSmartRoute = userStore.isSmartProxyActive();
        if (isSmartRoute) {
            smartRouteStatusText.setText(com.facebook.R.style.MessengerButton_White_Small);
            smartRouteStatusText.setTextColor(getResources().getColor(com.facebook.R.dimen.notification_big_circle_margin));
        } else {
            smartRouteStatusText.setText(com.facebook.R.style.MessengerButton_White_Large);
            smartRouteStatusText.setTextColor(getResources().getColor(com.facebook.R.dimen.notification_action_text_size));
        }
        VpnStateService.State state = vpnService.getState();
        VpnStateService.ErrorState errorState = vpnService.getErrorState();
        if (state == VpnStateService.State.DISABLED) {
            statusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon);
            statusText.setTextColor(idleColor);
            clearConnectingAnim();
            connectButton.showDisconnected();
            connectButton.setOnClickListener(new ConnectClickListener(this));
        } else if (state == VpnStateService.State.CONNECTING) {
            showConnecting();
        } else if (state == VpnStateService.State.CONNECTED) {
            statusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
            statusText.setTextColor(activeColor);
            clearConnectingAnim();
            connectButton.showConnected();
            connectButton.setOnClickListener(new DisconnectClickListener(this));
        } else if (state == VpnStateService.State.DISCONNECTING) {
            statusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
            statusText.setTextColor(idleColor);
            connectButton.showDisconnecting();
            startConnectingAnim();
            connectButton.setOnClickListener(null);
        }
        // This check runs after the state branch on purpose, so an error replaces whatever the
        // state branch drew.
        if (errorState != VpnStateService.ErrorState.NO_ERROR) {
            if (vpnService != null) {
                vpnService.disconnect();
            }
            statusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text);
            statusText.setTextColor(idleColor);
            clearConnectingAnim();
            connectButton.showError();
            connectButton.setOnClickListener(new ConnectClickListener(this));
            // Clearing the error before showing the dialog stops the next state callback from
            // disconnecting and prompting again. The dialog is rebuilt only when none is showing,
            // so repeated callbacks do not stack dialogs.
            if (errorState == VpnStateService.ErrorState.VIP_EXPIRED || errorState == VpnStateService.ErrorState.PURCHASE_REQUIRED) {
                if (vpnService != null) {
                    vpnService.clearErrorState();
                }
                if (vipExpiredDialog == null || !vipExpiredDialog.isShowing()) {
                    if (vipExpiredDialog != null) {
                        vipExpiredDialog.dismiss();
                        vipExpiredDialog = null;
                    }
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large).setMessage(androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow);
                    builder.setPositiveButton(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small, new DialogConfirmListener(this));
                    builder.setNegativeButton(com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new NoOpDialogListener(this));
                    vipExpiredDialog = builder.show();
                }
            } else if (errorState == VpnStateService.ErrorState.GENERIC_ERROR) {
                // Only a last error containing the TUN build failure text gets the extra toast;
                // other generic errors show just the error status.
                String lastErrorMsg = DeviceInfo.getLastError(this);
                if (lastErrorMsg != null && lastErrorMsg.contains("failed to build TUN device")) {
                    Toast.makeText(this, com.facebook.R.style.RtlOverlay_DialogWindowTitle_AppCompat, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Applies one user record to the delays, the drawer header and the main status text. Free
     * users get the free status text and the countdown is stopped. Type 2 and any other paid type
     * get their own status text and a countdown started from getVipRemainSeconds.
     */
    public final void updateVipStatus(UserVo userVo) {
        applyLoadingDelays(userVo);
        updateHeader(userVo);
        if (userVo.getVipType() == 0) {
            vipStatusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
            vipTimerText.setText(androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow);
            uiHandler.removeCallbacks(timerRunnable);
        } else {
            if (userVo.getVipType() == 2) {
                vipStatusText.setText(androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut);
            } else {
                vipStatusText.setText(com.facebook.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup);
            }
            startTimer(userVo.getVipRemainSeconds());
        }
    }

    /**
     * Merges a fresh location list into serverList. It follows the fresh order and drops entries
     * the server no longer sends. Entries that already exist keep their object and get every field
     * copied from the fresh copy. Example: existing [A, B] and fresh [B', C] give [B with B's
     * fields, C]. If the fresh list holds the same location twice, both slots point to the same
     * existing object. The result is saved through userStore.
     */
    public final void updateServerList(List<LocationVo> fresh) {
        List<LocationVo> merged = new ArrayList<>();
        for (LocationVo freshLoc : fresh) {
            int idx = serverList.indexOf(freshLoc);
            LocationVo existing = null;
            if (idx != -1) {
                existing = (LocationVo) serverList.get(idx);
            }
            if (existing != null) {
                existing.location = freshLoc.location;
                existing.country = freshLoc.country;
                existing.name = freshLoc.name;
                existing.info = freshLoc.info;
                existing.locale = freshLoc.locale;
                merged.add(existing);
            } else {
                merged.add(freshLoc);
            }
        }
        serverList.clear();
        serverList.addAll(merged);
        userStore.saveLocations(serverList);
    }

    /**
     * Removing pending ticks before posting keeps a single timer chain running when
     * updateVipStatus is called repeatedly. The runnable reads timerBaseTime and timerNow through
     * the static getters.
     */
    public final void startTimer(long apiSeconds) {
        timerBaseTime = apiSeconds;
        timerNow = TimeFormat.nowSeconds();
        uiHandler.removeCallbacks(timerRunnable);
        uiHandler.post(timerRunnable);
    }

    /**
     * The progress dialog stays up until handleSignInResult dismisses it when the result arrives
     * on request 111 or 112.
     */
    public final void startSignIn(final boolean startProduct) {
        showProgress();
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, startProduct ? 112 : 111);
    }

    /**
     * Without an app that can view the URI, a short toast is shown instead of crashing.
     */
    public final void openUrl(String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market scheme first, then the web listing for the same package, and
     * shows a toast only when neither can be opened.
     */
    public final void openPlayStore() {
        try {
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(webIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void showToast(int msgResId) {
        Toast.makeText(this, msgResId, Toast.LENGTH_LONG).show();
    }

    /**
     * Non-cancelable, so the user must pick a button. The field keeps the latest dialog so
     * onDestroy can dismiss it.
     */
    public final void showRateDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(com.facebook.R.style.Base_Widget_AppCompat_ListView).setMessage(com.facebook.R.style.Base_Widget_AppCompat_ListPopupWindow);
        builder.setCancelable(false);
        builder.setPositiveButton(com.facebook.R.style.Base_Widget_AppCompat_AutoCompleteTextView, new RatingDialogListener(this));
        builder.setNegativeButton(com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new DismissDialogListener(this));
        rateDialog = builder.show();
    }

    public final void showShareDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(com.facebook.R.style.CardView_Dark).setMessage(com.facebook.R.style.CardView);
        builder.setCancelable(false);
        // The share text is read from resources here and passed to ShareDialogListener, so the
        // listener does not need a context lookup of its own.
        String shareMsg = getString(com.facebook.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation);
        builder.setPositiveButton(com.facebook.R.style.Base_Widget_AppCompat_Button, new ShareDialogListener(this, shareMsg));
        builder.setNegativeButton(com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new DismissDialogListener(this));
        shareDialog = builder.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added to every intent passed in. Any launch failure, not only a
     * missing activity, ends in a toast.
     */
    public final void startActivitySafe(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same guarded start as in showConnecting; the DISCONNECTING state uses it to reuse the
     * loading animation.
     */
    public final void startConnectingAnim() {
        if (!connectingAnimRunning) {
            connectingAnimRunning = true;
            connectButton.startAnimation(connectLoadingAnim);
        }
    }

    /**
     * Keeps at most one progress dialog by dismissing a visible one first. ProgressDialog.show is
     * called as indeterminate and non-cancelable, so it stays until dismissProgress runs.
     */
    public final void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!isDestroyed) {
            String title = getString(com.facebook.R.style.Base_Widget_AppCompat_ActionBar_TabBar);
            String message = getString(com.facebook.R.style.Base_Widget_AppCompat_ActionBar_TabBar);
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = com.facebook.appevents.AppEventsLogger.newLogger(this);
        isDestroyed = false;
        firstStart = true;
        userStore = VpnSettings.getInstance(this);
        checkingContinueShown = false;
        UserVo localUser = userStore.getUser();
        // Without a stored user, the activity only forwards a device-derived username to
        // AutoRegisterActivity and finishes. No views, services or handlers are set up, and
        // serviceBound stays false for onDestroy.
        if (localUser == null) {
            String deviceId = DeviceInfo.buildDeviceId(this);
            Intent intent = new Intent(this, AutoRegisterActivity.class);
            intent.putExtra("I_USERNAME", deviceId);
            startActivity(intent);
            finish();
        } else {
            // The delays are computed before the layout, so they are ready when showStatusRunnable
            // is posted at the end of this method.
            applyLoadingDelays(localUser);
            setContentView(R.layout.main_activity);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            splashView = findViewById(R.id.splashLayout);
            checkingView = findViewById(R.id.checkingLayout);
            checkingContinueView = findViewById(R.id.checkingContinueLayout);
            checkingContinueButton = (Button) findViewById(R.id.btnCheckingContinue);
            ActionBar actionBar = getSupportActionBar();
            // The action bar stays hidden while the splash shows; showChecking and finishChecking
            // bring it back.
            if (actionBar != null) {
                actionBar.hide();
            }
            // initDefaults runs once per installation; the KEY_ALLOW_INIT flag written right after
            // prevents it from running again.
            if (!userStore.prefs.getBoolean("KEY_ALLOW_INIT", false)) {
                userStore.initDefaults();
                SharedPreferences.Editor spEditor = userStore.prefs.edit();
                spEditor.putBoolean("KEY_ALLOW_INIT", true);
                spEditor.commit();
            }
            connectLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.connect_loading);
            // Repeats without end, so the animation runs until clearConnectingAnim stops it.
            connectLoadingAnim.setRepeatCount(Animation.INFINITE);
            activeColor = getResources().getColor(com.facebook.R.dimen.notification_large_icon_width);
            idleColor = getResources().getColor(com.facebook.R.dimen.notification_large_icon_height);
            drawerToggle = new MainDrawerToggle(this, this, drawerLayout, com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse, com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerList = (ListView) findViewById(R.id.left_drawer);
            LayoutInflater inflater = LayoutInflater.from(this);
            View headerView = inflater.inflate(R.layout.drawer_header, null);
            headerIcon = (ImageView) headerView.findViewById(R.id.header_icon2);
            headerRecoverText = (TextView) headerView.findViewById(R.id.headerRecoverTxt);
            headerRecoverText.setVisibility(View.VISIBLE);
            headerRecoverText.setOnClickListener(new RecoverClickListener(this));
            // The header is added before setAdapter, which older ListView versions require for
            // header views.
            drawerList.addHeaderView(headerView);
            drawerAdapter = new DrawerMenuAdapter(this);
            drawerAdapter.listener = this;
            drawerList.setAdapter(drawerAdapter);
            drawerList.setOnItemClickListener(new MainItemClickListener(this));
            signInButton = (SignInButton) findViewById(R.id.signInBtn);
            signInButton.setOnClickListener(new SignInClickListener(this));
            signOutText = (TextView) findViewById(R.id.signOutTxt);
            signOutText.setOnClickListener(new SignOutClickListener(this));
            headerLoginWrapper = findViewById(R.id.header_login_wrapper);
            headerLogoutWrapper = findViewById(R.id.header_logout_wrapper);
            headerUsernameText = (TextView) findViewById(R.id.headerUsernameTxt);
            headerVipStatusText = (TextView) findViewById(R.id.headerVipStatusTxt);
            headerVipTimeText = (TextView) findViewById(R.id.headerVipTimeTxt);
            // Requests an ID token, which signInWithGoogle sends to the server, plus email and
            // profile, whose photo URL handleSignInResult stores.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(com.facebook.R.style.Base_Widget_AppCompat_Toolbar)).requestEmail().requestProfile().build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
            updateHeader(userStore.getUser());
            // The cached locations are merged before the first network refresh, so
            // findCurrentLocationName and the menu flag work offline; updateServerList touches no
            // views, so it can run before the views are looked up.
            updateServerList(userStore.getCachedLocations());
            loadingWrapper = (LinearLayout) findViewById(R.id.loading_wrapper);
            mainWrapper = (LinearLayout) findViewById(R.id.main_wrapper);
            retryWrapper = (LinearLayout) findViewById(R.id.retry_wrapper);
            connectWrapper = findViewById(R.id.connectWrapper);
            actionFlagImage = (ImageView) findViewById(R.id.imgActionFlag);
            countryText = (TextView) findViewById(R.id.textCountry);
            statusText = (TextView) findViewById(R.id.textStatus);
            smartRouteStatusText = (TextView) findViewById(R.id.smartRouteStatus);
            vipStatusText = (TextView) findViewById(R.id.vipStatusTxt);
            vipTimerText = (TextView) findViewById(R.id.vipTimerTxt);
            connectButton = (AnimatedItem) findViewById(R.id.btnConnectCommon);
            selectLocationWrapper = (LinearLayout) findViewById(R.id.selectLocation);
            selectLocationWrapper.setOnClickListener(new LocationClickListener(this));
            selectLocationWrapper.setVisibility(View.GONE);
            purchaseButton = (Button) findViewById(R.id.btnPurchase);
            purchaseButton.setOnClickListener(new PurchaseClickListener(this));
            noticeText = (TextView) findViewById(R.id.txtNotice);
            noticeWrapper = findViewById(R.id.txtNoticeWrapper);
            smartRouteWrapper = findViewById(R.id.smartRouteWrapper);
            smartRouteWrapper.setOnClickListener(new SmartRouteClickListener(this));
            // The launch counter is bumped on each creation with a user. On runs 5, 10, … 60 at
            // most one prompt is shown, checked in order: rate if not rated; otherwise, on
            // Lollipop or newer with smart proxy off, the smart-route offer; otherwise share if
            // not shared. Example: run 15, already rated, proxy on, not shared gives the share
            // dialog. Run 65 gives none.
            int runCount = userStore.prefs.getInt("KEY_RUN_COUNT", 0) + 1;
            SharedPreferences.Editor editor = userStore.prefs.edit();
            editor.putInt("KEY_RUN_COUNT", runCount);
            editor.commit();
            if (runCount <= 60 && runCount % 5 == 0) {
                boolean dialogShown = false;
                if (userStore.prefs.getBoolean("KEY_RATED", false) == false) {
                    showRateDialog();
                    dialogShown = true;
                }
                if (!dialogShown && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !userStore.isSmartProxyActive()) {
                    if (optionDialog == null || !optionDialog.isShowing()) {
                        if (optionDialog != null) {
                            optionDialog.dismiss();
                            optionDialog = null;
                        }
                        android.app.AlertDialog.Builder optBuilder = new android.app.AlertDialog.Builder(this);
                        optBuilder.setTitle(com.facebook.R.style.MessengerButton_Blue).setMessage(com.facebook.R.style.MessengerButton_White);
                        optBuilder.setPositiveButton(com.facebook.R.style.MessengerButtonText, new SmartRouteDialogListener(this));
                        optBuilder.setNegativeButton(com.facebook.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle, new DismissDialogListener(this));
                        optionDialog = optBuilder.show();
                    }
                    dialogShown = true;
                }
                if (!dialogShown && !userStore.prefs.getBoolean("KEY_SHARED", false)) {
                    showShareDialog();
                }
            }
            topAdWrapper = (ViewGroup) findViewById(R.id.top_ad_wrapper);
            adWrapper = (ViewGroup) findViewById(R.id.ad_wrapper);
            UserVo backgroundUser = userStore.getUser();
            boolean topAdsEnabled = userStore.prefs.getBoolean("KEY_TOP_AD", true);
            // The banner is created only for free users with KEY_TOP_AD on; otherwise bannerAdView
            // stays null, and onDestroy checks for that.
            if (topAdsEnabled && backgroundUser.getVipType() == 0) {
                String adPlacementId = getResources().getString(com.facebook.R.style.Base_V26_Theme_AppCompat);
                bannerAdView = new AdView(this, adPlacementId, AdSize.BANNER_HEIGHT_50);
                topAdWrapper.addView(bannerAdView);
                bannerAdView.loadAd();
            }
            // The native ad manager is always created, because onDestroy walks its views, but ads
            // load only for free users with KEY_NATIVE_AD on.
            nativeAdManager = new NativeAdManager(this, adWrapper);
            UserVo adUser = userStore.getUser();
            boolean nativeAdsEnabled = userStore.prefs.getBoolean("KEY_NATIVE_AD", true);
            if (nativeAdsEnabled && adUser.getVipType() == 0) {
                nativeAdManager.loadAd();
            }
            loadFullAd();
            // With no saved location the loading view covers the screen until the list arrives;
            // with one, the main view stays usable during the refresh.
            boolean hasSavedLocation = userStore.getCurrentLocation() != null;
            fetchLocationList(!hasSavedLocation);
            updateVersionTitle();
            showUpdateDialog();
            // Devices whose name contains one of five manufacturer names get a prompt that opens
            // that vendor's startup or power settings. All other devices get the
            // battery-optimisation prompt. In both cases a checkbox lets the user skip it on later
            // launches.
            String manufacturerName = DeviceInfo.getDeviceName().toLowerCase();
            boolean isKnownBrand = manufacturerName.contains("huawei");
            isKnownBrand = isKnownBrand || manufacturerName.contains("xiaomi");
            isKnownBrand = isKnownBrand || manufacturerName.contains("vivo");
            isKnownBrand = isKnownBrand || manufacturerName.contains("oppo");
            isKnownBrand = isKnownBrand || manufacturerName.contains("samsung");
            int dialogTextResId = com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
            String targetPackage = null;
            String targetActivity = null;
            if (isKnownBrand) {
                if (vendorSettingsDialog != null) {
                    vendorSettingsDialog.dismiss();
                    vendorSettingsDialog = null;
                }
                if (userStore.prefs.getBoolean("KEY_HUA_WEI_ALERT_SKIP", false) == false) {
                    String brandName = DeviceInfo.getDeviceName().toLowerCase();
                    if (brandName.contains("huawei")) {
                        targetPackage = "com.huawei.systemmanager";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            targetActivity = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
                        } else {
                            targetActivity = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
                        }
                        dialogTextResId = androidx.appcompat.R.style.Base_V28_Theme_AppCompat;
                    } else if (brandName.contains("xiaomi")) {
                        targetPackage = "com.miui.powerkeeper";
                        targetActivity = "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity";
                        dialogTextResId = com.facebook.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
                    } else if (brandName.contains("vivo")) {
                        targetPackage = "com.iqoo.secure";
                        targetActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
                        dialogTextResId = com.facebook.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
                    } else if (brandName.contains("oppo")) {
                        targetPackage = "com.coloros.oppoguardelf";
                        targetActivity = "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity";
                        dialogTextResId = com.facebook.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
                    } else if (brandName.contains("samsung")) {
                        targetPackage = "com.samsung.android.sm_cn";
                        targetActivity = "com.samsung.android.sm.ui.ram.AutoRunActivity";
                        dialogTextResId = com.facebook.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
                    }
                    // An explicit component targets the vendor screen; if no branch set a package,
                    // the general system settings action is used instead.
                    Intent launchIntent = new Intent();
                    if (targetPackage != null) {
                        launchIntent.setClassName(targetPackage, targetActivity);
                    } else {
                        launchIntent.setAction(Settings.ACTION_SETTINGS);
                    }
                    // The checkbox sits in a padded container used as the dialog's custom view.
                    // Its listener receives this activity, and the dialog appears again on each
                    // launch until the skip preference checked above is true.
                    CheckBox checkBox = new AppCompatCheckBox(this);
                    checkBox.setText(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu);
                    checkBox.setLeft(20);
                    checkBox.setOnCheckedChangeListener(new HuaWeiAlertSwitchListener(this));
                    RelativeLayout container = new RelativeLayout(this);
                    container.setPadding(50, 50, 0, 0);
                    container.addView(checkBox);
                    // The message is the brand-specific resource formatted with a second string
                    // resource. The only button launches the chosen intent, and the dialog cannot
                    // be cancelled.
                    vendorSettingsDialog = new android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(androidx.appcompat.R.style.Base_V28_Theme_AppCompat_Light).setMessage(String.format(getString(dialogTextResId), getString(com.facebook.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse))).setView(container).setPositiveButton(com.facebook.R.style.Base_V7_Theme_AppCompat, new IntentLaunchDialogListener(this, launchIntent)).setCancelable(false).show();
                }
            } else {
                // Below Android M there is no per-app exemption to query, so the prompt counts as
                // needed; a failing PowerManager query also counts as needed.
                boolean needBatteryPermission;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        needBatteryPermission = !pm.isIgnoringBatteryOptimizations(getPackageName());
                    } else {
                        needBatteryPermission = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needBatteryPermission = true;
                }
                if (needBatteryPermission && userStore.prefs.getBoolean("KEY_BATTERY_SAVE_SKIP", false) == false) {
                    if (batterySaveDialog != null) {
                        batterySaveDialog.dismiss();
                        batterySaveDialog = null;
                    }
                    android.app.AlertDialog.Builder batteryBuilder = new android.app.AlertDialog.Builder(this);
                    batteryBuilder.setTitle(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle);
                    batteryBuilder.setMessage(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse);
                    CheckBox batteryCheckBox = new AppCompatCheckBox(this);
                    batteryCheckBox.setText(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
                    batteryCheckBox.setLeft(20);
                    batteryCheckBox.setOnCheckedChangeListener(new BatterySaveCheckListener(this));
                    RelativeLayout batteryContainer = new RelativeLayout(this);
                    batteryContainer.setPadding(50, 50, 0, 0);
                    batteryContainer.addView(batteryCheckBox);
                    batteryBuilder.setView(batteryContainer);
                    batteryBuilder.setPositiveButton(com.facebook.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title, new BatteryOptimizeDialogListener(this));
                    batteryBuilder.setCancelable(false);
                    batterySaveDialog = batteryBuilder.show();
                }
            }
            // The service is started before it is bound, so it keeps running after onDestroy
            // unbinds. Both calls use the application context, which matches the unbind in
            // onDestroy.
            Context ctx = getApplicationContext();
            Intent vpnServiceIntent = new Intent(ctx, com.bramevik.supervpnfree.logic.VpnStateService.class);
            vpnServiceIntent.putExtra(com.bramevik.supervpnfree.logic.VpnStateService.INIT_SHOW_NOTIFY, true);
            ctx.startService(vpnServiceIntent);
            Intent vpnBindIntent = new Intent(ctx, com.bramevik.supervpnfree.logic.VpnStateService.class);
            ctx.bindService(vpnBindIntent, vpnServiceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;

            // startTime is set just before the 150 ms delayed post of showStatusRunnable, and
            // uiHandler runs that runnable when the delay ends.
            startTime = Calendar.getInstance().getTimeInMillis();
            uiHandler.postDelayed(showStatusRunnable, 150L);
            // The billing helper is created last and receives vpnCallback for purchase events;
            // queryPurchases does nothing until it exists.
            billingHelper = new BillingHelper(this, vpnCallback);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After the menu is inflated, the flag item's icon is set from the country of the current
        // location. If several entries share that location the last match wins, and with no match
        // the country code is an empty string.
        getMenuInflater().inflate(com.facebook.R.string.abc_action_bar_up_description, menu);
        MenuItem flagMenuItem = menu.findItem(R.id.menu_flag);
        if (flagMenuItem != null) {
            String locationName = findCurrentLocationName();
            String countryCode = "";
            if (locationName != null) {
                for (LocationVo loc : (List<LocationVo>) serverList) {
                    if (loc.location.equals(locationName)) {
                        countryCode = loc.country;
                    }
                }
            }
            flagMenuItem.setIcon(FlagResources.getFlagResId(countryCode));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Releases everything onCreate may have built. Ads are destroyed, every tracked dialog is
     * dismissed so none outlives the window, the progress dialog is closed, and the state listener
     * is unregistered. Each field is null-checked, because the early-return path in onCreate
     * leaves most of them unset.
     */
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAdManager != null) {
            List<UnifiedNativeAdView> adList = nativeAdManager.views;
            Iterator<UnifiedNativeAdView> it = adList.iterator();
            while (it.hasNext()) {
                UnifiedNativeAdView ad = it.next();
                ad.destroy();
            }
            adList.clear();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (optionDialog != null) {
            optionDialog.dismiss();
            optionDialog = null;
        }
        if (vipExpiredDialog != null) {
            vipExpiredDialog.dismiss();
            vipExpiredDialog = null;
        }
        if (vendorSettingsDialog != null) {
            vendorSettingsDialog.dismiss();
            vendorSettingsDialog = null;
        }
        if (batterySaveDialog != null) {
            batterySaveDialog.dismiss();
            batterySaveDialog = null;
        }
        dismissProgress();
        super.onDestroy();
        if (vpnService != null) {
            vpnService.unregisterListener(vpnStateListener);
        }
        // Unbinding is guarded by serviceBound because onCreate binds only when a user is stored,
        // and unbinding a connection that was never bound throws. The application context is used
        // to match the context that bound it.
        if (serviceBound) {
            getApplicationContext().unbindService(vpnServiceConnection);
        }
        isDestroyed = true;
    }

    /**
     * Coming back after more than 120000 ms since the last full ad reloads the ad and repeats the
     * checking phase. Example: 180000 ms away gives elapsed greater than 120000, so checking runs
     * again. If the service is already bound, the listener is registered again and the screen
     * redrawn at once. The location label is synced on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!firstStart) {
            long nowMs = Calendar.getInstance().getTimeInMillis();
            long elapsed = nowMs - lastPauseTime;
            boolean isExpired = elapsed > 120000L;
            if (isExpired) {
                loadFullAd();
                showChecking();
            }
        }
        if (vpnService != null) {
            vpnService.registerListener(vpnStateListener);
            updateConnectionState();
        }
        syncCurrentLocation();
        firstStart = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The up indicator is refreshed only while the drawer is closed; syncState then realigns
        // the toggle with the drawer after the configuration change.
        if (!drawerToggle.drawerOpened) {
            drawerToggle.getThemeUpIndicator();
        }
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle takes the home button first. The flag item opens LocationActivity
        // under request 109 only while the VPN is DISABLED; any other state gives a toast, and
        // with no bound service the tap does nothing.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.menu_flag:
                if (vpnService != null) {
                    VpnStateService.State state = vpnService.getState();
                    if (state == VpnStateService.State.DISABLED) {
                        Intent intent = new Intent(this, LocationActivity.class);
                        startActivityForResult(intent, 109);
                    } else {
                        Toast.makeText(this, com.facebook.R.style.Base_V21_Theme_AppCompat_Light, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // syncState after restore makes the toggle icon match a drawer that was open before
        // recreation.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        // Paired with onPause: onPause stops the countdown, and updateVipStatus starts it again
        // for paid users from the stored remaining seconds.
        super.onResume();
        UserVo localUser = userStore.getUser();
        updateVipStatus(localUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press, so the activity closes only when the drawer is
        // shut.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 103 is the VPN consent screen. Only RESULT_OK retries connectVpn, and a refusal
        // leaves the state unchanged.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                connectVpn();
            }
        } else if (requestCode == 104) {
            updateVersionTitle();
        } else if (requestCode == 108) {
            Toast.makeText(this, com.facebook.R.style.MessengerButton, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 105) {
            updateVersionTitle();
            fetchLocationList(true);
        } else if (requestCode == 106) {
            if (resultCode != RESULT_OK) {
                return;
            }
            fetchLocationList(true);
        } else if (requestCode == 107) {
            // On success a fresh MainActivity is started with CLEAR_TOP and this one finishes,
            // which re-runs onCreate with the updated user.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 110) {
        } else if (requestCode == 109) {
            invalidateOptionsMenu();
        } else if (requestCode == 111) {
            // Requests 111 and 112 both carry the Google Sign-In result; the code alone tells
            // whether to continue into the product flow.
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data), false);
        } else if (requestCode == 112) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data), true);
        }
    }

    @Override
    public void onPrimaryAction() {
        showShareDialog();
    }

    @Override
    public void onSecondaryAction() {
        showRateDialog();
    }

    /**
     * The static helpers below expose the activity's methods and fields, and assign vpnService,
     * for any code holding an activity reference.
     */
    public static void refreshVersionTitle(MainActivity activity) { activity.updateVersionTitle(); }
    public static void promptUpdate(MainActivity activity) { activity.showUpdateDialog(); }
    public static TextView getNoticeText(MainActivity activity) { return activity.noticeText; }
    public static View getNoticeWrapper(MainActivity activity) { return activity.noticeWrapper; }
    public static void startFakeVpn(MainActivity activity) { activity.startFakeVpnService(); }
    public static void openStorePage(MainActivity activity) { activity.openPlayStore(); }
    public static AlertDialog getVendorSettingsDialog(MainActivity activity) { return activity.vendorSettingsDialog; }
    public static VpnSettings getUserStore(MainActivity activity) { return activity.userStore; }
    public static BillingHelper getBillingHelper(MainActivity activity) { return activity.billingHelper; }
    public static void hideProgress(MainActivity activity) { activity.dismissProgress(); }
    public static VpnStateService getVpnService(MainActivity activity) { return activity.vpnService; }
    /**
     * Returns the stored reference; assigning null is allowed, and updateConnectionState is then
     * reachable only through callers that check for null first.
     */
    public static VpnStateService setVpnService(MainActivity activity, VpnStateService service) {
        activity.vpnService = service;
        return service;
    }
    public static void showToastMessage(MainActivity activity, int msgResId) { activity.showToast(msgResId); }
    public static void launchIntent(MainActivity activity, Intent intent) { activity.startActivitySafe(intent); }
    public static void refreshHeader(MainActivity activity, UserVo userVo) { activity.updateHeader(userVo); }
    public static void openLink(MainActivity activity, String targetUrl) { activity.openUrl(targetUrl); }
    /**
     * Takes a raw list, so the caller must supply LocationVo items; updateServerList reads each
     * element as a LocationVo.
     */
    public static void mergeServerList(MainActivity activity, List fresh) { activity.updateServerList(fresh); }
    public static void loadLocations(MainActivity activity, boolean showLoading) { activity.fetchLocationList(showLoading); }
    public static VpnStateService.VpnStateListener getVpnStateListener(MainActivity activity) { return activity.vpnStateListener; }
    public static InterstitialAdManager getFullAdManager(MainActivity activity) { return activity.fullAdManager; }
    public static void presentFullAd(MainActivity activity) { activity.showFullAd(); }
    public static void showCheckingStatic(MainActivity activity) { activity.showChecking(); }
    public static Handler getHandler(MainActivity activity) { return activity.uiHandler; }
    public static void refreshConnectionState(MainActivity activity) { activity.updateConnectionState(); }
    /**
     * startTime and splashDelayMs are the pair onCreate prepares just before posting
     * showStatusRunnable.
     */
    public static long getStartTime(MainActivity activity) { return activity.startTime; }
    public static int getSplashDelay(MainActivity activity) { return activity.splashDelayMs; }
    public static Runnable getShowStatusRunnable(MainActivity activity) { return activity.showStatusRunnable; }
    public static void reloadFullAd(MainActivity activity) { activity.loadFullAd(); }
    /**
     * checkingStartTime is stamped in showChecking between its two 50 ms posts, and
     * checkingDelayMs comes from applyLoadingDelays.
     */
    public static long getCheckingStartTime(MainActivity activity) { return activity.checkingStartTime; }
    public static int getCheckingDelay(MainActivity activity) { return activity.checkingDelayMs; }
    public static Runnable getCheckingRunnable(MainActivity activity) { return activity.checkingRunnable; }
    public static void revealMainContent(MainActivity activity) { activity.showMainContent(); }
    public static AlertDialog getBatterySaveDialog(MainActivity activity) { return activity.batterySaveDialog; }
    public static DrawerMenuAdapter getDrawerAdapter(MainActivity activity) { return activity.drawerAdapter; }
    /**
     * Both values come from the last startTime call; the second one is a local seconds reading,
     * not the API value.
     */
    public static long getTimerBaseTime(MainActivity activity) { return activity.timerBaseTime; }
    public static long getTimerNow(MainActivity activity) { return activity.timerNow; }
    public static TextView getVipTimerText(MainActivity activity) { return activity.vipTimerText; }
    /**
     * Returns the live synchronized list itself, so changes made through it also change what
     * findCurrentLocationName and the menu see.
     */
    public static List getServerList(MainActivity activity) { return activity.serverList; }
    public static void syncCurrentLocationStatic(MainActivity activity) { activity.syncCurrentLocation(); }
}
