/*
 * Holds the game's global state and drives each frame. QuizCanvas sends key bits into pendingKeys
 * from the event thread, and each render call copies them into frameKeys. render then draws a text
 * page for states 11 and 13, or hands the frame to TextEntryScreen. init must run before any
 * drawing, because render and the menus index texts. Entering the main menu through setState(7)
 * resets TextEntryScreen and reads the saved result from the record store.
 */
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared game state: texts, images, keys, the delay timer, the players and the state that picks
 * what a frame renders.
 */
public final class GameContext {

    /** Line n of the language's text resource. */
    public static String[] texts;
    /**
     * Cache indexed by picture number n and filled from /n.png by loadImage; a null slot means not
     * loaded yet or released.
     */
    public static Image[] images = new Image[34];
    /** 0 Latin keyboard and English texts, 1 Cyrillic keyboard and Russian texts. */
    public static int language;

    /**
     * Empty until a name is confirmed; loadSavedResult overwrites firstName from the store.
     */
    public static String firstName = "";
    public static String secondName = "";
    public static boolean askSecondPlayer;
    public static final String recordStoreName = "quizresult";

    /**
     * 7 main menu, 8 end, 11 and 13 the pages of menu items 1 and 2. Any other renders
     * TextEntryScreen.
     */
    public static int state;

    /** Bit sets of keys: pressed since the last frame, and those this frame reads. */
    static int pendingKeys;
    static int frameKeys;
    /**
     * Absolute time in ms before which delayElapsed is false; 0 makes it true at once.
     */
    static long delayEnd;

    /** Picks the language from the phone's locale and loads its texts. */
    public static void init() {
        String locale = System.getProperty("microedition.locale");
        language = locale != null && locale.startsWith("ru") ? 1 : 0;
        texts = readLines(language == 0 ? "/texts_en.txt" : "/texts_ru.txt");
    }

    /**
     * Splits the UTF-8 resource on \n and drops every \r, so CRLF files give the same lines. The
     * text after the last \n is always added, so a trailing newline yields a final empty entry. If
     * reading throws, the lines read so far are still returned.
     */
    private static String[] readLines(String resource) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        try {
            Reader in = new InputStreamReader(GameContext.class.getResourceAsStream(resource), "UTF-8");
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Loads only when slot n is empty, so repeated calls cost nothing; a failed load leaves null
     * and is tried again on the next call.
     */
    public static void loadImage(int n) {
        if (images[n] == null) {
            try {
                images[n] = Image.createImage("/" + n + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseImage(int n) {
        images[n] = null;
    }

    /** Called on the phone's event thread with the key's bit. */
    static synchronized void keyPressed(int bit) {
        // Two presses of one key before a frame set the same bit, so the frame sees them as one
        // press.
        pendingKeys |= 1 << bit;
    }

    /**
     * Sees the keys copied at the start of the current frame; a mask with several bits matches any
     * of them, e.g. 4100 is bits 12 and 2.
     */
    public static boolean isKeyPressed(int mask) {
        return (frameKeys & mask) != 0;
    }

    /** Drops the keys of this frame and any pressed since, so one press acts once. */
    public static synchronized void flushInput() {
        frameKeys = 0;
        pendingKeys = 0;
    }

    public static void startDelay(int ms) {
        // Example: at 1000 ms, startDelay(500) sets delayEnd to 1500, and delayElapsed is true
        // from 1500 on.
        delayEnd = System.currentTimeMillis() + ms;
    }

    public static boolean delayElapsed() {
        return System.currentTimeMillis() >= delayEnd;
    }

    /**
     * Screen 1 and phase 0 are set before the store is read, so phase stays 0 with no saved result
     * and becomes 1 with one.
     */
    public static void setState(int n) {
        state = n;
        if (n == 7) {
            TextEntryScreen.setScreen(1);
            TextEntryScreen.phase = 0;
            loadSavedResult();
        }
    }

    /**
     * A saved single result (name, then score) makes the next test a partner's, so menu item 0
     * opens the partner prompt. No store leaves the single test.
     */
    private static void loadSavedResult() {
        try {
            // createIfNecessary is false, so with no store this throws and the catch leaves every
            // flag as it was.
            RecordStore store = RecordStore.openRecordStore(recordStoreName, false);
            try {
                // Records 1 and 2 are the first two added, name then score as text. A score that
                // fails to parse throws after firstName is already replaced, and the flags below
                // stay unset.
                firstName = new String(store.getRecord(1));
                TextEntryScreen.firstScore = Integer.parseInt(new String(store.getRecord(2)));
            } finally {
                // Closing in finally keeps the store from staying open when a read throws.
                store.closeRecordStore();
            }
            TextEntryScreen.pairMode = true;
            askSecondPlayer = true;
            TextEntryScreen.phase = 1;
        } catch (Exception noSavedResult) {
        }
    }

    /** One frame: takes the keys pressed since the last one and renders the state. */
    static synchronized void render(Graphics g) {
        // Done under the lock, so no press is lost between these two steps; later presses wait in
        // pendingKeys for the next frame.
        frameKeys = pendingKeys;
        pendingKeys = 0;
        if (state == 11 || state == 13) {
            drawBackground(g);
            // At 240x320 both margins are 40, so the page wraps into a box at x 20, y 20, 200 wide
            // and 280 high, centred on the screen.
            TextRenderer.drawWrapped(g, texts[state == 11 ? 12 : 37], ScreenMetrics.marginX >> 1,
                    ScreenMetrics.marginY >> 1, ScreenMetrics.width - ScreenMetrics.marginX,
                    ScreenMetrics.height - ScreenMetrics.marginY, 1);
            drawSoftKeys(g, null, texts[24]);
            // 262144 is 1 << 18, the right soft key.
            if (isKeyPressed(262144))
                setState(7);
        } else {
            TextEntryScreen.render(g);
        }
    }

    public static void drawBackground(Graphics g) {
        // Covers the whole screen, erasing the last frame's drawing.
        g.setColor(4194336);
        g.fillRect(0, 0, ScreenMetrics.width, ScreenMetrics.height);
    }

    /** Soft key labels in the bottom corners. A null label draws nothing. */
    public static void drawSoftKeys(Graphics g, String left, String right) {
        // Soft keys always use the plain font. Anchors 36 and 40 are BOTTOM with LEFT or RIGHT,
        // placed 3 px from the sides and 2 px above the bottom edge.
        TextRenderer.setFont(0);
        if (left != null)
            TextRenderer.drawText(g, left, 3, ScreenMetrics.height - 2, 36);
        if (right != null)
            TextRenderer.drawText(g, right, ScreenMetrics.width - 3, ScreenMetrics.height - 2, 40);
    }
}
