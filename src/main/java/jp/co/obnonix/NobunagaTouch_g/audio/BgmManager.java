/*
 * Keeps one MediaPlayer for background music, built from a fixed table of raw resources.
 * initialize() must run once before getInstance(), reading the saved volume from native code.
 * playTrack() swaps in a player for a new track and attaches the completion and error listeners,
 * which read the shared player, looping flag and current track. start(), pause() and stop() then
 * act on that player.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

import android.content.Context;
import android.media.MediaPlayer;

import jp.co.obnonix.NobunagaTouch_g.JniManager;
import jp.co.obnonix.NobunagaTouch_g.R;
import jp.co.obnonix.NobunagaTouch_g.NobunagaGlView;

public final class BgmManager {
	/**
	 * Indexed by the track number passed to playTrack and isLooping; the third argument is the
	 * loop restart point in milliseconds.
	 */
	protected static final BgmTrack[] tracks = {
		new BgmTrack(R.raw.bgm_01, false, 0, ""),
		new BgmTrack(R.raw.bgm_02, true, 0, ""),
		new BgmTrack(R.raw.bgm_03, true, 11763, ""),
		new BgmTrack(R.raw.bgm_04, true, 14109, ""),
		new BgmTrack(R.raw.bgm_05, true, 6729, ""),
		new BgmTrack(R.raw.bgm_06, false, 0, ""),
		new BgmTrack(R.raw.bgm_07, false, 0, ""),
		new BgmTrack(R.raw.bgm_09, false, 0, "")
	};
	protected MediaPlayer player;
	protected boolean looping;
	protected int currentTrack;
	private Context context;
	private float volume;
	private int nextTrack;
	private boolean stopRequested;
	private boolean released;
	private boolean suspended;
	private boolean interrupted;
	private boolean stopped;
	private int queuedTrack;
	private static BgmManager instance = null;
	/**
	 * A second call fails the first assertion. The saved volume is capped, so a stored 1.0 starts
	 * at 0.98.
	 */
	public static boolean initialize() {
		junit.framework.Assert.assertTrue(instance == null);
		instance = new BgmManager();
		instance.stopped = false;
		instance.looping = false;
		instance.nextTrack = -1;
		instance.currentTrack = -1;
		instance.volume = Math.min(0.98f, JniManager.getInstance().nativeGetSaveBGMVolume());
		instance.queuedTrack = -1;
		instance.stopRequested = false;
		instance.released = false;
		instance.interrupted = false;
		instance.suspended = false;
		instance.context = NobunagaGlView.getAppContext();
		return true;
	}
	public static boolean isLooping(int track) {
		return tracks[track].loop;
	}
	public static BgmManager getInstance() {
		junit.framework.Assert.assertTrue(instance != null);
		return instance;
	}
	private BgmManager() {
		super();
	}
	public final void setVolume(float volume) {
		junit.framework.Assert.assertTrue(volume >= 0);
		junit.framework.Assert.assertTrue(volume <= 1);
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}
	/**
	 * Asking for the current track does nothing, so playback keeps its position. Otherwise the old
	 * player is stopped and released first, and the new one is left unstarted until start() is
	 * called. The looping argument, not the table's loop flag, decides whether the completion
	 * listener restarts.
	 */
	public final void playTrack(int track, boolean looping) {
		if (currentTrack != track) {
			this.looping = looping;
			nextTrack = track;
			currentTrack = track;
			if (player != null) {
				player.stop();
				player.release();
			}
			junit.framework.Assert.assertTrue(tracks.length > track);
			junit.framework.Assert.assertTrue(track >= 0);
			this.player = MediaPlayer.create(context, tracks[track].resourceId);
			this.player.setVolume(volume, volume);
			this.player.setOnCompletionListener(new BgmCompletionListener(this));
			this.player.setOnErrorListener(new BgmErrorListener(this));
		}
	}
	/**
	 * Hands out the pending track once: after playTrack(3, ...) the first call returns 3 and later
	 * calls return -1.
	 */
	public final int takeNextTrack() {
		int ret = nextTrack;
		if (nextTrack != -1) {
			currentTrack = nextTrack;
			nextTrack = -1;
		}
		return ret;
	}
	/**
	 * Clearing currentTrack keeps the completion listener from restarting and lets a later
	 * playTrack of the same number build a fresh player.
	 */
	public final void stop() {
		currentTrack = -1;
		stopped = true;
		if (player != null) {
			player.stop();
		}
	}
	public final void start() {
		if (player != null) {
			player.start();
		}
	}
	public final void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}
	public final boolean isPlaying() {
		return (player != null) ? player.isPlaying() : false;
	}
}
