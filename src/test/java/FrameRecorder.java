import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that draws nothing and keeps what a frame drew: its strings, and each image with the
 * y it was anchored at. paint() runs one frame into it on the host's event thread, between two of
 * the game's own frames, and then the given reading, if any, before the next frame.
 */
public class FrameRecorder extends Graphics {
    public final Vector strings = new Vector();
    public final Vector images = new Vector();
    private boolean done;

    public static FrameRecorder paint(final Runnable reading) throws InterruptedException {
        final FrameRecorder frame = new FrameRecorder();
        MidletPBSP.ms_vDisplay.callSerially(new Runnable() {
            public void run() {
                MidletPBSP.ms_vMain.paint(frame);
                if (reading != null) {
                    reading.run();
                }
                frame.done = true;
            }
        });
        GameHost.waitFor(new GameHost.State() {
            public boolean holds() {
                return frame.done;
            }
        });
        return frame;
    }

    /** The y each image was drawn at, in the order drawn. */
    public int[] ysOf(Image image) {
        Vector ys = new Vector();
        for (int i = 0; i < images.size(); i++) {
            Object[] drawn = (Object[]) images.elementAt(i);
            if (drawn[0] == image) {
                ys.addElement(drawn[1]);
            }
        }
        int[] result = new int[ys.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) ys.elementAt(i)).intValue();
        }
        return result;
    }

    public void drawString(String text, int x, int y, int anchor) {
        strings.addElement(text);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        images.addElement(new Object[]{image, new Integer(y)});
    }

    public void setColor(int rgb) {
    }

    public void setFont(Font font) {
    }

    public Font getFont() {
        return Font.getDefaultFont();
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    }

    public void drawRegion(Image image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
    }

    public void setClip(int x, int y, int width, int height) {
    }
}
