/*
 * Locks the name input field when a message arrives: while it is visible and not already
 * TYPE_NULL, it is disabled and given no input type.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;

final class DisableInputHandler extends Handler {
	private NobunagaGlView host;

	DisableInputHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 名前入力欄の有効/無効設定
		if (host.nameInputView.getVisibility() == View.VISIBLE) {
			// The type check skips repeat work, so sending this message many times is harmless.
			if (host.nameInputView.getInputType() != InputType.TYPE_NULL) {
				host.nameInputView.setEnabled(false);
				host.nameInputView.setInputType(InputType.TYPE_NULL);
			}
		}
	}
}
