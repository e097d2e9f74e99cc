/*
 * Dialog button handler that closes the dialog first, then starts the activity's login flow with
 * the flag set to true; the button index is ignored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

public class DialogConfirmListener implements DialogInterface.OnClickListener{

    public final MainActivity activity;

    public DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.startLoginFlow(activity, true);
    }
}
