package pt.efacec.smartlighting.common.mail;

import javax.mail.MessagingException;

/**
 * Sends e-mail messages.
 */
public interface IMailClient {

	/**
	 * Sends a plain text message.
	 *
	 * @param from sender address; null for the client's configured sender
	 */
	void sendMessage(String from, String to, String subject, String body) throws MessagingException;
}
