import java.lang.reflect.Field;

/**
 * Plays an event as a good player would, reading where the game stands (the ring, the meter, the
 * curve, the gauge) and answering with key presses, until its results are dismissed.
 */
public class EventPlayer {
    public static Object field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    public static int number(Class c, String name) throws Exception {
        return ((Number) field(c, name)).intValue();
    }

    public static boolean flag(Class c, String name) throws Exception {
        return ((Boolean) field(c, name)).booleanValue();
    }

    static void hold(int code, boolean down) {
        if (down) {
            MidletPBSP.ms_vMain.keyPressed(code);
        } else {
            MidletPBSP.ms_vMain.keyReleased(code);
        }
    }

    static void press(int code) throws InterruptedException {
        hold(code, true);
        GameHost.pause(50);
        hold(code, false);
    }

    /** Plays one frame's worth of the event on the current screen; true once its results show. */
    public static boolean step() throws Exception {
        if (resultsShowing()) {
            for (int code = -4; code <= -1; code++) {
                hold(code, false);
            }
            return true;
        }
        switch (GameCanvas.currentScreen) {
            case 1:
                GameHost.pause(100);
                return false;
            case 4:
                int side = number(GameScene.class, "lastSide") == 1 ? GameHost.RIGHT : GameHost.LEFT;
                int angle = number(GameScene.class, "arcAngle");
                if (!flag(GameScene.class, "arcActive") || angle > 270 && angle < 340) {
                    press(side);
                }
                GameHost.pause(15);
                return false;
            case 2:
                int state = number(MiniGameScreen.class, "gameState");
                int meter = number(MiniGameScreen.class, "meterPosition");
                int zone = number(MiniGameScreen.class, "zoneMargin");
                if (state == 2 && meter <= zone - 200 && number(MiniGameScreen.class, "leftFlashTimer") <= 0) {
                    press(GameHost.LEFT);
                } else if (state == 2 && meter >= 10000 - zone + 200 && number(MiniGameScreen.class, "rightFlashTimer") <= 0) {
                    press(GameHost.RIGHT);
                } else if (state == 3) {
                    byte[] sequence = (byte[]) field(MiniGameScreen.class, "sequence");
                    int next = number(MiniGameScreen.class, "inputIndex");
                    int[] arrows = {GameHost.UP, GameHost.RIGHT, GameHost.DOWN, GameHost.LEFT};
                    if (next < sequence.length) {
                        press(arrows[sequence[next]]);
                    }
                }
                GameHost.pause(15);
                return false;
            case 3:
                steerLuge(0);
                GameHost.pause(15);
                return false;
            case 5:
                int phase = number(MeterScene.class, "phase");
                if (phase == 2 && number(MeterScene.class, "gauge") < 8000) {
                    press(GameHost.FIRE);
                }
                if (phase == 4) {
                    int needle = number(MeterScene.class, "needle");
                    hold(GameHost.UP, needle < 4500);
                    hold(GameHost.DOWN, needle > 5500);
                }
                GameHost.pause(30);
                return false;
            default:
                return false;
        }
    }

    /** Holds the luge's steering keys so its tilt keeps within 3 of the curve plus the offset. */
    static void steerLuge(int offset) throws Exception {
        int tilt = number(GameScreen.class, "tilt");
        int aim = number(GameScreen.class, "displayPos") + offset;
        hold(GameHost.RIGHT, tilt < aim - 3);
        hold(GameHost.LEFT, tilt > aim + 3);
    }

    /**
     * From the help screen: OK enters the event, which is played until its results show; returns
     * the tracks the music moved through, in order.
     */
    public static String playFromHelp(int screen) throws Exception {
        java.util.Vector tracks = new java.util.Vector();
        GameHost.key(GameHost.FIRE);
        GameHost.waitForScreen(screen);
        lateCountdownFrame(screen, tracks);
        long end = System.currentTimeMillis() + 120000;
        while (!step() && System.currentTimeMillis() < end) {
            noteTrack(tracks);
        }
        GameHost.pause(500);
        if (!tracks.contains(new Integer(SoundPlayer.currentTrack))) {
            tracks.addElement(new Integer(SoundPlayer.currentTrack));
        }
        return tracks.toString();
    }

    private static void noteTrack(java.util.Vector tracks) {
        Integer track = new Integer(SoundPlayer.currentTrack);
        if (SoundPlayer.currentTrack != 0 && !tracks.contains(track)) {
            tracks.addElement(track);
        }
    }

    /** Each event clears lightsDropping as its countdown begins; these are the flags set at the start. */
    private static final Class[] EVENTS = {IntroScreen.class, MiniGameScreen.class, GameScreen.class, GameScene.class, MeterScene.class};
    private static final String[] STARTED = {"started", "introDone", "running", "introDone", "launched"};

    static GameHost.State flagIs(final Class c, final String name, final boolean value) {
        return new GameHost.State() {
            public boolean holds() {
                try {
                    return flag(c, name) == value;
                } catch (Exception e) {
                    throw new RuntimeException(e.toString());
                }
            }
        };
    }

    /**
     * Once the lights count down, holds the host's event thread for 3.7 s, as a slow device
     * would: the next frame comes after the 3.5 s the green light lasts, and the event starts on it.
     */
    private static void lateCountdownFrame(int screen, java.util.Vector tracks) throws Exception {
        Class event = EVENTS[screen - 1];
        // lightsDropping may still be false from the last run; the event sets it again first.
        GameHost.waitFor(flagIs(event, "lightsDropping", true));
        if (!GameHost.waitFor(flagIs(event, "lightsDropping", false))) {
            throw new AssertionError("no countdown on screen " + screen);
        }
        noteTrack(tracks);
        MidletPBSP.ms_vDisplay.callSerially(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3700);
                } catch (InterruptedException e) {
                }
            }
        });
        if (!GameHost.waitFor(flagIs(event, STARTED[screen - 1], true))) {
            throw new AssertionError("no start after a late frame on screen " + screen);
        }
    }

    /** Plays on the current event screen until its results show (at most two minutes). */
    public static void playToResults() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (!step()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no results on screen " + GameCanvas.currentScreen);
            }
        }
    }

    public static boolean resultsShowing() throws Exception {
        switch (GameCanvas.currentScreen) {
            case 1: return flag(IntroScreen.class, "showingEnd");
            case 2: return flag(MiniGameScreen.class, "roundOver");
            case 3: return flag(GameScreen.class, "finished");
            case 4: return flag(GameScene.class, "gameOver");
            case 5: return flag(MeterScene.class, "resultShown");
            default: return false;
        }
    }

    /**
     * Confirms the banner and then the panels once they have slid in, until the event leaves its
     * screen or starts its run again: with the left soft key, or OK in the slalom, which takes no
     * other key (speed skating clears OK on every frame while a touch screen is in use).
     */
    public static void dismissResults() throws Exception {
        for (int i = 0; i < 60 && resultsShowing(); i++) {
            GameHost.key(GameCanvas.currentScreen == 1 ? GameHost.FIRE : GameHost.SOFT_LEFT);
            GameHost.pause(250);
        }
    }
}
