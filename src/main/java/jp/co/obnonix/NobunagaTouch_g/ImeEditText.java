/*
 * EditText that wraps each IME connection it creates in a CommitTrackingConnection and keeps only
 * the newest. hasComposition returns false until a connection exists and afterwards defers to that
 * connection's takeCommitted.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class ImeEditText extends EditText {
	private CommitTrackingConnection connection = null;

	public ImeEditText(Context context) {
		super(context);
	}

	public final boolean hasComposition() {
		return this.connection != null ? this.connection.takeCommitted() : false;
	}

	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs){
		this.connection = new CommitTrackingConnection(super.onCreateInputConnection(outAttrs));
		return this.connection;
	}
}
