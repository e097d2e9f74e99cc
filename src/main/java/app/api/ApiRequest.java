/*
 * Carries one API call: candidate hosts, the endpoint path and string parameters, serialized to
 * JSON with random padding entries.
 */
package app.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiRequest {

	public List<String> urlList = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * postRequest appends each host that failed, and nothing in this class clears it.
	 */
	public List<String> failedUrls = Collections.synchronizedList(new ArrayList<String>());
	
	public String path;
	public Random random = new Random();
	
	public Map<String, String> params = new ConcurrentHashMap<String, String>();
	
	/**
	 * Each padding key and value is drawn from 0 to 99999, so two calls give different text for
	 * the same parameters. Any exception yields null, which postRequest then passes to the
	 * encrypter.
	 */
	public String toJson() {
		try {
			JSONObject obj = new JSONObject();
			// random key/value pairs are placed before and after the real parameters
			obj.put("" + random.nextInt(1000*100), "" + random.nextInt(1000*100));
			for (String key : params.keySet()) {
				obj.put(key, params.get(key));
			}
			obj.put("path", path);
			obj.put("" + random.nextInt(1000*100), "" + random.nextInt(1000*100));
			return obj.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Null names or values are dropped silently, which also keeps the ConcurrentHashMap from
	 * throwing.
	 */
	public void addParam(String name, String value) {
		if (name != null && value != null) {
			params.put(name, value);
		}
	}

}
