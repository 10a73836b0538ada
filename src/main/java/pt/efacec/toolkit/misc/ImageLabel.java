package pt.efacec.toolkit.misc;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Renders text labels to images with a TrueType font.
 */
public final class ImageLabel {
	private static final Logger logger = Logger.getLogger(ImageLabel.class);

	private ImageLabel() {
	}

	/**
	 * @return the TrueType font read from ttf at style and size; the logical SansSerif font when ttf is missing or unreadable
	 */
	public static Font creatFont(InputStream ttf, int style, float size) {
		Font font = null;
		if (ttf != null) {
			// The caller's stream is closed here in every case, so it cannot be reused.
			try (InputStream in = ttf) {
				font = Font.createFont(Font.TRUETYPE_FONT, in);
			} catch (FontFormatException | IOException e) {
				logger.warn("cannot read font", e);
			}
		} else {
			logger.warn("font not found, using SansSerif");
		}
		if (font == null)
			font = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
		return font.deriveFont(style, size);
	}

	/**
	 * @return text drawn in font and color on a transparent image of the text's size
	 */
	public static BufferedImage renderPNG(Font font, String text, Color color) {
		// Antialiasing and fractional metrics match the hints set on g, so the measured size
		// matches the drawn text.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		LineMetrics metrics = font.getLineMetrics(text, frc);
		// Rounded up plus one pixel, so empty text still gives an image 1 pixel wide.
		int width = (int) Math.ceil(font.getStringBounds(text, frc).getWidth()) + 1;
		int height = (int) Math.ceil(metrics.getAscent() + metrics.getDescent()) + 1;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setColor(color);
		g.setFont(font);
		// Drawing at the ascent puts the baseline low enough for ascenders, and the height leaves
		// room for descenders.
		g.drawString(text, 0, metrics.getAscent());
		g.dispose();
		return image;
	}
}
