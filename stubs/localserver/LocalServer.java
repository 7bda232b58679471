// Stand-in for the app's ads API server and app-version list server: a small local HTTP
// server (JDK com.sun.net.httpserver) on 127.0.0.1 serving the files in a data directory.
// Routes: GET /common/apis/ads/native?packageName=P, GET /common/apis/ads/priority?packageName=P,
// GET /gcm/app_verions; anything else (or a missing data file) is 404.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class LocalServer {
    public static final int PORT = Integer.getInteger("local.server.port", 18723);

    private static final Charset UTF8 = Charset.forName("UTF-8");
    // Kept in the system properties, not a static field: each Robolectric sandbox loads this class
    // anew, and a server started from one sandbox must be stoppable from another.
    private static final String INSTANCE = "localserver.instance";

    public static synchronized void start(final File dataDir) {
        stop();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + PORT, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange, dataDir);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        System.getProperties().put(INSTANCE, server);
    }

    public static void start() {
        start(new File(System.getProperty("local.server.data", "stubs/localserver/data")));
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(INSTANCE);
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Local server listening on http://127.0.0.1:" + PORT + "/");
    }

    private static void serve(HttpExchange exchange, File dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String pkg = queryParam(exchange.getRequestURI().getRawQuery(), "packageName");
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        } else if ("/common/apis/ads/native".equals(path)) {
            sendFiltered(exchange, new File(dataDir, "ads_native.json"), "appRequesting", pkg);
        } else if ("/common/apis/ads/priority".equals(path)) {
            sendFiltered(exchange, new File(dataDir, "ads_priority.json"), "packageName", pkg);
        } else if ("/gcm/app_verions".equals(path)) {
            String text = read(new File(dataDir, "app_verions"));
            if (text == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found");
            } else {
                send(exchange, 200, "text/plain; charset=utf-8", text);
            }
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
        }
    }

    private static void sendFiltered(HttpExchange exchange, File file, String field, String value)
            throws IOException {
        String text = read(file);
        if (text == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
            return;
        }
        JsonArray matches = new JsonArray();
        for (JsonElement item : JsonParser.parseString(text).getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonElement f = item.getAsJsonObject().get(field);
            if (value != null && f != null && f.isJsonPrimitive() && value.equals(f.getAsString())) {
                matches.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", matches);
        send(exchange, 200, "application/json; charset=utf-8", body.toString());
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (decode(key).equals(name)) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String read(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), UTF8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
