/*
 * Checks the location requests the engine makes through the AGPS state. The state helper writes a
 * value through JniManager, runs a frame so the activity acts on it, and reads the state back.
 * State 1 is answered with 7 or 6 depending on whether network location is on. State 8 starts a
 * wait, shown as 2; a fix gives 3 and sends longitude and latitude, and a timeout or a provider
 * switched off gives 9.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private ActivityController<NobunagaTouch> controller;
    private NobunagaTouch activity;
    private ShadowLocationManager locations;

    @Before
    public void launch() throws Exception {
        Engine.reset();
        controller = Launcher.controller().setup();
        activity = controller.get();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Network location starts switched on; tests turn it off to reach the 6 and 9 outcomes.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private int state(int state) {
        // A written state is acted on only during a frame, so the read after the frame shows the
        // activity's answer.
        JniManager.getInstance().nativeSetAGPS(state);
        Launcher.frame(activity);
        return JniManager.getInstance().nativeGetAGPS();
    }

    private static void wait(int seconds) {
        // idleFor advances the main looper's clock, so delayed timeouts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stateOneTellsWhetherNetworkLocationIsOn() {
        assertEquals(7, state(1));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(6, state(1));
    }

    @Test
    public void aFixIsSentAsLongitudeAndLatitude() {
        state(1);
        // State 8 after 1 is answered with 2, meaning a wait for a fix has started.
        assertEquals(2, state(8));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The f suffix matters: a float widened to double narrows back to exactly the same float,
        // so the delta-0 comparison below holds.
        fix.setLongitude(136.9f);
        fix.setLatitude(35.2f);
        fix.setAccuracy(30);
        locations.simulateLocation(fix);
        // Idling delivers the simulated fix to the registered listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, JniManager.getInstance().nativeGetAGPS());
        assertArrayEquals(new float[] {136.9f, 35.2f}, Engine.agpsPos(), 0);
    }

    @Test
    public void noFixOrAProviderSwitchedOffGivesNine() {
        state(1);
        state(8);
        // Twelve seconds outlasts the wait's timeout, which the pause test shows to be at most 10
        // s once re-armed.
        wait(12);
        assertEquals(9, JniManager.getInstance().nativeGetAGPS());

        state(1);
        state(8);
        // Switching the provider off during the wait ends it with 9 right away, with no clock
        // advance.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, JniManager.getInstance().nativeGetAGPS());
    }

    @Test
    public void aWaitPausedAtItsTimeoutIsReArmedOnResume() {
        state(1);
        state(8);
        // While the activity is paused the timeout does not fire, and after 12 s the state is
        // still 2.
        controller.pause();
        wait(12);
        assertEquals(2, JniManager.getInstance().nativeGetAGPS());

        // Resume starts the wait again, and it runs out within 10 s.
        controller.resume();
        wait(10);
        assertEquals(9, JniManager.getInstance().nativeGetAGPS());
    }

    @Test
    public void theEngineOpensThePortalPage() {
        // The engine's request to open the page is carried out on the next frame as an ACTION_VIEW
        // intent.
        Engine.openWeb();
        Launcher.frame(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.portal.example/sp/app/0019/"), intent.getData());
    }
}
