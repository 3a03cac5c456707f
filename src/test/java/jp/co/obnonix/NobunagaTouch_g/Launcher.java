/*
 * Helper that every suite uses to launch and step the activity. controller clears the singletons
 * before building the activity. launch also fires the GL surface callbacks by hand. frame runs one
 * draw and then the main-looper work that draw posted, so frame needs an activity from launch.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Field;
import jp.co.obnonix.NobunagaTouch_g.audio.BgmManager;
import jp.co.obnonix.NobunagaTouch_g.audio.SoundEffectManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches NobunagaTouch as a new process would: the app's singletons, which Robolectric keeps
 * between the tests of one sandbox, are cleared first.
 */
final class Launcher {
    private Launcher() {
    }

    static void clearSingletons() throws Exception {
        // Each class must keep a static field named instance; if it is renamed, getDeclaredField
        // throws NoSuchFieldException here.
        for (Class<?> c : new Class<?>[] {JniManager.class, BgmManager.class, SoundEffectManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static ActivityController<NobunagaTouch> controller() throws Exception {
        clearSingletons();
        return Robolectric.buildActivity(NobunagaTouch.class);
    }

    static NobunagaTouch launch() throws Exception {
        NobunagaTouch activity = controller().setup().get();
        // No GL thread runs under the test runner, so the surface callbacks are called directly,
        // with null arguments and a size of zero.
        activity.gameView.onSurfaceCreated(null, null);
        activity.gameView.onSurfaceChanged(null, 0, 0);
        return activity;
    }

    /** One frame as the GL thread runs it, then what it handed to the UI thread. */
    static void frame(NobunagaTouch activity) {
        activity.gameView.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
