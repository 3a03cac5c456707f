/*
 * Holds one sound-effect entry whose resource id SoundEffectManager loads into its sound pool.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

final class SeTrack {
	int resourceId;
	private boolean enabled;
	private int priority;
	private String label;
	SeTrack(
		int resourceId,
		int priority,
		String label
	) {
		super();
		this.resourceId = resourceId;
		this.enabled = true;
		this.priority = priority;
		this.label = label;
	}
}
