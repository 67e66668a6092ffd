package com.rennotec.zw.util;

import android.content.Context;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the user's feedback as a plain-text mail over SMTP. Where it goes is a setting, read from
 * system properties at each send:
 * <ul>
 * <li>feedback.smtp.host (default localhost), feedback.smtp.port (default 25);</li>
 * <li>feedback.mail.to, the receiving address (default feedback@localhost);</li>
 * <li>feedback.mail.from, the sender (default: the receiving address).</li>
 * </ul>
 */
public class EmailUtil {
    public static final String HOST = "feedback.smtp.host";
    public static final String PORT = "feedback.smtp.port";
    public static final String TO = "feedback.mail.to";
    public static final String FROM = "feedback.mail.from";

    /**
     * Blocks until the server took the mail (so it must run off the main thread); throws when it
     * cannot be sent.
     */
    public static void autoSendMail(Context context, String content) throws Exception {
        String to = System.getProperty(TO, "feedback@localhost");
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty(HOST, "localhost"));
        props.put("mail.smtp.port", System.getProperty(PORT, "25"));
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(System.getProperty(FROM, to)));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(context.getApplicationInfo().loadLabel(context.getPackageManager()) + " feedback", "UTF-8");
        message.setText(content, "UTF-8");
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
