/*
 * Dialog button handler that just dismisses the dialog; the constructor accepts an activity but
 * keeps no reference to it.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * DialogInterface.OnClickListener
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
