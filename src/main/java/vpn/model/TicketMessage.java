/*
 * One ticket message parsed from JSON: an id, who sent it, the text, a viewed flag and a creation
 * time in milliseconds. Each key is read only when present, and the id key fills ticketId.
 */
package vpn.model;

import org.json.JSONObject;

public class TicketMessage extends BaseModel {
    public int ticketId;
    public boolean fromUser;
    public String content;
    public boolean viewed;
    public long createTimeMills;

    public TicketMessage() {

    }

    public TicketMessage(final JSONObject json) {
        try {
            if(json.has("id")) {
                this.ticketId = json.getInt("id");
            }
            // isTicket is read but not stored; a non-boolean value here throws and skips every key
            // after it.
            if(json.has("isTicket")) {
                json.getBoolean("isTicket");
            }

            if(json.has("fromUser")) {
                this.fromUser = json.getBoolean("fromUser");
            }
            if(json.has("content")) {
                this.content = json.getString("content");
            }

            if(json.has("viewed")) {
                this.viewed = json.getBoolean("viewed");
            }

            if(json.has("createTimeMills")) {
                this.createTimeMills = json.getLong("createTimeMills");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getTicketId() {
        return this.ticketId;
    }

}
