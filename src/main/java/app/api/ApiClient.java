/*
 * Sends API calls over plain HTTP with OkHttp and turns the JSON replies into typed models.
 * postRequest serializes an ApiRequest, encrypts it with CryptoUtil and tries each host in order
 * until one answers with a success status. parseResponse later picks the model class for the
 * decrypted reply from the request path. enqueue runs the exchange on a new thread through
 * DelayedRequest, which posts its result to mainHandler, so initHandler must run first whenever a
 * callback is given. fetchBody is a separate plain GET against the first host only.
 */
package app.api;

import android.os.Handler;

import app.util.CryptoUtil;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.bramevik.supervpnfree.model.UserVo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vpn.model.AppConfig;
import vpn.model.BasicConfig;
import vpn.model.ConnectionInfo;
import vpn.model.ContentInfo;
import vpn.model.SpeedTestConfig;
import vpn.model.TicketList;

public class ApiClient {

	public static Handler mainHandler;
	
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	public static ResponseBody fetchBody(ApiRequest request) throws IOException {
		if (request.urlList.size() == 0) {
			throw new IOException();
		}
		OkHttpClient httpClient = createHttpClient();
		
		String url = request.urlList.get(0);
		String path = request.path == null ? "" : request.path;
		
		if (url.startsWith("http://")) {
			url += path;
		} else {
			url = "http://" + url + path;
		}
		
		Request req = new Request.Builder().url(url).get().build();
		com.squareup.okhttp.Response resp = httpClient.newCall(req).execute();
		if (!resp.isSuccessful()) {
			resp.body().close();
			throw new IOException("status code: " + resp.code());
		}
		return resp.body();
	}

	public static String postRequest(ApiRequest request) {
		OkHttpClient httpClient = createHttpClient();

		for (String url : request.urlList) {
			try {
				String json = request.toJson();
				String cipherText = CryptoUtil.desEncrypt(json);
				RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, cipherText);
				Request req = new Request.Builder().url("http://" + url).post(body).build();
				Response resp = httpClient.newCall(req).execute();
				if (!resp.isSuccessful()) {
					resp.body().close();
					throw new IOException("status code: " + resp.code());
				}
				return CryptoUtil.desDecrypt(resp.body().string());
			} catch (IOException ex) {
				request.failedUrls.add(url);
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A missing status makes getInt throw JSONException, while msg is optional. The data object is
	 * wrapped in a model chosen by an exact path match, and paths not listed leave data null.
	 */
	public static ApiResponse parseResponse(ApiRequest request, String response) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		JSONObject root = new JSONObject(response);
		apiResponse.status = root.getInt("status");
		if (root.has("msg")) {
			apiResponse.msg = root.getString("msg");
		}
		if (root.has("data") && root.getJSONObject("data") != null) {
			if (request.path.equals("/api/register.json")) {
				apiResponse.data = new BasicConfig(root.getJSONObject("data"));
			} else if (request.path.equals("/api/reset.json")
					|| request.path.equals("/api/setShareDone.json")
					|| request.path.equals("/api/connectionLog.json")
					|| request.path.equals("/api/smsLoginRegister.json")
					|| request.path.equals("/api/googleSignIn.json")
					|| request.path.equals("/api/payment/applyGooglePayment.json")
					|| request.path.equals("/api/payment/applyRecoverPayment.json")
					|| request.path.equals("/api/speedStat.json")) {
				apiResponse.data = new UserVo(root.getJSONObject("data"));
			} else if (request.path.equals("/api/location.json")) {
				apiResponse.data = new AppConfig(root.getJSONObject("data"));
			} else if (request.path.equals("/api/speedTestData.json")) {
				apiResponse.data = new SpeedTestConfig(root.getJSONObject("data"));
			} else if (request.path.equals("/api/acquire.json")) {
				apiResponse.data = new ConnectionInfo(root.getJSONObject("data"));
			} else if (request.path.equals("/api/ticket/listTicket.json")
					|| request.path.equals("/api/ticket/new.json")
					|| request.path.equals("/api/ticket/reply.json")
					|| request.path.equals("/api/ticket/ticketDetail.json")) {
				apiResponse.data = new TicketList(root.getJSONObject("data"));
			} else if (request.path.equals("/api/faq.json")
					|| request.path.equals("/api/privacy.json")) {
				apiResponse.data = new ContentInfo(root.getJSONObject("data"));
			} else if (request.path.equals("/api/ticket/setViewed.json")) {
				apiResponse.data = new UserVo(root.getJSONObject("data"));
			}
		}
		return apiResponse;
	}

	/**
	 * Each call starts its own thread with no delay. A null callback means the reply is discarded.
	 */
	public static void enqueue(ApiRequest request, ApiCallback callback) {
		new Thread(new DelayedRequest(0, request, callback)).start();
	}

	/**
	 * A new client is built for every call, with a 3 s connect and 6 s read timeout. The pool
	 * allows zero idle connections and zero keep-alive, so connections are not reused.
	 */
	public static OkHttpClient createHttpClient() {
		OkHttpClient httpClient = new OkHttpClient();
		httpClient.setConnectTimeout(3, TimeUnit.SECONDS);
		httpClient.setReadTimeout(6, TimeUnit.SECONDS);
		ConnectionPool pool = new ConnectionPool(0, 0);
		httpClient.setConnectionPool(pool);
		return httpClient;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this should be called on the thread
	 * that must run callbacks. Later calls keep the first handler.
	 */
	public static void initHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
	}
}
