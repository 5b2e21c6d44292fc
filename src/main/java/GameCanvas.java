/*
 * Runs a full-screen MIDP game as a state machine keyed by the byte code in currentScreen. The run
 * loop advances sprite animation, repaints synchronously, paces frames, steps cyclic phase
 * counters and applies key and touch input to the active screen, while paint draws that screen.
 * Key and pointer callbacks only set static flags and coordinates, which the loop's per-screen
 * handlers read and clear, so input takes effect on the loop thread once per frame. Screen changes
 * usually call ImageAssets.freeImages, and paint reloads images for most screens when
 * ImageAssets.loaded is false. The chosen language persists in a record store.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All fields are static, so every instance shares one screen, input, timing and layout state. The
 * canvas is also the Runnable for the game thread, and its run method never returns.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static boolean started = false;
    /**
     * True only when the device reports both pointer press and pointer motion events. It gates all
     * touch dispatch in run and makes screen 28 drop its selection after each OK press.
     */
    public static boolean pointerEnabled;
    public static boolean keepRunning = false;
    /**
     * Number of frame periods the schedule advances per loop, capped at 5. A value of 0 becomes 1
     * after the loop waits out the rest of the period.
     */
    private static int frameSkip;
    /**
     * Stamped at the end of every loop iteration. Its distance from nextFrameTime says how far
     * behind the schedule the loop is.
     */
    private static long lastFrameTime;
    /**
     * Scheduled start of the next frame, advanced by frameSkip whole periods each loop.
     */
    private static long nextFrameTime;
    /**
     * Target frame period in milliseconds; 50 ms is 20 frames per second.
     */
    private static int frameDelay = 50;
    /**
     * Start of the current frame-count window. Together with fps and frameCounter it decides
     * whether the loop sleeps an extra 30 ms.
     */
    private static long fpsWindowStart;
    private static int fps;
    private static int frameCounter;
    /**
     * Cyclic counters advanced by step every loop. Each phaseN counts 0 to N-1 and then wraps,
     * giving animation clocks of different periods; only the public ones are visible outside this
     * class.
     */
    private static int phase20;
    public static int phase15;
    private static int phase12;
    public static int phase10;
    public static int phase5;
    private static int phase4;
    public static int phase3;
    private static int phase2;
    /**
     * Picks where the back key on sound menu 35 leads: pause menu 40 when true, options 31 when
     * false. Quitting to the main menu from screen 41 clears it.
     */
    public static boolean returnToGame = false;
    private static String localeName;
    /**
     * Starts on logo screen 21, which paint turns into sound prompt 22 after a delay.
     */
    public static byte currentScreen = 21;
    /**
     * Chosen level 1 to 4, taken from the difficulty menu or from loadSavedLevel, and 0 until a
     * choice is made. Screen 45 compares it with the stored level to unlock the next one.
     */
    public static byte difficulty = 0;
    /**
     * 1-based event number (the selected career row plus 1), passed to the TournamentStore start,
     * resume and unlock calls.
     */
    public static byte eventIndex = 0;
    /**
     * The main menu sets it to 26 for career or 27 for tournament. Screen 28 uses it to choose
     * both its next screen and its back target, and any other value makes those choices do
     * nothing.
     */
    public static byte pendingScreen = 0;
    /**
     * Counts paint calls on a timed screen. switchScreenDelayed switches once it exceeds the delay
     * in whole seconds, then resets it.
     */
    private static int delayCounter;
    /**
     * Increment for every phase counter except phase2.
     */
    private static byte step = 1;
    /**
     * Direction and action flags. keyPressed sets them, keyReleased clears them, and each screen
     * handler clears a flag once it acts on it, so one press moves a selection at most once.
     */
    public static boolean rightKey;
    public static boolean leftKey;
    public static boolean upKey;
    public static boolean downKey;
    public static boolean okKey;
    public static boolean rightSoftKey;
    public static boolean leftSoftKey;
    /**
     * Selected row or item on the active menu. -1 means none, which touch mode leaves behind on
     * screen 28 after OK.
     */
    public static byte menuIndex;
    /**
     * Half of the 240 by 400 area the logo screen fills, so the logo anchored at (centerX,
     * centerY) sits in its middle. The values from centerX to textSize are public layout numbers;
     * only centerX and centerY are used in this class.
     */
    public static int centerX = 120;
    public static int lineHeight = 24;
    public static int padding = 15;
    public static int itemWidth = 80;
    public static int itemHeight = 60;
    public static int margin = 40;
    public static int centerY = 200;
    public static int buttonY = 133;
    public static int buttonSpacing = 100;
    public static int gridSize = 80;
    public static int layoutHeight = 66;
    public static int layoutOffset = 57;
    public static int layoutGap = 40;
    public static int rowSpacing = 28;
    public static int iconSize = 20;
    public static int tickLength = 9;
    public static int textSize = 12;
    /**
     * Counts loop iterations; nothing in this class reads it.
     */
    private static int frameTotal;
    /**
     * When false, run skips all key and touch handling, while animation, repainting and frame
     * pacing continue.
     */
    public static boolean updatesEnabled = true;
    /**
     * Set when pause menu 40 is painted and cleared when main menu 25 is painted. Sound menu 35
     * checks it before refreshing music.
     */
    private static boolean fromPauseMenu = true;
    /**
     * Touch event code: 0 none pending, 1 released, 2 pressed, 3 dragged. run resets it to 0 after
     * each touch dispatch, so an event reaches the active screen once.
     */
    public static byte pointerState = 0;
    /**
     * True from a press or drag until the release.
     */
    public static boolean pointerActive = false;
    /**
     * Latest touch position, updated on press and on every drag.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Position where the current touch started; drags leave it unchanged.
     */
    public static int pressX;
    public static int pressY;
    /**
     * Start of the current one-second window used to count elapsedSeconds.
     */
    private static long secondStart;
    private static boolean secondStarted;
    /**
     * Incremented each time more than 1000 ms have passed since secondStart. The window restarts
     * only on the following loop, so the count runs slightly behind wall time.
     */
    public static int elapsedSeconds;
    /**
     * Open only between openLanguageStore and closeLanguageStore; each save or load opens it and
     * then closes it.
     */
    private static RecordStore languageStore = null;
    /**
     * Last language name read from or written to the store.
     */
    private static String languageName;

    /**
     * Enables full-screen drawing, detects touch support and picks Layout.language from the device
     * locale. loadLanguage can later replace that choice with the saved one.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        // A device that has presses but no motion events is treated as keyboard-only.
        pointerEnabled = hasPointerEvents() && hasPointerMotionEvents();
        // Only "en" and "es" match on the two-letter prefix. "pt-BR", "bn" and "ar" must match the
        // whole locale string, so "pt-PT" or "ar-EG" fall through. An unmatched or missing locale
        // leaves Layout.language untouched.
        if ((localeName = System.getProperty("microedition.locale")) != null && localeName.length() >= 2) {
            if ("en".equals(localeName.substring(0, 2))) {
                Layout.language = 0;
                return;
            }
            if ("es".equals(localeName.substring(0, 2))) {
                Layout.language = 1;
                return;
            }
            if ("pt-BR".equals(localeName)) {
                Layout.language = 2;
                return;
            }
            if ("bn".equals(localeName)) {
                Layout.language = 3;
                return;
            }
            if ("ar".equals(localeName)) {
                Layout.language = 4;
            }
            return;
        }
    }

    /**
     * Each iteration updates sprites with the current time, paints, waits or skips to keep a 50 ms
     * frame period, and steps the phase counters. It then handles the input for currentScreen,
     * dispatches touch, and finally stamps lastFrameTime and counts seconds.
     */
    public final void run() {
        // Text rendering and the difficulty store are set up once, before the first frame.
        TextRenderer.init();
        TournamentStore.initDifficultyStore();
        while (true) {
            AnimatedSprite.update(System.currentTimeMillis());
            // serviceRepaints blocks until the pending paint has finished, so each frame is drawn
            // for the screen as it stood before this iteration's input changes it.
            repaint();
            serviceRepaints();
            // Counts how many whole periods the last frame ended past the schedule. For example,
            // lastFrameTime 1230 and nextFrameTime 1050 give 180 / 50 = 3, so the schedule jumps
            // 150 ms; a 400 ms lag gives 8, which is capped to 5.
            if ((frameSkip = (int) ((lastFrameTime - nextFrameTime) / frameDelay)) > 5) {
                frameSkip = 5;
            }
            // When on schedule, the loop yields the CPU until a full 50 ms have passed since
            // nextFrameTime, then advances by one period.
            if (frameSkip == 0) {
                frameSkip = 1;
                while (System.currentTimeMillis() - nextFrameTime < frameDelay) {
                    Thread.yield();
                }
            }
            nextFrameTime += frameSkip * frameDelay;
            frameCounter++;
            // Once more than 1 ms has passed since the window began, fps takes the frames counted
            // in that window and counting restarts.
            if (System.currentTimeMillis() - fpsWindowStart > 1L) {
                fpsWindowStart = System.currentTimeMillis();
                fps = frameCounter;
                frameCounter = 0;
            }
            // Any fps of 1 or more makes fps * 100 exceed 20, so the loop then adds a 30 ms sleep.
            // An interruption of the sleep is ignored.
            if (fps * 100 > 20) {
                try {
                    Thread.sleep(30L);
                } catch (Exception ex) {
                }
            }
            // The >= test makes phase20 run 0 to 19 when step is 1; a step that jumps past N also
            // wraps to 0.
            if ((phase20 += step) >= 20) {
                phase20 = 0;
            }
            if ((phase15 += step) >= 15) {
                phase15 = 0;
            }
            if ((phase12 += step) >= 12) {
                phase12 = 0;
            }
            if ((phase10 += step) >= 10) {
                phase10 = 0;
            }
            if ((phase5 += step) >= 5) {
                phase5 = 0;
            }
            if ((phase4 += step) >= 4) {
                phase4 = 0;
            }
            if ((phase3 += step) >= 3) {
                phase3 = 0;
            }
            // phase2 ignores step and simply alternates between 0 and 1 every loop.
            if (++phase2 > 1) {
                phase2 = 0;
            }
            // Only one screen branch runs per frame, chosen by currentScreen. A handler that
            // changes currentScreen takes effect from the next paint.
            if (updatesEnabled) {
                // Main menu: five items in a row, 0 to 4, moved by left and right. Left is tested
                // first, so when both flags are set and a move left is possible, only left
                // applies.
                if (currentScreen == 25) {
                    if (leftKey && menuIndex > 0) {
                        leftKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    } else if (rightKey && menuIndex < 4) {
                        rightKey = false;
                        if (menuIndex < 4) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        // Item 0 raises rightSoftKey, so the block below sends the menu to exit
                        // prompt 30 in this same frame.
                        if (menuIndex == 0) {
                            rightSoftKey = true;
                        } else if (menuIndex == 1) {
                            // Career clears slideOffset before entering. pendingScreen tells
                            // screen 28 where to go back to and where to continue.
                            GameScreens.slideOffset = 0;
                            pendingScreen = 26;
                            currentScreen = 26;
                        } else if (menuIndex == 2) {
                            // Tournament goes to saved-tournament menu 38 when
                            // TournamentStore.trialMode is set and to difficulty menu 28
                            // otherwise, whatever isSaved returns.
                            pendingScreen = 27;
                            if (TournamentStore.isSaved()) {
                                if (TournamentStore.trialMode) {
                                    currentScreen = 38;
                                } else {
                                    currentScreen = 28;
                                }
                            } else if (TournamentStore.trialMode) {
                                currentScreen = 38;
                            } else {
                                currentScreen = 28;
                            }
                        } else if (menuIndex == 3) {
                            currentScreen = 33;
                        } else if (menuIndex == 4) {
                            currentScreen = 31;
                        }
                        // Images are freed whenever an item is chosen; this is skipped only when
                        // no item is selected (-1).
                        if (menuIndex != -1) {
                            ImageAssets.freeImages();
                        }
                    }
                    // Reached either from the back key or from item 0 above; it opens exit prompt
                    // 30.
                    if (rightSoftKey) {
                        currentScreen = 30;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 22) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 0;
                    } else if (downKey) {
                        downKey = false;
                        menuIndex = 1;
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        if (menuIndex == 1) {
                            SoundPlayer.musicOn = true;
                            SoundPlayer.volumeLevel = 1;
                        } else if (menuIndex == 0) {
                            SoundPlayer.musicOn = false;
                            SoundPlayer.volumeLevel = 0;
                        }
                        // After the choice, saved options lead to main menu 25, while no saved
                        // options lead to carousel screen 42.
                        if (menuIndex == 0 || menuIndex == 1) {
                            Options.loadOptions();
                            if (Options.hasSavedOptions()) {
                                currentScreen = 25;
                            } else {
                                currentScreen = 42;
                            }
                            ImageAssets.freeImages();
                        }
                    }
                    // The back key is consumed and ignored, so its flag does not carry over into
                    // the next screen.
                    if (rightSoftKey) {
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 30) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 0;
                    } else if (downKey) {
                        downKey = false;
                        menuIndex = 1;
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        if (menuIndex == 1) {
                            MidletPBSP.quitApp();
                        } else if (menuIndex == 0) {
                            currentScreen = 25;
                            ImageAssets.freeImages();
                        }
                    }
                    if (rightSoftKey) {
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 26) {
                    if (okKey || leftSoftKey) {
                        // The selected row becomes a 1-based event number for later TournamentStore
                        // calls.
                        eventIndex = (byte) (menuIndex + 1);
                        currentScreen = 28;
                        ImageAssets.freeImages();
                        okKey = false;
                        leftSoftKey = false;
                    }
                    if (rightSoftKey) {
                        currentScreen = 25;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 27) {
                    // The spin-wheel screen handles its own input in GameScreens.confirmPress, the
                    // same call screen 45 uses for touch.
                    GameScreens.confirmPress();
                } else if (currentScreen == 35) {
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    } else if (downKey) {
                        downKey = false;
                    }
                    if (rightSoftKey) {
                        if (returnToGame) {
                            currentScreen = 40;
                        } else {
                            currentScreen = 31;
                        }
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 0) {
                            // The assignment toggles musicOn before the test, so the body runs
                            // when music has just been switched off.
                            if (!(SoundPlayer.musicOn = !SoundPlayer.musicOn)) {
                                SoundPlayer.stopMusic();
                                SoundPlayer.startMusic();
                            }
                        } else if (menuIndex == 1) {
                            // OK cycles the volume 0, 1, 2, 3 and back to 0 (3 + 1 = 4, and 4 % 4
                            // = 0). Left and right step within 0 to 3 without wrapping, and
                            // applyVolume runs after every change.
                            SoundPlayer.volumeLevel = (SoundPlayer.volumeLevel + 1) % 4;
                            SoundPlayer.applyVolume();
                        }
                        okKey = false;
                        leftSoftKey = false;
                    }
                    if (rightKey) {
                        if (menuIndex == 1 && SoundPlayer.volumeLevel < 3) {
                            SoundPlayer.volumeLevel++;
                            SoundPlayer.applyVolume();
                        }
                        rightKey = false;
                    }
                    if (leftKey) {
                        if (menuIndex == 1 && SoundPlayer.volumeLevel > 0) {
                            SoundPlayer.volumeLevel--;
                            SoundPlayer.applyVolume();
                        }
                        leftKey = false;
                    }
                } else if (currentScreen == 1) {
                    IntroScreen.updateAngle();
                } else if (currentScreen == 4) {
                    if (updatesEnabled) {
                        GameScene.handleInput();
                    }
                } else if (currentScreen == 2) {
                    MiniGameScreen.handleInput();
                } else if (currentScreen == 3) {
                    GameScreen.handleKeys();
                } else if (currentScreen == 5) {
                    MeterScene.processInput();
                } else if (currentScreen == 28) {
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    } else if (downKey) {
                        downKey = false;
                        if (menuIndex < 3) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        // A row is accepted only if its level does not exceed
                        // TournamentStore.getDifficulty(). With a stored 2, rows 0 and 1 work and
                        // rows 2 and 3 do nothing.
                        if (menuIndex != -1 && menuIndex + 1 <= TournamentStore.getDifficulty()) {
                            switch (menuIndex) {
                                case 0:
                                    difficulty = 1;
                                    break;
                                case 1:
                                    difficulty = 2;
                                    break;
                                case 2:
                                    difficulty = 3;
                                    break;
                                case 3:
                                    difficulty = 4;
                                    break;
                            }
                            // Career continues to event help 29. Tournament saves the level and
                            // opens spin wheel 27.
                            if (pendingScreen == 26) {
                                currentScreen = 29;
                                ImageAssets.freeImages();
                            } else if (pendingScreen == 27) {
                                TournamentStore.saveProgress(difficulty);
                                currentScreen = 27;
                                ImageAssets.freeImages();
                            }
                        }
                        // In touch mode the selection is dropped after every OK, whether or not
                        // the row was accepted.
                        if (pointerEnabled) {
                            menuIndex = -1;
                        }
                    }
                    // Back follows pendingScreen, returning to either the career list or the main
                    // menu.
                    if (rightSoftKey) {
                        if (pendingScreen == 26) {
                            currentScreen = 26;
                            ImageAssets.freeImages();
                        } else if (pendingScreen == 27) {
                            currentScreen = 25;
                            ImageAssets.freeImages();
                        }
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 29) {
                    if (okKey || leftSoftKey) {
                        TournamentStore.startEvent(eventIndex);
                        okKey = false;
                        leftSoftKey = false;
                    }
                } else if (currentScreen == 31) {
                    if (rightSoftKey) {
                        currentScreen = 25;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    } else if (downKey && menuIndex < 2) {
                        downKey = false;
                        if (menuIndex < 2) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 0) {
                            currentScreen = 35;
                            ImageAssets.freeImages();
                        }
                        if (menuIndex == 1) {
                            currentScreen = 23;
                            ImageAssets.freeImages();
                        } else if (menuIndex == 2) {
                            currentScreen = 32;
                            ImageAssets.freeImages();
                        }
                        leftSoftKey = false;
                        okKey = false;
                    }
                } else if (currentScreen == 23) {
                    if (rightKey) {
                        rightKey = false;
                        if (++menuIndex == 3 && !TextRenderer.bengaliSupported) {
                            menuIndex++;
                        }
                        if (menuIndex == 4 && !TextRenderer.arabicSupported) {
                            menuIndex++;
                        }
                        if (menuIndex > 4) {
                            menuIndex = 0;
                        }
                    }
                    if (leftKey) {
                        leftKey = false;
                        if (--menuIndex < 0) {
                            menuIndex = 4;
                        }
                        if (menuIndex == 4 && !TextRenderer.arabicSupported) {
                            menuIndex--;
                        }
                        if (menuIndex == 3 && !TextRenderer.bengaliSupported) {
                            menuIndex = 2;
                        }
                    }
                    if (leftSoftKey || okKey) {
                        leftSoftKey = false;
                        okKey = false;
                        // The slot is used directly as Layout.language, so the slot order
                        // must match the constructor's locale table and the names in loadLanguage:
                        // 0 ingles, 1 espanol, 2 brasil, 3 bengali, 4 arabe.
                        Layout.language = menuIndex;
                        // The store is opened only for this write and closed right after it,
                        // before the return to options.
                        openLanguageStore();
                        if (menuIndex == 0) {
                            languageName = "ingles";
                        } else if (menuIndex == 1) {
                            languageName = "espanol";
                        } else if (menuIndex == 2) {
                            languageName = "brasil";
                        } else if (menuIndex == 3) {
                            languageName = "bengali";
                        } else if (menuIndex == 4) {
                            languageName = "arabe";
                        }
                        saveLanguage(languageName);
                        closeLanguageStore();
                        currentScreen = 31;
                        ImageAssets.freeImages();
                    }
                    if (rightSoftKey) {
                        rightSoftKey = false;
                        currentScreen = 31;
                        ImageAssets.freeImages();
                    }
                } else if (currentScreen == 32) {
                    if (rightSoftKey) {
                        currentScreen = 31;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 1) {
                            menuIndex--;
                        }
                    } else if (downKey) {
                        downKey = false;
                        if (menuIndex < 2) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 1) {
                            currentScreen = 31;
                            ImageAssets.loaded = false;
                        } else if (menuIndex == 2) {
                            TournamentStore.resetDifficulty();
                            TournamentStore.deleteStore();
                            TournamentStore.resetTrial();
                            Options.resetOptions();
                            currentScreen = 42;
                            ImageAssets.loaded = false;
                        }
                        leftSoftKey = false;
                        okKey = false;
                    }
                } else if (currentScreen == 33) {
                    if (rightSoftKey) {
                        currentScreen = 25;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 36) {
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    }
                    if (downKey) {
                        downKey = false;
                        if (menuIndex < 2) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 0) {
                            ImageAssets.freeAllSprites();
                            currentScreen = 29;
                        } else if (menuIndex == 1) {
                            ImageAssets.freeAllSprites();
                            currentScreen = 26;
                        } else if (menuIndex == 2) {
                            ImageAssets.freeAllSprites();
                            currentScreen = 25;
                            SoundPlayer.startMusic();
                        }
                        ImageAssets.freeImages();
                        okKey = false;
                        leftSoftKey = false;
                    }
                } else if (currentScreen == 37) {
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    }
                    if (downKey) {
                        downKey = false;
                        if (menuIndex <= 0) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 0) {
                            // Both choices unlock the level for eventIndex before leaving.
                            TournamentStore.unlockLevel(eventIndex);
                            currentScreen = 27;
                            ImageAssets.freeAllSprites();
                            ImageAssets.freeImages();
                        } else if (menuIndex == 1) {
                            TournamentStore.unlockLevel(eventIndex);
                            currentScreen = 25;
                            ImageAssets.freeAllSprites();
                            ImageAssets.freeImages();
                            SoundPlayer.startMusic();
                        }
                        okKey = false;
                        leftSoftKey = false;
                    }
                } else if (currentScreen == 45) {
                    if (okKey || leftSoftKey) {
                        TournamentStore.resetTrial();
                        try {
                            ImageAssets.loadMenuImages();
                        } catch (Exception ex) {
                        }
                        ImageAssets.freeImages();
                        ImageAssets.freeAllSprites();
                        // The next level is stored only when the finished level equals the stored
                        // level. Finishing 2 with a stored 2 stores 3, finishing 1 with a stored 3
                        // changes nothing, and level 4 never raises it.
                        if (difficulty < 4) {
                            if (difficulty == 1 && TournamentStore.getDifficulty() == 1) {
                                TournamentStore.setDifficulty((byte) 2);
                                System.out.println("A\u00f1ado dificulad NORMAL");
                            } else if (difficulty == 2 && TournamentStore.getDifficulty() == 2) {
                                TournamentStore.setDifficulty((byte) 3);
                                System.out.println("A\u00f1ado dificulad DIFICIL");
                            } else if (difficulty == 3 && TournamentStore.getDifficulty() == 3) {
                                TournamentStore.setDifficulty((byte) 4);
                                System.out.println("A\u00f1ado dificulad PESADILLA");
                            }
                        }
                        ImageAssets.loaded = false;
                        currentScreen = 25;
                        okKey = false;
                        leftSoftKey = false;
                    }
                } else if (currentScreen == 38) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 1;
                    }
                    if (downKey) {
                        downKey = false;
                        menuIndex = 2;
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 1) {
                            currentScreen = 27;
                            ImageAssets.freeImages();
                            // The level comes from the saved tournament, so the wheel continues at
                            // that difficulty.
                            difficulty = TournamentStore.loadSavedLevel();
                        } else if (menuIndex == 2) {
                            currentScreen = 39;
                            ImageAssets.freeImages();
                        }
                        okKey = false;
                        leftSoftKey = false;
                    }
                    if (rightSoftKey) {
                        currentScreen = 25;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                        SoundPlayer.startMusic();
                    }
                } else if (currentScreen == 39) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 1;
                    }
                    if (downKey) {
                        downKey = false;
                        menuIndex = 2;
                    }
                    if (okKey || leftSoftKey) {
                        if (menuIndex == 1) {
                            currentScreen = 38;
                            ImageAssets.freeImages();
                        } else if (menuIndex == 2) {
                            TournamentStore.deleteStore();
                            TournamentStore.resetDifficulty();
                            TournamentStore.resetTrial();
                            ImageAssets.freeImages();
                            currentScreen = 28;
                        }
                        okKey = false;
                        leftSoftKey = false;
                    }
                    if (rightSoftKey) {
                        currentScreen = 38;
                        ImageAssets.freeImages();
                        rightSoftKey = false;
                    }
                } else if (currentScreen == 40) {
                    if (upKey) {
                        upKey = false;
                        if (menuIndex > 0) {
                            menuIndex--;
                        }
                    }
                    if (downKey) {
                        downKey = false;
                        if (menuIndex < 2) {
                            menuIndex++;
                        }
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        switch (menuIndex) {
                            case 0:
                                SoundPlayer.currentTrack = 3;
                                // A failed song load is only logged, and the event is resumed
                                // anyway.
                                try {
                                    SoundPlayer.loadSong((byte) 3);
                                } catch (Exception ex) {
                                    System.out.println("ERROR cargando la canci\u00f3n de jugar otra vez");
                                }
                                // This case sets no screen of its own; resumeEvent receives the
                                // current event number.
                                TournamentStore.resumeEvent(eventIndex);
                                break;
                            case 1:
                                currentScreen = 35;
                                ImageAssets.freeImages();
                                break;
                            case 2:
                                currentScreen = 41;
                                ImageAssets.freeImages();
                                break;
                        }
                    }
                    // The right soft key also resumes the event.
                    if (rightSoftKey) {
                        rightSoftKey = false;
                        TournamentStore.resumeEvent(eventIndex);
                    }
                } else if (currentScreen == 41) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 0;
                    }
                    if (downKey) {
                        downKey = false;
                        menuIndex = 1;
                    }
                    if (okKey || leftSoftKey) {
                        okKey = false;
                        leftSoftKey = false;
                        switch (menuIndex) {
                            case 0:
                                currentScreen = 40;
                                ImageAssets.freeImages();
                                break;
                            case 1:
                                currentScreen = 25;
                                ImageAssets.freeImages();
                                ImageAssets.freeAllSprites();
                                returnToGame = false;
                                SoundPlayer.startMusic();
                                break;
                        }
                    }
                    if (rightSoftKey) {
                        rightSoftKey = false;
                        currentScreen = 40;
                        ImageAssets.freeImages();
                    }
                } else if (currentScreen == 42) {
                    GameScreens.handleCarouselKeys();
                } else if (currentScreen == 43) {
                    GameScreens.handleNumberPickerKeys();
                } else if (currentScreen == 44) {
                    if (upKey) {
                        upKey = false;
                        menuIndex = 3;
                    }
                    if (downKey) {
                        downKey = false;
                        menuIndex = 4;
                    }
                    if (leftSoftKey || okKey) {
                        leftSoftKey = false;
                        okKey = false;
                        if (menuIndex == 3) {
                            currentScreen = 25;
                            Options.closeOptions();
                        } else if (menuIndex == 4) {
                            currentScreen = 43;
                        }
                        ImageAssets.freeImages();
                    }
                    if (rightSoftKey) {
                        rightSoftKey = false;
                        currentScreen = 43;
                        ImageAssets.freeImages();
                    }
                }
                // Touch input is dispatched to the active screen after key handling
                if (pointerEnabled) {
                    // Most menus share handleRowTap, while gameplay screens and the swipe and drag
                    // menus have their own handlers.
                    if (currentScreen == 22) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 28) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 39) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 38) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 37) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 45) {
                        GameScreens.confirmPress();
                    } else if (currentScreen == 36) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 31) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 23) {
                        GameScreens.handleSwipeMenu();
                    } else if (currentScreen == 30) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 35) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 29) {
                        GameScreens.handleBackTap();
                    } else if (currentScreen == 33) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 25) {
                        GameScreens.handleMainMenuTap();
                    } else if (currentScreen == 32) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 26) {
                        GameScreens.handleDragMove();
                    } else if (currentScreen == 40) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 41) {
                        GameScreens.handleRowTap();
                    } else if (currentScreen == 42) {
                        GameScreens.handleSwipeMenu();
                    } else if (currentScreen == 43) {
                        GameScreens.handleDragAxes();
                    } else if (currentScreen == 44) {
                        GameScreens.handleLowerRowTap();
                    } else if (currentScreen == 1) {
                        IntroScreen.adjustAim();
                    } else if (currentScreen == 3) {
                        GameScreen.checkButtons();
                    } else if (currentScreen == 5) {
                        MeterScene.processPointer();
                    } else if (currentScreen == 4) {
                        if (updatesEnabled) {
                            GameScene.checkTouch();
                        }
                    } else if (currentScreen == 2) {
                        MiniGameScreen.handleTouch();
                    }
                    // Reset after every dispatch, even on screens with no touch handler, so a tap
                    // is seen by one frame only.
                    pointerState = 0;
                }
            }
            // Seconds are counted on every loop, including loops where updatesEnabled is false.
            frameTotal++;
            lastFrameTime = System.currentTimeMillis();
            if (!secondStarted) {
                secondStart = lastFrameTime;
                secondStarted = true;
            }
            if (lastFrameTime - secondStart > 1000L) {
                elapsedSeconds++;
                secondStarted = false;
            }
        }
    }

    /**
     * Draws the active screen. Most branches load images when ImageAssets.loaded is false, draw
     * through a screen-specific method and call SoundPlayer.refreshMusic; a screen code with no
     * branch draws nothing.
     */
    public final void paint(Graphics g) {
        // Logo screen: reloads images on every paint. switchScreenDelayed moves it to sound prompt
        // 22 on the third paint, after a 2-second sleep inside paint.
        if (currentScreen == 21) {
            ImageAssets.loadScreenImages();
            g.setColor(255, 255, 255);
            // Fills a 240 by 400 area. Anchor 3 (HCENTER | VCENTER) centres the logo on (centerX,
            // centerY).
            g.fillRect(0, 0, 240, 400);
            g.drawImage(ImageAssets.logoImage, centerX, centerY, 3);
            switchScreenDelayed((byte) 22, 2000);
            // Cleared so that the sound prompt's first paint reloads images.
            ImageAssets.loaded = false;
            return;
        }
        if (currentScreen == 22) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawSoundPrompt(g);
            return;
        }
        // Cover screen: moves to main menu 25 on the second paint, after sleeping 1.5 s, because
        // 1500 / 1000 is 1 in integer division.
        if (currentScreen == 24) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawCover(g);
            SoundPlayer.refreshMusic();
            switchScreenDelayed((byte) 25, 1500);
            return;
        }
        // The language selector does not refresh music.
        if (currentScreen == 23) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawLanguageMenu(g);
            return;
        }
        if (currentScreen == 25) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawMainMenu(g);
            SoundPlayer.refreshMusic();
            // Marks that the main menu was shown after any pause menu; screen 35 reads this.
            fromPauseMenu = false;
            return;
        }
        if (currentScreen == 30) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawExitPrompt(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 26) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawCareerMenu(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 27) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawSpinWheel(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 28) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawDifficultyMenu(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 31) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawOptionsMenu(g);
            SoundPlayer.refreshMusic();
            return;
        }
        // Gameplay screens 1 to 5 draw themselves and leave music alone.
        if (currentScreen == 4) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScene.render(g);
            return;
        }
        if (currentScreen == 1) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            IntroScreen.render(g);
            return;
        }
        if (currentScreen == 2) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            MiniGameScreen.paint(g);
            return;
        }
        if (currentScreen == 3) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreen.render(g);
            return;
        }
        if (currentScreen == 5) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            MeterScene.render(g);
            return;
        }
        if (currentScreen == 29) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawEventHelp(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 32) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawEraseDataPrompt(g);
            SoundPlayer.refreshMusic();
            return;
        }
        if (currentScreen == 35) {
            if (!ImageAssets.loaded) {
                ImageAssets.loadScreenImages();
            }
            GameScreens.drawSoundMenu(g);
            // fromPauseMenu is cleared on the main menu and set on screen 40. Music is refreshed here
            // only when the main menu was shown more recently than screen 40 and music is on.
            if (!fromPauseMenu && SoundPlayer.musicOn) {
                SoundPlayer.refreshMusic();
                return;
            }
        } else {
            if (currentScreen == 33) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawAboutScreen(g);
                SoundPlayer.refreshMusic();
                return;
            }
            if (currentScreen == 36) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                // A failure while drawing the what-next menu is swallowed. That frame keeps
                // whatever was drawn before it, and music is not refreshed.
                try {
                    GameScreens.drawWhatNextMenu(g);
                    SoundPlayer.refreshMusic();
                    return;
                } catch (Exception ex) {
                    return;
                }
            }
            if (currentScreen == 37) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawTournamentMenu(g);
                SoundPlayer.refreshMusic();
                return;
            }
            if (currentScreen == 45) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawTournamentOver(g);
                SoundPlayer.refreshMusic();
                return;
            }
            if (currentScreen == 38) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawSavedTournamentMenu(g);
                SoundPlayer.refreshMusic();
                return;
            }
            if (currentScreen == 39) {
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawNewTournamentPrompt(g);
                SoundPlayer.refreshMusic();
                return;
            }
            // The pause menu stops music if it is playing instead of refreshing it.
            if (currentScreen == 40) {
                fromPauseMenu = true;
                if (!ImageAssets.loaded) {
                    ImageAssets.loadScreenImages();
                }
                GameScreens.drawPauseMenu(g);
                if (SoundPlayer.playing) {
                    SoundPlayer.stopMusic();
                    return;
                }
            } else {
                // The quit prompt leaves music alone.
                if (currentScreen == 41) {
                    if (!ImageAssets.loaded) {
                        ImageAssets.loadScreenImages();
                    }
                    GameScreens.drawQuitPrompt(g);
                    return;
                }
                if (currentScreen == 42) {
                    if (!ImageAssets.loaded) {
                        ImageAssets.loadScreenImages();
                    }
                    GameScreens.drawCarousel(g);
                    SoundPlayer.refreshMusic();
                    return;
                }
                if (currentScreen == 43) {
                    if (!ImageAssets.loaded) {
                        ImageAssets.loadScreenImages();
                    }
                    GameScreens.drawNumberPicker(g);
                    SoundPlayer.refreshMusic();
                    return;
                }
                if (currentScreen == 44) {
                    if (!ImageAssets.loaded) {
                        ImageAssets.loadScreenImages();
                    }
                    GameScreens.drawProfileConfirm(g);
                    SoundPlayer.refreshMusic();
                }
            }
        }
    }

    /**
     * Counts calls and, once delayCounter exceeds delayMillis in whole seconds, sleeps the full
     * delay, frees images, switches to nextScreen, loads its images and resets the count. For 2000
     * ms the threshold is 2, so the switch happens on the third call. Because it is called from
     * paint, the sleep also holds up run, which is waiting in serviceRepaints.
     */
    private static void switchScreenDelayed(byte nextScreen, int delayMillis) {
        if (++delayCounter > delayMillis / 1000) {
            try {
                Thread.sleep(delayMillis);
            } catch (Exception ex) {
            }
            ImageAssets.freeImages();
            currentScreen = nextScreen;
            ImageAssets.loadScreenImages();
            delayCounter = 0;
        }
    }

    /**
     * Maps key codes to flags. The digit keys 2, 4, 5, 6 and 8 (codes 50 to 56, the Canvas.KEY_NUM
     * values) act as up, left, OK, right and down alongside the negative codes; other keys are
     * ignored.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                rightSoftKey = true;
                return;
            case -6:
                leftSoftKey = true;
                break;
            case -5:
            case 53:
                okKey = true;
                return;
            case -4:
            case 54:
                rightKey = true;
                return;
            case -3:
            case 52:
                leftKey = true;
                return;
            case -2:
            case 56:
                downKey = true;
                return;
            case -1:
            case 50:
                upKey = true;
                return;
            default:
                break;
        }
    }

    /**
     * Clears the matching flag, so a flag that no handler has consumed yet is dropped when the key
     * comes up.
     */
    protected final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -7:
                rightSoftKey = false;
                return;
            case -6:
                leftSoftKey = false;
                break;
            case -5:
            case 53:
                okKey = false;
                return;
            case -4:
            case 54:
                rightKey = false;
                return;
            case -3:
            case 52:
                leftKey = false;
                return;
            case -2:
            case 56:
                downKey = false;
                return;
            case -1:
            case 50:
                upKey = false;
                return;
            default:
                break;
        }
    }

    /**
     * Empty, so holding a key produces no repeats and each press counts once.
     */
    protected final void keyRepeated(int keyCode) {
    }

    /**
     * Only an idle state becomes 3, so a drag never overwrites a press or release the loop has not
     * handled yet.
     */
    protected final void pointerDragged(int newX, int newY) {
        pointerActive = true;
        pointerX = newX;
        pointerY = newY;
        if (pointerState == 0) {
            pointerState = 3;
        }
    }

    /**
     * pressX and pressY keep the start of the touch, while pointerX and pointerY follow later
     * drags.
     */
    protected final void pointerPressed(int eventX, int eventY) {
        pointerActive = true;
        pressX = eventX;
        pressY = eventY;
        pointerX = pressX;
        pointerY = pressY;
        pointerState = 2;
    }

    /**
     * Release coordinates are not recorded, so handlers see the last pressed or dragged position.
     */
    protected final void pointerReleased(int eventX, int eventY) {
        pointerActive = false;
        pointerState = 1;
    }

    /**
     * Called when the canvas leaves the screen. Music stops on every screen, and gameplay screens
     * 2 to 5 are paused.
     */
    public final void hideNotify() {
        SoundPlayer.stopMusic();
        switch (currentScreen) {
            case 2:
                MiniGameScreen.pause();
                return;
            case 3:
                GameScreen.pause();
                return;
            case 4:
                GameScene.pauseGame();
                return;
            case 5:
                MeterScene.beginPause();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes gameplay screens 2 to 5. Music is not restarted here, but menu screens call
     * refreshMusic when painted.
     */
    public final void showNotify() {
        switch (currentScreen) {
            case 2:
                MiniGameScreen.resume();
                return;
            case 3:
                GameScreen.resume();
                return;
            case 4:
                GameScene.resumeGame();
                return;
            case 5:
                MeterScene.resume();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the saved language. readLanguageName returns the text of the last record, which is
     * matched against the names screen 23 writes. The store is closed on both paths.
     */
    public static void loadLanguage() {
        openLanguageStore();
        // A missing, empty, failed or unknown name leaves Layout.language as the constructor
        // set it.
        if ((languageName = readLanguageName()) != null && !languageName.equals("error") && !languageName.equals("")) {
            closeLanguageStore();
            if (languageName.equals("ingles")) {
                Layout.language = 0;
                return;
            }
            if (languageName.equals("espanol")) {
                Layout.language = 1;
                return;
            }
            if (languageName.equals("brasil")) {
                Layout.language = 2;
                return;
            }
            if (languageName.equals("bengali")) {
                Layout.language = 3;
                return;
            }
            if (languageName.equals("arabe")) {
                Layout.language = 4;
            }
            return;
        }
        closeLanguageStore();
    }

    /**
     * The true flag creates the store if it does not exist. On failure, languageStore keeps its
     * previous value.
     */
    private static void openLanguageStore() {
        try {
            languageStore = RecordStore.openRecordStore("WWG_language", true);
            return;
        } catch (RecordStoreException ex) {
            System.out.println("Error al abrir el Record Store");
            return;
        }
    }

    /**
     * The first save adds a record, id 1 in a new store; later saves overwrite record 1, so the
     * store keeps one name. Bytes use the platform default encoding, as does the read in
     * readLanguageName, and the names are plain ASCII.
     */
    private static void saveLanguage(String name) {
        byte[] bytes = name.getBytes();
        try {
            if (languageStore.getNumRecords() <= 0) {
                languageStore.addRecord(bytes, 0, bytes.length);
                return;
            }
            languageStore.setRecord(1, bytes, 0, bytes.length);
            return;
        } catch (RecordStoreException ex) {
            System.out.println("Error al insertar registro");
            return;
        }
    }

    /**
     * Reads records 1 to getNumRecords and returns the last one, or "" when there are none. Any
     * store error returns "error", and each record read is also printed.
     */
    private static String readLanguageName() {
        String name = "";
        try {
            for (int recordIndex = 1; recordIndex <= languageStore.getNumRecords(); recordIndex++) {
                int recordSize = languageStore.getRecordSize(recordIndex);
                byte[] record = languageStore.getRecord(recordIndex);
                name = new String(record, 0, recordSize);
                System.out.println(new StringBuffer().append("Registro ").append(recordIndex).append(": ").append(name).toString());
            }
            return name;
        } catch (RecordStoreException ex) {
            System.out.println("Error al leer los registros");
            return "error";
        }
    }

    /**
     * A failure to close is only logged.
     */
    private static void closeLanguageStore() {
        try {
            languageStore.closeRecordStore();
            return;
        } catch (RecordStoreException ex) {
            System.out.println("Error al cerrar el Record Store");
            return;
        }
    }
}
