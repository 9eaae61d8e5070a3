/** Screen sizes the layout is built from; it is written for 240x320. */
public final class ScreenMetrics {

    public static int width, height, centerX, centerY, marginX, marginY;
    /** x of the first key of each keyboard row: rows of 20 px keys, centred. */
    public static int latinRow1X, latinRow2X, latinRow3X;
    public static int cyrillicRow1X, cyrillicRow2X, cyrillicRow3X;

    public static void init(int w, int h) {
        width = w;
        height = h;
        centerX = w >> 1;
        centerY = h >> 1;
        // At 240x320 both margins are 40.
        marginX = w / 6;
        marginY = h / 8;
        latinRow1X = rowX(0, 0);
        latinRow2X = rowX(0, 1);
        latinRow3X = rowX(0, 2);
        cyrillicRow1X = rowX(1, 0);
        cyrillicRow2X = rowX(1, 1);
        cyrillicRow3X = rowX(1, 2);
    }

    private static int rowX(int language, int row) {
        // Example: a 10-key row with centerX 120 has its first key centre at 120 - 9*10 = 30 and
        // its last at 210. The row is built from init each frame, so TextEntryScreen.keyLayouts
        // must be ready by then.
        return centerX - (TextEntryScreen.keyLayouts[language][row].length - 1) * 10;
    }
}
