/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package jp.co.obnonix.NobunagaTouch_g;

public interface Marker {
}
