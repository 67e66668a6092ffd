package com.rennotec.zw.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the band firmware server that OadActivity asks (its MySharedPf "firmware_server"
 * setting), on this machine (loopback, a free port). It holds the releases it is handed, one per
 * device number. {@code GET /dfuupdate?number=&version=} answers a known number with the update's
 * description in the fields of hch's updateBean (oldVersion, newVersion, type, description, url,
 * fileSize), url naming {@code /image/<number>}, which serves the release's image; anything else is 404.
 */
public class FirmwareServer {
    private static final class Release {
        final String version;
        final byte[] image;

        Release(String version, byte[] image) {
            this.version = version;
            this.image = image;
        }
    }

    private final Map<Integer, Release> releases = new HashMap<>();
    private final HttpServer server;

    public FirmwareServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** From now on the server offers image as version for bands of deviceNumber. */
    public synchronized FirmwareServer release(int deviceNumber, String version, byte[] image) {
        releases.put(deviceNumber, new Release(version, image));
        return this;
    }

    /** The address to store as the app's "firmware_server" setting. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body = null;
        try {
            if (path.equals("/dfuupdate")) {
                Release release = releases.get(Integer.valueOf(query.get("number")));
                if (release != null) {
                    body = new JSONObject().put("oldVersion", query.get("version")).put("newVersion", release.version)
                            .put("type", "dfuupdate").put("description", "Firmware " + release.version)
                            .put("url", baseUrl() + "/image/" + query.get("number")).put("fileSize", release.image.length)
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/image/")) {
                Release release = releases.get(Integer.valueOf(path.substring("/image/".length())));
                body = release == null ? null : release.image;
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
