/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * discarded.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
