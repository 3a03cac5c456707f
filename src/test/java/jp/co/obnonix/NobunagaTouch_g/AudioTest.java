/*
 * Checks that the engine's music and sound-effect requests reach the audio managers. Music starts,
 * loops or ends, takes a new volume and stops. Effects play once per distinct sound at the effect
 * volume, and pausing the activity holds both until resume. Each test drives Engine, runs one
 * frame so the request is carried out, and then reads the managers' private players by reflection
 * through Robolectric shadows.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.List;
import jp.co.obnonix.NobunagaTouch_g.audio.BgmManager;
import jp.co.obnonix.NobunagaTouch_g.audio.SoundEffectManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Before
    public void host() {
        // Engine.reset clears what earlier tests recorded; 0.5 and 0.25 become the music and
        // effect volumes that the assertions below compare against.
        Engine.reset();
        Engine.setSavedVolumes(0.5f, 0.25f);
        // The host's part: every raw track is 20 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static ShadowMediaPlayer player() throws Exception {
        // The player is fetched again on each call because the manager may replace it when a
        // different track is requested.
        return shadowOf((MediaPlayer) field(BgmManager.getInstance(), "player"));
    }

    @Test
    public void musicPlaysLoopsChangesVolumeAndStops() throws Exception {
        NobunagaTouch activity = Launcher.launch();

        // Index 2 selects bgm_03, so track indices are zero-based.
        Engine.playBgm(2);
        Launcher.frame(activity);
        ShadowMediaPlayer track = player();
        assertEquals(R.raw.bgm_03, track.getSourceResId());
        assertEquals(State.STARTED, track.getState());
        assertEquals(0.5f, track.getLeftVolume(), 0);

        // Track 3 loops from 11.763 s.
        track.invokeCompletionListener();
        // Idling the main looper runs whatever the completion listener posted, such as the seek
        // back and the restart.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11763, track.getCurrentPositionRaw());
        assertEquals(State.STARTED, track.getState());

        // Asking for the track that is already playing only changes the volume: the test expects
        // the same player, now at 0.3.
        Engine.setBgmVolume(0.3f);
        Engine.playBgm(2);
        Launcher.frame(activity);
        assertSame(track, player());
        assertEquals(0.3f, track.getLeftVolume(), 0);

        Engine.stopBgm();
        Launcher.frame(activity);
        assertEquals(State.STOPPED, track.getState());

        // Track 1 does not loop: completion leaves it ended.
        Engine.playBgm(0);
        // After a stop, asking for track 0 is expected to build a new player, unlike the
        // same-track request above.
        Launcher.frame(activity);
        assertNotSame(track, player());
        player().invokeCompletionListener();
        assertEquals(State.PLAYBACK_COMPLETED, player().getState());
    }

    @Test
    public void effectsTakeAChannelEachAndPlayOnceAtTheEffectVolume() throws Exception {
        NobunagaTouch activity = Launcher.launch();
        // The pool is read once, so the manager is expected to keep the same SoundPool for the
        // whole test.
        ShadowSoundPool pool = shadowOf((SoundPool) field(SoundEffectManager.getInstance(), "soundPool"));

        Engine.playSe(new int[] {3});
        Launcher.frame(activity);
        // The first play uses the effect volume of 0.25 saved in setup, and effect index 3 maps to
        // se_etc_04.
        assertEquals(0.25f, pool.getResourcePlaybacks(R.raw.se_etc_04).get(0).leftVolume, 0);

        // clearPlayed drops the earlier records, so each resource's list below holds only this
        // frame's plays.
        pool.clearPlayed();
        Engine.setSeVolume(0.4f);
        // Index 3 is requested twice but should play once: four requests give three playbacks,
        // with 3, 7 and 30 mapping to se_etc_04, se_tac_02 and se_btl_02.
        Engine.playSe(new int[] {3, 7, 3, 30});
        Launcher.frame(activity);
        for (int resource : new int[] {R.raw.se_etc_04, R.raw.se_tac_02, R.raw.se_btl_02}) {
            List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(resource);
            assertEquals(1, plays.size());
            assertEquals(0.4f, plays.get(0).leftVolume, 0);
        }
    }

    @Test
    public void pauseHoldsTheMusicAndResumeRestartsIt() throws Exception {
        // The controller is kept so the test can drive pause and resume; setup runs the activity
        // up to resumed.
        ActivityController<NobunagaTouch> controller = Launcher.controller().setup();
        NobunagaTouch activity = controller.get();
        Engine.playBgm(1);
        Launcher.frame(activity);
        ShadowMediaPlayer track = player();

        controller.pause();
        assertEquals(State.PAUSED, track.getState());
        // While the activity is paused, neither the effect nor the switch to track 4 takes effect:
        // nothing is played and the same player stays paused.
        ShadowSoundPool pool = shadowOf((SoundPool) field(SoundEffectManager.getInstance(), "soundPool"));
        Engine.playSe(new int[] {5});
        Engine.playBgm(4);
        Launcher.frame(activity);
        assertTrue(pool.getResourcePlaybacks(R.raw.se_etc_06).isEmpty());
        assertSame(track, player());
        assertEquals(State.PAUSED, track.getState());

        // Resume restarts the player that was held from before the pause.
        controller.resume();
        assertEquals(State.STARTED, track.getState());
    }
}
