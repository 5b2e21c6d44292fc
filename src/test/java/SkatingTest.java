import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Career: the event carousel, the difficulty locks, speed skating and the after-event menu. */
public class SkatingTest {
    @Test
    public void careerSkatingToResultsAndAfterEventMenu() throws Exception {
        GameHost.toMainMenu(true);
        GameHost.key(GameHost.LEFT);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(26);
        // Keys and drags turn the carousel over the four events.
        GameHost.key(GameHost.RIGHT);
        GameHost.waitForIndex(3);
        GameHost.tap(120, 200);
        GameHost.drag(60, 200, 200, 200);
        GameHost.waitForIndex(0);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(28);
        // Only easy is unlocked: normal does nothing, easy goes on to the help.
        GameHost.key(GameHost.DOWN);
        GameHost.key(GameHost.DOWN);
        GameHost.key(GameHost.FIRE);
        GameHost.pause(300);
        assertEquals(28, GameCanvas.currentScreen);
        GameHost.tap(60, 120);
        GameHost.waitForScreen(29);
        assertEquals(1, GameCanvas.eventIndex);
        assertEquals(1, GameCanvas.difficulty);

        // The score is hits x 5 points (easy) x best streak.
        assertEquals("[2, 3, 4]", EventPlayer.playFromHelp(4));
        int hits = EventPlayer.number(GameScene.class, "hits");
        assertTrue(hits > 3);
        assertEquals(hits * 5 * EventPlayer.number(GameScene.class, "bestStreak"), EventPlayer.number(GameScene.class, "score"));
        EventPlayer.dismissResults();
        GameHost.waitForScreen(36);

        // 36: another event leads back to the carousel.
        GameHost.key(GameHost.DOWN);
        GameHost.key(GameHost.DOWN);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(26);
    }
}
