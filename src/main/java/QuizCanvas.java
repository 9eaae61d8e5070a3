/*
 * Runs the game loop on its own thread: each pass measures the canvas, renders one frame through
 * GameContext and flushes it. The loop ends when GameContext.state becomes 8, and the MIDlet is
 * then destroyed. Key events arrive on the phone's event thread, become bit numbers for
 * GameContext.keyPressed, and are read by the next frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/** The full-screen canvas: turns the phone's keys into GameContext's bits and runs the frames. */
final class QuizCanvas extends GameCanvas implements Runnable {

    private final MIDlet midlet;

    QuizCanvas(MIDlet midlet) {
        // false keeps key events reaching keyPressed, which is the only way the game reads keys.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void run() {
        Graphics g = getGraphics();
        // State 8 ends the MIDlet.
        while (GameContext.state != 8) {
            // Read each frame: the phone may resize the canvas, as a resizable device does.
            ScreenMetrics.init(getWidth(), getHeight());
            GameContext.render(g);
            flushGraphics();
            try {
                // Waits about 40 ms between frames, capping the loop near 25 frames a second; an
                // interrupt only ends this pause early.
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
        midlet.notifyDestroyed();
    }

    /** Bits 0-9 digit keys, 12-16 joystick up, down, left, right, fire, 17-18 soft keys. */
    protected void keyPressed(int keyCode) {
        // Digits are checked first, so 2, 4, 5, 6 and 8 always give their digit bits even where
        // they also map to game actions. KEY_NUM0 to KEY_NUM9 are consecutive codes, so the
        // difference is the digit.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            GameContext.keyPressed(keyCode - KEY_NUM0);
        } else if (keyCode == -6 || keyCode == -7) {
            // -6 is the left soft key (bit 17) and -7 the right (bit 18).
            GameContext.keyPressed(keyCode == -6 ? 17 : 18);
        } else {
            // A key with no game action, or another action, sets no bit.
            switch (getGameAction(keyCode)) {
            case Canvas.UP:
                GameContext.keyPressed(12);
                break;
            case Canvas.DOWN:
                GameContext.keyPressed(13);
                break;
            case Canvas.LEFT:
                GameContext.keyPressed(14);
                break;
            case Canvas.RIGHT:
                GameContext.keyPressed(15);
                break;
            case Canvas.FIRE:
                GameContext.keyPressed(16);
                break;
            }
        }
    }
}
