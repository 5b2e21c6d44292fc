/*
 * Plays ski jumping from its help screen, then retries it from screen 5, and checks that the
 * second jump's points add to the first's total.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkiJumpTest {
    @Test
    public void skiJumpingJumpsTwiceThenLeaves() throws Exception {
        GameHost.toMainMenu(true);
        GameHost.toHelp(4, 1);
        assertEquals("[2, 3, 4]", EventPlayer.playFromHelp(5));
        // A jump kept in the band lands (animation 8) and scores.
        assertEquals(8, ImageAssets.jumpSprite.getAnimation());
        int first = EventPlayer.number(MeterScene.class, "totalScore");
        assertTrue(first > 0);
        EventPlayer.dismissResults();
        assertEquals(5, GameCanvas.currentScreen);
        EventPlayer.playToResults();
        // The retry's points are added to the first jump's.
        int second = EventPlayer.number(MeterScene.class, "multiplier") * (EventPlayer.number(MeterScene.class, "inRangeTime") * 100 / 10000) / 10;
        assertEquals(first + second, EventPlayer.number(MeterScene.class, "totalScore"));
        EventPlayer.dismissResults();
        GameHost.waitForScreen(36);
    }
}
