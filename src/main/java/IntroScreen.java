import javax.microedition.lcdui.Graphics;

public final class IntroScreen {
    private static int ballX;
    private static int ballY;
    private static int angle;
    private static int power;
    private static int scrollY;
    private static int velocityY;
    public static boolean initialized = false;
    private static boolean hit;
    private static boolean finished;
    // Indica si se dibuja el overlay de resultados
    private static boolean showingEnd;
    private static boolean blinking;
    private static boolean blinkVisible;
    private static byte blinkTimer;
    private static int halfGap;
    // Aciertos en obstáculos tipo bandera
    private static byte hitCount;
    // Fallos
    private static byte missCount;
    private static boolean[] bounced;
    private static boolean[] passed;
    private static int raceSeconds;
    private static int finalScore;
    // Racha de banderas consecutivas sin fallos
    private static byte streak;
    // Máxima racha
    private static byte maxStreak;
    private static byte[][] levelMap;
    private static int worldHeight;
    private static int tileWidth;
    private static int tileHeight;
    private static long pauseStartTime;
    // Posición X de las cajas de resultados y del texto de título; ambas empiezan fuera de pantalla
    private static int panelX = slideX = 240 + GameCanvas.centerX;
    private static int slideX;
    // Primera fase del overlay: solo se muestra el texto de título
    private static boolean resultSliding = true;
    private static boolean started = false;
    // Variables para el semáforo de salida
    private static boolean lightsDropping = true;
    private static byte lightsY = 0;
    private static int countdownStartTime;

    public static void render(Graphics g) {
        // Everything resets only while initialized is false, so a new run needs initialized
        // cleared from outside. This reset runs before the asset check below, so it is not
        // repeated while waiting for images.
        if (!initialized) {
            ImageAssets.slalomSprite.setAnimation(0);
            ImageAssets.slalomSprite.play();
            halfGap = 34;
            GameCanvas.elapsedSeconds = 0;
            // Resetear slide y primer run
            resultSliding = true;
            raceSeconds = 0;
            hitCount = 0;
            missCount = 0;
            streak = 0;
            maxStreak = 0;
            ballX = 120;
            ballY = 100;
            angle = 90;
            scrollY = 0;
            hit = false;
            blinkTimer = 0;
            blinkVisible = false;
            blinking = false;
            initialized = true;
            power = 0;
            tileWidth = 48;
            tileHeight = 64;
            // Mapa de obstáculos: 2=Roca, 3=Bandera doble, 4/5=Árbol
            levelMap = new byte[][]{
                {0,0,1,0,0},{0,1,0,0,0},{0,0,1,0,0},{0,0,0,0,5},{0,1,1,1,0},
                {0,3,0,1,0},{5,0,1,0,0},{0,0,0,3,0},{0,0,0,0,0},{1,2,1,0,1},
                {0,3,0,0,0},{0,0,0,0,0},{0,0,3,0,5},{1,0,1,0,1},{0,0,1,2,0},
                {1,0,0,0,0},{0,0,0,1,0},{0,0,0,0,0},{1,0,2,3,5},{0,0,0,0,0},
                {0,0,1,1,0},{5,0,1,0,0},{0,0,0,3,0},{1,0,0,0,0},{1,0,2,0,1},
                {0,3,0,0,0},{0,0,0,2,0},{0,0,3,0,1},{5,0,0,0,0},{0,1,1,2,5},
                {0,0,0,0,0},{0,3,2,0,0},{0,0,0,0,1},{0,1,0,0,0},{0,0,0,3,0}
            };
            bounced = new boolean[levelMap.length];
            passed = new boolean[levelMap.length];
            // 35 rows of 64 px give a track 2240 px long; the run ends when ballY passes it.
            worldHeight = levelMap.length * tileHeight;
            // Reset banderas de control
            started = false;
            finished = false;
            showingEnd = false;
            lightsDropping = true;
            lightsY = 0;
            panelX = slideX = 240 + GameCanvas.centerX;
        }
        // Esperar a que imágenes compartidas estén cargadas
        if (!ImageAssets.loaded) {
            ImageAssets.loadScreenImages();
            return;
        }
        // Fondo blanco
        g.setColor(255,255,255);
        g.fillRect(0,0,240,400);
        // Scroll vertical
        if(ballY > 133 && !finished) scrollY += velocityY;
        // Animación bola por ángulo usando la animación actual de la bola
        int currentAnimation = ImageAssets.slalomSprite.getAnimation();
        if (currentAnimation == 1) {
            // Con la animación 1 solo se actualiza para que continúe la animación de inicio
            ImageAssets.slalomSprite.update();
            if (ImageAssets.slalomSprite.isAnimationFinished()) {
                ImageAssets.slalomSprite.setAnimation(6);
                ImageAssets.slalomSprite.setFrame(3);
            }
        } else if (started && !hit) {
            // Solo cambia de frame si 'started' es true y no hay colisión
            if (angle < 30) ImageAssets.slalomSprite.setFrame(6); else
            if (angle >= 30 && angle < 60) ImageAssets.slalomSprite.setFrame(5); else
            if (angle >= 60 && angle < 80) ImageAssets.slalomSprite.setFrame(4); else
            if (angle >= 80 && angle < 100) ImageAssets.slalomSprite.setFrame(3); else
            if (angle >= 100 && angle < 130) ImageAssets.slalomSprite.setFrame(2); else
            if (angle >= 130 && angle < 160) ImageAssets.slalomSprite.setFrame(1); else
            if (angle >= 160) ImageAssets.slalomSprite.setFrame(0);
        } else if (hit) {
            ImageAssets.slalomSprite.update();
            if (ImageAssets.slalomSprite.isAnimationFinished()) {
                ImageAssets.slalomSprite.restoreAnimation(); // Restaurar animación para continuar
                ImageAssets.slalomSprite.setFrame(3); // Forzar frame 3
            }
        }
        // Dibujar obstáculos que queden detrás de la bola
        for(int row=0; row<levelMap.length; row++) {
            int worldY = row * tileHeight;
            int screenY = worldY - scrollY;
            if(worldY > scrollY + 400) break;
            if(screenY + tileHeight < 0) continue;
            for(int col=0; col<levelMap[row].length; col++) {
                int worldX = col * tileWidth;
                int screenX = worldX;
                switch(levelMap[row][col]) {
                    case 2: // Roca
                        // Rocks only collide in this back pass. The ball's tile is ballX/48,
                        // ballY/64, e.g. (120,100) is column 2, row 1. Blinking after a crash
                        // makes the ball immune.
                        if(worldY <= ballY + 10) {
                            int bx = ballX / tileWidth;
                            int by = ballY / tileHeight;
                            if(by == row && bx == col && !blinking) {
                                hit = true;
                                ImageAssets.slalomSprite.setAnimation(8);
                            }
                            g.drawImage(ImageAssets.rockImage, screenX, screenY, 0);
                        }
                        break;
                    case 3: // Bandera doble
                        if(worldY + ImageAssets.flagHeight <= ballY + 10) {
                            g.drawImage(ImageAssets.slalomFlagImage, screenX - halfGap, screenY, 0);
                            g.drawImage(ImageAssets.slalomFlagImage, screenX + halfGap, screenY, 0);
                            // screenX equals worldX, since there is no horizontal scroll. With
                            // halfGap 34 and column 1 (x 48), the flags sit at 14 and 82, and the
                            // ball must pass between them within 10 px below their bottom edge.
                            if(ballX > screenX - halfGap + ImageAssets.flagWidth && ballX < screenX + halfGap + ImageAssets.flagWidth && !bounced[row]) {
                                if(ballY > worldY + ImageAssets.flagHeight && ballY < worldY + ImageAssets.flagHeight + 10) {
                                    bounced[row] = true;
                                    hitCount++;
                                    streak++;
                                    if (streak > maxStreak) maxStreak = streak;
                                }
                            }
                            if(bounced[row]) drawPlatform(g, worldX, screenY, true);
                            // A gate not passed by 5 px below the flags counts as a miss and
                            // resets the streak. bounced and passed make each gate count at most
                            // once per flag.
                            if(!bounced[row] && ballY > worldY + ImageAssets.flagHeight + 5 && !passed[row]) {
                                passed[row] = true;
                                missCount++;
                                streak = 0;
                            }
                            if(passed[row]) drawPlatform(g, worldX, screenY, false);
                        }
                        break;
                    case 4: // Árbol
                    case 5: // Árbol
                        if(worldY + ImageAssets.treeImage.getHeight() <= ballY + 10) {
                            g.drawImage(ImageAssets.treeImage, screenX + ImageAssets.treeHalfWidth, screenY, 0);
                        }
                        break;
                }
            }
        }
        // Movimiento bola
        // Shifting by 10 divides by 1024, rounding toward negative infinity for negative products.
        velocityY = (Trig.sin(angle) * power) >> 10;
        ballY += velocityY;
        // Solo permite movimiento horizontal si no ha terminado
        if(!finished) {
            ballX += (Trig.cos(angle) * power) >> 10;
        }
        ImageAssets.slalomSprite.setPosition(ballX, ballY - scrollY);
        // Si hay colisión, muestra el sprite animado de choque
        if (hit) {
            ImageAssets.slalomSprite.setPosition(ballX, ballY - scrollY);
            ImageAssets.slalomSprite.paint(g);
        } else {
            // Durante el parpadeo la bola se oculta en frames alternos
            if (!blinkVisible) {
                ImageAssets.slalomSprite.paint(g);
            }
        }
        // Parpadeo tras el choque
        if(blinking) {
            blinkVisible = !blinkVisible;
            blinkTimer++;
            if(blinkTimer > 80) {
                blinkTimer = 0;
                blinkVisible = false;
                blinking = false;
            }
        }
        // Dibujar obstáculos que queden por delante de la bola
        // Obstacles still below the ball are drawn after it so they cover it, which gives depth.
        for(int row=0; row<levelMap.length; row++) {
            int worldY = row * tileHeight;
            int screenY = worldY - scrollY;
            if(worldY > scrollY + 400) break;
            if(screenY + tileHeight < 0) continue;
            for(int col=0; col<5; col++) {
                int worldX = col * tileWidth;
                int screenX = worldX;
                switch(levelMap[row][col]) {
                    case 2: // Roca
                        if(worldY > ballY) {
                            g.drawImage(ImageAssets.rockImage, screenX, screenY, 0);
                        }
                        break;
                    case 3: // Bandera doble
                        if(worldY + ImageAssets.flagHeight > ballY) {
                            g.drawImage(ImageAssets.slalomFlagImage, screenX - halfGap, screenY, 0);
                            g.drawImage(ImageAssets.slalomFlagImage, screenX + halfGap, screenY, 0);
                        }
                        break;
                    case 4: // Árbol
                    case 5: // Árbol
                        if(worldY + ImageAssets.treeImage.getHeight() > ballY) {
                            g.drawImage(ImageAssets.treeImage, screenX + ImageAssets.treeHalfWidth, screenY, 0);
                        }
                        break;
                }
            }
        }
        // Anchor 40 is Graphics.BOTTOM|Graphics.RIGHT, which puts the pause icon in the
        // bottom-right corner.
        g.drawImage(ImageAssets.pauseImage,240,400,40);
        // El tiempo de juego se copia mientras no haya terminado
        if(!finished) raceSeconds = GameCanvas.elapsedSeconds;
        if(!hit && started) {
            // Ajusta la potencia según el ángulo
            if (GameCanvas.phase5 == 0) {
                if(angle>45 && angle<135) {
                    if(power<10) power++;
                } else if((angle>10 && angle<140) || angle==0 || angle==180) {
                    if(power>0) power--; else power = 0;
                } else {
                    if(power>5) power--;
                }
            }
        } else {
            if (GameCanvas.phase5 == 0) {
                // Before the start or after a crash, power drains to 0. The crash only ends at 0:
                // the ball restarts with animation 1 and, once racing, blinks while immune.
                if(power>0) {
                    power--;
                } else {
                    power = 0;
                    if(hit) {
                        hit = false;
                        ImageAssets.slalomSprite.setAnimation(1);
                        ImageAssets.slalomSprite.play(); // Reanudar animación
                    }
                    if (started) blinking = true;
                }
            }
        }
        // Rebote en bordes horizontales
        if(ballX > 240) {
            ballX -= 10;
            angle = 180 - angle;
        }
        if(ballX < 0) {
            ballX += 10;
            angle = 180 - angle;
        }
        // Final de pista
        if(ballY > worldHeight) {
            finished = true;
            // Puntuación según aciertos, fallos y racha máxima, relativa al tiempo
            finalScore = Math.max(0, (((hitCount * 1000) - (missCount * 1000)) * maxStreak) / raceSeconds);
        }
        // Mostrar el semáforo antes de iniciar
        if (!started) {
            ImageAssets.slalomSprite.update();
            // Mantener timer inicial
            GameCanvas.elapsedSeconds = 0;
            // Semáforo apagado mientras baja
            if (lightsDropping) g.drawImage(ImageAssets.lightOffImage, GameCanvas.centerX, lightsY, Graphics.HCENTER|Graphics.BOTTOM);
            // The unlit light drops 2 px per frame until it is one red image high. Then the
            // countdown is timed in real milliseconds.
            if (lightsY < ImageAssets.lightRedImage.getHeight()) {
                lightsY += 2;
            } else {
                if (lightsDropping) {
                    lightsY = (byte) ImageAssets.lightRedImage.getHeight();
                    countdownStartTime = (int) System.currentTimeMillis(); // Inicializar el timer
                    lightsDropping = false;
                }
                // Cuenta atrás del semáforo
                SoundPlayer.ready = SoundPlayer.musicOn;
                SoundPlayer.updateMusic();
                // Red until 1 s, yellow until 2 s, green until 3 s. From 3 s on the green light
                // stays up and the race starts.
                if ((int) System.currentTimeMillis() - countdownStartTime < 1000) {
                    g.drawImage(ImageAssets.lightRedImage, GameCanvas.centerX, lightsY, Graphics.HCENTER|Graphics.BOTTOM);
                } else if ((int) System.currentTimeMillis() - countdownStartTime < 2000) {
                    g.drawImage(ImageAssets.lightYellowImage, GameCanvas.centerX, lightsY, Graphics.HCENTER|Graphics.BOTTOM);
                } else if ((int) System.currentTimeMillis() - countdownStartTime < 3000) {
                    g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, Graphics.HCENTER|Graphics.BOTTOM);
                } else { // Pequeña pausa tras el verde
                    g.drawImage(ImageAssets.lightGreenImage, GameCanvas.centerX, lightsY, Graphics.HCENTER|Graphics.BOTTOM);
                    started = true;
                    ImageAssets.slalomSprite.setAnimation(1);
                    ImageAssets.slalomSprite.play();
                }
            }
        }
        // Overlay de resultados
        if (showingEnd) {
            // 4 cajas que entran en cascada sobre la pista
            g.drawImage(ImageAssets.arrowLeftImage, 0, 400, Graphics.LEFT|Graphics.BOTTOM);
            if (resultSliding) {
                // Primera fase: franja con el texto de título
                g.setColor(0x90FF00);
                // The outer band is 2h high and the inner band 1.5h, both centred on y 220. For
                // example, h=20 gives 200..240 and 205..235.
                g.fillRect(0, 220 - Layout.bannerHalfHeight, 240, Layout.bannerHalfHeight << 1);
                g.setColor(0xD8FFA5);
                g.fillRect(0, 220 - (Layout.bannerHalfHeight - (Layout.bannerHalfHeight >> 2)), 240, (Layout.bannerHalfHeight << 1) - (Layout.bannerHalfHeight >> 1));
                TextRenderer.drawText(g, 1, StringTable.resultTexts[0][Layout.language], slideX, 220, 3, -1);
                // Deslizar hasta centrado
                if (slideX > GameCanvas.centerX) slideX -= Layout.slideSpeed;
                else if (GameCanvas.okKey || GameCanvas.leftSoftKey) {
                    resultSliding = false;
                    GameCanvas.leftSoftKey = false;
                    GameCanvas.okKey = false;
                }
            } else {
                // Segunda fase: resultados en cascada
                // Rectángulo claro desplazado 3px como sombra
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 3, 169, 240, Layout.panelHeight, 25, 25);
                g.setColor(0, 0, 0);
                g.fillRoundRect(panelX, 163, 240, Layout.panelHeight, 25, 25);
                TextRenderer.drawText(g, 0, StringTable.resultTexts[4][Layout.language] + hitCount, panelX + GameCanvas.lineHeight, 163 + (Layout.panelHeight >> 1), 18, -1);
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 30 + 3, 226, 240, Layout.panelHeight, 25, 25);
                g.setColor(0, 0, 0);
                g.fillRoundRect(panelX + 30, 220, 240, Layout.panelHeight, 25, 25);
                TextRenderer.drawText(g, 0, StringTable.resultTexts[5][Layout.language] + missCount, panelX + 30 + GameCanvas.lineHeight, 220 + (Layout.panelHeight >> 1), 18, -1);
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 60 + 3, 283, 240, Layout.panelHeight, 25, 25);
                g.setColor(0, 0, 0);
                g.fillRoundRect(panelX + 60, 277, 240, Layout.panelHeight, 25, 25);
                TextRenderer.drawText(g, 0, StringTable.resultTexts[2][Layout.language] + maxStreak, panelX + 60 + GameCanvas.lineHeight, 277 + (Layout.panelHeight >> 1), 18, -1);
                g.setColor(0xDD1FFF);
                g.fillRoundRect(panelX + 90 + 3, 340, 240, Layout.panelHeight, 25, 25);
                g.setColor(0, 0, 0);
                g.fillRoundRect(panelX + 90, 334, 240, Layout.panelHeight, 25, 25);
                TextRenderer.drawText(g, 0, StringTable.resultTexts[3][Layout.language]+ finalScore, panelX + 90 + GameCanvas.lineHeight, 334 + (Layout.panelHeight >> 1), 18, -1);
                // OK only counts once the boxes stop at x 15. Pending screens 26 and 27 lead to 36
                // and 37 and free the images; for any other value the key is used up and the
                // screen stays.
                if(panelX > 15) panelX -= Layout.slideSpeed;
                else if (GameCanvas.okKey) {
                    GameCanvas.okKey = false;
                    switch(GameCanvas.pendingScreen) {
                        case 26:
                            GameCanvas.currentScreen = 36;
                            ImageAssets.freeSlalomSprite();
                            ImageAssets.freeImages();
                            break;
                        case 27:
                            GameCanvas.currentScreen = 37;
                            ImageAssets.freeSlalomSprite();
                            ImageAssets.freeImages();
                            break;
                    }
                }
            }
        }
    }

    // Controla el ángulo con el teclado, la pausa y la frenada al final de la pista
    public static void updateAngle() {
        // Keys only steer while racing: not before the green light, not during a crash and not
        // after the finish line.
        if(!hit && started && !finished) {
            if (GameCanvas.leftKey) {
                // Each press turns by 10 degrees, clamped to 0..180. With no key the angle eases 5
                // per call back toward 90 (straight down), e.g. 120 → 115 → 110 and so on,
                // snapping to 90 once within 5.
                if(angle < 180) angle += 10; if(angle > 180) angle = 180;
            } else if (GameCanvas.rightKey) {
                if(angle > 0) angle -= 10;
                if(angle < 0) angle = 0;
            } else {
                if (angle!=270) {
                    if(angle>90) angle -= 5;
                    if(angle<90) angle += 5;
                    if(Math.abs(angle-90)<5) angle = 90;
                }
            }
        }
        // Pausing frees the images, so the pause screen owns them until they are reloaded.
        // pauseStartTime keeps the moment of pausing for resumeTimer.
        if (GameCanvas.rightSoftKey && !finished) {
            GameCanvas.rightSoftKey = false;
            GameCanvas.currentScreen = 40;
            GameCanvas.returnToGame = true;
            ImageAssets.freeSlalomSprite();
            ImageAssets.freeImages();
            pauseStartTime = System.currentTimeMillis();
        }
        // After the finish line the angle and power run down (power only on frames where
        // GameCanvas.phase10 is 0). The results overlay opens only once power reaches 0.
        if(finished) {
            if(angle > 0) angle -= 5;
            if(power > 0) {
                if (GameCanvas.phase10 == 0) power--;
            } else {
                power = 0;
                if (!showingEnd) showingEnd = true;
            }
        }
    }

    // Ajusta el ángulo con la pulsación táctil y confirma en el overlay final
    public static void adjustAim() {
        // A touch on the left half of the 240 px wide screen (x < 120) turns left by 10; a touch
        // on the right half turns right by 10. Both are clamped to 0..180.
        if(!hit && started && !finished && GameCanvas.pointerActive) {
            if(GameCanvas.pointerX < 120) {
                angle = Math.min(angle + 10, 180);
            } else {
                angle = Math.max(0, angle - 10);
            }
        }
        // A tap only confirms once the current overlay phase has finished sliding in. It is turned
        // into okKey so render handles taps and keys the same way.
        if(finished && GameCanvas.pointerState == 1) {
            if(resultSliding) {
                if(slideX <= GameCanvas.centerX) GameCanvas.okKey = true;
            } else {
                if (panelX <= 15) GameCanvas.okKey = true;
            }
        }
    }

    // Método para reanudar el timer
    public static void resumeTimer() {
        GameCanvas.returnToGame = false;
        // pauseStartTime changes meaning here, from the pause start to the pause length. Adding that
        // length to countdownStartTime keeps the countdown from counting paused time, so this must run
        // once per pause.
        pauseStartTime = System.currentTimeMillis() - pauseStartTime; // Calcula tiempo pausado
        countdownStartTime += pauseStartTime;
    }

    private static void drawPlatform(Graphics graphics, int x, int y, boolean green) {
        if(green) {
            graphics.drawImage(ImageAssets.okImage, x, y, 0);
        } else {
            graphics.drawImage(ImageAssets.wrongImage, x, y, 0);
        }
    }
}
