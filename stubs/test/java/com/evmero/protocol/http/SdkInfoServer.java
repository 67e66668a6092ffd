package com.evmero.protocol.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the SDK's server on this machine (loopback, a free port): it takes form POSTs,
 * keeps each one's path and decoded fields, and answers 200.
 */
public class SdkInfoServer {
    public static final class Post {
        public final String path;
        public final Map<String, String> form;

        Post(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    public final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final HttpServer server;

    public SdkInfoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                for (String pair : read(exchange.getRequestBody()).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                posts.add(new Post(exchange.getRequestURI().getPath(), form));
            }
            // Every POST gets a fixed answer of 200 with no body, whatever its path or fields. Any
            // other method gets 405, and only POSTs are recorded.
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The base address to give HttpRequest (its evmero.http.base setting).
     */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
