/*
 * Saves a checkbox's state as the smart-proxy enable setting and shows the hint view only while
 * the option is off.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartProxyCheckListener implements View.OnClickListener {
    public final SmartRouteActivity activity;

    public SmartProxyCheckListener(SmartRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View view;
        // The clicked view must be a CheckBox. By the time the click arrives, isChecked already
        // holds the new state.
        boolean checked = ((CheckBox) v).isChecked();

        if (checked) {
            SharedPreferences.Editor edit = SmartRouteActivity.getSettings(activity).prefs.edit();
            edit.putBoolean("KEY_SMART_PROXY_ENABLE", true);
            // commit writes synchronously, so the setting is stored before the hint is hidden,
            // unlike the apply calls used elsewhere.
            edit.commit();
            view = SmartRouteActivity.getHintView(activity);
            view.setVisibility(View.GONE);
        } else {
            SharedPreferences.Editor edit = SmartRouteActivity.getSettings(activity).prefs.edit();
            edit.putBoolean("KEY_SMART_PROXY_ENABLE", false);
            edit.commit();
            view = SmartRouteActivity.getHintView(activity);
            // Turning the option off brings the hint back.
            view.setVisibility(View.VISIBLE);
        }
    }
}
