package jp.co.obnonix.NobunagaTouch_g;

import java.util.Map;

/**
 * Carries one HttpUtil.send call; the thread that runs it blocks on the network.
 */
final class RequestRunnable implements Runnable {
	private final HttpMethod method;
	private final ResponseCallback callback;
	private final String url;
	private final Map params;

	RequestRunnable(String u, Map m, HttpMethod me, ResponseCallback c) {
		this.url = u;
		this.params = m;
		this.method = me;
		this.callback = c;
	}

	/**
	 * "Runnable" インターフェースの実装
	 */
	@Override
	public final void run() {
		HttpUtil.send(this.url, this.params, this.method, this.callback);
	}
}
