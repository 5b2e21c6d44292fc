import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A character drawn from cells of several sprite sheets, with the animations of a .anu file.
 *
 * The .anu file is text, one entry a line ("#" starts a comment):
 *   sheet W H            the cell size of the next sheet, in the constructor's order
 *   anim LOOP MS         a new animation: LOOP 1 repeats, 0 stops on the last frame; MS per frame
 *   frame S C DX DY ...  a frame of the last animation: cell C of sheet S drawn with its top-left
 *                        corner at the sprite's position plus (DX, DY); one group per layer
 * Cells are numbered row by row across the sheet.
 */
public final class AnimatedSprite {
    /**
     * 1 while an animation plays, 2 once it has stopped or reached the end of a non-looping one.
     */
    public static final int PLAYING = 1;
    public static final int STOPPED = 2;

    // The game clock, set once a frame by GameCanvas
    private static long now;

    private String[] sheetNames;
    private String anuName;
    private Image[] sheets;
    private int[] cellWidth;
    private int[] cellHeight;
    private int[][][] frames;
    private boolean[] loops;
    private int[] frameTime;

    private int animation;
    private int previousAnimation;
    private int frame;
    private int playState;
    private long frameStart;
    private int x;
    private int y;

    public AnimatedSprite(int animation, String[] sheetNames, String anuName, int x, int y, int playState) {
        this.animation = animation;
        this.previousAnimation = animation;
        this.sheetNames = sheetNames;
        this.anuName = anuName;
        this.x = x;
        this.y = y;
        this.playState = playState;
        frameStart = now;
    }

    public static void update(long time) {
        now = time;
    }

    /**
     * Loads the sheets and the animations that are not loaded yet.
     */
    public void load() throws IOException {
        if (frames == null) {
            readAnimations();
        }
        if (sheets == null) {
            sheets = new Image[sheetNames.length];
        }
        for (int i = 0; i < sheets.length; i++) {
            if (sheets[i] == null) {
                sheets[i] = Image.createImage(sheetNames[i]);
            }
        }
    }

    public void unloadImages() {
        sheets = null;
    }

    public void freeResources() {
        frames = null;
        loops = null;
        frameTime = null;
        cellWidth = null;
        cellHeight = null;
    }

    public void setAnimation(int index) {
        previousAnimation = animation;
        animation = index;
        rewind();
    }

    /**
     * Goes back to the animation that was playing before the last setAnimation.
     */
    public void restoreAnimation() {
        setAnimation(previousAnimation);
    }

    public int getAnimation() {
        return animation;
    }

    public void setFrame(int index) {
        frame = Math.max(0, Math.min(index, getFrameCount() - 1));
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frames[animation].length;
    }

    /**
     * Moves on one frame once the animation's frame time has passed on the game clock. A
     * non-looping animation stops on its last frame.
     */
    public void update() {
        if (playState != PLAYING || now - frameStart < frameTime[animation]) {
            return;
        }
        frameStart = now;
        int last = getFrameCount() - 1;
        if (frame < last) {
            frame++;
        } else if (loops[animation]) {
            frame = 0;
        }
        if (!loops[animation] && frame == last) {
            playState = STOPPED;
        }
    }

    public boolean isAnimationFinished() {
        return playState == STOPPED;
    }

    public void play() {
        playState = PLAYING;
        frameStart = now;
    }

    public void stop() {
        playState = STOPPED;
    }

    public int getPlayState() {
        return playState;
    }

    public void rewind() {
        frame = 0;
        play();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public void paint(Graphics g) {
        int[] parts = frames[animation][frame];
        for (int i = 0; i + 3 < parts.length; i += 4) {
            int sheet = parts[i];
            int columns = sheets[sheet].getWidth() / cellWidth[sheet];
            g.drawRegion(sheets[sheet], parts[i + 1] % columns * cellWidth[sheet],
                    parts[i + 1] / columns * cellHeight[sheet], cellWidth[sheet], cellHeight[sheet],
                    Sprite.TRANS_NONE, x + parts[i + 2], y + parts[i + 3], Graphics.TOP | Graphics.LEFT);
        }
    }

    private void readAnimations() throws IOException {
        InputStream in = getClass().getResourceAsStream(anuName);
        if (in == null) {
            throw new IOException(anuName);
        }
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = in.read()) != -1) {
            text.append((char) c);
        }
        in.close();
        String[] lines = split(text.toString(), '\n');
        int sheetCount = 0;
        int animCount = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("sheet")) {
                sheetCount++;
            } else if (lines[i].startsWith("anim")) {
                animCount++;
            }
        }
        cellWidth = new int[sheetCount];
        cellHeight = new int[sheetCount];
        loops = new boolean[animCount];
        frameTime = new int[animCount];
        frames = new int[animCount][][];
        int sheet = 0;
        int anim = -1;
        for (int i = 0; i < lines.length; i++) {
            String[] words = split(lines[i], ' ');
            if (words.length == 0) {
                continue;
            }
            if (words[0].equals("sheet")) {
                cellWidth[sheet] = Integer.parseInt(words[1]);
                cellHeight[sheet++] = Integer.parseInt(words[2]);
            } else if (words[0].equals("anim")) {
                anim++;
                loops[anim] = words[1].equals("1");
                frameTime[anim] = Integer.parseInt(words[2]);
                frames[anim] = new int[0][];
            } else if (words[0].equals("frame")) {
                int[] parts = new int[words.length - 1];
                for (int k = 0; k < parts.length; k++) {
                    parts[k] = Integer.parseInt(words[k + 1]);
                }
                int[][] grown = new int[frames[anim].length + 1][];
                System.arraycopy(frames[anim], 0, grown, 0, frames[anim].length);
                grown[grown.length - 1] = parts;
                frames[anim] = grown;
            }
        }
    }

    // Splits text at the separator, dropping empty pieces, carriage returns and "#" comments.
    private static String[] split(String text, char separator) {
        int hash = text.indexOf('#');
        if (separator == ' ' && hash >= 0) {
            text = text.substring(0, hash);
        }
        String[] pieces = new String[text.length() + 1];
        int count = 0;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == separator) {
                String piece = text.substring(start, i).trim();
                if (piece.length() > 0) {
                    pieces[count++] = piece;
                }
                start = i + 1;
            }
        }
        String[] result = new String[count];
        System.arraycopy(pieces, 0, result, 0, count);
        return result;
    }
}
