package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

public class DismissOnlyDialogListener2 implements DialogInterface.OnClickListener {

    /**
     * The activity argument is ignored.
     */
    public DismissOnlyDialogListener2(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
