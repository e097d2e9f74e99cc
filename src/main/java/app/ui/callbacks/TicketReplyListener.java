/*
 * Reply button handler that checks the typed text, builds a request to /api/ticket/reply.json
 * against the stored gateway hosts with the user's credentials, device details and ticket id, and
 * queues it with the activity's reply callback.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.util.DeviceInfo;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.TicketDetailActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class TicketReplyListener implements View.OnClickListener {

    public final TicketDetailActivity activity;

    public TicketReplyListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = TicketDetailActivity.getInputText(activity).getText().toString();
        // Only an exactly empty string is refused; text of only spaces is sent, unlike the
        // new-ticket handler, which trims first.
        if (content.equals("")) {
            Toast.makeText(activity, R.style.Base_V22_Theme_AppCompat_Light, Toast.LENGTH_SHORT).show();
            return;
        }

        UserVo user = TicketDetailActivity.getSettings(activity).getUser();

        ApiRequest request = new ApiRequest();
        request.urlList = TicketDetailActivity.getSettings(activity).getGatewayHosts();
        request.path = "/api/ticket/reply.json";

        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        // Adding an empty string turns the login type into text, e.g. 2 becomes "2".
        request.addParam("loginType", user.getLoginType() + "");
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(activity));
        request.addParam("alias", DeviceInfo.getAlias(activity));
        request.addParam("ticketId", TicketDetailActivity.getTicketId(activity));
        request.addParam("fromUser", "true");
        request.addParam("content", content);

        // The outcome arrives later in the reply callback; this handler sets no loading state
        // itself.
        ApiClient.enqueue(request, TicketDetailActivity.getReplyCallback(activity));
    }
}
