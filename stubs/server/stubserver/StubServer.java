package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's backend for tests and the start command: one server per JVM, http on 127.0.0.1:80 and
 * https on 127.0.0.1:443, reached through the host setting (stubs/hosts). It answers every path of
 * ../shared/endpoints.md on whichever host, plus uploaded files, media images, the H5 pages and WeChat's OAuth
 * server (a sign-in service, plain stand-in). State lives in memory (Store); catalogue content comes from
 * catalog.json in the directory of -Dstub.data. Tests call ensureStarted() and the static hooks below.
 */
public final class StubServer {
    // Not static fields: each Robolectric sandbox has its own class loader and so its own statics.
    private static final String RUNNING = "stubserver.running", BRIDGE = "stubserver.bridge";

    public static void ensureStarted() throws Exception {
        synchronized (System.getProperties()) {          // shared by every sandbox class loader
            if (System.getProperty(RUNNING) != null) return;
            Store.reset();
            String ks = System.getProperty("stub.keystore");
            SSLContext tls = ks == null ? null : serverContext(ks);
            String host = System.getProperty("stub.bindHost", "127.0.0.1");
            int httpPort = Integer.getInteger("stub.httpPort", 80), httpsPort = Integer.getInteger("stub.httpsPort", 443);
            long deadline = System.nanoTime() + Long.getLong("stub.bindWaitSeconds", 120) * 1_000_000_000L;
            while (true) {
                HttpServer http = null;
                try {
                    http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
                    HttpsServer https = null;
                    if (tls != null) {
                        https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
                        https.setHttpsConfigurator(new HttpsConfigurator(tls));
                        https.createContext("/", StubServer::handle);
                        https.setExecutor(pool());
                    } else {
                        System.err.println("stub server: no -Dstub.keystore, https not started");
                    }
                    http.createContext("/", StubServer::handle);
                    http.setExecutor(pool());
                    http.start();
                    if (https != null) https.start();
                    System.getProperties().put(BRIDGE, (Function<Object[], Object>) Store::hook);
                    System.setProperty(RUNNING, httpPort + (https != null ? "," + httpsPort : ""));
                    System.out.println("stub server: listening on " + host + ":" + System.getProperty(RUNNING));
                    return;
                } catch (java.net.BindException busy) {     // another test JVM (or a web server) holds 80/443
                    if (http != null) http.stop(0);
                    if (System.nanoTime() > deadline) {
                        throw new IllegalStateException("127.0.0.1:80/443 stayed busy; only one stub-server JVM"
                                + " may run at a time (see: ss -ltnp 'sport = :80 or sport = :443')", busy);
                    }
                    System.err.println("stub server: 80/443 busy, waiting");
                    Thread.sleep(1000);
                }
            }
        }
    }

    private static java.util.concurrent.ExecutorService pool() {
        return Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Manual runs: starts the server and blocks. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    private static SSLContext serverContext(String file) throws Exception {
        char[] pw = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");   // default provider (Conscrypt under Robolectric), not SunJSSE
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- hooks for tests (work from any sandbox: they go through a JDK Function kept in the system properties) --

    /** The last SMS code sent to a user phone (null if none). */
    public static String smsCode(String phone) { return (String) hook("smsCode", phone); }
    /** The last SMS code sent to a doctor phone. */
    public static String doctorSmsCode(String phone) { return (String) hook("doctorSmsCode", phone); }
    /** The captcha digits of a cookie ("JSESSIONID=..." or its value); null or "" = the latest captcha. */
    public static String captchaCode(String cookie) { return (String) hook("captchaCode", cookie); }
    /** Marks an order paid (check-up, gene, mall or HRV order; by order number/code or id). */
    public static boolean markPaid(String orderNo) { return (Boolean) hook("markPaid", orderNo); }
    /** Sets an order's status code directly (e.g. check-up "6" used, gene "4" sampling / "5" finished). */
    public static boolean setOrderStatus(String orderNo, String status) { return (Boolean) hook("setOrderStatus", orderNo, status); }
    /** Ships a paid mall order with a carrier and tracking number (adds tracking events). */
    public static boolean ship(String orderNo, String expressName, String expressCode, String courierNumber) {
        return (Boolean) hook("ship", orderNo, expressName, expressCode, courierNumber);
    }
    /** Makes a user or doctor token unknown, so the next call answers "tokenlose". */
    public static boolean expireToken(String token) { return (Boolean) hook("expireToken", token); }
    /** Approves or rejects a doctor's application (doctor id or phone); rejected items among doctorName, identityCard, positionCard, practiceCard. */
    public static boolean reviewDoctor(String doctor, boolean approve, String failDetails, String... rejectedItems) {
        return (Boolean) hook("reviewDoctor", doctor, approve, failDetails, rejectedItems);
    }
    /** Credits an order to a doctor (as a sale through the doctor's link); the commission is booked when paid. */
    public static boolean setOrderDoctor(String orderNo, String doctorId) { return (Boolean) hook("setOrderDoctor", orderNo, doctorId); }
    /** Settles a doctor's pending commissions into the wallet balance; returns how many. */
    public static int settleCommissions(String doctorId) { return (Integer) hook("settleCommissions", doctorId); }
    /** Adds a message to a user's message centre; returns its id. */
    public static String addMessage(String userId, String title, String content) { return (String) hook("addMessage", userId, title, content); }
    /** The user id for a phone (null if not registered). */
    public static String userId(String phone) { return (String) hook("userId", phone); }
    /** Forgets all state and reloads the catalogue. */
    public static void reset() { hook("reset"); }

    @SuppressWarnings("unchecked")
    private static Object hook(String name, Object... args) {
        Object b = System.getProperties().get(BRIDGE);
        if (b == null) throw new IllegalStateException("stub server not started (call StubServer.ensureStarted())");
        Object[] a = new Object[args.length + 1];
        a[0] = name;
        System.arraycopy(args, 0, a, 1, args.length);
        return ((Function<Object[], Object>) b).apply(a);
    }

    // ---- requests ------------------------------------------------------------------------------------------

    /** One request: path, fields (query + form/JSON/multipart text parts), headers, uploaded parts. */
    static final class Req {
        String method, host, path;
        final Map<String, String> p = new LinkedHashMap<>();
        Headers headers;
        final List<Part> files = new ArrayList<>();
        byte[] body;

        String p(String k) { String v = p.get(k); return v == null || "null".equals(v) ? "" : v.trim(); }
        String header(String k) { String v = headers.getFirst(k); return v == null ? "" : v.trim(); }
        String cookie(String name) {
            for (String c : header("Cookie").split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
            return "";
        }
    }

    static final class Part { String name, filename, type; byte[] bytes; }

    /** A raw answer (anything that is not the JSON envelope). */
    static final class Out {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Out(String type, byte[] body) { this.type = type; this.body = body; }
        static Out json(int status, Object o) {
            Out r = new Out("application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
            r.status = status;
            return r;
        }
    }

    /** Error answer: the envelope with this code and message and "data": {}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    /** Unknown or expired token: HTTP 401 {"code":-1,"message":"tokenlose","data":{}}. */
    static final class TokenLose extends RuntimeException {
        private static final long serialVersionUID = 1L;
        TokenLose() { super("tokenlose", null, false, false); }
    }

    interface Route { Object run(Req r) throws Exception; }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    static {
        Accounts.routes(ROUTES);
        Health.routes(ROUTES);
        Catalog.routes(ROUTES);
        Orders.routes(ROUTES);
        Doctors.routes(ROUTES);
        ROUTES.put("/file/uploadFile", StubServer::upload);
        ROUTES.put("/sns/oauth2/access_token", StubServer::wxAccessToken);
        ROUTES.put("/sns/userinfo", StubServer::wxUserInfo);
    }

    /** The route for a path: as sent, with "//" collapsed, with or without a leading "v1/" (config joins). */
    static Route route(String path) {
        String p = path.replaceAll("/{2,}", "/");
        Route r = ROUTES.get(p);
        while (r == null && p.startsWith("/v1/")) { p = p.substring(3); r = ROUTES.get(p); }
        if (r == null) r = ROUTES.get("/v1" + p);
        return r;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Out out;
        String code = "";
        try {
            Req r = read(ex);
            Route route = route(r.path);
            if (route != null) {
                Object res;
                try {
                    synchronized (Store.LOCK) { res = route.run(r); }
                    if (res instanceof Out) out = (Out) res;
                    else {
                        @SuppressWarnings("unchecked") Map<String, Object> data = res == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) res;
                        Object msg = data.remove("_message");
                        out = Out.json(200, Json.obj("code", 1, "message", msg == null ? "操作成功" : msg, "data", data));
                        code = "1";
                    }
                } catch (Fail f) {
                    out = Out.json(200, Json.obj("code", f.code, "message", f.getMessage(), "data", new LinkedHashMap<>()));
                    code = "" + f.code;
                } catch (TokenLose t) {
                    out = Out.json(401, Json.obj("code", -1, "message", "tokenlose", "data", new LinkedHashMap<>()));
                    code = "tokenlose";
                }
            } else {
                out = other(r);
            }
            System.out.println("stub " + r.method + " " + r.host + r.path + " -> " + out.status + (code.isEmpty() ? "" : " code=" + code));
        } catch (Exception e) {
            System.out.println("stub " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> 500 " + e);
            e.printStackTrace(System.out);
            out = Out.json(500, Json.obj("code", 500, "message", "服务器错误: " + e, "data", new LinkedHashMap<>()));
        }
        try {
            out.headers.forEach((k, v) -> addExact(ex.getResponseHeaders(), k, v));
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            if (out.body.length > 0) ex.getResponseBody().write(out.body);
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        String host = r.header("Host");
        r.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        r.path = ex.getRequestURI().getPath();
        form(r, ex.getRequestURI().getRawQuery());
        r.body = readAll(ex.getRequestBody());
        String type = r.header("Content-Type").toLowerCase(Locale.ROOT);
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            multipart(r, type);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            Object o = Json.parseOr(text, null);
            if (o instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    Object v = e.getValue();
                    r.p.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : Json.write(v));
                }
            }
        } else if (r.body.length > 0) {
            form(r, text);
        }
        return r;
    }

    private static void form(Req r, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
            r.p.put(k, v);
        }
    }

    private static void multipart(Req r, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = r.header("Content-Type").substring(bi + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                       // CRLF
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase(Locale.ROOT);
                if (low.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (part.filename != null) r.files.add(part);
            else if (part.name != null) r.p.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) return piece.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int k = from; k <= b.length - pat.length; k++) {
            for (int j = 0; j < pat.length; j++) if (b[k + j] != pat[j]) continue outer;
            return k;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {   // Java 8 (tests use release 8)
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- files, media images, H5 pages ---------------------------------------------------------------------

    private static final List<String> IMAGE_EXT = Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp");

    /** Not an API path: an uploaded file, a media image, an H5 page, or 404. */
    private static Out other(Req r) {
        byte[] file = Store.files.get(r.path);
        if (file != null) return new Out(Store.fileTypes.get(r.path), file);
        String low = r.path.toLowerCase(Locale.ROOT);
        boolean get = "GET".equals(r.method) || "HEAD".equals(r.method);
        boolean h5Host = r.host.startsWith("apph5.") || r.host.startsWith("h5.") || r.host.startsWith("mobile-web.")
                || r.host.startsWith("share.") || r.host.startsWith("weixin.") || r.host.startsWith("chat.");
        if (get && (low.endsWith(".html") || h5Host && (low.equals("/") || !low.substring(low.lastIndexOf('/')).contains(".")))) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.host + r.path + "</title></head>"
                    + "<body><h1 id=\"route\">" + r.host + r.path + "</h1>"
                    + "<script>document.getElementById('route').textContent=location.host+location.pathname+location.hash;</script>"
                    + "</body></html>";
            return new Out("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        boolean image = low.startsWith("/upload/") || low.startsWith("/static/") || low.startsWith("/images/");
        for (String e : IMAGE_EXT) image |= low.endsWith(e);
        if (get && (image || !Store.isApiHost(r.host))) {
            return new Out("image/png", mediaPng(r.path));
        }
        return Out.json(404, Json.obj("code", 404, "message", "no such path: " + r.path, "data", new LinkedHashMap<>()));
    }

    /** POST file/uploadFile: keeps the part "file" and answers both dialects (user side data.fileUrl, doctor side code 0 + uploadfile[].url). */
    private static Object upload(Req r) {
        Part f = null;
        for (Part p : r.files) if ("file".equals(p.name) || f == null) f = p;
        if (f == null || f.bytes.length == 0 || f.bytes.length > 10 * 1024 * 1024) {
            return Out.json(200, Json.obj("code", 1002, "message", "文件为空或过大", "data", new LinkedHashMap<>(), "uploadfile", new ArrayList<>()));
        }
        String name = f.filename == null ? "" : f.filename.toLowerCase(Locale.ROOT);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        if (ext.isEmpty() || ext.length() > 6) ext = f.type != null && f.type.contains("png") ? ".png" : ".jpg";
        String folder = r.p("imgFloder").isEmpty() ? "app" : r.p("imgFloder").replaceAll("[^A-Za-z0-9_-]", "");
        String path = "/upload/" + folder + "/" + Store.today("yyyyMMdd") + "/" + Store.randomHex(8) + ext;
        Store.files.put(path, f.bytes);
        Store.fileTypes.put(path, f.type != null && f.type.contains("/") ? f.type : ext.equals(".png") ? "image/png" : "image/jpeg");
        return Out.json(200, Json.obj("code", 0, "message", "上传成功",
                "data", Json.obj("fileUrl", path, "size", f.bytes.length, "suffix", ext),
                "uploadfile", Arrays.asList(Json.obj("url", path, "size", f.bytes.length))));
    }

    /**
     * HttpServer's Headers write "Set-Cookie" as "Set-cookie"; the app finds the cookie by the exact name a real
     * server sends, so the name goes into the underlying map as written (read through Unsafe: the module is closed).
     */
    private static void addExact(Headers h, String k, String v) {
        try {
            Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
            java.lang.reflect.Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeType.getMethod("objectFieldOffset", java.lang.reflect.Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeType.getMethod("getObject", Object.class, long.class)
                    .invoke(unsafe, h, offset);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        } catch (ReflectiveOperationException | RuntimeException e) {
            h.add(k, v);
        }
    }

    // ---- WeChat OAuth (api.weixin.qq.com; sign-in service, plain stand-in) ---------------------------------

    /** sns/oauth2/access_token: the code "wxcode-NAME" (or any other non-empty code) stands for the WeChat user NAME. */
    private static Object wxAccessToken(Req r) {
        // Any non-empty code is accepted here and the secret parameter is never read, unlike
        // WeChat's sns/oauth2/access_token, which requires the app secret and rejects a code that
        // it did not issue for that appid or that was already used.
        String code = r.p("code");
        if (code.isEmpty() || r.p("appid").isEmpty() || !"authorization_code".equals(r.p("grant_type"))) {
            return Out.json(200, Json.obj("errcode", 40029, "errmsg", "invalid code"));
        }
        String name = code.startsWith("wxcode-") ? code.substring(7) : code;
        String token = "wxat-" + Store.randomHex(12);
        Store.wxTokens.put(token, name);
        // The access token stays valid in wxTokens until Store.reset(), although the answer says
        // expires_in 7200. WeChat's access token stops working after that many seconds. Here
        // openid and unionid are both the name taken from the code, whereas WeChat issues an
        // openid per app and sends a unionid only for apps bound to an open-platform account.
        return Out.json(200, Json.obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt-" + Store.randomHex(12),
                "openid", name, "scope", "snsapi_userinfo", "unionid", name));
    }

    private static Object wxUserInfo(Req r) {
        String name = Store.wxTokens.get(r.p("access_token"));
        if (name == null || !name.equals(r.p("openid"))) {
            return Out.json(200, Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
        }
        // Only openid, nickname, headimgurl and unionid depend on the token's name. sex, province,
        // city and country are constants, and headimgurl points at img.example. WeChat's
        // sns/userinfo instead returns the signed-in user's own profile.
        return Out.json(200, Json.obj("openid", name, "nickname", "微信" + name, "sex", 1, "province", "广东", "city", "深圳",
                "country", "中国", "headimgurl", "http://img.example/wx/" + name + ".png", "privilege", new ArrayList<>(), "unionid", name));
    }

    // ---- PNG images (own encoder: no AWT, works headless) --------------------------------------------------

    /** A 16x16 image whose colour is derived from the path. */
    static byte[] mediaPng(String path) {
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        int[] px = new int[16 * 16];
        Arrays.fill(px, rgb);
        for (int k = 0; k < 16; k++) px[k * 16 + k] = 0xffffff;
        return png(16, 16, px);
    }

    private static final String[] DIGITS = {   // 3x5 bitmap font
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The captcha picture: the digits drawn 4x in dark grey on a light noisy background. */
    static byte[] captchaPng(String code) {
        int w = 20 * code.length() + 8, h = 30, scale = 4;
        int[] px = new int[w * h];
        java.util.Random noise = new java.util.Random(code.hashCode());
        for (int k = 0; k < px.length; k++) px[k] = 0xe8e8e8 - (noise.nextInt(24) * 0x010101);
        for (int c = 0; c < code.length(); c++) {
            String g = DIGITS[code.charAt(c) - '0'];
            for (int gy = 0; gy < 5; gy++) for (int gx = 0; gx < 3; gx++) {
                if (g.charAt(gy * 3 + gx) != '1') continue;
                for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) {
                    int x = 6 + c * 20 + gx * scale + dx, y = 5 + gy * scale + dy;
                    px[y * w + x] = 0x303060;
                }
            }
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb[y * w + x];
                    raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            put32(ihdr, 0, w); put32(ihdr, 4, h);
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        put32(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        put32(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void put32(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24); b[at + 1] = (byte) (v >>> 16); b[at + 2] = (byte) (v >>> 8); b[at + 3] = (byte) v;
    }

    private StubServer() {}
}
