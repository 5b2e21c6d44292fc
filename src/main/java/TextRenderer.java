import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws, measures and wraps text with the device fonts: font 0 for rows, panels and help, font 1
 * for titles, banners and captions. Colour -1 draws white text with a black outline, readable on
 * the white backdrop, the dark rows, the black panels and the green banners alike.
 */
public final class TextRenderer {
    private static Font[] fonts;
    public static boolean bengaliSupported = false;
    public static boolean arabicSupported = false;

    public static void init() {
        fonts = new Font[]{
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE)
        };
        // A script is shown only when the font draws its letters wider than the box of a
        // character it has no glyph for.
        bengaliSupported = hasGlyphs("\u0995\u0996\u0997\u0998");
        arabicSupported = hasGlyphs("\u0643\u0644\u0645\u0646");
    }

    private static boolean hasGlyphs(String letters) {
        return fonts[0].stringWidth(letters) != fonts[0].stringWidth("\uE000\uE001\uE002\uE003");
    }

    public static int textWidth(int font, String text) {
        return fonts[font].stringWidth(text);
    }

    public static int fontHeight(int font) {
        return fonts[font].getHeight();
    }

    /**
     * Draws text at (x, y) placed by the anchor's horizontal (LEFT, HCENTER, RIGHT) and vertical
     * (TOP, VCENTER, BASELINE, BOTTOM) parts; an anchor of 0 is TOP|LEFT.
     */
    public static void drawText(Graphics g, int font, String text, int x, int y, int anchor, int colour) {
        Font f = fonts[font];
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= f.stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= f.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= f.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= f.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= f.getBaselinePosition();
        }
        g.setFont(f);
        if (colour == -1) {
            g.setColor(0);
            g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
            colour = 0xFFFFFF;
        }
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the characters start..end of the lines, wrapped to width: each line is placed by the
     * anchor at x, the first at y and the next ones lineGap lower (at least a font height). With
     * breakAtSpaces, lines break after whole words where they can.
     */
    public static void drawWrappedText(Graphics g, int font, String[] lines, int x, int y, int width,
            int lineGap, int anchor, int start, int end, boolean breakAtSpaces) {
        int step = Math.max(lineGap, fontHeight(font));
        for (int i = 0; i < lines.length; i++) {
            String text = lines[i].substring(start, Math.min(end, lines[i].length()));
            while (text.length() > 0) {
                // Grows the line while it fits, so each frame measures about one line's length
                // per line rather than all the text left.
                int cut = 1;
                while (cut < text.length() && textWidth(font, text.substring(0, cut + 1)) <= width) {
                    cut++;
                }
                if (breakAtSpaces && cut < text.length()) {
                    int space = text.lastIndexOf(' ', cut);
                    if (space > 0) {
                        cut = space;
                    }
                }
                drawText(g, font, text.substring(0, cut).trim(), x, y, anchor, -1);
                text = text.substring(cut).trim();
                y += step;
            }
        }
    }
}
