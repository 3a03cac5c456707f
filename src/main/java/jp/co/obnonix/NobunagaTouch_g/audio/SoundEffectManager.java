/*
 * Plays short sound effects through one SoundPool with four reservable channels. initialize() must
 * run once before getInstance(); it loads all 33 effects and reads the saved volume from native
 * code. A caller reserves a channel for a sound number, then plays it by channel index. setVolume
 * adjusts the last stream on each channel, and releaseChannel frees the slot.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import jp.co.obnonix.NobunagaTouch_g.JniManager;
import jp.co.obnonix.NobunagaTouch_g.R;
import jp.co.obnonix.NobunagaTouch_g.NobunagaGlView;

public final class SoundEffectManager {
	/**
	 * Array position is the sound number that reserveChannel takes and that indexes soundIds.
	 */
	private static final SeTrack[] tracks = {
		new SeTrack(R.raw.se_etc_01, 0, ""),
		new SeTrack(R.raw.se_etc_02, 1, ""),
		new SeTrack(R.raw.se_etc_03, 2, ""),
		new SeTrack(R.raw.se_etc_04, 3, ""),
		new SeTrack(R.raw.se_etc_05, 4, ""),
		new SeTrack(R.raw.se_etc_06, 5, ""),
		new SeTrack(R.raw.se_tac_01, 6, ""),
		new SeTrack(R.raw.se_tac_02, 7, ""),
		new SeTrack(R.raw.se_tac_03, 8, ""),
		new SeTrack(R.raw.se_tac_04, 9, ""),
		new SeTrack(R.raw.se_tac_05, 10, ""),
		new SeTrack(R.raw.se_tac_06, 11, ""),
		new SeTrack(R.raw.se_tac_07, 12, ""),
		new SeTrack(R.raw.se_tac_08, 13, ""),
		new SeTrack(R.raw.se_tac_09, 14, ""),
		new SeTrack(R.raw.se_tac_10, 15, ""),
		new SeTrack(R.raw.se_tac_11, 16, ""),
		new SeTrack(R.raw.se_tac_12, 17, ""),
		new SeTrack(R.raw.se_tac_13, 18, ""),
		new SeTrack(R.raw.se_tac_14, 19, ""),
		new SeTrack(R.raw.se_tac_15, 20, ""),
		new SeTrack(R.raw.se_tac_16, 21, ""),
		new SeTrack(R.raw.se_tac_17, 22, ""),
		new SeTrack(R.raw.se_tac_18, 23, ""),
		new SeTrack(R.raw.se_tac_19, 24, ""),
		new SeTrack(R.raw.se_tac_20, 25, ""),
		new SeTrack(R.raw.se_tac_21, 26, ""),
		new SeTrack(R.raw.se_tac_22, 27, ""),
		new SeTrack(R.raw.se_tac_23, 28, ""),
		new SeTrack(R.raw.se_btl_01, 29, ""),
		new SeTrack(R.raw.se_btl_02, 30, ""),
		new SeTrack(R.raw.se_btl_03, 31, ""),
		new SeTrack(R.raw.se_btl_04, 32, "")
	};
	/**
	 * Pool sound ids returned by SoundPool.load, indexed by sound number.
	 */
	private int soundIds[];
	// per channel: [0] = reserved sound number, [1] = loaded pool sound id, [2] = last stream played
	private int[][] channels;
	private float volume;
	private SoundPool soundPool;
	private Context context;
	private static SoundEffectManager instance = null;
	public static boolean initialize() {
		junit.framework.Assert.assertTrue(instance == null);
		instance = new SoundEffectManager();
		// Four channels, matching the four streams the pool allows at once; the stream column
		// stays 0 until a channel is played.
		instance.channels = new int[4][3];
		for (int i = 0; i < 4; i++) {
			instance.channels[i][0] = -1;
			instance.channels[i][1] = -1;
		}
		instance.context = NobunagaGlView.getAppContext();
		instance.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		instance.volume = JniManager.getInstance().nativeGetSaveSEVolume();
		instance.soundPool.setVolume(AudioManager.STREAM_MUSIC, instance.volume, instance.volume);
		instance.soundIds = new int[33];
		for (int i = 0; i < 33; i++) {
			junit.framework.Assert.assertTrue(tracks.length > i);
			junit.framework.Assert.assertTrue(i >= 0);
			// SoundPool keeps loading in the background after load returns the id.
			instance.soundIds[i] = instance.soundPool.load(instance.context, tracks[i].resourceId, 1);
		}
		return true;
	}
	public static SoundEffectManager getInstance() {
		junit.framework.Assert.assertTrue(instance != null);
		return instance;
	}
	private SoundEffectManager() {
		super();
	}
	/**
	 * Returns the sound number held on the channel, or -1 if it was free. The pool sound id and
	 * last stream stay in place.
	 */
	public final int releaseChannel(int ch) {
		junit.framework.Assert.assertTrue(channels.length > ch);
		junit.framework.Assert.assertTrue(ch >= 0);
		int no = channels[ch][0];
		if (no != -1) {
			channels[ch][0] = -1;
		}
		return no;
	}
	/**
	 * Only the last stream started on each channel changes volume now; the stored value also
	 * applies to later plays.
	 */
	public final void setVolume(float volume) {
		junit.framework.Assert.assertTrue(volume >= 0);
		junit.framework.Assert.assertTrue(volume <= 1);
		this.volume = volume;
		if (soundPool != null) {
			for (int i = 0; i < channels.length; i++) {
				soundPool.setVolume(channels[i][2], volume, volume);
			}
		}
	}
	/**
	 * Scans slots in order and stops at the first slot already holding this number or at the first
	 * free slot, which then takes the number and its pool id. Example: with slots [5, -1, -1, -1],
	 * reserving 5 returns at once and reserving 7 fills slot 1. If all four slots hold other
	 * numbers, the final assertion fails.
	 */
	public final void reserveChannel(int no) {
		junit.framework.Assert.assertTrue(no >= 0);
		junit.framework.Assert.assertTrue(tracks.length > no);
		for (int i = 0; i < channels.length; i++) {
			if (channels[i][0] == no) {
				return;
			}
			if (channels[i][0] == -1) {
				channels[i][0] = no;
				channels[i][1] = soundIds[no];
				return;
			}
		}
		junit.framework.Assert.assertTrue(false);
	}
	/**
	 * Plays the channel's loaded sound once at normal rate and priority 1, keeping the stream id
	 * for setVolume.
	 */
	public final void playChannel(int ch) {
		channels[ch][2] = soundPool.play(channels[ch][1], volume, volume, 1, 0, 1);
	}
}
