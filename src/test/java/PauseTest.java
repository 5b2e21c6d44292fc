import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    private static void toRunningLuge() throws Exception {
        GameHost.toHelp(3, 1);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(3);
        while (!EventPlayer.flag(GameScreen.class, "running")) {
            GameHost.pause(50);
        }
        GameHost.pause(1000);
    }

    @Test
    public void pauseMenuContinuesTheSameRunOpensSoundAndQuits() throws Exception {
        GameHost.toMainMenu(true);
        toRunningLuge();
        int run = EventPlayer.number(GameScreen.class, "trackPos");
        // A device's player reports that it started; the emulator's never does.
        SoundPlayer.playing = true;
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(40);
        assertTrue(GameHost.waitFor(GameHost.NO_PLAYER));
        assertTrue(GameCanvas.returnToGame);
        // The sound row opens 35, whose back key returns to the pause menu.
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(35);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(40);
        // Continue resumes the same run with the racing track.
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(3);
        assertFalse(GameCanvas.returnToGame);
        assertTrue(GameHost.waitForTrack(3));
        assertTrue(EventPlayer.number(GameScreen.class, "trackPos") >= run);
        assertTrue(EventPlayer.flag(GameScreen.class, "running"));
        // The pause icon pauses too; quit asks, its back key returns to the pause menu, and yes
        // returns to the main menu.
        GameHost.pause(500);
        GameHost.tap(230, 390);
        GameHost.waitForScreen(40);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(41);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(40);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(41);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(25);
        assertFalse(GameCanvas.returnToGame);

        // Hiding the canvas stops the music and pauses a running event. The host calls hideNotify
        // on its event thread, between two paints, as callSerially does.
        toRunningLuge();
        MidletPBSP.ms_vDisplay.callSerially(new Runnable() {
            public void run() {
                MidletPBSP.ms_vMain.hideNotify();
            }
        });
        GameHost.waitForScreen(40);
        assertTrue(GameHost.waitFor(GameHost.NO_PLAYER));
    }
}
