/*
 * Builds and sends report mails with JavaMail. Each public method fixes a few choices (HTML or
 * plain text, the configured SMTP list or a given one, whether cc and bcc copies go out) and then
 * calls the private send. That method builds one message per SMTP server and returns at the first
 * server that accepts it. The HTML variants read the body file first, so a read failure stops
 * before any server is tried. Only sendEmail turns failures into an unchecked exception; the
 * others pass MessagingException and IOException to the caller.
 */
package com.ixdaria.obs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends the report mails. The SMTP servers are "host[:port]" strings, tried in order until one
 * takes the mail. Images go inline, each under the Content-ID of its name (the pages link them as
 * "cid:name"); the reports go as attachments.
 */
public class ReportEmailSender
{
  /**
   * Sends an HTML report through the server's SMTP servers.
   */
  public static void sendHtmlReport (String fromAddr, String fromName, Collection to, String subject,
                                     File html, String charset, File[] attachments, String[] names,
                                     List imgs, List imgNames)
    throws MessagingException, java.io.IOException
  {
    // Takes the SMTP list from the server configuration and sends no cc or bcc copies.
    send (AppContext.getServerConfig().getSmtpServers(), new EmailRecipient (fromAddr, fromName), to, null, null,
          subject, readFile (html, charset), true, charset, attachments, names, imgs, imgNames);
  }

  /**
   * Sends an HTML report through the given SMTP servers.
   */
  public static void sendHtmlReport (Collection smtpServers, EmailRecipient from, Collection to, String subject,
                                     File html, String charset, File[] attachments, String[] names,
                                     List imgs, List imgNames)
    throws MessagingException, java.io.IOException
  {
    send (smtpServers, from, to, null, null, subject, readFile (html, charset), true, charset,
          attachments, names, imgs, imgNames);
  }

  /**
   * Sends a plain text mail with the reports attached, through the server's SMTP servers.
   */
  public static void sendTextReport (String fromAddr, String fromName, Collection to, Collection cc, Collection bcc,
                                     String subject, String body, String charset, File[] attachments, String[] names,
                                     List imgs, List imgNames)
    throws MessagingException, java.io.IOException
  {
    send (AppContext.getServerConfig().getSmtpServers(), new EmailRecipient (fromAddr, fromName), to, cc, bcc,
          subject, body, false, charset, attachments, names, imgs, imgNames);
  }

  /**
   * Sends a plain text mail with the zipped reports attached.
   */
  public static void sendZippedReports (Collection smtpServers, EmailRecipient from, Collection to, Collection cc,
                                        Collection bcc, String subject, String body, String charset,
                                        File[] attachments, String[] names, List imgs, List imgNames)
    throws MessagingException, java.io.IOException
  {
    send (smtpServers, from, to, cc, bcc, subject, body, false, charset, attachments, names, imgs, imgNames);
  }

  /**
   * Sends a plain text mail. A failure is thrown as an unchecked exception.
   */
  public static void sendEmail (Collection smtpServers, EmailRecipient from, Collection to, Collection cc,
                                Collection bcc, String subject, String body, File[] attachments, String[] names,
                                String charset)
  {
    try
    {
      // Both image lists are null here, so the mail carries no inline images.
      send (smtpServers, from, to, cc, bcc, subject, body, false, charset, attachments, names, null, null);
    }
    catch (Exception e)
    {
      // Every exception, checked or not, is wrapped with the subject in its message, and the cause
      // is kept.
      throw new IllegalStateException ("Cannot send mail '" + subject + "': " + e.getMessage(), e);
    }
  }

  //----------------------------------------------------------

  private static void send (Collection smtpServers, EmailRecipient from, Collection to, Collection cc,
                            Collection bcc, String subject, String body, boolean html, String charset,
                            File[] attachments, String[] names, List imgs, List imgNames)
    throws MessagingException, java.io.IOException
  {
    // Refusing an empty list also guarantees the loop below runs at least once, so the final throw
    // never throws null.
    if (smtpServers == null || smtpServers.size() == 0)
      throw new MessagingException ("No SMTP server configured");
    // A null charset falls back to UTF-8 for names, subject and body.
    if (charset == null)
      charset = "UTF-8";

    MessagingException last = null;
    for (Iterator it = smtpServers.iterator(); it.hasNext();)
    {
      String server = it.next().toString().trim();
      // The port follows the last colon: "smtp1:2525" gives host smtp1 and port 2525, while
      // "smtp1" has no colon and gets port 25.
      int p = server.lastIndexOf (':');
      Properties props = new Properties();
      props.setProperty ("mail.smtp.host", p == -1 ? server : server.substring (0, p));
      props.setProperty ("mail.smtp.port", p == -1 ? "25" : server.substring (p + 1));
      Session session = Session.getInstance (props);
      try
      {
        MimeMessage msg = new MimeMessage (session);
        msg.setFrom (toAddress (from, charset));
        // An empty to list makes toAddresses throw "No recipient". That is caught below like a
        // server failure, so every server is tried and that message is the one finally thrown. A
        // null list throws NullPointerException out of the loop.
        msg.setRecipients (Message.RecipientType.TO, toAddresses (to, charset));
        if (cc != null && cc.size() > 0)
          msg.setRecipients (Message.RecipientType.CC, toAddresses (cc, charset));
        if (bcc != null && bcc.size() > 0)
          msg.setRecipients (Message.RecipientType.BCC, toAddresses (bcc, charset));
        msg.setSubject (subject, charset);
        msg.setSentDate (new Date());

        // The body and its inline images, linked from the body as cid:<name>
        MimeMultipart related = new MimeMultipart ("related");
        MimeBodyPart text = new MimeBodyPart();
        if (html)
          text.setText (body, charset, "html");
        else
          text.setText (body, charset);
        related.addBodyPart (text);
        // Images pair with imgNames by index, so imgNames needs an entry for every image. An image
        // whose file is missing is skipped, and the mail still goes.
        for (int i = 0; imgs != null && i < imgs.size(); i++)
        {
          File img = (File) imgs.get (i);
          if (!img.exists())
            continue;
          MimeBodyPart part = new MimeBodyPart();
          part.setDataHandler (new DataHandler (new FileDataSource (img)));
          part.setFileName ((String) imgNames.get (i));
          // The angle brackets form the Content-ID header, which the body reaches as cid:name.
          part.setContentID ("<" + imgNames.get (i) + ">");
          part.setDisposition (MimeBodyPart.INLINE);
          related.addBodyPart (part);
        }

        MimeMultipart mixed = new MimeMultipart ("mixed");
        MimeBodyPart content = new MimeBodyPart();
        content.setContent (related);
        mixed.addBodyPart (content);
        for (int i = 0; attachments != null && i < attachments.length; i++)
        {
          // A null attachment is skipped, but i still advances, so names stays aligned with
          // attachments.
          if (attachments[i] == null)
            continue;
          MimeBodyPart part = new MimeBodyPart();
          // The IOException of an unreadable file is not caught below. It ends the whole send
          // without trying further servers.
          part.attachFile (attachments[i]);
          part.setFileName (names != null && i < names.length ? names[i] : attachments[i].getName());
          mixed.addBodyPart (part);
        }
        msg.setContent (mixed);
        Transport.send (msg);
        return;
      }
      catch (MessagingException e)
      {
        // Only a MessagingException moves on to the next server. The last one is kept for the
        // final throw and is logged only in debug mode.
        last = e;
        if (DebugFlags.DEBUG)
          AppContext.getLogger().logMessage ("[ReportEmailSender] Cannot send through " + server + ": " + e.getMessage(), "", "");
      }
    }
    throw last;
  }

  private static InternetAddress toAddress (EmailRecipient r, String charset)
    throws MessagingException, UnsupportedEncodingException
  {
    // A malformed address throws AddressException, a MessagingException, so it counts as a server
    // failure. The name is added only when non-empty, encoded in the charset.
    InternetAddress a = new InternetAddress (r.getEmail());
    if (r.getName() != null && r.getName().length() > 0)
      a.setPersonal (r.getName(), charset);
    return a;
  }

  private static InternetAddress[] toAddresses (Collection recipients, String charset)
    throws MessagingException, UnsupportedEncodingException
  {
    ArrayList list = new ArrayList();
    for (Iterator it = recipients.iterator(); it.hasNext();)
      list.add (toAddress ((EmailRecipient) it.next(), charset));
    if (list.size() == 0)
      throw new MessagingException ("No recipient");
    return (InternetAddress[]) list.toArray (new InternetAddress[list.size()]);
  }

  private static String readFile (File file, String charset) throws java.io.IOException
  {
    // Reads the whole file into memory and decodes it with the charset, or with UTF-8 when none is
    // given.
    return new String (java.nio.file.Files.readAllBytes (file.toPath()), charset == null ? "UTF-8" : charset);
  }
}
