package pt.efacec.toolkit.misc;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts property values: Base64 of AES/ECB/PKCS5Padding, the AES-128 key being the first
 * 16 bytes of the SHA-256 of the key text (UTF-8).
 */
public class EncryptedProperties {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private final SecretKeySpec key;

	public EncryptedProperties(String key) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		// SHA-256 yields 32 bytes. Only the first 16 are used, which gives an AES-128 key.
		this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public String decrypt(String encrypted) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Surrounding whitespace is trimmed first. Malformed Base64 throws
		// IllegalArgumentException rather than GeneralSecurityException, and a wrong key usually
		// fails with BadPaddingException.
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
	}
}
