/*
 * Walks the first start's profile steps: the sound prompt, the avatar carousel on 42, the code on
 * 43 and the confirmation on 44. It then fakes a new start by clearing three private Options
 * fields and sending the game back to screen 22, and checks that the saved profile comes back from
 * the record store. Next it checks that an event loads the chosen head, quits through the pause
 * menu, and finally erases all data from options. After the erase it checks that difficulty, saved
 * tournament and profile are reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import org.junit.Test;

public class ProfileTest {
    @Test
    public void profileIsPickedConfirmedKeptAndErased() throws Exception {
        GameHost.start();
        // Up then Fire answers the sound prompt with the music off, as toMainMenu(false) does.
        GameHost.key(GameHost.UP);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(42);
        // Right turns the carousel one way, a drag turns it back.
        GameHost.key(GameHost.RIGHT);
        // From index 0, one Right lands on 4.
        GameHost.waitForIndex(4);
        GameHost.tap(120, 100);
        // A 140 px drag from left to right, sent as a press, two drags and a release, turns the
        // carousel back to index 0.
        GameHost.drag(60, 200, 200, 200);
        GameHost.waitForIndex(0);
        GameHost.key(GameHost.RIGHT);
        GameHost.waitForIndex(4);
        // The middle avatar is then avatar2.png: head 1.
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(43);
        assertEquals(1, Options.getHeadIndex());
        GameHost.keys(new int[]{GameHost.UP, GameHost.UP, GameHost.RIGHT, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(44);
        assertEquals("2Z000", Options.getPlayerText());
        // "no" and the right soft key go back to the code.
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(43);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(44);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(43);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(44);
        // Up then Fire confirms and reaches the main menu.
        GameHost.keys(new int[]{GameHost.UP, GameHost.FIRE});
        GameHost.waitForScreen(25);

        // A new start, with the same record store, goes from the sound prompt to the main menu.
        String[] fresh = {"saved", "headIndex", "code"};
        // Each value's wrapper must match its field's type, Boolean for a boolean and Byte for a
        // byte, or Field.set throws IllegalArgumentException. Afterwards only the record store can
        // bring the profile back.
        Object[] values = {Boolean.FALSE, new Byte((byte) 0), ""};
        for (int i = 0; i < fresh.length; i++) {
            Field f = Options.class.getDeclaredField(fresh[i]);
            f.setAccessible(true);
            f.set(null, values[i]);
        }
        // The running game is sent back to the sound prompt with no new MIDlet instance.
        GameCanvas.currentScreen = 22;
        GameHost.waitForScreen(22);
        // With a saved profile the prompt leads straight to 25, skipping 42 to 44.
        GameHost.keys(new int[]{GameHost.UP, GameHost.FIRE});
        GameHost.waitForScreen(25);
        assertEquals(1, Options.getHeadIndex());
        assertEquals("2Z000", Options.getPlayerText());

        // The events draw the chosen head.
        GameHost.toHelp(1, 1);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(4);
        // Head index 1 shows up as head2.png in the sprite's second sheet.
        String[] sheets = (String[]) field(ImageAssets.skatingSprite, "sheetNames");
        assertEquals("/skating/head2.png", sheets[1]);
        // The run is quit through the pause menu with "yes", so the next steps start from the main
        // menu.
        GameHost.pause(4000);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(40);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(41);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(25);

        // Options -> erase data -> yes: difficulty, saved tournament and profile are gone.
        TournamentStore.setDifficulty((byte) 3);
        TournamentStore.saveProgress((byte) 3);
        GameHost.keys(new int[]{GameHost.RIGHT, GameHost.RIGHT, GameHost.FIRE});
        GameHost.waitForScreen(31);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(32);
        // "yes" on the erase prompt leads to the avatar screen 42, as on a first start.
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(42);
        // The statics still hold the old profile, so they are reloaded from the store before the
        // checks.
        Options.loadOptions();
        assertFalse(Options.hasSavedOptions());
        assertEquals(1, TournamentStore.getDifficulty());
        assertEquals(0, TournamentStore.loadSavedLevel());
        assertFalse(TournamentStore.isSaved());
    }

    /**
     * getDeclaredField looks only at the object's own class, so an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
