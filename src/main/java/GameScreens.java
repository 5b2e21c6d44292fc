/*
 * Draws the menu, prompt and picker screens of a 240 by 400 MIDP game, and turns key flags and
 * pointer state into menu actions. The draw methods read shared GameCanvas fields such as
 * menuIndex, currentScreen, language and the key flags. The handle methods set or clear those same
 * flags, so a flag raised by a handler is acted on by whichever method reads it next. Animation
 * state lives in static fields here and moves one fixed step per call: the pulsing highlight
 * shade, the main menu bob, the slide offset and the spin wheel phase. Many screens build their
 * rows from drawBackdrop, drawRowLabel and drawSelectedRowLabel at y 106, 163, 220, 277 and 334,
 * and handleRowTap hit-tests the same values.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameScreens {
   /**
    * Added to the green and blue parts of the highlight colour. updatePulse moves it by 12 per
    * call from 0 up to 108 and back, so the highlight runs from (0,71,105) to (0,179,213) and
    * never overflows 255.
    */
   private static int pulseShade = 0;
   /**
    * Pixel shift added to the x of sliding images. updateSlide and drawCarousel change it by 25
    * per call and put it back to 0 when a slide finishes.
    */
   public static int slideOffset;
   /**
    * Index into modeIcons for the icon drawn left of the current one. updateSlide keeps it wrapped
    * into 0..modeIcons.length-1.
    */
   public static int previousIconIndex = 0;
   /**
    * Index into modeIcons for the icon drawn right of the current one. updateSlide wraps it the
    * same way as previousIconIndex.
    */
   public static int nextIconIndex = 0;
   /**
    * While set, the offset falls by 25 per call and menuIndex steps down when the slide completes.
    * drawSpinWheel also sets it to keep the spin images moving.
    */
   private static boolean isSlidingRight;
   /**
    * While set, the offset rises by 25 per call and menuIndex steps up when the slide completes.
    * updateSlide only starts it while isSlidingRight is clear.
    */
   private static boolean isSlidingLeft;
   /**
    * Direction of the main menu bob. It flips only after bobOffset has passed tickLength in either
    * direction.
    */
   private static boolean bobIncreasing = true;
   private static int bobOffset;
   private static Random rng = new Random();
   /**
    * Mode id of the spin result. It is kept as a byte and indexes modeIcons and modeNames
    * directly.
    */
   private static byte winnerIndex;
   /**
    * Position in ImageAssets.unlockedModes picked during the spin. It is always in 0..length-1, or
    * 0 when only one mode is unlocked.
    */
   private static int randomModeIndex = 0;
   /**
    * Time when phase 4 began. The 3000 ms auto-advance is measured from it.
    */
   private static long winnerShownTime;
   /**
    * Time when the spin began in confirmPress. Phase 2 lasts while less than 4000 ms have passed
    * since then.
    */
   private static long spinStartTime;
   /**
    * Spin state. 1 waits for a press, 2 spins and 4 shows the winner. confirmPress moves it from 1
    * to 2, and drawSpinWheel moves it from 2 to 4.
    */
   public static byte spinPhase = 1;
   /**
    * True while pulseShade is falling. updatePulse flips it at the ends of its range.
    */
   private static boolean pulseFading = false;
   /**
    * Chooses afterEventTexts[8] when true and afterEventTexts[9] when false in drawTournamentOver.
    */
   public static boolean useFirstMessage = false;
   /**
    * Private and never reassigned in this class, so the selected row text is always drawn at x
    * itemHeight - 24.
    */
   private static int cursorX = 24;
   /**
    * Set when pointerState is 1 and cleared once a drag of more than 50 px has fired. A single
    * gesture therefore yields at most one slide or key until pointerState is 1 again.
    */
   private static boolean dragArmed;
   /**
    * Indices into StringTable.codeChars, one per digit of the code picker. drawNumberPicker
    * creates the array lazily, and it keeps its values between visits.
    */
   private static int[] selectedNumbers;

   public static void drawCover(Graphics g) {
      // Paints a white screen with a 30 px black band whose top is 20 px above centerY.
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 240, 400);
      g.setColor(0, 0, 0);
      g.fillRect(0, GameCanvas.centerY - 20, 240, 30);
      g.setColor(255, 255, 255);
      // Anchor 65 is HCENTER|BASELINE, so centerY is the text baseline.
      g.drawString("COVER", GameCanvas.centerX, GameCanvas.centerY, 65);
      // The up, down and OK flags are cleared on every call, so presses made while this screen
      // shows are dropped.
      GameCanvas.downKey = false;
      GameCanvas.upKey = false;
      GameCanvas.okKey = false;
   }

   public static void drawSoundPrompt(Graphics g) {
      // Draws two yes/no rows, then redraws the one at menuIndex 0 or 1 in the highlight colour
      // over its plain version. Any other menuIndex leaves both plain.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.soundPromptTitles[Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
      drawRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
      } else if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      }

   }

   /**
    * Draws five menu icons in an arc at the bottom of the screen, with the icon at menuIndex in
    * its "on" image and moved by bobOffset. menuIndex -1 draws all icons off and skips the label.
    */
   public static void drawMainMenu(Graphics g) {
      // The direction only flips after bobOffset has passed the limit, so bobOffset overshoots by
      // one step. It ranges from -(tickLength+1) to tickLength+1. For example, with tickLength 3
      // it reaches 4 and then turns back.
      if(bobOffset > GameCanvas.tickLength) {
         bobIncreasing = !bobIncreasing;
      }

      if(bobOffset < -GameCanvas.tickLength) {
         bobIncreasing = !bobIncreasing;
      }

      if(bobIncreasing) {
         ++bobOffset;
      } else {
         --bobOffset;
      }

      // Anchor 20 is TOP|LEFT, so the background fills from the top-left corner.
      g.drawImage(ImageAssets.menuBgImage, 0, 0, 20);
      if(!GameCanvas.pointerEnabled) {
         // The left arrow is drawn only without pointer input. Anchor 36 is BOTTOM|LEFT at the
         // bottom-left corner.
         g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
      }

      g.drawImage(ImageAssets.arrowRightImage, 240, 400, 40);
      if(GameCanvas.menuIndex == 0) {
         // Anchors place the outer icons on the upper step of the arc (VCENTER|RIGHT and
         // VCENTER|LEFT, 2 × layoutHeight above the bottom). The inner ones sit on the lower step
         // (BOTTOM|RIGHT and BOTTOM|LEFT, layoutHeight above the bottom). The cup is centred at
         // centerX. The x steps are multiples of cupOffImage's height.
         g.drawImage(ImageAssets.cupOffImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 3);
         g.drawImage(ImageAssets.quickPlayOffImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 40);
         g.drawImage(ImageAssets.exitOnImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1) + bobOffset, 10);
         g.drawImage(ImageAssets.helpInfoOffImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 36);
         g.drawImage(ImageAssets.optionsOffImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 6);
      } else if(GameCanvas.menuIndex == 1) {
         g.drawImage(ImageAssets.cupOffImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 3);
         g.drawImage(ImageAssets.quickPlayOnImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight + bobOffset, 40);
         g.drawImage(ImageAssets.exitOffImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 10);
         g.drawImage(ImageAssets.helpInfoOffImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 36);
         g.drawImage(ImageAssets.optionsOffImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 6);
      } else if(GameCanvas.menuIndex == 2) {
         g.drawImage(ImageAssets.cupOnImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight + bobOffset, 3);
         g.drawImage(ImageAssets.quickPlayOffImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 40);
         g.drawImage(ImageAssets.exitOffImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 10);
         g.drawImage(ImageAssets.helpInfoOffImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 36);
         g.drawImage(ImageAssets.optionsOffImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 6);
      } else if(GameCanvas.menuIndex == 3) {
         g.drawImage(ImageAssets.cupOffImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 3);
         g.drawImage(ImageAssets.quickPlayOffImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 40);
         g.drawImage(ImageAssets.exitOffImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 10);
         g.drawImage(ImageAssets.helpInfoOnImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight + bobOffset, 36);
         g.drawImage(ImageAssets.optionsOffImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 6);
      } else if(GameCanvas.menuIndex == 4) {
         g.drawImage(ImageAssets.cupOffImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 3);
         g.drawImage(ImageAssets.quickPlayOffImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 40);
         g.drawImage(ImageAssets.exitOffImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 10);
         g.drawImage(ImageAssets.helpInfoOffImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 36);
         g.drawImage(ImageAssets.optionsOnImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1) + bobOffset, 6);
      } else if(GameCanvas.menuIndex == -1) {
         g.drawImage(ImageAssets.cupOffImage, GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 3);
         g.drawImage(ImageAssets.quickPlayOffImage, GameCanvas.centerX - ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 40);
         g.drawImage(ImageAssets.exitOffImage, GameCanvas.centerX - (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 10);
         g.drawImage(ImageAssets.helpInfoOffImage, GameCanvas.centerX + ImageAssets.cupOffImage.getHeight(), 400 - GameCanvas.layoutHeight, 36);
         g.drawImage(ImageAssets.optionsOffImage, GameCanvas.centerX + (ImageAssets.cupOffImage.getHeight() << 1), 400 - (GameCanvas.layoutHeight << 1), 6);
      }

      // The label box is centred at (120, 200) and pads the text 5 px each side and 3 px above and
      // below. For example, a text 80 px wide in a 16 px font gives a box at x 75, y 189, 90 wide
      // and 22 high. menuIndex must be 0..4 here to index mainMenuTexts.
      if(GameCanvas.menuIndex != -1) {
         g.setColor(16777215);
         g.setColor(0, 0, 150);
         g.fillRoundRect(120 - (TextRenderer.textWidth(1, StringTable.mainMenuTexts[GameCanvas.menuIndex][Layout.language]) >> 1) - 5, 200 - (TextRenderer.fontHeight(1) >> 1) - 3, TextRenderer.textWidth(1, StringTable.mainMenuTexts[GameCanvas.menuIndex][Layout.language]) + 10, TextRenderer.fontHeight(1) + 6, 10, 10);
         g.setColor(0);
         g.drawRoundRect(120 - (TextRenderer.textWidth(1, StringTable.mainMenuTexts[GameCanvas.menuIndex][Layout.language]) >> 1) - 5, 200 - (TextRenderer.fontHeight(1) >> 1) - 3, TextRenderer.textWidth(1, StringTable.mainMenuTexts[GameCanvas.menuIndex][Layout.language]) + 10, TextRenderer.fontHeight(1) + 6, 10, 10);
         TextRenderer.drawText(g, 1, StringTable.mainMenuTexts[GameCanvas.menuIndex][Layout.language], GameCanvas.centerX, GameCanvas.centerY, 3, -1);
      }

   }

   public static void drawOptionsMenu(Graphics g) {
      // Draws the options title and three rows at 106, 163 and 220. menuIndex 0, 1 or 2 selects
      // which row is overdrawn with the pulsing highlight.
      updatePulse();
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.optionMenuTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.optionMenuTexts[1][Layout.language]);
      drawRowLabel(g, 163, StringTable.optionMenuTexts[2][Layout.language]);
      drawRowLabel(g, 220, StringTable.optionMenuTexts[3][Layout.language]);
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.optionMenuTexts[1][Layout.language]);
      }

      if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.optionMenuTexts[2][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.optionMenuTexts[3][Layout.language]);
      }
   }

   /**
    * Shows only the language name at menuIndex, centred at y 220, under the title
    * languageTexts[5]. menuIndex must be a valid index into languageTexts.
    */
   public static void drawLanguageMenu(Graphics g) {
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.languageTexts[5][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // For languages 3 and 4 a dark rounded box goes behind the name. It is sized to the text
      // plus cornerSize on each axis. For example, a 60 px wide text with cornerSize 10 gets a box
      // 70 px wide starting 35 px left of centerX.
      if(Layout.language == 3 || Layout.language == 4) {
         g.setColor(0, 71, 105);
         g.fillRoundRect(GameCanvas.centerX - (Layout.cornerSize >> 1) - (TextRenderer.textWidth(0, StringTable.languageTexts[GameCanvas.menuIndex][Layout.language]) >> 1), 220 - (Layout.cornerSize >> 1) - (TextRenderer.fontHeight(0) >> 1), TextRenderer.textWidth(0, StringTable.languageTexts[GameCanvas.menuIndex][Layout.language]) + Layout.cornerSize, TextRenderer.fontHeight(0) + Layout.cornerSize, Layout.cornerSize, Layout.cornerSize);
      }

      TextRenderer.drawText(g, 0, StringTable.languageTexts[GameCanvas.menuIndex][Layout.language], GameCanvas.centerX, 220, 3, -1);
   }

   public static void drawCareerMenu(Graphics g) {
      // Each call advances the pulse, applies any pending left or right key through updateSlide,
      // then draws the current mode label and three mode icons shifted by slideOffset.
      updatePulse();
      drawBackdrop(g);
      updateSlide();
      TextRenderer.drawText(g, 1, StringTable.modeTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // The label band pulses with the same shade as the selected rows. It starts rowHeight above
      // the label's baseline and is 1.5 rows tall.
      g.setColor(0, 71 + pulseShade, 105 + pulseShade);
      g.fillRect(0, 400 - GameCanvas.layoutHeight - Layout.rowHeight, 240, Layout.rowHeight + (Layout.rowHeight >> 1));
      // Only menuIndex 0..3 has a label. Any other value draws the band empty.
      if(GameCanvas.menuIndex == 0) {
         TextRenderer.drawText(g, 1, StringTable.modeTexts[1][Layout.language], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);
      } else if(GameCanvas.menuIndex == 1) {
         TextRenderer.drawText(g, 1, StringTable.modeTexts[2][Layout.language], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);
      } else if(GameCanvas.menuIndex == 2) {
         TextRenderer.drawText(g, 1, StringTable.modeTexts[3][Layout.language], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);
      } else if(GameCanvas.menuIndex == 3) {
         TextRenderer.drawText(g, 1, StringTable.modeTexts[4][Layout.language], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);
      }

      // The three icons sit one screen width apart at -centerX, centerX and 240 + centerX, all
      // moved by slideOffset. With centerX 120 and slideOffset -100 they land at -220, 20 and 260,
      // so a full slide of 240 px brings a side icon to the middle. A single icon is repeated in
      // all three places.
      if(ImageAssets.modeIcons.length == 1) {
         g.drawImage(ImageAssets.modeIcons[0], -GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
         g.drawImage(ImageAssets.modeIcons[0], GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
         g.drawImage(ImageAssets.modeIcons[0], 240 + GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
      } else {
         g.drawImage(ImageAssets.modeIcons[previousIconIndex], -GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
         g.drawImage(ImageAssets.modeIcons[GameCanvas.menuIndex], GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
         g.drawImage(ImageAssets.modeIcons[nextIconIndex], 240 + GameCanvas.centerX + slideOffset, GameCanvas.centerY, 3);
      }

   }

   public static void drawSpinWheel(Graphics g) {
      // Runs the random mode pick as a timed state machine on spinPhase. Phase 1 shows a static
      // image, phase 2 cycles random unlocked modes for 4 seconds, and phase 4 shows the winner.
      // updateSlide runs first so the offset used below is already updated.
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.modeTexts[5][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      updateSlide();
      switch(spinPhase) {
      case 1:
         g.drawImage(ImageAssets.randomImage, 120, 200, 3);
         g.drawImage(ImageAssets.arrowRightImage, 240, 400, 40);
         break;
      case 2:
         try {
            // The elapsed time is checked on every call, so the spin length does not depend on how
            // often this method runs.
            if (System.currentTimeMillis() - spinStartTime < 4000L) {
               // A new mode is picked only while GameCanvas.phase3 is 0. Otherwise the previous
               // pick stays on screen.
               if (GameCanvas.phase3 == 0) {
                  if (ImageAssets.unlockedModes.length > 1) {
                     // nextInt() % n lies in -(n-1)..n-1 and Math.abs folds it into 0..n-1. For
                     // example, nextInt -7 with n 3 gives -1, and then 1.
                     randomModeIndex = Math.abs(rng.nextInt() % ImageAssets.unlockedModes.length);
                  } else {
                     randomModeIndex = 0;
                  }
               }

               // The same icon is drawn at centerX and one screen to the right. As slideOffset
               // falls, the right copy moves in while the left one leaves.
               g.drawImage(ImageAssets.modeIcons[ImageAssets.unlockedModes[randomModeIndex]], GameCanvas.centerX + slideOffset, 200, 3);
               g.drawImage(ImageAssets.modeIcons[ImageAssets.unlockedModes[randomModeIndex]], 240 + GameCanvas.centerX + slideOffset, 200, 3);

               TextRenderer.drawText(g, 1, ImageAssets.modeNames[ImageAssets.unlockedModes[randomModeIndex]], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);

               // Setting this on every spinning call keeps updateSlide scrolling, and each
               // completed 240 px slide also steps menuIndex and the icon indices.
               isSlidingRight = true;
            } else {
               // Stopping the slide here leaves slideOffset wherever it reached. Phase 4 draws at
               // fixed coordinates, so the offset does not show there.
               isSlidingRight = false;
               // The winner is stored as the mode id read from ImageAssets.unlockedModes, not as the
               // position in that array. Later frames and GameCanvas.eventIndex therefore index
               // modeIcons and modeNames directly.
               winnerIndex = ImageAssets.unlockedModes[randomModeIndex];
               winnerShownTime = System.currentTimeMillis();
               spinPhase = 4;
            }
         } catch (Exception e) {
            System.out.println("jajajaja... ");
         }
         break;
      case 4:
         // winnerIndex is a mode id, so it indexes modeIcons and modeNames without going through
         // unlockedModes.
         g.drawImage(ImageAssets.modeIcons[winnerIndex], 120, 200, 3);
         TextRenderer.drawText(g, 1, ImageAssets.modeNames[winnerIndex], GameCanvas.centerX, 400 - GameCanvas.layoutHeight, 65, -1);
         // Phase 4 ends in one of two ways: this 3000 ms timeout, or an OK or left-soft press in
         // confirmPress. Both paths set the same event and screen and free the same assets.
         if(System.currentTimeMillis() - winnerShownTime > 3000L) {
            GameCanvas.eventIndex = winnerIndex;
            GameCanvas.currentScreen = 29;
            ImageAssets.freeModeData();
            ImageAssets.freeImages();
         }
      }

   }

   /**
    * Handles soft keys and OK for the spin wheel. Phase 1 starts the spin on OK or left soft and
    * leaves to screen 25 on right soft. Phase 4 confirms the winner. Phase 2 ignores keys.
    */
   public static void confirmPress() {
      switch(spinPhase) {
      case 1:
         if(GameCanvas.okKey || GameCanvas.leftSoftKey) {
            // The start time is recorded before the phase changes, so drawSpinWheel's 4000 ms
            // check is measured from this press.
            spinStartTime = System.currentTimeMillis();
            spinPhase = 2;
            GameCanvas.okKey = false;
            GameCanvas.leftSoftKey = false;
         }

         if(GameCanvas.rightSoftKey) {
            GameCanvas.currentScreen = 25;
            // Mode data and images are freed before leaving, so the target screen must load what
            // it needs.
            ImageAssets.freeModeData();
            ImageAssets.freeImages();
            GameCanvas.rightSoftKey = false;
         }
         break;
      default:
         break;
      case 4:
         if(GameCanvas.okKey || GameCanvas.leftSoftKey) {
            GameCanvas.eventIndex = winnerIndex;
            GameCanvas.currentScreen = 29;
            ImageAssets.freeModeData();
            ImageAssets.freeImages();
            GameCanvas.okKey = false;
            GameCanvas.leftSoftKey = false;
         }
      }

      // Pointer input is turned into key flags after the switch has run, so a tap takes effect on
      // the next call. A tap in the bottom-right square of gridSize pixels becomes right soft, and
      // a tap anywhere else becomes OK.
      if(GameCanvas.pointerEnabled) {
         if(GameCanvas.pointerX > 240 - GameCanvas.gridSize && GameCanvas.pointerY > 400 - GameCanvas.gridSize && GameCanvas.pointerState == 1) {
            GameCanvas.rightSoftKey = true;
         } else if(GameCanvas.pointerState == 1) {
            GameCanvas.okKey = true;
         }
      }

   }

   public static void drawEventHelp(Graphics g) {
      // Draws a dark panel with the help text for GameCanvas.eventIndex, wrapped to the panel
      // width of 240 - 2 × textSize.
      drawBackdrop(g);
      g.setColor(0, 71, 105);
      g.fillRoundRect(GameCanvas.textSize, 106 - GameCanvas.textSize, 240 - (GameCanvas.textSize << 1), GameCanvas.centerY + GameCanvas.layoutOffset, Layout.cornerSize, Layout.cornerSize);
      TextRenderer.drawText(g, 1, StringTable.keyHelpTexts[5][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      if(GameCanvas.pointerEnabled) {
         // The help text is chosen by GameCanvas.eventIndex and by whether pointer input is enabled.
         TextRenderer.drawWrappedText(g, 0, new String[]{StringTable.touchHelpTexts[GameCanvas.eventIndex][Layout.language]}, GameCanvas.centerX, GameCanvas.centerY - GameCanvas.layoutHeight, 240 - (GameCanvas.textSize << 1), GameCanvas.iconSize, 3, 0, StringTable.touchHelpTexts[GameCanvas.eventIndex][Layout.language].length(), true);
      } else {
         TextRenderer.drawWrappedText(g, 0, new String[]{StringTable.keyHelpTexts[GameCanvas.eventIndex][Layout.language]}, GameCanvas.centerX, GameCanvas.centerY - GameCanvas.layoutHeight, 240 - (GameCanvas.textSize << 1), GameCanvas.iconSize, 3, 0, StringTable.keyHelpTexts[GameCanvas.eventIndex][Layout.language].length(), true);
      }

   }

   public static void drawDifficultyMenu(Graphics g) {
      // Four rows each show a level name only when the stored difficulty reaches that level.
      // Otherwise they show levelTexts[5]. For example, difficulty 2 shows levels 1 and 2 and two
      // rows of levelTexts[5].
      updatePulse();
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.levelTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // "> 0" for an int is the same test as ">= 1", so row k is unlocked when getDifficulty() is
      // at least k. getDifficulty() is called again for each row and each highlight.
      drawRowLabel(g, 106, StringTable.levelTexts[TournamentStore.getDifficulty() > 0?1:5][Layout.language]);
      drawRowLabel(g, 163, StringTable.levelTexts[TournamentStore.getDifficulty() >= 2?2:5][Layout.language]);
      drawRowLabel(g, 220, StringTable.levelTexts[TournamentStore.getDifficulty() >= 3?3:5][Layout.language]);
      drawRowLabel(g, 277, StringTable.levelTexts[TournamentStore.getDifficulty() >= 4?4:5][Layout.language]);
      // The highlight repeats the row's own lock test, so a locked row highlights as
      // levelTexts[5].
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.levelTexts[TournamentStore.getDifficulty() > 0?1:5][Layout.language]);
      } else if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.levelTexts[TournamentStore.getDifficulty() >= 2?2:5][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.levelTexts[TournamentStore.getDifficulty() >= 3?3:5][Layout.language]);
      } else if(GameCanvas.menuIndex == 3) {
         drawSelectedRowLabel(g, 277, StringTable.levelTexts[TournamentStore.getDifficulty() >= 4?4:5][Layout.language]);
      }

   }

   public static void drawEraseDataPrompt(Graphics g) {
      // The question text sits at y 106 where a row would be, so the yes and no rows use menuIndex
      // 1 and 2. That matches handleRowTap, which maps y 163 to 1 and y 220 to 2, and menuIndex 0
      // highlights nothing.
      updatePulse();
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.confirmTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // The box width comes from font 1 to match the font-1 text drawn over it.
      if(Layout.language == 3 || Layout.language == 4) {
         g.setColor(0, 71, 105);
         g.fillRoundRect(GameCanvas.centerX - (Layout.cornerSize >> 1) - (TextRenderer.textWidth(1, StringTable.confirmTexts[1][Layout.language]) >> 1), 106 - (Layout.cornerSize >> 1) - (TextRenderer.fontHeight(1) >> 1), TextRenderer.textWidth(1, StringTable.confirmTexts[1][Layout.language]) + Layout.cornerSize, TextRenderer.fontHeight(1) + Layout.cornerSize, Layout.cornerSize, Layout.cornerSize);
      }

      TextRenderer.drawText(g, 1, StringTable.confirmTexts[1][Layout.language], GameCanvas.centerX, 106, 3, -1);
      drawRowLabel(g, 163, StringTable.choiceTexts[0][Layout.language]);
      drawRowLabel(g, 220, StringTable.choiceTexts[1][Layout.language]);
      if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.choiceTexts[0][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.choiceTexts[1][Layout.language]);
      }

   }

   public static void drawExitPrompt(Graphics g) {
      // Same two-row yes/no layout as drawSoundPrompt, with menuIndex 0 and 1 mapped to rows 106
      // and 163.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.exitPromptTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
      drawRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
      } else if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      }

   }

   public static void drawWhatNextMenu(Graphics g) {
      // Three rows at 106, 163 and 220 for afterEventTexts 1 to 3, highlighted by menuIndex 0..2.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.afterEventTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.afterEventTexts[1][Layout.language]);
      drawRowLabel(g, 163, StringTable.afterEventTexts[2][Layout.language]);
      drawRowLabel(g, 220, StringTable.afterEventTexts[3][Layout.language]);
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.afterEventTexts[1][Layout.language]);
      } else if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.afterEventTexts[2][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.afterEventTexts[3][Layout.language]);
      }

   }

   public static void drawTournamentMenu(Graphics g) {
      // Two rows at 106 and 163 for afterEventTexts 5 and 6, highlighted by menuIndex 0 or 1.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.afterEventTexts[4][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.afterEventTexts[5][Layout.language]);
      drawRowLabel(g, 163, StringTable.afterEventTexts[6][Layout.language]);
      if(GameCanvas.menuIndex == 0) {
         drawSelectedRowLabel(g, 106, StringTable.afterEventTexts[5][Layout.language]);
      } else if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.afterEventTexts[6][Layout.language]);
      }

   }

   public static void drawTournamentOver(Graphics g) {
      // Shows the chosen avatar above the centre and a wrapped closing message below it. The left
      // arrow is drawn unconditionally, whatever input mode is in use.
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.afterEventTexts[7][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // Anchor 33 is BOTTOM|HCENTER, so the avatar's bottom edge sits on centerY and the message
      // below does not overlap it.
      g.drawImage(ImageAssets.avatarImages[Options.getHeadIndex()], GameCanvas.centerX, GameCanvas.centerY, 33);
      if(Layout.language == 3 || Layout.language == 4) {
         g.setColor(0, 71, 105);
         int textHeight = TextRenderer.fontHeight(0);
         // The box is centred on the message line at centerY + layoutGap. It spans the width
         // between two lineHeight margins, widened by cornerSize.
         g.fillRoundRect(GameCanvas.lineHeight - (Layout.cornerSize >> 1), GameCanvas.centerY + GameCanvas.layoutGap - (textHeight >> 1) - (Layout.cornerSize >> 1), 240 - (GameCanvas.lineHeight << 1) + Layout.cornerSize, (textHeight >> 1) + (Layout.cornerSize << 1), Layout.cornerSize, Layout.cornerSize);
      }

      if(useFirstMessage) {
         TextRenderer.drawWrappedText(g, 0, new String[]{StringTable.afterEventTexts[8][Layout.language]}, GameCanvas.centerX, GameCanvas.centerY + GameCanvas.layoutGap, 240 - (GameCanvas.lineHeight << 1), GameCanvas.iconSize, 3, 0, StringTable.afterEventTexts[8][Layout.language].length(), true);
      } else {
         TextRenderer.drawWrappedText(g, 0, new String[]{StringTable.afterEventTexts[9][Layout.language]}, GameCanvas.centerX, GameCanvas.centerY + GameCanvas.layoutGap, 240 - (GameCanvas.lineHeight << 1), GameCanvas.iconSize, 3, 0, StringTable.afterEventTexts[9][Layout.language].length(), true);
      }

      g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
   }

   /**
    * With pointerState 1 anywhere on screen, this sets the left soft key, with no position test.
    */
   public static void handleBackTap() {
      if(GameCanvas.pointerState == 1) {
         GameCanvas.leftSoftKey = true;
      }

   }

   /**
    * The text at 106 is drawn in font 0, and the box behind it is measured in font 0 too. The rows
    * at 163 and 220 are selected by menuIndex 1 and 2, as handleRowTap maps them.
    */
   public static void drawSavedTournamentMenu(Graphics g) {
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.savedTournamentTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      if(Layout.language == 3 || Layout.language == 4) {
         g.setColor(0, 71, 105);
         g.fillRoundRect(GameCanvas.centerX - (Layout.cornerSize >> 1) - (TextRenderer.textWidth(0, StringTable.savedTournamentTexts[1][Layout.language]) >> 1), 106 - (Layout.cornerSize >> 1) - (TextRenderer.fontHeight(0) >> 1), TextRenderer.textWidth(0, StringTable.savedTournamentTexts[1][Layout.language]) + Layout.cornerSize, TextRenderer.fontHeight(0) + Layout.cornerSize, Layout.cornerSize, Layout.cornerSize);
      }

      TextRenderer.drawText(g, 0, StringTable.savedTournamentTexts[1][Layout.language], GameCanvas.centerX, 106, 3, -1);
      drawRowLabel(g, 163, StringTable.afterEventTexts[5][Layout.language]);
      drawRowLabel(g, 220, StringTable.savedTournamentTexts[3][Layout.language]);
      if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.afterEventTexts[5][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.savedTournamentTexts[3][Layout.language]);
      }

   }

   /**
    * The title reuses savedTournamentTexts[3], the same text as the second row of
    * drawSavedTournamentMenu. The layout below copies drawEraseDataPrompt but in font 0.
    */
   public static void drawNewTournamentPrompt(Graphics g) {
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.savedTournamentTexts[3][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      if(Layout.language == 3 || Layout.language == 4) {
         g.setColor(0, 71, 105);
         g.fillRoundRect(GameCanvas.centerX - (Layout.cornerSize >> 1) - (TextRenderer.textWidth(0, StringTable.confirmTexts[1][Layout.language]) >> 1), 106 - (Layout.cornerSize >> 1) - (TextRenderer.fontHeight(0) >> 1), TextRenderer.textWidth(0, StringTable.confirmTexts[1][Layout.language]) + Layout.cornerSize, TextRenderer.fontHeight(0) + Layout.cornerSize, Layout.cornerSize, Layout.cornerSize);
      }

      TextRenderer.drawText(g, 0, StringTable.confirmTexts[1][Layout.language], GameCanvas.centerX, 106, 3, -1);
      drawRowLabel(g, 163, StringTable.choiceTexts[0][Layout.language]);
      drawRowLabel(g, 220, StringTable.choiceTexts[1][Layout.language]);
      if(GameCanvas.menuIndex == 1) {
         drawSelectedRowLabel(g, 163, StringTable.choiceTexts[0][Layout.language]);
      } else if(GameCanvas.menuIndex == 2) {
         drawSelectedRowLabel(g, 220, StringTable.choiceTexts[1][Layout.language]);
      }

   }

   public static void drawPauseMenu(Graphics g) {
      // The title reuses optionMenuTexts[0]. The three rows are selected by menuIndex 0..2 through
      // a switch with no default, so other values draw no highlight.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.optionMenuTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.afterEventTexts[5][Layout.language]);
      drawRowLabel(g, 163, StringTable.pauseMenuTexts[0][Layout.language]);
      drawRowLabel(g, 220, StringTable.pauseMenuTexts[1][Layout.language]);
      switch(GameCanvas.menuIndex) {
      case 0:
         drawSelectedRowLabel(g, 106, StringTable.afterEventTexts[5][Layout.language]);
         break;
      case 1:
         drawSelectedRowLabel(g, 163, StringTable.pauseMenuTexts[0][Layout.language]);
         break;
      case 2:
         drawSelectedRowLabel(g, 220, StringTable.pauseMenuTexts[1][Layout.language]);
      }

   }

   public static void drawQuitPrompt(Graphics g) {
      // Two yes/no rows under the confirm text used as title. menuIndex 0 or 1 selects the
      // highlighted row.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.confirmTexts[1][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      drawRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
      drawRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      switch(GameCanvas.menuIndex) {
      case 0:
         drawSelectedRowLabel(g, 106, StringTable.choiceTexts[0][Layout.language]);
         break;
      case 1:
         drawSelectedRowLabel(g, 163, StringTable.choiceTexts[1][Layout.language]);
      }

   }

   /**
    * Draws one unselected row: a shadow shape 6 px lower, then the row in the base colour, then
    * text 5 px below the row top. The shapes start at -cornerSize, so their rounded left corners
    * are off screen and the row looks flush with the left edge.
    */
   private static void drawRowLabel(Graphics g, int y, String text) {
      g.setColor(7196662);
      // The width is 240 - margin, while selected rows use 240 - padding, so the two can differ in
      // length.
      g.fillRoundRect(-Layout.cornerSize, y + 6, 240 - GameCanvas.margin, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      g.setColor(18281);
      g.fillRoundRect(-Layout.cornerSize, y, 240 - GameCanvas.margin, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      TextRenderer.drawText(g, 0, text, GameCanvas.lineHeight >> 2, y + 5, 20, -1);
   }

   /**
    * Draws the highlighted version of a row over drawRowLabel's output at the same y. The fill
    * uses the current pulseShade, so callers should run updatePulse for the highlight to animate.
    */
   private static void drawSelectedRowLabel(Graphics g, int y, String text) {
      g.setColor(7196662);
      g.fillRoundRect(-Layout.cornerSize, y + 6, 240 - GameCanvas.padding, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      g.setColor(0, 71 + pulseShade, 105 + pulseShade);
      g.fillRoundRect(-Layout.cornerSize, y, 240 - GameCanvas.padding, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      // The text x differs from drawRowLabel's lineHeight / 4, so selected text can sit at a
      // different indent.
      TextRenderer.drawText(g, 0, text, GameCanvas.itemHeight - cursorX, y + 5, 20, -1);
   }

   public static void drawCarousel(Graphics g) {
      // Shows all avatar images side by side, one centerX apart, and slides them by 25 px per
      // call. Unlike updateSlide, it reads the sliding flags but never starts a slide itself.
      // handleCarouselKeys or handleDragMove must set them.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.pickerTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      if(isSlidingRight) {
         // A full step here moves only centerX pixels, matching the centerX spacing of the images.
         // For example, with centerX 120 it ends after five calls at -125.
         slideOffset -= 25;
         // The avatar carousel finishes a slide once the offset passes centerX, not 240. The wrap
         // uses avatarImages.length rather than modeIcons.length.
         if(slideOffset < -GameCanvas.centerX) {
            slideOffset = 0;
            isSlidingRight = false;
            // updatesEnabled is set again only when the slide completes, so whatever it gates
            // stays off for the whole slide.
            GameCanvas.updatesEnabled = true;
            --GameCanvas.menuIndex;
            if(GameCanvas.menuIndex == -1) {
               GameCanvas.menuIndex = (byte)(ImageAssets.avatarImages.length - 1);
            }
         }
      }

      if(isSlidingLeft) {
         slideOffset += 25;
         if(slideOffset > GameCanvas.centerX) {
            slideOffset = 0;
            isSlidingLeft = false;
            GameCanvas.updatesEnabled = true;
            ++GameCanvas.menuIndex;
            if(GameCanvas.menuIndex == ImageAssets.avatarImages.length) {
               GameCanvas.menuIndex = 0;
            }
         }
      }

      for(int i = 0; i < ImageAssets.avatarImages.length; ++i) {
         // Slot k = (menuIndex + i) % n is drawn at x = centerX*(k-1) + slideOffset. For example,
         // with centerX 120 and n 5, slot 0 is at -120, slot 1 at 0 and slot 2 at 120.
         g.drawImage(ImageAssets.avatarImages[i], (-GameCanvas.centerX << 1) + GameCanvas.centerX + GameCanvas.centerX * ((GameCanvas.menuIndex + i) % ImageAssets.avatarImages.length) + slideOffset, GameCanvas.centerY, 3);
      }

   }

   public static void drawNumberPicker(Graphics g) {
      // The array is created only on the first call, so digits chosen earlier stay when the screen
      // is shown again.
      if(selectedNumbers == null) {
         selectedNumbers = new int[]{0, 0, 0, 0, 0};
      }

      drawBackdrop(g);
      g.setColor(0, 71, 105);
      g.fillRoundRect(GameCanvas.textSize, 106 - GameCanvas.textSize, 240 - (GameCanvas.textSize << 1), GameCanvas.centerY + GameCanvas.layoutOffset, Layout.cornerSize, Layout.cornerSize);
      TextRenderer.drawText(g, 1, StringTable.pickerTexts[1][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);

      // Each digit is drawn as the codeChars entry its index points to, in font 1 centred at
      // centerY.
      for(int i = 0; i < selectedNumbers.length; ++i) {
         // The five digits are 26 px apart and centred on centerX, at offsets -52, -26, 0, 26 and
         // 52. menuIndex must stay in 0..4 for the caret triangles below to line up.
         TextRenderer.drawText(g, 1, String.valueOf(StringTable.codeChars[selectedNumbers[i]]), GameCanvas.centerX - 52 + i * 26, GameCanvas.centerY, 3, -1);
      }

      // Two triangles mark the digit at menuIndex. The upper one points up from 10 px above
      // centerY to 20 px above. The lower one mirrors it below, each 20 px wide.
      g.setColor(16711680);
      g.fillTriangle(GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26, GameCanvas.centerY - 10 - 10, GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26 + 10, GameCanvas.centerY - 10, GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26 - 10, GameCanvas.centerY - 10);
      g.fillTriangle(GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26, GameCanvas.centerY + 10 + 10, GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26 + 10, GameCanvas.centerY + 10, GameCanvas.centerX - 52 + GameCanvas.menuIndex * 26 - 10, GameCanvas.centerY + 10);
   }

   static void drawProfileConfirm(Graphics g) {
      // Shows the avatar and player text above two rows. The rows and their highlight indices 3
      // and 4 are moved up by rowSpacing so they match handleLowerRowTap.
      drawBackdrop(g);
      updatePulse();
      TextRenderer.drawText(g, 1, StringTable.confirmTexts[1][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      // Anchor 17 is TOP|HCENTER, so the player text can be placed exactly one image height below
      // the avatar's top.
      g.drawImage(ImageAssets.avatarImage, GameCanvas.centerX, 106 - GameCanvas.rowSpacing, 17);
      TextRenderer.drawText(g, 0, Options.getPlayerText(), GameCanvas.centerX, 106 + ImageAssets.avatarImage.getHeight() - GameCanvas.rowSpacing, 17, -1);
      drawRowLabel(g, 277 - GameCanvas.rowSpacing, StringTable.choiceTexts[1][Layout.language]);
      drawRowLabel(g, 334 - GameCanvas.rowSpacing, StringTable.choiceTexts[0][Layout.language]);
      // menuIndex 3 highlights choiceTexts[1] at the upper row and 4 highlights choiceTexts[0]
      // below it, the reverse of the other yes/no prompts.
      switch(GameCanvas.menuIndex) {
      case 3:
         drawSelectedRowLabel(g, 277 - GameCanvas.rowSpacing, StringTable.choiceTexts[1][Layout.language]);
         break;
      case 4:
         drawSelectedRowLabel(g, 334 - GameCanvas.rowSpacing, StringTable.choiceTexts[0][Layout.language]);
      }

   }

   /**
    * Turns a pending right or left key into a slide and advances it. A key is only taken when the
    * opposite slide is not running, and the flag is cleared so one press moves one step.
    */
   private static void updateSlide() {
      if (GameCanvas.rightKey && !isSlidingLeft) {
         GameCanvas.rightKey = false;
         isSlidingRight = true;
         GameCanvas.updatesEnabled = false;
      } else if (GameCanvas.leftKey && !isSlidingRight) {
         GameCanvas.leftKey = false;
         isSlidingLeft = true;
         GameCanvas.updatesEnabled = false;
      }

      // A right slide takes ten calls: the offset falls 25 each time and passes -240 at -250. At
      // that point menuIndex and both icon indices step down and wrap into 0..modeIcons.length-1.
      if (isSlidingRight) {
         slideOffset -= 25;
         if (slideOffset < -240) {
            slideOffset = 0;
            isSlidingRight = false;
            GameCanvas.updatesEnabled = true;
            GameCanvas.menuIndex--;
            nextIconIndex--;
            previousIconIndex--;
            // menuIndex is a byte, so the wrapped value is cast. Each index wraps on its own, so
            // they keep their distance from menuIndex.
            if (GameCanvas.menuIndex == -1) {
               GameCanvas.menuIndex = (byte) (ImageAssets.modeIcons.length - 1);
            }
            if (nextIconIndex == -1) {
               nextIconIndex = ImageAssets.modeIcons.length - 1;
            }
            if (previousIconIndex == -1) {
               previousIconIndex = ImageAssets.modeIcons.length - 1;
            }
         }
      } else if (isSlidingLeft) {
         // A left slide mirrors the right one. After ten calls the offset passes 240 and all three
         // indices step up, with length wrapping to 0.
         slideOffset += 25;
         if (slideOffset > 240) {
            slideOffset = 0;
            isSlidingLeft = false;
            GameCanvas.updatesEnabled = true;
            GameCanvas.menuIndex++;
            nextIconIndex++;
            previousIconIndex++;
            if (GameCanvas.menuIndex == ImageAssets.modeIcons.length) {
               GameCanvas.menuIndex = 0;
            }
            if (nextIconIndex == ImageAssets.modeIcons.length) {
               nextIconIndex = 0;
            }
            if (previousIconIndex == ImageAssets.modeIcons.length) {
               previousIconIndex = 0;
            }
         }
      }

   }

   /**
    * Changes pulseShade by 12 per call. The direction flips at the ends, so from 0 it climbs to
    * 108, falls back to 0 and repeats.
    */
   private static void updatePulse() {
      // The ends are tested before the step, so the shade overshoots 100 once, reaching 108,
      // before it starts falling.
      if(pulseShade <= 0) {
         pulseFading = false;
      } else if(pulseShade >= 100) {
         pulseFading = true;
      }

      if(pulseFading) {
         pulseShade -= 12;
      } else {
         pulseShade += 12;
      }

   }

   /**
    * Clears the screen to white and draws the header at the top-left and the decoration at the
    * bottom-right. Whether the left and right arrows are drawn depends on currentScreen.
    */
   private static void drawBackdrop(Graphics g) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 240, 400);
      g.drawImage(ImageAssets.headerImage, 0, 0, 20);
      g.drawImage(ImageAssets.decoBgImage, 240, 400, 40);
      // Without pointer input the left arrow shows on every screen but 33. With pointer input it
      // shows only on screens 26, 42, 29, 43 and 23.
      if(!GameCanvas.pointerEnabled) {
         if(GameCanvas.currentScreen != 33) {
            g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
         }
      } else if(GameCanvas.currentScreen == 26 || GameCanvas.currentScreen == 42 || GameCanvas.currentScreen == 29 || GameCanvas.currentScreen == 43 || GameCanvas.currentScreen == 23) {
         g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
      }

      // The right arrow is drawn at the bottom-right (anchor BOTTOM|RIGHT) on every screen except
      // the nine listed.
      if(GameCanvas.currentScreen != 30 && GameCanvas.currentScreen != 22 && GameCanvas.currentScreen != 27 && GameCanvas.currentScreen != 29 && GameCanvas.currentScreen != 42 && GameCanvas.currentScreen != 36 && GameCanvas.currentScreen != 45 && GameCanvas.currentScreen != 38 && GameCanvas.currentScreen != 37) {
         g.drawImage(ImageAssets.arrowRightImage, 240, 400, 40);
      }

   }

   public static void drawAboutScreen(Graphics g) {
      // Draws a fixed panel with four text lines placed at the row y values 106, 163, 220 and 277.
      // The strings are not localised.
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.mainMenuTexts[3][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      g.setColor(0, 71, 105);
      g.fillRoundRect(GameCanvas.textSize, 106 - GameCanvas.textSize, 240 - (GameCanvas.textSize << 1), GameCanvas.centerY + GameCanvas.textSize, Layout.cornerSize, Layout.cornerSize);
      TextRenderer.drawText(g, 0, "Wacky Winter Games", GameCanvas.centerX, 106, 3, -1);
      TextRenderer.drawText(g, 0, "Version 1.0", GameCanvas.centerX, 163, 3, -1);
      TextRenderer.drawText(g, 0, "Snowfield Studios", GameCanvas.centerX, 220, 65, -1);
      TextRenderer.drawText(g, 0, "Copyright 2014", GameCanvas.centerX, 277, 3, -1);
   }

   public static void drawSoundMenu(Graphics g) {
      // Draws one sound row with a coloured square and an icon at its right end. The square is
      // green when SoundPlayer.musicOn is true and red otherwise, and the icon is drawn over it at
      // the same size.
      updatePulse();
      drawBackdrop(g);
      TextRenderer.drawText(g, 1, StringTable.soundTexts[0][Layout.language], GameCanvas.centerX, GameCanvas.layoutGap, 3, -1);
      g.setColor(7196662);
      g.fillRoundRect(-Layout.cornerSize, 106 + 6, 240 - GameCanvas.itemWidth, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      g.setColor(18281);
      g.fillRoundRect(-Layout.cornerSize, 106, 240 - GameCanvas.itemWidth, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
      TextRenderer.drawText(g, 0, StringTable.soundTexts[1][Layout.language], GameCanvas.lineHeight, 106 + 5, 20, -1);
      if(GameCanvas.menuIndex == 0) {
         g.setColor(7196662);
         // The highlighted row uses width 240 - itemHeight and text x itemHeight, while the plain
         // row uses itemWidth and lineHeight, so both the length and the text indent can change
         // when it is selected.
         g.fillRoundRect(-Layout.cornerSize, 106 + 6, 240 - GameCanvas.itemHeight, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
         g.setColor(0, 71 + pulseShade, 105 + pulseShade);
         g.fillRoundRect(-Layout.cornerSize, 106, 240 - GameCanvas.itemHeight, Layout.rowHeight, Layout.cornerSize, Layout.cornerSize);
         TextRenderer.drawText(g, 0, StringTable.soundTexts[1][Layout.language], GameCanvas.itemHeight, 106 + 5, 20, -1);
      }

      if(SoundPlayer.musicOn) {
         g.setColor(0, 255, 0);
      } else {
         g.setColor(255, 0, 0);
      }

      // The square's left edge is itemHeight / 8 px right of where the plain row ends.
      g.fillRect(240 - GameCanvas.itemWidth + (GameCanvas.itemHeight >> 3), 106, ImageAssets.volumeImage.getWidth(), ImageAssets.volumeImage.getHeight());
      g.drawImage(ImageAssets.volumeImage, 240 - GameCanvas.itemWidth + (GameCanvas.itemHeight >> 3), 106, 20);
   }

   /**
    * Maps pointer input to menu rows and soft keys for the row screens. The bottom-right corner (x
    * > 190, y > 365) raises right soft when pointerState is 1.
    */
   public static void handleRowTap() {
      int x;
      int y;
      if(GameCanvas.pointerState == 1) {
         x = GameCanvas.pointerX;
         if((y = GameCanvas.pointerY) > 365 && x > 190) {
            GameCanvas.rightSoftKey = true;
         }
      }

      // While pointerActive is set, menuIndex is reset to -1 and then set to the row under the
      // pointer. The bounds are exclusive, so y 106 itself misses row 0 while y 107 hits it. Rows
      // at 106, 163, 220, 277 and 334 map to 0..4, and a pointer between rows leaves -1.
      if(GameCanvas.pointerActive) {
         GameCanvas.menuIndex = -1;
         if((y = GameCanvas.pointerY) > 106 && y < 106 + Layout.rowHeight) {
            GameCanvas.menuIndex = 0;
         }

         if(y > 163 && y < 163 + Layout.rowHeight) {
            GameCanvas.menuIndex = 1;
         }

         if(y > 220 && y < 220 + Layout.rowHeight) {
            GameCanvas.menuIndex = 2;
         }

         if(y > 277 && y < 277 + Layout.rowHeight) {
            GameCanvas.menuIndex = 3;
         }

         if(y > 334 && y < 334 + Layout.rowHeight) {
            GameCanvas.menuIndex = 4;
         }

      } else {
         // OK is raised only when pointerActive is false, and only outside the bottom-right
         // corner, so a corner tap never yields both OK and right soft.
         if(GameCanvas.pointerState == 1) {
            x = GameCanvas.pointerX;
            if((y = GameCanvas.pointerY) <= 365 || x <= 190) {
               GameCanvas.okKey = true;
            }
         }

      }
   }

   /**
    * Works like handleRowTap but tests only the two rows that drawProfileConfirm draws.
    */
   public static void handleLowerRowTap() {
      int x;
      int y;
      if(GameCanvas.pointerState == 1) {
         x = GameCanvas.pointerX;
         if((y = GameCanvas.pointerY) > 365 && x > 190) {
            GameCanvas.rightSoftKey = true;
         }
      }

      if(GameCanvas.pointerActive) {
         GameCanvas.menuIndex = -1;
         // The boxes are shifted up by rowSpacing, as drawProfileConfirm draws these rows. They use
         // the same indices, 3 and 4, that it highlights.
         if((y = GameCanvas.pointerY) > 277 - GameCanvas.rowSpacing && y < 277 - GameCanvas.rowSpacing + Layout.rowHeight) {
            GameCanvas.menuIndex = 3;
         }

         if(y > 334 - GameCanvas.rowSpacing && y < 334 - GameCanvas.rowSpacing + Layout.rowHeight) {
            GameCanvas.menuIndex = 4;
         }

      } else {
         if(GameCanvas.pointerState == 1) {
            x = GameCanvas.pointerX;
            if((y = GameCanvas.pointerY) <= 365 || x <= 190) {
               GameCanvas.okKey = true;
            }
         }

      }
   }

   /**
    * When pointerState is 3 and the pointer has moved more than 50 px horizontally from pressX
    * since the drag was armed, this starts a slide directly. A leftward drag sets isSlidingRight,
    * whose offset falls. When pointerState is 1, it arms the drag and maps the bottom corners to
    * soft keys.
    */
   public static void handleDragMove() {
      if(GameCanvas.pointerState == 3) {
         if(dragArmed && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) > 50) {
            dragArmed = false;
            if(GameCanvas.pointerX < GameCanvas.pressX) {
               // A new slide is started only when none is running. The drag is disarmed either
               // way, so a drag made during a slide is lost.
               if(!isSlidingRight && !isSlidingLeft) {
                  isSlidingRight = true;
               }
            } else if(!isSlidingRight && !isSlidingLeft) {
               isSlidingLeft = true;
            }
         }
      } else if(GameCanvas.pointerState == 1) {
         int x = GameCanvas.pointerX;
         int y = GameCanvas.pointerY;
         dragArmed = true;
         if(x > 190 && y > 365) {
            GameCanvas.rightSoftKey = true;
         }

         if(x < 50 && y > 365) {
            GameCanvas.leftSoftKey = true;
         }
      }

   }

   /**
    * Only the bottom-left 50 px of the bottom strip reacts here, raising left soft when
    * pointerState is 1.
    */
   public static void handleBoardTap() {
      int x = GameCanvas.pointerX;
      int y = GameCanvas.pointerY;
      if(GameCanvas.pointerState == 1 && x < 50 && y > 365) {
         GameCanvas.leftSoftKey = true;
      }

   }

   // Hit-tests the five icons of the main menu arc around the centre icon.
   public static void handleMainMenuTap() {
      // Each icon's box is tested in order and the first match wins. The cup's box follows
      // bobOffset so it tracks the moving image. A pointer outside every box leaves menuIndex at
      // -1.
      if(GameCanvas.pointerActive) {
         GameCanvas.menuIndex = -1;
         int x = GameCanvas.pointerX;
         int y = GameCanvas.pointerY;
         int width = ImageAssets.cupOffImage.getWidth();
         int height = ImageAssets.cupOffImage.getHeight();
         if(x < GameCanvas.centerX - (width << 1) + (width >> 1) && y < 400 - (GameCanvas.layoutHeight << 1) + (height >> 1) && x > GameCanvas.centerX - width * 3 - (width >> 1) && y > 400 - (GameCanvas.layoutHeight << 1) - (height >> 1)) {
            GameCanvas.menuIndex = 0;
         } else if(x < GameCanvas.centerX - width && y < 400 - GameCanvas.layoutHeight && x > GameCanvas.centerX - (width << 1) && y > 400 - GameCanvas.layoutHeight - height) {
            GameCanvas.menuIndex = 1;
         } else if(x > GameCanvas.centerX - (width >> 1) && y > 400 - GameCanvas.layoutHeight + bobOffset - (height >> 1) && x < GameCanvas.centerX + (width >> 1) && y < 400 - GameCanvas.layoutHeight + bobOffset + (height >> 1)) {
            GameCanvas.menuIndex = 2;
         } else if(x > GameCanvas.centerX + width && y > 400 - GameCanvas.layoutHeight - height && x < GameCanvas.centerX + (width << 1) && y < 400 - GameCanvas.layoutHeight) {
            GameCanvas.menuIndex = 3;
         } else if(x > GameCanvas.centerX + (width << 1) && y > 400 - (GameCanvas.layoutHeight << 1) - (height >> 1) && x < GameCanvas.centerX + width * 3 && y < 400 - (GameCanvas.layoutHeight << 1) + (height >> 1)) {
            GameCanvas.menuIndex = 4;
         }
      }

      // OK is raised whenever pointerState is 1, even when no icon was hit and menuIndex is -1.
      // The menu logic reading okKey must handle -1.
      if(GameCanvas.pointerState == 1) {
         GameCanvas.okKey = true;
      }

      if(GameCanvas.pointerState == 1) {
         int x = GameCanvas.pointerX;
         int y = GameCanvas.pointerY;
         dragArmed = true;
         if(x > 190 && y > 365) {
            GameCanvas.rightSoftKey = true;
         }
      }

   }

   /**
    * Handles carousel keys with early returns, so at most one of slide right, slide left or
    * confirm happens per call. Unlike updateSlide, it does not check whether a slide is already
    * running.
    */
   public static void handleCarouselKeys() {
      if(GameCanvas.rightKey) {
         GameCanvas.rightKey = false;
         isSlidingRight = true;
         GameCanvas.updatesEnabled = false;
         return;
      }

      if(GameCanvas.leftKey) {
         GameCanvas.leftKey = false;
         isSlidingLeft = true;
         GameCanvas.updatesEnabled = false;
         return;
      }

      if(GameCanvas.leftSoftKey || GameCanvas.okKey) {
         GameCanvas.leftSoftKey = false;
         GameCanvas.okKey = false;
         // Confirm maps the carousel position to a stored avatar: 0 stays 0, 1 becomes 4, 2
         // becomes 3, 3 becomes 2 and 4 becomes 1. The screen changes to 43 and images are freed.
         // Any other menuIndex stores nothing but still leaves the screen.
         GameCanvas.currentScreen = 43;
         // The carousel order differs from the stored avatar order.
         switch(GameCanvas.menuIndex) {
         case 0:
            Options.setAvatar((byte)0);
            break;
         case 1:
            Options.setAvatar((byte)4);
            break;
         case 2:
            Options.setAvatar((byte)3);
            break;
         case 3:
            Options.setAvatar((byte)2);
            break;
         case 4:
            Options.setAvatar((byte)1);
            break;
         default:
            break;
         }

         ImageAssets.freeImages();
      }

   }

   /**
    * Turns a horizontal drag of more than 50 px into a left or right key flag, so key handlers
    * such as handleCarouselKeys run the slide. The bottom corners act as soft keys when
    * pointerState is 1.
    */
   public static void handleSwipeMenu() {
      if(GameCanvas.pointerState == 3) {
         if(dragArmed && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) > 50) {
            dragArmed = false;
            // A leftward drag sets rightKey, which handleCarouselKeys and updateSlide turn into a
            // slide with a falling slideOffset.
            if(GameCanvas.pointerX < GameCanvas.pressX) {
               GameCanvas.rightKey = true;
               return;
            }

            GameCanvas.leftKey = true;
         }
      } else if(GameCanvas.pointerState == 1) {
         int x = GameCanvas.pointerX;
         int y = GameCanvas.pointerY;
         dragArmed = true;
         if(x > 190 && y > 365) {
            GameCanvas.rightSoftKey = true;
         }

         if(x < 50 && y > 365) {
            GameCanvas.leftSoftKey = true;
         }
      }

   }

   /**
    * Edits the code digits. selectedNumbers must already exist, which drawNumberPicker ensures.
    * Left and right move the cursor with wrap-around over the five digits. Up and down cycle the
    * digit under it through codeChars.
    */
   public static void handleNumberPickerKeys() {
      if(GameCanvas.leftKey) {
         GameCanvas.leftKey = false;
         if(--GameCanvas.menuIndex < 0) {
            GameCanvas.menuIndex = (byte)(selectedNumbers.length - 1);
         }
      }

      if(GameCanvas.rightKey) {
         GameCanvas.rightKey = false;
         if(++GameCanvas.menuIndex >= selectedNumbers.length) {
            GameCanvas.menuIndex = 0;
         }
      }

      if(GameCanvas.upKey) {
         GameCanvas.upKey = false;
         selectedNumbers[GameCanvas.menuIndex]++;
         // Digits wrap in both directions. If codeChars has n entries, n-1 goes up to 0 and 0 goes
         // down to n-1.
         if(selectedNumbers[GameCanvas.menuIndex] >= StringTable.codeChars.length) {
            selectedNumbers[GameCanvas.menuIndex] = 0;
         }
      }

      if(GameCanvas.downKey) {
         GameCanvas.downKey = false;
         selectedNumbers[GameCanvas.menuIndex]--;
         if(selectedNumbers[GameCanvas.menuIndex] < 0) {
            selectedNumbers[GameCanvas.menuIndex] = StringTable.codeChars.length - 1;
         }
      }

      if(GameCanvas.leftSoftKey || GameCanvas.okKey) {
         GameCanvas.leftSoftKey = false;
         GameCanvas.okKey = false;
         // The code is built by concatenating the chosen characters in order, one per digit, and
         // is passed to Options.setCode before moving to screen 44. The digits are not reset, so
         // the picker shows the same code next time.
         String code = "";
         for(int i = 0; i < selectedNumbers.length; ++i) {
            code = code.concat(String.valueOf(StringTable.codeChars[selectedNumbers[i]]));
         }

         Options.setCode(code);
         GameCanvas.currentScreen = 44;
         ImageAssets.freeImages();
      }

      // Right soft leaves to screen 42 without saving the code. Images are freed on both exits.
      if(GameCanvas.rightSoftKey) {
         GameCanvas.rightSoftKey = false;
         GameCanvas.currentScreen = 42;
         ImageAssets.freeImages();
      }

   }

   /**
    * Turns a drag of more than 50 px into an arrow key flag. The horizontal test runs first and
    * disarms the drag, so a diagonal drag past 50 px on both axes yields only a horizontal key.
    */
   public static void handleDragAxes() {
      if(GameCanvas.pointerState == 3) {
         if(dragArmed && Math.abs(GameCanvas.pointerX - GameCanvas.pressX) > 50) {
            dragArmed = false;
            if(GameCanvas.pointerX < GameCanvas.pressX) {
               // Here a leftward drag sets leftKey. In handleSwipeMenu a leftward drag sets
               // rightKey instead.
               GameCanvas.leftKey = true;
            } else {
               GameCanvas.rightKey = true;
            }
         }

         if(dragArmed && Math.abs(GameCanvas.pointerY - GameCanvas.pressY) > 50) {
            dragArmed = false;
            // Screen y grows downward, so a pointer above its press point means an upward drag.
            if(GameCanvas.pointerY < GameCanvas.pressY) {
               GameCanvas.upKey = true;
               return;
            }

            GameCanvas.downKey = true;
         }
      } else if(GameCanvas.pointerState == 1) {
         int x = GameCanvas.pointerX;
         int y = GameCanvas.pointerY;
         dragArmed = true;
         if(x > 190 && y > 365) {
            GameCanvas.rightSoftKey = true;
         }

         if(x < 50 && y > 365) {
            GameCanvas.leftSoftKey = true;
         }
      }

   }

   /**
    * Acts only when pointerState is 2, unlike the other handlers, which use 1 and 3.
    */
   public static void handleArrowTap() {
      if(GameCanvas.pointerState == 2) {
         int x = GameCanvas.pointerX;
         int y;
         // Above y 365, the tap's side of centerX picks the direction. In the bottom strip, only the
         // outer 50 px on each side act as soft keys, and the middle does nothing.
         if((y = GameCanvas.pointerY) < 365) {
            if(x < GameCanvas.centerX) {
               GameCanvas.leftKey = true;
               return;
            }

            GameCanvas.rightKey = true;
            return;
         }

         if(x < 50) {
            GameCanvas.leftSoftKey = true;
            return;
         }

         // Taps in the bottom strip between x 50 and 190 set no flag.
         if(x > 190) {
            GameCanvas.rightSoftKey = true;
         }
      }

   }
}
