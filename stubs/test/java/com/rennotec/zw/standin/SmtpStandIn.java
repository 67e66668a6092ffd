// Stand-in for the mail server that receives the app's feedback mail (util.EmailUtil sends it over SMTP):
// a plain SMTP server on localhost that takes each message and hands it, parsed, to whoever started it.
package com.rennotec.zw.standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class SmtpStandIn implements AutoCloseable {
    private final ServerSocket server;
    private final BlockingQueue<MimeMessage> received = new LinkedBlockingQueue<>();

    /** Listens on a free port of localhost. */
    public SmtpStandIn() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "smtp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The next message received, waiting up to seconds for it; null if none came. */
    public MimeMessage take(int seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                session(client);
            } catch (IOException e) {
                // closed, or the client went away: take the next one
            }
        }
    }

    private void session(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        OutputStream out = client.getOutputStream();
        reply(out, "220 localhost SMTP stand-in");
        String line;
        while ((line = in.readLine()) != null) {
            String verb = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
            switch (verb) {
                case "EHLO":
                case "HELO":
                    reply(out, "250 localhost");
                    break;
                case "DATA":
                    reply(out, "354 end with <CRLF>.<CRLF>");
                    StringBuilder data = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        // a leading dot was doubled by the sender
                        data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                    }
                    try {
                        received.add(new MimeMessage(Session.getInstance(new Properties()),
                                new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.ISO_8859_1))));
                        reply(out, "250 queued");
                    } catch (Exception e) {
                        reply(out, "554 unreadable message");
                    }
                    break;
                case "QUIT":
                    reply(out, "221 bye");
                    return;
                default:
                    // MAIL FROM, RCPT TO, RSET, NOOP
                    reply(out, "250 ok");
            }
        }
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
