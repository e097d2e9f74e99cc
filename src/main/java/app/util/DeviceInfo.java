/*
 * Gathers device, build and package facts, returning "" or 0 rather than throwing when a source is
 * missing or fails. buildDeviceId joins hardware identifiers into an MD5 hash behind a fixed
 * prefix. It also mixes in a persisted random UUID when the subscriber id matches a known
 * non-unique value. hashKey and getSign also hash through CryptoUtil.md5Hex, and getLastError
 * scans the VPN service's log file for its last failure line.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bramevik.supervpnfree.logic.CharonVpnService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import vpn.model.VpnSettings;

public class DeviceInfo {

	// Subscriber ids that do not identify a device on their own
	public static Set suspiciousDeviceIds;

	static {
		suspiciousDeviceIds = new HashSet();
		suspiciousDeviceIds.add("000000000000000");
		suspiciousDeviceIds.add("460022172212350");
		suspiciousDeviceIds.add("460025423549773");
		suspiciousDeviceIds.add("Unknown");
		suspiciousDeviceIds.add("111111111110111");
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getImei(Context ctx) {

		try {

			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			// Without the phone-state permission this call can throw; the catch turns that, like a
			// null id, into "".
			String imei = telManager.getDeviceId();

			return imei != null ? imei : "";

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return "";
	}

	public static String getSerial() {
		String serial = android.os.Build.SERIAL;
		return serial != null ? serial : "";
	}

	public static String getImsi(Context ctx) {

		try {

			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			String imsi = telManager.getSubscriberId();

			return imsi != null ? imsi : "";

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return "";
	}

	public static String getManufacturer() {
		String manufacturer = android.os.Build.MANUFACTURER;
		return manufacturer != null ? manufacturer : "";
	}

	public static String getModel() {
		String model = android.os.Build.MODEL;
		return model != null ? model : "";
	}

	public static String getBuildDisplay() {
		String display = android.os.Build.DISPLAY;
		return display != null ? display : "";
	}

	public static String getDeviceName() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// For example, manufacturer "Acme" with model "Acme X1" gives "Acme X1", and model "X1"
		// also gives "Acme X1", so the maker name is not doubled.
		if (model != null && model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "";
	}

	public static int getAppVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * @param extra
	 *            Optional
	 */
	public static String hashKey(String countryCode, String extra) {

		StringBuilder sb = new StringBuilder(countryCode);

		// extra is appended untrimmed and only when it has non-whitespace content. Null, "" and "
		// " therefore all hash the same as no extra.
		if (extra != null && extra.trim().length() > 0) {
			sb.append(extra);
		}

		// The hash is md5Hex of countryCode, then the optional extra, then this fixed suffix, in
		// that order.
		return CryptoUtil.md5Hex(sb.append("2y6w498L2I").toString()); // extra secret
	}

	public static String buildDeviceId(Context ctx) {

		VpnSettings settings = VpnSettings.getInstance(ctx);

		// Add all hardware identifiers

		StringBuilder sb = new StringBuilder();
		sb.append(DeviceInfo.getSerial());
		sb.append(DeviceInfo.getManufacturer());
		sb.append(DeviceInfo.getModel());

		String imei = DeviceInfo.getImei(ctx);
		String imsi = DeviceInfo.getImsi(ctx);

		sb.append(imei);
		sb.append(imsi);

		// Only a non-empty subscriber id found in suspiciousDeviceIds adds the random part. An
		// empty id, from no SIM or no permission, does not.
		boolean isSuspicious = imsi != null && imsi.length() > 0 && suspiciousDeviceIds.contains(imsi);

		if (isSuspicious) {

			// Include a random GUID in the mix

			String guid = settings.prefs.getString("KEY_DEVICE_ID", null);

			// The UUID is created once and saved with commit(), which writes synchronously. The
			// same install therefore keeps the same id across runs unless its preferences are
			// cleared.
			if (guid == null) {
				guid = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = settings.prefs.edit();
				editor.putString("KEY_DEVICE_ID", guid);
				editor.commit();
			}

			sb.append(guid);
		}

		String hardwareDeviceId = sb.toString();
		String hash = CryptoUtil.md5Hex(hardwareDeviceId);

		// getDevicePrefix returns "a", so the id is "a_" followed by 32 lowercase hex digits.
		return getDevicePrefix(ctx) + "_" + hash;
	}

	public static String getAlias(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getChannel(Context ctx) {
		return "google";
	}

	/* "apptest" would send the API calls to the test host */
	public static String getAppType(Context ctx) {
		return "app";
	}

	public static String getDevicePrefix(Context ctx) {
		return "a";
	}

	public static String getLocalGeo(Context ctx) {
		// Country part of the current configuration's locale, which can be "" when that locale has
		// no country.
		return ctx.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * MD5 of the first signing certificate, "" when the package has none.
	 */
	public static String getSign(Context ctx) {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (pInfo.signatures != null && pInfo.signatures.length > 0) {
				// Only the first certificate is hashed, taken as its hex character string.
				return CryptoUtil.md5Hex(pInfo.signatures[0].toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The last line of the engine's log that contains "error" or "failed" (any case), null when
	 * there is none or no log.
	 */
	public static String getLastError(Context ctx) {
		String lastError = null;
		File file = new File(CharonVpnService.getLogFile(ctx));
		if (!file.exists()) {
			return null;
		}
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			// Reads the whole file, overwriting lastError on each match so the last match wins. An
			// exception mid-read still returns the last match found before it.
			while ((line = br.readLine()) != null) {
				// Locale.US keeps lowercasing stable under locales with special case rules.
				String lower = line.toLowerCase(Locale.US);
				if (lower.contains("error") || lower.contains("failed")) {
					lastError = line;
				}
			}
			br.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lastError;
	}

	/* two decimals, e.g. 4.5 gives "4.50"; a missing price gives "" */
	public static String formatPrice(Double price) {
		return price == null ? "" : String.format(Locale.US, "%.2f", price);
	}
}
