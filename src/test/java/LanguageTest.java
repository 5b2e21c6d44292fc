import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class LanguageTest {
    @BeforeClass
    public static void spanishDevice() throws Exception {
        System.setProperty("microedition.locale", "es");
        GameHost.start();
    }

    @Test
    public void localePicksTheLanguageAndTheMenuSavesAnother() throws Exception {
        GameHost.toMainMenu(false);
        assertEquals(1, Layout.language);
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.FIRE});
        GameHost.waitForScreen(31);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(23);
        // Right and left move through the languages, skipping a script the fonts cannot show.
        GameCanvas.menuIndex = 2;
        GameHost.key(GameHost.RIGHT);
        int next = TextRenderer.bengaliSupported ? 3 : TextRenderer.arabicSupported ? 4 : 0;
        assertEquals(next, GameCanvas.menuIndex);
        GameHost.key(GameHost.LEFT);
        assertEquals(2, GameCanvas.menuIndex);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(31);
        assertEquals(2, Layout.language);
        RecordStore store = RecordStore.openRecordStore("WWG_language", false);
        assertEquals("brasil", new String(store.getRecord(1)));
        store.closeRecordStore();
        // The next start reads the saved choice over the locale.
        Layout.language = 1;
        GameCanvas.loadLanguage();
        assertEquals(2, Layout.language);
    }

    @Test
    public void everyTextFitsItsRowOrPanelInEveryLanguage() throws Exception {
        String[][][] texts = {StringTable.optionMenuTexts, StringTable.modeTexts, StringTable.levelTexts,
            StringTable.confirmTexts, StringTable.exitPromptTexts, StringTable.savedTournamentTexts, StringTable.pickerTexts,
            StringTable.soundTexts, StringTable.mainMenuTexts, StringTable.languageTexts, StringTable.choiceTexts,
            StringTable.pauseMenuTexts, java.util.Arrays.copyOf(StringTable.afterEventTexts, 8)};
        // Texts drawn on rows: a selected row's text starts 36 px in and the row ends at 225.
        String[][] rows = {StringTable.choiceTexts[0], StringTable.choiceTexts[1], StringTable.optionMenuTexts[1],
            StringTable.optionMenuTexts[2], StringTable.optionMenuTexts[3], StringTable.levelTexts[1],
            StringTable.levelTexts[2], StringTable.levelTexts[3], StringTable.levelTexts[4], StringTable.levelTexts[5],
            StringTable.afterEventTexts[1], StringTable.afterEventTexts[2], StringTable.afterEventTexts[3],
            StringTable.afterEventTexts[5], StringTable.savedTournamentTexts[3], StringTable.pauseMenuTexts[0],
            StringTable.pauseMenuTexts[1], StringTable.soundTexts[1]};
        for (int language = 0; language < 5; language++) {
            assertTrue(TextRenderer.textWidth(1, StringTable.soundPromptTitles[language]) < 240);
            // Titles, captions and one-line prompts fit the screen; help texts are wrapped.
            for (int t = 0; t < texts.length; t++) {
                for (int e = 0; e < texts[t].length; e++) {
                    String text = texts[t][e][language];
                    assertTrue(text, TextRenderer.textWidth(1, text) < 240);
                }
            }
            for (int r = 0; r < rows.length; r++) {
                assertTrue(rows[r][language], TextRenderer.textWidth(0, rows[r][language]) < 240 - GameCanvas.padding - 36);
            }
            // A result label and its number fit the panel at its indent: the score sits 90 px in on
            // the slalom's fourth panel, the streak 60 px in on its third, the others 30 at most.
            for (int e = 1; e < StringTable.resultTexts.length; e++) {
                String text = StringTable.resultTexts[e][language] + (e == 2 ? "99" : "99999");
                int indent = e == 3 ? 90 : e == 2 ? 60 : 30;
                assertTrue(text, TextRenderer.textWidth(0, text) < 240 - 15 - indent - GameCanvas.lineHeight);
            }
            assertTrue(TextRenderer.fontHeight(1) < Layout.bannerHalfHeight * 3 / 2);
            assertTrue(TextRenderer.fontHeight(0) + 5 < Layout.rowHeight);
        }
    }
}
