/*
 * Checks that ImageLabel.creatFont given no font name still returns a font of the requested size,
 * and that renderPNG paints at least one pixel exactly in the text colour.
 */
package pt.efacec.toolkit.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageLabelTest {

	@Test
	public void missingFontFallsBackAndTextIsDrawnInItsColour() {
		Font font = ImageLabel.creatFont(null, Font.BOLD, 30);
		assertEquals(30f, font.getSize2D(), 0f);
		BufferedImage image = ImageLabel.renderPNG(font, "Ab", Color.RED);
		boolean red = false;
		// Every pixel is scanned, and a single exact match of the red RGB value is enough to pass.
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				red |= image.getRGB(x, y) == Color.RED.getRGB();
		assertTrue(red);
	}
}
