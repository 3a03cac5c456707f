/*
 * Wraps an input connection so callers can learn whether any text was committed since they last
 * asked: commitText sets a flag before forwarding the text.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class CommitTrackingConnection extends InputConnectionWrapper {
	
	private boolean committed;

	public CommitTrackingConnection(InputConnection target) {
		super(target, false);
		committed = false;
	}

	/**
	 * Read-and-reset, so each commit is reported once.
	 */
	public final boolean takeCommitted() {
		boolean result = committed;
		committed = false;
		return result;
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		committed = true;
		return super.commitText(text, newCursorPosition);
	}

	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		return super.sendKeyEvent(event);
	}
}
