package app.ui.callbacks;

import android.content.DialogInterface;

import com.bramevik.supervpnfree.activity.MainActivity;

public class ClosePromptListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is ignored.
     */
    public ClosePromptListener(MainActivity activity) {
        super();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
