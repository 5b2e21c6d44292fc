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
        assertEquals(3, GameCanvas.eventIndex);

        // Again: as the finish nears, its line is drawn on the first row drawn whose time reaches
        // it, row r at 3r px. The rows are drawn from trackOffset - 1 down, and row r shows the
        // time 20 units per row above the bottom row 134.
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(3);
        // The distance and trackOffset that the recorded frame drew with.
        final int[] drawn = new int[2];
        Runnable reading = new Runnable() {
            public void run() {
                try {
                    drawn[0] = EventPlayer.number(GameScreen.class, "distance");
                    drawn[1] = EventPlayer.number(GameScreen.class, "trackOffset");
                } catch (Exception e) {
                    throw new RuntimeException(e.toString());
                }
            }
        };
        // Over the last 220000 units the sled is held 45 off the curve, where it slows, so that
        // several frames fall where the line shows (it passed through in only one or two frames at
        // full speed, and 150000 units of slowing still left it at 17000).
        int marked = 0;
        long end = System.currentTimeMillis() + 120000;
        while (marked < 5 && !EventPlayer.resultsShowing() && System.currentTimeMillis() < end) {
            if (1200000 - EventPlayer.number(GameScreen.class, "distance") > 220000) {
                EventPlayer.step();
                continue;
            }
            EventPlayer.steerLuge(EventPlayer.number(GameScreen.class, "pace") > 2500 ? 45 : 0);
            int[] ys = FrameRecorder.paint(reading).ysOf(ImageAssets.finishImage);
            if (ys.length > 0 && drawn[0] < 1200000) {
                int row = -1;
                for (int i = 133; i >= 0 && row < 0; i--) {
                    int r = (drawn[1] + i) % 134;
                    if (drawn[0] + (134 - r) * 20 >= 1200000) {
                        row = r;
                    }
                }
                assertEquals(3 * row, ys[0]);
                marked++;
            }
        }
        assertEquals(5, marked);
    }
}
