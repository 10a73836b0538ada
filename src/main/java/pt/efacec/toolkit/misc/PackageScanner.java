/*
 * Finds the classes under a base package. It asks the class loader for every resource at the
 * package's path, then walks each folder tree or each jar's entries to turn .class files into
 * class names. visit loads each name, passes the class to the subclass's accept and adds the kept
 * ones to the list that scan returns. A class that fails to load is logged and skipped, while an
 * I/O or URI failure aborts the whole scan.
 */
package pt.efacec.toolkit.misc;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Visits every class of a package and its sub-packages on the class path, in folders and in jars.
 * Classes are loaded without being initialised and handed to {@link #accept(Class)}.
 */
public abstract class PackageScanner {
	private static final Logger logger = Logger.getLogger(PackageScanner.class);
	private final String basePackage;
	private final ClassLoader loader;

	public PackageScanner(String basePackage) {
		this.basePackage = basePackage;
		// The thread's context loader is tried first, and the class's own loader is used when the
		// thread has none.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		this.loader = cl != null ? cl : PackageScanner.class.getClassLoader();
	}

	/**
	 * @return true to keep the class in the result of {@link #scan()}
	 */
	public abstract boolean accept(Class<?> clazz);

	/**
	 * @return the classes accepted
	 */
	public List<Class<?>> scan() {
		List<Class<?>> accepted = new ArrayList<Class<?>>();
		String path = basePackage.replace('.', '/');
		try {
			// A package spread over several folders or jars gives one URL per location, and all of
			// them feed the same list.
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol()))
					scanJar(url, path, accepted);
				else
					scanFolder(new File(url.toURI()), basePackage, accepted);
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("cannot scan package " + basePackage, e);
		}
		return accepted;
	}

	private void scanFolder(File folder, String packageName, List<Class<?>> accepted) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// A sub-folder extends the package name. A file loses the six characters of ".class":
			// Outer$Inner.class in pt.x gives pt.x.Outer$Inner.
			if (f.isDirectory())
				scanFolder(f, packageName + "." + f.getName(), accepted);
			else if (f.getName().endsWith(".class"))
				visit(packageName + "." + f.getName().substring(0, f.getName().length() - 6), accepted);
		}
	}

	private void scanJar(URL url, String path, List<Class<?>> accepted) throws IOException, URISyntaxException {
		URL jarUrl = ((JarURLConnection) url.openConnection()).getJarFileURL();
		try (JarFile jar = new JarFile(new File(jarUrl.toURI()))) {
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// Because of the trailing slash, the sibling folder pt/xy is not matched when the
				// path is pt/x. The kept name, without ".class" and with dots for slashes, becomes
				// the class name.
				if (name.startsWith(path + "/") && name.endsWith(".class"))
					visit(name.substring(0, name.length() - 6).replace('/', '.'), accepted);
			}
		}
	}

	private void visit(String className, List<Class<?>> accepted) {
		Class<?> clazz;
		try {
			// false loads the class without running static initialisers. LinkageError also catches
			// classes whose dependencies cannot be found, so they are skipped instead of ending
			// the scan.
			clazz = Class.forName(className, false, loader);
		} catch (ClassNotFoundException | LinkageError e) {
			logger.warn("cannot load " + className, e);
			return;
		}
		if (accept(clazz))
			accepted.add(clazz);
	}
}
