/*
 * Drives the main menu as a player would, with the music off: checks that key presses move the
 * icon index and stop at its ends, opens options (screen 31) and about (screen 33) and leaves each
 * with the right soft key, then taps the exit icon to reach the prompt on screen 30. It answers
 * "no" first, back to screen 25, then "yes", which must end the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void iconsByKeysAndTapsAboutAndExit() throws Exception {
        GameHost.toMainMenu(false);
        // The menu opens on the middle icon; three Lefts from 2 end on 0 and five Rights end on 4,
        // not wrapping round.
        assertEquals(2, GameCanvas.menuIndex);
        GameHost.keys(new int[]{GameHost.LEFT, GameHost.LEFT, GameHost.LEFT});
        assertEquals(0, GameCanvas.menuIndex);
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.RIGHT, GameHost.RIGHT, GameHost.RIGHT});
        assertEquals(4, GameCanvas.menuIndex);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(31);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(25);
        // A tap on the about icon picks it; back returns.
        GameHost.tap(180, 314);
        GameHost.waitForScreen(33);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(25);
        // The exit icon asks; "no" returns.
        GameHost.tap(20, 268);
        GameHost.waitForScreen(30);
        // On the exit prompt, Up then Fire picks "no".
        GameHost.keys(new int[]{GameHost.UP, GameHost.FIRE});
        GameHost.waitForScreen(25);
        // "yes" ends the MIDlet through the ad stand-in.
        GameHost.tap(20, 268);
        GameHost.waitForScreen(30);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        // Gives the ending half a second before the two checks read its outcome.
        GameHost.pause(500);
        assertTrue(MidletPBSP.isEndInstanceRunning);
        assertNull(org.microemu.MIDletBridge.getMIDletContext(MidletPBSP.midlet));
    }
}
