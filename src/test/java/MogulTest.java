/*
 * Plays the mogul event, the second slot at difficulty 4, with music on, through to its results.
 * It checks the final score against the mini game's own counters and checks that a recorded frame
 * draws the trick points. It then leaves the results for the main menu and checks that the menu
 * track plays and loops.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MogulTest {
    @Test
    public void mogulToResultsThenMainMenuWithItsTrack() throws Exception {
        GameHost.toMainMenu(true);
        TournamentStore.setDifficulty((byte) 4);
        GameHost.toHelp(2, 4);
        // playFromHelp runs the event from its help screen to the results.
        assertEquals("[2, 3, 4]", EventPlayer.playFromHelp(2));
        // Timing points are hits x best streak; tricks add 2000 per arrow past the first, times
        // the best combo.
        int hits = EventPlayer.number(MiniGameScreen.class, "successCount");
        assertTrue(hits > 0);
        assertTrue(EventPlayer.number(MiniGameScreen.class, "bonusScore") > 0);
        assertEquals(hits * EventPlayer.number(MiniGameScreen.class, "bestHitStreak")
            + EventPlayer.number(MiniGameScreen.class, "bonusScore") * EventPlayer.number(MiniGameScreen.class, "bestCombo"),
            EventPlayer.number(MiniGameScreen.class, "finalScore"));
        // The panels show the trick points the total counts.
        for (int i = 0; i < 40 && EventPlayer.flag(MiniGameScreen.class, "resultSliding"); i++) {
            GameHost.key(GameHost.SOFT_LEFT);
            GameHost.pause(250);
        }
        String tricks = StringTable.resultTexts[7][Layout.language]
            + EventPlayer.number(MiniGameScreen.class, "bonusScore") * EventPlayer.number(MiniGameScreen.class, "bestCombo");
        // The label and its number must arrive as one drawString call to match one recorded
        // string.
        assertTrue(FrameRecorder.paint(null).strings.contains(tricks));
        EventPlayer.dismissResults();
        GameHost.waitForScreen(36);
        // Three Downs then Fire on screen 36 pick the way to the main menu, screen 25.
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(25);
        assertTrue(GameHost.waitForTrack(1));
        assertTrue(SoundPlayer.looping);
    }
}
