/*
 * Consumes every key event sent to the error dialog by returning true, Back included, so no key
 * press can dismiss or cancel it.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	private ErrorDialogHandler owner = null;

	DialogKeyListener(ErrorDialogHandler handler) {
		this.owner = handler;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// ダイアログが消えないようにする
		return true;
	}
}
