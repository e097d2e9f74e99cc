/*
 * Holds a decoded reply: status zero means success, and a fallback text replaces an empty message.
 */
package app.api;

import vpn.model.BaseModel;

public class ApiResponse {

	public int status;
	public String msg;
	public BaseModel data;

	public boolean isSuccess() {
		return status == 0;
	}
	
	public String getMessage() {
		if (msg == null || msg.length() == 0) {
			return "Error happens";
		}
		return msg;
	}

}
