package pt.efacec.toolkit.misc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * String helpers, including the password hash and salt.
 */
public final class Strings {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** bytes of salt: 8 bytes = 16 hex chars, the length the user's salt column keeps */
	private static final int SALT_BYTES = 8;

	private Strings() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * @return line cut to maxSize characters, ending in "..." when cut
	 */
	public static String trimLine(String line, int maxSize) {
		// maxSize must be at least 3; the result is then exactly maxSize long, e.g. 10 keeps 7
		// characters plus "...".
		if (line == null || line.length() <= maxSize)
			return line;
		return line.substring(0, maxSize - 3) + "...";
	}

	/**
	 * @return SHA-256 of salt and password, as 64 hex chars
	 */
	public static String getHash(String password, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// Salt goes in before the password; changing the order or the charset changes every
			// stored hash.
			md.update(salt.getBytes(StandardCharsets.UTF_8));
			return toHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return a random salt of 16 hex chars
	 */
	public static String generateSalt() {
		byte[] salt = new byte[SALT_BYTES];
		RANDOM.nextBytes(salt);
		return toHex(salt);
	}

	/**
	 * @return value as a Long, or defaultValue when it is empty or not a number
	 */
	public static Long toLong(String value, Long defaultValue) {
		try {
			// " 42 " gives 42; "4.2" or a value past the Long range gives defaultValue.
			return isEmpty(value) ? defaultValue : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static String asString(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * @return String.valueOf(value) left-padded with pad up to size characters
	 */
	public static String leftPad(Object value, int size, String pad) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		// The whole pad is inserted each step, so a pad longer than one character can pass size.
		while (sb.length() < size)
			sb.insert(0, pad);
		return sb.toString();
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
