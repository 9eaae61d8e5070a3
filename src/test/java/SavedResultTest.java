/*
 * Checks that a stored single result turns the next run into a partner's test against that score.
 * It also checks that answering as the partner leaves the stored records unchanged.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedResultTest {

    /** Saves a single result the way the score screen does: the name, then the score. */
    static void saveResult(String name, String score) throws Exception {
        // In a new store the two records get ids 1 and 2, the ids loadSavedResult reads.
        RecordStore store = RecordStore.openRecordStore(GameContext.recordStoreName, true);
        store.addRecord(name.getBytes(), 0, name.length());
        store.addRecord(score.getBytes(), 0, score.length());
        store.closeRecordStore();
    }

    @Test
    public void partnerIsRatedAgainstTheSavedScore() throws Exception {
        Phone.start();
        saveResult("Ann", "70");
        // The store exists before the menu opens, so setState(7) finds it.
        Phone.fire();
        Phone.fire();
        assertTrue(GameContext.askSecondPlayer);
        assertEquals("Ann", GameContext.firstName);

        // The left soft key accepts the prompt and goes on to name entry.
        Phone.press(-6);
        Phone.enterName();
        assertEquals("Q", GameContext.secondName);
        assertEquals(1, TextEntryScreen.phase);
        Phone.answer(5);
        assertEquals(70, TextEntryScreen.firstScore);
        assertEquals(50, TextEntryScreen.secondScore);
        assertNotNull(GameContext.images[32]);

        // Back at the menu the saved result stands, so item 0 opens the prompt again.
        Phone.press(-6);
        Phone.fire();
        assertTrue(GameContext.askSecondPlayer);
        assertEquals(70, TextEntryScreen.firstScore);
        // Still two records: the partner's score is not saved.
        assertEquals(2, RecordStore.openRecordStore(GameContext.recordStoreName, false).getNumRecords());
    }
}
