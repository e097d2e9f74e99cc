/*
 * Runs on the handler thread and turns the raw reply into one callback call.
 */
package app.api;

public class ResultDelivery implements Runnable {

	public final DelayedRequest owner;
	public final String response;

	public ResultDelivery(DelayedRequest owner, String response) {
		this.owner = owner;
		this.response = response;
	}

	@Override public void run() {
		// A null reply or a parse failure ends in onError. An exception thrown inside onSuccess is
		// caught too, so onError can follow onSuccess. onSuccess fires even for a nonzero status,
		// so callers should check isSuccess.
		if (response != null) {
			try {
				owner.callback.onSuccess(ApiClient.parseResponse(owner.request, response));
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		owner.callback.onError();
	}

}
