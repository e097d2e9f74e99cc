/*
 * Robolectric tests that drive the support-ticket screens end to end against the test server held
 * by AppHost. Each test gets a fresh AppHost and registers a new user. That user is saved into
 * VpnSettings, so the screens act as that user, and tearDown closes the host. The post helper
 * calls the server directly with the user's credentials, either to seed tickets or to answer as
 * support staff. The UI itself is driven through host clicks, menu items and polling waits.
 * Assertions check both what the screens show and what the server stored for the user.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.TicketActivity;
import com.bramevik.supervpnfree.activity.TicketDetailActivity;
import com.bramevik.supervpnfree.logic.CharonVpnService;
import com.bramevik.supervpnfree.model.UserVo;
import com.caberawitvpn.bukablokirgratis.R;

import host.AppHost;

import java.io.FileWriter;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vpn.model.BasicConfig;
import vpn.model.TicketMessage;
import vpn.model.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    AppHost host;
    UserVo user;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // JUnit builds a new TicketTest for every test, so user is still null here and post sends
        // no credentials for the register call. The nanoTime suffix keeps each run's username
        // unique on the shared server.
        user = ((BasicConfig) post("/api/register.json", "username", "ticket-" + System.nanoTime()).data).user;
        // Saving the registered user lets the ticket screens send this user's credentials to the
        // server.
        VpnSettings.getInstance(host.app).saveUser(user);
    }

    @After
    public void tearDown() {
        host.close();
    }

    // straight to the server stand-in, as the user or the support staff
    ApiResponse post(String path, String... params) throws Exception {
        // post builds a request to the local server only, adds credentials once a user exists,
        // then sends it synchronously and parses the reply.
        ApiRequest request = new ApiRequest();
        request.urlList.add("127.0.0.1:" + AppHost.server.port());
        request.path = path;
        if (user != null) {
            request.addParam("username", user.username);
            request.addParam("password", user.password);
        }
        // Params are read as name/value pairs: ("fromUser", "true", "content", "Slow") adds two
        // params. An odd count throws at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        // parseResponse gets the request as well, so it can decode the reply body for that
        // request's path.
        return ApiClient.parseResponse(request, ApiClient.postRequest(request));
    }

    String refused() {
        // This is the app's text for this resource id, which the tests expect as the toast when
        // empty input is refused.
        return host.app.getText(com.facebook.R.style.Base_V22_Theme_AppCompat_Light).toString();
    }

    /** The drawer opens the list, "questions" dialog, blank text refused, text sent with the log tail, list reloaded. */
    @Test
    public void newTicket() throws Exception {
        StringBuilder tail = new StringBuilder();
        // Try-with-resources closes the writer, so the whole file is on disk before the app reads
        // it.
        try (FileWriter log = new FileWriter(CharonVpnService.getLogFile(host.app))) {
            for (int i = 1; i <= 300; i++) {
                log.write("line " + i + "\n");
                tail.append(i > 50 ? "line " + i + "\n" : "");
            }
        }
        // from the launcher: home button, then the drawer's tickets row
        MainActivity main = ConnectTest.openMain(host);
        // The home button opens the drawer, and openItem then picks the tickets row by its label.
        shadowOf(main).clickMenuItem(android.R.id.home);
        MainScreenTest.openItem(host, main, "Base_Widget_AppCompat_Button_Borderless_Colored");
        TicketActivity tickets = host.waitForScreen(TicketActivity.class, 5000);
        // The list is shown only after the app has loaded the user's tickets, so the wait can take
        // up to 10 seconds.
        assertTrue(host.waitFor(() -> tickets.listView.isShown(), 10000));

        // The options-menu item opens the new-ticket dialog, and the activity exposes it as
        // openDialog.
        assertTrue(tickets.onOptionsItemSelected(shadowOf(tickets).getOptionsMenu().findItem(R.id.questions)));
        Dialog dialog = tickets.openDialog;
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.editContent);
        Button send = dialog.findViewById(R.id.btnSend);
        // Whitespace-only text counts as empty: a toast is shown and nothing is sent.
        text.setText("  ");
        host.click(send);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());

        text.setText("Cannot connect");
        host.click(send);
        // After a send, the dialog closes and the list reloads from the server, so the wait needs
        // both a count of 1 and a shown list.
        assertTrue(host.waitFor(() -> tickets.adapter.getCount() == 1 && tickets.listView.isShown(), 10000));
        assertFalse(dialog.isShowing());
        assertEquals("Cannot connect", tickets.adapter.messages.get(0).content);
        // The server must hold exactly one ticket for this user, and it must contain the log tail
        // built above.
        List<JSONObject> stored = AppHost.server.tickets(user.username);
        assertEquals(1, stored.size());
        assertEquals(tail.toString(), stored.get(0).getString("log"));
    }

    /** A row opens the thread, marked viewed and reported back; empty reply refused, a reply shows. */
    @Test
    public void ticketDetailAndReply() throws Exception {
        // A ticket is seeded as the user, then answered with fromUser "false", which makes the
        // reply come from support.
        post("/api/ticket/new.json", "fromUser", "true", "content", "Slow");
        // The returned JSONObject is the server's stored ticket, so later changes by the app show
        // up in it (see the waits on "viewed" and "messages").
        JSONObject ticket = AppHost.server.tickets(user.username).get(0);
        post("/api/ticket/reply.json", "ticketId", ticket.get("id").toString(), "fromUser", "false", "content", "Try jp");

        TicketActivity tickets = host.launch(TicketActivity.class, new Intent(host.app, TicketActivity.class));
        assertTrue(host.waitFor(() -> tickets.adapter.getCount() == 1, 10000));
        View row = tickets.adapter.getView(0, null, tickets.listView);
        // The dot is visible while the ticket has a support reply the user has not viewed.
        assertEquals(View.VISIBLE, row.findViewById(R.id.viewedDot).getVisibility());
        tickets.listView.performItemClick(row, 0, 0);

        TicketDetailActivity detail = host.waitForScreen(TicketDetailActivity.class, 5000);
        // The detail screen loads both messages and reports the ticket as viewed, and the stored
        // ticket's "viewed" flag turns true.
        assertTrue(host.waitFor(() -> detail.adapter.getCount() == 2 && ticket.optBoolean("viewed"), 10000));
        // Reply with the input still empty must be refused with the same toast as an empty new
        // ticket.
        host.click(detail.replyButton);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());

        detail.inputText.setText("Thanks");
        host.click(detail.replyButton);
        assertTrue(host.waitFor(() -> detail.adapter.getCount() == 3, 10000));
        assertEquals("Thanks", ((TicketMessage) detail.adapter.messages.get(2)).content);
        // A sent reply is appended to the thread, and the input box is cleared.
        assertEquals("", detail.inputText.getText().toString());
        assertEquals(3, ticket.getJSONArray("messages").length());

        detail.finish();
        // Finishing the detail screen returns to the same TicketActivity instance and does not
        // create a new one.
        assertSame(tickets, host.waitForScreen(TicketActivity.class, 5000));
        // The old row is passed back as the convertView, so the adapter has to reset the dot on a
        // recycled view.
        row = tickets.adapter.getView(0, row, tickets.listView);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.viewedDot).getVisibility());
    }
}
