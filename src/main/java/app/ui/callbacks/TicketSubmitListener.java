/*
 * New-ticket button handler that trims the input, refuses it when empty, sends it with the user's
 * credentials, device details and the activity's log to /api/ticket/new.json, then switches the
 * open dialog to its loading view.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.util.DeviceInfo;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class TicketSubmitListener implements View.OnClickListener {

    public final TicketActivity ticketActivity;
    public final EditText input;

    public TicketSubmitListener(TicketActivity ticketActivity, EditText input) {
        this.ticketActivity = ticketActivity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // Trimming means text of only spaces, e.g. "   ", counts as empty and is refused.
        String content = input.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(ticketActivity, R.style.Base_V22_Theme_AppCompat_Light, Toast.LENGTH_SHORT).show();
            return;
        }

        UserVo user = TicketActivity.getSettings(ticketActivity).getUser();

        ApiRequest request = new ApiRequest();
        // The request carries the whole list of gateway hosts from settings rather than a single
        // URL.
        request.urlList = TicketActivity.getSettings(ticketActivity).getGatewayHosts();
        request.path = "/api/ticket/new.json";

        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("loginType", user.getLoginType() + "");
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(ticketActivity));
        request.addParam("alias", DeviceInfo.getAlias(ticketActivity));
        request.addParam("fromUser", "true");
        request.addParam("content", content);
        // Unlike a reply, this request sends log and no ticketId.
        request.addParam("log", TicketActivity.getLog(ticketActivity));

        // The create callback later closes the dialog on success or returns it to its content view
        // on failure or error.
        ApiClient.enqueue(request, TicketActivity.getCreateCallback(ticketActivity));

        TicketActivity.showDialogLoading(ticketActivity, TicketActivity.getOpenDialog(ticketActivity));
    }
}
