/*
 * Test helper that starts QuizMIDlet in a 240x320 headless MicroEmulator phone and sends it keys
 * one at a time. press calls the canvas key handler from the test thread, then waits until the
 * frame thread has read the bits, so the test sees the result of each press before going on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's headless phone, once a test JVM, and presses its keys. */
final class Phone {

    static QuizCanvas canvas;

    static void start() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "QuizMIDlet" });
        // Ready once the canvas is current and picture 17, which the opening picture needs, is
        // loaded. After about 5 s the wait gives up, and the cast below fails if the canvas is not
        // current.
        for (int i = 0; i < 500 && !(current() instanceof QuizCanvas && GameContext.images[17] != null); ++i)
            Thread.sleep(10);
        canvas = (QuizCanvas) current();
    }

    static Object current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Presses a key and returns once the frame that read it has finished. */
    static void press(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        for (int i = 0; i < 500; ++i) {
            // Under GameContext's lock, a zero pendingKeys can only be seen after render has left
            // its synchronized body, so the frame that read the key has finished.
            synchronized (GameContext.class) {
                if (GameContext.pendingKeys == 0)
                    return;
            }
            Thread.sleep(5);
        }
        // About 2.5 s without a frame reading the key fails the test.
        throw new AssertionError("no frame read key " + keyCode);
    }

    static void fire() throws Exception {
        press(Canvas.KEY_NUM5);
    }

    /** 0 is no key of the game's: it only runs one more frame. */
    static void step() throws Exception {
        press(Canvas.KEY_NUM0);
    }

    /** Types the key under the cursor and confirms it with the left soft key. */
    static void enterName() throws Exception {
        fire();
        press(-6);
    }

    /** Answers the ten questions, the first option for the first ones, up to the score screen. */
    static void answer(int firstOptions) throws Exception {
        for (int i = 0; i < 10; ++i) {
            // Clearing the delay lets each question take keys at once.
            GameContext.delayEnd = 0;
            if (i >= firstOptions)
                press(Canvas.KEY_NUM8);
            fire();
        }
        // One more frame shows the score screen.
        step();
    }
}
