package com.brarovan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the publisher's cross-promotion API (the project cannot have the real server): an
 * HTTP server on localhost, on a free port, that answers GET /NAME with the member NAME of a JSON
 * data file (for example "version.json" and "apps.json"), read again on every request, and any
 * other path with the file of that name beside the data file. "$API/" in the data stands for the
 * server's own URL. Point RetroClient at it with
 * {@code System.setProperty(RetroClient.BASE_URL_PROPERTY, api.url())}.
 */
public final class PublisherApi {
    private final HttpServer server;
    private final File data;

    public PublisherApi(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("$API/", url());
        JsonElement member = JsonParser.parseString(json).getAsJsonObject().get(name);
        File file = new File(data.getParentFile(), name);
        byte[] body = null;
        if (member != null) {
            body = member.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (!name.isEmpty() && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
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
