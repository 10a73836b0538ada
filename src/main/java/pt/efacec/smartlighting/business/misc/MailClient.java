/*
 * Sends one plain-text UTF-8 message to a single recipient over SMTP, building a new JavaMail
 * session from the configured host and port on each call and setting no authentication properties.
 * When no sender is passed, the configured sender is used.
 */
package pt.efacec.smartlighting.business.misc;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import pt.efacec.smartlighting.common.mail.IMailClient;

/**
 * Sends plain text e-mail through an SMTP server.
 */
public class MailClient implements IMailClient
{
	/**
	 * The SMTP host.
	 */
	private String host;

	/**
	 * The SMTP port.
	 */
	private int port;

	/**
	 * The sender used when none is given.
	 */
	private String sender;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendMessage(String from, String to, String subject, String body) throws MessagingException
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		// Properties.getProperty returns only String values, so the port is stored as text.
		props.put("mail.smtp.port", String.valueOf(port));

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		// A null from falls back to the configured sender.
		message.setFrom(new InternetAddress(from != null ? from : sender));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		// Any delivery failure surfaces as the MessagingException declared by this method.
		Transport.send(message);
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setSender(String sender)
	{
		this.sender = sender;
	}
}
