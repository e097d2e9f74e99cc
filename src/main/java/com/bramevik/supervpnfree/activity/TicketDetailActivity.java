/*
 * Shows one ticket's messages and lets the user reply. onCreate reads the ticket id from the
 * launching intent's "id" extra, wires the views, shows only the progress bar and queues a
 * ticketDetail request with loadCallback; the static showRetry and showTickets helpers then choose
 * which views appear. markViewed sends a setViewed request and sets the activity result to an int
 * ticketId extra, the form that TicketActivity.onActivityResult reads. replyDialog is dismissed in
 * onDestroy, and static getters expose the input field, callbacks, dialog and adapter to code that
 * holds the activity.
 */
package com.bramevik.supervpnfree.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.ApiRequest;
import vpn.model.VpnSettings;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.TicketReplyCallback;
import app.ui.callbacks.TicketDetailRefreshCallback;
import app.ui.callbacks.TicketReplyListener;
import app.ui.callbacks.UserProfileCallback;
import app.ui.TicketAdapter;
import app.util.DeviceInfo;

import com.caberawitvpn.bukablokirgratis.R;
import com.bramevik.supervpnfree.model.UserVo;

public class TicketDetailActivity extends BaseActivity {

    public VpnSettings settings;
    /**
     * Text id taken from the "id" extra, or null if the extra is absent; it is sent unchanged in
     * requests and parsed as an int by markViewed.
     */
    public String ticketId;

    /**
     * Three callbacks built with this activity at construction: replyCallback is reached through
     * getReplyCallback, loadCallback serves the detail request and viewedCallback serves
     * setViewed.
     */
    public ApiCallback replyCallback = new TicketReplyCallback(this);
    public ApiCallback loadCallback = new TicketDetailRefreshCallback(this);
    public ApiCallback viewedCallback = new UserProfileCallback(this);

    public EditText inputText;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Reply dialog, returned by getReplyDialog and dismissed in onDestroy if it is set.
     */
    public Dialog replyDialog;
    public Button replyButton;
    public TextView retryText;

    public TicketAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_detail);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        this.ticketId = getIntent().getStringExtra("id");
        settings = VpnSettings.getInstance(this);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        retryText = (TextView) findViewById(R.id.textRetry);

        inputText = (EditText) findViewById(R.id.input);
        listView = (ListView) findViewById(R.id.listTicket);
        adapter = new TicketAdapter(this);
        listView.setAdapter(adapter);

        replyButton = (Button) findViewById(R.id.btnReply);
        replyButton.setOnClickListener(new TicketReplyListener(this));

        // Until a response arrives, only the progress bar shows; showTickets later reveals the
        // list and the reply button together.
        progressBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);

        UserVo user = settings.getUser();
        ApiRequest request = new ApiRequest();
        request.urlList = settings.getGatewayHosts();
        request.path = "/api/ticket/ticketDetail.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("loginType", user.getLoginType() + "");
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(this));
        request.addParam("alias", DeviceInfo.getAlias(this));
        // Same credential and device parameters as the ticket list request, plus the id of this
        // ticket.
        request.addParam("ticketId", this.ticketId);

        ApiClient.enqueue(request, this.loadCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (replyDialog != null) {
            replyDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the dialog, hides its loading view, reveals dialogWrap, and lets back but not an
     * outside touch cancel it. A null dialog is ignored.
     */
    public final void showLoadedDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        dialog.show();

        final ProgressBar loading = (ProgressBar) dialog
                .findViewById(R.id.loading);
        final View wrap = dialog.findViewById(R.id.dialogWrap);
        loading.setVisibility(View.GONE);
        wrap.setVisibility(View.VISIBLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Retry text only; the list and reply button stay hidden.
     */
    public static void showRetry(TicketDetailActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryText.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.replyButton.setVisibility(View.GONE);
    }

    /**
     * The list and reply button appear together, and the progress bar and retry text hide.
     */
    public static void showTickets(TicketDetailActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryText.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.replyButton.setVisibility(View.VISIBLE);
    }

    // tells the server the ticket was read and hands its id back to the list
    public static void markViewed(TicketDetailActivity activity) {
        UserVo user = activity.settings.getUser();
        ApiRequest request = new ApiRequest();
        request.urlList = activity.settings.getGatewayHosts();
        request.path = "/api/ticket/setViewed.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        request.addParam("loginType", user.getLoginType() + "");
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(activity));
        request.addParam("alias", DeviceInfo.getAlias(activity));
        request.addParam("ticketId", activity.ticketId);

        // The result is set straight after queuing, without waiting for the server's answer, so
        // the list marks the row read whatever setViewed returns.
        ApiClient.enqueue(request, activity.viewedCallback);

        Intent intent = new Intent();
        // parseInt throws NumberFormatException if ticketId is null or not a decimal integer; for
        // example, "42" gives 42.
        intent.putExtra("ticketId", Integer.parseInt(activity.ticketId));
        activity.setResult(RESULT_OK, intent);
    }

    public static EditText getInputText(TicketDetailActivity activity) {
        return activity.inputText;
    }

    public static void showDialogContent(TicketDetailActivity activity, Dialog dialog) {
        activity.showLoadedDialog(dialog);
    }

    public static VpnSettings getSettings(TicketDetailActivity activity) {
        return activity.settings;
    }

    public static TextView getRetryText(TicketDetailActivity activity) {
        return activity.retryText;
    }

    public static String getTicketId(TicketDetailActivity activity) {
        return activity.ticketId;
    }

    public static ApiCallback getReplyCallback(TicketDetailActivity activity) {
        return activity.replyCallback;
    }

    public static Dialog getReplyDialog(TicketDetailActivity activity) {
        return activity.replyDialog;
    }

    public static TicketAdapter getAdapter(TicketDetailActivity activity) {
        return activity.adapter;
    }
}
