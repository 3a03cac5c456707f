/*
 * Selects how HttpUtil builds a request: a form body for POST, a query string for GET.
 */
package jp.co.obnonix.NobunagaTouch_g;

public enum HttpMethod {
	GET, POST
}
