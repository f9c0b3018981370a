/*
 * Builds a JavaMail session from an SMTP server setting. It sends one UTF-8 plain-text message to
 * a comma-separated recipient list, logging in only when an auth user is set.
 */
package com.ixdaria.config;

import java.util.Properties;

import com.ixdaria.ars.www.system.config.EditServerConfigForm;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail through an SMTP server given as "host[:port]".
 */
public class Mailer
{
    public static void send(EditServerConfigForm.SMTPServerBean server, String sender, String recipients, String subject, String body)
        throws Exception
    {
        Properties props = new Properties();
        String host = server.getHost();
        // Splits at the last colon: "smtp:2525" gives host "smtp" and port "2525". With no colon,
        // or one at index 0, the whole string is the host and the JavaMail default port applies.
        int idx = host.lastIndexOf(':');
        if (idx > 0)
        {
            props.put("mail.smtp.port", host.substring(idx + 1));
            host = host.substring(0, idx);
        }
        props.put("mail.smtp.host", host);
        // Authentication is on only for a non-empty auth user; that user's password is then passed
        // as stored.
        boolean auth = server.getAuthUser() != null && server.getAuthUser().length() > 0;
        props.put("mail.smtp.auth", String.valueOf(auth));
        Session session = Session.getInstance(props);
        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(sender));
        // InternetAddress.parse accepts a comma-separated list and throws AddressException for a
        // malformed address.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        msg.setSubject(subject, "utf-8");
        msg.setText(body, "utf-8");
        if (auth)
            Transport.send(msg, server.getAuthUser(), server.getAuthPwd());
        else
            Transport.send(msg);
    }
}
