package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashSet;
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

		if (extra != null && extra.trim().length() > 0) {
			sb.append(extra);
		}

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

		boolean isSuspicious = imsi != null && imsi.length() > 0 && suspiciousDeviceIds.contains(imsi);

		if (isSuspicious) {

			// Include a random GUID in the mix

			String guid = settings.prefs.getString("KEY_DEVICE_ID", null);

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

		return DeviceInfo2.getDeviceePrefix(ctx) + "_" + hash;
	}
}
