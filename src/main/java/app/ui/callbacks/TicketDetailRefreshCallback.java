/*
 * API callback that refreshes a ticket's messages. A successful response with at least one message
 * replaces the adapter contents, shows the list and marks the ticket viewed; every other outcome
 * ends in the retry view.
 */
package app.ui.callbacks;

import app.api.ApiCallback;
import app.api.ApiResponse;
import app.ui.TicketAdapter;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketDetailActivity;

import java.util.List;

import vpn.model.TicketList;

public class TicketDetailRefreshCallback implements ApiCallback {

    public final TicketDetailActivity activity;

    public TicketDetailRefreshCallback(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            // A failed response sets the retry text, then falls out of the if to showRetry below.
            TicketDetailActivity.getRetryText(activity).setText(R.style.Base_Widget_AppCompat_Button_Colored);
        } else {
            TicketList ticketList = (TicketList) response.data;
            List tickets = ticketList.tickets;

            if (tickets.size() > 0) {
                TicketAdapter adapter = TicketDetailActivity.getAdapter(activity);
                adapter.messages.clear();
                adapter.messages.addAll(tickets);
                adapter.notifyDataSetChanged();
                TicketDetailActivity.showTickets(activity);
                TicketDetailActivity.markViewed(activity);
                // Returning here is what skips showRetry on the success path; an empty list also
                // reaches showRetry, but with the retry text left unchanged.
                return;
            }
        }

        TicketDetailActivity.showRetry(activity);
    }

    @Override
    public void onError() {
        TicketDetailActivity.showRetry(activity);
    }
}
