/*
 * API callback that saves the returned user into the activity's settings; failed responses, a null
 * user and onError all leave the stored user unchanged.
 */
package app.ui.callbacks;

import app.api.ApiCallback;
import app.api.ApiResponse;

import com.bramevik.supervpnfree.activity.TicketDetailActivity;
import com.bramevik.supervpnfree.model.UserVo;

public class UserProfileCallback implements ApiCallback {

    public final TicketDetailActivity activity;

    public UserProfileCallback(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            return;
        }

        UserVo user = (UserVo) response.data;
        if (user != null) {
            TicketDetailActivity.getSettings(activity).saveUser(user);
        }
    }

    @Override
    public void onError() {

    }
}
