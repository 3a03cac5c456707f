/*
 * Stops the host view's location updates each time it is run.
 */
package jp.co.obnonix.NobunagaTouch_g;

final class RefreshRunnable implements Runnable {
	private NobunagaGlView host;

	RefreshRunnable(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void run() {
		// 10000ms後に位置情報更新中止
		host.stopLocationUpdates();
	}
}
