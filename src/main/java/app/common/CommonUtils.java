package app.common;

import android.content.Context;
import android.os.Handler;

import app.api.ConnectionLogTask;

import com.bramevik.supervpnfree.logic.VpnStateService;

import vpn.model.VpnSettings;

public class CommonUtils {

	/**
	 * Null and the empty string both count as empty; a string of only spaces counts as not empty.
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * The code reported to /api/connectionLog.json: the error's position in ErrorState, 0 for
	 * NO_ERROR.
	 */
	public static int getErrorCode(VpnStateService.ErrorState errorState, Context context) {
		// Adding or reordering ErrorState constants changes the code reported for every constant
		// after that point.
		return errorState.ordinal();
	}

	/**
	 * Posts the connection log to the handler; the task itself sends it off its thread.
	 */
	public static void sendStatus(Context context, Handler handler, VpnSettings settings, String gateway, int status, int errorCode, String errorGroup, String last) {
		handler.post(new ConnectionLogTask(settings, gateway, context, status, errorCode, errorGroup, last));
	}
}
