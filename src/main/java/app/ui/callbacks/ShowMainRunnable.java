/*
 * Posted by ProductListCallback after a successful reply; reloads locations on the MainActivity
 * that callback was created for.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.MainActivity;

public class ShowMainRunnable implements Runnable {

    public final ProductListCallback parent;

    public ShowMainRunnable(ProductListCallback parent) {
        this.parent = parent;

    }

    @Override
    public void run() {
        MainActivity.loadLocations(this.parent.activity, true);
    }
}
