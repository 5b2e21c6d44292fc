/*
 * Plays slalom from the help screen with slot 0 chosen and checks the final score formula before
 * the results lead to screen 36.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlalomTest {
    @Test
    public void slalomFromTheHelpOfSlotZeroToResults() throws Exception {
        GameHost.toMainMenu(false);
        GameHost.toHelp(1, 1);
        GameCanvas.eventIndex = 0;
        EventPlayer.playFromHelp(1);
        // The score weighs gates passed less gates missed by the best streak, per second.
        int gates = EventPlayer.number(IntroScreen.class, "hitCount");
        int missed = EventPlayer.number(IntroScreen.class, "missCount");
        // Example: 10 gates, 2 missed, best streak 4, 20 seconds gives 8 * 1000 * 4 / 20 = 1600;
        // more misses than gates clamp to 0.
        assertEquals(Math.max(0, (gates - missed) * 1000 * EventPlayer.number(IntroScreen.class, "maxStreak")
            / EventPlayer.number(IntroScreen.class, "raceSeconds")), EventPlayer.number(IntroScreen.class, "finalScore"));
        EventPlayer.dismissResults();
        GameHost.waitForScreen(36);
    }
}
