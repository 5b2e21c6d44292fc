/*
 * Checks the rules the events rest on: the record-store helpers in TournamentStore and GameCanvas,
 * Keyframe's interpolation and AnimatedSprite's frame stepping. host() starts the game host once
 * before any test, so the stores and assets these checks read are in place. The tournament and
 * difficulty checks share TournamentStore's static state and end by deleting or resetting what
 * they wrote. The sprite checks drive update() against real time by pausing between calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the stores, the luge curve and the sprite animations. */
public class RulesTest {
    /**
     * Runs once for the class, before the first test, rather than before each test.
     */
    @BeforeClass
    public static void host() throws Exception {
        GameHost.start();
    }

    @Test
    public void tournamentStoreKeepsLevelAndMaskOfEventsToPlay() {
        // A fresh save records the level and marks all four events as still to play, so the mask
        // reads [1, 2, 3, 4] and nothing counts as saved yet.
        TournamentStore.saveProgress((byte) 3);
        assertEquals(3, TournamentStore.loadSavedLevel());
        assertEquals("[1, 2, 3, 4]", Arrays.toString(TournamentStore.loadUnlockedLevels()));
        assertFalse(TournamentStore.isSaved());
        // Playing an event toggles its bit off; a tournament with an event played is saved.
        TournamentStore.unlockLevel((byte) 2);
        assertEquals("[1, 3, 4]", Arrays.toString(TournamentStore.loadUnlockedLevels()));
        assertTrue(TournamentStore.isSaved());
        // trialMode reads true once an event has been played.
        assertTrue(TournamentStore.trialMode);
        // A new save starts over with every event.
        TournamentStore.saveProgress((byte) 2);
        assertEquals(2, TournamentStore.loadSavedLevel());
        assertEquals(4, TournamentStore.loadUnlockedLevels().length);
        TournamentStore.unlockLevel((byte) 4);
        // After event 4 has been played, resetTrial leaves all four events in the mask and clears
        // trialMode.
        TournamentStore.resetTrial();
        assertEquals(4, TournamentStore.loadUnlockedLevels().length);
        assertFalse(TournamentStore.trialMode);
        // With the store deleted, the saved level reads 0 and no tournament counts as saved.
        TournamentStore.deleteStore();
        assertEquals(0, TournamentStore.loadSavedLevel());
        assertFalse(TournamentStore.isSaved());
    }

    @Test
    public void difficultyStoreStartsAtOneAndKeepsTheUnlockedLevel() {
        TournamentStore.initDifficultyStore();
        assertEquals(1, TournamentStore.getDifficulty());
        // A second initDifficultyStore after setDifficulty(3) still reads 3, so init does not
        // overwrite a stored level.
        TournamentStore.setDifficulty((byte) 3);
        TournamentStore.initDifficultyStore();
        assertEquals(3, TournamentStore.getDifficulty());
        TournamentStore.resetDifficulty();
        assertEquals(1, TournamentStore.getDifficulty());
    }

    @Test
    public void languageStoreKeepsTheLastKnownName() throws Exception {
        // Writes the name as record 1 of the language store directly, the way loadLanguage reads
        // it back.
        RecordStore store = RecordStore.openRecordStore("WWG_language", true);
        store.addRecord("arabe".getBytes(), 0, 5);
        store.closeRecordStore();
        // Starting from 0 means the 4 asserted next can only have come from the stored name.
        Layout.language = 0;
        GameCanvas.loadLanguage();
        assertEquals(4, Layout.language);
        store = RecordStore.openRecordStore("WWG_language", true);
        // An unrecognised name in record 1 leaves the language at its last value, 4.
        store.setRecord(1, "klingon".getBytes(), 0, 7);
        store.closeRecordStore();
        GameCanvas.loadLanguage();
        assertEquals(4, Layout.language);
    }

    @Test
    public void lugeCurvePassesThroughItsKeys() {
        // interpolate takes four keys and a position from 0 to 100 and returns a point between the
        // second and third keys; the outer two only shape the curve.
        Keyframe k0 = new Keyframe(0, 0);
        Keyframe k1 = new Keyframe(50, 350000);
        Keyframe k2 = new Keyframe(-50, 450000);
        Keyframe k3 = new Keyframe(0, 800000);
        Keyframe start = Keyframe.interpolate(k0, k1, k2, k3, 0);
        assertEquals(50, start.offsetX);
        assertEquals(350000, start.time);
        Keyframe end = Keyframe.interpolate(k0, k1, k2, k3, 100);
        assertEquals(-50, end.offsetX);
        assertEquals(450000, end.time);
        // With symmetric neighbours the halfway point is exact: offsetX (50 + -50) / 2 = 0 and
        // time (350000 + 450000) / 2 = 400000.
        Keyframe middle = Keyframe.interpolate(k0, k1, k2, k3, 50);
        assertEquals(0, middle.offsetX);
        assertEquals(400000, middle.time);
        // Between two equal keys with rising neighbours the curve still bends.
        assertTrue(Keyframe.interpolate(new Keyframe(-100, 0), k1, new Keyframe(50, 1), new Keyframe(100, 2), 50).offsetX != 50
            || Keyframe.interpolate(new Keyframe(100, 0), k1, new Keyframe(50, 1), new Keyframe(100, 2), 50).offsetX > 50);
    }

    @Test
    public void spriteAnimationsEndLoopAndRestore() throws Exception {
        AnimatedSprite sprite = new AnimatedSprite(0, new String[]{"/mogul/cuerpoSpriteSheet_index.png",
            "/mogul/head1.png", "/mogul/rampa.png"}, "/mogul/mogul.anu", 120, 180, 1);
        // load reads the animation file; it must run before setAnimation so the frame counts
        // exist.
        sprite.load();
        sprite.setAnimation(6);
        assertEquals(7, sprite.getFrameCount());
        // Asking for frame 9 of a 7-frame animation settles on 6, the last index.
        sprite.setFrame(9);
        assertEquals(6, sprite.getFrame());
        // A non-looping animation stops on its last frame.
        sprite.setAnimation(1);
        // Each round pauses 60 ms before update so time passes for a frame step; 40 rounds cap the
        // wait near 2.4 s, so an animation that never ends fails the assert below instead of
        // hanging.
        for (int i = 0; i < 40 && !sprite.isAnimationFinished(); i++) {
            GameHost.pause(60);
            sprite.update();
        }
        assertTrue(sprite.isAnimationFinished());
        assertEquals(sprite.getFrameCount() - 1, sprite.getFrame());
        assertEquals(AnimatedSprite.STOPPED, sprite.getPlayState());
        // A looping one wraps and never finishes.
        sprite.setAnimation(2);
        boolean wrapped = false;
        // A wrap shows as the frame index dropping below the one read before the update.
        for (int i = 0; i < 40 && !wrapped; i++) {
            int before = sprite.getFrame();
            GameHost.pause(60);
            sprite.update();
            wrapped = sprite.getFrame() < before;
        }
        assertTrue(wrapped);
        assertFalse(sprite.isAnimationFinished());
        // restoreAnimation returns to animation 1, the one set before 2, and rewinds it to frame
        // 0.
        sprite.restoreAnimation();
        assertEquals(1, sprite.getAnimation());
        assertEquals(0, sprite.getFrame());
        // The frames the events set or wait for exist.
        int[][] needed = {{3, 6}, {8, 14}, {3, 7}, {2, 5}};
        String[] anu = {"/skating/patinaje.anu", "/ski_jumping/trampolin.anu", "/luge/luge.anu", "/luge/luge.anu"};
        for (int i = 0; i < anu.length; i++) {
            // No images are given, since only the frame counts are read.
            AnimatedSprite other = new AnimatedSprite(0, new String[0], anu[i], 0, 0, 1);
            other.load();
            other.setAnimation(needed[i][0]);
            // The file path is the failure message, naming which animation file falls short.
            assertTrue(anu[i], other.getFrameCount() >= needed[i][1]);
        }
    }
}
