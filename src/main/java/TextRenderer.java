/*
 * Keeps one current font index that textWidth, drawText and drawWrapped all read, so callers set
 * the font before measuring or drawing. drawText paints in the font's colour and turns vertical
 * centring into a top anchor. drawWrapped packs words into lines by width, then draws each line
 * through drawText.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws text in the game's two fonts: 0 plain, 1 highlighted. */
public final class TextRenderer {

    /**
     * Face 0 is system and size 0 is medium; style 0 is plain for index 0, and style 1 is bold for
     * index 1.
     */
    private static final Font[] fonts = { Font.getFont(0, 0, 0), Font.getFont(0, 1, 0) };
    private static final int[] colors = { 16777215, 16763904 };
    public static final int[] lineHeights = { fonts[0].getHeight(), fonts[1].getHeight() };
    /**
     * Stays as last set, so each caller sets it before drawing.
     */
    public static int fontIndex;

    public static void setFont(int index) {
        fontIndex = index;
    }

    public static int textWidth(String s) {
        return fonts[fontIndex].stringWidth(s);
    }

    /** MIDP anchors. drawString refuses VCENTER (2), so it is turned into TOP here. */
    public static void drawText(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(fonts[fontIndex]);
        g.setColor(colors[fontIndex]);
        // Example: anchor 3 (HCENTER|VCENTER) at y 100 with a 20 px line becomes anchor 17 at y
        // 90.
        if ((anchor & 2) != 0) {
            y -= lineHeights[fontIndex] / 2;
            anchor = anchor & ~2 | 16;
        }
        g.drawString(s, x, y, anchor);
    }

    /**
     * Wraps the words of s into lines no wider than w and draws them centred in the box. Mode 1,
     * centred lines, is the only one the game uses.
     */
    public static void drawWrapped(Graphics g, String s, int x, int y, int w, int h, int mode) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // <= lets the text after the final space be taken as the last word; an empty s gives one
        // empty line.
        while (start <= s.length()) {
            int end = s.indexOf(' ', start);
            if (end < 0)
                end = s.length();
            String word = s.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word starts a new line only if the line already has text, so a word wider than w
            // still gets a line of its own.
            if (line.length() > 0 && textWidth(joined) > w) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
        // Example: 3 lines of 20 px in a box 280 high start 110 px below y; anchor 17 at x + w/2
        // centres each line.
        int top = y + (h - lines.size() * lineHeights[fontIndex]) / 2;
        for (int i = 0; i < lines.size(); ++i)
            drawText(g, (String) lines.elementAt(i), x + w / 2, top + i * lineHeights[fontIndex], 17);
    }
}
