/*
 * Copies the host's nameText into the name field when a message arrives, only while the field is
 * visible.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;

final class SetTextHandler extends Handler {
	private NobunagaGlView host;

	SetTextHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.host.nameInputView.getVisibility() == View.VISIBLE) {
			// カーソルを一番後ろに持って行く
			this.host.nameInputView.setText(this.host.nameText);
			Editable text = this.host.nameInputView.getText();
			// setText leaves the cursor at the start, so it is moved to the end of the new text.
			Selection.setSelection(text, text.length());
		}
	}
}
