/*
 * Checks that touches on the GL view reach the engine in 320x480 game coordinates on a 600x800
 * screen. gameX and gameY undo the letterboxing by subtracting the 33 px side margin and then
 * dividing by the scale. assertMouse compares the ten values that Engine.mouse records after each
 * event.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertArrayEquals;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    // 600x800 is wider than 2:3: the game area is 533x800 with a 33 px margin left and right.
    private static final float SCALE_X = 533 / 320f;
    /**
     * The height fills the screen, so y has no offset: 800 / 480 ≈ 1.667 pixels per game unit.
     */
    private static final float SCALE_Y = 800 / 480f;

    @Before
    public void display() {
        Engine.reset();
        RuntimeEnvironment.setQualifiers("w600dp-h800dp-mdpi");
    }

    private static float gameX(float x) {
        // For example, x 300 gives (300 - 33) / (533 / 320) ≈ 160.3.
        return (x - 33) / SCALE_X;
    }

    private static float gameY(float y) {
        return y / SCALE_Y;
    }

    private static void touch(NobunagaGlView view, int action, float x, float y) {
        // A single-pointer event at time 0, recycled after use because obtain takes it from a
        // pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    /** down x, y; up x, y, force; position x, y; downs, ups, moves */
    private static void assertMouse(float... expected) {
        assertArrayEquals(expected, Engine.mouse(), 0.01f);
    }

    @Test
    public void touchesReachTheEngineInGameCoordinates() throws Exception {
        NobunagaGlView view = Launcher.launch().gameView;

        touch(view, MotionEvent.ACTION_DOWN, 300, 400);
        // The down sets the down point and a down count of 1; up, force, position and the other
        // counts stay 0.
        assertMouse(gameX(300), gameY(400), 0, 0, 0, 0, 0, 1, 0, 0);

        // A drag is sent only once it is 16 px from touch-down and 120 ms after it.
        touch(view, MotionEvent.ACTION_MOVE, 315, 400);
        // Both moves come within 120 ms of touch-down, so neither is sent, even though 320 is 20
        // px away.
        touch(view, MotionEvent.ACTION_MOVE, 320, 400);
        assertMouse(gameX(300), gameY(400), 0, 0, 0, 0, 0, 1, 0, 0);
        // Once 120 ms have passed, the move to 315 is only 15 px from touch-down and is not sent,
        // while 300,384 is 16 px away and is sent, setting the position and a move count of 1.
        Thread.sleep(130);
        touch(view, MotionEvent.ACTION_MOVE, 315, 400);
        touch(view, MotionEvent.ACTION_MOVE, 300, 384);
        assertMouse(gameX(300), gameY(400), 0, 0, 0, gameX(300), gameY(384), 1, 0, 1);

        // The up sets the up point and the up count and keeps the last drag position.
        touch(view, MotionEvent.ACTION_UP, 310, 390);
        assertMouse(gameX(300), gameY(400), gameX(310), gameY(390), 0, gameX(300), gameY(384), 1, 1, 1);
    }

    @Test
    public void aSecondPointerIsPressedAndReleasedAsAForcedUp() throws Exception {
        NobunagaGlView view = Launcher.launch().gameView;
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        ids[1].id = 1;
        PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
        at[0].x = 100;
        at[0].y = 200;
        at[1].x = 433;
        at[1].y = 600;

        // POINTER_2_DOWN is the second pointer going down while the first is held, and the engine
        // gets a down at that pointer's 433,600.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_2_DOWN, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertMouse(gameX(433), gameY(600), 0, 0, 0, 0, 0, 1, 0, 0);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_2_UP, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Releasing the second pointer is reported as an up with force 1 at the same point.
        assertMouse(gameX(433), gameY(600), gameX(433), gameY(600), 1, 0, 0, 1, 1, 0);
        // The first pointer lifting while the second stays down is a forced up too.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The up is at the first pointer's 100,200, and the up count reaches 2.
        assertMouse(gameX(433), gameY(600), gameX(100), gameY(200), 1, 0, 0, 1, 2, 0);
    }
}
