/*
 * Handles the error dialog's positive button by setting the activity's errorFlag to 1, reaching
 * the activity through the owning ErrorDialogHandler.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	private ErrorDialogHandler owner = null;

	DialogClickListener(ErrorDialogHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.errorFlag = 1;
	}
}
