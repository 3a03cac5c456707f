/*
 * Holds one background-music entry: its raw resource id, whether it loops, and the loop restart
 * point passed to seekTo.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

final class BgmTrack {
	int resourceId;
	boolean loop;
	int loopStart;
	private String label;
	BgmTrack(
		int resourceId,
		boolean loop,
		int loopStart,
		String label
	) {
		super();
		this.resourceId = resourceId;
		this.loop = loop;
		this.loopStart = loopStart;
		this.label = label;
	}
}
