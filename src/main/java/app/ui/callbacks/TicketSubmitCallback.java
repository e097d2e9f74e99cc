/*
 * API callback for creating a ticket. On success it closes the open dialog and reloads the ticket
 * list; on failure or error it shows a toast and puts the dialog back to its content view so the
 * user can try again.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketActivity;

public class TicketSubmitCallback implements ApiCallback {

    public final TicketActivity activity;

    public TicketSubmitCallback(TicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            Toast.makeText(activity, R.style.Platform_V21_AppCompat, Toast.LENGTH_SHORT).show();
            TicketActivity.showDialogContent(activity, TicketActivity.getOpenDialog(activity));
            return;
        }

        // The null check lets a success arrive after the dialog reference is gone without failing.
        if (TicketActivity.getOpenDialog(activity) != null) {
            TicketActivity.getOpenDialog(activity).dismiss();
        }
        TicketActivity.reloadTickets(activity);
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.style.Platform_V21_AppCompat, Toast.LENGTH_SHORT).show();
        TicketActivity.showDialogContent(activity, TicketActivity.getOpenDialog(activity));
    }
}
