/*
 * Paces frames against a 33.33 ms target and feeds each frame to an FpsCounter. start must run
 * before update because it creates the counter; update measures how far frame time runs ahead of
 * wall time and restarts the whole timer, FPS counter included, once it falls behind.
 */
package jp.co.obnonix.NobunagaTouch_g;

public final class FrameTimer {
	// 1フレームの目標時間(ms)
	private static final float FRAME_TIME_MS = 33.33f;
	private static final int MAX_FRAME_SKIP = 3;

	private FpsCounter fpsCounter;

	private double startTime;
	private double frameCount;
	private double lag;

	private int frameSkip;

	final double getLag(){
        return lag;
	}

	/**
	 * update compares against System.currentTimeMillis, so now should come from that same clock.
	 */
	public final void start(long now){
        startTime = now;
        frameSkip = 1;
        fpsCounter = new FpsCounter();
        fpsCounter.start(now);

        lag = 0;
        frameCount = 0;
	}

	final int clampedFrameSkip(){
		return (frameSkip <= 0) ? 1 : Math.min(frameSkip, MAX_FRAME_SKIP);
	}

	final void update(){
		++frameCount;
        long now = System.currentTimeMillis();

       	// Example: 3 frames after 90 ms gives 99.99 - 90 = 9.99 ms ahead; after 110 ms the lag is
       	// negative and start resets it to 0.
       	lag = (frameCount * FRAME_TIME_MS) - (now - startTime);
        if(0 > lag){
            start(now);
        }
        fpsCounter.tick(now);
	}
}
