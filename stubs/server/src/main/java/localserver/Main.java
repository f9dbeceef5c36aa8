package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: answers, on one address, the calls of the app's Retrofit interfaces
 * (config, api and auth hosts alike) from a data folder, and keeps in memory what the app posts.
 *
 * <pre>java -jar stubs/server/target/server.jar --port 8080 --data stubs/server/example [--token T] [--bind ADDR]</pre>
 *
 * The first line on stdout is the bound address, e.g. "http://127.0.0.1:8080" (port 0 picks a free port).
 * The config call hands out this server's own address (as the request's Host header names it) for every
 * other host. Images are served from the data folder's images/ directory; in the data, "/images/x.png"
 * stands for an image and goes out as a full address.
 */
public final class Main {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String IMAGES = "/images/";

    private final Store store;
    private final Routes routes = new Routes();
    private final String boundUrl;

    private Main(Store store, String boundUrl) {
        this.store = store;
        this.boundUrl = boundUrl;
        AuthApis.register(routes, store);
        CatalogApis.register(routes, store);
        CommentApis.register(routes, store);
        TicketApis.register(routes, store);
        GiftApis.register(routes, store);
        MyApis.register(routes, store);
        WebPages.register(routes, store);
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        String data = null, token = null, bind = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            switch (a) {
                case "--port" -> { port = Integer.parseInt(v); i++; }
                case "--data" -> { data = v; i++; }
                case "--token" -> { token = v; i++; }
                case "--bind" -> { bind = v; i++; }
                default -> usage("unknown argument " + a);
            }
        }
        if (data == null) usage("--data DIR is required");
        Path dir = Path.of(data).toAbsolutePath().normalize();
        if (!Files.isDirectory(dir)) usage("no data folder at " + dir);

        String url = start(dir, port, token, bind);
        System.out.println(url);
        System.out.flush();
    }

    /** Starts the server on its own threads and gives its address (port 0: any free port). */
    public static String start(Path dir, int port, String token, String bind) throws IOException {
        Store store = new Store(dir, token);
        InetAddress address = bind == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(bind);
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
        String host = address.getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        String url = "http://" + host + ":" + server.getAddress().getPort();
        Main main = new Main(store, url);
        server.createContext("/", main::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.err.println("serving " + dir + " (" + store.contents.size() + " titles, " + store.users.size() + " users)");
        return url;
    }

    private static void usage(String why) {
        System.err.println(why);
        System.err.println("usage: java -jar server.jar --port N --data DIR [--token LOGIN_TOKEN] [--bind ADDRESS]");
        System.exit(2);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String rawPath = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isBlank() ? boundUrl : "http://" + host;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (rawPath.startsWith(IMAGES) && ex.getRequestMethod().matches("GET|HEAD")) {
                Path file = image(rawPath.substring(IMAGES.length()));
                if (file == null) throw ApiError.notFound("image");
                status = 200;
                out = Files.readAllBytes(file);
                String query = ex.getRequestURI().getQuery();
                if (query != null && query.startsWith("episode=")) out = PageCipher.page(out, Long.parseLong(query.substring(8)));
                type = file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                String[] segments = Routes.split(rawPath);
                for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
                Req req = new Req(ex, store, rawPath, base, body);
                Routes.Handler h = routes.match(req, segments);
                if (h == null) throw new ApiError(404, "NOT_FOUND", "no such call: " + req.method + " " + rawPath);
                Object result;
                synchronized (store) {
                    result = h.handle(req);
                }
                Res res = result instanceof Res ? (Res) result : Res.ok(result);
                status = res.status;
                if (res.html != null) type = "text/html; charset=utf-8";
                out = res.html != null ? res.html.getBytes(StandardCharsets.UTF_8) : res.empty ? new byte[0] : GSON.toJson(absolute(res.body().deepCopy(), base)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(Js.obj("errors", Js.arr(Js.obj(
                    "code", e.code, "errorType", e.type, "errorMessage", e.getMessage())))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(Js.obj("errors", Js.arr(Js.obj(
                    "code", 500, "errorType", "INTERNAL_SERVER_ERROR", "errorMessage", String.valueOf(e))))).getBytes(StandardCharsets.UTF_8);
        }
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = out.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : out.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Path image(String rawName) {
        String name = URLDecoder.decode(rawName, StandardCharsets.UTF_8);
        Path root = store.dir.resolve("images").normalize();
        Path file = root.resolve(name).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    /** Every "/images/..." string becomes a full address on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e == null) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(IMAGES)) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) en.setValue(absolute(en.getValue(), base));
        }
        return e;
    }
}
