/*
 * Holds the game's images and animated sprites in public static fields and loads, per screen, only
 * what that screen draws. loadScreenImages reads GameCanvas.currentScreen, creates that screen's
 * images and sprites, sets some starting state on GameCanvas and GameScreens, and then sets loaded
 * so that later calls do nothing. The free methods null those fields again. freeImages clears most
 * single images and resets loaded, and the per-event methods unload sprite images but keep the
 * sprite objects. freeAllSprites drops the sprite objects, and freeModeData drops the
 * mode-selection data. Only freeImages clears loaded, so it has to run before loadScreenImages can
 * load for a different screen.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Every field and method is static, so all screens read and replace one shared set of references.
 */
public final class ImageAssets {

    public static Image standsImage;
    public static Image coneImage;
    public static Image skatePositionIcon;
    /**
     * Indexed by Options.getHeadIndex() only when a sprite is first built. Indexes 0 to 4 are
     * valid, and any other index throws ArrayIndexOutOfBoundsException inside the branch that
     * builds the sprite.
     */
    private static String[] headImageNames = new String[]{"head1.png", "head2.png", "head3.png", "head4.png", "head5.png"};
    public static Image flagImage;
    public static Image lightOffImage;
    public static Image lightRedImage;
    public static Image lightYellowImage;
    public static Image lightGreenImage;
    public static Image wrongImage;
    public static Image okImage;
    public static Image logoImage;
    public static Image cupOnImage;
    public static Image helpInfoOnImage;
    public static Image exitOnImage;
    public static Image quickPlayOnImage;
    public static Image optionsOnImage;
    public static Image cupOffImage;
    public static Image exitOffImage;
    public static Image quickPlayOffImage;
    public static Image optionsOffImage;
    public static Image helpInfoOffImage;
    public static Image arrowLeftImage;
    public static Image arrowRightImage;
    public static Image headerImage;
    public static Image spareImage;
    public static Image decoBgImage;
    public static Image pauseImage;
    public static Image volumeImage;
    public static Image randomImage;
    public static Image leftImage;
    public static Image rightImage;
    public static Image upImage;
    public static Image downImage;
    /**
     * Sprite objects such as this one are built once and then kept across screens. The per-event
     * free methods unload only their images, and only freeAllSprites sets them back to null.
     */
    public static AnimatedSprite skatingSprite;
    public static Image[] avatarImages;
    public static Image avatarImage;
    public static Image modeIcons[];
    public static String modeNames[];
    public static byte[] unlockedModes;
    public static AnimatedSprite slalomSprite;
    public static Image rockImage;
    public static Image slalomFlagImage;
    public static Image treeImage;
    public static Image menuBgImage;
    /**
     * flagWidth, flagHeight and treeHalfWidth are copied from the slalom images at load time, so
     * they keep their last values after freeImages nulls those images.
     */
    public static int flagWidth;
    public static int flagHeight;
    public static int treeHalfWidth;
    public static AnimatedSprite mogulSprite;
    public static Image potholeImage;
    public static Image arrowImages[];
    public static Image okTwoImage;
    public static Image boothImage;
    public static Image fenceImage;
    public static Image rotatedFenceImage;
    /**
     * Guard for loadScreenImages. It is set true at the end of every pass through the load and set
     * false only by freeImages.
     */
    public static boolean loaded;
    public static Image lugePositionIcon;
    public static Image lugeBarImage;
    public static Image trackImages[];
    public static AnimatedSprite lugeSprite;
    public static Image shadowImage;
    public static Image crankPrepImage;
    public static Image crankPrepMirroredImage;
    public static Image finishImage;
    public static Image jumpPositionIcon;
    public static Image jumpBarImage;
    public static AnimatedSprite jumpSprite;

    /**
     * Loads only the images of the current GameCanvas.currentScreen, and only once: after the first call
     * sets loaded, later calls do nothing until freeImages clears the flag. A screen value with no
     * branch loads nothing but still sets loaded and the difficulty default.
     */
    public static void loadScreenImages() {
        if (!loaded) {
            // Screen 21 loads the logo and the language. A missing logo is only printed, and the
            // language and menuIndex are still set after the catch.
            if (GameCanvas.currentScreen == 21) {
                try {
                    logoImage = Image.createImage("/logo.png");
                } catch (Exception exception) {
                    System.out.println("Fallo cargando el LOGO. No lo encuentro, muchacho");
                }
                GameCanvas.loadLanguage();
                // With pointer input this gives -1, otherwise entry 0.
                GameCanvas.menuIndex = selectByte(0);
            } else if (GameCanvas.currentScreen == 22) {
                try {
                    // If loadMenuImages throws, menuIndex keeps its previous value, because the
                    // assignment comes after it in the same try.
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 23) {
                try {
                    loadMenuImages();
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 1) {
                try {
                    // All of this branch's loads share one try. A failure part way leaves the
                    // earlier fields set and the later ones untouched, and loaded is still set
                    // true at the end of the method.
                    pauseImage = Image.createImage("/pausa.png");
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    rockImage = Image.createImage("/slalom/rock.png");
                    slalomFlagImage = Image.createImage("/slalom/flag.png");
                    treeImage = Image.createImage("/slalom/treeslalom.png");
                    lightOffImage = Image.createImage("/semaforo_apagado.png");
                    lightRedImage = Image.createImage("/semaforo_rojo.png");
                    lightYellowImage = Image.createImage("/semaforo_amarillo.png");
                    lightGreenImage = Image.createImage("/semaforo_verde.png");
                    // The shift halves the width and rounds down, so a 31-pixel-wide tree gives
                    // 15.
                    treeHalfWidth = treeImage.getWidth() >> 1;
                    wrongImage = Image.createImage("/wrong.png");
                    okImage = Image.createImage("/ok.png");
                    flagWidth = slalomFlagImage.getWidth();
                    flagHeight = slalomFlagImage.getHeight();
                    // Because of this null check, a changed head index takes effect only after
                    // freeAllSprites has dropped the sprite. Until then the kept sprite goes on
                    // using its old head sheet.
                    if (slalomSprite == null) {
                        // The slalom sprite reuses the mogul body sheet and animation file, with the
                        // head chosen by Options.getHeadIndex().
                        slalomSprite = new AnimatedSprite(0, new String[]{
                            "/mogul/cuerpoSpriteSheet_index.png", 
                            new StringBuffer().append("/mogul/").append(headImageNames[Options.getHeadIndex()]).toString()
                        }, "/mogul/mogul.anu", 0, 0, 1);
                    }
                    // load() runs on every pass, whether the sprite was just built or was kept
                    // from an earlier screen after freeSlalomSprite unloaded its images.
                    slalomSprite.load();
                } catch (Exception exception){
                    System.out.print("Error loading GFX MENULANG");
                }
            } else if (GameCanvas.currentScreen == 4) {
                try {
                    // Each event branch (screens 4, 2, 3 and 5) stops the music first, so the
                    // music stops even if a later image fails to load.
                    SoundPlayer.stopMusic();
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    wrongImage = Image.createImage("/wrong.png");
                    okImage = Image.createImage("/ok.png");
                    standsImage = Image.createImage("/skating/gradas.png");
                    coneImage = Image.createImage("/skating/cono.png");
                    lightOffImage = Image.createImage("/semaforo_apagado.png");
                    lightRedImage = Image.createImage("/semaforo_rojo.png");
                    lightYellowImage = Image.createImage("/semaforo_amarillo.png");
                    lightGreenImage = Image.createImage("/semaforo_verde.png");
                    // The same file also backs lugePositionIcon and jumpPositionIcon, and each
                    // branch loads it again into its own field.
                    skatePositionIcon = Image.createImage("/luge/positionIcon.png");
                    flagImage = Image.createImage("/skating/bandera.png");
                    leftImage = Image.createImage("/izquierda.png");
                    rightImage = Image.createImage("/derecha.png");
                    pauseImage = Image.createImage("/pausa.png");
                    if (skatingSprite == null) {
                        skatingSprite = new AnimatedSprite(0, new String[] {
                            "/skating/cuerpo_patinaje.png", 
                            new StringBuffer().append("/skating/").append(headImageNames[Options.getHeadIndex()]).toString()
                        }, "/skating/patinaje.anu", 0, 0, 1);
                    }
                    skatingSprite.load();
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 2) {
                try {
                    SoundPlayer.stopMusic();
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    pauseImage = Image.createImage("/pausa.png");
                    wrongImage = Image.createImage("/wrong.png");
                    okImage = Image.createImage("/ok.png");
                    lightOffImage = Image.createImage("/semaforo_apagado.png");
                    lightRedImage = Image.createImage("/semaforo_rojo.png");
                    lightYellowImage = Image.createImage("/semaforo_amarillo.png");
                    lightGreenImage = Image.createImage("/semaforo_verde.png");
                    potholeImage = Image.createImage("/mogul/bache.png");
                    // Slots 0 to 3 hold the up, right, down and left arrow files in that order.
                    // freeMogulImages clears exactly these four slots with a fixed count of 4.
                    arrowImages = new Image[4];
                    arrowImages[0] = Image.createImage("/mogul/flecha_arriba.png");
                    arrowImages[1] = Image.createImage("/mogul/flecha_der.png");
                    arrowImages[2] = Image.createImage("/mogul/flecha_abajo.png");
                    arrowImages[3] = Image.createImage("/mogul/flecha_izq.png");
                    okTwoImage = Image.createImage("/mogul/ok_2.png");
                    finishImage = Image.createImage("/luge/meta.png");
                    boothImage = Image.createImage("/mogul/caseta.png");
                    fenceImage = Image.createImage("/mogul/valla.png");
                    rotatedFenceImage = Image.createImage("/mogul/vallarot.png");
                    leftImage = Image.createImage("/izquierda.png");
                    rightImage = Image.createImage("/derecha.png");
                    upImage = Image.createImage("/arriba.png");
                    downImage = Image.createImage("/abajo.png");
                    if (mogulSprite == null) {
                        // The third sheet is added to the body and head sheets. The sprite is
                        // placed at GameCanvas.centerX and 135 when it is first built.
                        mogulSprite = new AnimatedSprite(0, new String[] {
                            "/mogul/cuerpoSpriteSheet_index.png", 
                            new StringBuffer().append("/mogul/").append(headImageNames[Options.getHeadIndex()]).toString(),
                            "/mogul/rampa.png"
                         }, "/mogul/mogul.anu", GameCanvas.centerX, 135, 1);
                    }
                    // As with the slalom sprite, a kept mogul sprite is not rebuilt, so its
                    // position from construction and its head sheet stay as they were.
                    mogulSprite.load();
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 25) {
                try {
                    // This branch does not call loadMenuImages, so headerImage and decoBgImage
                    // keep whatever values they had. Each of the five menu entries gets an on
                    // image and an off image.
                    menuBgImage = Image.createImage("/menu/fondo.png");
                    cupOnImage = Image.createImage("/menu/copa_on.png");
                    helpInfoOnImage = Image.createImage("/menu/help_info_on.png");
                    optionsOnImage = Image.createImage("/menu/options_on.png");
                    exitOnImage = Image.createImage("/menu/exit_on.png");
                    quickPlayOnImage = Image.createImage("/menu/quick_play_on.png");
                    cupOffImage = Image.createImage("/menu/copa_off.png");
                    helpInfoOffImage = Image.createImage("/menu/help_info_off.png");
                    optionsOffImage = Image.createImage("/menu/options_off.png");
                    exitOffImage = Image.createImage("/menu/exit_off.png");
                    quickPlayOffImage = Image.createImage("/menu/quick_play_off.png");
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    arrowRightImage = Image.createImage("/sk_right.png");
                    // Fixed at 2 rather than going through selectByte, so this menu starts on
                    // entry 2 even with pointer input.
                    GameCanvas.menuIndex = 2;
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 26) {
                try {
                    loadMenuImages();
                    // Screen 26 lists four modes without slalom, while screen 27 lists five with
                    // slalom first. The same index therefore means a different mode on each
                    // screen: index 1 is mogul here but speed skating on screen 27.
                    modeIcons = new Image[4];
                    modeIcons[0] = Image.createImage("/freemode/speed_skating_icon.png");
                    modeIcons[1] = Image.createImage("/freemode/mogul_icon.png");
                    modeIcons[2] = Image.createImage("/freemode/luge_icon.png");
                    modeIcons[3] = Image.createImage("/freemode/acrobatic_ski_icon.png");
                    // Derived from the four icons just created, so previousIconIndex is 3.
                    GameScreens.previousIconIndex = modeIcons.length - 1;
                    // menuIndex is set to 0 directly, even with pointer input. With four icons, 3
                    // and 1 are the indexes one below and one above 0 when counting wraps modulo
                    // 4.
                    GameScreens.nextIconIndex = 1;
                    GameCanvas.menuIndex = 0;
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 27) {
                try {
                    loadMenuImages();
                    // Screen 27 never sets menuIndex, so it keeps whatever value the previous
                    // screen left.
                    randomImage = Image.createImage("/freemode/random.png");
                    modeIcons = new Image[5];
                    modeIcons[0] = Image.createImage("/freemode/slalom_icon.png");
                    modeIcons[1] = Image.createImage("/freemode/speed_skating_icon.png");
                    modeIcons[2] = Image.createImage("/freemode/mogul_icon.png");
                    modeIcons[3] = Image.createImage("/freemode/luge_icon.png");
                    modeIcons[4] = Image.createImage("/freemode/acrobatic_ski_icon.png");
                    // modeNames follows the same order as modeIcons on this screen, so
                    // modeNames[i] names the icon at modeIcons[i].
                    modeNames = new String[5];
                    modeNames[0] = "SLALOM";
                    modeNames[1] = "SPEED SKATING";
                    modeNames[2] = "MOGUL";
                    modeNames[3] = "LUGE";
                    modeNames[4] = "SKI JUMPING";
                    // unlockedModes comes from TournamentStore and is only cleared by freeModeData, not
                    // by freeImages.
                    unlockedModes = TournamentStore.loadUnlockedLevels();
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 30) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch(Exception exception){}
            } else if (GameCanvas.currentScreen == 31) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch(Exception exception){}
            } else if (GameCanvas.currentScreen == 3) {
                try {
                    SoundPlayer.stopMusic();
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    // Like the other sprites, the luge sprite is built only when none is kept, so
                    // the head sheet is fixed when it is built.
                    if (lugeSprite == null) {
                        lugeSprite = new AnimatedSprite(0, new String[] {
                            "/luge/cuerpoSpriteSheet.png", 
                            new StringBuffer().append("/luge/").append(headImageNames[Options.getHeadIndex()]).toString()
                        }, "/luge/luge.anu", 0, 0, 1);
                    }
                    // The sprite loads before the other luge images. If load() fails, every luge
                    // image below stays as it was.
                    lugeSprite.load();
                    lugePositionIcon = Image.createImage("/luge/positionIcon.png");
                    // Two track images, at indexes 0 and 1. freeLugeImages clears them by the
                    // array's own length.
                    trackImages = new Image[2];
                    trackImages[0] = Image.createImage("/luge/track1.png");
                    trackImages[1] = Image.createImage("/luge/track2.png");
                    lightOffImage = Image.createImage("/semaforo_apagado.png");
                    lightRedImage = Image.createImage("/semaforo_rojo.png");
                    lightYellowImage = Image.createImage("/semaforo_amarillo.png");
                    lightGreenImage = Image.createImage("/semaforo_verde.png");
                    shadowImage = Image.createImage("/luge/sombra.png");
                    crankPrepImage = Image.createImage("/luge/manivela_preparacion.png");
                    // Transform 2 gives a mirrored copy of the crank image
                    crankPrepMirroredImage = Image.createImage(crankPrepImage, 0, 0, crankPrepImage.getWidth(), crankPrepImage.getHeight(), 2);
                    // finishImage loads the same file that the mogul branch uses, so whichever
                    // event loaded last owns the reference.
                    lugeBarImage = Image.createImage("/luge/barra.png");
                    finishImage = Image.createImage("/luge/meta.png");
                    leftImage = Image.createImage("/izquierda.png");
                    rightImage = Image.createImage("/derecha.png");
                    pauseImage = Image.createImage("/pausa.png");
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 5) {
                try {
                    SoundPlayer.stopMusic();
                    arrowLeftImage = Image.createImage("/sk_left.png");
                    lightOffImage = Image.createImage("/semaforo_apagado.png");
                    lightRedImage = Image.createImage("/semaforo_rojo.png");
                    lightYellowImage = Image.createImage("/semaforo_amarillo.png");
                    lightGreenImage = Image.createImage("/semaforo_verde.png");
                    jumpPositionIcon = Image.createImage("/luge/positionIcon.png");
                    jumpBarImage = Image.createImage("/ski_jumping/barra.png");
                    pauseImage = Image.createImage("/pausa.png");
                    upImage = Image.createImage("/arriba.png");
                    downImage = Image.createImage("/abajo.png");
                    // The jump sprite takes a third sheet after the body and head sheets, the same
                    // way the mogul sprite does.
                    if (jumpSprite == null) {
                        jumpSprite = new AnimatedSprite(0, new String[] {
                            "/ski_jumping/cuerpoSpriteSheet_index.png",
                            new StringBuffer().append("/ski_jumping/").append(headImageNames[Options.getHeadIndex()]).toString(),
                            "/ski_jumping/FONDO.png"
                         }, "/ski_jumping/trampolin.anu", 0, 0, 1);
                    }
                    jumpSprite.load();
                } catch (IOException exception) {
                    System.out.println("Error cargando GFX Skijumping");
                }
            } else if (GameCanvas.currentScreen == 28) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 32) {
                try {
                    loadMenuImages();
                    // selectByte(1) starts on entry 1 instead of 0 when there is no pointer input.
                    // Screens 38 and 39 do the same.
                    GameCanvas.menuIndex = selectByte(1);
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 29) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 35) {
                try {
                    loadMenuImages();
                    volumeImage = Image.createImage("/volumen_1.png");
                    Image.createImage("/volumen_2.png");
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 33) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 36) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 37) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 45) {
                try {
                    loadMenuImages();
                    // Slot i holds avatar file i+1, the same order that screen 44 uses to map head
                    // index 0 to 4 onto an avatar.
                    avatarImages = new Image[5];
                    avatarImages[0] = Image.createImage("/avatars/avatar1.png");
                    avatarImages[1] = Image.createImage("/avatars/avatar2.png");
                    avatarImages[2] = Image.createImage("/avatars/avatar3.png");
                    avatarImages[3] = Image.createImage("/avatars/avatar4.png");
                    avatarImages[4] = Image.createImage("/avatars/avatar5.png");
                    GameCanvas.menuIndex = selectByte(0);
                    // useFirstMessage is true only when GameCanvas.difficulty is 1, 2 or 3 and equals
                    // TournamentStore.getDifficulty(). Any other difficulty, including 4 and
                    // above, sets it false.
                    if (GameCanvas.difficulty < 4) {
                        if (GameCanvas.difficulty == 1 && TournamentStore.getDifficulty() == 1) {
                            GameScreens.useFirstMessage = true;
                        } else if (GameCanvas.difficulty == 2 && TournamentStore.getDifficulty() == 2) {
                            GameScreens.useFirstMessage = true;
                        } else if(GameCanvas.difficulty == 3 && TournamentStore.getDifficulty() == 3) {
                            GameScreens.useFirstMessage = true;
                        } else {
                            GameScreens.useFirstMessage = false;
                        }
                    } else {
                        GameScreens.useFirstMessage = false;
                    }
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 38) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(1);
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 39) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(1);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 40) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 41) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = selectByte(0);
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 42) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = 0;
                    // Screen 42 stores the same five avatars rotated to start at avatar4. For
                    // example, slot 0 here holds the image that slot 3 holds on screen 45, and
                    // slot 2 holds avatar1.
                    avatarImages = new Image[5];
                    avatarImages[0] = Image.createImage("/avatars/avatar4.png");
                    avatarImages[1] = Image.createImage("/avatars/avatar5.png");
                    avatarImages[2] = Image.createImage("/avatars/avatar1.png");
                    avatarImages[3] = Image.createImage("/avatars/avatar2.png");
                    avatarImages[4] = Image.createImage("/avatars/avatar3.png");
                } catch (Exception exception) {}
            } else if (GameCanvas.currentScreen == 43) {
                try {
                    loadMenuImages();
                    GameCanvas.menuIndex = 0;
                } catch (Exception exception){}
            } else if (GameCanvas.currentScreen == 44) {
                try {
                    loadMenuImages();
                    // A head index outside 0 to 4 matches no case, so avatarImage keeps its
                    // previous value, which is null after freeImages.
                    switch (Options.getHeadIndex()) {
                        case 0 :
                        avatarImage = Image.createImage("/avatars/avatar1.png");
                        break;
                        case 1 :
                        avatarImage = Image.createImage("/avatars/avatar2.png");
                        break;
                        case 2 :
                        avatarImage = Image.createImage("/avatars/avatar3.png");
                        break;
                        case 3 :
                        avatarImage = Image.createImage("/avatars/avatar4.png");
                        break;
                        case 4 :
                        avatarImage = Image.createImage("/avatars/avatar5.png");
                        break;
                    }
                    // Starts on entry 3 when there is no pointer input.
                    GameCanvas.menuIndex = selectByte(3);
                } catch (Exception exception) {}
            }
            // A difficulty of 0 is raised to 1 after any load, so code after loadScreenImages never sees
            // 0.
            if (GameCanvas.difficulty == 0) {
                GameCanvas.difficulty = 1;
            }
            // Set even when a branch above failed or no branch matched. A failed load is therefore
            // not retried until freeImages resets the flag.
            loaded = true;
        }
    }

    // With pointer input no menu entry is preselected (-1)
    private static byte selectByte(int value) {
        // Callers pass only 0, 1 or 3, which fit in a byte. -1 also fits, so the cast never
        // changes the value.
        return (byte) (GameCanvas.pointerEnabled ? -1 : value);
    }

    /**
     * Loads the shared menu frame that most menu screens draw. It stops at the first file that
     * fails, leaving the later fields unchanged, and each caller in loadScreenImages catches that
     * and skips the rest of its branch.
     */
    public static void loadMenuImages() throws IOException {
        headerImage = Image.createImage("/menu/header2.png");
        decoBgImage = Image.createImage("/menu/deco_bg.png");
        arrowLeftImage = Image.createImage("/sk_left.png");
        arrowRightImage = Image.createImage("/sk_right.png");
    }

    /**
     * Unloads the sprite's images but keeps the object, so loadScreenImages only calls load() again. This
     * throws NullPointerException if the sprite was never built or freeAllSprites already ran.
     */
    public static void freeSlalomSprite() {
        slalomSprite.unloadImages();
    }

    /**
     * Like freeSlalomSprite, it keeps the object, so the next skating load only calls load()
     * again. skatingSprite has to exist when this is called.
     */
    public static void freeSkatingSprite() {
        skatingSprite.unloadImages();
    }

    /**
     * Clears what screen 3 loaded, including the shared traffic-light images, finishImage and
     * pauseImage. leftImage, rightImage and arrowLeftImage are left for freeImages. trackImages
     * and lugeSprite have to be non-null, so this belongs after a screen 3 load.
     */
    public static void freeLugeImages() {
        lugePositionIcon = null;
        lugeBarImage = null;
        // Each slot is nulled before the array itself, so any other reference to the array no
        // longer reaches the track images either.
        for (int i = 0; i < trackImages.length; i++) {
            trackImages[i] = null;
        }
        trackImages = null;
        lightOffImage = null;
        lightRedImage = null;
        lightYellowImage = null;
        lightGreenImage = null;
        lugeSprite.unloadImages();
        shadowImage = null;
        crankPrepImage = null;
        crankPrepMirroredImage = null;
        finishImage = null;
        pauseImage = null;
    }

    /**
     * Clears only the jump-specific images and the traffic lights. pauseImage, upImage and
     * downImage from screen 5 stay until freeImages clears them, and jumpSprite has to exist.
     */
    public static void freeJumpImages() {
        lightOffImage = null;
        lightRedImage = null;
        lightYellowImage = null;
        lightGreenImage = null;
        jumpPositionIcon = null;
        jumpBarImage = null;
        jumpSprite.unloadImages();
    }

    public static void freeMogulImages() {
        // mogulSprite is unloaded without a null check, so a mogul sprite has to have been built.
        // The traffic lights, the direction images and pauseImage are left for freeImages.
        mogulSprite.unloadImages();
        potholeImage = null;
        // This null check lets the arrow images be cleared even when screen 2 never filled
        // arrowImages, and it keeps a second call from failing here.
        if (arrowImages != null) {
            for (int i = 0; i < 4; i++) {
                arrowImages[i] = null;
            }
            arrowImages = null;
        }
        okTwoImage = null;
        finishImage = null;
        boothImage = null;
        fenceImage = null;
        rotatedFenceImage = null;
    }

    /**
     * Unlike the per-event free methods, this drops the sprite objects themselves. The next
     * loadScreenImages rebuilds them and picks up the current head index.
     */
    public static void freeAllSprites() {
        if (slalomSprite != null) {
            // For each sprite, images are unloaded before freeResources runs. The null check on
            // each sprite lets this run whichever sprites were actually built.
            slalomSprite.unloadImages();
            slalomSprite.freeResources();
            slalomSprite = null;
        }
        if (skatingSprite != null) {
            skatingSprite.unloadImages();
            skatingSprite.freeResources();
            skatingSprite = null;
        }
        if (lugeSprite != null) {
            lugeSprite.unloadImages();
            lugeSprite.freeResources();
            lugeSprite = null;
        }
        if (jumpSprite != null) {
            jumpSprite.unloadImages();
            jumpSprite.freeResources();
            jumpSprite = null;
        }
        if (mogulSprite != null) {
            mogulSprite.unloadImages();
            mogulSprite.freeResources();
            mogulSprite = null;
        }
    }

    public static void freeModeData() {
        // Dropped without clearing its bytes. The next screen 27 load reads it again from
        // TournamentStore.
        unlockedModes = null;
        // Each array is null-checked, so this can run after screen 26, after screen 27, or after
        // neither.
        if (modeNames != null) {
            for (int i = 0; i < modeNames.length; i++) {
                modeNames[i] = null;
            }
            modeNames = null;
        }
        if (modeIcons != null) {
            // If freeImages ran first, modeIcons is already null, and its slots are never cleared
            // here.
            for (int i = 0; i < modeIcons.length; i++) {
                modeIcons[i] = null;
            }
            modeIcons = null;
        }
    }

    /**
     * Clears most single images and sets loaded back to false so the next loadScreenImages loads for the
     * new screen. Sprites, trackImages, arrowImages, modeNames and unlockedModes are left to their own
     * free methods. modeIcons only loses its reference here, and freeModeData clears its slots.
     */
    public static void freeImages() {
        standsImage = null;
        leftImage = null;
        rightImage = null;
        upImage = null;
        downImage = null;
        coneImage = null;
        skatePositionIcon = null;
        flagImage = null;
        lightOffImage = null;
        lightRedImage = null;
        lightYellowImage = null;
        lightGreenImage = null;
        wrongImage = null;
        okImage = null;
        logoImage = null;
        menuBgImage = null;
        cupOnImage = null;
        helpInfoOnImage = null;
        optionsOnImage = null;
        randomImage = null;
        exitOnImage = null;
        quickPlayOnImage = null;
        cupOffImage = null;
        helpInfoOffImage = null;
        optionsOffImage = null;
        exitOffImage = null;
        quickPlayOffImage = null;
        rockImage = null;
        slalomFlagImage = null;
        treeImage = null;
        potholeImage = null;
        spareImage = null;
        arrowLeftImage = null;
        arrowRightImage = null;
        headerImage = null;
        decoBgImage = null;
        pauseImage = null;
        volumeImage = null;
        // Slots are cleared first, the same pattern the per-event methods use for their arrays.
        // The check covers screens that never created avatarImages.
        if (avatarImages != null) {
            for (int i = 0; i < avatarImages.length; i++) {
                avatarImages[i] = null;
            }
            avatarImages = null;
        }
        // Only the reference is dropped here. Slot clearing for modeIcons happens in freeModeData,
        // which has to run before this to reach the slots.
        modeIcons = null;
        avatarImage = null;
        loaded = false;
        // Asks the virtual machine to reclaim the images released above right away. It is a
        // request and carries no guarantee of when memory is freed.
        System.gc();
    }

    static {
        new Random();
    }
}
