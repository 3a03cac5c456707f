/*
 * Ends name entry when a message arrives while the field is visible: hides and clears the field
 * and updates the keyboard flags.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideKeyboardHandler extends Handler {
	private NobunagaGlView host;

	HideKeyboardHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (host.nameInputView.getVisibility() == View.VISIBLE) {
			// keyboardInputEnded makes LayoutRebuildHandler skip its next rebuild and keeps
			// TouchLayout setting locationRequested after the field is gone.
			host.keyboardInputEnded = true;
			host.nameInputView.setVisibility(View.GONE);
			host.nameInputView.setText("");
			host.keyboardInputActive = false;
		}
	}
}
