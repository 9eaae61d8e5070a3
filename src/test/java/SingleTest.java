/*
 * Plays single tests from the menu and checks that only the left soft key on the score screen
 * writes the name and score to the store.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SingleTest {

    /** Runs a single test from the menu and returns with its score screen shown. */
    static void play(int firstOptions) throws Exception {
        // Emptying the image cache means later asserts prove the score screen loaded its own
        // pictures.
        java.util.Arrays.fill(GameContext.images, null);
        Phone.fire();
        Phone.enterName();
        Phone.answer(firstOptions);
    }

    @Test
    public void scoreIsSavedOnlyByTheLeftKey() throws Exception {
        Phone.start();
        Phone.fire();
        play(3);
        assertEquals(30, TextEntryScreen.firstScore);
        // The right soft key leaves without writing, so no store exists.
        Phone.press(-7);
        assertEquals(7, GameContext.state);
        assertNull(RecordStore.listRecordStores());

        play(7);
        // The left soft key saves Q and 70 as records 1 and 2.
        Phone.press(-6);
        RecordStore store = RecordStore.openRecordStore(GameContext.recordStoreName, false);
        assertEquals(2, store.getNumRecords());
        assertEquals("Q", new String(store.getRecord(1)));
        assertEquals("70", new String(store.getRecord(2)));
    }
}
