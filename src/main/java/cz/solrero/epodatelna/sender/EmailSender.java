/*
 * Sends mail-room messages over SMTP with JavaMail. send() builds a fresh Session from the account
 * settings, through open() or, when the first message asks for it, openCustom(). It then turns
 * each message into a JavaMail Message, hands it to Transport, and lets close() drop the session.
 * Listener events fire before and after the setup, around each message, and at the end. The
 * Session and the Properties are instance state shared by these methods, and stopCommit(),
 * possibly from another thread, ends the loop before the next message.
 */
package cz.solrero.epodatelna.sender;

import cz.solrero.epodatelna.MailRoomMessage;
import cz.solrero.epodatelna.settings.EmailAccountSettings;
import cz.solrero.epodatelna.util.EmailMessageUtil;
import cz.solrero.tools.SPConfigure;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;

/**
 * Třída pro odesílaní emailových zpráv
 */
public class EmailSender extends AbstractSender {
	
	/**
	 * Key for the TLS protocol list, read from the global configuration in open() and, when set
	 * there, copied into props under the same name.
	 */
	private final String SSL_PROTOCOL_KEY = "mail.smtp.ssl.protocols";
	
	private EmailAccountSettings settings = null;
	
	/**
	 * Own properties of this sender over the JVM-wide system properties as defaults, so the keys
	 * set below stay with this sender. Each open() and openCustom() starts them anew.
	 */
	private final Properties props = new Properties(System.getProperties());
	
	/**
	 * Set by open() or openCustom() and cleared by close(); send() builds each message against it.
	 */
	private Session session = null;
	
	/**
	 * Volatile so the send loop sees a stopCommit() made from another thread; send() resets it to
	 * false at the start of every call.
	 */
	private volatile boolean pleaseStop = false;
	
	public EmailSender(EmailAccountSettings settings) {
		setup(settings);
	}
	
	/**
	 * Drops the session and tells listeners the sender has finished; send() calls it after its
	 * loop.
	 */
	public void close() throws Exception {
		setSession(null);
		fireSenderFinished();
	}
	
	/**
	 * Holds fixed account credentials; JavaMail asks for them only when mail.smtp.auth is true.
	 */
	class MyAuthenticator extends Authenticator {
		private PasswordAuthentication authentication;

		public MyAuthenticator(String username, String password) {
			authentication = new PasswordAuthentication(username, password);
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return authentication;
		}
	}
	
	/**
	 * Throws before any listener event when the account or its sender settings are missing.
	 */
	public void open() throws Exception {
		
		if (getSettings() == null || getSettings().getSenderSettings()==null) {
			throw new Exception("Není nastavení pro prichozi poštu.");
		}

		fireBeforeSenderInit();
		
		// clear() removes only keys set on this object; the system properties stay visible
		// underneath as defaults.
		props.clear();
		//propertie specificke pro kazdy server
		props.put("mail.smtp.host", getSettings().getSenderSettings().getServer());
		// With no port set, the mail library uses its default SMTP port.
		if (getSettings().getSenderSettings().getPort()!=null) {
			props.put("mail.smtp.port", getSettings().getSenderSettings().getPort().toString());
		}
		props.setProperty("mail.transport.protocol", getSettings().getSenderSettings().getProtocol());

		// Sets the auth and TLS keys off, also over the system properties, so only this account's
		// settings below turn them on.
		clearAuthProperties();
		
		String tlsProtocol = SPConfigure.getConfig().get(SSL_PROTOCOL_KEY);
		
		// A globally configured protocol turns on required STARTTLS for every account, with or
		// without a user, before the per-account settings below.
		if (tlsProtocol != null) {
			
			props.setProperty("mail.smtp.starttls.enable", "true");
			
			props.setProperty(SSL_PROTOCOL_KEY, tlsProtocol);
			
			props.setProperty("mail.smtp.starttls.required", "true");
		}
				
		// A null, empty or whitespace-only user name means the session is built without
		// authentication.
		if (getSettings().getSenderSettings().getUser()!=null && !getSettings().getSenderSettings().getUser().trim().isEmpty()) {

			props.setProperty("mail.smtp.auth", "true");

			// SSL wins when both SSL and TLS are set; the SSL socket factory wraps the connection
			// from the start, and the timeout of 20000 ms is 20 seconds.
			if (getSettings().getSenderSettings().getSSL()){
				if (getSettings().getSenderSettings().getPort()!=null) {
					props.put("mail.smtp.socketFactory.port", getSettings().getSenderSettings().getPort().toString());
				}
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.timeout", "20000");
			} else if (getSettings().getSenderSettings().getTLS()) {
				props.setProperty("mail.smtp.starttls.enable", "true");
				props.setProperty("mail.smtp.starttls.required", "true");
				props.put("mail.smtp.timeout", "20000");
			}
			
			Authenticator auth = new MyAuthenticator(getSettings().getSenderSettings().getUser(), getSettings().getSenderSettings().getPassword());
			props.put("mail.smtp.user", getSettings().getSenderSettings().getUser());
			props.put("mail.smtp.password", getSettings().getSenderSettings().getPassword());
			setSession( Session.getInstance(props, auth) );
	
		} else {
			
			props.setProperty("mail.smtp.auth", "false");
			setSession( Session.getInstance(props, null) );
		}
		
		getSession().setDebug(true);

		fireAfterSenderInit();
	}
	
	private void clearAuthProperties() {
		
		props.setProperty("mail.smtp.auth", "false");
		props.setProperty("mail.user", "");
		props.setProperty("mail.password", "");
		props.setProperty("mail.smtp.socketFactory.port","");
		props.setProperty("mail.smtp.socketFactory.class","");
		props.setProperty("mail.smtp.starttls.enable", "false");
		props.setProperty("mail.smtp.starttls.required", "false");
		
	}
	
	/**
	 * Otevreni odesilani posty s nastavenimi z emailu
	 * 
	 * @throws Exception 
	 */
	private void openCustom() throws Exception {
		
		// Always turns authentication on and sets no port, SSL or TLS keys, so any such values
		// come only from the system properties beneath props.
		if (getSettings() == null || getSettings().getSenderSettings()==null) {
			throw new Exception("Není nastavení pro prichozi poštu.");
		}
			
		fireBeforeSenderInit();
		props.clear();
		//propertie specificke pro kazdy server
		props.put("mail.smtp.host", getSettings().getSenderSettings().getServer());
		props.put("mail.smtp.user", getSettings().getSenderSettings().getUser());
		props.put("mail.smtp.password", getSettings().getSenderSettings().getPassword());
		Authenticator auth = new MyAuthenticator(getSettings().getSenderSettings().getUser(), getSettings().getSenderSettings().getPassword());
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.host", getSettings().getSenderSettings().getServer());
        props.setProperty("mail.transport.protocol", getSettings().getSenderSettings().getProtocol());
        props.setProperty("mail.user", getSettings().getSenderSettings().getUser());
        props.setProperty("mail.password", getSettings().getSenderSettings().getPassword());
		Session session = Session.getInstance(props, auth);
		session.setDebug(true);
		setSession(session);
		fireAfterSenderInit();
	}

	@Override
	public void send(MailRoomMessage... message) throws Exception {
		setPleaseStop(false);
		// Only the first message's flag picks the setup; if message[0] uses custom settings, every
		// message in this call goes through the openCustom() session.
		if (message.length>0 && message[0]!=null && message[0].isUsedCustomSenderSettings()) {
			openCustom();
		} else {
			open();
		}
		
		for (MailRoomMessage msg : message) {
			
			// Checked before each message, so a stop lets the current message finish and skips the
			// rest.
			if (isPleaseStop()) {
				break;
			}
			
			fireBeforeSendMessage(msg);
			
			Message replyMessage = EmailMessageUtil.createMessage(msg, getSession());
		
			// Stamps the current time only when the built message has no sent date yet.
			if (replyMessage.getSentDate()==null) {
				 replyMessage.setSentDate(new Date());
			}

			Transport.send(replyMessage);
			
			fireAfterSendMessage(msg);
		}
		
        // Reached both when the loop ends normally and when it breaks on a stop, so the finished
        // event fires in both cases.
        close();
	}

	@Override
	public void stopCommit() {
		setPleaseStop(true);
		
	}

	private boolean isPleaseStop() {
		return pleaseStop;
	}

	private void setPleaseStop(boolean pleaseStop) {
		this.pleaseStop = pleaseStop;
	}

	private Session getSession() {
		return session;
	}

	private void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Only stores the settings; no session exists until send() opens one.
	 */
	public void setup(EmailAccountSettings settings) {
		setSettings(settings);

	}

	public EmailAccountSettings getSettings() {
		return settings;
	}

	public void setSettings(EmailAccountSettings settings) {
		this.settings = settings;
	}

}
