/*
 * Click handler that opens the new-ticket dialog on the ticket screen; it keeps nothing beyond the
 * activity it acts on.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.TicketActivity;

public class NewTicketClickListener implements View.OnClickListener {
    public final TicketActivity activity;

    public NewTicketClickListener(TicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TicketActivity.openNewTicketDialog(activity);
    }
}
