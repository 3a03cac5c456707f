/*
 * Packs one HTTP request's URL, parameters, method and callback so HttpUtil.send, which blocks
 * until the response is read, runs on whichever thread executes this Runnable.
 */
package jp.co.obnonix.NobunagaTouch_g;

import java.util.Map;

final class RequestRunnable implements Runnable {
	private final HttpMethod method;
	private final ResponseCallback callback;
	private final String url;
	private final Map params;

	RequestRunnable(String url, Map params, HttpMethod method, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	/**
	 * "Runnable" インターフェースの実装
	 */
	@Override
	public final void run() {
		HttpUtil.send(this.url, this.params, this.method, this.callback);
	}
}
