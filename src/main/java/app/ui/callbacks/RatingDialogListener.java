/*
 * Dialog button handler that opens the store page, records KEY_RATED as true in the user
 * preferences, and closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bramevik.supervpnfree.activity.MainActivity;

public class RatingDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RatingDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.openStorePage(activity);
        SharedPreferences.Editor ed = MainActivity.getUserStore(activity).prefs.edit();
        ed.putBoolean("KEY_RATED", true);
        // commit writes synchronously, so the flag is stored before the dialog is dismissed.
        ed.commit();
        dialog.dismiss();
    }
}
