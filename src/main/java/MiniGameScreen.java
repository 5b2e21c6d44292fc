/*
 * Runs a timed reflex mini-game in which paint() both advances all logic and draws each frame,
 * using only static state. The first paint after reset() reads GameCanvas.difficulty and sets up;
 * a traffic-light countdown follows. Play then alternates between a bouncing meter (gameState 2),
 * where hits in the end zones raise a multiplier, and a timed arrow sequence (gameState 3). After
 * five sequences, a finish line scrolls in (gameState 4) and result panels slide in. handleInput()
 * and handleTouch() turn GameCanvas flags into hitLeft/hitRight/matchInput calls, and
 * pause()/resume() shift the stored times so paused time is not counted.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class MiniGameScreen {

		/**
		 * Set once the countdown reaches 3000 ms; until then no game logic runs.
		 */
		private static boolean introDone;
		/**
		 * Set in gameState 4 once the finish line has scrolled into place; enables the result
		 * panels and the exit input.
		 */
		private static boolean roundOver;

		/**
		 * True until the lights are fully lowered, so the countdown start time is captured exactly
		 * once.
		 */
		private static boolean lightsDropping;
		private static int lightsY;
		private static int introFrame;
		
		/**
		 * True while the result banner is shown; a confirm press once it is centred switches to
		 * the score panels.
		 */
		private static boolean resultSliding;
		private static int slideX;
		private static int panelX;
		private static int shadowOffsetX;
		private static int shadowOffsetY;
		private static int panelGap;
		

		private static long countdownStartTime = 0;
		/**
		 * Each frame's dt is measured from this; paint() and resume() refresh it.
		 */
		private static long lastFrameTime;
		private static boolean initialized;

		/**
		 * 1 is the countdown, 2 the meter, 3 the arrow sequence, 4 the finish.
		 */
		private static byte gameState;

		private static int timeLimit;
		private static int timeLeft;
		/**
		 * Counts sequences started; once it reaches 5, the next finished sprite animation leads to
		 * gameState 4.
		 */
		private static int roundCount;
		/**
		 * Direction codes 0 to 3, with length 2 + level.
		 */
		private static byte[] sequence;
		/**
		 * Rises by one per completed sequence and falls by one per failed one, never below 0.
		 */
		private static int level;
		private static int inputIndex;
		private static Random random = new Random();

		/**
		 * Meter units per millisecond per multiplier step. With difficulty 2 (speed 5), multiplier
		 * 1 and a 20 ms frame, the marker moves 100 of the 10000 units.
		 */
		private static int scrollSpeed;
		/**
		 * Width of each scoring zone at the two ends of the 0 to 10000 meter scale.
		 */
		private static int zoneMargin = 1000;
		private static int meterPosition;
		private static int maxMultiplier = 3;
		private static int multiplier;
		private static int meterDirection;
		/**
		 * Set by a successful hit so that leaving the zone afterwards is not counted as a miss;
		 * cleared whenever the marker enters the middle.
		 */
		private static boolean multiplierLocked;
		/**
		 * After six end bounces, the meter phase ends as soon as the marker passes the centre.
		 */
		private static int bounceCount;
		private static int successCount;
		private static int hitStreak;
		private static int bestHitStreak;
		private static int bonusScore;
		private static int comboCount;
		private static int bestCombo;
		private static int finalScore;
		/**
		 * Makes the final score and the results song happen only once per game.
		 */
		private static boolean scoreNotComputed;

		/**
		 * Pixel offset that scrolls the road, booth and fences upward.
		 */
		private static int scrollOffset;
		private static int resultScroll;
		/**
		 * Pushes the sprite below y 180 during the finish.
		 */
		private static int resultSlide;

		/**
		 * Milliseconds left to show the ok/wrong icon at each end of the meter; they go negative
		 * and are only drawn while positive.
		 */
		private static int leftFlashTimer;
		private static int rightFlashTimer;
		private static boolean rightHit;
		private static boolean leftHit;

		private static long pauseStartTime;

	/**
	 * Makes the next paint() run the whole setup block again.
	 */
	public static void reset() {
		initialized = false;

		finalScore = 0;
	}

	public static void paint(Graphics g) {

		if (!initialized) {
			initialized = true;
			introDone = false;
			roundOver = false;

			lightsDropping = true;
			introFrame = 0;
			
			resultSliding = true;
			// Banner text and panels both start off the right edge and slide left to their resting
			// x.
			panelX = slideX = 240 + GameCanvas.centerX;
			shadowOffsetX = 3;
			shadowOffsetY = 6;
			panelGap = 30;
			

			lightsY = 0;
			
			// Harder settings move the meter faster, give less time per sequence and narrow the
			// zones, from 3000 down to 1000 units.
			switch (GameCanvas.difficulty) {
				case 1:
					scrollSpeed = 2;
					timeLimit = 4000;
					zoneMargin = 3000;
					break;
				case 2:
					scrollSpeed = 5;
					timeLimit = 3500;
					zoneMargin = 1500;
					break;
				case 3:
					scrollSpeed = 7;
					timeLimit = 2500;
					zoneMargin = 1200;
					break;
				case 4:
					scrollSpeed = 8;
					timeLimit = 1500;
					zoneMargin = 1000;
					break;
			}

			meterDirection = 1;
			level = 0;
			roundCount = 0;
			successCount = 0;
			hitStreak = 0;
			bestHitStreak = 0;
			bonusScore = 0;
			bestCombo = 0;
			comboCount = 0;
			scoreNotComputed = true;
			scrollOffset = 0;
			resultScroll = 0;
			resultSlide = 0;

			gameState = 1;

			// The sprite starts at y 135 and is lowered 6 px per frame toward 180 once play
			// begins.
			ImageAssets.mogulSprite.setY(135);
			ImageAssets.mogulSprite.setAnimation(0);
			ImageAssets.mogulSprite.rewind();

			// Replaces any playing music with non-looping song 2 for the countdown.
			if (SoundPlayer.ready) {
				SoundPlayer.pauseMusic();
				SoundPlayer.stopMusic();
				SoundPlayer.looping = false;
				SoundPlayer.loadSong((byte) 2);
			}

			lastFrameTime = System.currentTimeMillis();
		}

		if (!introDone) {
			ImageAssets.mogulSprite.update();
			// The lights slide down 2 px per frame until their full height is visible.
			if (lightsY < ImageAssets.lightRedImage.getHeight()) {
				lightsY += 2;
			} else {
				if (lightsDropping) {
					lightsY = (byte) ImageAssets.lightRedImage.getHeight();
					// countdownStartTime holds the countdown start from here on. resume() adds the
					// pause length to it, so time spent paused does not advance the lights.
					countdownStartTime = (int)System.currentTimeMillis();
					lightsDropping = false;
				}
				// Starts the countdown track if nothing is playing.
				if (!SoundPlayer.playing) {
					SoundPlayer.currentTrack = 2;
					SoundPlayer.updateMusic();
				}
				// Lights are chosen by elapsed time: under 1000 ms red, under 2000 ms yellow,
				// under 3000 ms green, and from 3000 ms on the race starts.
				if ((int)System.currentTimeMillis() - countdownStartTime < 1000) {
					introFrame = 1;
				} else if ((int)System.currentTimeMillis() - countdownStartTime < 2000) {
					introFrame = 2;
				} else if ((int)System.currentTimeMillis() - countdownStartTime < 3000) {
					introFrame = 3;
				} else {
					// Animation 1 starts here; when it finishes, the block at the sprite-animation
					// checks starts the first meter phase.
					introFrame = 4;
					ImageAssets.mogulSprite.setAnimation(1);
					introDone = true;

					// Switches to looping track 3 for play.
					if (SoundPlayer.player != null) {
						SoundPlayer.stopMusic();
						SoundPlayer.looping = true;
						SoundPlayer.currentTrack = 3;
					}
				}
			}
		}

		if (introDone) {

			// All meter movement and timers scale by this elapsed time in ms.
			int dt = (int)(System.currentTimeMillis() - lastFrameTime);

			if (gameState == 4) {
				// The finish line moves 6 px per frame until 400 - resultScroll is no longer above
				// 180: after 37 steps, resultScroll is 222, the finish line sits at 178, and
				// roundOver is set.
				if (400 - resultScroll > 180) {
					resultScroll += 6;
					scrollOffset += 6;
				} else {
					roundOver = true;
					resultSlide += 6;
				}
			}
			else if (ImageAssets.mogulSprite.getY() == 180 && ImageAssets.mogulSprite.getAnimation() != 4 && ImageAssets.mogulSprite.getFrame() != ImageAssets.mogulSprite.getFrameCount() - 1) {
				scrollOffset += 6;
			}

			if (gameState == 2) {
				// true while the marker is still inside one of the scoring zones at the ends
				boolean inEndZone = !(meterPosition > zoneMargin && meterPosition < 10000 - zoneMargin);
				// Example: speed 5, multiplier 2, dt 20 and direction -1 moves the marker 200
				// units toward 0.
				meterPosition += scrollSpeed * multiplier * dt * meterDirection;
				// Crossing from an end zone into the middle without a locked-in hit counts as a
				// miss on the side just left (the right side if the position is past 5000).
				if (inEndZone && meterPosition > zoneMargin && meterPosition < 10000 - zoneMargin) {
					if (!multiplierLocked) {
						multiplier = 1;
						if (meterPosition > 5000) {
							rightFlashTimer = 1000;
							rightHit = false;
							hitStreak = 0;
						} else {
							leftFlashTimer = 1000;
							leftHit = false;
							hitStreak = 0;
						}
					}
					multiplierLocked = false;
				}
				// Clamps at each end, reverses and counts a bounce.
				if (meterPosition >= 10000) {
					meterPosition = 10000;
					meterDirection = -meterDirection;
					++bounceCount;
				}
				if (meterPosition <= 0) {
					meterPosition = 0;
					meterDirection = -meterDirection;
					++bounceCount;
				}
				// After six bounces, the sequence starts when the marker passes the centre in its
				// current direction; gameState 3 then stops the meter.
				if (bounceCount >= 6) {
					if (meterDirection == 1) {
						if (meterPosition > 5000) {
							startSequence();
						}
					} else {
						if (meterPosition < 5000) {
							startSequence();
						}
					}
				}
			}

			if (gameState == 3) {
				timeLeft -= dt;
			}

			// Run every frame; only positive values are drawn.
			rightFlashTimer -= dt;
			leftFlashTimer -= dt;

			ImageAssets.mogulSprite.update();

			if (ImageAssets.mogulSprite.getY() < 180) {
				ImageAssets.mogulSprite.setY(Math.min(ImageAssets.mogulSprite.getY() + 6, 180));
			}

			// Animation 1 (start), 9 (after failure) and 7 (after success) all lead back to the
			// meter, or to the finish after five rounds.
			if (ImageAssets.mogulSprite.getAnimation() == 1 || ImageAssets.mogulSprite.getAnimation() == 9 || ImageAssets.mogulSprite.getAnimation() == 7) {
				if (ImageAssets.mogulSprite.isAnimationFinished()) {
					if (roundCount < 5) {
						ImageAssets.mogulSprite.setAnimation(2);
						gameState = 2;
						bounceCount = 0;
						// The meter restarts at the centre with multiplier 1, so the player must
						// wait for an end zone.
						meterPosition = 5000;
						multiplierLocked = false;
						multiplier = 1;
						rightFlashTimer = 0;
						leftFlashTimer = 0;
					} else {
						ImageAssets.mogulSprite.setAnimation(5);
						gameState = 4;
					}
				}
			}

			if (ImageAssets.mogulSprite.getAnimation() == 4) {
				if (ImageAssets.mogulSprite.isAnimationFinished()) {
					ImageAssets.mogulSprite.setAnimation(9);
				}
			}

			// The sequence is judged only once time runs out, even if it was completed early;
			// animation 3 plays first.
			if ((gameState == 3) && timeLeft <= 0 && ImageAssets.mogulSprite.getAnimation() == 2) {
				ImageAssets.mogulSprite.setAnimation(3);
			}

			if (ImageAssets.mogulSprite.getAnimation() == 3) {
				if (ImageAssets.mogulSprite.isAnimationFinished()) {
					// A full sequence adds 2000 per arrow beyond the first, so 4 arrows give 6000.
					// A partial one plays animation 4, then 9, and resets the combo.
					if (inputIndex == sequence.length) {
						ImageAssets.mogulSprite.setAnimation(7);
						++level;
						bonusScore += 2000 * (sequence.length - 1);
						if (++comboCount > bestCombo) {
							bestCombo = comboCount;
						}
					} else {
						ImageAssets.mogulSprite.setAnimation(4);
						level = Math.max(0, level - 1);
						comboCount = 0;
					}
				}
			}

			if (gameState == 4) {
				ImageAssets.mogulSprite.setY(180 + resultSlide);
			}

			if (roundOver && scoreNotComputed) {
				scoreNotComputed = false;
				// Example: 12 hits with a best streak of 5 gives 60, and a bonus of 8000 with a
				// best combo of 2 gives 16000, so the final score is 16060.
				finalScore = successCount * bestHitStreak + bonusScore * bestCombo;
				if (SoundPlayer.ready) {
					SoundPlayer.pauseMusic();
					SoundPlayer.loadSong((byte) 4);
					SoundPlayer.updateMusic();
				}
			}
			SoundPlayer.updateMusic();
		}

		// Panels slide left by Layout.slideSpeed each frame. Input only moves on once a panel has
		// reached its resting x (centerX, then 15).
		if (roundOver) {
			if (resultSliding) {
				if (slideX > GameCanvas.centerX) slideX -= Layout.slideSpeed;
			} else {
				if (panelX > 15) panelX -= Layout.slideSpeed;
			}
		}

		// Refreshed after the logic, so the next dt covers drawing and the wait between frames.
		lastFrameTime = System.currentTimeMillis();
		g.setColor(16777215);
		g.fillRect(0, 0, 240, 400);
		// Tiles one column on each side of centerX (right-anchored and left-anchored) with two
		// extra rows. The scrollOffset modulo the tile height makes the pattern wrap; with 50 px
		// tiles and an offset of 130, the rows shift up 30 px.
		for (int y = 0; y < 400 / ImageAssets.potholeImage.getHeight() + 2; ++y) {
			g.drawImage(ImageAssets.potholeImage, GameCanvas.centerX, y * ImageAssets.potholeImage.getHeight() - scrollOffset % ImageAssets.potholeImage.getHeight(), 24);
			g.drawImage(ImageAssets.potholeImage, GameCanvas.centerX, y * ImageAssets.potholeImage.getHeight() - scrollOffset % ImageAssets.potholeImage.getHeight(), 20);
		}
		// The booth is anchored bottom-centre at y 135 and scrolls away with the road.
		g.drawImage(ImageAssets.boothImage, GameCanvas.centerX, 135 - scrollOffset, 33);

		if (gameState == 4) {
			// Enough finish tiles to span the 240 px width, rising as resultScroll grows.
			for (int x = 0; x < 240 / ImageAssets.finishImage.getWidth() + 1; ++x) {
				g.drawImage(ImageAssets.finishImage, x * ImageAssets.finishImage.getWidth(), 400 - resultScroll, 20);
			}
		}

		// The left fence uses the rotated image; both fences share the fence height for spacing.
		for (int y = 0; y < 400 / ImageAssets.fenceImage.getHeight() + 2; ++y) {
			g.drawImage(ImageAssets.rotatedFenceImage, 0, y * ImageAssets.fenceImage.getHeight() - scrollOffset % ImageAssets.fenceImage.getHeight(), 20);
			g.drawImage(ImageAssets.fenceImage, 240, y * ImageAssets.fenceImage.getHeight() - scrollOffset % ImageAssets.fenceImage.getHeight(), 24);
		}

		ImageAssets.mogulSprite.paint(g);

		// Countdown stages 3 and 4 both show the green light.
		if (!introDone) {
			if (introFrame == 0) {
				g.drawImage(ImageAssets.lightOffImage, GameCanvas.centerX, lightsY, 33);
			} else if (introFrame == 1) {
				g.drawImage(ImageAssets.lightRedImage, GameCanvas.centerX, lightsY, 33);
			} else if (introFrame == 2) {
				g.drawImage(ImageAssets.lightYellowImage, GameCanvas.centerX, lightsY, 33);
			} else if (introFrame == 3) {
				g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
			} else if (introFrame == 4) {
				g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
			}
		}

		// The bar spans x 20 to 220, with green zones at both ends and a 4 px red marker; the clip
		// keeps the drawing inside the bar.
		if (gameState == 2) {
			g.setClip(20, 340, 200+1, 20+1);
			g.setColor(0x999999);
			g.fillRect(20, 340, 200, 20);
			g.setColor(0xff00);
			// The zone width is meterToX(zoneMargin) - 20, i.e. zoneMargin * 200 / 10000, so 1500
			// gives 30 px.
			g.fillRect(meterToX(0), 340, meterToX(zoneMargin) - 20, 20);
			g.fillRect(meterToX(10000 - zoneMargin), 340, meterToX(zoneMargin) - 20, 20);
			g.setColor(16711680);
			g.fillRect(meterToX(meterPosition) - 2, 340, 4, 20);
			g.setColor(0);
			g.drawRect(20, 340, 200, 20);
			g.setClip(0, 0, 240, 400);
		}

		if (gameState == 3) {
			g.setClip(40, 340, 160+1, 8+1);
			g.setColor(0x999999);
			g.fillRect(40, 340, 160, 8);
			// Green above half the limit, orange above a quarter, red below; with a 3500 ms limit
			// the switches come at 1750 and 875.
			if (timeLeft > timeLimit>>1) {
				g.setColor(65280);
			} else if (timeLeft > timeLimit>>2) {
				g.setColor(16750848);
			} else {
				g.setColor(16711680);
			}
			// Clamped to 0..timeLimit and scaled to 160 px, so 1750 of 3500 ms draws 80 px.
			int width = timeLeft;
			if (width > timeLimit) width = timeLimit;
			if (width < 0) width = 0;
			g.fillRect(40, 340, width * 160 / timeLimit, 8);
			g.setColor(0);
			g.drawRect(40, 340, 160, 8);
			g.setClip(0, 0, 240, 400);
			// The arrow row is centred on centerX. Each entry is a direction code (0 up, 1 right, 2
			// down, 3 left), matching the key mapping in handleInput().
			int startX = GameCanvas.centerX - (sequence.length * ImageAssets.arrowImages[0].getWidth() >> 1);
			for (int i = 0; i < sequence.length; ++i) {
				g.drawImage(ImageAssets.arrowImages[sequence[i]], startX + ImageAssets.arrowImages[0].getWidth() * i, 335, 36);
				// Arrows already entered get the check image drawn over them.
				if (i < inputIndex) {
					g.drawImage(ImageAssets.okTwoImage, startX + ImageAssets.arrowImages[0].getWidth() * i, 335, 36);
				}
			}
		}

		if (leftFlashTimer > 0) {
			if (leftHit) {
				g.drawImage(ImageAssets.okImage, 20, 340, 33);
			} else {
				g.drawImage(ImageAssets.wrongImage, 20, 340, 33);
			}
		}

		if (rightFlashTimer > 0) {
			if (rightHit) {
				g.drawImage(ImageAssets.okImage, 220, 340, 33);
			} else {
				g.drawImage(ImageAssets.wrongImage, 220, 340, 33);
			}
		}

		// The pause button and touch direction hints show only until the results; in gameState 3
		// the hints appear only with pointer input.
		if (!roundOver) {
			g.drawImage(ImageAssets.pauseImage, 240, 400, 40);
			switch (gameState) {
				case 2:
					g.drawImage(ImageAssets.leftImage, 0, GameCanvas.centerY, 6);
					g.drawImage(ImageAssets.rightImage, 240, GameCanvas.centerY, 10);
					break;
				case 3:
					if (GameCanvas.pointerEnabled) {
						g.drawImage(ImageAssets.leftImage, 0, GameCanvas.centerY, 6);
						g.drawImage(ImageAssets.rightImage, 240, GameCanvas.centerY, 10);
						g.drawImage(ImageAssets.upImage, GameCanvas.centerX, 0, 17);
						g.drawImage(ImageAssets.downImage, GameCanvas.centerX, 400, 33);
					}
					break;
			}
		}

		// The banner is drawn first, then three staggered panels (hit score, bonus score, total),
		// each offset by half panelGap and with a shadow shifted by (3, 6).
		if (roundOver) {
			g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
			if (resultSliding) {
				g.setColor(9502464);
				g.fillRect(0, 220-Layout.bannerHalfHeight, 240, Layout.bannerHalfHeight<<1);
				g.setColor(14221221);
				g.fillRect(0, 220-(Layout.bannerHalfHeight-(Layout.bannerHalfHeight>>2)), 240, (Layout.bannerHalfHeight<<1)-(Layout.bannerHalfHeight>>1));
				TextRenderer.drawText(g, 1, StringTable.resultTexts[0][Layout.language], slideX, 220, 3, -1);
			} else {
				g.setColor(14491647);
				g.fillRoundRect(panelX+shadowOffsetX, 163+shadowOffsetY, 240, Layout.panelHeight, 25, 25);
				g.setColor(0, 0, 0);
				g.fillRoundRect(panelX, 163, 240, Layout.panelHeight, 25, 25);
				TextRenderer.drawText(g, 0, new StringBuffer().append(StringTable.resultTexts[6][Layout.language]).append(successCount * bestHitStreak).toString(), panelX + GameCanvas.lineHeight, 163 + (Layout.panelHeight>>1), 18, -1);

				g.setColor(14491647);
				g.fillRoundRect(panelX+(panelGap>>1)+shadowOffsetX, 220+shadowOffsetY, 240, Layout.panelHeight, 25, 25);
				g.setColor(0, 0, 0);
				g.fillRoundRect(panelX+(panelGap>>1), 220, 240, Layout.panelHeight, 25, 25);
				TextRenderer.drawText(g, 0, new StringBuffer().append(StringTable.resultTexts[7][Layout.language]).append(bonusScore * bestCombo).toString(), panelX + (panelGap>>1) + GameCanvas.lineHeight, 220 + (Layout.panelHeight>>1), 18, -1);

				g.setColor(14491647);
				g.fillRoundRect(panelX+panelGap+shadowOffsetX, 277+shadowOffsetY, 240, Layout.panelHeight, 25, 25);
				g.setColor(0, 0, 0);
				g.fillRoundRect(panelX+panelGap, 277, 240, Layout.panelHeight, 25, 25);
				TextRenderer.drawText(g, 0, new StringBuffer().append(StringTable.resultTexts[3][Layout.language]).append(finalScore).toString(), panelX + panelGap + GameCanvas.lineHeight, 277 + (Layout.panelHeight>>1), 18, -1);
			}
		}

	}

	/**
	 * Each key flag is cleared when used, so one press acts once; in gameState 3 the else-if chain
	 * takes at most one direction per call.
	 */
	public static void handleInput() {
		switch (gameState) {
			case 2:
				if (GameCanvas.rightKey) {
					GameCanvas.rightKey = false;
					hitRight();
				}
				if (GameCanvas.leftKey) {
					GameCanvas.leftKey = false;
					hitLeft();
				}
				break;
			case 3:
				if (GameCanvas.upKey) {
					GameCanvas.upKey = false;
					matchInput((byte)0);
				} else if (GameCanvas.rightKey) {
					GameCanvas.rightKey = false;
					matchInput((byte)1);
				} else if (GameCanvas.downKey) {
					GameCanvas.downKey = false;
					matchInput((byte)2);
				} else if (GameCanvas.leftKey) {
					GameCanvas.leftKey = false;
					matchInput((byte)3);
				}
				break;
		}

		// Pausing is possible only during play after the countdown.
		if (GameCanvas.rightSoftKey && !roundOver && introDone) {
			GameCanvas.rightSoftKey = false;
			pause();
		}
		// The first confirm only ends the banner once it is centred; a later one, once the panels
		// reach x 15, leaves. pendingScreen 26 goes to screen 36; 27 goes to 37 if more than one
		// level is unlocked, otherwise to 45. Mini-game images are freed either way.
		if (roundOver && (GameCanvas.okKey || GameCanvas.leftSoftKey)) {
			GameCanvas.leftSoftKey = false;
			GameCanvas.okKey = false;

			if (resultSliding) {
				if (slideX <= GameCanvas.centerX) resultSliding = false;
			} else if (panelX <= 15) {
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
						} else {
							GameCanvas.currentScreen = 45;
							SoundPlayer.pauseMusic();
							SoundPlayer.stopMusic();
						}
						break;
				}

				ImageAssets.freeMogulImages();
				ImageAssets.freeImages();
			}
		}
	}

	/**
	 * pointerState 2 triggers the game actions. On the meter, the screen halves choose the side;
	 * in the sequence, the bands are y < 133 up, y > 267 down, x < 80 left and x > 160 right. A
	 * corner press can call matchInput twice, for example up then left.
	 */
	public static void handleTouch() {
		switch (gameState) {
			case 2:
				if (GameCanvas.pointerState == 2) {
					if (GameCanvas.pointerX < GameCanvas.centerX) {
						hitLeft();
					} else {
						hitRight();
					}
				}
				break;
			case 3:
				if (GameCanvas.pointerState == 2) {
					int x = GameCanvas.pressX;
					int y = GameCanvas.pressY;

					if (y < 133) {
						matchInput((byte)0);
					} else if (y > 267) {
						matchInput((byte)2);
					}
					if (x < 80) {
						matchInput((byte)3);
					} else if (x > 160) {
						matchInput((byte)1);
					}
				}
				break;
		}
		// A pointerState 1 press on the bottom-right pause image sets rightSoftKey, so the next
		// handleInput() pauses.
		if (GameCanvas.pointerState == 1 && GameCanvas.pressX > 240 - ImageAssets.pauseImage.getWidth() && GameCanvas.pressY > 400 - ImageAssets.pauseImage.getHeight()) {
			GameCanvas.rightSoftKey = true;
		}

		// Follows the same two-step confirm and screen choice as the key path.
		if (roundOver && GameCanvas.pointerState == 1) {
			if (resultSliding) {
				if (slideX <= GameCanvas.centerX) resultSliding = false;
			} else if (panelX <= 15) {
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
						} else {
							GameCanvas.currentScreen = 45;
							SoundPlayer.pauseMusic();
							SoundPlayer.stopMusic();
						}
						break;
				}
				ImageAssets.freeMogulImages();
				ImageAssets.freeImages();
			}
		}
	}

	/**
	 * The right zone is position >= 10000 - zoneMargin; with a margin of 1500, 8600 counts and
	 * 8400 does not. A hit raises the multiplier up to maxMultiplier and locks it; a miss resets
	 * the multiplier and the streak.
	 */
	private static void hitRight() {
		if (meterPosition >= 10000 - zoneMargin) {
			multiplier = Math.min(multiplier + 1, maxMultiplier);
			multiplierLocked = true;
			rightFlashTimer = 1000;
			rightHit = true;
			registerHit();
		} else {
			multiplier = 1;
			rightFlashTimer = 1000;
			rightHit = false;
			hitStreak = 0;
		}
	}

	/**
	 * Mirror of hitRight for the left zone, position <= zoneMargin.
	 */
	private static void hitLeft() {
		if (meterPosition <= zoneMargin) {
			multiplier = Math.min(multiplier + 1, maxMultiplier);
			multiplierLocked = true;
			leftFlashTimer = 1000;
			leftHit = true;
			registerHit();
		} else {
			multiplier = 1;
			leftFlashTimer = 1000;
			leftHit = false;
			hitStreak = 0;
		}
	}

	/**
	 * Advances only on the correct next direction while time remains; wrong presses are ignored
	 * without penalty.
	 */
	private static void matchInput(byte dir) {
		if (timeLeft > 0 && inputIndex < sequence.length && dir == sequence[inputIndex]) {
			++inputIndex;
		}
	}

	private static void registerHit() {
		++successCount;
		if (++hitStreak > bestHitStreak) bestHitStreak = hitStreak;
	}

	/**
	 * Fills 2 + level random directions in 0..3, resets the timer and input index, and counts the
	 * round.
	 */
	private static void startSequence() {
		gameState = 3;
		sequence = new byte[2 + level];
		for (int i = 0; i < sequence.length; ++i) {
			sequence[i] = (byte)(Math.abs(random.nextInt()) % 4);
		}
		timeLeft = timeLimit;
		inputIndex = 0;
		++roundCount;
	}

	/**
	 * Switches to screen 40 and frees the mini-game images; the game returns through resume().
	 */
	public static void pause() {
		GameCanvas.currentScreen = 40;
		GameCanvas.returnToGame = true;
		ImageAssets.freeMogulImages();
		ImageAssets.freeImages();
		// pauseStartTime holds the pause moment. resume() turns it into the pause length.
		pauseStartTime = System.currentTimeMillis();
	}

	public static void resume() {
		GameCanvas.returnToGame = false;
		// Converts the stored pause moment into the pause length and shifts the countdown start by
		// it. Resetting lastFrameTime keeps the next dt from including the pause.
		pauseStartTime = System.currentTimeMillis() - pauseStartTime;
		countdownStartTime += pauseStartTime;
		lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Clamps to 0..10000 and maps linearly onto x 20..220, so 5000 gives 120.
	 */
	private static int meterToX(int value) {
		if (value > 10000) value = 10000;
		if (value < 0) value = 0;
		return 20 + value * 200 / 10000;
	}

	/**
	 * Returns 2 to the power k by shifting 1 left k times; n does not enter the result, and k of 0
	 * or less gives 1.
	 */
	private static int pow2(int n, int k) {
		int result = 1;
		for (int i = 0; i < k; ++i) result <<= 1;
		return result;
	}

}
