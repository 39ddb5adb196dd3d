package sync;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one text mail with the SMTP settings of a terminal (puestos: server, port, user,
 * password, connection type 11 = STARTTLS, 12 = SSL, recipient, sender, subject, body) and tells
 * the user whether it went. Runs on the caller's thread (puesto's test send runs it in the
 * background).
 */
public class SendMailTask {
    private final String server, port, user, password, type, recipient, sender, subject, body;

    public SendMailTask(String server, String port, String user, String password, String type,
                        String recipient, String sender, String subject, String body) {
        this.server = server.trim();
        this.port = port.trim();
        this.user = user.trim();
        this.password = password;
        this.type = type.trim();
        this.recipient = recipient.trim();
        this.sender = sender.trim();
        this.subject = subject;
        this.body = body;
    }

    /** Sends the mail; true when the server took it. */
    public boolean execute() {
        if (server.isEmpty() || recipient.isEmpty()) {
            Dialogs.showError("Falta el servidor de correo o el destinatario");
            return false;
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", server);
        if (!port.isEmpty()) props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", String.valueOf(!user.isEmpty()));
        if (type.equals("11")) props.put("mail.smtp.starttls.enable", "true");
        if (type.equals("12")) props.put("mail.smtp.ssl.enable", "true");
        Authenticator auth = user.isEmpty() ? null : new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        };
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props, auth));
            message.setFrom(new InternetAddress(sender.isEmpty() ? user : sender));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
            Transport.send(message);
        } catch (MessagingException e) {
            Logger2.error("Error enviando correo", e);
            Dialogs.showError("No se pudo enviar el correo: " + e.getMessage());
            return false;
        }
        Dialogs.showInfo("Correo enviado a " + recipient);
        return true;
    }
}
