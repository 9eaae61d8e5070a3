/*
 * Checks that the right soft key on the name screen discards the typed text and returns to screen
 * 1. It also checks that the same key pressed from an empty name screen brings back the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BackKeyTest {

    @Test
    public void backKeyDropsTheTextAndReturnsToTheMenu() throws Exception {
        Phone.start();
        Phone.fire();
        // The third fire types the key under the cursor, so there is text to drop.
        Phone.fire();
        Phone.fire();
        Phone.press(-7);
        assertEquals(1, TextEntryScreen.screen);
        assertNull(TextEntryScreen.typedText);

        Phone.fire();
        assertEquals(0, TextEntryScreen.screen);
        Phone.press(-7);
        assertEquals(1, TextEntryScreen.screen);
        assertEquals(7, GameContext.state);
    }
}
