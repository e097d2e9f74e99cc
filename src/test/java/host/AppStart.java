package host;

import android.app.Activity;

import com.bramevik.supervpnfree.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app from its launcher against the API server stand-in and prints each
 * screen it reaches, with a PNG of it under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        System.out.println("API server stand-in on 127.0.0.1:" + AppHost.server.port());
        Activity shown = host.launchApp();
        int n = 0;
        show(shown, ++n);
        // Gives up after 60 seconds (60000 ms), even if the main screen never gets ready.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // The condition never holds, so each turn waits the full 300 ms while the app runs.
            host.waitFor(() -> false, 300);
            Activity now = host.current();
            boolean done = now instanceof MainActivity && ((MainActivity) now).serverList.size() > 0
                    && ((MainActivity) now).connectWrapper.isShown();
            // A screen is shown when it first appears and once more when it turns done, even if it
            // is the same activity.
            if (now != shown || done) {
                shown = now;
                show(now, ++n);
            }
            if (done) {
                break;
            }
            if (now instanceof MainActivity && ((MainActivity) now).checkingContinueButton.isShown()) {
                // A person taps "continue" on the checking screen.
                host.click(((MainActivity) now).checkingContinueButton);
            }
        }
    }

    /**
     * The number n leads the file name, so the PNGs sort in the order they were reached. Without
     * an action bar the title prints empty.
     */
    private static void show(Activity activity, int n) throws Exception {
        File png = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   title: " + (activity.getActionBar() == null ? "" : activity.getActionBar().getTitle()));
        System.out.println("   texts: " + AppHost.visibleTexts(activity));
        System.out.println("   screen: " + png);
    }
}
