/*
 * Serves text drawn as a PNG image: a request parameter, named by getParameterKey, supplies the
 * text, and subclasses supply the font and colour. Each getResource call builds a new
 * ImageResource that holds those three values. On a request it reads the parameter, renders the
 * text through ImageLabel and encodes it with ImageIO. A missing or empty parameter, or an
 * encoding failure, yields null image data.
 */
package pt.efacec.smartlighting.client.system;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.request.resource.DynamicImageResource;
import org.apache.wicket.request.resource.IResource;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.util.string.StringValue;

import pt.efacec.toolkit.misc.ImageLabel;
import pt.efacec.toolkit.misc.Log;

public abstract class DynamicImageLabelResourceReference extends
		ResourceReference {

	private static final Log logger = Log
			.getLogger(ImageResourceReference.class);

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the request parameter that identifies the image resource
	 */
	public static final String PARAMETER = "val";

	/**
	 * Constructor.
	 * 
	 * @param scope
	 *            The scope class, also used to find the localized resource
	 *            bundle
	 * @param name
	 *            The name of the reference, also used to find the localized
	 *            resource bundle. Eg: titleImages.xx.png
	 */
	public DynamicImageLabelResourceReference(Class<?> scope, String name) {
		super(scope, name);
	}

	@Override
	public IResource getResource() {
		// The abstract getters are read here, when Wicket asks for the resource, not in the
		// constructor, so subclass field initialisers have already run.
		return new ImageResource(getParameterKey(), getFont(), getColor());
	}
	public abstract String getParameterKey();
	public abstract Font getFont();
	public abstract Color getColor();
	/**
	 * Keeps the key, font and colour it was given, so rendering needs nothing from the outer
	 * reference.
	 */
	private static class ImageResource extends DynamicImageResource {
		private static final long serialVersionUID = 1L;

		private String parameter = null;
		private Color color;
		private Font font;

		public ImageResource(String parameter, Font font, Color color) {
			this.parameter = parameter;
			this.font = font;
			this.color = color;
		}

		@Override
		protected byte[] getImageData(Attributes attributes) {
			PageParameters parameters = attributes.getParameters();
			StringValue id = parameters.get(parameter);
			byte[] imageBytes = null;

			// An absent parameter gives an empty StringValue, so nothing is rendered and null is
			// returned.
			if (!id.isEmpty()) {
				imageBytes = getImageAsBytes(id.toString(), font, color);
			}
			return imageBytes;
		}
		
		private byte[] getImageAsBytes(String query, Font font, Color color) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] imageBytes = null;
			try {
				BufferedImage bi = ImageLabel.renderPNG(font, query, color);
				ImageIO.write(bi, "png", out);
				imageBytes = out.toByteArray();
			} catch (IOException ex) {
				logger.warn(ex);
			}
			return imageBytes;
		}

		@Override
		public boolean equals(Object that) {
			return that instanceof ImageResource;
		}

	}
}
