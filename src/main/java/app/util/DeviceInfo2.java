package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bramevik.supervpnfree.logic.CharonVpnService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DeviceInfo2 {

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

	public static String getDeviceePrefix(Context ctx) {
		return "a";
	}

	public static String getLocalGeo(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * MD5 of the first signing certificate, "" when the package has none.
	 */
	public static String getSign(Context ctx) {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (pInfo.signatures != null && pInfo.signatures.length > 0) {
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
			while ((line = br.readLine()) != null) {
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
