// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.dornenix.dolphin.common.Common;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/&lt;file&gt;.php"): an
 * HTTP server on 127.0.0.1 with its own in-memory H2 store, made from /server/schema.sql and
 * /server/seed.sql on the class path. A call goes to the handler registered for its file (and
 * tag, where one file serves several tags); handlers live in the *Endpoints classes by domain.
 * Uploaded files are kept in a temporary folder and served at GET /uploads/&lt;folder&gt;/&lt;file&gt;.
 *
 * <pre>
 *   BackendServer server = new BackendServer().start();
 *   Common.BASE_URL = server.baseUrl();
 *   ...
 *   server.stop();
 * </pre>
 */
public final class BackendServer {

    /** One endpoint (or one tag of it). */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The calls the interface declares without an api_key. */
    private static final Set<String> NO_KEY = Set.of(
            "get_issued_card_customer", "search_customer", "card_type_list", "couponcard_validate");
    private static final Pattern API = Pattern.compile("/mobile_app_api/([A-Za-z0-9_]+)\\.php");
    private static final AtomicInteger INSTANCES = new AtomicInteger();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> taggedFiles = new HashSet<>();
    private final int requestedPort;
    private final AtomicInteger uploads = new AtomicInteger();
    private HttpServer http;
    private ExecutorService pool;
    private Db db;
    private Path uploadsDir;

    /** Port from the system property backend.port; 0 or absent: a free port. */
    public BackendServer() {
        this(Integer.getInteger("backend.port", 0));
    }

    public BackendServer(int port) {
        this.requestedPort = port;
        SessionEndpoints.register(this);
        VendorEndpoints.register(this);
        KitchenEndpoints.register(this);
        CardEndpoints.register(this);
        OrderEndpoints.register(this);
        AdminCardEndpoints.register(this);
        KitchenUserEndpoints.register(this);
        MenuEndpoints.register(this);
        AdminCardStockEndpoints.register(this);
        MasterDataEndpoints.register(this);
        SalesReportEndpoints.register(this);
        ReportEndpoints.register(this);
    }

    /** Serves every call to mobile_app_api/&lt;api&gt;.php. */
    public void on(String api, Handler handler) {
        handlers.put(api, handler);
    }

    /** Serves the calls to mobile_app_api/&lt;api&gt;.php whose tag parameter is tag. */
    public void on(String api, String tag, Handler handler) {
        handlers.put(api + "#" + tag, handler);
        taggedFiles.add(api);
    }

    public synchronized BackendServer start() throws IOException {
        if (http != null) {
            return this;
        }
        try {
            db = new Db("jdbc:h2:mem:backend" + INSTANCES.incrementAndGet() + "_" + UUID.randomUUID()
                    + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
            db.runScript("/server/schema.sql");
            db.runScript("/server/seed.sql");
        } catch (Exception e) {
            throw new IOException("Backend store could not be made", e);
        }
        uploadsDir = Files.createTempDirectory("backend-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        db.close();
        try (Stream<Path> files = Files.walk(uploadsDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the value for Common.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The store, for a test that wants to look at or arrange rows. */
    public Db db() {
        return db;
    }

    public Path uploadsDir() {
        return uploadsDir;
    }

    int nextUploadNumber() {
        return uploads.incrementAndGet();
    }

    /** Runs the server alone until the process ends. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in at " + server.baseUrl()
                + " (api_key = Base64 of Common.API_KEY \"" + Common.API_KEY + "\": " + expectedKey() + ")");
        System.out.println("Logins: admin/admin123, vendor1/vendor123, kitchen1/kitchen123");
        Thread.currentThread().join();
    }

    private static String expectedKey() {
        return Base64.getEncoder().encodeToString(Common.API_KEY.getBytes(StandardCharsets.UTF_8));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // From the request line as sent: a path starting "//" (Common.STALL_IMAGE) would
            // otherwise be read as an authority.
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
            Matcher api = API.matcher(path);
            if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                serveUpload(ex, path.substring("/uploads/".length()));
            } else if (api.matches()) {
                send(ex, call(api.group(1), ex));
            } else {
                send(ex, Reply.notFound("Not found: " + path));
            }
        } finally {
            ex.close();
        }
    }

    private Reply call(String api, HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Call.Part> parts = new LinkedHashMap<>();
        readQuery(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            readParts(body, type, params, parts);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readQuery(Call.utf8(body), params);
        }
        Call call = new Call(this, params, parts);

        Handler handler = handlers.get(api + "#" + call.param("tag"));
        if (handler == null) {
            handler = handlers.get(api);
        }
        if (handler == null && !taggedFiles.contains(api)) {
            return Reply.notFound("No such api: " + api + ".php");
        }
        if (!NO_KEY.contains(api) && !expectedKey().equals(call.param("api_key"))) {
            return Reply.fail("Invalid api key");
        }
        if (handler == null) {
            return Reply.fail("Unknown tag: " + call.param("tag"));
        }
        synchronized (db) {
            try {
                Reply reply = handler.handle(call);
                db.commit();
                return reply;
            } catch (Call.Refusal r) {
                db.rollback();
                return Reply.fail(r.getMessage());
            } catch (Exception e) {
                db.rollback();
                e.printStackTrace();
                return Reply.error("Server error: " + e);
            }
        }
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] out = reply.json().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveUpload(HttpExchange ex, String relative) throws IOException {
        Path file = uploadsDir.resolve(URLDecoder.decode(relative, StandardCharsets.UTF_8)).normalize();
        if (!file.startsWith(uploadsDir) || !Files.isRegularFile(file)) {
            send(ex, Reply.notFound("No such file"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        byte[] bytes = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void readQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, file parts are kept for saveUpload. */
    private static void readParts(byte[] body, String type, Map<String, String> params, Map<String, Call.Part> parts) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    parts.put(name.group(1), new Call.Part(name.group(1), file.group(1), content));
                } else {
                    params.put(name.group(1), Call.utf8(content));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
