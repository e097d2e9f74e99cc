/*
 * Plays the Android system's part for tests that drive the app under Robolectric. The constructor
 * shares one API server across the JVM, points the app at it through a preference, and makes
 * bindService hand back one VpnStateService instance. step() then runs the main looper and turns
 * queued start requests into real activities and service calls, treating the VPN consent request
 * as accepted and setting foreign intents aside. It also destroys finished activities and returns
 * their results to the one below. waitFor repeats step while advancing the looper clock, and
 * close() tears everything down at the end.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevik.supervpnfree.activity.SplashActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.logic.VpnStateService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import stub.server.ApiServer;
import vpn.model.VpnSettings;

/**
 * The host's part of running the app under Robolectric: it brings up the activities the app starts, with
 * their intents and results, hands started and bound services their instances, and runs the main thread.
 * The app itself is pointed at the API server stand-in through KEY_PREFER_GW.
 */
public class AppHost {
    /**
     * Static so every AppHost in the JVM talks to one server, started once on a free port.
     */
    public static ApiServer server;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parallel to requestCodes: the entry at each index is the request code that brought up the
     * activity at the same index, or -1 if none.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for screens outside the app (browser, store, installer, chooser). */
    public final List<Intent> external = new ArrayList<>();
    /** The system's VPN consent screen, shown until the person agrees once. */
    public static final String VPN_CONSENT = "host.VPN_CONSENT";
    public final VpnStateService stateService;
    public ServiceController<CharonVpnService> vpnController;
    /**
     * One counter for both services, so start IDs grow across them.
     */
    private int startId;

    public AppHost() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Clears the static VpnSettings instance so a test does not reuse an object held over from
        // an earlier test.
        VpnSettings.instance = null;
        // commit() writes synchronously, so the address is stored before any activity reads it.
        app.getSharedPreferences("ship_preference", Context.MODE_PRIVATE).edit()
                .putString("KEY_PREFER_GW", "127.0.0.1:" + server.port()).commit();
        // Until consent is given in step(), VpnService.prepare returns this intent, so the app
        // asks for consent as on a fresh device.
        ShadowVpnService.setPrepareResult(new Intent(VPN_CONSENT));
        stateService = Robolectric.buildService(VpnStateService.class).create().get();
        // Any bindService for VpnStateService gets this instance's binder, so the app and the test
        // see one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnStateService.class),
                stateService.onBind(new Intent(app, VpnStateService.class)));
    }

    /** Starts the app from its launcher, as the system does. */
    public SplashActivity launchApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return launch(SplashActivity.class, intent);
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return bringUp(cls, intent, -1);
    }

    private <T extends Activity> T bringUp(Class<T> cls, Intent intent, int requestCode) {
        // The activity below is paused before the new one is set up, as the system does.
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        requestCodes.add(requestCode);
        // An activity that finished itself while starting the next is left for step() to destroy
        // rather than stopped here.
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        return controller.get();
    }

    public ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Activity current() {
        return top() == null ? null : top().get();
    }

    /** One pass of the system's work: due main-thread messages, started activities and services, finished screens. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Runs first after the looper is idle, so start requests made by the messages just run are
        // already queued.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            // Drops the same start from the plain started-activity queue too, so the two queues
            // stay aligned.
            shadowOf(app).getNextStartedActivity();
            Class<? extends Activity> cls = appActivity(started.intent);
            if (VPN_CONSENT.equals(started.intent.getAction())) {
                // The person agrees: from now on prepare() answers null.
                ShadowVpnService.setPrepareResult(null);
                // The result goes to the activity on top, which is the one that asked for consent.
                shadowOf(current()).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
            } else if (cls == null) {
                external.add(started.intent);
            } else {
                // A plain startActivity arrives here with request code -1, so finish() later
                // returns no result for it.
                bringUp(cls, started.intent, started.requestCode);
            }
        }
        // Walks from the top down so removing index i does not shift the indexes still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                finish(i);
            }
        }
        // A second idle runs messages posted by the lifecycle calls and results above.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity done = controller.get();
        controller.pause().stop().destroy();
        // Only when the removed activity was on top does the one below get its result and come
        // back; for example, with stack [Splash, Main] and Main finishing, index 1 equals the new
        // size 1, so Splash is resumed. A finished activity in the middle is only destroyed.
        if (index > 0 && index == stack.size()) {
            ActivityController<? extends Activity> back = stack.get(index - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done);
                shadowOf(back.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            // A back activity that is finishing too is not resumed; the loop in step() reaches it
            // next and destroys it.
            if (!back.get().isFinishing()) {
                back.start().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        // A missing component or another package's component marks the intent as external.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void startService(Intent intent) {
        // An intent with no component gets the empty name and matches neither branch, so it is
        // ignored.
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (name.equals(VpnStateService.class.getName())) {
            stateService.onStartCommand(intent, 0, ++startId);
        } else if (name.equals(CharonVpnService.class.getName())) {
            // The VPN service is created once and reused; each later start only delivers a new
            // intent and start ID to it.
            if (vpnController == null) {
                vpnController = Robolectric.buildService(CharonVpnService.class, intent).create();
            }
            vpnController.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Ends what the system would end with the process: the activities and the VPN service. */
    public void close() {
        // Destroyed before the activities, and set to null so a reused host creates a new service.
        if (vpnController != null) {
            vpnController.destroy();
            vpnController = null;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        requestCodes.clear();
    }

    /** Runs the app until the condition holds; the main thread's clock runs ten times faster than real time. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The timeout is in real time; the looper's clock moves 100 ms for each pass.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports false without checking the condition
                // again.
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the deadline one more step and check run, so a timeout of 0 still gives one pass.
        step();
        return condition.getAsBoolean();
    }

    public <T extends Activity> T waitForScreen(Class<T> cls, long timeoutMs) {
        waitFor(() -> cls.isInstance(current()), timeoutMs);
        // Null when the screen was not reached in time.
        return cls.isInstance(current()) ? cls.cast(current()) : null;
    }

    public void click(View view) {
        view.performClick();
        // The step runs the messages and start requests the click queued.
        step();
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1, because createBitmap throws on a zero size, which an
        // unlaid-out window can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
