/*
 * Checks the name-entry field that the engine opens. Setup stores an initial name as Shift_JIS
 * bytes, turns on keyboard input and runs a frame, which shows the field with that text and the
 * soft keyboard. Committed text is filtered on the next frame. Confirming stores the filtered,
 * length-limited name back as Shift_JIS, ends keyboard input, and hides and clears the field;
 * cancelling stores nothing.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class NameEntryTest {
    private NobunagaTouch activity;
    private ImeEditText field;

    @Before
    public void askForAName() throws Exception {
        Engine.reset();
        activity = Launcher.launch();
        field = activity.gameView.nameInputView;
        JniManager.getInstance().nativeSetNameInput(sjis("のぶ"));
        JniManager.getInstance().nativeSetKeyboardInput(true);
        Launcher.frame(activity);
    }

    private static byte[] sjis(String s) throws Exception {
        // The engine exchanges names as Shift_JIS bytes, so the expected values are encoded the
        // same way.
        return s.getBytes("Shift_JIS");
    }

    /** Text the IME commits, then Enter, all before the next frame. */
    private void commitAndConfirm(String text) {
        // Text arrives through the InputConnection as an IME would send it, and Enter follows as
        // IME_ACTION_DONE before any frame runs.
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Launcher.frame(activity);
    }

    @Test
    public void theNameIsFilteredCutAndConfirmed() throws Exception {
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals("のぶ", field.getText().toString());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // With a limit of 5, the space and digits are removed, leaving のぶ織田信長 (6 characters),
        // which is cut to its first five, のぶ織田信.
        Engine.setMaxChar(5);
        commitAndConfirm("織田 信12長");

        assertArrayEquals(sjis("のぶ織田信"), JniManager.getInstance().nativeGetNameInput());
        assertFalse(JniManager.getInstance().nativeIsKeyboardInput());
        assertTrue(Engine.keyboardEnd());
        assertEquals(View.GONE, field.getVisibility());
        // Confirming also empties the field, so the next request starts blank.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void committedTextIsFilteredOnTheNextFrame() throws Exception {
        // Without Enter, the committed 1信 becomes 信 after the frame and is appended to the
        // existing のぶ.
        field.onCreateInputConnection(new EditorInfo()).commitText("1信", 1);
        Launcher.frame(activity);
        assertEquals("のぶ信", field.getText().toString());
    }

    @Test
    public void theFilterKeepsLettersKanaAndTableKanjiOnly() throws Exception {
        // A limit of 30 keeps length cutting out of this case.
        Engine.setMaxChar(30);
        field.setText("");
        // Everything up to and including 長 is expected to be kept as committed; everything after
        // it is dropped, including the ASCII digit, space, punctuation and tab.
        commitAndConfirm("Az\uFF21\uFF5A\uFF66\uFF9Fぁゎをんァヮヲン\u30FC\uFF0D長"
                + "0 !/:@[`{~\t\uFF11\u4E02\u3000");

        assertArrayEquals(sjis("Az\uFF21\uFF5A\uFF66\uFF9Fぁゎをんァヮヲン\u30FC\uFF0D長"),
                JniManager.getInstance().nativeGetNameInput());
    }

    @Test
    public void cancelHidesTheFieldAndStoresNothing() throws Exception {
        field.onCreateInputConnection(new EditorInfo()).commitText("信", 1);
        // Cancel arrives before the frame, so the pending 信 is discarded, nothing is stored and
        // the name stays のぶ.
        Engine.cancel();
        Launcher.frame(activity);

        assertEquals(View.GONE, field.getVisibility());
        assertFalse(JniManager.getInstance().nativeIsKeyboardInput());
        assertArrayEquals(sjis("のぶ"), JniManager.getInstance().nativeGetNameInput());
    }
}
