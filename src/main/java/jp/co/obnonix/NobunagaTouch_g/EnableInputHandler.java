/*
 * Unlocks the name input field when a message arrives: while it is visible and not already
 * TYPE_CLASS_TEXT, it is enabled and set to plain text input, the reverse of DisableInputHandler.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;

final class EnableInputHandler extends Handler {
	private NobunagaGlView host;

	EnableInputHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 名前入力欄の有効/無効設定
		if (host.nameInputView.getVisibility() == View.VISIBLE) {
			if (host.nameInputView.getInputType() != InputType.TYPE_CLASS_TEXT) {
				host.nameInputView.setEnabled(true);
				host.nameInputView.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
	}
}
