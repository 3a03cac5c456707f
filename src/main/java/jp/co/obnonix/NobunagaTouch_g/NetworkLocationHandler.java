/*
 * Starts network-provider location updates when a message arrives, at most every 500 ms with no
 * distance threshold, sent to the host's shared listener.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

final class NetworkLocationHandler extends Handler {
	private NobunagaGlView host;

	NetworkLocationHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// GpsListener nulls the manager when a provider is disabled, so the request is then
		// skipped.
		if (host.locationManager != null) {
			// NETWORKからの位置情報取得を実施
			host.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500L, 0.0f, host.locationListener);
		}
	}
}
