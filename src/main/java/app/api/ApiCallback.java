/*
 * Receives a parsed reply on success, or a bare error notice otherwise.
 */
package app.api;

public interface ApiCallback {

	void onSuccess(ApiResponse response);

	void onError();

}
