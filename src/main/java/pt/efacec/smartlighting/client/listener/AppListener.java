/*
 * Prepares the web application when the servlet context starts: it loads the configuration named
 * by the configFile init parameter, then compiles report sources and renders text labels to PNG
 * images in folders that configuration supplies. Report compilation walks the report folder tree
 * and recompiles a .jrxml only when its .jasper is missing or older. Label generation registers
 * every label key in AppConfig.imageLabels and redraws all PNG images when any is missing or older
 * than the newest properties file. A failure on one file is logged and processing continues.
 */
package pt.efacec.smartlighting.client.listener;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.log4j.Logger;

import pt.efacec.smartlighting.AppConfig;
import pt.efacec.toolkit.misc.ImageLabel;
import pt.efacec.toolkit.misc.Tool;

/**
 * Application Listener - configures applications and startup
 */
public class AppListener implements ServletContextListener {

	private static Logger logger = Logger.getLogger(AppListener.class);

	public void contextDestroyed(final ServletContextEvent evt) {
		// nothing to do
	}

	/**
	 * Constants follow the java.awt.Font style order PLAIN 0, BOLD 1, ITALIC 2, so getFontInfo
	 * passes an ordinal straight through as the font style.
	 */
	private enum EFontStyle {
		PLAIN, BOLD, ITALIC
	}

	/**
	 * Directories are accepted too so that compileJasperReports can recurse into subfolders with
	 * the same filter.
	 */
	private static final FileFilter jrxmlFilter = new FileFilter() {
		@Override
		public boolean accept(final File pathname) {
			if (pathname.isDirectory() || pathname.getName().endsWith(".jrxml")) {
				return true;
			} else {
				return false;
			}
		}
	};

	public void contextInitialized(final ServletContextEvent evt) {
		final ServletContext ctx = evt.getServletContext();
		// Must run first, because the report and label folders read next come from the loaded
		// configuration.
		AppConfig.getInstance().load(ctx.getInitParameter("configFile"), ctx);

		final File rootFolder = AppConfig.getInstance().getReportDir();
		compileJasperReports(rootFolder);
		generateImageLabels(AppConfig.getInstance().getImageLabelDir());
	}

	private void compileJasperReports(final File rootFolder) {
		final File[] files = rootFolder.listFiles(jrxmlFilter);

		if (files != null) {
			for (final File f : files) {
				if (f.isDirectory()) {
					compileJasperReports(f);
				} else {
					try {
						boolean comp = false;
						final String source = f.getCanonicalPath();
						// Replaces the last extension, so sales.jrxml becomes sales.jasper in the
						// same folder.
						final String dest = source.substring(0, source.lastIndexOf(".")) + ".jasper";

						final File jasper = new File(dest);

						// A compiled file older than its source is deleted and rebuilt.
						if (jasper.exists() == true) {
							if (jasper.lastModified() < f.lastModified()) {
								jasper.delete();
								comp = true;
							}
						} else {
							comp = true;
						}

						if (comp == true) {
							logger.info("Compiling " + source + " to " + dest);
							JasperCompileManager.compileReportToFile(source, dest);
						}
					} catch (final Exception e) {
						logger.error(e);
					}
				}
			}

		}

	}

	private void generateImageLabels(final File dynImgDir) {

		File[] props = dynImgDir.listFiles(new FileFilter() {

			@Override
			public boolean accept(final File pathname) {
				return pathname.getName().endsWith(".properties");
			}
		});

		// Latest modification time among the .properties files; any PNG older than this counts as
		// stale.
		long newest = 0;
		for (final File f : props) {
			newest = Math.max(newest, f.lastModified());
		}

		FileFilter fileFilter = new FileFilter() {

			@Override
			public boolean accept(final File pathname) {
				return pathname.getName().endsWith(".png");
			}
		};

		boolean reload = false;
		props = dynImgDir.listFiles(fileFilter);

		// No PNG at all, or one PNG older than the newest properties file, forces every image to
		// be regenerated.
		if ((props == null) || (props.length <= 0)) {
			reload = true;
		} else {
			for (final File f : props) {
				if (f.lastModified() < newest) {
					reload = true;
					break;
				}
			}
		}

		final Set<String> names = new HashSet<String>();
		final Properties config = Tool.loadProperties(new File(dynImgDir + File.separator + "config.properties"));

		// Each config key names a label set, and only files ending in key.properties are rendered,
		// such as en.titles.properties for the key titles.
		for (final Object key : config.keySet()) {
			names.add((String) key + ".properties");
		}

		final File[] labelFiles = dynImgDir.listFiles(new FileFilter() {

			@Override
			public boolean accept(final File pathname) {
				for (final String name : names) {
					if (pathname.getName().endsWith(name)) {
						return true;
					}
				}
				return false;
			}
		});

		if (reload == true) {
			for (final File f : dynImgDir.listFiles(fileFilter)) {
				f.delete();
			}
		}

		FontInfo fi = null;
		Font titlesFont = null;

		for (final File file : labelFiles) {

			// Font settings come from the key part of the file name and the font from the /fonts
			// classpath folder; fi and titlesFont are only set and used when reload is true.
			if (reload) {
				final String key = getKeyPart(file.getName());

				fi = getFontInfo(config.getProperty(key));

				// init font
				final String fontPath = "/fonts" + File.separator + fi.getName();
				titlesFont = ImageLabel.creatFont(AppListener.class.getResourceAsStream(fontPath), fi.getStyle(), fi.getSize());
			}
			final String local = getLocalePart(file.getName());
			final Properties p = Tool.loadProperties(file);

			for (final Map.Entry<Object, Object> entry : p.entrySet()) {
				// Entry title in en.titles.properties becomes en.title and is drawn to
				// en.title.png; the key is registered even when nothing is redrawn.
				final String k = local + "." + entry.getKey();
				AppConfig.imageLabels.add(k);

				if (reload) {
					final BufferedImage bi = ImageLabel.renderPNG(titlesFont, (String) entry.getValue(), fi.getColor());
					final File imageFile = new File(dynImgDir + File.separator + k + ".png");

					try (FileOutputStream out = new FileOutputStream(imageFile)) {
						ImageIO.write(bi, "png", out);
						logger.info("generated image for " + entry.getKey() + " to " + imageFile);
					} catch (final Exception e) {
						logger.error(e);
					}
				}

			}

		}

	}

	private FontInfo getFontInfo(final String name) {
		// Expects four space-separated parts: font file, point size, style name and hex RGB
		// colour; "title.ttf 24 BOLD FF8800" gives size 24, style 1 and colour 0xFF8800.
		final String[] s = name.split(" ");
		return new FontInfo(s[0], Integer.parseInt(s[1]), EFontStyle.valueOf(s[2]).ordinal(), new Color(Integer.parseInt(s[3],
				16)));
	}

	private String getKeyPart(final String name) {
		// Returns the text between the first and second dot: en.titles.properties gives indices 2
		// and 9, hence titles.
		final int idx1 = name.indexOf(".");
		final int idx2 = name.indexOf(".", idx1 + 1);

		return name.substring(idx1 + 1, idx2);
	}

	private String getLocalePart(final String name) {
		// Returns the locale part before the first dot, en for en.titles.properties.
		final int idx1 = name.indexOf(".");
		return name.substring(0, idx1);
	}

	class FontInfo {
		private String name;
		private int size, style;
		private Color color;

		public FontInfo(final String name, final int size, final int style, final Color color) {
			this.name = name;
			this.size = size;
			this.style = style;
			this.color = color;
		}

		public String getName() {
			return name;
		}

		public void setName(final String name) {
			this.name = name;
		}

		public int getSize() {
			return size;
		}

		public void setSize(final int size) {
			this.size = size;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(final Color color) {
			this.color = color;
		}

		public int getStyle() {
			return style;
		}

		public void setStyle(final int style) {
			this.style = style;
		}

	}
}
