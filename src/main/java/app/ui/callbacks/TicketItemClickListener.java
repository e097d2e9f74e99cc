/*
 * Opens the detail screen for a tapped ticket, reading the ticket from the row view's tag and
 * waiting for a result.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bramevik.supervpnfree.activity.TicketActivity;
import com.bramevik.supervpnfree.activity.TicketDetailActivity;

import vpn.model.TicketMessage;

public class TicketItemClickListener implements AdapterView.OnItemClickListener {
    public final TicketActivity activity;

    public TicketItemClickListener(TicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row must carry its TicketMessage as the view tag; a missing tag fails when ticketId
        // is read.
        TicketMessage ticket = (TicketMessage) view.getTag();
        Intent intent = new Intent(activity, TicketDetailActivity.class);
        // The id is sent as a string, and the result returns under request code 2003.
        intent.putExtra("id", String.valueOf(ticket.ticketId));
        activity.startActivityForResult(intent, 2003);
    }
}
