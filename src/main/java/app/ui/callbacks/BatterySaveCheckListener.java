/*
 * Keeps the battery-save skip preference in step with a checkbox and closes the battery dialog
 * whenever the box changes.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.bramevik.supervpnfree.activity.MainActivity;

public class BatterySaveCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public BatterySaveCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean nowChecked) {
        SharedPreferences.Editor prefEditor = MainActivity.getUserStore(activity).prefs.edit();
        prefEditor.putBoolean("KEY_BATTERY_SAVE_SKIP", nowChecked);
        prefEditor.apply();
        // The dialog is dismissed only if the activity still holds one, so a change with no dialog
        // only saves the flag.
        if (MainActivity.getBatterySaveDialog(activity) != null) {
            MainActivity.getBatterySaveDialog(activity).dismiss();
        }
    }
}
