/*
 * Starts the game once, and stops it by setting GameContext.state to 8, which ends the canvas
 * thread's loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: loads the texts, opens the game on its score picture and runs the frame loop. */
public final class QuizMIDlet extends MIDlet {

    private QuizCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; the guard stops a second init and a second frame
        // thread.
        if (canvas != null)
            return;
        GameContext.init();
        // Phase 2 is the opening picture; nothing else starts it. phaseChanged loads its image.
        TextEntryScreen.phase = 2;
        TextEntryScreen.phaseChanged = true;
        canvas = new QuizCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop then calls notifyDestroyed itself.
        GameContext.state = 8;
    }
}
