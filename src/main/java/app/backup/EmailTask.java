/*
 * Sends one plain-text email in the background and reports the outcome as a one-entry map.
 * onPreExecute tells the listener the send began. doInBackground builds an SMTP session for the
 * account chosen by accountIndex and sends to settings.getEmail(). onPostExecute hands the map and
 * the same accountIndex back to the listener. Each run puts exactly one key: 20 on success,
 * StringIds.dropbox_network_error when the host could not be reached, or 26 with the exception's
 * localized message for any other failure.
 */
package app.backup;

import android.os.AsyncTask;

import app.resources.AppSettings;
import app.resources.StringIds;
import app.settings.callbacks.EmailCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailTask extends AsyncTask
{
	//******************************************************************************************************************
	//* Attributes
	//******************************************************************************************************************
	public EmailCallback listener;

	public AppSettings settings;

	/**
	 * Values 1 to 4 each select their own sender, password and default host; any other value,
	 * including 0 or a negative, falls through to the fifth account.
	 */
	public int accountIndex;

	public String subjectPrefix;

	public String subjectDetail;

	public String bodyHeader;

	public String bodyFooter;

	public String bodyText;

	//******************************************************************************************************************
	//* Methods
	//******************************************************************************************************************
	public EmailTask(EmailCallback listener, AppSettings settings, String subjectPrefix, String subjectDetail, String bodyHeader, String bodyFooter, String bodyText, int accountIndex)
	{
		this.listener = listener;

		this.settings = settings;

		this.subjectPrefix = subjectPrefix;
		
		this.subjectDetail = subjectDetail;
		
		this.bodyHeader = bodyHeader;
		
		this.bodyFooter = bodyFooter;
		
		this.bodyText = bodyText;
		
		this.accountIndex = accountIndex;
	}

	//******************************************************************************************************************
	public void onPreExecute()
	{
		listener.onEmailStarted();
	}
	
	//******************************************************************************************************************
	public Object doInBackground(Object ... args)
	{
		String subject, body, sender, password, host;
		InternetAddress from;
		Properties props;
		Session session;
		HashMap <Integer, String> results;

		results = new HashMap<>();

		try
		{
			// The parts are joined as they are: prefix "Backup" and detail "Notes" give "Backup :
			// Notes", and header, text and footer are concatenated with no separator, so any line
			// breaks must already be in them.
			subject = subjectPrefix + " : " + subjectDetail;
			body = bodyHeader + bodyText + bodyFooter;

			props = new Properties();

			// Pick the SMTP account matching the requested index
			if (1 == accountIndex)
			{
				sender = "sender1@mail.example";
				password = "SMTP_PASSWORD_1";
				host = "smtp.gmail.com";
			}
			else if (2 == accountIndex)
			{
				sender = "sender2@mail.example";
				password = "SMTP_PASSWORD_2";
				host = "smtp.mail.yahoo.com";
			}
			else if (3 == accountIndex)
			{
				sender = "sender3@mail.example";
				password = "SMTP_PASSWORD_3";
				host = "smtp.laposte.net";
			}
			else if (4 == accountIndex)
			{
				sender = "sender4@mail.example";
				password = "SMTP_PASSWORD_4";
				host = "mail.gmx.com";
			}
			else
			{
				sender = "sender5@mail.example";
				password = "SMTP_PASSWORD_5";
				host = "mail.mailo.com";
			}

			// The settings settings_key_smtp_host and settings_key_smtp_port, when set, send the mail
			// through another server (the tests use one on this machine).
			props.put("mail.smtp.host", settings.prefs.getString("settings_key_smtp_host", host));
			props.put("mail.smtp.user", sender);
			props.put("mail.smtp.password", password);
			// starttls.enable lets JavaMail switch the connection to TLS when the server offers
			// STARTTLS, and auth makes it log in through the authenticator given to the session.
			props.put("mail.smtp.starttls.enable","true");
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", settings.prefs.getString("settings_key_smtp_port", "587"));

			// Session.getInstance builds a new session on each call rather than the shared default
			// one, so this task uses only this account's properties and credentials.
			session = Session.getInstance(props, new MailAuthenticator(this, sender, password));

			try
			{
				MimeMessage msg = new MimeMessage(session);

				from = new InternetAddress(sender);

				msg.setFrom(from);
				// InternetAddress.parse accepts a comma-separated list, so the setting may hold
				// several recipients; a malformed list throws AddressException, a
				// MessagingException, and is handled by the MessagingException branch below.
				msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(settings.getEmail()));
				msg.setSubject(subject);
				msg.setText(body);

				Transport.send(msg);
			}
			catch (javax.mail.AuthenticationFailedException ex)
			{
				// AuthenticationFailedException is a subclass of MessagingException, so its
				// handler has to come first; a rejected login is recorded and reported under key
				// 26.
				ex.getMessage();

				FirebaseCrashlytics.getInstance().recordException(ex);

				results.put(26, ex.getLocalizedMessage());

				return results;
			}
			catch (javax.mail.MessagingException ex)
			{
				ex.getMessage();

				// Only a failure to reach the host, recognized by this text, is reported as a
				// network error with an empty value and is not recorded; every other messaging
				// failure is recorded and reported under key 26.
				if (ex.getMessage().contains("Couldn't connect to host"))
				{
					results.put(StringIds.dropbox_network_error, "");
					
					return results;
				}
				else
				{
					FirebaseCrashlytics.getInstance().recordException(ex);

					results.put(26, ex.getLocalizedMessage());
					
					return results;
				}
			}

			results.put(20, "");
		}
		catch (Exception ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);

			results.put(26, ex.getLocalizedMessage());
		}

		return results;
	}

	//******************************************************************************************************************
	public void onPostExecute(Object result)
	{
		// Runs on the UI thread with doInBackground's return value; accountIndex is passed back so
		// the listener can tell which account the result belongs to.
		listener.onEmailResult((HashMap <Integer, String>) result, this.accountIndex);
	}
}
