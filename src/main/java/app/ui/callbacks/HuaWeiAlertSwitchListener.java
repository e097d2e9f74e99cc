/*
 * Switch listener that saves the checked state as the skip flag in the user store's preferences,
 * then closes the vendor settings dialog if one is present.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * HuaWei 提示开关选择监听器.
 * 保存是否跳过华为提示的选择, 并关闭提示弹窗.
 */
public class HuaWeiAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public HuaWeiAlertSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor ed = MainActivity.getUserStore(activity).prefs.edit();
        ed.putBoolean("KEY_HUA_WEI_ALERT_SKIP", isChecked);
        // apply writes in the background, so the dialog can close without waiting on storage.
        ed.apply();

        if (MainActivity.getVendorSettingsDialog(activity) != null) {
            MainActivity.getVendorSettingsDialog(activity).dismiss();
        }
    }
}
