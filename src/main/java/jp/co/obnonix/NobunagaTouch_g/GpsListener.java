/*
 * Tracks location fixes for the host view, keeping the most accurate one and stopping updates
 * whenever a fix improves on it. The first fix after agpsWaiting was set schedules the host's
 * timeout runnable 10 seconds later, even if that fix is then ignored. Losing the provider drops
 * the location manager and reports 9 to native code.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsListener implements LocationListener {
	private NobunagaGlView host;

	GpsListener(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (host.agpsWaiting) {
			host.agpsWaiting = false;
			host.mainHandler.postDelayed(host.agpsTimeoutRunnable, 10000L);
		}

		// 精度が負の位置情報は無視
		if (location.getAccuracy() < 0) {
			return;
		}

		// より精度の高いGPS情報で更新
		if (host.lastLocation == null || host.lastLocation.getAccuracy() > location.getAccuracy()) {
			host.lastLocation = location;
			host.stopLocationUpdates();
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		if (host.locationManager != null) {
			host.locationManager.removeUpdates(host.locationListener);
			host.locationManager = null;
		}

		// ロケーション無効化
		JniManager.getInstance().nativeSetAGPS(9);
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
};
