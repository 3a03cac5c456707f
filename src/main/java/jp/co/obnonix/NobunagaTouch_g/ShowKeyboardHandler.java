/*
 * Opens name entry when a message arrives and the field is GONE: sets keyboardVisible so
 * LayoutRebuildHandler skips its next rebuild, shows and focuses the field, asks for the soft
 * keyboard and marks input active. An INVISIBLE field is left as it is.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardHandler extends Handler {
	private NobunagaGlView host;

	ShowKeyboardHandler(NobunagaGlView view) {
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.host.nameInputView.getVisibility() == View.GONE) {
			// 表示する
			this.host.keyboardVisible = true;
			this.host.nameInputView.setVisibility(View.VISIBLE);

			// フォーカス設定
			this.host.nameInputView.requestFocus();

			// ソフトキーボード表示
			InputMethodManager imm = (InputMethodManager) NobunagaGlView.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.host.nameInputView, InputMethodManager.SHOW_IMPLICIT);
			this.host.keyboardInputActive = true;
		}
	}
}
