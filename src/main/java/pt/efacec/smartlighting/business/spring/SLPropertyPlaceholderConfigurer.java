package pt.efacec.smartlighting.business.spring;

import pt.efacec.toolkit.spring.EncryptedPropertyPlaceholderConfigurer;

/**
 * Supplies the key used to decrypt encrypted property values.
 */
public class SLPropertyPlaceholderConfigurer extends EncryptedPropertyPlaceholderConfigurer {
	@Override
	protected String getEncKey() {
		// Once this changes, property values encrypted under another key will not decrypt.
		return "ENCRYPTION_KEY_PLACEHOLDER";
	}
}
