/*
 * Tests of ApiClient against the AppHost test server. They cover synchronous postRequest with
 * failover across hosts, parseResponse on live and literal replies, and enqueue with its success
 * and error callbacks. Each test gets a fresh host and builds live from the server's current port.
 * The request helper lists hosts in the order the client should try them, so DEAD is put first
 * when failover is under test.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;

import host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vpn.model.BasicConfig;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    // nothing listens on port 1 of the loopback
    static final String DEAD = "127.0.0.1:1";
    AppHost host;
    String live;

    @Before
    public void setUp() {
        host = new AppHost();
        live = "127.0.0.1:" + AppHost.server.port();
    }

    @After
    public void tearDown() {
        host.close();
    }

    ApiRequest request(String path, String... hosts) {
        ApiRequest request = new ApiRequest();
        // Hosts are added in the order given, which is the order they are tried.
        request.urlList.addAll(Arrays.asList(hosts));
        request.path = path;
        return request;
    }

    /** DES body with the path inside, answered by the server stand-in; a dead host is skipped; reply parsed by path. */
    @Test
    public void requestAndReplyRoundTrip() throws Exception {
        String name = "proto-" + System.nanoTime();
        // DEAD comes first, so the client must fail there and go on to the live host.
        ApiRequest register = request("/api/register.json", DEAD, live);
        register.addParam("username", name);
        ApiResponse response = ApiClient.parseResponse(register, ApiClient.postRequest(register));
        // failedUrls holds the hosts that failed before the answer came, here only DEAD.
        assertEquals(Arrays.asList(DEAD), register.failedUrls);
        assertTrue(response.isSuccess());
        assertEquals(name, ((BasicConfig) response.data).user.username);
        // parseResponse also takes a literal body, so an error status can be checked without the
        // server. Status -3 gives the message "Error happens".
        assertEquals("Error happens", ApiClient.parseResponse(register, "{\"status\":-3}").getMessage());
    }

    /** A refused reply reaches onSuccess with the server's message; no reachable host reaches onError. */
    @Test
    public void refusedReplyAndNoHost() {
        List<ApiResponse> replies = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        ApiRequest refused = request("/api/location.json", live);
        // A new random name is unknown to the server, so the location request is refused.
        refused.addParam("username", "nobody-" + System.nanoTime());
        refused.addParam("password", "x");
        ApiClient.enqueue(refused, callback(replies, errors, "refused"));
        ApiClient.enqueue(request("/api/location.json", DEAD), callback(replies, errors, "dead"));

        // The two calls finish in any order, so the test waits until both callbacks together have
        // run twice.
        assertTrue(host.waitFor(() -> replies.size() + errors.size() == 2, 10000));
        assertEquals(1, replies.size());
        // A refused reply still arrives through onSuccess, with isSuccess false and the server's
        // message.
        assertFalse(replies.get(0).isSuccess());
        assertEquals("Unknown user or wrong password", replies.get(0).getMessage());
        // Only the request with no reachable host reaches onError.
        assertEquals(Arrays.asList("dead"), errors);
    }

    ApiCallback callback(List<ApiResponse> replies, List<String> errors, String name) {
        // Each callback stores the response on success, or its own name on error, so the test can
        // tell which request failed.
        return new ApiCallback() {
            public void onSuccess(ApiResponse response) {
                replies.add(response);
            }

            public void onError() {
                errors.add(name);
            }
        };
    }
}
