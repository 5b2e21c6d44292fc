/*
 * Runs one luge race as a per-frame state machine kept entirely in static fields. Each call to
 * render may first rebuild the race when initialized is false, then advances the traffic-light
 * countdown, simulates steering, speed and progress along a keyframed curve, slides in result
 * panels after the finish, and finally draws the track, sled and HUD. handleKeys and checkButtons
 * turn key and pointer input into steering-rate changes, pausing, rerunning or leaving, and they
 * change the same fields that render reads on the next frame. pause records a start time, and
 * resume shifts the countdown and crash timers by the paused span.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so only one race exists at a time, and reset, render and the input
 * handlers all share the same state.
 */
public final class GameScreen {

    /**
     * While false, the next render rebuilds all race state. reset and the rerun branches of the
     * input handlers clear it.
     */
    private static boolean initialized = false;
    /**
     * Becomes true once the countdown passes 3000 ms. It gates the simulation and the steering
     * input.
     */
    private static boolean running;
    /**
     * Set once when trackPos reaches TRACK_LENGTH, and cleared only by reinitialization.
     */
    private static boolean finished;
    private static boolean lightsDropping;
    /**
     * Y of the traffic light's bottom edge, because drawHud anchors the light bottom-centre. It
     * grows 2 px per frame until it equals the light image height.
     */
    private static int lightsY;
    /**
     * Selects the light image in drawHud: 0 off, 1 red, 2 yellow, 3 and 4 green.
     */
    private static int countdownStage;
    private static long countdownStartTime = 0L;
    /**
     * True while the finish banner is shown. After the banner reaches the centre, a press switches
     * to the result panels.
     */
    private static boolean resultSliding;
    private static int bannerX;
    private static int resultX;
    private static int panelGap;
    private static Random random;
    /**
     * Ten entries, with indices 0 and 1 both at time 0 and indices 8 and 9 at 1500000. This
     * padding keeps index minus 1 and index plus 2 in bounds for every segment the race reaches.
     */
    private static Keyframe[] keyframes;
    private static int displayPos;   // position on the track curve (-100..100)
    private static int curvePos;     // same as displayPos
    /**
     * Copies trackPos until the finish and is frozen afterwards, so the track stops scrolling
     * while the sled slides.
     */
    private static int distance;     // screen-space scroll distance
    /**
     * Clamped to -100..100 in render.
     */
    private static int tilt;         // target curve position from steering
    private static int trackPos;     // elapsed position on the track (0..totalLength)
    private static int finishDistance; // sled slide down after finish
    /**
     * Units of tilt per second, changed in steps of STEER_STEP.
     */
    private static int steerRate;    // steering rate (-90..90)
    /**
     * Track units per second. The speed readout shows pace*3600/1000000, so PACE_LIMIT 42000
     * displays as 151.
     */
    private static int pace;         // forward speed
    private static int sledX;
    private static boolean crashed;
    private static long crashTime;
    private static int segmentIndex; // keyframe segment index for track generation
    /**
     * A dismissal reruns the race only when this is 0, and then increments it, so the next
     * dismissal leaves the screen.
     */
    private static int resultState = 1; // 0 = run the race again before leaving
    /**
     * Accumulates across reruns and is zeroed only by reset.
     */
    private static int totalScore;
    private static long lastFrameTime;
    /**
     * Holds the pause start time until resume turns it into the paused length.
     */
    private static long pauseStartTime;

    /**
     * Rotation of the tile ring, kept in 0..NUM_TILES-1 by the modulo in render.
     */
    private static int trackOffset;

    private static int maxPace;
    private static int elapsedTime;
    private static int inRangeTime;

    /**
     * Set from the first track image, so all track images are assumed to share its width.
     */
    private static int halfTileWidth = 0;
    /**
     * Makes the finish music start only once per race.
     */
    private static boolean gameStopped;

    /**
     * Each tile row is 3 px tall, so 134 rows cover 402 px, just over the 400 px screen.
     */
    private static final int NUM_TILES = 134;
    /**
     * Finish position. Keyframes past it (1500000) keep the interpolation indices valid after the
     * finish.
     */
    private static final int TRACK_LENGTH = 1200000;
    private static final int STEER_STEP = 15;
    private static final int STEER_MAX = 90;
    private static final int PACE_LIMIT = 42000;

    /**
     * Image index for each tile row, chosen randomly when the race is built.
     */
    private static int[] tileIndices = new int[NUM_TILES];

    /**
     * Forces a full rebuild on the next render and clears the rerun state and the accumulated
     * score.
     */
    public static void reset() {
        initialized = false;
        resultState = 1;
        totalScore = 0;
    }

    /**
     * Must be called once per frame, because all timing comes from the wall-clock gap since the
     * previous call (lastFrameTime). Update happens before drawing in each call.
     */
    public static void render(Graphics g) {
        // Reset on first render
        if (!initialized) {
            initialized = true;
            running = false;
            finished = false;
            lightsDropping = true;
            countdownStage = 0;
            resultSliding = true;
            // 240 px right of centre places the text past the right edge of the 240 px screen,
            // ready to slide in.
            resultX = GameCanvas.centerX + 240;              // off right
            bannerX = GameCanvas.centerX + 240;              // off right
            panelGap = 30;
            lightsY = 0;
            displayPos = 0;
            tilt = 0;
            trackPos = 0;
            distance = 0;
            random = new Random(System.currentTimeMillis());
            // Build track keyframes based on difficulty
            Keyframe[] kf = new Keyframe[10];
            // The difficulty cases differ only in curve offsets; all keyframe times are the same.
            switch (GameCanvas.difficulty) {
            case 1:
                kf[0] = new Keyframe(0, 0);
                kf[1] = new Keyframe(0, 0);
                kf[2] = new Keyframe(0, 200000);
                kf[3] = new Keyframe(50, 350000);
                kf[4] = new Keyframe(-50, 450000);
                kf[5] = new Keyframe(0, 800000);
                kf[6] = new Keyframe(80, 900000);
                kf[7] = new Keyframe(0, 1200000);
                kf[8] = new Keyframe(0, 1500000);
                kf[9] = new Keyframe(0, 1500000);
                break;
            case 2:
                kf[0] = new Keyframe(0, 0);
                kf[1] = new Keyframe(0, 0);
                kf[2] = new Keyframe(-80, 200000);
                kf[3] = new Keyframe(80, 350000);
                kf[4] = new Keyframe(0, 450000);
                kf[5] = new Keyframe(100, 800000);
                kf[6] = new Keyframe(-30, 900000);
                kf[7] = new Keyframe(0, 1200000);
                kf[8] = new Keyframe(0, 1500000);
                kf[9] = new Keyframe(0, 1500000);
                break;
            case 3:
                kf[0] = new Keyframe(0, 0);
                kf[1] = new Keyframe(0, 0);
                kf[2] = new Keyframe(-90, 200000);
                kf[3] = new Keyframe(90, 350000);
                kf[4] = new Keyframe(0, 450000);
                kf[5] = new Keyframe(-100, 800000);
                kf[6] = new Keyframe(80, 900000);
                kf[7] = new Keyframe(0, 1200000);
                kf[8] = new Keyframe(0, 1500000);
                kf[9] = new Keyframe(0, 1500000);
                break;
            case 4:
                kf[0] = new Keyframe(0, 0);
                kf[1] = new Keyframe(0, 0);
                kf[2] = new Keyframe(100, 200000);
                kf[3] = new Keyframe(-80, 350000);
                kf[4] = new Keyframe(80, 450000);
                kf[5] = new Keyframe(-100, 800000);
                kf[6] = new Keyframe(100, 900000);
                kf[7] = new Keyframe(0, 1200000);
                kf[8] = new Keyframe(0, 1500000);
                kf[9] = new Keyframe(0, 1500000);
                break;
            }
            keyframes = kf;
            // Starting at 1 makes the first interpolation use keyframes 0..3.
            segmentIndex = 1;
            steerRate = 0;
            pace = 0;
            crashed = false;
            // One random track image per row, which the ring later scrolls through.
            for (int i = 0; i < tileIndices.length; i++)
                tileIndices[i] = Math.abs(random.nextInt()) % ImageAssets.trackImages.length;
            trackOffset = 0;
            // Horizontal centre of the 240 px screen.
            sledX = 120;
            curvePos = 0;
            finishDistance = 0;
            maxPace = 0;
            elapsedTime = 0;
            inRangeTime = 0;
            ImageAssets.lugeSprite.setAnimation(0);
            // Stops any playing music and loads song 2 without looping, ready for the countdown.
            if (SoundPlayer.ready) {
                SoundPlayer.stopMusic();
                SoundPlayer.stopMusic();
                SoundPlayer.looping = false;
                SoundPlayer.loadSong((byte) 2);
            }
            halfTileWidth = ImageAssets.trackImages[0].getWidth() >> 1;
            gameStopped = false;
            // Resetting here keeps the first frame's dt from including the setup time.
            lastFrameTime = System.currentTimeMillis();
        }

        // Countdown: traffic light slides down
        if (!running) {
            // The light slides down 2 px per frame before the timed stages begin.
            if (lightsY < ImageAssets.lightRedImage.getHeight()) {
                lightsY += 2;
            } else {
                if (lightsDropping) {
                    lightsY = (byte) ImageAssets.lightRedImage.getHeight();
                    // This is stored truncated to int to match the (int) casts in the stage checks
                    // below. Each stage lasts 1000 ms, and the race starts on the first frame from
                    // 3000 ms on.
                    countdownStartTime = (int) System.currentTimeMillis();
                    lightsDropping = false;
                }
                // Restarts the countdown music if it has stopped.
                if (!SoundPlayer.playing) {
                    SoundPlayer.currentTrack = 2;
                    SoundPlayer.updateMusic();
                }

                // For example, 1500 ms after the light lands, the first test fails and the second
                // passes, giving stage 2.
                if ((int) System.currentTimeMillis() - countdownStartTime < 1000L) {
                    countdownStage = 1; // red
                } else if ((int) System.currentTimeMillis() - countdownStartTime < 2000L) {
                    countdownStage = 2; // yellow
                } else if ((int) System.currentTimeMillis() - countdownStartTime < 3000L) {
                    countdownStage = 3; // green
                } else {
                    countdownStage = 4; // green (hold)
                    running = true;
                    // The race starts at pace 15000, shown as 54 on the speed readout.
                    pace = 15000;
                    if (SoundPlayer.player != null) {
                        SoundPlayer.stopMusic();
                        SoundPlayer.looping = true;
                        SoundPlayer.currentTrack = 3;
                    }
                }
            }
        }

        // Main game loop
        if (running) {
            // Milliseconds since the previous render, because lastFrameTime is refreshed near the
            // end of every call.
            long elapsed = System.currentTimeMillis() - lastFrameTime;
            int lastDistance = distance;

            if (!finished)
                distance = trackPos;

            // Track scrolling
            int scrollDelta = (distance - lastDistance) / 50;
            trackOffset = (trackOffset + scrollDelta) % tileIndices.length;

            // Interpolate curve shape between keyframes
            int t = (distance - keyframes[segmentIndex].time) * 100
                    / (keyframes[segmentIndex + 1].time - keyframes[segmentIndex].time);
            // Moves on at most one segment per frame, starting the new segment at t 0.
            if (t >= 100) {
                t = 0;
                segmentIndex++;
            }
            Keyframe interp = Keyframe.interpolate(
                    keyframes[segmentIndex - 1], keyframes[segmentIndex],
                    keyframes[segmentIndex + 1], keyframes[segmentIndex + 2], t);
            curvePos = interp.offsetX;

            // Sled X position
            sledX = lerp(ImageAssets.trackImages[0].getWidth() >> 1,
                    240 - (ImageAssets.trackImages[0].getWidth() >> 1), (curvePos + 100) / 2);
            displayPos = curvePos;

            int dt = (int) elapsed;

            // Accumulate elapsed time for stats
            if (!finished)
                elapsedTime += dt;

            if (!crashed) {
                // Steering motion
                tilt += steerRate * dt / 1000;
                if (tilt < -100)
                    tilt = -100;
                if (tilt > 100)
                    tilt = 100;

                // Crash check: if tilt drifts too far from curve, crash
                if (Math.abs(tilt - displayPos) <= 60) {
                    // Track steering accuracy
                    if (!finished && Math.abs(tilt - displayPos) <= 30)
                        inRangeTime += dt;

                    int current = dt;
                    if (!finished) {
                        // Under 30 away, pace gains 7 per ms up to 42000, so from 15000 it reaches
                        // the cap in about 3.9 s. Otherwise it loses 7 per ms down to 0.
                        if (Math.abs(tilt - displayPos) < 30)
                            pace = Math.min(pace + current * 7, PACE_LIMIT);
                        else
                            pace = Math.max(0, pace - current * 7);
                        maxPace = Math.max(pace, maxPace);
                    } else {
                        // After the finish, pace loses 15 per ms, so 42000 reaches 0 in 2.8 s.
                        pace = Math.max(0, pace - current * 15);
                    }

                    if (finished) {
                        finishDistance += pace * dt / 1000;
                    }

                    // Integrates pace over the frame. At 42000 with dt 20 the sled advances 840
                    // units.
                    trackPos += pace * dt / 1000;
                    if (trackPos >= TRACK_LENGTH && !finished) {
                        finished = true;
                        steerRate = 0;
                        // Top speed in display units times twice the in-range percentage. For
                        // example, maxPace 42000 gives 151, and 30000 of 40000 ms in range gives
                        // 75, doubled to 150, adding 22650.
                        totalScore += maxPace * 3600 / 1000000 * (inRangeTime * 100 / elapsedTime << 1);
                    }
                } else {
                    // Crashed
                    crashed = true;
                    // Recorded so the recovery branch and the crash animation can both wait 3000
                    // ms.
                    crashTime = System.currentTimeMillis();
                    pace = 0;
                    steerRate = 0;
                }
            } else {
                // Recovering from crash
                if (System.currentTimeMillis() - crashTime > 3000L) {
                    // Snapping tilt onto the curve lets the sled restart without an immediate
                    // second crash.
                    tilt = displayPos;
                    crashed = false;
                    steerRate = 0;
                }
            }

            // Update music
            SoundPlayer.updateMusic();
        }

        // Finish result panels
        if (finished) {
            // The banner moves Layout.slideSpeed per frame until it reaches the centre. The panels
            // then move at twice that speed until resultX is 15 or less.
            if (resultSliding) {
                // Slide banner in from right
                if (bannerX > GameCanvas.centerX)
                    bannerX -= Layout.slideSpeed;
            } else {
                // Slide result panels in from right
                if (resultX > 15)
                    resultX -= Layout.slideSpeed << 1;
            }

            // Finish music
            if (!gameStopped) {
                // Replaces the race music with song 4 once, guarded by gameStopped.
                if (SoundPlayer.ready) {
                    SoundPlayer.stopMusic();
                    SoundPlayer.loadSong((byte) 4);
                    SoundPlayer.updateMusic();
                }
                gameStopped = true;
            }
        }

        // Sprite logic based on current animation
        switch (ImageAssets.lugeSprite.getAnimation()) {
        case 0: // idle
            ImageAssets.lugeSprite.update();
            if (running && ImageAssets.lugeSprite.isAnimationFinished())
                ImageAssets.lugeSprite.setAnimation(1);
            break;
        case 1: // starting up
            ImageAssets.lugeSprite.update();
            if (ImageAssets.lugeSprite.isAnimationFinished()) {
                ImageAssets.lugeSprite.setAnimation(2);
                ImageAssets.lugeSprite.setFrame(2);
            }
            break;
        case 2: { // steering — map tilt to animation frame
            // Maps tilt within the crash window to frames 0..4. With displayPos 0, tilt -60 gives
            // 5*70/190-1=0, tilt 0 gives 650/190-1=2, and tilt 60 gives 5*190/190-1=4.
            int frame = 5 * (tilt - -100 + 30) / (displayPos - -100 + 30 + 60) - 1;
            ImageAssets.lugeSprite.setFrame(frame);
            break;
        }
        case 3: // crashed
            ImageAssets.lugeSprite.update();
            if (ImageAssets.lugeSprite.isAnimationFinished())
                ImageAssets.lugeSprite.setFrame(6);
            if (System.currentTimeMillis() - crashTime > 3000L)
                ImageAssets.lugeSprite.setAnimation(2);
            break;
        }

        // Placed after the switch so the crash animation starts on the frame after the crash is
        // detected.
        if (crashed && ImageAssets.lugeSprite.getAnimation() != 3)
            ImageAssets.lugeSprite.setAnimation(3);

        lastFrameTime = System.currentTimeMillis();

        // --- Drawing ---

        g.setColor(255, 255, 255);
        // Clears the whole 240x400 screen to white before drawing.
        g.fillRect(0, 0, 240, 400);

        // Any exception from drawing ends this frame's drawing without leaving render.
        try {
            drawTrack(g);

            if (!finished) {
                // Draw cranks during gameplay
                int crankOffset = (tilt - displayPos) * 740 / 60 * 50 / 1000;
                ImageAssets.lugeSprite.setPosition(sledX + crankOffset, 280 - finishDistance / 1000 * 50);
                // The crank images move down 50 px per 1000 units of distance, so they scroll off
                // once the race begins. Anchor 20 is TOP|LEFT.
                int visibleDistanceIndex = distance / 1000;
                g.drawImage(ImageAssets.crankPrepImage, 72, 198 + visibleDistanceIndex * 50, 20);
                g.drawImage(ImageAssets.crankPrepMirroredImage, 148, 198 + visibleDistanceIndex * 50, 20);
            } else {
                // After finish, slide down with finishDistance
                ImageAssets.lugeSprite.setPosition(sledX, 280 - finishDistance / 1000 * 50);
            }

            ImageAssets.lugeSprite.paint(g);
            drawHud(g);
        } catch (Exception e) {
        }

        // Leaves the Graphics colour red after render returns.
        g.setColor(255, 0, 0);
    }

    // Handles key input
    public static void handleKeys() {
        // Steering
        if (running && !finished) {
            // Each frame a key is held adds one steering step.
            if (GameCanvas.leftKey)
                steerLeft();
            if (GameCanvas.rightKey)
                steerRight();
        }

        // Pause
        if (GameCanvas.rightSoftKey && !finished && running) {
            // Clearing the flag stops a single press from pausing twice.
            GameCanvas.rightSoftKey = false;
            pause();
        }

        // Dismiss result panels
        if (finished && (GameCanvas.okKey || GameCanvas.leftSoftKey)) {
            // Consuming both keys stops one press from advancing more than one result stage.
            GameCanvas.leftSoftKey = false;
            GameCanvas.okKey = false;

            // Presses while the banner is still moving are ignored. Once the banner is centred, a
            // press switches to the panels.
            if (resultSliding) {
                if (bannerX <= GameCanvas.centerX)
                    resultSliding = false;
            } else {
                if (resultX <= 15) {
                    if (resultState == 0) {
                        // Run the race again
                        resultState++;
                        // The next render rebuilds the race, while totalScore carries over.
                        initialized = false;
                    } else {
                        // For a pendingScreen other than 26 or 27, currentScreen stays unchanged
                        // but the images and sprites are still freed.
                        switch (GameCanvas.pendingScreen) {
                        case 26:
                            GameCanvas.currentScreen = 36;
                            SoundPlayer.stopMusic();
                            SoundPlayer.stopMusic();
                            break;
                        case 27:
                            // With more than one unlocked level the flow goes to screen 37 with
                            // spinPhase 1; otherwise it goes to screen 45.
                            if (TournamentStore.loadUnlockedLevels().length > 1) {
                                GameCanvas.currentScreen = 37;
                                GameScreens.spinPhase = 1;
                                SoundPlayer.stopMusic();
                                SoundPlayer.stopMusic();
                            } else {
                                GameCanvas.currentScreen = 45;
                                SoundPlayer.stopMusic();
                                SoundPlayer.stopMusic();
                            }
                            break;
                        }
                        ImageAssets.freeImages();
                        ImageAssets.freeAllSprites();
                    }
                }
            }
        }
    }

    /**
     * Each call moves the rate 15 toward -90, so six calls from 0 reach the limit.
     */
    private static void steerLeft() {
        steerRate -= STEER_STEP;
        if (steerRate < -STEER_MAX)
            steerRate = -STEER_MAX;
    }

    private static void steerRight() {
        steerRate += STEER_STEP;
        if (steerRate > STEER_MAX)
            steerRate = STEER_MAX;
    }

    // Handles pointer input
    public static void checkButtons() {
        // A pointer held on the left half of the screen steers left; anywhere else it steers
        // right, one step per call.
        if (running && !finished) {
            if (GameCanvas.pointerActive) {
                if (GameCanvas.pointerX < 120)
                    steerLeft();
                else
                    steerRight();
            }
        }

        // Pause button
        if (GameCanvas.pointerState == 1 && GameCanvas.pressX > 240 - ImageAssets.pauseImage.getWidth()
                && GameCanvas.pressY > 400 - ImageAssets.pauseImage.getHeight()) {
            // Only raises the soft-key flag, so the pause itself happens in handleKeys.
            GameCanvas.rightSoftKey = true;
        }

        // Dismiss result panels
        if (finished && GameCanvas.pointerState == 1) {
            // Same gating as in handleKeys. Here pendingScreen 26 leaves without checking
            // resultState, and only 27 can rerun.
            if (resultSliding) {
                if (bannerX <= GameCanvas.centerX)
                    resultSliding = false;
            } else {
                if (resultX <= 15) {
                    if (GameCanvas.pendingScreen == 26) {
                        ImageAssets.freeImages();
                        ImageAssets.freeAllSprites();
                        GameCanvas.currentScreen = 36;
                        SoundPlayer.stopMusic();
                        SoundPlayer.stopMusic();
                    } else if (GameCanvas.pendingScreen == 27) {
                        if (resultState == 0) {
                            initialized = false;
                            resultState++;
                        } else {
                            if (TournamentStore.loadUnlockedLevels().length > 1) {
                                GameCanvas.currentScreen = 37;
                                GameScreens.spinPhase = 1;
                            } else {
                                GameCanvas.currentScreen = 45;
                            }
                            ImageAssets.freeImages();
                            ImageAssets.freeAllSprites();
                            SoundPlayer.stopMusic();
                            SoundPlayer.stopMusic();
                        }
                    }
                }
            }
        }
    }

    /**
     * On entry pauseStartTime holds the pause start. It becomes the paused length and pushes both
     * timers forward, so the countdown and crash recovery do not advance while paused.
     * lastFrameTime is reset so the pause is not counted in dt or elapsedTime.
     */
    public static void resume() {
        GameCanvas.returnToGame = false;
        pauseStartTime = System.currentTimeMillis() - pauseStartTime;
        countdownStartTime += pauseStartTime;
        crashTime += pauseStartTime;
        // Zeroing the rate keeps steering from before the pause from carrying on.
        steerRate = 0;
        lastFrameTime = System.currentTimeMillis();
    }

    public static void pause() {
        // Shows screen 40 and frees images; pauseStartTime is later consumed by resume.
        GameCanvas.currentScreen = 40;
        GameCanvas.returnToGame = true;
        ImageAssets.freeImages();
        ImageAssets.freeAllSprites();
        pauseStartTime = System.currentTimeMillis();
    }

    // --- Drawing routines ---

    // Draw the track tiles + shadows, scrolling downward, curving with keyframes
    private static void drawTrack(Graphics g) {
        int finishScreenX = 0;
        int finishCurrentTile = 0;
        boolean drawFinishMarker = false;
        // Works on a copy so that drawing never moves the simulation's segmentIndex.
        int kfIndex = segmentIndex;

        // Each row's ring position r=(trackOffset+i)%134 sits at y 3r and shows track time
        // distance+(134-r)*20. The top row is 2680 units ahead and the bottom row 20 ahead.
        for (int i = tileIndices.length - 1; i >= 0; i--) {
            // Time of this screen position on the track
            int screenTime = distance
                    + (tileIndices.length - (trackOffset + i) % tileIndices.length) * 1000 / 50;
            // kfIndex advances at most once per row, like segmentIndex in render.
            int t = (screenTime - keyframes[kfIndex].time) * 100
                    / (keyframes[kfIndex + 1].time - keyframes[kfIndex].time);
            if (t >= 100) {
                t = 0;
                kfIndex++;
            }

            Keyframe interp = Keyframe.interpolate(
                    keyframes[kfIndex - 1], keyframes[kfIndex],
                    keyframes[kfIndex + 1], keyframes[kfIndex + 2], t);

            // Track fragment
            g.drawImage(ImageAssets.trackImages[tileIndices[i]],
                    sledX + interp.offsetX - curvePos,
                    (trackOffset + i) * 3 % (tileIndices.length * 3), 17);

            // Shadow on the right of the track
            g.drawImage(ImageAssets.shadowImage,
                    sledX + interp.offsetX - curvePos + halfTileWidth,
                    (trackOffset + i) * 3 % (tileIndices.length * 3), 20);

            // Check if this tile is at the finish time
            if (interp.time == TRACK_LENGTH && !drawFinishMarker) {
                drawFinishMarker = true;
                finishScreenX = sledX + interp.offsetX - curvePos;
                finishCurrentTile = (trackOffset + i) % tileIndices.length;
            }
        }

        if (drawFinishMarker)
            g.drawImage(ImageAssets.finishImage, finishScreenX, finishCurrentTile * 3, 3);
    }

    // Draw the HUD overlay: speed, steering bar, minimap, pause button
    private static void drawHud(Graphics g) {
        // Traffic light before race
        if (!running) {
            // Anchor 33 (BOTTOM|HCENTER) at lightsY makes the light appear to slide down from
            // above the screen.
            if (countdownStage == 0) {
                g.drawImage(ImageAssets.lightOffImage, GameCanvas.centerX, lightsY, 33);
            } else if (countdownStage == 1) {
                g.drawImage(ImageAssets.lightRedImage, GameCanvas.centerX, lightsY, 33);
            } else if (countdownStage == 2) {
                g.drawImage(ImageAssets.lightYellowImage, GameCanvas.centerX, lightsY, 33);
            } else if (countdownStage == 3) {
                g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
            } else if (countdownStage == 4) {
                g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
            }
        }

        // Speed readout
        TextRenderer.drawText(g, 0,
                new StringBuffer().append(pace * 3600 / 1000000).append(StringTable.unitNames[Layout.language]).toString(),
                230, 10, 24, -1);

        if (!finished) {
            if (running) {
                // Steering bar background (color zones: red/yellow/green)
                g.setClip(10, 330, 221, 21);
                // Red fills the bar, yellow covers displayPos±60 and green covers ±30, all clipped
                // to the bar. With displayPos 0, yellow spans x 54 for 132 px and green spans x 87
                // for 66 px.
                g.setColor(255, 0, 0);
                g.fillRect(10, 330, 220, 20);
                g.setColor(255, 255, 0);
                g.fillRect(toScreenX(displayPos - 60), 330, scaleX(120), 20);
                g.setColor(0, 255, 0);
                g.fillRect(toScreenX(displayPos - 30), 330, scaleX(60), 20);
                g.setColor(0, 0, 0);
                g.drawRect(10, 330, 220, 20);
                // Restores the full-screen clip for the remaining HUD.
                g.setClip(0, 0, 240, 400);

                // Steering bar border
                g.drawImage(ImageAssets.lugeBarImage, 10, 330, 20);

                // Steering indicator
                g.drawImage(ImageAssets.lugePositionIcon, toScreenX(tilt), 330, 33);
            }

            // Minimap track preview
            g.setColor(0, 0, 255);
            // Marks the minimap's finish at y 17 and its start at y 120.
            g.fillRect(7, 17, 7, 3);
            g.fillRect(7, 120, 7, 3);

            // Draw track curve on minimap
            for (int mapY = 0; mapY <= 100; mapY++) {
                // mapY*100/100 is just mapY, so mapTime runs from 0 to 1200000 in steps of 12000.
                int mapTime = lerp(0, TRACK_LENGTH, mapY * 100 / 100);
                int kfIndex = 0;
                for (int stepSize = 1; stepSize < keyframes.length - 1
                        && mapTime >= keyframes[stepSize].time; stepSize++) {
                    // Picks the last keyframe at or before mapTime, capped at 8. Because keyframe
                    // 1 is at time 0, kfIndex is at least 1 whenever mapTime is 0 or more.
                    kfIndex = stepSize;
                }
                int t = (mapTime - keyframes[kfIndex].time) * 100
                        / (keyframes[kfIndex + 1].time - keyframes[kfIndex].time);
                Keyframe interp = Keyframe.interpolate(
                        keyframes[kfIndex - 1], keyframes[kfIndex],
                        keyframes[kfIndex + 1], keyframes[kfIndex + 2], t);
                // Offsets of ±100 shift the line ±10 px around x 9.
                g.fillRect(9 + interp.offsetX / 10, 120 - mapY, 3, 1);
            }

            // Current position on minimap
            Keyframe currentInterp = Keyframe.interpolate(
                    keyframes[segmentIndex - 1], keyframes[segmentIndex],
                    keyframes[segmentIndex + 1], keyframes[segmentIndex + 2],
                    (trackPos - keyframes[segmentIndex].time) * 100
                    / (keyframes[segmentIndex + 1].time - keyframes[segmentIndex].time));
            g.setColor(255, 0, 0);
            // The dot rises from y 120 to 20 with progress. trackPos 600000 gives 50% and y 70,
            // and the -4 centres the 8 px circle.
            g.fillArc(6 + currentInterp.offsetX / 10,
                    lerp(120, 20, trackPos * 100 / TRACK_LENGTH) - 4, 8, 8, 0, 360);

            // Pause button
            g.drawImage(ImageAssets.pauseImage, 240, 400, 40);

            if (GameCanvas.pointerEnabled) {
                // Anchors 6 (VCENTER|LEFT) and 10 (VCENTER|RIGHT) pin the arrows to the screen
                // edges at mid-height.
                g.drawImage(ImageAssets.leftImage, 0, GameCanvas.centerY, 6);
                g.drawImage(ImageAssets.rightImage, 240, GameCanvas.centerY, 10);
            }
        }

        // Back arrow button
        if (finished) {
            // Anchor 36 (BOTTOM|LEFT) places the arrow in the bottom-left corner.
            g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);

            if (resultSliding) {
                // Sliding banner
                g.setColor(9502464);
                // Both bands are centred on y 220, and the inner band is three quarters of the
                // outer height. bannerHalfHeight 40 gives 180..260 outside and 190..250 inside.
                g.fillRect(0, 220 - Layout.bannerHalfHeight, 240, Layout.bannerHalfHeight << 1);
                g.setColor(14221221);
                g.fillRect(0, 220 - (Layout.bannerHalfHeight - (Layout.bannerHalfHeight >> 2)),
                        240, (Layout.bannerHalfHeight << 1) - (Layout.bannerHalfHeight >> 1));
                TextRenderer.drawText(g, 1, StringTable.resultTexts[0][Layout.language], bannerX, 220, 3, -1);
            } else {
                g.setColor(14491647);
                // Each panel is drawn first as a copy offset 3 px right and 6 px down, then in
                // black on top. The second panel is shifted right by panelGap.
                g.fillRoundRect(resultX + 3, 169, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
                g.setColor(0, 0, 0);
                g.fillRoundRect(resultX, 163, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
                // Top speed uses the same km-style conversion as the live speed readout.
                TextRenderer.drawText(g, 0,
                        new StringBuffer().append(StringTable.resultTexts[10][Layout.language]).append(maxPace * 3600 / 1000000).toString(),
                        resultX + GameCanvas.lineHeight, 163 + (Layout.panelHeight >> 1), 18, -1);

                g.setColor(14491647);
                g.fillRoundRect(resultX + panelGap + 3, 226, 240, Layout.panelHeight, 25, 25);
                g.setColor(0, 0, 0);
                g.fillRoundRect(resultX + panelGap, 220, 240, Layout.panelHeight, 25, 25);
                TextRenderer.drawText(g, 0,
                        new StringBuffer().append(StringTable.resultTexts[3][Layout.language]).append(totalScore).toString(),
                        resultX + panelGap + GameCanvas.lineHeight, 220 + (Layout.panelHeight >> 1), 18, -1);
            }
        }
    }

    // --- Helpers ---

    // Map track-space x to screen-space x
    private static int toScreenX(int v) {
        // Maps -100..100 onto the bar's 10..230 pixels. For example, v 0 gives 120.
        int range = v + Math.abs(-100);
        return 10 + range * 220 / 200;
    }

    /**
     * Converts a width with the same 220/200 factor, without the 10 px offset.
     */
    private static int scaleX(int v) {
        return v * 220 / 200;
    }

    // Linear interpolation with clamp
    private static int lerp(int a, int b, int t) {
        // t is a percentage: values below 0 return a and values above 100 return b.
        if (t < 0)
            return a;
        if (t > 100)
            return b;
        // lerp(120, 20, 50) gives (6000+1000)/100 = 70. TRACK_LENGTH*100 still fits in an int.
        return (a * (100 - t) + b * t) / 100;
    }
}
