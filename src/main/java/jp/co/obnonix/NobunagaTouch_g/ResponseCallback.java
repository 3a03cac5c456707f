/*
 * Receives an HTTP response body, or null when HttpUtil.send got no 200 response.
 */
package jp.co.obnonix.NobunagaTouch_g;

interface ResponseCallback {
	public abstract void onResult(String s);
}
