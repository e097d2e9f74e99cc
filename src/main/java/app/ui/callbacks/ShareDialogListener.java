/*
 * Dialog button handler that shares the stored text through the system chooser, then sets
 * KEY_SHARED to true in the user preferences and closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;

public class ShareDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String text;

    public ShareDialogListener(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the user pick the receiving app each time, under a title read from
        // resources.
        this.activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.style.Base_Widget_AppCompat_Button)));

        SharedPreferences.Editor ed = MainActivity.getUserStore(activity).prefs.edit();
        ed.putBoolean("KEY_SHARED", true);
        // The flag is set as soon as the chooser opens, whether or not the user finishes sharing.
        ed.commit();
        dialog.dismiss();
    }
}
