/*
 * Checks the license gate at launch and the error dialogs it shows. launchChecked sets
 * checkLicense on the built activity before setup, so the check runs during creation. The tests
 * then read the latest AlertDialog through its shadow and compare it with string resources. A
 * missing validation app, a refusing service and a service with no binder each give their own
 * message, and showErrorMessage is also called directly to map source and code to messages.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import app.authorize.ipc.LicenseService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.Engine;
import standin.ValidationService;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    @Before
    public void engine() {
        Engine.reset();
        // ShadowDialog.reset clears the latest-dialog record, so latestMessage sees only dialogs
        // from this test.
        ShadowDialog.reset();
    }

    private static NobunagaTouch launchChecked() throws Exception {
        ActivityController<NobunagaTouch> controller = Launcher.controller();
        // The flag must be set between build and setup, because setup runs onCreate, where the
        // check happens.
        controller.get().checkLicense = true;
        return controller.setup().get();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no dialog was shown, so comparing it with a resource string fails
        // instead of throwing.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void noValidationAppHoldsFramesUntilTheButtonEndsTheActivity() throws Exception {
        NobunagaTouch activity = launchChecked();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.license_error_window_title), shadowOf(dialog).getTitle().toString());
        assertEquals(string(R.string.alml_market_app_nothing), latestMessage());
        assertEquals(string(R.string.license_error_window_confirm_btn),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // While the dialog is showing, a frame must neither step the engine nor finish the
        // activity.
        Launcher.frame(activity);
        assertEquals(0, Engine.frames());
        assertFalse(activity.isFinishing());

        // The click's work is posted to the main looper; idling runs it, which sets errorFlag to
        // 1, and the next frame then finishes the activity without stepping the engine.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.errorFlag);
        Launcher.frame(activity);
        assertTrue(activity.isFinishing());
        assertEquals(0, Engine.frames());
    }

    @Test
    public void theValidationServiceRefuses() throws Exception {
        // With the validation app installed, the check reaches its service; the refusal shows the
        // illegal-access message and leaves errorFlag at 0.
        ValidationService.install(RuntimeEnvironment.getApplication());
        NobunagaTouch activity = launchChecked();

        assertEquals(string(R.string.alml_illegal_access), latestMessage());
        assertEquals(0, activity.errorFlag);
    }

    @Test
    public void aServiceWithoutABinderGivesTheApplicationError() throws Exception {
        // Installed, but its service hands back no binder: the request cannot be sent (-99).
        ValidationService.install(RuntimeEnvironment.getApplication());
        // The override applies only to an intent that matches the one the activity binds: action
        // LicenseService's class name and the service package.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LicenseService.class.getName())
                        .setPackage(ValidationService.PACKAGE), null, null);
        launchChecked();

        assertEquals(string(R.string.alml_application_error), latestMessage());
    }

    @Test
    public void errorMessagesBySourceAndCode() throws Exception {
        NobunagaTouch activity = launchChecked();

        // Source 2 with code 0 and source 1 with code -5 each pick their own resource, and idling
        // shows the posted dialog.
        activity.showErrorMessage(0, (byte) 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.alml_apass_status_not_apass_appli), latestMessage());
        activity.showErrorMessage(-5, (byte) 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.alml_updating), latestMessage());

        // -9 closes the activity, and the dialog still shows with no text.
        activity.showErrorMessage(-9, (byte) 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("", latestMessage());

        // A reply that fails the RSA check sets errorFlag 1 and shows nothing.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // The handler is called directly with result code 0; errorFlag 1 is the only effect
        // checked here, and the dialog saved above is compared at the end.
        new AuResultHandler(activity).onAuthResult(0, "AAAA", "key", null);
        assertEquals(1, activity.errorFlag);

        // An unknown source sets errorFlag instead of a message, and then no code posts one.
        activity.errorFlag = 0;
        activity.showErrorMessage(-1, (byte) 3);
        assertEquals(1, activity.errorFlag);
        activity.showErrorMessage(-1, (byte) 0);
        activity.showErrorMessage(-2, (byte) 1);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog newer than the one saved before the signature check means none of the three
        // calls above showed one.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }
}
