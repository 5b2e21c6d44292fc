import javax.microedition.lcdui.Graphics;

/**
 * A single race with all state static. Setting initialized to false makes the next render reset
 * everything.
 */
public final class GameScene {

	// Private Static Fields

	private static int   barWidth;
	private static int   leftCapWidth;
	private static int   rightCapWidth;
	private static int   distance = 0;
	private static int   barFill = 0;
	private static int   bannerHeight = 0;
	private static int   bannerWidth = 0;
	private static int   maxDistance = 15360;
	private static int   totalDistance = 0;
	private static int   tileWidth;
	private static int   speed;
	private static int   acceleration = 0;
	private static int   maxSpeed = 0;
	private static int   minSpeed = 0;
	private static int   barY;
	private static int   arcAngle = 0;
	private static byte  arcSpeed = 10;
	private static byte  ringThickness = 2;
	private static int   arcStartAngle = 0;
	private static int   arcFillAngle = 90;
	private static int   arcState = 0;
	private static int   arcY = GameCanvas.S_LOGO_Y;
	private static int   arcX = 0;
	private static byte  itemType;
	private static byte  bumpTicks = 0;
	private static byte  lastSide = 0;
	private static byte  sideLeft = 1;
	private static byte  sideRight = 2;
	private static byte  hits = 0;
	private static byte  bestStreak = 0;
	private static byte  streakCount = 0;
	private static int   lastTickTime;
	private static int   score = 0;
	private static long  pauseStartTime;

	private static boolean startingPhase = true;
	private static boolean accelerating = true;
	private static boolean gameOverFrame = true;
	private static boolean arcActive = false;
	private static boolean useWrongSprite = true;
	private static boolean bumpActive = false;
	private static boolean holdHandled = false;
	private static boolean readyForInput = true;
	private static boolean allowTouchControl = false;
	private static boolean gameOver = false;
	private static boolean showResultsAnim = true;

	private static byte introTimer = 0;
	private static byte introSpeed = 2;
	private static int  introStartTime;
	private static boolean lightsDropping = true;
	private static boolean introDone = false;

	private static int  resultScrollX = 240 + GameCanvas.S_LOGO_X;
	private static int  resultItemOffset = resultScrollX;
	private static int  resultRowIndent = 30;

	// Public Static Fields

	public static boolean initialized = false;

	// Public Static Methods

	public static void render(Graphics g) {
		int tileOffset;
		int skyX;
		int tileX;

		if (!gameOver && introDone) {
			// The percent is taken first with integer division, so the bar grows in whole-percent
			// steps. With distance 7680 and barWidth 200: 7680 * 100 / 15360 = 50, then 50 * 200 /
			// 100 = 100 pixels.
			barFill = (distance * 100 / maxDistance * barWidth) / 100;
		} else if (gameOver) {
			barFill = barWidth;
		}

		// Reset the race state on the first frame
		if (!initialized) {
			// Ring settings per difficulty, with each start angle equal to 90 minus the fill
			// angle, mod 360. Speed and fill decide the hit frames. Difficulty 2 accepts angles
			// 285 to 345, which is five frames. Difficulty 4 accepts only 304, 323 and 342, which
			// is three frames. Any other difficulty keeps the previous ring settings.
			switch (GameCanvas.difficulty) {
				case 1:
					arcStartAngle = 270;
					arcFillAngle = 180;
					arcSpeed = 8;
					break;
				case 2:
					arcStartAngle = 0;
					arcFillAngle = 90;
					arcSpeed = 15;
					break;
				case 3:
					arcStartAngle = 20;
					arcFillAngle = 70;
					arcSpeed = 15;
					break;
				case 4:
					arcStartAngle = 20;
					arcFillAngle = 70;
					arcSpeed = 19;
					break;
			}
			tileWidth = ImageAssets.standsImage.getWidth();
			distance = 0;
			totalDistance = 0;
			speed = 0;
			arcAngle = 0;
			arcState = 0;
			arcX = 0;
			bumpTicks = 0;
			lastSide = 0;
			bannerHeight = ImageAssets.pauseButtonImage.getHeight();
			bannerWidth = ImageAssets.pauseButtonImage.getWidth();
			hits = 0;
			bestStreak = 0;
			streakCount = 0;
			gameOverFrame = true;
			arcActive = false;
			useWrongSprite = true;
			bumpActive = false;
			readyForInput = true;
			introDone = false;
			allowTouchControl = false;
			introDone = false;
			lightsDropping = true;
			introTimer = 0;
			introStartTime = 0;
			gameOver = false;
			showResultsAnim = true;
			resultItemOffset = resultScrollX = 240 + GameCanvas.S_LOGO_X;
			leftCapWidth = ImageAssets.skaterIcon.getWidth();
			rightCapWidth = ImageAssets.finishIcon.getWidth();
			// The outer bar is 240 - leftCapWidth wide starting at leftCapWidth / 2, and the inner
			// bar is inset 2 px on each side. With leftCapWidth 20, the outer bar is 220 px at x
			// 10 and the inner bar is 216 px at x 12.
			barWidth = 236 - leftCapWidth;
			barY = 345;
			barFill = 0;
			startingPhase = true;
			maxSpeed = 20;
			acceleration = 2;
			minSpeed = 5;
			accelerating = true;
			ImageAssets.S_SkatingSprite.setAnimation(0);
			ImageAssets.S_SkatingSprite.setY(280);

			if (SoundPlayer.enabled) {
				SoundPlayer.stop();
				SoundPlayer.release();
				SoundPlayer.loop = false;
				SoundPlayer.load((byte) 2);
			}

			initialized = true;
		}

		Graphics g2 = g;
		tileOffset = distance % 240;
		// The stands scroll at half the track speed.
		skyX = (distance >> 1) % GameCanvas.S_LOGO_X;
		tileX = distance % 480;
		g2.setColor(0xa0bdff);
		g2.fillRect(0, 0, 240, GameCanvas.S_LOGO_Y);
		g2.setColor(0xeef3ff);
		g2.fillRect(0, GameCanvas.S_LOGO_Y, 240, 400);
		g2.setColor(255, 255, 255);
		g2.fillRect(0, GameCanvas.S_BUTTON_Y, 240, 400 - (GameCanvas.S_BUTTON_Y + GameCanvas.S_LAYOUT_14));
		g2.drawImage(ImageAssets.standsImage, -skyX, GameCanvas.S_LOGO_Y, 6);
		g2.drawImage(ImageAssets.standsImage, tileWidth - skyX, GameCanvas.S_LOGO_Y, 6);
		g2.drawImage(ImageAssets.standsImage, ((tileWidth << 1) - skyX), GameCanvas.S_LOGO_Y, 6);
		// The cone enters from the right edge and comes back every 480 distance units.
		g2.drawImage(ImageAssets.coneImage, 240 - tileX, GameCanvas.S_BUTTON_Y - (GameCanvas.S_LOGO_Y >> 2), 6);
		g2.setColor(0x009ae2);
		g2.fillRect(0, GameCanvas.S_BUTTON_Y, 240, 3);
		g2.fillRect(0, 400 - GameCanvas.S_LAYOUT_14, 240, 6);
		g2.setColor(0, 0, 0);
		// The bottom end moves twice as fast as the top, so the line slants like a perspective
		// marker.
		g2.drawLine(240 - tileOffset, GameCanvas.S_BUTTON_Y, 240 + GameCanvas.S_LOGO_X - (tileOffset << 1), 400 - GameCanvas.S_LAYOUT_14);
		Graphics g3 = g;
		g.setColor(0, 0, 0);
		g3.fillRect(leftCapWidth >> 1, barY, 240 - leftCapWidth, GameCanvas.S_ICON_SIZE);
		g3.setColor(255, 255, 255);
		g3.fillRect(2 + (leftCapWidth >> 1), barY + 2, barWidth, GameCanvas.S_ICON_SIZE - 4);
		g3.setColor(0x46e222);
		g3.fillRect(2 + (leftCapWidth >> 1), barY + 2, barFill, GameCanvas.S_ICON_SIZE - 4);
		g3.drawImage(ImageAssets.finishIcon, 240 - rightCapWidth, barY + 2 + (GameCanvas.S_ICON_SIZE - 4), 36);
		g3.drawImage(ImageAssets.skaterIcon, barFill + (leftCapWidth >> 1), barY + 2 + (GameCanvas.S_ICON_SIZE - 4), 33);
		if (!GameCanvas.hasTouchScreen) {
			if (allowTouchControl && !gameOver) {
				// The hint shows the side opposite the last pressed one: key 4 after a right
				// press, key 6 after a left one.
				if (itemType == 6) {
					TextRenderer.drawText(g3, 1, "4", 23, GameCanvas.S_BUTTON_HEIGHT_1 + ringThickness + 25 - 10, 17, -1);
				} else {
					TextRenderer.drawText(g3, 1, "6", 213, GameCanvas.S_BUTTON_HEIGHT_1 + ringThickness + 25 - 10, 17, -1);
				}
			}
		} else {
			if (allowTouchControl && !gameOver) {
				if (itemType == 6) {
					g3.drawImage(ImageAssets.leftImage, 0, GameCanvas.S_BUTTON_HEIGHT_1 + ringThickness + 25 - 10, 20);
				} else {
					g3.drawImage(ImageAssets.rightImage, 240, GameCanvas.S_BUTTON_HEIGHT_1 + ringThickness + 25 - 10, 24);
				}
			}

		}
		if (!gameOver && streakCount > 1) {
			TextRenderer.drawText(g3, 1, StringTable.hudTexts[4][Config.language] + streakCount, 0, GameCanvas.S_LAYOUT_14, 20, -1);
		}
		// Anchored to the bottom-right corner, which is the area checkTouch tests for pause.
		g3.drawImage(ImageAssets.pauseButtonImage, 240, 400, 40);
		Graphics g4 = g;
		// Start lights drop in, then count down red, yellow, green
		if (!introDone) {
			if (lightsDropping) {
				g4.drawImage(ImageAssets.lightOffImage, GameCanvas.S_LOGO_X, introTimer, 33);
			}
			// introTimer is a byte, so the red light's height must stay under 128 for the drop to
			// stop at it.
			if (introTimer < ImageAssets.lightRedImage.getHeight()) {
				introTimer += introSpeed;
			} else {
				if (lightsDropping) {
					introTimer = (byte) ImageAssets.lightRedImage.getHeight();
					// Milliseconds are truncated to int. Subtracting two truncated values still
					// gives the right elapsed time while it stays under about 24 days.
					introStartTime = (int) System.currentTimeMillis();
					lightsDropping = false;
				}
				if (!SoundPlayer.playing) {
					SoundPlayer.track = 2;
					SoundPlayer.play();
				}
				// The countdown shows red for the first second, yellow for the second and green
				// for the third. The race starts on the first frame that lands between 3000 and
				// 3500 ms.
				if (((int) System.currentTimeMillis() - introStartTime) < 1000) {
					g4.drawImage(ImageAssets.lightRedImage, GameCanvas.S_LOGO_X, introTimer, 33);
				} else if (((int) System.currentTimeMillis() - introStartTime) < 2000) {
					g4.drawImage(ImageAssets.lightYellowImage, GameCanvas.S_LOGO_X, introTimer, 33);
				} else if (((int) System.currentTimeMillis() - introStartTime) < 3000) {
					g4.drawImage(ImageAssets.lightGreenImage, GameCanvas.S_LOGO_X, introTimer, 33);
				} else if (((int) System.currentTimeMillis() - introStartTime) < 3500) {
					g4.drawImage(ImageAssets.lightGreenImage, GameCanvas.S_LOGO_X, introTimer, 33);
					introDone = true;
					ImageAssets.S_SkatingSprite.setAnimation(1);
					if (SoundPlayer.player != null) {
						SoundPlayer.release();
						SoundPlayer.loop = true;
						SoundPlayer.track = 3;
						SoundPlayer.play();
					}
				}
			}
		}
		if (arcActive) {
			Graphics g5 = g;
			if (!gameOver) {
				g5.setColor(0, 0, 0);
				g5.fillArc(arcX, arcY, 50, 50, 90, 360);
				g5.setColor(255, 0, 0);
				g5.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), 90, 360);
				g5.setColor(0, 255, 0);
				// The green sector starts at arcStartAngle and spans arcFillAngle, while the blue
				// sweep starts at 90 and grows counterclockwise. A hit needs arcAngle above 360 -
				// arcFillAngle, so arcStartAngle must equal 90 - arcFillAngle (mod 360) for the
				// green sector to show the real hit window.
				g5.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), arcStartAngle, arcFillAngle);
				g5.setColor(0x256591);
				g5.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), 90, arcAngle);
				if (arcAngle < 360) {
					arcAngle += arcSpeed;
				} else {
					// The timing ring ran out without a press
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = true;
					readyForInput = true;
					allowTouchControl = true;
					// A timeout still moves the alternation on, as if the stride had been taken.
					if (lastSide == sideLeft) {
						lastSide = sideRight;
					} else {
						lastSide = sideLeft;
					}

					streakCount = 0;
					accelerating = false;
				}
			}
		}
		if (bumpActive) {
			Graphics g6 = g;
			if (useWrongSprite) {
				g6.drawImage(ImageAssets.wrongImage, arcX, GameCanvas.S_BUTTON_HEIGHT_1 - bumpTicks, 36);
				bumpTicks += 1;
				if (bumpTicks > 12) {
					bumpActive = false;
					bumpTicks = 0;
				}
			} else {
				g6.drawImage(ImageAssets.okImage, arcX, GameCanvas.S_BUTTON_HEIGHT_1 - bumpTicks, 36);
				bumpTicks += 1;
				if (bumpTicks > 12) {
					bumpActive = false;
					bumpTicks = 0;
				}
			}
		}
		if (introDone) {
			// totalDistance keeps growing after the race ends while distance freezes. The
			// background therefore stops, and the skater, placed totalDistance - distance past
			// S_LOGO_X, rolls off to the right.
			totalDistance += speed;
			if (!gameOver) {
				distance += speed;
			} else if ((totalDistance + GameCanvas.S_LOGO_X) > (distance + 240 + GameCanvas.S_ITEM_WIDTH)) {
				speed = 0;
			}
			if (accelerating) {
				// The first frame after the countdown jumps speed to a quarter of maxSpeed, which
				// is 5 with maxSpeed 20. The next frame drops any press made during the countdown
				// and starts the 3 s acceleration window.
				if (startingPhase) {
					if (speed < (maxSpeed >> 2)) {
						speed = maxSpeed >> 2;
					} else {
						startingPhase = false;
						GameCanvas.pointerState = 0;
						GameCanvas.pointerActive = false;
						GameCanvas.leftKey = false;
						GameCanvas.rightKey = false;
						lastTickTime = (int) System.currentTimeMillis();
					}
				} else if (((int) System.currentTimeMillis() - lastTickTime) > 3000) {
					accelerating = false;
				}

			} else if (GameCanvas.heldKeyCode == 0 && speed > minSpeed) {
				if (speed > minSpeed) {
					speed -= acceleration;
				} else {
					speed = minSpeed;
				}

			}

			SoundPlayer.play();
		}
		if (totalDistance > maxDistance) {
			gameOver = true;
		}
		Graphics g7 = g;
		if (!gameOver) {
			if (ImageAssets.S_SkatingSprite.getAnimation() == 0 && ImageAssets.S_SkatingSprite.getPlayState() != 2) {
				ImageAssets.S_SkatingSprite.nextFrame();
			}
			if (ImageAssets.S_SkatingSprite.getAnimation() != 0) {
				ImageAssets.S_SkatingSprite.nextFrame();
				if (ImageAssets.S_SkatingSprite.getAnimation() == 1 && ImageAssets.S_SkatingSprite.isLastFrame()) {
					ImageAssets.S_SkatingSprite.setAnimation(2);
				}
				if (ImageAssets.S_SkatingSprite.getAnimation() != 1) {
					if (speed <= minSpeed && ImageAssets.S_SkatingSprite.getAnimation() != 6) {
						ImageAssets.S_SkatingSprite.setAnimation(6);
					} else if (speed < (maxSpeed - maxSpeed / 3) && speed > minSpeed && ImageAssets.S_SkatingSprite.getAnimation() != 2) {
						ImageAssets.S_SkatingSprite.setAnimation(2);
					} else {
						if (speed >= (maxSpeed - maxSpeed / 3) && ImageAssets.S_SkatingSprite.getAnimation() != 3 && ImageAssets.S_SkatingSprite.getAnimation() != 4) {
							ImageAssets.S_SkatingSprite.setAnimation(3);
						}

					}
				}

				// Animations 3 and 4 hand over to each other at frames 5 and 1, so they play as
				// one loop.
				if (ImageAssets.S_SkatingSprite.getAnimation() == 3 && ImageAssets.S_SkatingSprite.getFrame() == 5) {
					ImageAssets.S_SkatingSprite.setAnimation(4);
				}

				if (ImageAssets.S_SkatingSprite.getAnimation() == 4 && ImageAssets.S_SkatingSprite.getFrame() == 1) {
					ImageAssets.S_SkatingSprite.setAnimation(3);
				}

			}

		} else {
			ImageAssets.S_SkatingSprite.nextFrame();
		}

		ImageAssets.S_SkatingSprite.setX(totalDistance + GameCanvas.S_LOGO_X - distance);
		ImageAssets.S_SkatingSprite.paint(g7);

		Graphics g8 = g;
		if (gameOver) {
			if (ImageAssets.S_SkatingSprite.getAnimation() != 5) {
				ImageAssets.S_SkatingSprite.setAnimation(5);
			}
			// Runs once per race, so the score and the end track load only on the first game-over
			// frame.
			if (gameOverFrame) {
				int pointsPerHit = 0;
				switch (GameCanvas.difficulty) {
					case 1:
						pointsPerHit = 5;
						break;
					case 2:
						pointsPerHit = 10;
						break;
					case 3:
						pointsPerHit = 25;
						break;
					case 4:
						pointsPerHit = 50;
						break;
				}

				// A zero best streak gives a zero score. For example, 10 hits on difficulty 2 with
				// a best streak of 4 gives 10 * 10 * 4 = 400.
				score = hits * pointsPerHit * bestStreak;
				gameOverFrame = false;

				SoundPlayer.stop();
				SoundPlayer.load((byte) 4);
			}
			SoundPlayer.play();
			g8.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
			if (showResultsAnim) {
				g8.setColor(0x90ff00);
				g8.fillRect(0, 220 - Config.fontHeight, 240, Config.fontHeight << 1);
				g8.setColor(0xd8ffa5);
				g8.fillRect(0, 220 - (Config.fontHeight - (Config.fontHeight >> 2)), 240, (Config.fontHeight << 1) - (Config.fontHeight >> 1));
				TextRenderer.drawText(g8, 1, StringTable.resultTexts[0][Config.language], resultScrollX, 220, 3, -1);
				if (resultScrollX > GameCanvas.S_LOGO_X) {
					resultScrollX -= Config.scrollStep;
				} else if (GameCanvas.selectKey || GameCanvas.backKey) {
					showResultsAnim = false;
					GameCanvas.selectKey = false;
					GameCanvas.backKey = false;
				}
			} else {
				// Result rows slide in from the right
				g8.setColor(0xdd1fff);
				g8.fillRoundRect(resultItemOffset + 3, 169, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				g8.setColor(0, 0, 0);
				g8.fillRoundRect(resultItemOffset, 163, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				g8.setColor(0xdd1fff);
				g8.fillRoundRect(resultItemOffset + resultRowIndent + 3, 226, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				g8.setColor(0, 0, 0);
				g8.fillRoundRect(resultItemOffset + resultRowIndent, 220, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				g8.setColor(0xdd1fff);
				g8.fillRoundRect(resultItemOffset + (resultRowIndent << 1) + 3, 283, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				g8.setColor(0, 0, 0);
				g8.fillRoundRect(resultItemOffset + (resultRowIndent << 1), 277, 240, Config.S_LAYOUT_07, Config.S_LAYOUT_0C, Config.S_LAYOUT_0C);
				TextRenderer.drawText(g8, 0, StringTable.resultTexts[1][Config.language] + hits, resultItemOffset + GameCanvas.S_LAYOUT_0F, 163 + (Config.S_LAYOUT_07 >> 1), 18, -1);
				TextRenderer.drawText(g8, 0, StringTable.resultTexts[2][Config.language] + bestStreak, resultItemOffset + resultRowIndent + GameCanvas.S_LAYOUT_0F, 220 + (Config.S_LAYOUT_07 >> 1), 18, -1);
				TextRenderer.drawText(g8, 0, StringTable.resultTexts[3][Config.language] + score, resultItemOffset + (resultRowIndent << 1) + GameCanvas.S_LAYOUT_0F, 277 + (Config.S_LAYOUT_07 >> 1), 18, -1);
				// Rows stop at x 15, and each is indented a further resultRowIndent: 0, 30 and 60
				// px.
				if (resultItemOffset > 15) {
					resultItemOffset -= Config.scrollStep;
				}
			}

		}

	}

	public static void handleInput() {
		if (introDone && !gameOver && !startingPhase) {

			if (GameCanvas.leftKey) {
				GameCanvas.leftKey = false;
				arcX = 0;
				bumpActive = false;
				bumpTicks = 0;
				itemType = 4;
				allowTouchControl = false;

				// Pressing the same side as the last resolved stride is a miss, so strides must
				// alternate left and right. lastSide 0 means no stride yet, and either side may
				// start.
				if (lastSide != 0 && lastSide != sideRight) {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = true;
					readyForInput = true;
					lastSide = sideLeft;
					streakCount = 0;
					allowTouchControl = true;
					accelerating = false;

					lastTickTime = (int) System.currentTimeMillis();
				} else if (arcState == 0 && readyForInput) {
					arcActive = true;
					arcState = 4;
					readyForInput = false;

					lastTickTime = (int) System.currentTimeMillis();
				} else if (arcState == 4 && arcAngle > (360 - arcFillAngle) && arcAngle < 360) {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = false;
					readyForInput = true;

					lastSide = sideLeft;
					hits++;
					streakCount++;

					allowTouchControl = true;
					if (bestStreak < streakCount) {
						bestStreak = streakCount;
					}
					if (speed < maxSpeed) {
						speed += acceleration;
					}
					accelerating = true;

					lastTickTime = (int) System.currentTimeMillis();
				} else {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = true;
					readyForInput = true;
					lastSide = sideLeft;
					streakCount = 0;
					allowTouchControl = true;
					accelerating = false;
					lastTickTime = (int) System.currentTimeMillis();
				}
			}
			if (GameCanvas.rightKey) {
				GameCanvas.rightKey = false;
				arcX = 190;
				bumpActive = false;
				bumpTicks = 0;
				itemType = 6;
				allowTouchControl = false;
				if (lastSide != 0 && lastSide != sideLeft) {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = true;
					readyForInput = true;
					lastSide = sideRight;
					streakCount = 0;
					allowTouchControl = true;
					accelerating = false;

					lastTickTime = (int) System.currentTimeMillis();
				} else if (arcState == 0) {
					arcActive = true;
					arcState = 6;

					lastTickTime = (int) System.currentTimeMillis();
				} else if (arcState == 6 && arcAngle > (360 - arcFillAngle) && arcAngle < 360) {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = false;
					readyForInput = true;
					lastSide = sideRight;
					hits++;
					streakCount++;
					allowTouchControl = true;
					if (bestStreak < streakCount) {
						bestStreak = streakCount;
					}
					if (speed < maxSpeed) {
						speed += acceleration;
					}
					accelerating = true;

					lastTickTime = (int) System.currentTimeMillis();
				} else {
					arcActive = false;
					arcState = 0;
					arcAngle = 0;
					bumpActive = true;
					useWrongSprite = true;
					readyForInput = true;
					lastSide = sideRight;
					streakCount = 0;
					allowTouchControl = true;
					accelerating = false;
					lastTickTime = (int) System.currentTimeMillis();
				}
			}
		}

		if (GameCanvas.pauseKey && !gameOver && introDone) {
			GameCanvas.pauseKey = false;
			pauseGame();
		}

		if (gameOver && !showResultsAnim && (GameCanvas.selectKey || GameCanvas.backKey)) {
			GameCanvas.selectKey = false;
			GameCanvas.backKey = false;
			if (GameCanvas.gameMode == 27) {
				if (TournamentStore.loadUnlockedLevels().length > 1) {
					GameCanvas.state = 37;
					TournamentMenu.selectedItem = 1;
				} else {
					GameCanvas.state = 45;
				}
				SoundPlayer.stop();
				SoundPlayer.release();
			} else if (GameCanvas.gameMode == 26) {
				GameCanvas.state = 36;
				SoundPlayer.stop();
				SoundPlayer.release();
			}
			ImageAssets.freeRaceImages();
			ImageAssets.freeImages();
		}
	}

	public static void checkTouch() {

		if (GameCanvas.pressY < (400 - bannerHeight)) {
			if (GameCanvas.pointerState == 1) {
				if (GameCanvas.pressX < GameCanvas.S_LOGO_X) {
					GameCanvas.leftKey = true;
					holdHandled = false;
				} else {
					GameCanvas.rightKey = true;
					holdHandled = false;
				}
				GameCanvas.selectKey = true;
				// Clearing pointerState means the pause and back checks below only fire for
				// presses in the bottom strip.
				GameCanvas.pointerState = 0;
			} else {
				GameCanvas.selectKey = false;
			}
			// A held pointer gives one press per touch, because holdHandled blocks repeats until
			// the next new press.
			if (GameCanvas.pointerActive && !holdHandled) {
				if (GameCanvas.pressX < GameCanvas.S_LOGO_X) {
					GameCanvas.leftKey = true;
					holdHandled = true;
				} else {
					GameCanvas.rightKey = true;
					holdHandled = true;
				}
			}
		}
		if (GameCanvas.pointerState == 1) {
			if (GameCanvas.pointerX > (240 - bannerWidth) && GameCanvas.pressY > (400 - bannerHeight)) {
				GameCanvas.pauseKey = true;
			}
		}
		if (gameOver && GameCanvas.pointerState == 1) {
			if (GameCanvas.pressX < ImageAssets.arrowLeftImage.getWidth() && GameCanvas.pointerY > (400 - ImageAssets.arrowLeftImage.getHeight())) {
				GameCanvas.backKey = true;
			}
		}
	}

	public static void pauseGame() {
		GameCanvas.state = 40;
		GameCanvas.paused = true;
		ImageAssets.freeImages();
		pauseStartTime = System.currentTimeMillis();
	}

	// Shifts the running timers by the time spent paused
	public static void resumeGame() {
		GameCanvas.paused = false;
		// pauseStartTime now holds the paused duration. Adding it to both start times keeps the
		// countdown and the 3 s acceleration window from counting pause time, so resumeGame must
		// be called once per pauseGame.
		pauseStartTime = System.currentTimeMillis() - pauseStartTime;
		introStartTime += pauseStartTime;
		lastTickTime += pauseStartTime;
	}
}
