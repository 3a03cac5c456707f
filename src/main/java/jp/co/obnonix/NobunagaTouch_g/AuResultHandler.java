/*
 * Verifies a license check result and records the outcome on the activity. On success the data is
 * decoded, RSA-decrypted with the activity's public key and compared with the key plus a fixed
 * suffix; every crypto failure or mismatch sets errorFlag to 1 and stops. A match hands over to
 * apassStatus, and any other result goes to showErrorMessage.
 */
package jp.co.obnonix.NobunagaTouch_g;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.license.client.ResultCallback;
import app.license.client.sdk.util.Codec;

final class AuResultHandler implements ResultCallback {
	private NobunagaTouch activity = null;

	AuResultHandler(NobunagaTouch activity) {
		this.activity = activity;
	}

	@Override
	public final void onAuthResult(int result, String data, String key, Map callBackData) {
		Cipher cipher = null;
		byte[] cipherBytes = null;
		byte[] checkBytes = null;
		int apassStatus;

		if (result == 0 && data != null) {
			// 文字列からbyte配列に変換
			checkBytes = Codec.decode(data);

			// 復号に使う算出器を作成
			try {
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			} catch (NoSuchAlgorithmException e) {
				activity.errorFlag = 1;
				return;
			} catch (NoSuchPaddingException e) {
				activity.errorFlag = 1;
				return;
			}

			// 暗号を復号するために、モード設定
			// 公開鍵をセット
			try {
				cipher.init(Cipher.DECRYPT_MODE, this.activity.publicKey);
			} catch (InvalidKeyException e) {
				activity.errorFlag = 1;
				return;
			}

			// 暗号文を復号
			try {
				cipherBytes = cipher.doFinal(checkBytes);
			} catch (IllegalBlockSizeException e) {
				activity.errorFlag = 1;
				return;
			} catch (BadPaddingException e) {
				activity.errorFlag = 1;
				return;
			}

			// 復号した認証結果とキー文字列を比較
			String checkData = new String(cipherBytes);
			if (!checkData.equals(key + "LICENSE_VERIFY_TOKEN_PLACEHOLDER")) {
				activity.errorFlag = 1;
			}

			// apassStatus is read only once the token matched: a failure passes no callBackData.
			else if ((apassStatus = ((Integer) (callBackData.get("apassStatus"))).intValue()) == 1) {
				activity.errorFlag = 2;
			}

			else {
				activity.showErrorMessage(apassStatus, (byte) 2);
			}
		}

		// 失敗
		else {
			// Reached for a nonzero result, and also for result 0 with null data, which then
			// reports code 0 with tag 1.
			activity.showErrorMessage(result, (byte) 1);
		}
	}
}
