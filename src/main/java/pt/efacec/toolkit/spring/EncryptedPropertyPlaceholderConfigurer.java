/*
 * Resolves Spring property placeholders, decrypting any value wrapped as ENC(...) with an
 * EncryptedProperties built in the constructor from the key a subclass returns from getEncKey; all
 * other values, including null, pass through unchanged.
 */
package pt.efacec.toolkit.spring;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

import pt.efacec.toolkit.misc.EncryptedProperties;

public abstract class EncryptedPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
	private static final String PREFIX = "ENC(";
	private static final String SUFFIX = ")";
	
	private EncryptedProperties encryptedProperties = null;
	
	
	
	public EncryptedPropertyPlaceholderConfigurer() {
		try {
			encryptedProperties = new EncryptedProperties(getEncKey());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	protected String resolvePlaceholder(String placeholder, Properties props) {
		String value = props.getProperty(placeholder);
		if(value != null && value.startsWith(PREFIX) && value.endsWith(SUFFIX)) {
			String enc = value.substring(PREFIX.length(), value.length() - SUFFIX.length());
			
			try {
				return encryptedProperties.decrypt(enc);

			} catch (Exception e) {
				e.printStackTrace();
				// On any decryption failure the inner text is returned, so ENC(abc) resolves to
				// abc.
				return enc;
			}
			
		} else {
			return value;
		}
	}
	
	
	protected abstract String getEncKey();
}
