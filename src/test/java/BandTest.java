/*
 * Plays single tests with more and more first options and checks which score pictures each count
 * loads.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BandTest {

    @Test
    public void bandsFollowTheScore() throws Exception {
        Phone.start();
        Phone.fire();
        // Pairs of first-option count and band. Count 5 expects picture 29 + 2 = 31, and since
        // band 2 is not below 2, picture 17.
        int[][] scoreBand = { { 2, 0 }, { 3, 1 }, { 4, 1 }, { 5, 2 }, { 8, 3 }, { 9, 4 }, { 10, 4 } };
        for (int i = 0; i < scoreBand.length; ++i) {
            SingleTest.play(scoreBand[i][0]);
            assertNotNull("score " + scoreBand[i][0], GameContext.images[29 + scoreBand[i][1]]);
            assertNotNull(GameContext.images[scoreBand[i][1] < 2 ? 18 : 17]);
            // The right soft key returns to the menu for the next round.
            Phone.press(-7);
        }
    }
}
