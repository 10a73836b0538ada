/*
 * Serves stored image files picked by a request parameter and the session language. The reference
 * keeps the parameter name, and each getResource builds an ImageResource that reads that
 * parameter. It prefers a language-prefixed name listed in AppConfig.imageLabels and falls back to
 * the "xx" prefix. It then checks that the name is a bare file name and copies the file from
 * AppConfig's image location into a byte array.
 */
package pt.efacec.smartlighting.client.system;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.request.resource.DynamicImageResource;
import org.apache.wicket.request.resource.IResource;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.util.io.IOUtils;
import org.apache.wicket.util.string.StringValue;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.smartlighting.client.security.SLSession;
import pt.efacec.toolkit.misc.Log;

public class ImageResourceReference extends ResourceReference {

	private static final Log logger = Log
			.getLogger(ImageResourceReference.class);

	private static final long serialVersionUID = 1L;
	private String parameter = null;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            The name of the reference. Eg: titleImages.xx.png
	 * @param parameter
	 *            The parameter name, eg: type => titleImages?type=2
	 */
	public ImageResourceReference(String name, String parameter) {
		super(ImageResourceReference.class, name);
		// Name of the query parameter whose value becomes the file-name suffix, for example
		// "type".
		this.parameter = parameter;
	}

	@Override
	public IResource getResource() {
		return new ImageResource(parameter);
	}

	private static class ImageResource extends DynamicImageResource {
		private static final long serialVersionUID = 1L;

		private String parameter = null;;

		public ImageResource(String parameter) {
			this.parameter = parameter;
		}

		@Override
		protected byte[] getImageData(Attributes attributes) {
			PageParameters parameters = attributes.getParameters();
			StringValue id = parameters.get(parameter);
			byte[] imageBytes = null;

			if (!id.isEmpty()) {
				imageBytes = getImageAsBytes(id.toString());
			}
			return imageBytes;
		}

		private byte[] getImageAsBytes(String query) {
			// getSLSession resets the locale to US, so the language here is "en": with query "2"
			// the name tried is "en.2", and "xx.2" is used when imageLabels lacks it.
			Locale locale = SLSession.getSLSession().getLocale();
			String imgName = null;
			if (locale != null) {
				imgName = locale.getLanguage() + "." + query;
				if (!AppConfig.imageLabels.contains(imgName)) {
					// if there is no image for selected language, use default
					imgName = null;
				}
			}
			if (imgName == null) {
				imgName = "xx" + "." + query;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A name with a slash, backslash or NUL character, or one that File.getName would
			// shorten, is rejected: an empty array is returned and no file is opened.
			if (!isPlainFileName(imgName)) {
				logger.warn("Invalid image name: " + imgName);
				return out.toByteArray();
			}
			File fx = AppConfig.getInstance().getFileForImage(imgName);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fx);
				IOUtils.copy(fis, out);
			} catch (IOException e) {
				// For a missing or unreadable file the error is logged, and whatever bytes were
				// copied, possibly none, are returned.
				logger.warn(e);
			} finally {
				if (fis != null) {
					IOUtils.closeQuietly(fis);
				}
				IOUtils.closeQuietly(out);
			}
			return out.toByteArray();
		}

		private static boolean isPlainFileName(String name) {
			return name.indexOf('/') < 0 && name.indexOf('\\') < 0
					&& name.indexOf('\0') < 0
					&& new File(name).getName().equals(name);
		}
		
		@Override
		public boolean equals(Object that) {
			return that instanceof ImageResource;
		}

	}
}
