/*
 * Resets the manager's shared player on any playback error and returns true, which tells
 * MediaPlayer the error is handled so no completion callback follows.
 */
package jp.co.obnonix.NobunagaTouch_g.audio;

import android.media.MediaPlayer;

final class BgmErrorListener implements MediaPlayer.OnErrorListener {
	private BgmManager manager;
	BgmErrorListener(BgmManager manager) {
		super();
		this.manager = manager;
	}
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		manager.player.reset();
		return true;
	}
}
