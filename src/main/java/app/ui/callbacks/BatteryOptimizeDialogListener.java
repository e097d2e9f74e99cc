/*
 * Handles the positive button of a battery-optimization dialog by asking the system to exempt this
 * app from battery optimizations. If that request cannot be launched, it shows a notice and
 * records that the prompt should be skipped from then on.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;

public class BatteryOptimizeDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public BatteryOptimizeDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        // The dialog is closed first, so it is gone whichever branch runs.
        dialog.dismiss();
        try {
            String packageName = activity.getPackageName();
            Intent intent = new Intent();
            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            // The settings action is given the app's own package as a package: URI.
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivityForResult(intent, 110);
        } catch (Exception e) {
            Toast.makeText(activity, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = MainActivity.getUserStore(activity).prefs.edit();
            // This sets the same skip flag that the dialog's checkbox writes, so a failed launch
            // counts as opting out.
            editor.putBoolean("KEY_BATTERY_SAVE_SKIP", true);
            editor.apply();
        }
    }
}
