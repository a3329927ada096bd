// Stand-in for the platform's backend (a server that commands other machines): HTTPS on 8080, push on 8066, and the platform's other side.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import cn.sinata.util.DES;

/**
 * Serves {@code POST /icon/rest/app.server?key=...}: key is the app's DES text of
 * {"server": path, name: value...}; the answer is {"message","result_code","result_data"} with
 * result_data the DES text of the data's JSON. Multipart calls to the same URL store the file and
 * answer its URL, served back under /icon/resources/upload/. Tests drive the passengers and the
 * admin through the public static methods.
 */
public class StubServer {

    public static final int HTTP_PORT = 8080;
    public static final int PUSH_PORT = 8066;
    static final String UPLOAD_URL = "https://www.carhailing.example:8080/icon/resources/upload/";

    private static HttpServer http;
    private static PushHub push;
    private static Platform platform;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static int fileCount;

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            platform = new Platform();
            push = new PushHub(platform, PUSH_PORT);
            platform.push = push;
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), HTTP_PORT), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            http = https;
            http.createContext("/icon/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-http");
                    t.setDaemon(true);
                    return t;
                }
            }));
            http.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key the build made for the server's host names: the file the test JVM trusts. */
    public static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        push.shutdown();
        http = null;
        push = null;
        platform = null;
        files.clear();
    }

    /** Forgets every account, order, code and file, and drops the push lines (clients reconnect). */
    public static synchronized void reset() {
        stop();
        start();
    }

    /** Creates an approved account; the password is the plain text the driver types. Returns its id. */
    public static String createAccount(String phone, String password, String name, int role) {
        return platform.createAccount(phone, password, name, role);
    }

    public static void approve(String phone) {
        platform.audit(phone, 1);
    }

    public static void reject(String phone) {
        platform.audit(phone, 2);
    }

    /** The driver details the account's registration or resubmission left on the platform. */
    public static JsonObject driverInfo(String phone) {
        return platform.byPhone(phone).info;
    }

    /** The last code the SMS gateway "sent" to this phone, or null. */
    public static String lastSmsCode(String phone) {
        return platform.lastSmsCode(phone);
    }

    /**
     * A passenger orders a ride for drivers of this role (0 special car, 1 express, 2 designated,
     * 3 car wash, whose end address names the wash service, 4 taxi); kind is Platform.LIVE, CARPOOL (express only) or BOOKING. It is pushed
     * to the role's on-duty drivers. Returns the order number.
     */
    public static String createPassengerOrder(int role, int kind, double startLat, double startLon,
                                              double endLat, double endLon, String startAddress, String endAddress) {
        return platform.createPassengerOrder(role, kind, startLat, startLon, endLat, endLon, startAddress, endAddress);
    }

    public static void cancelPassengerOrder(String orderNum) {
        platform.cancelAsPassenger(orderNum);
    }

    /** The passenger pays a confirmed order; the fare goes to the driver's balance. */
    public static void passengerPays(String orderNum) {
        platform.passengerPays(orderNum);
    }

    /** The payment provider tells the platform that the driver paid a recharge: it goes to the balance, the records and the bills. */
    public static void rechargePaid(String userId, double money) {
        platform.rechargePaid(userId, money);
    }

    /** The passenger pays a confirmed order to the driver in cash; the driver owes the platform its service fee. */
    public static void passengerPaysCash(String orderNum) {
        platform.passengerPaysCash(orderNum);
    }

    /** The passenger rates the driver of an order; it shows in the driver's profile and score. */
    public static void passengerRates(String orderNum, float score, String content) {
        platform.passengerRates(orderNum, score, content);
    }

    /** A designated driver calls the shuttle bus at the fare the platform computes. Returns the order number. */
    public static String callShuttle(String userId, double startLat, double startLon, double endLat, double endLon,
                                     String startAddress, String endAddress) {
        JsonObject q = new JsonObject();
        q.addProperty("userId", userId);
        q.addProperty("userPhone", platform.accounts.get(userId).phone);
        q.addProperty("startLat", startLat);
        q.addProperty("startLon", startLon);
        q.addProperty("endLat", endLat);
        q.addProperty("endLon", endLon);
        q.addProperty("fare", Platform.fare(Platform.km(startLat, startLon, endLat, endLon)));
        q.addProperty("startAddress", startAddress);
        q.addProperty("endAddress", endAddress);
        return platform.handle("app/shuttle/user/callBus", q).data.getAsJsonObject().get("ordernum").getAsString();
    }

    /** The number of the newest order on the platform, or null. */
    public static String lastOrderNum() {
        return platform.lastOrderNum();
    }

    /** The shuttle driver's app calls an app/shuttle/driver/ path (meetHet, arrive, receive, complete) for an order. */
    public static String shuttleDriver(String path, String driverId, String orderNum) {
        JsonObject q = new JsonObject();
        q.addProperty("userId", driverId);
        q.addProperty("orderNum", orderNum);
        return platform.handle("app/shuttle/driver/" + path, q).message;
    }

    /** The platform locks the account: its home info then says so. */
    public static void lock(String phone) {
        platform.lock(phone);
    }

    /** Whether the driver has answered a PING on a live push line. */
    public static boolean isOnline(String driverId) {
        return push.isOnline(driverId);
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/icon/rest/app.server")) {
                rest(exchange);
            } else if (path.startsWith("/icon/rest/admin/protocol/")) {
                JsonObject pages = platform.data.getAsJsonObject("pages");
                String name = path.substring("/icon/rest/admin/protocol/".length());
                reply(exchange, pages.has(name) ? 200 : 404, "text/html;charset=utf-8",
                        (pages.has(name) ? pages.get(name).getAsString() : "not found").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icon/resources/upload/share/")
                    && Files.isRegularFile(Paths.get("stubs", "share", path.substring(29)))) {
                reply(exchange, 200, path.endsWith(".html") ? "text/html;charset=utf-8" : "image/png",
                        Files.readAllBytes(Paths.get("stubs", "share", path.substring(29))));
            } else if (path.startsWith("/icon/resources/upload/") && files.containsKey(path.substring(23))) {
                reply(exchange, 200, "application/octet-stream", files.get(path.substring(23)));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void rest(HttpExchange exchange) throws IOException {
        String key = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("key=")) {
                key = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        String text = key == null ? null : DES.decrypt(key);
        Platform.Reply r;
        if (text == null) {
            r = Platform.fail(1, "bad key");
        } else {
            JsonObject q = new JsonParser().parse(text).getAsJsonObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                r = Platform.ok("上传成功", new JsonPrimitive(upload(exchange, type)));
            } else {
                r = platform.handle(Platform.s(q, "server"), q);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", r.message);
        o.addProperty("result_code", r.code);
        o.addProperty("result_data", DES.encrypt(new Gson().toJson(r.data)));
        reply(exchange, 200, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the first part's bytes and answers the URL they are served at. */
    static String upload(HttpExchange exchange, String type) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int partStart = indexOf(body, boundary, 0) + boundary.length;
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
        String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
        int dataEnd = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), boundary), headerEnd + 4);
        String name = "file";
        int f = headers.indexOf("filename=\"");
        if (f >= 0) {
            name = headers.substring(f + 10, headers.indexOf('"', f + 10));
        }
        String stored;
        synchronized (StubServer.class) {
            stored = (++fileCount) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        files.put(stored, Arrays.copyOfRange(body, headerEnd + 4, dataEnd));
        return UPLOAD_URL + stored;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = from; k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[k + j] != pattern[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getRequestBody().close();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
