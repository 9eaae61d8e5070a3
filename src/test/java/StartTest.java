/*
 * Checks that the game opens at 240x320 on the phase 2 picture and that one fire reaches the main
 * menu on screen 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void opensOnThePictureAndItsKeyOpensTheMenu() throws Exception {
        Phone.start();
        assertEquals(240, ScreenMetrics.width);
        assertEquals(320, ScreenMetrics.height);
        assertEquals(2, TextEntryScreen.phase);
        assertNotNull(GameContext.images[17]);
        Phone.fire();
        assertEquals(7, GameContext.state);
        assertEquals(1, TextEntryScreen.screen);
    }
}
