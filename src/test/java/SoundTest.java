import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {
    private static int percent() throws Exception {
        return EventPlayer.number(SoundPlayer.class, "volumeValue");
    }

    @Test
    public void musicFollowsTheChoiceAndTheVolumeRowStepsTheLevel() throws Exception {
        GameHost.toMainMenu(false);
        GameHost.pause(300);
        assertFalse(SoundPlayer.ready);
        assertNull(SoundPlayer.player);
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.FIRE});
        GameHost.waitForScreen(31);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(35);
        // A tap on the music row turns it on: the menus loop track 1. This host makes a new player
        // each menu frame, with no player for a while in between.
        GameHost.tap(60, 120);
        assertTrue(GameHost.waitFor(new GameHost.State() {
            public boolean holds() {
                return SoundPlayer.player != null;
            }
        }));
        assertTrue(SoundPlayer.musicOn);
        assertTrue(SoundPlayer.ready);
        assertEquals(1, SoundPlayer.currentTrack);
        // Off again: the player is stopped and no later menu starts one.
        GameHost.tap(60, 120);
        assertTrue(GameHost.waitFor(new GameHost.State() {
            public boolean holds() {
                return !SoundPlayer.musicOn;
            }
        }));
        assertTrue(GameHost.waitFor(GameHost.NO_PLAYER));
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(31);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(25);
        GameHost.pause(300);
        assertNull(SoundPlayer.player);
        assertFalse(SoundPlayer.ready);

        // The volume row: OK wraps over 0..3, right and left stop at the ends; 25% a step.
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.FIRE});
        GameHost.waitForScreen(31);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(35);
        assertEquals(0, SoundPlayer.volumeLevel);
        GameHost.tap(60, 180);
        assertEquals(1, SoundPlayer.volumeLevel);
        assertEquals(50, percent());
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.RIGHT});
        assertEquals(3, SoundPlayer.volumeLevel);
        assertEquals(100, percent());
        GameHost.key(GameHost.FIRE);
        assertEquals(0, SoundPlayer.volumeLevel);
        assertEquals(25, percent());
        GameHost.key(GameHost.LEFT);
        assertEquals(0, SoundPlayer.volumeLevel);
    }
}
