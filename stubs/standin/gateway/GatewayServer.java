package standin.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the API gateway, the SSO service and the password-reset service, on 127.0.0.1.
 *
 * Paths: "/gw/entry/{api}/{version}/{method}" and "/gw/oauthentry/..." share one route (keyed by
 * "{api}/{version}/{method}"); "/sso/yzApp/..." and "/buyer/auth/..." are keyed by their path.
 * Each area registers its routes from its own class (AccountRoutes, ShopRoutes, HomeRoutes); a
 * new area adds its class and one line in the constructor.
 *
 * Start: java -cp gson-2.8.2.jar:classes standin.gateway.GatewayServer [port] [seed.json]
 * (port 0 or none = any free port); it prints its base URL, e.g. "http://127.0.0.1:PORT/".
 * In-process: new GatewayServer().start(0), then baseUrl(), and stop().
 */
public class GatewayServer {

    /** Answers one request; may throw, which is sent as HTTP 500. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().create();

    private final State state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;
    private RequestLineFront front;
    private ExecutorService executor;

    public GatewayServer(State state) {
        this.state = state;
        new AccountRoutes(state).register(this);
        new ShopRoutes(state).register(this);
        new HomeRoutes(state).register(this);
        new GoodsRoutes(state).register(this);
        new GoodsCategoryRoutes(state).register(this);
        new GoodsMiscRoutes(state).register(this);
        new StockRoutes(state).register(this);
        new GoodsSkuRoutes(state).register(this);
        new GoodsStoreRoutes(state).register(this);
        new SaleRoutes(state).register(this);
        new TradeRoutes(state).register(this);
        new VerifyRoutes(state).register(this);
        new AssetRoutes(state).register(this);
        new MemberRoutes(state).register(this);
        new PrepayRoutes(state).register(this);
        new MessageRoutes(state).register(this);
        new DeviceRoutes(state).register(this);
        new PrintCenterRoutes(state).register(this);
        new SubRoutes(state).register(this);
        new SettingsRoutes(state).register(this);
        new StaffRoutes(state).register(this);
        new AnalyticsRoutes().register(this);
        new ShareRoutes().register(this);
        new ScanPrintRoutes(state).register(this);
        new UploadRoutes(state).register(this);
    }

    /** Seeded from seed.json (see State.loadDefault). */
    public GatewayServer() {
        this(State.loadDefault());
    }

    public State state() {
        return state;
    }

    /** Adds (or replaces) a route; path as described in the class comment, without leading "/". */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public Map<String, Handler> routes() {
        return routes;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        front = new RequestLineFront(port, server.getAddress().getPort());
        return front.port();
    }

    /** "http://127.0.0.1:PORT/"; the app's base URLs keep their own paths below it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + front.port() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                front.close();
            } catch (IOException ignored) {
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    static String routeKey(String rawPath) {
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        if (path.startsWith("gw/entry/")) {
            return path.substring("gw/entry/".length());
        }
        if (path.startsWith("gw/oauthentry/")) {
            return path.substring("gw/oauthentry/".length());
        }
        return path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Handler handler = routes.get(request.method + " " + request.path);
            if (handler == null) {
                reply = Reply.notFound(request.method + " " + exchange.getRequestURI().getPath());
            } else {
                synchronized (state) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            JsonObject body = new JsonObject();
            body.addProperty("error", String.valueOf(e));
            reply = new Reply(500, body);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.type : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** main [port] [seed.json]: starts the server and prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        State state = args.length > 1 ? State.load(args[1]) : State.loadDefault();
        GatewayServer server = new GatewayServer(state);
        server.start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
    }

    /**
     * One parsed request: query string and url-encoded form fields merged into params; a multipart
     * body is kept as it came (bytes, with its content type).
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final byte[] bytes;
        public final String contentType;

        Request(String method, String path, byte[] bytes, String contentType) {
            this.method = method;
            this.path = path;
            this.bytes = bytes;
            this.contentType = contentType;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        static Request read(HttpExchange exchange) throws IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Request request = new Request(exchange.getRequestMethod().toUpperCase(),
                    routeKey(exchange.getRequestURI().getPath()), readAll(exchange.getRequestBody()), type);
            String body = request.body;
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            if (type != null && type.startsWith("multipart/")) {
                return request;
            }
            if (type != null && type.contains("json") && !body.isEmpty()) {
                JsonElement json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        request.params.put(e.getKey(), e.getValue().isJsonPrimitive()
                                ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else {
                parseForm(body, request.params);
            }
            return request;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public long longParam(String name, long fallback) {
            String value = params.get(name);
            try {
                return value == null ? fallback : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private static void parseForm(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"),
                        URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** An HTTP status and a JSON body, in one of the shapes the app parses, or a file's bytes. */
    public static class Reply {
        public final int status;
        public final JsonElement body;
        public final byte[] bytes;
        public final String type;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
            this.bytes = null;
            this.type = null;
        }

        private Reply(byte[] bytes, String type) {
            this.status = 200;
            this.body = null;
            this.bytes = bytes;
            this.type = type;
        }

        /** A stored file, sent as it is. */
        public static Reply file(byte[] bytes, String type) {
            return new Reply(bytes, type);
        }

        /** Gateway success: {"response": value} (NetCarmenObjectResponse and friends). */
        public static Reply gateway(Object value) {
            JsonObject body = new JsonObject();
            body.add("response", GSON.toJsonTree(value));
            return new Reply(200, body);
        }

        /** Gateway list reply: {"response": {"list": value}} (NetCarmenListResponse). */
        public static Reply gatewayList(Object value) {
            JsonObject list = new JsonObject();
            list.add("list", GSON.toJsonTree(value));
            return gateway(list);
        }

        /** Gateway failure: {"error_response": {"code", "msg"}} with HTTP 200. */
        public static Reply gatewayError(int code, String msg) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("msg", msg);
            JsonObject body = new JsonObject();
            body.add("error_response", error);
            return new Reply(200, body);
        }

        /** SSO success: {"code": 0, "msg": "ok", "data": value} (SSOResponse). */
        public static Reply sso(Object value) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("msg", "ok");
            body.add("data", GSON.toJsonTree(value));
            return new Reply(200, body);
        }

        /** SSO failure: {"code": code, "msg": msg} and no data. */
        public static Reply ssoError(int code, String msg) {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("msg", msg);
            return new Reply(200, body);
        }

        static Reply notFound(String what) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "no stand-in route for " + what);
            return new Reply(404, body);
        }
    }
}
