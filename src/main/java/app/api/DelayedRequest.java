/*
 * Waits delayMillis, then performs the blocking postRequest on the current thread. When a callback
 * exists, it posts a ResultDelivery to mainHandler so that the callback runs on that handler's
 * thread.
 */
package app.api;

public final class DelayedRequest implements Runnable {

	public final ApiRequest request;
	public final ApiCallback callback;
	public final long delayMillis;

	public DelayedRequest(long delayMillis, ApiRequest request, ApiCallback callback) {
		this.delayMillis = delayMillis;
		this.request = request;
		this.callback = callback;
	}

	@Override public void run() {
		if (delayMillis > 0) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		String response = ApiClient.postRequest(request);
		if (callback != null) {
			ApiClient.mainHandler.post(new ResultDelivery(this, response));
		}
	}

}
