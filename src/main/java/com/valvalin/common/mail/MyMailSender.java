/*
 * Builds one JavaMail session from an SMTP address and an account, then sends HTML messages
 * through it; send reuses that session and uses the account name as the sender address.
 */
package com.valvalin.common.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through an SMTP server, given as "host" or "host:port", from the account userName.
 */
public class MyMailSender {

	private final Session session;

	private final String userName;

	public MyMailSender(String smtp, String userName, String password) {
		this.userName = userName;
		Properties props = new Properties();
		// "mail.local:587" splits into host mail.local and port 587; a bare "mail.local" gives one
		// part, so the port falls back to 25.
		String[] hostPort = smtp.split(":");
		props.put("mail.smtp.host", hostPort[0]);
		props.put("mail.smtp.port", hostPort.length > 1 ? hostPort[1] : "25");
		// Authentication is switched on only for a non-empty user name.
		props.put("mail.smtp.auth", String.valueOf(userName != null && !userName.isEmpty()));
		this.session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(userName, password);
			}
		});
	}

	/** Sends an HTML mail to one recipient. */
	public void send(String recipient, String subject, String content) throws AddressException, MessagingException {
		MimeMessage message = new MimeMessage(session);
		// The sender is the account name itself, so userName has to be a mail address or
		// InternetAddress throws AddressException.
		message.setFrom(new InternetAddress(userName));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		message.setSubject(subject, "UTF-8");
		message.setContent(content, "text/html;charset=UTF-8");
		Transport.send(message);
	}
}
