/*
 * Plays a saved tournament through the wheel and checks three things: played events leave the
 * wheel, finishing raises the stored difficulty, and starting a new tournament deletes the saved
 * one. spin and play are helpers that drive one wheel turn and one event. The test and
 * TournamentStore share the saved mask, which the test edits directly with unlockLevel to mark
 * events as played.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTest {
    /**
     * Fires to spin, polls every 50 ms until spinPhase reaches 4, then fires again to open the
     * chosen event's help on screen 29 and returns that event's index.
     */
    private static int spin() throws Exception {
        GameHost.key(GameHost.FIRE);
        while (GameScreens.spinPhase != 4) {
            GameHost.pause(50);
        }
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(29);
        return GameCanvas.eventIndex;
    }

    private static void play(int slot) throws Exception {
        GameHost.key(GameHost.FIRE);
        // Slot 1 opens screen 4 and any other slot opens screen 3.
        GameHost.waitForScreen(slot == 1 ? 4 : 3);
        EventPlayer.playToResults();
        EventPlayer.dismissResults();
    }

    @Test
    public void savedWheelEventsTakenOffFinishUnlocksAndNewDeletes() throws Exception {
        GameHost.toMainMenu(false);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(28);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(27);
        assertEquals(1, TournamentStore.loadSavedLevel());
        // Mogul and ski jumping count as played; the main menu keeps the tournament.
        TournamentStore.unlockLevel((byte) 2);
        TournamentStore.unlockLevel((byte) 4);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(25);
        // Set to 3 so the assert below shows that resuming brings back the saved tournament's
        // level 1.
        GameCanvas.difficulty = 3;
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(38);
        GameHost.keys(new int[]{GameHost.UP, GameHost.FIRE});
        GameHost.waitForScreen(27);
        assertEquals(1, GameCanvas.difficulty);
        // With events 2 and 4 marked played, only 1 and 3 remain on the wheel.
        assertEquals("[1, 3]", java.util.Arrays.toString(ImageAssets.unlockedModes));

        // The wheel settles on an event still to play; after it, that event is off the wheel.
        int first = spin();
        assertTrue(first == 1 || first == 3);
        play(first);
        GameHost.waitForScreen(37);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(27);
        // The one event left is the other of 1 and 3, so 4 - first names it: 1 leaves 3, 3 leaves
        // 1.
        assertEquals("[" + (4 - first) + "]", java.util.Arrays.toString(ImageAssets.unlockedModes));

        // The last event leads to 45, where finishing the highest difficulty unlocks the next.
        assertEquals(4 - first, spin());
        play(4 - first);
        GameHost.waitForScreen(45);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(25);
        assertEquals(2, TournamentStore.getDifficulty());

        // A saved tournament: "new" asks on 39, "no" returns, "yes" deletes it.
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(28);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(27);
        // Marking event 1 as played makes the new tournament count as saved, so the main menu asks
        // on screen 38 again.
        TournamentStore.unlockLevel((byte) 1);
        GameHost.key(GameHost.SOFT_RIGHT);
        GameHost.waitForScreen(25);
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(38);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(39);
        GameHost.keys(new int[]{GameHost.UP, GameHost.FIRE});
        GameHost.waitForScreen(38);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(39);
        GameHost.keys(new int[]{GameHost.DOWN, GameHost.FIRE});
        GameHost.waitForScreen(28);
        // Answering yes on screen 39 deleted the save, so the level reads 0.
        assertFalse(TournamentStore.isSaved());
        assertEquals(0, TournamentStore.loadSavedLevel());
    }
}
