// Replacement of the app's backend (not part of the app): the HTTP server that answers every
// com.solvevel.retrofit.HttpInterface call with a ResponseData {type, msg, data}, keeps uploaded
// files and serves them back. Started in-process by the tests; main() runs it by hand.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {
    interface H {
        Object run(Ctx c) throws Exception;
    }

    /** A wrong input: answered with type "error" and the message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) { super(msg); }
    }

    static final class UnLogin extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** One call: the RequestData sent ({body, deviceId, token}) and the user its token names. */
    static final class Ctx {
        final String path, base;
        final JsonObject req;
        final JsonElement body;
        final JsonObject user;
        final List<Object[]> parts;   // multipart uploads: {fileName, contentType, bytes}
        String msg = "成功";

        Ctx(String path, String base, JsonObject req, List<Object[]> parts) {
            this.path = path;
            this.base = base;
            this.req = req;
            this.parts = parts;
            JsonElement b = req.get("body");
            body = b == null || b.isJsonNull() ? null : b;
            String uid = Store.tokens.get(Store.s(req, "token"));
            user = uid == null ? null : Store.user(uid);
        }

        JsonObject o() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

        String str() { return body != null && body.isJsonPrimitive() ? body.getAsString() : null; }

        JsonObject me() {
            if (user == null) throw new UnLogin();
            return user;
        }

        /** The user id the call names, or the caller's own. */
        String userId() {
            String id = Store.s(o(), "userId");
            return Store.empty(id) ? Store.uid(me()) : id;
        }

        String url(String s) { return s != null && s.startsWith("/") ? base + s : s; }
    }

    static final Map<String, H> ROUTES = new HashMap<>();
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Map<String, String> TYPES = new HashMap<>();
    private static ApiServer running;
    private final HttpServer server;

    static void on(String path, H h) { ROUTES.put(path, h); }

    /** Starts the server on localhost:port with a fresh store; while it runs, answers the running one. */
    public static synchronized ApiServer start(int port) {
        // Robolectric loads this class once per sandbox (test classes of other configs): the port is taken
        // over by the sandbox whose tests run now, each keeping its own store
        Object owner = System.getProperties().get("backend.server." + port);
        if (running != null && owner == running.server) return running;
        if (owner != null) ((HttpServer) owner).stop(0);
        if (running == null) synchronized (Store.class) {
            Store.reset();
            FILES.clear();
            Accounts.routes();
            Releases.routes();
            Circle.routes();
            on("app/release/uploadImg", ApiServer::upload);
            on("app/release/uploadVoide", ApiServer::upload);
        }
        try {
            running = new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.getProperties().put("backend.server." + port, running.server);
        return running;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    /**
     * The payment gateway's paid notice for a money order (no gateway here: only a test calls it).
     * Takes the orderId, or the payStr the app handed to the payment stand-in.
     */
    public static boolean notifyPaid(String orderIdOrPayStr) {
        String id = orderIdOrPayStr.replaceAll("(?s).*(out_trade_no=|\"prepayid\":\"wx)(\\w+).*", "$2");
        synchronized (Store.class) {
            return Accounts.paid(id);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        start(port);
        System.out.println("backend listening on port " + port);
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] in = readAll(ex.getRequestBody());
        byte[] file;
        String type;
        synchronized (Store.class) {
            file = FILES.get(path);
            type = TYPES.getOrDefault(path, "image/png");
        }
        if ("GET".equals(ex.getRequestMethod()) && (file != null || path.startsWith("static/"))) {
            ex.getResponseHeaders().set("Content-Type", type);
            send(ex, 200, file != null ? file : placeholder(path));
            return;
        }
        H h = ROUTES.get(path);
        if (h == null) {
            send(ex, 404, ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out = new JsonObject();
        synchronized (Store.class) {
            try {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                boolean multi = ct != null && ct.startsWith("multipart/");
                String text = new String(in, StandardCharsets.UTF_8).trim();
                JsonObject req = multi || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Ctx c = new Ctx(path, base, req, multi ? parts(ct, in) : new ArrayList<>());
                Object data = h.run(c);
                Store.put(out, "type", "success", "msg", c.msg, "data", data);
            } catch (Fail f) {
                Store.put(out, "type", "error", "msg", f.getMessage());
            } catch (UnLogin u) {
                Store.put(out, "type", "unLogin", "msg", "未登录,请先登录");
            } catch (Exception e) {
                e.printStackTrace();
                Store.put(out, "type", "error", "msg", "请求参数有误");
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, Store.G.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** uploadImg answers the URLs of all the parts, uploadVoide a Video {url, imgUrl}. */
    private static Object upload(Ctx c) {
        List<String> urls = new ArrayList<>();
        for (Object[] p : c.parts) {
            String name = (String) p[0];
            String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            String key = "upload/" + (++Store.seq) + ext;
            FILES.put(key, (byte[]) p[2]);
            String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
            TYPES.put(key, type != null ? type : p[1] != null ? (String) p[1] : "application/octet-stream");
            urls.add(c.base + "/" + key);
        }
        if (urls.isEmpty()) throw new Fail("请选择要上传的文件");
        if (c.path.endsWith("uploadImg")) return urls;
        return Store.put(new JsonObject(), "url", urls.get(0), "imgUrl", c.base + "/static/video-cover.png");
    }

    static List<Object[]> parts(String ct, byte[] in) {
        String boundary = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Object[]> out = new ArrayList<>();
        int p = indexOf(in, sep, 0);
        while (p >= 0) {
            int start = p + sep.length + 2;
            int headEnd = indexOf(in, crlf2, start);
            int next = headEnd < 0 ? -1 : indexOf(in, sep, headEnd + 4);
            if (next < 0) break;
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            String file = head.matches("(?s).*filename=\"[^\"]*\".*") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String type = head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
            out.add(new Object[]{file, type, Arrays.copyOfRange(in, headEnd + 4, next - 2)});
            p = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Pictures of backend-owned content (banners, herbs, news): a plain tile coloured by its name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
