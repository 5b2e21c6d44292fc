import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LugeTest {
    @Test
    public void lugeToResultsThenPlayAgain() throws Exception {
        GameHost.toMainMenu(true);
        TournamentStore.setDifficulty((byte) 2);
        GameHost.toHelp(3, 2);
        assertEquals("[2, 3, 4]", EventPlayer.playFromHelp(3));
        // The score is the top speed (km/h) x twice the percent of time within 30 of the curve.
        int top = EventPlayer.number(GameScreen.class, "maxPace") * 3600 / 1000000;
        int near = EventPlayer.number(GameScreen.class, "inRangeTime") * 100 / EventPlayer.number(GameScreen.class, "elapsedTime");
        assertTrue(near > 50);
        assertEquals(top * (near << 1), EventPlayer.number(GameScreen.class, "totalScore"));
        EventPlayer.dismissResults();
        GameHost.waitForScreen(36);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(29);
        assertEquals(3, GameCanvas.slot);
    }
}
