import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host, in this JVM, with the record store in
 * memory, and drives it as a player would: key presses and releases, taps and drags.
 */
public class GameHost {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            Thread host = new Thread() {
                public void run() {
                    try {
                        Headless.main(new String[]{"--resizableDevice", "240", "400", "--rms", "memory",
                            "--appclassloader", "system", "MidletPBSP"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            host.setDaemon(true);
            host.start();
        }
        waitForScreen(22);
    }

    public static void waitForScreen(final int screen) throws InterruptedException {
        if (!waitFor(new State() {
            public boolean holds() {
                return GameCanvas.currentScreen == screen;
            }
        })) {
            throw new AssertionError("screen " + GameCanvas.currentScreen + " instead of " + screen);
        }
        pause(150);
    }

    /** What the game decides over its frames, such as the music player it makes each menu frame. */
    public interface State {
        boolean holds();
    }

    public static final State NO_PLAYER = new State() {
        public boolean holds() {
            return SoundPlayer.player == null;
        }
    };

    /** Reads the state until it holds, for ten seconds at most; true if it held at a read. */
    public static boolean waitFor(State state) throws InterruptedException {
        boolean held = state.holds();
        for (int i = 0; i < 400 && !held; i++) {
            pause(25);
            held = state.holds();
        }
        return held;
    }

    /** Waits until a carousel's slides end on the given index. */
    public static void waitForIndex(final int index) throws InterruptedException {
        if (!waitFor(new State() {
            public boolean holds() {
                return GameCanvas.menuIndex == index;
            }
        })) {
            throw new AssertionError("index " + GameCanvas.menuIndex + " instead of " + index);
        }
    }

    /** True once the music is on the given track, within ten seconds. */
    public static boolean waitForTrack(final int track) throws InterruptedException {
        return waitFor(new State() {
            public boolean holds() {
                return SoundPlayer.currentTrack == track;
            }
        });
    }

    public static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /** A press held until the game has taken it (or one second), then released. */
    public static void key(int code) throws InterruptedException {
        MidletPBSP.ms_vMain.keyPressed(code);
        for (int i = 0; i < 100 && flag(code); i++) {
            pause(10);
        }
        MidletPBSP.ms_vMain.keyReleased(code);
        pause(100);
    }

    private static boolean flag(int code) {
        switch (code) {
            case UP: return GameCanvas.upKey;
            case DOWN: return GameCanvas.downKey;
            case LEFT: return GameCanvas.leftKey;
            case RIGHT: return GameCanvas.rightKey;
            case FIRE: return GameCanvas.okKey;
            case SOFT_LEFT: return GameCanvas.leftSoftKey;
            default: return GameCanvas.rightSoftKey;
        }
    }

    public static void keys(int[] codes) throws InterruptedException {
        for (int i = 0; i < codes.length; i++) {
            key(codes[i]);
        }
    }

    /**
     * Waits until a frame has taken the pointer event (or one second): the next event would
     * overwrite it, as a slow frame's player would see.
     */
    private static void taken() throws InterruptedException {
        for (int i = 0; i < 100 && GameCanvas.pointerState != 0; i++) {
            pause(10);
        }
    }

    public static void tap(int x, int y) throws InterruptedException {
        MidletPBSP.ms_vMain.pointerPressed(x, y);
        taken();
        pause(120);
        MidletPBSP.ms_vMain.pointerReleased(x, y);
        taken();
        pause(120);
    }

    public static void drag(int x0, int y0, int x1, int y1) throws InterruptedException {
        MidletPBSP.ms_vMain.pointerPressed(x0, y0);
        taken();
        pause(80);
        MidletPBSP.ms_vMain.pointerDragged((x0 + x1) / 2, (y0 + y1) / 2);
        taken();
        pause(80);
        MidletPBSP.ms_vMain.pointerDragged(x1, y1);
        taken();
        pause(80);
        MidletPBSP.ms_vMain.pointerReleased(x1, y1);
        taken();
        pause(120);
    }

    /** The first start: answers the sound prompt, takes the first avatar and code, confirms. */
    public static void toMainMenu(boolean music) throws Exception {
        start();
        key(music ? DOWN : UP);
        key(FIRE);
        waitForScreen(42);
        key(FIRE);
        waitForScreen(43);
        key(FIRE);
        waitForScreen(44);
        key(UP);
        key(FIRE);
        waitForScreen(25);
    }

    /** Main menu -> career -> the event of the slot (1..4) -> difficulty -> its help screen. */
    public static void toHelp(int slot, int difficulty) throws Exception {
        key(LEFT);
        key(FIRE);
        waitForScreen(26);
        for (int i = 1; i < slot; i++) {
            key(LEFT);
            while (!GameCanvas.updatesEnabled) {
                pause(20);
            }
        }
        key(FIRE);
        waitForScreen(28);
        for (int i = 0; i < difficulty; i++) {
            key(DOWN);
        }
        key(FIRE);
        waitForScreen(29);
    }

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
}
