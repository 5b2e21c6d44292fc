/*
 * Covers a fixed 240x400 area by drawing one image repeatedly in columns and rows from the
 * top-left corner.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground {
	
	private static byte longitud_Img;
	private static byte pos_Img;
	
	// Rellena un área de 240x400 repitiendo la imagen
	public static void drawTiled(Graphics g, Image img) {
		int imgW = img.getWidth();
		int imgH = img.getHeight();

		// One extra tile covers the remainder; a 50-pixel-wide image gives 240/50+1 = 5 columns,
		// reaching 250 pixels.
		int count1 = 240 / imgW + 1;
		int count2 = 400 / imgH + 1;


		for (int x = 0; x < count1; x++) {

			// Row zero is drawn here, so the inner loop starts at one.
			g.drawImage(img, x * imgW, 0, Graphics.TOP | Graphics.LEFT);

			for (int y = 1; y < count2; y++) {
				g.drawImage(img, x * imgW, y * imgH, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	static {
		new Random();
		longitud_Img = 100;
		pos_Img = 10;
	}
}
