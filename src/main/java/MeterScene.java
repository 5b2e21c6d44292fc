/*
 * A one-screen timing minigame that render both advances and draws once per frame. A light
 * countdown comes first. Then comes a 5-second pumping phase where presses raise a decaying gauge,
 * then a 10-second sweep where the player holds a drifting needle inside a band, then a sliding
 * result screen. All state lives in static fields shared by render, processInput, processPointer,
 * beginPause and resume. reset forces render to re-initialize, the first result confirmation
 * replays the run once, and the second leaves for another screen. beginPause and resume come in
 * pairs, because resume shifts the stored timestamps by the paused time.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class MeterScene
{
  /**
   * Score factor set when pumping ends: 100 minus a tenth of the gauge's distance from 8000, times
   * pressCount, or 0 when that distance is not under gaugeTolerance.
   */
  private static int multiplier;
  private static boolean resultShown;
  private static boolean launched;
  private static Random random = new Random();
  private static long countdownStartTime = 0L;
  private static int stage = 0;
  private static boolean lightsDropping;
  private static int lightsY;
  private static boolean initialized;
  /**
   * Milliseconds shown on the bottom progress bar. It grows by each frame's delta and is forced to
   * the marks 650, 5650 and 6220 at phase changes.
   */
  private static int timer;
  private static int retryCount;
  private static long lastFrameTime;
  private static long pauseStartTime;
  /**
   * 1 waits for the launch animation, 2 pumps the gauge, 3 plays the transition, 4 runs the needle
   * sweep, 5 plays the sweep's outcome and 6 plays the failure when multiplier is 0.
   */
  private static byte phase = 0;
  /**
   * Power in the range 0..10000.
   */
  private static int gauge;
  private static long phaseStart;
  private static int pumpStep;
  private static int decayRate;
  /**
   * Half-width of the accepted gauge band around 8000, used for both scoring and the yellow band
   * drawn on the bar.
   */
  private static int gaugeTolerance = 1000;
  private static int needle;
  private static boolean needleUp;
  private static boolean needleDown;
  private static long sweepStart;
  /**
   * Largest drift speed in needle units per second, chosen by difficulty.
   */
  private static int sweepRange;
  private static int sweepVelocity = 0;

  private static int sweepTimer = 0;
  /**
   * The needle is in range only when strictly closer than targetWidth to targetCenter, that is
   * 3001..6999.
   */
  private static int targetWidth = 2000;
  private static int targetCenter = 5000;
  /**
   * Milliseconds the needle spent in range during the sweep.
   */
  private static int inRangeTime;
  private static int pressCount;
  private static int totalScore;
  /**
   * True while the result banner text slides in. The first confirmation after it arrives clears
   * it, and the three score panels slide instead.
   */
  private static boolean resultSliding;
  private static boolean resultDrawn = false;
  private static int panelX;
  private static int slideX;
  private static int shadowOffsetX;
  private static int shadowOffsetY;
  private static int panelGap;

  /**
   * Unlike the re-initialization inside render, this also zeroes totalScore and retryCount, so the
   * score starts fresh and one replay is offered again.
   */
  public static void reset() {
    initialized = false;

    totalScore = 0;
    retryCount = 0;
  }

  public static void render(Graphics g)
  {
    // Runs on the first frame after reset or after a replay clears initialized. It restores
    // per-run state but keeps totalScore and retryCount.
    if (!initialized)
    {
      initialized = true;
      launched = false;
      resultShown = false;
      lightsDropping = true;
      stage = 0;

      resultSliding = true;
      // Both slide positions start 240 px right of centerX, off screen, and move left toward their
      // stop points.
      panelX = slideX = GameCanvas.centerX + 240;
      shadowOffsetX = 3;
      shadowOffsetY = 6;
      panelGap = 30;

      lightsY = 0;

      // A difficulty outside 1..4 leaves pumpStep, decayRate and sweepRange at whatever values
      // they last held.
      switch (GameCanvas.difficulty) {
      case 1:
        pumpStep = 800;
        decayRate = 100;
        sweepRange = 1000;
        break;
      case 2:
        pumpStep = 600;
        decayRate = 100;
        sweepRange = 2000;
        break;
      case 3:
        pumpStep = 600;
        decayRate = 150;
        sweepRange = 3000;
        break;
      case 4:
        pumpStep = 600;
        decayRate = 175;
        sweepRange = 3500;
      }

      timer = 0;

      needle = 5000;
      needleUp = needleDown = false;

      gauge = 0;
      multiplier = pressCount = inRangeTime = 0;

      ImageAssets.jumpSprite.setAnimation(0);
      ImageAssets.jumpSprite.rewind();

      phase = 1;
      if (SoundPlayer.ready) {
        SoundPlayer.pauseMusic();
        SoundPlayer.stopMusic();
        SoundPlayer.looping = false;
        SoundPlayer.loadSong((byte)2);
      }

      resultDrawn = false;
      lastFrameTime = System.currentTimeMillis();
    }

    if (!launched) {
      ImageAssets.jumpSprite.update();

      // the light board slides down first, then counts down red, yellow, green
      if (lightsY < ImageAssets.lightRedImage.getHeight()) {
        // The lights are drawn bottom-anchored at lightsY, so the board slides down from above
        // until its full height is on screen.
        lightsY += 2;
      } else {
        // lightsDropping makes the snap to full height and the countdown start happen on one frame
        // only.
        if (lightsDropping) {
          lightsY = (byte)ImageAssets.lightRedImage.getHeight();
          countdownStartTime = (int)System.currentTimeMillis();
          lightsDropping = false;
        }

        if (!SoundPlayer.playing) {
          SoundPlayer.currentTrack = 2;
          SoundPlayer.updateMusic();
        }

        // The lights go red under 1 s, yellow under 2 s and green under 3 s. Launch happens on the
        // first frame from 3000 ms on.
        if ((int)System.currentTimeMillis() - countdownStartTime < 1000L) {
          stage = 1;
        } else if ((int)System.currentTimeMillis() - countdownStartTime < 2000L) {
          stage = 2;
        } else if ((int)System.currentTimeMillis() - countdownStartTime < 3000L) {
          stage = 3;
        } else {
          stage = 4;

          launched = true;
          ImageAssets.jumpSprite.setAnimation(1);

          // Switches to looping track 3, which the updateMusic call at the end of the launched
          // block plays.
          if (SoundPlayer.player != null) {
            SoundPlayer.stopMusic();
            SoundPlayer.looping = true;
            SoundPlayer.currentTrack = 3;
          }
        }
      }
    }

    if (launched) {
      // Milliseconds since the previous frame, because lastFrameTime is refreshed at the end of
      // every render. It drives decay, needle motion and the progress timer.
      int delta = (int)(System.currentTimeMillis() - lastFrameTime);
      timer += delta;

      ImageAssets.jumpSprite.update();

      switch (phase) {
      case 1:
        if (ImageAssets.jumpSprite.isAnimationFinished()) {
          phase = 2;
          timer = 650;
          phaseStart = System.currentTimeMillis();
          ImageAssets.jumpSprite.setAnimation(2);
        }
        break;
      case 2:
        // For example, decayRate 150 over a 40 ms frame removes 60 units, and the gauge never
        // drops below 0.
        gauge = Math.max(0, gauge - decayRate * delta / 100);

        if (System.currentTimeMillis() - phaseStart > 5000L) {
          phase = 3;
          timer = 5650;

          multiplier = 0;
          // Example: gauge 8400 gives a distance of 400, under 1000, so 100 - 40 = 60. With 25
          // presses the multiplier is 1500. A distance of 1000 or more scores 0.
          int gaugeDiff = Math.abs(gauge - 8000);

          if (gaugeDiff < gaugeTolerance) {
            multiplier = 100 - gaugeDiff / 10;
          }
          multiplier *= pressCount;

          ImageAssets.jumpSprite.setAnimation(3);
        }
        break;
      case 3:
        if (ImageAssets.jumpSprite.isAnimationFinished()) {
          phase = 4;
          sweepStart = System.currentTimeMillis();
          timer = 6220;

          // A zero multiplier skips the sweep and goes straight to the failure animation in phase
          // 6.
          if (multiplier == 0)
          {
            phase = 6;
            ImageAssets.jumpSprite.setAnimation(9);
          } else {
            ImageAssets.jumpSprite.setAnimation(4);
          }
        }
        break;
      case 4:

        // pick a new random drift for the needle every second
        sweepTimer -= delta;
        if (sweepTimer <= 0)
        {
          // The remainder lies strictly between -sweepRange and sweepRange, and % binds before <<,
          // so doubling, abs and subtracting sweepRange give a speed in [-sweepRange, sweepRange).
          // For example, with sweepRange 2000 a remainder of -700 becomes -1400, then 1400, then
          // -600 units/s.
          sweepVelocity = Math.abs(random.nextInt() % sweepRange << 1) - sweepRange;

          sweepTimer = 1000;
        }

        // For example, a velocity of -600 over 40 ms moves the needle down by 24 units before
        // clamping to 0..10000.
        needle += sweepVelocity * delta / 1000;
        if (needle < 0) {
          needle = 0;
        }
        if (needle > 10000) {
          needle = 10000;
        }
        // Player input moves the needle 5000 units/s, 200 units in a 40 ms frame, which outpaces
        // the fastest drift of 3500.
        if (needleUp) {
          needle = Math.min(10000, needle + delta * 5000 / 1000);
        }
        if (needleDown) {
          needle = Math.max(0, needle - delta * 5000 / 1000);
        }
        if (Math.abs(needle - targetCenter) < targetWidth)
        {
          inRangeTime += delta;

          if (ImageAssets.jumpSprite.getAnimation() != 4) {
            ImageAssets.jumpSprite.setAnimation(4);
          }
        }
        else {
          if (ImageAssets.jumpSprite.getAnimation() != 5) {
            ImageAssets.jumpSprite.setAnimation(5);
          }
        }

        // The sweep lasts 10 s from sweepStart, and that is also the base of the percentage in the
        // score line below.
        if (System.currentTimeMillis() - sweepStart > 10000L)
        {
          // inRangeTime*100/10000 is the percent of the 10 s sweep spent in the band. For example
          // multiplier 1500 at 60% gives 90000, and the division by 10 then adds 9000. The
          // re-initialization in render does not clear totalScore, so a retry adds its score to
          // the first run's.
          totalScore += multiplier * (inRangeTime * 100 / 10000) / 10;

          phase = 5;
          ImageAssets.jumpSprite.rewind();

          // Where the needle stands on the last frame decides the closing animation: 8 inside the
          // band, 6 outside.
          if (Math.abs(needle - targetCenter) < targetWidth)
          {
            if (ImageAssets.jumpSprite.getAnimation() != 8) {
              ImageAssets.jumpSprite.setAnimation(8);
            }
          } else {
            ImageAssets.jumpSprite.setAnimation(6);
          }
        }
        break;
      case 5:
        if (ImageAssets.jumpSprite.isAnimationFinished())
        {
          // Animation 8 freezes on frame 13, while animation 6 chains into animation 7.
          if (ImageAssets.jumpSprite.getAnimation() == 8) {
            ImageAssets.jumpSprite.setFrame(13);
            ImageAssets.jumpSprite.stop();
          }
          if (ImageAssets.jumpSprite.getAnimation() == 6) {
            ImageAssets.jumpSprite.setAnimation(7);
          }
          resultShown = true;
        }
        break;
      case 6:
        if (ImageAssets.jumpSprite.isAnimationFinished())
        {
          ImageAssets.jumpSprite.setAnimation(7);

          resultShown = true;
        }
        break;
      }

      SoundPlayer.updateMusic();
    }

    // The banner text slides to centerX first. After it is confirmed, the panels slide left until
    // panelX is at most 15.
    if (resultShown)
    {
      if (resultSliding) {
        if (slideX > GameCanvas.centerX) {
          slideX -= Layout.slideSpeed;
        }
      } else if (panelX > 15) {
        panelX -= Layout.slideSpeed;
      }
      // resultDrawn limits loading the result song to once per run.
      if (!resultDrawn) {
        if (SoundPlayer.ready) {
          SoundPlayer.pauseMusic();
          SoundPlayer.loadSong((byte)4);
          SoundPlayer.updateMusic();
        }
        resultDrawn = true;
      }
      SoundPlayer.updateMusic();
    }

    lastFrameTime = System.currentTimeMillis();

    g.setColor(16777215);
    g.fillRect(0, 0, 240, 400);

    // Animations 0 to 2 get a blue block over the lower-left quarter, behind the sprite.
    if ((ImageAssets.jumpSprite.getAnimation() == 0) || (ImageAssets.jumpSprite.getAnimation() == 1) || (ImageAssets.jumpSprite.getAnimation() == 2)) {
      g.setColor(93, 93, 217);
      g.fillRect(0, GameCanvas.centerY, GameCanvas.centerX, GameCanvas.centerY);
    }

    ImageAssets.jumpSprite.paint(g);


    if (!launched)
    {
      if (stage == 0) {
        g.drawImage(ImageAssets.lightOffImage, GameCanvas.centerX, lightsY, 33);
      } else if (stage == 1) {
        g.drawImage(ImageAssets.lightRedImage, GameCanvas.centerX, lightsY, 33);
      } else if (stage == 2) {
        g.drawImage(ImageAssets.lightYellowImage, GameCanvas.centerX, lightsY, 33);
      } else if (stage == 3) {
        g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
      } else if (stage == 4) {
        g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
      }
    }

    // The gauge bar is 20x200 px with its bottom at y 220. The yellow band spans gauge 7000..9000,
    // pixel heights 140..180 above the bottom. The fill is green within gaugeTolerance of 8000 and
    // orange otherwise.
    if (phase == 2) {
      // The clip keeps the fills inside the bar's area, and the full screen is restored
      // afterwards.
      g.setClip(200, 20, 21, 201);

      g.setColor(8947848);
      g.fillRect(200, 20, 20, 200);

      g.setColor(16776960);
      g.fillRect(200, 220 - gaugeToPixels(8000) - gaugeToPixels(gaugeTolerance), 20, gaugeToPixels(gaugeTolerance) << 1);

      if (Math.abs(gauge - 8000) > gaugeTolerance)
        g.setColor(16746496);
      else
        g.setColor(65280);
      g.fillRect(200, 220 - gaugeToPixels(gauge), 20, gaugeToPixels(gauge));

      g.setClip(0, 0, 240, 400);

      g.drawImage(ImageAssets.jumpBarImage, 197, 17, 20);
    }

    if (phase == 4) {
      g.setColor(8947848);
      g.fillRect(200, 20, 20, 200);

      g.setColor(16750848);
      // The orange band covers targetCenter ± targetWidth, 60..140 px up the bar, and the inner
      // green band is half as tall.
      g.fillRect(200, 220 - needleToPixels(targetCenter) - needleToPixels(targetWidth), 20, needleToPixels(targetWidth) << 1);

      g.setColor(65280);
      g.fillRect(200, 220 - needleToPixels(targetCenter) - (needleToPixels(targetWidth) >> 1), 20, needleToPixels(targetWidth));

      g.drawImage(ImageAssets.jumpBarImage, 197, 17, 20);

      if (Math.abs(needle - targetCenter) < targetWidth)
        g.setColor(65280);
      else
        g.setColor(16711680);

      // Two triangles, one on each side of the bar, point at the needle's height.
      int arrowY = 220 - needleToPixels(needle);
      g.fillTriangle(200, arrowY, 190, arrowY - 7, 190, arrowY + 7);
      g.fillTriangle(220, arrowY, 230, arrowY - 7, 230, arrowY + 7);
    }

    if ((launched) && (!resultShown)) {
      g.setColor(255);
      g.fillRect(16, 356, 9, 9);
      g.fillRect(216, 356, 9, 9);
      g.fillRect(20, 359, 200, 3);

      g.setColor(65280);
      // The green tick marks 5650 ms on the 16220 ms track, the mark timer is set to when pumping
      // ends.
      g.fillRect(18 + timeToPixels(5650), 356, 5, 9);

      g.drawImage(ImageAssets.jumpPositionIcon, 20 + timeToPixels(timer), 360, 33);
    }

    if (!resultShown) {
      g.drawImage(ImageAssets.pauseImage, 240, 400, 40);

      if (phase == 2)
      {
        TextRenderer.drawText(g, 1, StringTable.hudTexts[5][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 17, -1);
      }

      if (phase == 4)
      {
        g.drawImage(ImageAssets.upImage, GameCanvas.centerX, 0, 17);
        g.drawImage(ImageAssets.downImage, GameCanvas.centerX, GameCanvas.centerY + GameCanvas.centerY, 33);
      }
    }

    if (resultShown) {
      g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);

      if (resultSliding)
      {
        g.setColor(9502464);
        g.fillRect(0, 220 - Layout.bannerHalfHeight, 240, Layout.bannerHalfHeight << 1);

        g.setColor(14221221);
        g.fillRect(0, 220 - (Layout.bannerHalfHeight - (Layout.bannerHalfHeight >> 2)), 240, (Layout.bannerHalfHeight << 1) - (Layout.bannerHalfHeight >> 1));

        TextRenderer.drawText(g, 1, StringTable.resultTexts[0][Layout.language], slideX, 220, 3, -1);
      }
      else
      {

        g.setColor(14491647);
        g.fillRoundRect(panelX + shadowOffsetX, 163 + shadowOffsetY, 240, Layout.panelHeight, 25, 25);
        g.setColor(0, 0, 0);
        g.fillRoundRect(panelX, 163, 240, Layout.panelHeight, 25, 25);
        // The panels show the multiplier, the percent of the sweep in range and totalScore. Each
        // is offset by half of panelGap more, so they sit in a staggered cascade.
        TextRenderer.drawText(g, 0, StringTable.resultTexts[8][Layout.language] + multiplier, panelX + GameCanvas.lineHeight, 163 + (Layout.panelHeight >> 1), 18, -1);

        g.setColor(14491647);
        g.fillRoundRect(panelX + (panelGap >> 1) + shadowOffsetX, 220 + shadowOffsetY, 240, Layout.panelHeight, 25, 25);
        g.setColor(0, 0, 0);
        g.fillRoundRect(panelX + (panelGap >> 1), 220, 240, Layout.panelHeight, 25, 25);
        TextRenderer.drawText(g, 0, StringTable.resultTexts[9][Layout.language] + inRangeTime * 100 / 10000, panelX + (panelGap >> 1) + GameCanvas.lineHeight, 220 + (Layout.panelHeight >> 1), 18, -1);

        g.setColor(14491647);
        g.fillRoundRect(panelX + panelGap + shadowOffsetX, 277 + shadowOffsetY, 240, Layout.panelHeight, 25, 25);
        g.setColor(0, 0, 0);
        g.fillRoundRect(panelX + panelGap, 277, 240, Layout.panelHeight, 25, 25);
        TextRenderer.drawText(g, 0, StringTable.resultTexts[3][Layout.language] + totalScore, panelX + panelGap + GameCanvas.lineHeight, 277 + (Layout.panelHeight >> 1), 18, -1);
      }
    }
  }

  public static void processInput()
  {
    // okKey is cleared after each use, so one key event adds power only once.
    if (phase == 2) {
      if (GameCanvas.okKey) {
        addPower();
        GameCanvas.okKey = false;
      }
    }

    if (phase == 4)
    {
      // In the sweep the needle follows the keys' held state on every call.
      needleUp = GameCanvas.upKey;
      needleDown = GameCanvas.downKey;
    }

    // Pausing is only allowed between launch and the result screen.
    if ((GameCanvas.rightSoftKey) && (!resultShown) && (launched)) {
      GameCanvas.rightSoftKey = false;

      beginPause();
    }
    if ((resultShown) && ((GameCanvas.okKey) || (GameCanvas.leftSoftKey))) {
      GameCanvas.leftSoftKey = false;
      GameCanvas.okKey = false;

      // Confirmations during a slide are consumed but do nothing until the slide reaches its stop
      // point.
      if (resultSliding) {
        if (slideX <= GameCanvas.centerX)
        {
          resultSliding = false;
        }
      } else if (panelX <= 15) {
        // the first confirmation restarts the jump once
        if (retryCount == 0) {
          retryCount++;
          initialized = false;
        } else {
          // The second confirmation picks the next screen from pendingScreen. In every case the
          // minigame's images are freed afterwards.
          switch (GameCanvas.pendingScreen) {
          case 26:
            GameCanvas.currentScreen = 36;
            SoundPlayer.pauseMusic();
            SoundPlayer.stopMusic();
            break;
          case 27:
            // With more than one unlocked level the game goes to screen 37 with spinPhase 1,
            // otherwise to screen 45.
            if (TournamentStore.loadUnlockedLevels().length > 1) {
              GameCanvas.currentScreen = 37;
              GameScreens.spinPhase = 1;
              SoundPlayer.pauseMusic();
              SoundPlayer.stopMusic();
            }
            else
            {
              GameCanvas.currentScreen = 45;
              SoundPlayer.pauseMusic();
              SoundPlayer.stopMusic();
            }
            break;
          }

          ImageAssets.freeJumpImages();
          ImageAssets.freeImages();
        }
      }
    }
  }

  /**
   * Each press adds pumpStep, capped at 10000, and counts toward pressCount, which scales the
   * multiplier. For example, at pumpStep 600 about 14 quick presses reach 8000 before decay.
   */
  private static void addPower() {
    gauge = Math.min(gauge + pumpStep, 10000);
    pressCount += 1;
  }

  /**
   * Mirrors processInput for touch, where pointerState 1 is taken as a new press.
   */
  public static void processPointer() {
    if ((phase == 2) && (GameCanvas.pointerState == 1)) {
      addPower();
    }

    if ((phase == 4) && (GameCanvas.pointerActive)) {
      // During the sweep, touching at y 200 or above pushes the needle up and touching lower
      // pushes it down.
      needleUp = (GameCanvas.pointerY <= 200);
      needleDown = (GameCanvas.pointerY > 200);
    }

    // A tap inside the pause icon's box in the bottom-right corner only sets rightSoftKey, leaving
    // the pause itself to processInput.
    if ((!resultShown) && (GameCanvas.pointerState == 1) && (GameCanvas.pressX > 240 - ImageAssets.pauseImage.getWidth()) && (GameCanvas.pressY > 400 - ImageAssets.pauseImage.getHeight())) {
      GameCanvas.rightSoftKey = true;
    }

    // Repeats processInput's result-screen handling for a tap.
    if ((resultShown) && (GameCanvas.pointerState == 1)) {
      if (resultSliding) {
        if (slideX <= GameCanvas.centerX)
        {
          resultSliding = false;
        }
      } else if (panelX <= 15) {
        if (retryCount == 0) {
          retryCount++;
          initialized = false;
        } else {
          switch (GameCanvas.pendingScreen) {
          case 26:
            GameCanvas.currentScreen = 36;
            SoundPlayer.pauseMusic();
            SoundPlayer.stopMusic();
            break;
          case 27:
            if (TournamentStore.loadUnlockedLevels().length > 1) {
              GameCanvas.currentScreen = 37;
              GameScreens.spinPhase = 1;

              SoundPlayer.pauseMusic();
              SoundPlayer.stopMusic();
            }
            else
            {
              GameCanvas.currentScreen = 45;
              SoundPlayer.pauseMusic();
              SoundPlayer.stopMusic();
            }
            break;
          }

          ImageAssets.freeJumpImages();
          ImageAssets.freeImages();
        }
      }
    }
  }

  /**
   * Switches to screen 40 with returnToGame set, frees the images and records when the pause
   * began.
   */
  public static void beginPause()
  {
    GameCanvas.currentScreen = 40;
    GameCanvas.returnToGame = true;
    ImageAssets.freeJumpImages();
    ImageAssets.freeImages();
    pauseStartTime = System.currentTimeMillis();
  }

  public static void resume() {
    GameCanvas.returnToGame = false;

    // shift all running timestamps by the time spent paused
    pauseStartTime = System.currentTimeMillis() - pauseStartTime;

    countdownStartTime += pauseStartTime;
    phaseStart += pauseStartTime;
    sweepStart += pauseStartTime;
    // Resetting lastFrameTime keeps the first delta after the pause from including the paused
    // time.
    lastFrameTime = System.currentTimeMillis();
  }

  /**
   * Maps gauge units onto the 200 px bar after clamping, so 8000 gives 160 px.
   */
  private static int gaugeToPixels(int v) {
    if (v > 10000) v = 10000;
    if (v < 0) v = 0;
    return v * 200 / 10000;
  }

  private static int needleToPixels(int v) {
    if (v > 10000) v = 10000;
    if (v < 0) v = 0;
    return v * 200 / 10000;
  }

  /**
   * 16220 ms is 6220 plus the 10 s sweep. For example, 5650 ms maps to 69 px along the 200 px
   * track.
   */
  private static int timeToPixels(int v) {
    if (v > 16220) v = 16220;
    if (v < 0) v = 0;
    return v * 200 / 16220;
  }
}
