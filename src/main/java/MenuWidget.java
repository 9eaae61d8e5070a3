/*
 * Draws a centred list of texts and reads the frame's keys to move the selection or choose. The
 * owner calls setItems, then render each frame, and learns of a choice from render's result and
 * selectedIndex. Setting state 3 makes the next render draw nothing and raise exitRequested, until
 * close or reset clears it.
 */
import javax.microedition.lcdui.Graphics;

/** A vertical list of text items: up and down move, fire or the left soft key chooses. */
public final class MenuWidget {

    /**
     * Indexes into GameContext.texts, one per line.
     */
    private static int[] items;
    public static int selectedIndex;
    /** 0 open. The owner sets 3 to ask the menu to close; the next render raises exitRequested. */
    public static int state;
    public static boolean exitRequested;

    public static void reset() {
        selectedIndex = 0;
        close();
    }

    /** titleIndex -1: no title line, the only form the game uses. */
    public static void setItems(int[] textIndexes, int selected, int titleIndex) {
        items = textIndexes;
        selectedIndex = selected;
    }

    /** Returns true when an item is chosen; selectedIndex holds it. */
    public static boolean render(Graphics g) {
        // Checked before any drawing, so the closing frame draws no menu.
        if (state == 3) {
            exitRequested = true;
            return false;
        }
        GameContext.drawBackground(g);
        int lineHeight = TextRenderer.lineHeights[1] + 6;
        // Centres the block on the screen: 4 items of 20 px with centerY 160 start at y 120.
        int top = ScreenMetrics.centerY - items.length * lineHeight / 2;
        for (int i = 0; i < items.length; ++i) {
            TextRenderer.setFont(i == selectedIndex ? 1 : 0);
            TextRenderer.drawText(g, GameContext.texts[items[i]], ScreenMetrics.centerX, top + i * lineHeight, 17);
        }
        // 4100 is bits 12 and 2, 8448 bits 13 and 8, and 196640 bits 17, 16 and 5. Adding
        // items.length before % keeps the index non-negative, so up from item 0 of 4 gives 3.
        if (GameContext.isKeyPressed(4100))
            selectedIndex = (selectedIndex + items.length - 1) % items.length;
        else if (GameContext.isKeyPressed(8448))
            selectedIndex = (selectedIndex + 1) % items.length;
        else if (GameContext.isKeyPressed(196640))
            return true;
        return false;
    }

    public static void close() {
        state = 0;
        exitRequested = false;
    }
}
