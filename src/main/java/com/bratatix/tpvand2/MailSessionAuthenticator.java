/*
 * JavaMail authenticator that answers every authentication request from its session with the fixed
 * username and password given at construction.
 */
package com.bratatix.tpvand2;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailSessionAuthenticator extends Authenticator {

    MailSessionAuthenticator(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(username, password);
    }

    final String username;
    final String password;
}
