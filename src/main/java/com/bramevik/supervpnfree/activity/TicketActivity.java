/*
 * Shows the user's support tickets and lets them open a new one. onCreate wires the views and
 * calls loadTickets, which hides everything except the progress bar and queues a listTicket
 * request with listCallback; the request carries the stored user's credentials and device details.
 * The static show helpers then choose which of the progress bar, retry text, list and button are
 * visible. The new-ticket dialog is kept in openDialog, so opening another replaces it and
 * onDestroy can dismiss it. readLog returns the tail of the VPN service's log file, and
 * onActivityResult marks list rows as read when a result with a ticketId extra comes back.
 */
package com.bramevik.supervpnfree.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.ApiRequest;
import vpn.model.TicketMessage;
import vpn.model.VpnSettings;
import app.ui.callbacks.BaseActivity;
import app.ui.callbacks.NewTicketClickListener;
import app.ui.callbacks.TicketItemClickListener;
import app.ui.callbacks.TicketListCallback;
import app.ui.callbacks.TicketSubmitCallback;
import app.ui.callbacks.TicketSubmitListener;
import app.ui.TicketListAdapter;
import app.util.DeviceInfo;

import com.caberawitvpn.bukablokirgratis.R;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.model.UserVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseActivity {

    /**
     * Shared instance from VpnSettings.getInstance, set in onCreate; every request takes its user
     * and gateway hosts from it.
     */
    public VpnSettings settings;

    /**
     * Both callbacks are built with this activity when the object is constructed, so they exist
     * before onCreate runs; listCallback is handed to each ticket list request, and createCallback
     * is reached through getCreateCallback.
     */
    public ApiCallback createCallback = new TicketSubmitCallback(this);
    public ApiCallback listCallback = new TicketListCallback(this);

    public Button newTicketButton;
    public ProgressBar progressBar;
    public TextView retryText;
    public ListView listView;
    public TicketListAdapter adapter;
    /**
     * Dialog for a new ticket, or null until the first one is opened; showNewTicketDialog replaces
     * it and onDestroy dismisses it.
     */
    public Dialog openDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        settings = VpnSettings.getInstance(this);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        retryText = (TextView) findViewById(R.id.textRetry);
        listView = (ListView) findViewById(R.id.listTicket);
        newTicketButton = (Button) findViewById(R.id.btnNewTicket);
        newTicketButton.setOnClickListener(new NewTicketClickListener(this));

        listView.setOnItemClickListener(new TicketItemClickListener(this));
        adapter = new TicketListAdapter(this);
        listView.setAdapter(adapter);

        // The first load starts immediately, so the four views must already be found, because
        // loadTickets dereferences all of them.
        loadTickets();
    }

    public final void loadTickets() {
        // Only the progress bar stays visible while the request is pending; the static show
        // helpers pick the next state.
        progressBar.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        newTicketButton.setVisibility(View.GONE);

        // getUser must return a non-null user here, since each getter below is called on it.
        UserVo user = settings.getUser();
        ApiRequest request = new ApiRequest();
        // The request gets the whole gateway host list from settings rather than a single URL.
        request.urlList = settings.getGatewayHosts();
        request.path = "/api/ticket/listTicket.json";
        request.addParam("username", user.getUsername());
        request.addParam("password", user.getPassword());
        request.addParam("signInUsername", user.getSignInUsername());
        request.addParam("signInPassword", user.getSignInPassword());
        // Appending an empty string turns the login type into its text form; for example, 2
        // becomes "2".
        request.addParam("loginType", user.getLoginType() + "");
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(this));
        request.addParam("alias", DeviceInfo.getAlias(this));

        ApiClient.enqueue(request, this.listCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 2003 is handled; data must carry an int
        // ticketId extra, the form that TicketDetailActivity.markViewed sets.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            if (data != null) {

                int ticketId = data.getIntExtra("ticketId", 0);
                // A missing extra reads as the default 0, so 0 means there is no row to mark.
                if (ticketId == 0) {
                    return;
                }

                // Every row whose ticket id matches is flagged, not just the first;
                // notifyDataSetChanged then redraws the list with the new flags.
                for (TicketMessage message : adapter.messages) {
                    if (message.getTicketId() == ticketId) {
                        message.viewed = true;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still open from outliving the activity's window.
        if (openDialog != null) {
            openDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.facebook.R.string.abc_action_menu_overflow_description, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home, the up arrow enabled in onCreate, closes the screen, and the questions item opens
        // the new-ticket dialog; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.questions:
                showNewTicketDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showNewTicketDialog() {

        // The earlier dialog is dismissed first, so only one is on screen and openDialog always
        // refers to the current one.
        if (openDialog != null) {
            openDialog.dismiss();
        }

        this.openDialog = new Dialog(this);

        openDialog.setContentView(R.layout.ticket_open_dialog);
        openDialog.setTitle(com.facebook.R.style.Platform_ThemeOverlay_AppCompat);

        // The content field takes focus and the window asks for the keyboard so typing can start
        // at once; showSoftInput is skipped if the input service is unavailable.
        EditText editContent = (EditText) openDialog.findViewById(R.id.editContent);
        editContent.requestFocus();
        openDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editContent, InputMethodManager.SHOW_IMPLICIT);
        }

        Button btnSend = (Button) openDialog.findViewById(R.id.btnSend);
        // The send listener gets the activity and the edit field, so it can read the text when
        // tapped.
        btnSend.setOnClickListener(new TicketSubmitListener(this, editContent));

        openDialog.show();
        // showContent calls show() again and puts the dialog in its form state: progress hidden,
        // form visible, closable by back but not by an outside touch.
        showContent(openDialog);
    }

    /**
     * Puts a dialog in its busy state: the progress bar shows, the form hides, and neither back
     * nor an outside touch closes it. A null dialog is ignored. The dialog's layout must contain
     * loading and dialogWrap views, otherwise findViewById returns null and setVisibility throws.
     */
    public final void showLoading(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        final ProgressBar loading = (ProgressBar) dialog
                .findViewById(R.id.loading);
        final View wrap = dialog.findViewById(R.id.dialogWrap);
        loading.setVisibility(View.VISIBLE);
        wrap.setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Counterpart of showLoading: shows the dialog, hides the progress bar, reveals the form and
     * lets back cancel it again. A null dialog is ignored.
     */
    public final void showContent(Dialog dialog) {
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
     * Returns the last lines of the VPN service log file, each followed by a newline, or an empty
     * string when the file does not exist or reading fails.
     */
    public final String readLog() {
        String logs = "";

        try {
            String path = CharonVpnService.getLogFile(this);
            File file = new File(path);
            if (file.exists()) {

                List<String> lines = new ArrayList<String>(500);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                // At most the last 500 lines read are held, so the file's true end is kept.
                while ((line = br.readLine()) != null) {
                    lines.add(line);

                    // limit 500 lines
                    if (lines.size() >= 500) {
                        // The oldest line is dropped as soon as the list reaches 500, which bounds
                        // memory; for example, after the 500th add the first line goes and 499
                        // remain.
                        lines.remove(0);
                    }
                }

                br.close();

                // keep only the last 250 lines
                List<String> newLines = new ArrayList<String>(250);
                // 250 or fewer lines are kept whole.
                if (lines.size() > 250) {
                    // subList is a view of the final 250 entries; with 499 lines held, it covers
                    // indexes 249 through 498.
                    newLines = lines.subList(lines.size() - 250, lines.size());
                } else {
                    newLines = lines;
                }

                StringBuilder builder = new StringBuilder();
                for (String newLine : newLines) {
                    builder.append(newLine).append("\n");
                }

                logs = builder.toString();
            }

        } catch (Exception ignored) {
            // Any failure while reading is printed, and because logs is assigned only after the
            // builder finishes, the method then returns the empty string.
            ignored.printStackTrace();
        }

        return logs;
    }

    /**
     * The static helpers below take the activity as an argument and switch its four main views;
     * this one shows the retry text together with a visible list.
     */
    public static void showListWithRetry(TicketActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryText.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.newTicketButton.setVisibility(View.GONE);
    }

    /**
     * Retry text only, with the list hidden.
     */
    public static void showRetry(TicketActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryText.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.newTicketButton.setVisibility(View.GONE);
    }

    /**
     * List only, with the progress bar and retry text hidden.
     */
    public static void showList(TicketActivity activity) {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryText.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.newTicketButton.setVisibility(View.GONE);
    }

    /**
     * The remaining static methods forward to instance members, so code that holds a
     * TicketActivity reference can reach them.
     */
    public static void openNewTicketDialog(TicketActivity activity) {
        activity.showNewTicketDialog();
    }

    public static void showDialogLoading(TicketActivity activity, Dialog dialog) {
        activity.showLoading(dialog);
    }

    public static VpnSettings getSettings(TicketActivity activity) {
        return activity.settings;
    }

    public static void showDialogContent(TicketActivity activity, Dialog dialog) {
        activity.showContent(dialog);
    }

    public static TextView getRetryText(TicketActivity activity) {
        return activity.retryText;
    }

    /**
     * Reads the log file on the calling thread.
     */
    public static String getLog(TicketActivity activity) {
        return activity.readLog();
    }

    public static ApiCallback getCreateCallback(TicketActivity activity) {
        return activity.createCallback;
    }

    public static Dialog getOpenDialog(TicketActivity activity) {
        return activity.openDialog;
    }

    public static void reloadTickets(TicketActivity activity) {
        activity.loadTickets();
    }

    public static TicketListAdapter getAdapter(TicketActivity activity) {
        return activity.adapter;
    }
}
