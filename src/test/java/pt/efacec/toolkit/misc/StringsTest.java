/*
 * Checks that Strings produces distinct salts and salted hashes that fit their length limits, and
 * that toLong falls back to a default value.
 */
package pt.efacec.toolkit.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringsTest {

	@Test
	public void hashIsDeterministicPerSaltAndSaltFitsItsColumn() {
		String salt = Strings.generateSalt();
		String other = Strings.generateSalt();
		// A salt must fit in 16 characters, and two calls must give different salts.
		assertTrue(salt.length() <= 16);
		assertNotEquals(salt, other);
		assertEquals(Strings.getHash("secret", salt), Strings.getHash("secret", salt));
		assertNotEquals(Strings.getHash("secret", salt), Strings.getHash("secret", other));
		// The same input and salt always give the same hash, while a different salt or a different
		// letter case in the input changes it.
		assertNotEquals(Strings.getHash("secret", salt), Strings.getHash("Secret", salt));
		assertTrue(Strings.getHash("secret", salt).length() <= 256);
	}

	@Test
	public void toLongFallsBackToDefaultOnMissingOrBadSetting() {
		assertEquals(Long.valueOf(7), Strings.toLong("7", 3L));
		// A missing value and an unparsable one both return the default.
		assertEquals(Long.valueOf(3), Strings.toLong(null, 3L));
		assertEquals(Long.valueOf(3), Strings.toLong("x", 3L));
	}
}
