package pt.efacec.toolkit.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * General helpers.
 */
public final class Tool {
	private static final Logger logger = Logger.getLogger(Tool.class);

	private Tool() {
	}

	/**
	 * Null-safe equality; dates are compared by their time (a Timestamp equals the Date of the same instant).
	 */
	public static boolean similar(Object a, Object b) {
		if (a == null || b == null)
			return a == b;
		// Needed because Timestamp.equals returns false for a plain Date, even one of the same
		// instant.
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).getTime() == ((Date) b).getTime();
		return a.equals(b);
	}

	/**
	 * @return a new list with each element of source transformed, in order; empty for a null source
	 */
	public static <S, T> List<T> transformCollection(Collection<S> source, Transformer<S, T> transformer) {
		List<T> list = new ArrayList<T>();
		if (source != null)
			for (S s : source)
				list.add(transformer.transform(s));
		return list;
	}

	/**
	 * @return the elements [first, first + max) of list, clipped to its size; max -1 means up to the end
	 */
	public static <T> List<T> subList(List<T> list, int first, int max) {
		int from = Math.min(first, list.size());
		// The long sum keeps a large max such as Integer.MAX_VALUE from overflowing; a first past
		// the end gives an empty list.
		int to = max < 0 ? list.size() : (int) Math.min((long) from + max, list.size());
		// A copy, so later changes to list do not reach the result.
		return new ArrayList<T>(list.subList(from, to));
	}

	public static <T> T notNull(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}

	/**
	 * @return null when value is null or equals nullValue, else value
	 */
	public static <T> T toNull(T value, T nullValue) {
		return value == null || value.equals(nullValue) ? null : value;
	}

	/**
	 * @return the properties of the file, empty if it cannot be read
	 */
	public static Properties loadProperties(File file) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			// A missing file is an IOException too and also yields empty properties.
			logger.warn("cannot read " + file, e);
		}
		return properties;
	}

	/**
	 * Adds one entry named entryName with the content of in to out.
	 */
	public static void zip(String entryName, InputStream in, ZipOutputStream out) throws IOException {
		// Neither in nor out is closed here; the caller owns both and may add further entries to
		// out.
		out.putNextEntry(new ZipEntry(entryName));
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		out.closeEntry();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object highest(Comparable a, Comparable b) {
		// On a tie a is returned.
		return a.compareTo(b) >= 0 ? a : b;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object lowest(Comparable a, Comparable b) {
		// On a tie a is returned.
		return a.compareTo(b) <= 0 ? a : b;
	}

	/**
	 * @return true if t or one of its causes is an instance of type
	 */
	public static boolean hasStackedException(Throwable t, Class<? extends Throwable> type) {
		// Walks the cause chain starting from t itself; a null t gives false.
		for (Throwable c = t; c != null; c = c.getCause())
			if (type.isInstance(c))
				return true;
		return false;
	}

	/**
	 * Null-safe compareTo; null sorts first.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int compareTo(Comparable a, Comparable b) {
		if (a == null || b == null)
			return a == b ? 0 : (a == null ? -1 : 1);
		return a.compareTo(b);
	}
}
