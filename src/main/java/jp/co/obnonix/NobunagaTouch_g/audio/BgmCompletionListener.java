/*
 * Restarts background music when it finishes: if the manager is looping and has a current track,
 * the shared player seeks to that track's loop start in milliseconds and plays on.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

import android.media.MediaPlayer;

final class BgmCompletionListener implements MediaPlayer.OnCompletionListener {
	private BgmManager manager;
	BgmCompletionListener(BgmManager manager) {
		super();
		this.manager = manager;
	}
	@Override
	public final void onCompletion(MediaPlayer player) {
		// restart from the track's loop point
		if (manager.looping && manager.currentTrack != -1) {
			manager.player.seekTo(BgmManager.tracks[manager.currentTrack].loopStart);
			manager.player.start();
		}
	}
}
