/*
 * Dialog button handler holding a prepared Intent: on click it dismisses the dialog and passes the
 * Intent to MainActivity.launchIntent for the stored activity.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;

public class IntentLaunchDialogListener implements DialogInterface.OnClickListener{

    public final MainActivity activity;
    public final Intent intent;

    public IntentLaunchDialogListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.launchIntent(activity, intent);
    }
}
