package jp.co.obnonix.NobunagaTouch_g;

/**
 * Recomputes FPS about once per second from the frames counted since the last reset.
 */
public final class FpsCounter {
	// FPSを計算する周期(ms)
	private static final int FPS_INTERVAL = 1000;

	// FPS
	private float fps;

	// フレーム数
	private int frameCount;

	// FPS計測の開始時刻
	private long startTime;

	/**
	 * 計測の開始
	 * @param now 開始時刻
	 */
	public final void start(long now) {
		frameCount = 0;
		fps = 0.0f;
		startTime = now;
	}

	/**
	 * フレーム更新通知
	 * @param now 現在時刻
	 */
	final void tick(long now) {
		// Example: 45 frames over 1500 ms gives fps = 30.0.
		frameCount++;

		// FPSインターバル以上経過していたら
		if (now - startTime >= FPS_INTERVAL) {
			// FPS計算
			fps = ((float) (frameCount * 1000) / (float) (now - startTime));

			// フレームカウント・開始
			startTime = now;
			frameCount = 0;
		}
	}
}
