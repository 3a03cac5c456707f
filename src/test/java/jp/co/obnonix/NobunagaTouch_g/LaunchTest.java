/*
 * Checks what a launch leaves in place on a 480x800 screen. It covers the values handed to the
 * engine, the portrait fullscreen window, the overlay layouts sized from the 2:3 game area, and
 * frame pacing. Launcher performs the launch and each frame.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void display() {
        Engine.reset();
        // 480x800: the 2:3 area is 480x720, with 40 px above and below.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
    }

    @Test
    public void launchOpensTheEngineAndBuildsTheOverlay() throws Exception {
        NobunagaTouch activity = Launcher.launch();

        assertEquals(activity.getApplicationInfo().sourceDir, Engine.apkPath());
        assertEquals(0, Engine.languageMode());
        String uuid = Engine.uuid();
        // The expected UUID is 45 characters: 32 lowercase hex digits followed by 13 decimal
        // digits.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}[0-9]{13}"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        assertSame(activity.rootLayout, activity.topLayout.getParent());
        // The top overlay covers the 40 px margin plus 150 of the 480 game units of the 720 px
        // area: 40 + 225 = 265.
        assertEquals(40 + 720 * 150 / 480, activity.topLayout.getLayoutParams().height);
        assertSame(activity.inputRow, activity.gameView.nameInputView.getParent());
        assertEquals(View.GONE, activity.gameView.nameInputView.getVisibility());
        // 160 of the 320 game units of width, scaled to the 480 px screen: 480 * 160 / 320 = 240.
        assertEquals(480 * 160 / 320, activity.gameView.nameInputView.getMaxWidth());

        // A new launch keeps the UUID the engine has stored.
        Launcher.launch();
        assertEquals(uuid, Engine.uuid());
    }

    @Test
    public void framesArePacedAndStepTheEngine() throws Exception {
        NobunagaTouch activity = Launcher.launch();
        // The viewport is x, y, width, height: the 480x720 area shifted down by the 40 px margin.
        assertArrayEquals(new int[] {0, 40, 480, 720}, Engine.viewport());

        // Nine frame times are 9 × 33.33 ≈ 300 ms, and the lower bound checked below is 290.
        long start = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            Launcher.frame(activity);
        }
        // 33.33 ms a frame: ten frames cannot run in under nine frame times.
        assertTrue(System.currentTimeMillis() - start >= 290);
        assertEquals(10, Engine.frames());
        // The frame skip handed to the engine is expected to be between 1 and 3, inclusive.
        assertTrue(Engine.frameSkip() >= 1 && Engine.frameSkip() <= 3);
    }
}
