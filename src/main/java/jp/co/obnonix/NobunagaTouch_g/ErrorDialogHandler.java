/*
 * Shows the license error dialog for each message it handles, with title and button label from
 * resources and the body from the message's Bundle under content. The dialog swallows every key
 * through DialogKeyListener, and its button sets errorFlag to 1 through DialogClickListener.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class ErrorDialogHandler extends Handler {
	final NobunagaTouch activity;

	ErrorDialogHandler(NobunagaTouch act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		// ダイアログ作成
		String title = activity.getResources().getString(R.string.license_error_window_title);
		String button = activity.getResources().getString(R.string.license_error_window_confirm_btn);
		String message = msg.getData().getString("content");

		// ダイアログビルダー生成
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);

		// タイトル
		builder.setTitle(title);
		// 本体
		builder.setMessage(message);
		// ダイアログが消えないようにする
		builder.setOnKeyListener(new DialogKeyListener(this));
		// ダイアログボタンを設定
		builder.setPositiveButton(button, new DialogClickListener(this));
		// ダイアログを表示
		builder.show();
	}
}
