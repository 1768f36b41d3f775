/*
 * Emails one file as an attachment through an authenticated SMTP server and makes the caller wait
 * until the attempt ends. send checks its inputs, then runs sendNow on a worker thread and joins
 * it. The outcome comes back through a one-element array that the worker writes. sendNow uses a
 * preset enum entry with SSL, unless the timetable.smtp.host system property is set; then it uses
 * that host and the timetable.smtp.port property without SSL.
 */
package com.lorberia.schedule.email;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 把导出的 Excel 作为附件发到邮箱（ToExcelActivity）。用发件人自己的邮箱账号经该邮箱的 SMTP
 * 服务器发送（QQ、新浪，SSL）。
 * 系统属性 "timetable.smtp.host"（和 "timetable.smtp.port"，默认 25）设了时，改用那台 SMTP
 * 服务器（明文，不加密），例如运行或测试时本机上的一台。
 */
public class SendMailUtil {

    /** 发件邮箱的 SMTP 服务器 */
    public enum HostPort {
        QQ("smtp.qq.com", 465),
        SINA("smtp.sina.com", 465);

        /**
         * sendNow reads host and port directly. Both presets use 465, the implicit-SSL SMTP port,
         * which is why sendNow turns SSL on only for them.
         */
        final String host;
        final int port;

        HostPort(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    /**
     * The same value is applied to connect, read and write, so a stalled server ends the attempt
     * instead of blocking the joined caller indefinitely.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * 发送 file。调用方在主线程上等结果，所以网络部分放在另一个线程里做完再返回。
     *
     * @return 服务器接收了邮件时为 true；没有文件、地址为空、连不上或被拒时为 false
     */
    public static boolean send(final File file, final String toAddress, final HostPort hostPort,
                               final String fromAddress, final String fromPwd) {
        // A blank address counts as missing. Only the password may be null; it becomes an empty
        // string below.
        if (file == null || !file.isFile() || isEmpty(toAddress) || isEmpty(fromAddress) || hostPort == null) {
            return false;
        }
        // A one-element array is needed because the anonymous Runnable can only capture
        // effectively final locals. join happens-before the final read, so the worker's write is
        // visible there.
        final boolean[] sent = {false};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sent[0] = sendNow(file, toAddress.trim(), hostPort, fromAddress.trim(), fromPwd == null ? "" : fromPwd);
            }
        }, "SendMailUtil");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The worker thread keeps running and its
            // result is dropped.
            Thread.currentThread().interrupt();
            return false;
        }
        return sent[0];
    }

    private static boolean sendNow(File file, String toAddress, HostPort hostPort, final String fromAddress,
                                   final String fromPwd) {
        Properties props = new Properties();
        String host = System.getProperty("timetable.smtp.host");
        int port;
        if (isEmpty(host)) {
            host = hostPort.host;
            port = hostPort.port;
            // Only the preset servers get SSL. An override host is spoken to in plain SMTP, on
            // port 25 unless timetable.smtp.port is set, for example -Dtimetable.smtp.port=2525.
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            port = Integer.getInteger("timetable.smtp.port", 25);
        }
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail.smtp.timeout", String.valueOf(TIMEOUT_MS));
        props.put("mail.smtp.writetimeout", String.valueOf(TIMEOUT_MS));
        // Because mail.smtp.auth is true, the server's login challenge is answered with the
        // sender's own address and password.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(fromAddress, fromPwd);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(fromAddress));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
            // The subject and the attachment name are both the file name. setFileName gets a UTF-8
            // Base64 ("B") encoded word, so non-ASCII names survive.
            message.setSubject(file.getName(), "UTF-8");
            message.setSentDate(new Date());

            MimeBodyPart text = new MimeBodyPart();
            text.setText("导出的数据见附件：" + file.getName(), "UTF-8");
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.attachFile(file);
            attachment.setFileName(MimeUtility.encodeText(file.getName(), "UTF-8", "B"));
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(text);
            multipart.addBodyPart(attachment);
            message.setContent(multipart);

            // Any failure, from address parsing to rejection by the server, lands in the catch
            // below and is reported as false.
            Transport.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
