/*
 * LinearLayout bound to its NobunagaTouch activity that, after each layout pass, sets the game
 * view's locationRequested while the name field is visible or keyboardInputEnded is set. The
 * context must be a NobunagaTouch or the constructor throws ClassCastException; measuring and size
 * changes only defer to LinearLayout.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class TouchLayout extends LinearLayout {
	private NobunagaTouch activity = null;

	public TouchLayout(Context context) {
		super(context);

		activity = (NobunagaTouch) context;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// These checks let layout run before gameView or its name field is set.
		if (activity.gameView != null) {
			if (activity.gameView.nameInputView != null) {
				if (activity.gameView.nameInputView.getVisibility() == View.VISIBLE || activity.gameView.keyboardInputEnded) {
					activity.gameView.locationRequested = true;
				}
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
