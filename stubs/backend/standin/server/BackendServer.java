// Part of the stand-in for the app's backend server: the HTTP server, routing on the form fields f and a.
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {
    public final Store store;
    private final HttpServer http;
    private final Map<String, Module> modules = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.load(url());
        modules.put("app_config", new AppConfigModule(this));
        modules.put("sms", new SmsModule(this));
        modules.put("user", new UserModule(this));
        modules.put("upload", new UploadModule(this));
        modules.put("face", new FaceModule(this));
        modules.put("region", new RegionModule(this));
        modules.put("community", new CommunityModule(this));
        modules.put("sign", new SignModule(this));
        modules.put("news", new NewsModule(this));
        modules.put("property", new PropertyModule(this));
        modules.put("feedback", new FeedbackModule(this));
        modules.put("legwork", new LegworkModule(this));
        modules.put("qrc", new QrcModule(this));
        modules.put("repair", new RepairModule(this));
        modules.put("share", new ShareModule(this));
        modules.put("shop", new ShopModule(this));
        modules.put("sde", new SdeModule(this));
        modules.put("coupon", new CouponModule(this));
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } finally {
                ex.close();
            }
        });
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Backend stand-in at " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
            byte[] data;
            synchronized (store) {
                data = store.files.get(path.substring("/files/".length()));
            }
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String lower = path.toLowerCase();
            ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream");
            send(ex, data);
            return;
        }
        Req r = Req.parse(ex);
        String f = r.s("f"), a = r.s("a");
        JsonObject out;
        synchronized (store) {
            Module m = modules.get(f);
            try {
                out = m == null ? null : m.handle(a, r);
            } catch (Module.Stop stop) {
                out = stop.reply;
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = Module.reply("0", "服务器错误：" + e);
            }
        }
        if (out == null) out = Module.reply("0", "未知接口：" + f + "/" + a);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, byte[] data) throws IOException {
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
