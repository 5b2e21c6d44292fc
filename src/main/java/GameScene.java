/*
 * Runs the skating race screen, with all of its state in static fields shared between calls. On
 * the first frame after initialized is cleared, render() resets the race. Each frame it then draws
 * the scrolling track, progress bar and HUD, plays the start-light countdown, advances the timing
 * ring and the skater, and after the finish computes the score and slides in the results.
 * handleInput() judges left and right key flags against the ring. checkTouch() turns pointer
 * presses into those same GameCanvas key flags, so touch and keypad share one path. pauseGame()
 * and resumeGame() must be called in pairs, because resume shifts the countdown and stride timers
 * by the time spent paused.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScene {

	// Private Static Fields

	private static int   barWidth;
	private static int   leftCapWidth;
	private static int   rightCapWidth;
	/**
	 * Race progress in scroll units; it stops growing at game over, while totalDistance keeps
	 * counting so the skater can roll off screen.
	 */
	private static int   distance = 0;
	private static int   barFill = 0;
	private static int   pauseHeight = 0;
	private static int   pauseWidth = 0;
	/**
	 * Finish line: the race ends once totalDistance passes this value.
	 */
	private static int   maxDistance = 15360;
	private static int   totalDistance = 0;
	private static int   standsWidth;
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
	/**
	 * 0 while no ring is running, otherwise pressedKey's value (4 or 6) for the side that started
	 * the ring; only that side can land the stride.
	 */
	private static int   arcState = 0;
	private static int   arcY = GameCanvas.centerY;
	private static int   arcX = 0;
	private static byte  pressedKey;
	private static byte  bumpTicks = 0;
	/**
	 * 0 until the first stride is judged, then sideLeft or sideRight; pressing the same side again
	 * right after it is a miss.
	 */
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

	private static byte lightsY = 0;
	private static byte lightsStep = 2;
	private static int  countdownStartTime;
	private static boolean lightsDropping = true;
	private static boolean introDone = false;

	/**
	 * Starts 240 + centerX, so the banner text begins off the right edge and slides left to
	 * centerX.
	 */
	private static int  resultScrollX = 240 + GameCanvas.centerX;
	private static int  resultItemOffset = resultScrollX;
	private static int  resultRowIndent = 30;

	// Public Static Fields

	public static boolean initialized = false;

	// Public Static Methods

	public static void render(Graphics g) {
		int markerOffset;
		int standsX;
		int coneX;

		if (!gameOver && introDone) {
			// The progress is first rounded down to a whole percent, so the bar moves in 1% steps;
			// e.g. distance 7680 gives 50%, and with a barWidth of 200 that is 100 px.
			barFill = (distance * 100 / maxDistance * barWidth) / 100;
		} else if (gameOver) {
			// The bar is drawn full after the finish, whatever percent was last reached.
			barFill = barWidth;
		}

		// Reset the race state on the first frame
		if (!initialized) {
			// In every listed case arcStartAngle + arcFillAngle is 90 mod 360, so the green sector
			// ends where the blue sweep starts, and handleInput's test arcAngle > 360 -
			// arcFillAngle matches the tip being in green. Example: difficulty 2 steps 15° a
			// frame, so only 285..345 (5 frames) count as hits. A difficulty outside 1..4 keeps
			// the previous values.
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
			// The images must already be loaded here, since their sizes are read for the layout
			// and touch areas.
			standsWidth = ImageAssets.standsImage.getWidth();
			distance = 0;
			totalDistance = 0;
			speed = 0;
			arcAngle = 0;
			arcState = 0;
			arcX = 0;
			bumpTicks = 0;
			lastSide = 0;
			pauseHeight = ImageAssets.pauseImage.getHeight();
			pauseWidth = ImageAssets.pauseImage.getWidth();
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
			lightsDropping = true;
			lightsY = 0;
			countdownStartTime = 0;
			gameOver = false;
			showResultsAnim = true;
			resultItemOffset = resultScrollX = 240 + GameCanvas.centerX;
			leftCapWidth = ImageAssets.skatePositionIcon.getWidth();
			rightCapWidth = ImageAssets.flagImage.getWidth();
			// The black frame is 240 - leftCapWidth wide and the white track inside it is inset 2
			// px on each side, so the fill can never pass the frame.
			barWidth = 236 - leftCapWidth;
			barY = 345;
			barFill = 0;
			startingPhase = true;
			maxSpeed = 20;
			acceleration = 2;
			minSpeed = 5;
			accelerating = true;
			ImageAssets.skatingSprite.setAnimation(0);
			ImageAssets.skatingSprite.setY(280);

			// The countdown track (2) is only preloaded here; it starts once the lights finish
			// dropping.
			if (SoundPlayer.ready) {
				SoundPlayer.pauseMusic();
				SoundPlayer.stopMusic();
				SoundPlayer.looping = false;
				SoundPlayer.loadSong((byte) 2);
			}

			initialized = true;
		}

		// Different wrap periods give parallax: floor markers repeat every 240, stands move at
		// half speed and wrap at centerX, and the cone comes round every 480, so it is off screen
		// half the time.
		markerOffset = distance % 240;
		standsX = (distance >> 1) % GameCanvas.centerX;
		coneX = distance % 480;
		g.setColor(0xa0bdff);
		g.fillRect(0, 0, 240, GameCanvas.centerY);
		g.setColor(0xeef3ff);
		g.fillRect(0, GameCanvas.centerY, 240, 400);
		g.setColor(255, 255, 255);
		g.fillRect(0, GameCanvas.buttonY, 240, 400 - (GameCanvas.buttonY + GameCanvas.iconSize));
		// Anchor 6 (LEFT | VCENTER) centres the stands on the horizon. Three tiles spaced
		// standsWidth apart cover the gap left as standsX grows.
		g.drawImage(ImageAssets.standsImage, -standsX, GameCanvas.centerY, 6);
		g.drawImage(ImageAssets.standsImage, standsWidth - standsX, GameCanvas.centerY, 6);
		g.drawImage(ImageAssets.standsImage, ((standsWidth << 1) - standsX), GameCanvas.centerY, 6);
		g.drawImage(ImageAssets.coneImage, 240 - coneX, GameCanvas.buttonY - (GameCanvas.centerY >> 2), 6);
		g.setColor(0x009ae2);
		g.fillRect(0, GameCanvas.buttonY, 240, 3);
		g.fillRect(0, 400 - GameCanvas.iconSize, 240, 6);
		g.setColor(0, 0, 0);
		// The top end moves 1 px per distance unit and the bottom end 2 px, which tilts the marker
		// like a receding line.
		g.drawLine(240 - markerOffset, GameCanvas.buttonY, 240 + GameCanvas.centerX - (markerOffset << 1), 400 - GameCanvas.iconSize);
		g.setColor(0, 0, 0);
		g.fillRect(leftCapWidth >> 1, barY, 240 - leftCapWidth, GameCanvas.iconSize);
		g.setColor(255, 255, 255);
		g.fillRect(2 + (leftCapWidth >> 1), barY + 2, barWidth, GameCanvas.iconSize - 4);
		g.setColor(0x46e222);
		g.fillRect(2 + (leftCapWidth >> 1), barY + 2, barFill, GameCanvas.iconSize - 4);
		g.drawImage(ImageAssets.flagImage, 240 - rightCapWidth, barY + 2 + (GameCanvas.iconSize - 4), 36);
		// The skater icon's left edge follows barFill, so it marks the current progress on the
		// bar.
		g.drawImage(ImageAssets.skatePositionIcon, barFill + (leftCapWidth >> 1), barY + 2 + (GameCanvas.iconSize - 4), 33);
		// The hint names the side expected next: after the right key (6) it shows "4" or the left
		// arrow, otherwise the right side.
		if (!GameCanvas.pointerEnabled) {
			if (allowTouchControl && !gameOver) {
				if (pressedKey == 6) {
					TextRenderer.drawText(g, 1, "4", 23, GameCanvas.centerY + ringThickness + 25 - 10, 17, -1);
				} else {
					TextRenderer.drawText(g, 1, "6", 213, GameCanvas.centerY + ringThickness + 25 - 10, 17, -1);
				}
			}
		} else {
			if (allowTouchControl && !gameOver) {
				if (pressedKey == 6) {
					g.drawImage(ImageAssets.leftImage, 0, GameCanvas.centerY + ringThickness + 25 - 10, 20);
				} else {
					g.drawImage(ImageAssets.rightImage, 240, GameCanvas.centerY + ringThickness + 25 - 10, 24);
				}
			}

		}
		// A streak is shown only from 2 hits in a row.
		if (!gameOver && streakCount > 1) {
			TextRenderer.drawText(g, 1, StringTable.hudTexts[4][Layout.language] + streakCount, 0, GameCanvas.iconSize, 20, -1);
		}
		g.drawImage(ImageAssets.pauseImage, 240, 400, 40);
		// Start lights drop in, then count down red, yellow, green
		if (!introDone) {
			if (lightsDropping) {
				g.drawImage(ImageAssets.lightOffImage, GameCanvas.centerX, lightsY, 33);
			}
			// lightsY is a byte, so the red light's height must stay under 128 for the drop to
			// stop at it.
			if (lightsY < ImageAssets.lightRedImage.getHeight()) {
				lightsY += lightsStep;
			} else {
				if (lightsDropping) {
					// Snaps to the exact height, since a step of 2 can overshoot by 1; the drop
					// branch runs only once because lightsDropping is cleared.
					lightsY = (byte) ImageAssets.lightRedImage.getHeight();
					countdownStartTime = (int) System.currentTimeMillis();
					lightsDropping = false;
				}
				// Retried every frame until the countdown track reports playing.
				if (!SoundPlayer.playing) {
					SoundPlayer.currentTrack = 2;
					SoundPlayer.updateMusic();
				}
				// The countdown shows red for the first second, yellow for the second and green
				// for the third. The race starts on the first frame from 3000 ms on.
				if (((int) System.currentTimeMillis() - countdownStartTime) < 1000) {
					g.drawImage(ImageAssets.lightRedImage, GameCanvas.centerX, lightsY, 33);
				} else if (((int) System.currentTimeMillis() - countdownStartTime) < 2000) {
					g.drawImage(ImageAssets.lightYellowImage, GameCanvas.centerX, lightsY, 33);
				} else if (((int) System.currentTimeMillis() - countdownStartTime) < 3000) {
					g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
				} else {
					g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, 33);
					// From here distance grows, handleInput accepts strides and the skater
					// animation starts; the race music then loops.
					introDone = true;
					ImageAssets.skatingSprite.setAnimation(1);
					if (SoundPlayer.player != null) {
						SoundPlayer.stopMusic();
						SoundPlayer.looping = true;
						SoundPlayer.currentTrack = 3;
						SoundPlayer.updateMusic();
					}
				}
			}
		}
		// Layers: a black disc, a red full ring, the green hit window and the blue sweep from 90°.
		// arcAngle grows once per frame, so the ring's speed follows the frame rate.
		if (arcActive) {
			if (!gameOver) {
				g.setColor(0, 0, 0);
				g.fillArc(arcX, arcY, 50, 50, 90, 360);
				g.setColor(255, 0, 0);
				g.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), 90, 360);
				g.setColor(0, 255, 0);
				g.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), arcStartAngle, arcFillAngle);
				g.setColor(0x256591);
				g.fillArc((arcX + ringThickness), (arcY + ringThickness), 50 - (ringThickness << 1), 50 - (ringThickness << 1), 90, arcAngle);
				if (arcAngle < 360) {
					// With arcSpeed 8 the sweep reaches 360 after 45 frames and times out on the
					// 46th.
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
					// A timeout still moves the alternation on, as if the stride had been taken. A
					// first stride has no lastSide, so its side is the key that started it.
					if (lastSide == sideLeft || lastSide == 0 && pressedKey == 6) {
						lastSide = sideRight;
					} else {
						lastSide = sideLeft;
					}

					streakCount = 0;
					accelerating = false;
				}
			}
		}
		// The OK or wrong icon rises 1 px per frame and is drawn at bumpTicks 0..12, so it shows
		// for 13 frames.
		if (bumpActive) {
			if (useWrongSprite) {
				g.drawImage(ImageAssets.wrongImage, arcX, GameCanvas.centerY - bumpTicks, 36);
				bumpTicks += 1;
				if (bumpTicks > 12) {
					bumpActive = false;
					bumpTicks = 0;
				}
			} else {
				g.drawImage(ImageAssets.okImage, arcX, GameCanvas.centerY - bumpTicks, 36);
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
			// centerX, rolls off to the right.
			totalDistance += speed;
			if (!gameOver) {
				distance += speed;
			} else if ((totalDistance + GameCanvas.centerX) > (distance + 240 + GameCanvas.itemWidth)) {
				speed = 0;
			}
			if (accelerating) {
				// The first race frame jumps speed to maxSpeed / 4 (5). The next frame ends the
				// start phase, clears any touch or key press left from the countdown and starts
				// the 3-second boost timer.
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

			} else if (GameCanvas.pointerState == 0 && speed > minSpeed) {
				if (speed > minSpeed) {
					speed -= acceleration;
				} else {
					speed = minSpeed;
				}

			}

			SoundPlayer.updateMusic();
		}
		// distance and totalDistance are equal until this point, so the race ends on the frame
		// totalDistance first passes 15360.
		if (totalDistance > maxDistance) {
			gameOver = true;
		}
		if (!gameOver) {
			// Animation 0 plays until its play state reaches 2. After the countdown, animation 1
			// runs once, then the animation follows speed: 6 at or below minSpeed, 2 in the middle
			// band, and 3/4 from maxSpeed - maxSpeed/3 on (14 for 20).
			if (ImageAssets.skatingSprite.getAnimation() == 0 && ImageAssets.skatingSprite.getPlayState() != 2) {
				ImageAssets.skatingSprite.update();
			}
			if (ImageAssets.skatingSprite.getAnimation() != 0) {
				ImageAssets.skatingSprite.update();
				if (ImageAssets.skatingSprite.getAnimation() == 1 && ImageAssets.skatingSprite.isAnimationFinished()) {
					ImageAssets.skatingSprite.setAnimation(2);
				}
				if (ImageAssets.skatingSprite.getAnimation() != 1) {
					if (speed <= minSpeed && ImageAssets.skatingSprite.getAnimation() != 6) {
						ImageAssets.skatingSprite.setAnimation(6);
					} else if (speed < (maxSpeed - maxSpeed / 3) && speed > minSpeed && ImageAssets.skatingSprite.getAnimation() != 2) {
						ImageAssets.skatingSprite.setAnimation(2);
					} else {
						if (speed >= (maxSpeed - maxSpeed / 3) && ImageAssets.skatingSprite.getAnimation() != 3 && ImageAssets.skatingSprite.getAnimation() != 4) {
							ImageAssets.skatingSprite.setAnimation(3);
						}

					}
				}

				// Animations 3 and 4 hand over to each other at these frames, so the fast stride
				// loops between them.
				if (ImageAssets.skatingSprite.getAnimation() == 3 && ImageAssets.skatingSprite.getFrame() == 5) {
					ImageAssets.skatingSprite.setAnimation(4);
				}

				if (ImageAssets.skatingSprite.getAnimation() == 4 && ImageAssets.skatingSprite.getFrame() == 1) {
					ImageAssets.skatingSprite.setAnimation(3);
				}

			}

		} else {
			ImageAssets.skatingSprite.update();
		}

		ImageAssets.skatingSprite.setX(totalDistance + GameCanvas.centerX - distance);
		ImageAssets.skatingSprite.paint(g);

		if (gameOver) {
			if (ImageAssets.skatingSprite.getAnimation() != 5) {
				ImageAssets.skatingSprite.setAnimation(5);
			}
			// gameOverFrame makes the score and music change happen only once. Example: difficulty
			// 2, 30 hits and a best streak of 12 give 30 * 10 * 12 = 3600; no hits or an unlisted
			// difficulty give 0.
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

				score = hits * pointsPerHit * bestStreak;
				gameOverFrame = false;

				SoundPlayer.pauseMusic();
				SoundPlayer.loadSong((byte) 4);
			}
			SoundPlayer.updateMusic();
			g.drawImage(ImageAssets.arrowLeftImage, 0, 400, 36);
			if (showResultsAnim) {
				g.setColor(0x90ff00);
				g.fillRect(0, 220 - Layout.bannerHalfHeight, 240, Layout.bannerHalfHeight << 1);
				g.setColor(0xd8ffa5);
				g.fillRect(0, 220 - (Layout.bannerHalfHeight - (Layout.bannerHalfHeight >> 2)), 240, (Layout.bannerHalfHeight << 1) - (Layout.bannerHalfHeight >> 1));
				TextRenderer.drawText(g, 1, StringTable.resultTexts[0][Layout.language], resultScrollX, 220, 3, -1);
				// The key is accepted only after the banner reaches the centre; the flags are
				// cleared so the same press doesn't also leave the results in handleInput.
				if (resultScrollX > GameCanvas.centerX) {
					resultScrollX -= Layout.slideSpeed;
				} else if (GameCanvas.okKey || GameCanvas.leftSoftKey) {
					showResultsAnim = false;
					GameCanvas.okKey = false;
					GameCanvas.leftSoftKey = false;
				}
			} else {
				// Result rows slide in from the right
				g.setColor(0xdd1fff);
				// Each row is a black rounded panel over a purple one shifted 3 px right and 6 px
				// down; each row is indented a further resultRowIndent.
				g.fillRoundRect(resultItemOffset + 3, 169, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(resultItemOffset, 163, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				g.setColor(0xdd1fff);
				g.fillRoundRect(resultItemOffset + resultRowIndent + 3, 226, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(resultItemOffset + resultRowIndent, 220, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				g.setColor(0xdd1fff);
				g.fillRoundRect(resultItemOffset + (resultRowIndent << 1) + 3, 283, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(resultItemOffset + (resultRowIndent << 1), 277, 240, Layout.panelHeight, Layout.cornerRadius, Layout.cornerRadius);
				TextRenderer.drawText(g, 0, StringTable.resultTexts[1][Layout.language] + hits, resultItemOffset + GameCanvas.padding, 163 + (Layout.panelHeight >> 1), 18, -1);
				TextRenderer.drawText(g, 0, StringTable.resultTexts[2][Layout.language] + bestStreak, resultItemOffset + resultRowIndent + GameCanvas.padding, 220 + (Layout.panelHeight >> 1), 18, -1);
				TextRenderer.drawText(g, 0, StringTable.resultTexts[3][Layout.language] + score, resultItemOffset + (resultRowIndent << 1) + GameCanvas.padding, 277 + (Layout.panelHeight >> 1), 18, -1);
				// Rows slide in by slideSpeed per frame until the offset is 15 or less.
				if (resultItemOffset > 15) {
					resultItemOffset -= Layout.slideSpeed;
				}
			}

		}

	}

	/**
	 * A stride takes two presses of one side: the first starts the ring, and the second must come
	 * while the blue tip is in the green window. A hit sets lastSide, so the next stride must use
	 * the other side.
	 */
	public static void handleInput() {
		if (introDone && !gameOver && !startingPhase) {

			if (GameCanvas.leftKey) {
				GameCanvas.leftKey = false;
				// The ring and feedback icon are placed at x 0 for the left side; the right side
				// uses 190.
				arcX = 0;
				bumpActive = false;
				bumpTicks = 0;
				pressedKey = 4;
				allowTouchControl = false;

				// lastSide can only be sideLeft here, so two left strides in a row count as a
				// miss, ring or no ring.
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
					// The cap is checked before adding, so speed can end above maxSpeed.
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
			// Mirrors the left branch, with sideRight, arcX 190 and arcState 6.
			if (GameCanvas.rightKey) {
				GameCanvas.rightKey = false;
				arcX = 190;
				bumpActive = false;
				bumpTicks = 0;
				pressedKey = 6;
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

		// Pause is only offered during the race proper, not during the countdown or the results.
		if (GameCanvas.rightSoftKey && !gameOver && introDone) {
			GameCanvas.rightSoftKey = false;
			pauseGame();
		}

		if (gameOver && !showResultsAnim && (GameCanvas.okKey || GameCanvas.leftSoftKey)) {
			GameCanvas.okKey = false;
			GameCanvas.leftSoftKey = false;
			// pendingScreen picks the next screen. The race images and sprite are freed
			// afterwards, so they must be loaded again before render is used.
			if (GameCanvas.pendingScreen == 27) {
				if (TournamentStore.loadUnlockedLevels().length > 1) {
					GameCanvas.currentScreen = 37;
					GameScreens.spinPhase = 1;
				} else {
					GameCanvas.currentScreen = 45;
				}
				SoundPlayer.pauseMusic();
				SoundPlayer.stopMusic();
			} else if (GameCanvas.pendingScreen == 26) {
				GameCanvas.currentScreen = 36;
				SoundPlayer.pauseMusic();
				SoundPlayer.stopMusic();
			}
			ImageAssets.freeSkatingSprite();
			ImageAssets.freeImages();
		}
	}

	public static void checkTouch() {

		// Only presses above the pause strip steer. A fresh press picks a side by screen half and
		// also sets okKey, and pointerState is reset so the press is used once.
		if (GameCanvas.pressY < (400 - pauseHeight)) {
			if (GameCanvas.pointerState == 1) {
				if (GameCanvas.pressX < GameCanvas.centerX) {
					GameCanvas.leftKey = true;
					holdHandled = false;
				} else {
					GameCanvas.rightKey = true;
					holdHandled = false;
				}
				GameCanvas.okKey = true;
				GameCanvas.pointerState = 0;
			} else {
				GameCanvas.okKey = false;
			}
			// A held pointer fires its side once; holdHandled then blocks repeats until a new
			// press clears it.
			if (GameCanvas.pointerActive && !holdHandled) {
				if (GameCanvas.pressX < GameCanvas.centerX) {
					GameCanvas.leftKey = true;
					holdHandled = true;
				} else {
					GameCanvas.rightKey = true;
					holdHandled = true;
				}
			}
		}
		if (GameCanvas.pointerState == 1) {
			// The pause icon is drawn at the bottom-right corner, so this area uses its image
			// size.
			if (GameCanvas.pointerX > (240 - pauseWidth) && GameCanvas.pressY > (400 - pauseHeight)) {
				GameCanvas.rightSoftKey = true;
			}
		}
		if (gameOver && GameCanvas.pointerState == 1) {
			if (GameCanvas.pressX < ImageAssets.arrowLeftImage.getWidth() && GameCanvas.pointerY > (400 - ImageAssets.arrowLeftImage.getHeight())) {
				GameCanvas.leftSoftKey = true;
			}
		}
	}

	/**
	 * The race images are freed here, so they must be loaded again before render runs. The pause
	 * start time is kept for resumeGame.
	 */
	public static void pauseGame() {
		GameCanvas.currentScreen = 40;
		GameCanvas.returnToGame = true;
		ImageAssets.freeImages();
		pauseStartTime = System.currentTimeMillis();
	}

	// Shifts the running timers by the time spent paused
	public static void resumeGame() {
		GameCanvas.returnToGame = false;
		// pauseStartTime now holds the paused duration. Adding it to both timers keeps the elapsed
		// time, so a countdown paused at 1500 ms still shows yellow on resume. A second call
		// without a new pause would shift the timers by a wrong amount.
		pauseStartTime = System.currentTimeMillis() - pauseStartTime;
		countdownStartTime += pauseStartTime;
		lastTickTime += pauseStartTime;
	}
}
