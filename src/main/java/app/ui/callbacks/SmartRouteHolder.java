/*
 * Carries the smart-route activity, so fragments and runnables can reach it through one shared
 * object.
 */
package app.ui.callbacks;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartRouteHolder {
    public final SmartRouteActivity activity;

    public SmartRouteHolder(SmartRouteActivity activity) {
        this.activity = activity;
    }
}
