/*
 * Rebuilds the activity's views around the name input field unless the message follows showing or
 * hiding the keyboard. keyboardVisible, then keyboardInputEnded, each absorb one message and are
 * cleared; otherwise the old layouts are emptied and a top block plus a row of button column, name
 * field and spacer are built again.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

final class LayoutRebuildHandler extends Handler {
	private NobunagaGlView host;

	LayoutRebuildHandler(NobunagaGlView view){
		this.host = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		NobunagaTouch appContext = (NobunagaTouch) NobunagaGlView.appContext;

		if (appContext.gameView.keyboardVisible) {
			appContext.gameView.keyboardVisible = false;
		} else if (appContext.gameView.keyboardInputEnded) {
			appContext.gameView.keyboardInputEnded = false;
		} else {
			// 一通り更新
			appContext.inputRow.removeAllViews();
			appContext.rootLayout.removeAllViews();

			// The old inputRow was emptied first so the name field and spacer have no parent when
			// added to the new row, which addView requires.
			appContext.topLayout = new LinearLayout(appContext);
			appContext.topLayout.setOrientation(LinearLayout.VERTICAL);
			appContext.rootLayout.addView(appContext.topLayout);
			// Layout params exist only after addView. Height scales 150 of a 480-unit height: view
			// height 960 with offset 0 gives 300 px.
			appContext.topLayout.getLayoutParams().height = (int) ((150.0f * ScreenLayout.getViewHeight()) / 480 + ScreenLayout.getOffsetY());

			appContext.inputRow = new LinearLayout(appContext);
			appContext.inputRow.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout buttonColumn = new LinearLayout(appContext);
			buttonColumn.setOrientation(LinearLayout.VERTICAL);
			// Width scales 100 of a 320-unit width: view width 640 gives 200 px; height is a fixed
			// 50 px.
			LinearLayout.LayoutParams llp0 = new LinearLayout.LayoutParams(((int) ((100 * ScreenLayout.getViewWidth()) / 320.0f)), 50);
			appContext.inputRow.addView(buttonColumn, llp0);

			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
			appContext.inputRow.addView(appContext.gameView.nameInputView, llp1);

			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
			appContext.inputRow.addView(appContext.spacer, llp2);
			appContext.rootLayout.addView(appContext.inputRow);

			appContext.gameView.nameInputView.requestFocus();
		}
	}
}
