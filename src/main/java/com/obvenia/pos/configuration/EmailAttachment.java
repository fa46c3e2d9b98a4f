package com.obvenia.pos.configuration;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CASDataCommunicator;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text emails: directly through the mail server of the register's email settings
 * (emailsettings), or by asking the server to send it (a JMS "email" message).
 */
public class EmailAttachment {

    /**
     * Mails body to the comma-separated addresses in to, through the mail server in emailsettings
     * (HOST, optionally "host:port"; Username and Password when the server needs them). The
     * settings' FromEmail is the sender when set, else from. True when the mail was handed over.
     */
    public boolean sendEmail(String subject, String body, String from, String to) {
        if (to == null || to.trim().length() == 0) {
            return false;
        }
        try {
            ArrayList settings = new CASDataCommunicator().fetchEmailSettings(false);
            if (settings == null || settings.isEmpty()) {
                Constants.logger.info("sendEmail: no email settings, mail not sent");
                return false;
            }
            String[] setting = (String[]) settings.get(0);
            String host = setting[0];
            final String user = setting[1];
            final String password = setting[2];
            String sender = setting[4] != null && setting[4].trim().length() > 0 ? setting[4].trim() : from;
            if (host == null || host.trim().length() == 0) {
                Constants.logger.info("sendEmail: no mail server set, mail not sent");
                return false;
            }
            Properties props = new Properties();
            String[] hostPort = host.trim().split(":");
            props.put("mail.smtp.host", hostPort[0]);
            if (hostPort.length > 1) {
                props.put("mail.smtp.port", hostPort[1]);
            }
            Authenticator authenticator = null;
            if (user != null && user.trim().length() > 0) {
                props.put("mail.smtp.auth", "true");
                authenticator = new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(user, password);
                    }
                };
            }
            MimeMessage message = new MimeMessage(Session.getInstance(props, authenticator));
            if (sender != null && sender.trim().length() > 0) {
                message.setFrom(new InternetAddress(sender, setting[3]));
            }
            if (setting[5] != null && setting[5].trim().length() > 0) {
                message.setReplyTo(InternetAddress.parse(setting[5]));
            }
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
            return true;
        } catch (Exception ex) {
            Constants.logger.error("sendEmail failed", ex);
            return false;
        }
    }

    /**
     * Asks the server to mail body to the address in to; the message (subject, body, from, to) is
     * kept and sent later when the server cannot be reached now. True when the server took it.
     */
    public boolean sendEmailJMS(String subject, String body, String from, String to) {
        ArrayList<String> mail = new ArrayList<String>();
        mail.add(subject);
        mail.add(body);
        mail.add(from);
        mail.add(to);
        return Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "email", "arraylist", 5, 0L, mail);
    }
}
