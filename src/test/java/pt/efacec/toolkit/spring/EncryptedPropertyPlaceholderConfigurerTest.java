/*
 * Encrypts a value here in the form the configurer decrypts and wraps it in ENC(...). It then
 * checks that resolvePlaceholder returns the plain text for that value and passes a value without
 * ENC through unchanged.
 */
package pt.efacec.toolkit.spring;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class EncryptedPropertyPlaceholderConfigurerTest {
	private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	/**
	 * The AES-128 key is the first 16 bytes of the SHA-256 digest of the key text. The cipher text
	 * is Base64 encoded, and the plain text is UTF-8 on both sides.
	 */
	private static String encrypt(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void decryptsEncValuesAndLeavesPlainOnes() throws Exception {
		EncryptedPropertyPlaceholderConfigurer configurer = new EncryptedPropertyPlaceholderConfigurer() {
			@Override
			protected String getEncKey() {
				return KEY;
			}
		};
		Properties props = new Properties();
		// The non-ASCII letters check that the decrypted bytes are decoded as UTF-8.
		props.setProperty("db.password", "ENC(" + encrypt("s3cr3t ção") + ")");
		props.setProperty("db.user", "sa");
		assertEquals("s3cr3t ção", configurer.resolvePlaceholder("db.password", props));
		assertEquals("sa", configurer.resolvePlaceholder("db.user", props));
	}
}
