/*
 * Turns down a saved result to start a fresh pair, enters two names, and checks both scores and
 * the picture shown for them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PairTest {

    @Test
    public void newPairBothAnswerAndAreRatedOnTheirDifference() throws Exception {
        Phone.start();
        SavedResultTest.saveResult("Ann", "70");
        Phone.fire();
        Phone.fire();
        // The right soft key on the partner prompt clears the saved name and the prompt.
        Phone.press(-7);
        assertEquals("", GameContext.firstName);
        assertFalse(GameContext.askSecondPlayer);

        Phone.enterName();
        // Moving one key right makes the second name differ from the first.
        Phone.press(Canvas.KEY_NUM6);
        Phone.enterName();
        assertEquals("Q", GameContext.firstName);
        assertEquals("W", GameContext.secondName);
        Phone.answer(9);
        assertEquals(0, TextEntryScreen.currentPlayer);
        // The left soft key passes the phone to the second player.
        Phone.press(-6);
        Phone.answer(2);
        assertEquals(90, TextEntryScreen.firstScore);
        assertEquals(20, TextEntryScreen.secondScore);
        assertNotNull(GameContext.images[30]);
    }
}
