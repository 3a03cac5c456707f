package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.Arrays;
import jp.co.obnonix.NobunagaTouch_g.NobunagaGlView;
import jp.co.obnonix.NobunagaTouch_g.NobunagaTouch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -Pstart test): plays the device's part under Robolectric. It launches
 * NobunagaTouch as the launcher would, plays the GL thread's part for about three seconds of
 * frames, and prints what the engine stand-in received. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        NobunagaTouch activity = Robolectric.buildActivity(NobunagaTouch.class).setup().get();
        NobunagaGlView view = activity.gameView;
        // Passes null GL10 and EGLConfig, where GLSurfaceView gives its renderer live ones on its
        // own GL thread; here the test thread calls it.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            view.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("APK path      : " + Engine.apkPath());
        System.out.println("language mode : " + Engine.languageMode());
        System.out.println("UUID          : " + Engine.uuid());
        System.out.println("viewport      : " + Arrays.toString(Engine.viewport()));
        System.out.println("frames stepped: " + Engine.frames() + " (frame skip " + Engine.frameSkip() + ")");
    }
}
