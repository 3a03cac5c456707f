/*
 * Handles an HTTP result by telling native code of success for any non-null body, even an empty
 * one; a null result is only logged.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.util.Log;

final class AuCallback implements ResponseCallback {
	@Override
	public final void onResult(String result) {
		Log.i("response", "response = " + result);

		if (result != null) {
			// Native側に通信成功を通知
			JniManager.getInstance().nativeGetAuResult();
			Log.i("AuCallBack", "Connect to Server Success.");
		} else {
			Log.i("AuCallBack", "Connect to Server Fail.");
		}
	}
}
