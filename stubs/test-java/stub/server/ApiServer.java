// Stands in for the app's API server: DES-encrypted JSON posts, the FAQ page, the update file and the gateway ports.
package stub.server;

import app.api.ApiConstants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves one data file (system property stub.server.data, default stubs/server-data.json relative
 * to the working directory) and keeps users, sign-in accounts and tickets in memory. Every POST is
 * answered with HTTP 200 and an encrypted {"status","msg","data"}.
 */
public class ApiServer {

    static final String FAQ_PATH = "/faq.html";

    // the same key and cipher as app.util.CryptoUtil
    static final SecretKeySpec DES_KEY = new SecretKeySpec(Base64.getDecoder().decode("6cGDH63lEyY="), "DES");

    static final String[] LOCATION_FIELDS = {"location", "country", "name", "info", "locale"};
    static final String[] USER_FIELDS = {"username", "password", "channel", "alias", "vipType", "vipEndSec", "sessionTime"};
    static final String[] MESSAGE_FIELDS = {"fromUser", "content", "createTimeMills"};

    final JSONObject data;
    final HttpServer http;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final List<ServerSocket> gatewaySockets = new ArrayList<>();
    final List<Socket> gatewayClients = new CopyOnWriteArrayList<>();

    final Map<String, JSONObject> users = new HashMap<>();
    // sign-in username (the account the id token names) to its password
    final Map<String, String> accounts = new HashMap<>();
    final Set<String> usedTokens = new HashSet<>();
    final Map<String, List<JSONObject>> tickets = new HashMap<>();
    int lastTicketId;
    final List<JSONObject> connectionLogs = new CopyOnWriteArrayList<>();
    final List<JSONObject> speedStats = new CopyOnWriteArrayList<>();
    final SecureRandom random = new SecureRandom();

    ApiServer(int port) throws Exception {
        String file = System.getProperty("stub.server.data", "stubs/server-data.json");
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        JSONArray locations = data.getJSONArray("locations");
        for (int i = 0; i < locations.length(); i++) {
            listenGateways(locations.getJSONObject(i).getJSONArray("gateways"));
            listenGateways(locations.getJSONObject(i).getJSONArray("relayGateways"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        for (ServerSocket s : gatewaySockets) {
            closeQuietly(s);
        }
        for (Socket s : gatewayClients) {
            closeQuietly(s);
        }
    }

    public List<JSONObject> connectionLogs() {
        return connectionLogs;
    }

    public List<JSONObject> speedStats() {
        return speedStats;
    }

    /** The stored record of a registered user (username, password, vipType, vipEndSec, ...), or null. */
    public synchronized JSONObject user(String username) {
        return users.get(username);
    }

    /** A user's tickets, oldest first: id, viewed, log and messages. */
    public synchronized List<JSONObject> tickets(String username) {
        return tickets.get(username);
    }

    // each gateway gets a free port on its address; one marked "down" gives its port up again, so
    // connecting to it fails
    void listenGateways(JSONArray gateways) throws Exception {
        for (int i = 0; i < gateways.length(); i++) {
            JSONObject gw = gateways.getJSONObject(i);
            ServerSocket ss = new ServerSocket();
            ss.bind(new InetSocketAddress(gw.getString("ip"), 0));
            gw.put("port", ss.getLocalPort());
            if (gw.optBoolean("down")) {
                ss.close();
                continue;
            }
            gatewaySockets.add(ss);
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = ss.accept();
                        gatewayClients.add(client);
                        daemon(() -> drain(client));
                    }
                } catch (IOException ex) {
                    // closed by stop()
                }
            });
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    void drain(Socket client) {
        try (InputStream in = client.getInputStream()) {
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
            }
        } catch (IOException ex) {
            // peer gone or stop()
        }
        closeQuietly(client);
        gatewayClients.remove(client);
    }

    static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ex) {
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            respond(ex);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    void respond(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type;
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = encrypt(answer(body, ex.getRemoteAddress().getAddress().getHostAddress())).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals(FAQ_PATH)) {
            out = faqPage();
            type = "text/html; charset=utf-8";
        } else if (path.equals(data.getJSONObject("version").getString("path"))) {
            out = updateFile();
            type = "application/vnd.android.package-archive";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String encrypt(String clearText) {
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.ENCRYPT_MODE, DES_KEY);
            // android.util.Base64 DEFAULT: lines of 76 characters, each ended by "\n"
            return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(c.doFinal(clearText.getBytes(StandardCharsets.UTF_8))) + "\n";
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static JSONObject decrypt(String cipherText) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE, DES_KEY);
        JSONObject posted = new JSONObject(new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8));
        // ApiRequest pads the parameters with random numeric keys
        JSONObject params = new JSONObject();
        for (Iterator<String> it = posted.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.matches("\\d+")) {
                params.put(key, posted.get(key));
            }
        }
        return params;
    }

    synchronized String answer(String body, String remoteIp) {
        try {
            return answer(decrypt(body), remoteIp).toString();
        } catch (Exception ex) {
            return reply(-1, "Bad request: " + ex.getMessage(), null).toString();
        }
    }

    JSONObject answer(JSONObject req, String remoteIp) throws Exception {
        String path = req.optString("path");
        if (path.equals("/api/connectionLog.json")) {
            connectionLogs.add(req);
        } else if (path.equals("/api/speedStat.json")) {
            speedStats.add(req);
        } else if (path.equals("/api/register.json")) {
            return register(req);
        }

        JSONObject user = users.get(req.optString("username"));
        if (user == null || !user.getString("password").equals(req.optString("password"))) {
            return reply(-1, "Unknown user or wrong password", null);
        }
        String signIn = req.optString("signInUsername");
        if (!signIn.isEmpty() && !req.optString("signInPassword").equals(accounts.get(signIn))) {
            return reply(-1, "Unknown sign-in account or wrong password", null);
        }
        List<JSONObject> userTickets = tickets.get(user.getString("username"));
        JSONObject ticket = findTicket(userTickets, req.optString("ticketId"));

        switch (path) {
            case "/api/location.json":
                return reply(0, null, config(user, signIn, true));
            case "/api/acquire.json":
                return acquire(user, signIn, req.optString("location"), remoteIp);
            case "/api/googleSignIn.json":
                String idToken = req.optString("idToken");
                if (idToken.isEmpty()) {
                    return reply(-1, "Sign-in failed: no id token", null);
                }
                if (!accounts.containsKey(idToken)) {
                    accounts.put(idToken, newPassword());
                }
                return reply(0, null, userJson(user, idToken));
            case "/api/payment/applyGooglePayment.json":
                return pay(user, signIn, new JSONArray().put(new JSONObject()
                        .put("productId", req.optString("productId")).put("purchaseToken", req.optString("token"))));
            case "/api/payment/applyRecoverPayment.json":
                return pay(user, signIn, new JSONArray(req.optString("purchaseList", "[]")));
            case "/api/ticket/listTicket.json":
                return reply(0, null, ticketList(userTickets));
            case "/api/ticket/new.json":
                if (req.optString("content").isEmpty()) {
                    return reply(-1, "The ticket is empty", null);
                }
                ticket = new JSONObject().put("id", ++lastTicketId).put("viewed", true)
                        .put("log", req.optString("log")).put("messages", new JSONArray());
                addMessage(ticket, req);
                userTickets.add(ticket);
                return reply(0, null, ticketList(userTickets));
            case "/api/ticket/ticketDetail.json":
                return ticket == null ? reply(-1, "No such ticket", null) : reply(0, null, ticketDetail(ticket));
            case "/api/ticket/reply.json":
                if (ticket == null || req.optString("content").isEmpty()) {
                    return reply(-1, ticket == null ? "No such ticket" : "The reply is empty", null);
                }
                addMessage(ticket, req);
                return reply(0, null, ticketDetail(ticket));
            case "/api/ticket/setViewed.json":
                if (ticket == null) {
                    return reply(-1, "No such ticket", null);
                }
                ticket.put("viewed", true);
                return reply(0, null, userJson(user, signIn));
            case "/api/connectionLog.json":
            case "/api/speedStat.json":
                return reply(0, null, userJson(user, signIn));
            default:
                return reply(-1, "Unknown path " + path, null);
        }
    }

    static JSONObject reply(int status, String msg, JSONObject data) {
        try {
            return new JSONObject().put("status", status).put("msg", msg).put("data", data);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newPassword() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    JSONObject register(JSONObject req) throws Exception {
        String username = req.optString("username");
        if (username.isEmpty()) {
            return reply(-1, "No username to register", null);
        }
        JSONObject user = users.get(username);
        if (user == null) {
            user = new JSONObject().put("username", username).put("password", newPassword())
                    .put("channel", req.opt("channel")).put("alias", req.opt("alias"))
                    .put("vipType", 0).put("vipEndSec", 0).put("sessionTime", 0);
            users.put(username, user);
            tickets.put(username, new ArrayList<>());
        }
        return reply(0, null, config(user, "", false));
    }

    // the user as UserVo reads it; signed in only when the request carried a known sign-in pair
    JSONObject userJson(JSONObject user, String signIn) throws Exception {
        JSONObject u = new JSONObject(user, USER_FIELDS);
        u.put("vipRemainSec", Math.max(0, user.getLong("vipEndSec") - now()));
        if (signIn.isEmpty()) {
            u.put("loginType", ApiConstants.initialValue);
        } else {
            u.put("loginType", ApiConstants.signInValue);
            u.put("signInUsername", signIn).put("signInPassword", accounts.get(signIn)).put("email", signIn);
        }
        return u;
    }

    // BasicConfig for register, AppConfig (all) for location.json
    JSONObject config(JSONObject user, String signIn, boolean all) throws Exception {
        boolean free = user.getInt("vipType") == 0;
        JSONObject c = new JSONObject();
        c.put("topAd", free && data.getBoolean("topAd"));
        c.put("fullAd", free && data.getBoolean("fullAd"));
        c.put("nativeAd", free && data.getBoolean("nativeAd"));
        c.put("splashTime", data.getInt("splashTime"));
        c.put("checkingTime", data.getInt("checkingTime"));
        c.put("user", userJson(user, signIn));
        c.put("products", data.getJSONArray("products"));
        c.put("preferGw", "127.0.0.1:" + port());
        if (all) {
            JSONArray locations = new JSONArray();
            JSONArray known = data.getJSONArray("locations");
            for (int i = 0; i < known.length(); i++) {
                locations.put(new JSONObject(known.getJSONObject(i), LOCATION_FIELDS));
            }
            c.put("locations", locations);
            JSONObject version = new JSONObject(data.getJSONObject("version").toString());
            version.put("url", "http://127.0.0.1:" + port() + version.remove("path"));
            c.put("version", version);
            c.put("notice", data.getString("notice"));
            c.put("sendSpeedStat", data.getBoolean("sendSpeedStat"));
        }
        return c;
    }

    JSONObject acquire(JSONObject user, String signIn, String code, String remoteIp) throws Exception {
        JSONObject location = null;
        JSONArray all = data.getJSONArray("locations");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("location").equals(code)) {
                location = all.getJSONObject(i);
            }
        }
        if (location == null) {
            return reply(-1, "Unknown location " + code, null);
        }
        if (user.getInt("vipType") != 0 && user.getLong("vipEndSec") <= now()) {
            return reply(-11, "Your VIP time has run out", null);
        }
        if (user.getInt("vipType") == 0 && location.getBoolean("vipOnly")) {
            return reply(-15, "This location is for VIP users", null);
        }
        user.put("sessionTime", location.getInt("sessionTime"));
        return reply(0, null, new JSONObject().put("geo", data.getString("geo")).put("userIp", remoteIp)
                .put("user", userJson(user, signIn))
                .put("gateways", gateways(location, "gateways"))
                .put("relayGateways", gateways(location, "relayGateways")));
    }

    JSONArray gateways(JSONObject location, String key) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray list = location.getJSONArray(key);
        for (int i = 0; i < list.length(); i++) {
            out.put(new JSONObject(list.getJSONObject(i), new String[] {"ip", "port"})
                    .put("location", location.getString("location")).put("cert", data.getString("cert")));
        }
        return out;
    }

    // each purchase is {productId, purchaseToken}; a token that the store (the billing stand-in) holds
    // grants its product's days of VIP once
    JSONObject pay(JSONObject user, String signIn, JSONArray purchases) throws Exception {
        boolean valid = false;
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            String token = purchase.optString("purchaseToken");
            if (token.isEmpty() || !issued(purchase)) {
                continue;
            }
            for (int j = 0; j < products.length(); j++) {
                JSONObject product = products.getJSONObject(j);
                if (!product.getString("id").equals(purchase.optString("productId"))) {
                    continue;
                }
                valid = true;
                if (usedTokens.add(token)) {
                    user.put("vipType", 1);
                    user.put("vipEndSec", Math.max(now(), user.getLong("vipEndSec")) + product.getInt("duration") * 86400L);
                }
            }
        }
        return valid ? reply(0, null, userJson(user, signIn)) : reply(-1, "No valid purchase", null);
    }

    static boolean issued(JSONObject purchase) {
        for (b.a.a.a.n held : new ArrayList<b.a.a.a.n>(b.a.a.a.k.purchases)) {
            if (held.b().equals(purchase.optString("purchaseToken")) && held.c().equals(purchase.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject findTicket(List<JSONObject> list, String id) throws Exception {
        for (JSONObject t : list) {
            if (String.valueOf(t.getInt("id")).equals(id)) {
                return t;
            }
        }
        return null;
    }

    // a message not from the user makes the ticket unread until setViewed
    static void addMessage(JSONObject ticket, JSONObject req) throws Exception {
        boolean fromUser = Boolean.parseBoolean(req.optString("fromUser"));
        ticket.getJSONArray("messages").put(new JSONObject().put("fromUser", fromUser)
                .put("content", req.optString("content")).put("createTimeMills", System.currentTimeMillis()));
        if (!fromUser) {
            ticket.put("viewed", false);
        }
    }

    static JSONObject message(JSONObject ticket, JSONObject message, boolean isTicket) throws Exception {
        return new JSONObject(message, MESSAGE_FIELDS).put("id", ticket.getInt("id"))
                .put("isTicket", isTicket).put("viewed", ticket.getBoolean("viewed"));
    }

    // newest ticket first, each shown by its first message
    static JSONObject ticketList(List<JSONObject> list) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.put(message(list.get(i), list.get(i).getJSONArray("messages").getJSONObject(0), true));
        }
        return new JSONObject().put("tickets", out);
    }

    static JSONObject ticketDetail(JSONObject ticket) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray messages = ticket.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            out.put(message(ticket, messages.getJSONObject(i), i == 0));
        }
        return new JSONObject().put("tickets", out);
    }

    byte[] faqPage() throws Exception {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>FAQ</title></head><body>");
        JSONArray faq = data.getJSONArray("faq");
        for (int i = 0; i < faq.length(); i++) {
            JSONObject qa = faq.getJSONObject(i);
            sb.append("<h3>").append(qa.getString("q")).append("</h3><p>").append(qa.getString("a")).append("</p>");
        }
        return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // a zip holding the version it updates to
    byte[] updateFile() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(data.getJSONObject("version").toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
