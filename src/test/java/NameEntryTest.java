/*
 * Drives the Latin on-screen keyboard and checks cursor wrapping and clamping, the ten-letter cap,
 * erasing, and confirming, which stores the name and moves to phase 1.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameEntryTest {

    @Test
    public void keyboardTypesACappedNameAndConfirmsIt() throws Exception {
        Phone.start();
        Phone.fire();
        Phone.fire();
        assertEquals(0, TextEntryScreen.screen);

        // Nothing typed: neither the left soft key nor OK confirms, and backspace is harmless.
        Phone.press(-6);
        // As the asserts show, up from row 0 wraps to row 3; there column 0 confirms and column 2
        // erases.
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(3, TextEntryScreen.cursorRow);
        Phone.fire();
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(2, TextEntryScreen.cursorCol);
        Phone.fire();
        assertEquals(0, TextEntryScreen.phase);
        assertEquals("", TextEntryScreen.typedText.toString());
        Phone.press(Canvas.KEY_NUM6);

        // Left and right wrap within a row; moving to the shorter last row clamps the column.
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(8, TextEntryScreen.cursorCol);
        Phone.press(Canvas.KEY_NUM6);
        assertEquals(0, TextEntryScreen.cursorCol);
        Phone.press(Canvas.KEY_NUM4);
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(3, TextEntryScreen.cursorRow);
        assertEquals(2, TextEntryScreen.cursorCol);

        Phone.press(Canvas.KEY_NUM8);
        // Eleven presses type only ten letters, because the eleventh is refused.
        for (int i = 0; i < 11; ++i)
            Phone.fire();
        assertEquals("EEEEEEEEEE", TextEntryScreen.typedText.toString());
        // Erases one letter at row 3 column 2, then moves left twice to column 0 and confirms.
        Phone.press(Canvas.KEY_NUM2);
        Phone.fire();
        Phone.press(Canvas.KEY_NUM4);
        Phone.press(Canvas.KEY_NUM4);
        Phone.fire();
        assertEquals("EEEEEEEEE", GameContext.firstName);
        assertEquals(1, TextEntryScreen.phase);

        // The press that confirmed cannot answer: keys wait for the delay.
        Phone.fire();
        assertEquals(0, TextEntryScreen.questionIndex);
    }
}
