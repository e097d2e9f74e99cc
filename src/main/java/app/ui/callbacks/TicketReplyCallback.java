/*
 * API callback for a sent reply. On success it closes the reply dialog, clears the input and, when
 * the response holds messages, swaps them into the adapter and marks the ticket viewed; on failure
 * or error it shows a toast and returns the dialog to its content view.
 */
package app.ui.callbacks;

import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ApiResponse;
import app.ui.TicketAdapter;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketDetailActivity;

import java.util.List;

import vpn.model.TicketList;

public class TicketReplyCallback implements ApiCallback {

    public final TicketDetailActivity activity;

    public TicketReplyCallback(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            if (TicketDetailActivity.getReplyDialog(activity) != null) {
                TicketDetailActivity.getReplyDialog(activity).dismiss();
            }
            // The input is cleared even when the response carries no messages.
            TicketDetailActivity.getInputText(activity).setText(null);

            TicketList ticketList = (TicketList) response.data;
            List tickets = ticketList.tickets;

            if (tickets.size() > 0) {
                TicketAdapter adapter = TicketDetailActivity.getAdapter(activity);
                adapter.messages.clear();
                adapter.messages.addAll(tickets);
                adapter.notifyDataSetChanged();
                TicketDetailActivity.showTickets(activity);
                TicketDetailActivity.markViewed(activity);
            }
        } else {
            Toast.makeText(activity, R.style.Platform_V21_AppCompat,Toast.LENGTH_SHORT).show();
            // Failure and onError run the same two steps and leave the input alone, so the typed
            // reply is kept for another try.
            TicketDetailActivity.showDialogContent(activity, TicketDetailActivity.getReplyDialog(activity));
        }
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.style.Platform_V21_AppCompat,Toast.LENGTH_SHORT).show();
        TicketDetailActivity.showDialogContent(activity, TicketDetailActivity.getReplyDialog(activity));
    }
}
