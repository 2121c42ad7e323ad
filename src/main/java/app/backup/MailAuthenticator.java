/*
 * Hands JavaMail a fixed username and password: the constructor stores both, and each call to
 * getPasswordAuthentication wraps them in a new PasswordAuthentication for the session.
 */
package app.backup;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class MailAuthenticator extends Authenticator {

    public final String username;
    public final String password;

    public MailAuthenticator(EmailTask emailTask, String username, String password) {
        super();
        this.username = username;
        this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return (new PasswordAuthentication(username, password));
    }
}
