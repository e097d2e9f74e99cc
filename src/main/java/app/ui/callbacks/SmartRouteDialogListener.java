/*
 * Dialog button handler that closes the dialog and opens the smart route screen under request code
 * 108, like the click handler but with no API level check.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartRouteDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public SmartRouteDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(activity, SmartRouteActivity.class);
        activity.startActivityForResult(intent, 108);
    }
}
