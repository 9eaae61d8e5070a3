/*
 * Runs a two-option quiz. A player types a name on an on-screen Latin or Cyrillic keyboard,
 * answers ten prompts, and then sees a rating band; in pair mode two players answer and the rating
 * measures how close their scores are. render is called once per frame and dispatches on screen (0
 * for the quiz phases, 1 for a pause menu). Within the quiz it dispatches on phase: 0 for name
 * entry, 1 for prompts and rating, 2 for an image screen. Key presses are read while drawing, so
 * each frame both paints and advances the flow. Every field is static and shared with GameContext
 * (names, language, askSecondPlayer) and MenuWidget. A single-mode result is saved to a
 * RecordStore.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Has no instances. Each frame, render must be called before any phase method, because render
 * records lastPhase and turns phase changes into phaseChanged.
 */
public final class TextEntryScreen {

    // ========== State Variables ==========
    public static boolean visible;
    
    /**
     * 0 runs renderPhase and 1 runs renderMainMenu; any other value draws nothing.
     */
    public static int screen;
    /**
     * Set by setScreen and cleared by renderMainMenu after it builds the menu once.
     */
    public static boolean needsInit;
    
    /**
     * 0 is name entry, 1 is prompts and rating, 2 is the image screen; other values draw nothing.
     */
    public static int phase;
    /**
     * Copied from phase at the start of every render, so a change made while handling this frame
     * can be detected at its end.
     */
    public static int lastPhase;
    /**
     * Consumed by renderNameEntry and renderResults for one-time setup on the frame after a phase
     * change. It is also forced true when the same phase must re-initialise, such as when the menu
     * closes back into name entry.
     */
    public static boolean phaseChanged;
    
    /**
     * Its length of 10 is the number of prompts, and questionIndex reaching 10 switches
     * renderQuestion to the rating screen. The same questionIndex also selects image 19 +
     * questionIndex and the option texts 54 + 2 * questionIndex and the one after it.
     */
    public static final int[] promptIndexes = { 39, 40, 41, 42, 43, 44, 45, 46, 47, 48 };
    /**
     * Counts answered prompts from 0. It is reset to 0 before the second player of a pair starts
     * and after every finished run.
     */
    public static int questionIndex;
    /**
     * 0 means firstName answers and gains firstScore; 1 means secondName answers and gains
     * secondScore. It also decides which name renderNameEntry fills in.
     */
    public static int currentPlayer = 0;
    /**
     * Text indices handed to MenuWidget; the position in this array is the selectedIndex that
     * renderMainMenu switches on.
     */
    public static int[] menuItems = { 32, 11, 36, 14 };

    // Keyboard layout: [language][row][column]
    public static final String[][][] keyLayouts = {
        {
            { "Q", "W", "E", "R", "T", "Y", "U", "I", "O" },
            { "P", "A", "S", "D", "F", "G", "H", "J", "K" },
            { "L", "Z", "X", "C", "V", "B", "N", "M" },
            { "OK", " ", "<<" }
        },
        {
            { "\u0410", "\u0411", "\u0412", "\u0413", "\u0414", "\u0415", "\u0416", "\u0417", "\u0418", "\u0419", "\u041a" },
            { "\u041b", "\u041c", "\u041d", "\u041e", "\u041f", "\u0420", "\u0421", "\u0422", "\u0423", "\u0424", "\u0425" },
            { "\u0426", "\u0427", "\u0428", "\u0429", "\u042a", "\u042b", "\u042c", "\u042d", "\u042e", "\u042f" },
            { "OK", " ", "<<" }
        }
    };

    /**
     * Cursor position in keyLayouts[GameContext.language]. handleKeyboard keeps cursorCol within
     * the current row's length by clamping whenever the row changes, because rows differ in
     * length.
     */
    public static int cursorRow;
    public static int cursorCol;
    /**
     * Created on entry to name entry and set to null once a name is accepted or the menu opens, so
     * it is only valid during phase 0.
     */
    public static StringBuffer typedText;

    /**
     * Scores build up in steps of 10 per first-option answer. firstScore belongs to the player
     * entered first, secondScore to the second.
     */
    public static int firstScore = 0;
    public static int secondScore = 0;
    /**
     * Selects pair mode, rated 100 minus the score difference, over single mode, rated on
     * firstScore alone and saved.
     */
    public static boolean pairMode;
    /**
     * Highlighted answer, 0 or 1. Only option 0 scores, and it is reset to 0 after each answer and
     * on entry to name entry.
     */
    public static int choice = 0;
    
    
    /**
     * Does not touch phase, so leaving the menu returns to the phase that was active before it
     * opened.
     */
    public static void setScreen(int screenId) {
        screen = screenId;
        needsInit = true;
    }
    
    
    /**
     * Entry point each frame. Because lastPhase is taken before dispatch, a phase++ inside
     * renderNameEntry sets phaseChanged here, and the next phase runs its setup on the following
     * frame.
     */
    public static void render(Graphics g) {
        lastPhase = phase;
        
        switch (screen) {
        case 0:
            renderPhase(g);
            break;
            
        case 1:
            renderMainMenu(g);
            break;
        }
        
        if (phase != lastPhase) {
            phaseChanged = true;
        }
    }
    
    
    /**
     * Builds MenuWidget from menuItems on the first frame after setScreen(1). After that it acts
     * on a finished selection: item 0 resumes the quiz, and items 1 to 3 hand control to
     * GameContext states 11, 13 and 8.
     */
    private static final void renderMainMenu(Graphics g)
    {
        if (needsInit) {
            visible = true;
            
            MenuWidget.reset();
            MenuWidget.setItems(menuItems, 0, -1);
            
            needsInit = false;
        }
        
        if (MenuWidget.render(g))
        {
            switch (MenuWidget.selectedIndex)
            {
            case 0:
                visible = false;
                MenuWidget.close();
                // Forcing phaseChanged makes renderNameEntry create a new typedText. Without it,
                // the buffer nulled when the menu opened would throw a NullPointerException on the
                // next frame of phase 0.
                phaseChanged = true;
                setScreen(0);
                break;
                
            case 1:
                GameContext.setState(11);
                break;
                
            case 2:
                GameContext.setState(13);
                break;
                
            case 3:
                GameContext.setState(8);
                break;
            }
        }
        
        // Key mask 262144 only sets MenuWidget.state to 3. The exitRequested check below then
        // closes the menu the same way item 0 does.
        if (GameContext.isKeyPressed(262144))
            MenuWidget.state = 3;
        
        if (MenuWidget.exitRequested) {
            visible = false;
            MenuWidget.close();
            phaseChanged = true;
            setScreen(0);
        }
        
        GameContext.drawSoftKeys(g, GameContext.texts[35], GameContext.texts[24]);
    }
    
    
    /**
     * Phases 0 and 1 return right away; only phase 2 falls through to the end.
     */
    private static final void renderPhase(Graphics g) {

        switch (phase) {
            case 0:
                renderNameEntry(g);
                return;
                
            case 1:
                renderQuestion(g);
                return;
                
            case 2:
                renderResults(g);
                break;
        }
    }
    
    
    /**
     * Handles at most one key per frame, tested in this order: left, right, up, down, select,
     * confirm. It returns true only when the player confirms a non-empty name, either by selecting
     * the OK cell or by pressing key mask 131072 anywhere. Every other key edits typedText or
     * moves the cursor and returns false.
     */
    private static boolean handleKeyboard(int maxLength)
    {
        // Mask 16400 moves one column left, wrapping from column 0 to the end of the row; mask
        // 32832 mirrors this to the right.
        if (GameContext.isKeyPressed(16400))
        {
            if (cursorCol > 0)
                --cursorCol;
            else
                cursorCol = keyLayouts[GameContext.language][cursorRow].length - 1;
        }
        else if (GameContext.isKeyPressed(32832))
        {
            if (cursorCol < keyLayouts[GameContext.language][cursorRow].length - 1)
                ++cursorCol;
            else
                cursorCol = 0;
        }
        else if (GameContext.isKeyPressed(4100))
        {
            // Vertical moves wrap across rows. Example on the Latin layout: from row 0 column 8
            // ("O"), down to row 1 stays at column 8 ("K"); down to row 2 (8 keys) clamps to 7
            // ("M"); down to row 3 (3 keys) clamps to 2 ("<<").
            if (cursorRow > 0)
                --cursorRow;
            else
                cursorRow = keyLayouts[GameContext.language].length - 1;
            
            if (cursorCol > keyLayouts[GameContext.language][cursorRow].length - 1)
                cursorCol = keyLayouts[GameContext.language][cursorRow].length - 1;
        }
        else if (GameContext.isKeyPressed(8448))
        {
            if (cursorRow < keyLayouts[GameContext.language].length - 1)
                ++cursorRow;
            else
                cursorRow = 0;
            
            if (cursorCol > keyLayouts[GameContext.language][cursorRow].length - 1)
                cursorCol = keyLayouts[GameContext.language][cursorRow].length - 1;
        }
        else if (GameContext.isKeyPressed(65568))
        {
            // The OK cell, first in the last row, accepts only a non-empty buffer; on an empty
            // buffer the press is ignored.
            if (cursorRow == keyLayouts[GameContext.language].length - 1 &&
                    cursorCol == 0) {
                if (typedText.length() > 0)
                    return true;
            }
            else if (cursorRow == keyLayouts[GameContext.language].length - 1 &&
                    cursorCol == keyLayouts[GameContext.language][cursorRow].length - 1)
            {
                if (typedText.length() > 0)
                    typedText.deleteCharAt(typedText.length() - 1);
            }
            else if (typedText.length() < maxLength)
                typedText.append(keyLayouts[GameContext.language][cursorRow][cursorCol]);
        }
        else if (GameContext.isKeyPressed(131072))
        {
            // Key mask 131072 confirms from any cursor position, with the same non-empty rule as
            // the OK cell.
            if (typedText.length() > 0)
                return true;
        }
        
        return false;
    }
    
    
    /**
     * Shared by both names of a pair. currentPlayer decides whether a confirmed buffer goes to
     * firstName or secondName. A first name in pair mode stays in phase 0 for the second name; any
     * other confirmed name moves to the prompts.
     */
    private static void renderNameEntry(Graphics g)
    {
        // One-time setup per entry into phase 0. It resets the cursor and choice and gives
        // typedText a new buffer.
        if (phaseChanged) {
            choice = 0;
            cursorCol = 0;
            cursorRow = 0;
            
            MenuWidget.close();
            typedText = new StringBuffer();
            
            phaseChanged = false;
        }
        
        GameContext.drawBackground(g);
        
        // texts[30] is shown only while the second name is typed and texts[28] otherwise.
        if (pairMode && currentPlayer != 0) {
            TextRenderer.drawWrapped(g, GameContext.texts[30], ScreenMetrics.marginX >> 1, ScreenMetrics.marginY >> 1, ScreenMetrics.width - 
                    ScreenMetrics.marginX, ScreenMetrics.centerY - ScreenMetrics.marginY, 1);
        } else {
            TextRenderer.drawWrapped(g, GameContext.texts[28], ScreenMetrics.marginX >> 1, ScreenMetrics.marginY >> 1, ScreenMetrics.width - 
                    ScreenMetrics.marginX, ScreenMetrics.centerY - ScreenMetrics.marginY, 1);
        }
        
        g.setColor(16688077);
        
        // The input field starts one line height above centerY and is two line heights minus 5
        // tall, so the typed text drawn at centerY - 1 sits near its middle.
        g.fillRoundRect((ScreenMetrics.marginX >> 2) + 22, ScreenMetrics.centerY - 
                TextRenderer.lineHeights[TextRenderer.fontIndex], 
                ScreenMetrics.width - (ScreenMetrics.marginX >> 1) - 50, 
                (TextRenderer.lineHeights[TextRenderer.fontIndex] << 1) - 5, 15, 15);
        
        g.setColor(16764646);
        
        g.drawRoundRect((ScreenMetrics.marginX >> 2) + 22, ScreenMetrics.centerY - 
                TextRenderer.lineHeights[TextRenderer.fontIndex], 
                ScreenMetrics.width - (ScreenMetrics.marginX >> 1) - 50, 
                (TextRenderer.lineHeights[TextRenderer.fontIndex] << 1) - 5, 15, 15);
        
        if (GameContext.firstName.equals(""))
        {
            // If the name is narrower than the field, it is drawn from the field's left edge plus
            // 3. Otherwise it is drawn against the right edge so the newest characters stay
            // visible.
            if (TextRenderer.textWidth(typedText.toString()) < 
                    ScreenMetrics.width - (ScreenMetrics.marginX >> 1) - 20 - 6)
            {
                TextRenderer.drawText(g, typedText.toString(), 
                        (ScreenMetrics.marginX >> 2) + 22 + 3, ScreenMetrics.centerY - 1, 6);
            }
            else
            {
                TextRenderer.drawText(g, typedText.toString(), ScreenMetrics.width - 
                        (ScreenMetrics.marginX >> 2) - 4, ScreenMetrics.centerY - 1, 10);
            }
        }
        else if (TextRenderer.textWidth(typedText.toString()) < 
                ScreenMetrics.width - (ScreenMetrics.marginX >> 1) - 20 - 6)
        {
            TextRenderer.drawText(g, typedText.toString(), 
                    (ScreenMetrics.marginX >> 2) + 22 + 3, ScreenMetrics.centerY - 1, 6);
        }
        else
        {
            TextRenderer.drawText(g, typedText.toString(), ScreenMetrics.width - 
                    (ScreenMetrics.marginX >> 2) - 4, ScreenMetrics.centerY - 1, 10);
        }
        
        // Resets the clip to the full screen so any clip set by the drawing above cannot cut off
        // the keyboard panel.
        g.setClip(0, 0, ScreenMetrics.width, ScreenMetrics.height);
        
        drawKeyboard(g);
        
        // The left soft-key label appears only once a character exists, which matches the
        // non-empty rule in handleKeyboard.
        GameContext.drawSoftKeys(g, typedText.length() >= 1 ? GameContext.texts[32] : null, GameContext.texts[24]);
        
        if (!handleKeyboard(10))
        {
            // Key mask 262144 leaves name entry. With no stored first name and an empty buffer it
            // goes to GameContext state 7. Otherwise it opens the menu and discards both names, so
            // resuming restarts name entry for the first player.
            if (GameContext.isKeyPressed(262144))
            {
                if (GameContext.firstName.equals("") && typedText.toString().equals("")) {
                    GameContext.setState(7);
                    return;
                }
                
                MenuWidget.reset();
                typedText = null;
                
                setScreen(1);
                
                GameContext.firstName = "";
                GameContext.secondName = "";
                typedText = null;
                currentPlayer = 0;
            }
            
            return;
        }
        else if (typedText.length() >= 1)
        {
            if (currentPlayer == 0) {
                GameContext.firstName = typedText.toString();
                
                // In pair mode the second name is typed next, in the same phase. Only the buffer is
                // replaced, so the cursor keeps its position.
                if (pairMode) {
                    currentPlayer = 1;
                    typedText = new StringBuffer();
                    
                    return;
                }
                
                typedText = null;
                // Starts the 2000 delay before the prompts. renderQuestion draws no answer buttons
                // and reads no answer keys until delayElapsed, so the confirming press cannot
                // answer the first prompt.
                phase++;
                
                GameContext.startDelay(2000);
                GameContext.flushInput();
                
            } else {

                GameContext.secondName = typedText.toString();
                
                // currentPlayer stays 1 only when the second player was being asked for, so the
                // questions then run for secondName.
                if (!GameContext.askSecondPlayer) {
                    currentPlayer = 0;
                }
                
                typedText = null;
                phase++;
                
                // Clearing the flag stops renderQuestion from showing the second-player request
                // again once the second name is in.
                GameContext.askSecondPlayer = false;
                
                GameContext.startDelay(2000);
                GameContext.flushInput();
            }
        }
    }
    
    
    /**
     * Draws a panel 82 pixels tall starting 22 below centerY. Letter rows start at a per-language,
     * per-row x offset and step 20 pixels per column and 18 per row from centerY + 40. For
     * example, Latin row 1 column 3 ("D") is drawn at latinRow2X + 60, centerY + 58.
     */
    private static final void drawKeyboard(Graphics g)
    {
        g.setColor(3342336);
        g.fillRect(0, ScreenMetrics.centerY + 22, ScreenMetrics.width, 82);
        
        g.setColor(16711680);
        g.drawRect(0, ScreenMetrics.centerY + 22, ScreenMetrics.width - 1, 82);
        
        for (int row = 0; row < keyLayouts[GameContext.language].length; ++row)
        {
            for (int col = 0; col < keyLayouts[GameContext.language][row].length; ++col)
            {
                // The key under the cursor is drawn in font 1 and all others in font 0. This
                // leaves font 0 active after the loop unless the cursor is on the very last cell.
                if (cursorRow == row && cursorCol == col)
                    TextRenderer.setFont(1);
                else
                    TextRenderer.setFont(0);
                
                // Only the last row is laid out specially: OK on the left edge, a literal "Space"
                // label at centerX, and the final key on the right edge.
                if (row < keyLayouts[GameContext.language].length - 1)
                {
                    int xPos;
                    
                    if (row == 0) {
                        xPos = GameContext.language == 0 ? ScreenMetrics.latinRow1X : ScreenMetrics.cyrillicRow1X;
                    } else if (row == 1) {
                        xPos = GameContext.language == 0 ? ScreenMetrics.latinRow2X : ScreenMetrics.cyrillicRow2X;
                    } else {
                        xPos = GameContext.language == 0 ? ScreenMetrics.latinRow3X : ScreenMetrics.cyrillicRow3X;
                    }
                    
                    TextRenderer.drawText(g, keyLayouts[GameContext.language][row][col], xPos + col * 
                            20, ScreenMetrics.centerY + 40 + row * 18, 3);
                }
                else if (col == 0)
                {
                    TextRenderer.drawText(g, keyLayouts[GameContext.language][row][col], 3, ScreenMetrics.centerY + 
                            40 + row * 18, 6);
                }
                else if (col == 1)
                {
                    TextRenderer.drawText(g, "Space", ScreenMetrics.centerX, ScreenMetrics.centerY + 40 + 
                            row * 18, 3);
                }
                else
                {
                    TextRenderer.drawText(g, keyLayouts[GameContext.language][row][col], 
                            ScreenMetrics.width - 3, ScreenMetrics.centerY + 40 + 
                            row * 18, 10);
                }
            }
        }
    }
    
    
    /**
     * Chooses one of three views in this order: the second-player request, the rating once all ten
     * prompts are answered, and otherwise the current prompt.
     */
    private static final void renderQuestion(Graphics g)
    {
        int rating;
        
        // Prompt shown after a second-name request. The left key goes back to name entry for the
        // second name, and the right key clears everything and starts over as a new pair.
        if (GameContext.askSecondPlayer && pairMode) {
            GameContext.drawBackground(g);
            
            TextRenderer.setFont(1);
            TextRenderer.drawText(g, GameContext.texts[19], ScreenMetrics.width >> 1, 
                    ScreenMetrics.marginY, 3);
            
            TextRenderer.setFont(0);
            
            TextRenderer.drawWrapped(g, new StringBuffer().append(GameContext.texts[20]).append(
                    " ").append(GameContext.firstName).append(" ").append(GameContext.texts[21]).toString(), 
                    ScreenMetrics.marginX - 20, 0, ScreenMetrics.width - (ScreenMetrics.marginX 
                            - 20 << 1), ScreenMetrics.height, 1);
            
            GameContext.drawSoftKeys(g, GameContext.texts[60], GameContext.texts[61]);
            
            // askSecondPlayer stays set here. After the second name is typed, renderNameEntry
            // therefore keeps currentPlayer at 1 and clears the flag itself.
            if (GameContext.isKeyPressed(131072)) {
                phase = 0;
                phaseChanged = true;
                currentPlayer = 1;
            }
            
            // Starts a new pair from scratch; pairMode is set true rather than left as it was.
            if (GameContext.isKeyPressed(262144)) {
                firstScore = 0;
                secondScore = 0;
                currentPlayer = 0;
                questionIndex = 0;
                pairMode = true;
                
                GameContext.secondName = "";
                GameContext.firstName = "";
                
                phase = 0;
                phaseChanged = true;
                GameContext.askSecondPlayer = false;
            }
            
            return;
        }
        else if (questionIndex + 1 > promptIndexes.length)
        {
            int band = 0;
            
            // The first player of a pair has just finished. Show the hand-off to
            // secondName, and restart the prompts for currentPlayer 1 on the left soft key.
            if (currentPlayer == 0 && pairMode) {
                GameContext.drawBackground(g);
                
                TextRenderer.drawText(g, GameContext.texts[38], ScreenMetrics.width >> 1, 
                        (ScreenMetrics.height >> 1) - 5, 33);
                
                TextRenderer.drawText(g, GameContext.secondName, ScreenMetrics.width >> 1, 
                        (ScreenMetrics.height >> 1) + 10, 17);
                
                // Resets questionIndex so the ten prompts run again for secondName. The delay
                // keeps this same press from being taken as an answer.
                if (GameContext.isKeyPressed(131072)) {
                    GameContext.startDelay(2000);
                    GameContext.flushInput();
                    
                    currentPlayer = 1;
                    questionIndex = 0;
                }
                
                GameContext.drawSoftKeys(g, "OK", null);
                return;
            }
            
            if (pairMode) {
                // Each first-option answer adds 10 and there are ten prompts, so both scores stay
                // within 0..100 in steps of 10 and the switch below covers every rating. For
                // example, firstScore 70 and secondScore 40 give 100 - 30 = 70, so band 3
                // and the "60% - 80%" band.
                rating = 100 - Math.abs(firstScore - secondScore);
            } else {
                rating = firstScore;
            }
            
            // band picks the caption, image 29 + band and description text 49 + band. Low bands
            // use image 18, and 50 or above use image 17.
            switch (rating) {
                // Ratings map to bands as follows: 0 to 20 is band 0, 30 to 40 is band 1, 50 to 60
                // is band 2, 70 to 80 is band 3, and 90 to 100 is band 4.
                case 0:
                case 10:
                case 20:
                    band = 0;
                    GameContext.loadImage(18);
                    g.drawImage(GameContext.images[18], ScreenMetrics.width >> 1, 
                            ScreenMetrics.height >> 1, 3);
                    break;
                    
                case 30:
                case 40:
                    band = 1;
                    GameContext.loadImage(18);
                    g.drawImage(GameContext.images[18], ScreenMetrics.width >> 1, 
                            ScreenMetrics.height >> 1, 3);
                    break;
                    
                case 50:
                case 60:
                    band = 2;
                    GameContext.loadImage(17);
                    g.drawImage(GameContext.images[17], ScreenMetrics.width >> 1, 
                            ScreenMetrics.height >> 1, 3);
                    break;
                    
                case 70:
                case 80:
                    band = 3;
                    GameContext.loadImage(17);
                    g.drawImage(GameContext.images[17], ScreenMetrics.width >> 1, 
                            ScreenMetrics.height >> 1, 3);
                    break;
                    
                case 90:
                case 100:
                    band = 4;
                    GameContext.loadImage(17);
                    g.drawImage(GameContext.images[17], ScreenMetrics.width >> 1, 
                            ScreenMetrics.height >> 1, 3);
                    break;
            }
            
            // Indexed by band, the same index that picks image 29 + band and description text 49 +
            // band.
            String[] bandCaptions = new String[] { "0% - 20%", "20% - 40%", 
                    "40% - 60%", "60% - 80%", "80% - 100%" };
            
            GameContext.loadImage(29 + band);
            g.drawImage(GameContext.images[29 + band], ScreenMetrics.centerX, 
                    ScreenMetrics.height - 20, 33);
            
            // Scales a 34-pixel offset from a 320-pixel-tall layout. A 240-pixel screen gives 8160
            // / 320 = 25 after integer division.
            int headingY = 34 * ScreenMetrics.height / 320;
            
            TextRenderer.drawText(g, bandCaptions[band], 
                    ScreenMetrics.width >> 1, headingY, 17);
            
            TextRenderer.setFont(0);
            
            // The description fills the space between the heading line and the band image at the
            // bottom, less a 22-pixel margin. This is why the band image must be loaded before
            // this line.
            int descriptionHeight = ScreenMetrics.height - 22 - GameContext.images[29 + 
                    band].getHeight() - headingY - TextRenderer.lineHeights[TextRenderer.fontIndex];
            
            TextRenderer.drawWrapped(g, GameContext.texts[49 + band], 25, 
                    headingY + TextRenderer.lineHeights[TextRenderer.fontIndex], ScreenMetrics.width - 
                    50, descriptionHeight, 1);
            
            if (pairMode) {
                GameContext.drawSoftKeys(g, GameContext.texts[32], null);
            } else {
                GameContext.drawSoftKeys(g, GameContext.texts[33], GameContext.texts[34]);
            }
            
            // Key mask 131072 ends the run. In single mode it saves first, then both modes clear
            // all quiz state and go to GameContext state 7.
            if (GameContext.isKeyPressed(131072)) {
                if (!pairMode)
                {
                    try {
                        // Deleting first leaves the store holding only the latest result: record 1
                        // holds firstName and record 2 holds firstScore as decimal text, so a
                        // score of 70 is stored as the two bytes "70". Failure to delete a store
                        // that does not exist is ignored.
                        RecordStore.deleteRecordStore(GameContext.recordStoreName);
                    } catch (Exception ignored) {
                    }
                    
                    try {
                        RecordStore store = RecordStore.openRecordStore(GameContext.recordStoreName, true);
                        
                        byte[] nameBytes = GameContext.firstName.getBytes();
                        store.addRecord(nameBytes, 0, nameBytes.length);
                        store.addRecord(Integer.toString(firstScore).getBytes(), 
                                0, Integer.toString(firstScore).length());
                        
                        store.closeRecordStore();
                        
                    } catch (RecordStoreException e) {
                        // A failed save is only printed, and the reset below still runs.
                        e.printStackTrace();
                    }
                }
                
                firstScore = 0;
                secondScore = 0;
                questionIndex = 0;
                pairMode = false;
                currentPlayer = 0;
                GameContext.secondName = "";
                GameContext.firstName = "";
                GameContext.setState(7);
                GameContext.releaseImage(18);
                GameContext.releaseImage(17);
            }
            
            // Key mask 262144 performs the same reset without saving anything.
            if (GameContext.isKeyPressed(262144)) {
                firstScore = 0;
                secondScore = 0;
                questionIndex = 0;
                pairMode = false;
                currentPlayer = 0;
                GameContext.secondName = "";
                GameContext.firstName = "";
                GameContext.setState(7);
                GameContext.releaseImage(18);
                GameContext.releaseImage(17);
            }
            
            return;
        }
        else
        {
            // Draws prompt image 19 + questionIndex, the answering player's name and the prompt
            // text. The text box height is what remains above centerY after the name line.
            GameContext.drawBackground(g);
            
            GameContext.loadImage(questionIndex + 19);
            
            g.drawImage(GameContext.images[questionIndex + 19], 
                    ScreenMetrics.centerX, ScreenMetrics.centerY - 5, 17);
            
            TextRenderer.drawText(g, currentPlayer == 0 ? GameContext.firstName : 
                    GameContext.secondName, ScreenMetrics.width >> 1, 34 * ScreenMetrics.height / 320, 17);
            
            TextRenderer.setFont(0);
            
            TextRenderer.drawWrapped(g, GameContext.texts[promptIndexes[questionIndex]], 
                    22, 34 * ScreenMetrics.height / 320 + TextRenderer.lineHeights[TextRenderer.fontIndex], 
                    ScreenMetrics.width - 44, ScreenMetrics.centerY - 30 * ScreenMetrics.height / 320 - 
                    TextRenderer.lineHeights[TextRenderer.fontIndex] - TextRenderer.lineHeights[TextRenderer.fontIndex], 1);
            
            // Until the delay from the last answer or phase change elapses, only the prompt is
            // drawn and no keys are read.
            if (GameContext.delayElapsed()) {
                // Option texts come in pairs per prompt: prompt 0 uses texts 54 and 55, and prompt
                // 9 uses 72 and 73.
                drawChoiceButtons(g, GameContext.texts[54 + questionIndex * 2], GameContext.texts[54 + 
                                questionIndex * 2 + 1]);
                
                // Key mask 196640 answers. Option 0 adds 10 to the answering player's score, and
                // both options advance to the next prompt and restart the delay.
                if (GameContext.isKeyPressed(196640)) {
                    if (choice == 0) {
                        if (currentPlayer == 0) {
                            firstScore += 10;
                        } else {
                            secondScore += 10;
                        }
                        
                        choice = 0;
                        ++questionIndex;
                    } else {
                        choice = 0;
                        ++questionIndex;
                    }
                    
                    GameContext.startDelay(2000);
                    GameContext.flushInput();
                }
                
                // Masks 8448 and 4100, the same ones that move the keyboard cursor between rows,
                // flip choice between 0 and 1.
                if (GameContext.isKeyPressed(8448) || GameContext.isKeyPressed(4100)) {
                    choice = (choice + 1) % 2;
                }
                
                GameContext.drawSoftKeys(g, "OK", null);
                return;
            }
        }
    }
    
    
    /**
     * Uses the MIDP system face, bold and small. Each button spans from width / 6 - 10 for 2 *
     * width / 3 + 20, which centres it: on a 240-wide screen it runs from 30 to 210 around 120.
     * Buttons stack one font height plus 5 apart, and the one matching choice gets a different
     * fill.
     */
    private static void drawChoiceButtons(Graphics g, String firstOption, String secondOption)
    {
        Font font = Font.getFont(0, 1, 8);
        
        g.setFont(font);
        
        int y = ScreenMetrics.centerY + 10;
        
        for (int i = 0; i < 2; ++i)
        {
            if (choice == i) {
                g.setColor(15658734);
                g.fillRoundRect(ScreenMetrics.width / 6 - 10, y, 
                        ScreenMetrics.width / 3 * 2 + 20, font.getHeight(), 15, 15);
                
                g.setColor(0);
                g.drawRoundRect(ScreenMetrics.width / 6 - 10, y, 
                        ScreenMetrics.width / 3 * 2 + 20, font.getHeight(), 15, 15);
            } else {
                g.setColor(13421772);
                g.fillRoundRect(ScreenMetrics.width / 6 - 10, y, 
                        ScreenMetrics.width / 3 * 2 + 20, font.getHeight(), 15, 15);
                
                g.setColor(0);
                g.drawRoundRect(ScreenMetrics.width / 6 - 10, y, 
                        ScreenMetrics.width / 3 * 2 + 20, font.getHeight(), 15, 15);
            }
            
            g.setColor(0);
            // Anchor 17 is HCENTER | TOP, so each label is centred on the screen and hangs from
            // the button's top edge.
            g.drawString(i == 0 ? firstOption : secondOption, ScreenMetrics.centerX, y, 17);
            
            y += font.getHeight() + 5;
        }
    }
    
    
    /**
     * Loads image 17 once on entry to phase 2 and draws it centred each frame. Key mask 196640
     * releases the image and hands control to GameContext state 7.
     */
    private static final void renderResults(Graphics g)
    {
        if (phaseChanged) {
            GameContext.loadImage(17);
            phaseChanged = false;
        }
        
        g.drawImage(GameContext.images[17], ScreenMetrics.centerX, ScreenMetrics.centerY, 3);
        
        TextRenderer.setFont(1);
        TextRenderer.setFont(0);
        
        GameContext.drawSoftKeys(g, GameContext.texts[35], null);
        
        if (GameContext.isKeyPressed(196640)) {
            GameContext.releaseImage(17);
            MenuWidget.reset();
            GameContext.setState(7);
        }
    }
    
}
