/*
 * API callback that fills the ticket list. A failed response sets an error text and shows the
 * retry view; a non-empty list replaces the adapter's items and shows the list.
 */
package app.ui.callbacks;

import app.api.ApiCallback;
import app.api.ApiResponse;

import app.ui.TicketListAdapter;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketActivity;

import java.util.List;

import vpn.model.TicketList;

public class TicketListCallback implements ApiCallback {

    public final TicketActivity activity;

    public TicketListCallback(TicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            TicketActivity.getRetryText(activity).setText(R.style.Base_Widget_AppCompat_Button_Colored);
            TicketActivity.showRetry(activity);
            return;
        }

        TicketList ticketList = (TicketList) response.data;
        List tickets = ticketList.tickets;

        if (tickets.size() > 0) {
            TicketListAdapter adapter = TicketActivity.getAdapter(activity);
            adapter.messages.clear();
            adapter.messages.addAll(tickets);
            adapter.notifyDataSetChanged();
            TicketActivity.showList(activity);
        } else {
            // An empty result sets a different text on the same retry text view but still shows
            // the list, and since clear runs only in the other branch, old items stay in the
            // adapter.
            TicketActivity.getRetryText(activity).setText(R.style.MessengerButtonText_White_Small);
            TicketActivity.showList(activity);
        }
    }

    @Override
    public void onError() {
        TicketActivity.showRetry(activity);
    }
}
