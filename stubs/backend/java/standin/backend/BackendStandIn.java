/*
 * Stand-in for the pay-TV service's web back ends (start-up and backend configuration, bootstrap
 * properties, coach-mark and feature configuration, EULA and terms, account sign-in and activation,
 * SSO sign-in and cookie refresh, service region, set-top box list, channel list, secure-media
 * registration, WAN IP and IP location, the start screen's featured list and images, the DVR's
 * recordings, schedules and series, and search; the on-demand catalogue, library, watch list,
 * unpaid billing and devices in VodService and MsvService). A separate
 * small program, not linked into the app: it serves on 127.0.0.1 only, and every answer is built
 * from the request and the data set in stubs/backend/data (accounts with passwords, set-top
 * boxes, packages, channel lineups, properties, coach marks, EULA, featured titles, DVR contents).
 *
 * Run: java -cp <classes>:<gson.jar> standin.backend.BackendStandIn [port] [data dir]
 * (defaults 18080 and stubs/backend/data).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendStandIn {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final ConfigService config;
    private final AccountService accounts;
    private final LineupService lineups;
    private final CatalogService catalog;
    private final GuideService guide;
    private final DvrService dvr;
    private final SearchService search;
    private final HelpService help;
    private final VodService vod;
    private final MsvService msv;
    private final CytetorService cytetor;
    private final LiveService live;

    public BackendStandIn(int port, File dataDir) throws IOException {
        lineups = new LineupService(dataDir);
        accounts = new AccountService(dataDir, lineups);
        config = new ConfigService(dataDir, accounts);
        catalog = new CatalogService(dataDir);
        Airings airings = new Airings(dataDir);
        vod = new VodService(dataDir, accounts);
        guide = new GuideService(dataDir, lineups, accounts, airings, vod);
        dvr = new DvrService(dataDir, accounts, airings);
        search = new SearchService(dataDir, airings);
        help = new HelpService(dataDir);
        msv = new MsvService(vod, accounts);
        cytetor = new CytetorService(dataDir, accounts, lineups, airings);
        live = new LiveService(dataDir, accounts, lineups, airings);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(8));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        BackendStandIn standIn = new BackendStandIn(port, dataDir);
        standIn.start();
        System.out.println("Back-end stand-in serving http://127.0.0.1:" + standIn.getPort()
                + "/ with data from " + dataDir.getPath());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        try {
            String path = request.path;
            boolean handled;
            if (VodService.serves(path)) {
                handled = vod.handle(request);
            } else if (path.startsWith("/msv/") && !path.equals("/msv/account")) {
                handled = msv.handle(request);
            } else if (path.startsWith("/config/") || path.startsWith("/eula/") || path.startsWith("/msv/")) {
                handled = config.handle(request);
            } else if (path.startsWith("/cytetor/")) {
                handled = cytetor.handle(request);
            } else if (GuideService.serves(path)) {
                handled = guide.handle(request);
            } else if (LiveService.serves(path)) {
                handled = live.handle(request);
            } else if (path.startsWith("/cerebro/v1/live/")) {
                handled = lineups.handle(request);
            } else if (path.startsWith("/cerebro/vod/") || path.startsWith("/images/")) {
                handled = catalog.handle(request);
            } else if (path.matches("/cerebro/v1/dvr/[^/]+/(recording|schedule|series|storageInfo)(/.*)?") || path.equals("/rdvr")) {
                handled = dvr.handle(request);
            } else if (path.startsWith("/cerebro/v1/search/")) {
                handled = search.handle(request);
            } else if (path.startsWith("/help/") || path.startsWith("/support/")) {
                handled = help.handle(request);
            } else {
                handled = accounts.handle(request);
            }
            if (!handled) {
                request.json(404, error("404", "No service at " + request.method + " " + path));
            }
        } catch (RuntimeException e) {
            request.json(500, error("500", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** The error body that the app's requesters check: "error" true with a code and a message. */
    static JsonObject error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    static <T> T readJson(File dataDir, String name, Class<T> type) throws IOException {
        return new Gson().fromJson(readText(new File(dataDir, name)), type);
    }

    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** One request: method, path, query and form parameters, body, and how to answer it. */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final String body;
        final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.body = readBody(exchange.getRequestBody());
            parseParams(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body);
            }
        }

        /** The base URL that this request reached, e.g. http://127.0.0.1:18080. */
        String base() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            return "http://" + host;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        /** The caller's address as the service sees it. */
        String remoteIp() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        /** Path segments after the given prefix, decoded. */
        String[] segmentsAfter(String prefix) {
            String rest = path.substring(prefix.length());
            String[] parts = rest.split("/");
            for (int i = 0; i < parts.length; i++) {
                parts[i] = decode(parts[i]);
            }
            return parts;
        }

        void json(int status, Object body) throws IOException {
            String text = body instanceof String ? (String) body : new Gson().toJson(body);
            send(status, "application/json; charset=utf-8", text);
        }

        void send(int status, String contentType, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }

        private void parseParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(name), decode(value));
            }
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return text;
            }
        }
    }
}
