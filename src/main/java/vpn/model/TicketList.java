/*
 * Builds a list of TicketMessage objects from the tickets array of a JSON object. The list is
 * never null, and an entry that is not a JSON object stops the loop, keeping the messages read
 * before it.
 */
package vpn.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketList extends BaseModel {
    public List tickets;

    public TicketList() {
        this.tickets = new ArrayList();
    }

    public TicketList(final JSONObject json) {
        this.tickets = new ArrayList();

        try {
            if(json.has("tickets")) {
                JSONArray items = json.getJSONArray("tickets");
                for(int i=0; i < items.length(); i++) {
                    this.tickets.add(new TicketMessage(items.getJSONObject(i)));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
