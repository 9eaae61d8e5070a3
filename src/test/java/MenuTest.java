/*
 * Walks the main menu. Items 1 and 2 open text pages 11 and 13, which the right soft key closes.
 * The right soft key on the menu opens name entry, and item 3 ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void itemsOpenTheirStatesAndRightKeyOpensNameEntry() throws Exception {
        Phone.start();
        Phone.fire();
        // 8 moves down one item and fire chooses it; two downs reach item 2.
        Phone.press(Canvas.KEY_NUM8);
        Phone.fire();
        assertEquals(11, GameContext.state);
        Phone.press(-7);
        assertEquals(7, GameContext.state);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.fire();
        assertEquals(13, GameContext.state);
        Phone.press(-7);
        assertEquals(7, GameContext.state);

        Phone.press(-7);
        Phone.step();
        assertEquals(0, TextEntryScreen.screen);
        assertEquals(0, TextEntryScreen.phase);
        Phone.press(-7);
        assertEquals(1, TextEntryScreen.screen);

        // Up from item 0 wraps to item 3, which ends the MIDlet.
        Phone.press(Canvas.KEY_NUM2);
        Phone.fire();
        assertEquals(8, GameContext.state);
        // notifyDestroyed is called from the frame thread after its loop ends, so the test polls
        // up to about 5 s for the MIDlet to go.
        for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() instanceof QuizMIDlet; ++i)
            Thread.sleep(10);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof QuizMIDlet);
    }
}
