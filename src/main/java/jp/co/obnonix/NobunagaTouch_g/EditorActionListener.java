/*
 * Reacts to an editor action on the name field: an Enter key event or the IME Done action hides
 * the soft keyboard and sets native code's confirm flag.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	private NobunagaTouch activity;

	EditorActionListener(NobunagaTouch act){
		this.activity = act;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// 確定フラグを立てる
			JniManager.getInstance().nativeSetConfirm(true);
		}
		// Returning false leaves the action unconsumed, so the TextView's default handling still
		// runs.
		return false;
	}
}
