/*
 * Runs the game on a Russian locale and checks the Russian texts, a name typed on the Cyrillic
 * keyboard, and a full test scored 100.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void russianPhoneTypesACyrillicName() throws Exception {
        // Set before start, because GameContext.init reads the locale when the game starts.
        System.setProperty("microedition.locale", "ru-RU");
        Phone.start();
        assertEquals(1, GameContext.language);
        assertEquals("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0432\u0430\u0448\u0435 \u0438\u043c\u044f", GameContext.texts[28]);
        Phone.fire();
        Phone.fire();
        // Left from the first key wraps to the last of the eleven in the Cyrillic row.
        Phone.press(Canvas.KEY_NUM4);
        Phone.enterName();
        assertEquals("\u041a", GameContext.firstName);
        Phone.answer(10);
        assertEquals(100, TextEntryScreen.firstScore);
    }
}
