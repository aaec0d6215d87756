/* Stand-in for the game's server (not part of this program), for this machine only: it serves the
 * routes that the app calls and computes its answers from the requests. Start it with
 * `java stubs/server/GameServer.java [port]` from the project's root; tests start it in-process. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

    /** The key of the reply encoding, the same as the app's com.xy.utils.AES. */
    private static final byte[] KEY = "q7Lw2Zr9Kc4Vx1Nb".getBytes(StandardCharsets.UTF_8);
    private static final Path DIR = Paths.get("stubs", "server");
    /** An order still unpaid this long after its page made it has expired. */
    private static final long UNPAID_MILLIS = 120_000;
    /** The real-name answer for an ID that does not verify, or a uuid never checked. */
    private static final String NOT_VERIFIED = "{\"code\":200,\"data\":{\"authenticationStatus\":2,\"isAdult\":0}}";

    private final HttpServer http;
    private final String base;
    private final String config;
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Map<String, Long> orderTimes = new ConcurrentHashMap<>();
    private final Map<String, String> checks = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final AtomicInteger analyticsRecords = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18766);
        System.out.println("Stand-in game server on " + server.base);
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    private GameServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        config = new String(Files.readAllBytes(DIR.resolve("config.json")), StandardCharsets.UTF_8)
                .replace("${base}", base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The remote config that the login route encodes. */
    public String getConfig() {
        return config;
    }

    /** The bodies (or queries, for GET) that a route received, in order. */
    public List<String> received(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    public int analyticsRecords() {
        return analyticsRecords.get();
    }

    /** In-process only, for tests: the player paid this order. No route does this. */
    public void markPaid(String orderSn) {
        orders.replace(orderSn, "SUCCESS");
    }

    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        received.computeIfAbsent(path, k -> new ArrayList<>())
                .add("GET".equals(ex.getRequestMethod()) ? String.valueOf(ex.getRequestURI().getRawQuery()) : body);
        String type = "application/json;charset=utf-8";
        String answer;
        switch (path) {
            case "/app/login/login/v5":
                answer = encode(config);
                break;
            case "/app/events/customEvents":
            case "/app/events/adRecord":
            case "/app/events/levelRecord":
            case "/app/events/extendRecord":
            case "/app/feedback/opinion":
                answer = "{\"code\":200,\"msg\":\"ok\"}";
                break;
            case "/app/downloadLink":
                answer = encode("{\"code\":200,\"msg\":\"market://details?id=" + query.get("pkgName") + "\"}");
                break;
            case "/app/antiAddiction/authenticationCheck":
                answer = realName(field(body, "idNum"));
                checks.put(field(body, "uuid"), answer);
                break;
            case "/app/antiAddiction/authenticationQuery":
                answer = checks.getOrDefault(String.valueOf(query.get("uuid")), NOT_VERIFIED);
                break;
            case "/ly/client/order/placeNnOrder":
                type = "text/html;charset=utf-8";
                answer = orderPage(query);
                break;
            case "/ly/client/payment/orderQuery":
                String orderSn = String.valueOf(query.get("orderSn"));
                String status = orders.getOrDefault(orderSn, "FAIL");
                if ("NOTPAY".equals(status) && System.currentTimeMillis() - orderTimes.get(orderSn) > UNPAID_MILLIS) {
                    status = "FAIL";
                }
                answer = "{\"code\":200,\"data\":{\"payCode\":\"" + status + "\"}}";
                break;
            case "/analytics/upload":
                Matcher m = Pattern.compile("\"type\"").matcher(body);
                while (m.find()) {
                    analyticsRecords.incrementAndGet();
                }
                answer = "{\"code\":200}";
                break;
            default:
                Path file = DIR.resolve("img").resolve(Paths.get(path).getFileName().toString());
                if (path.startsWith("/img/") && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(ex, 200, type, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The real-name check: the birth date in the ID number decides; adult at 18. */
    private static String realName(String idNum) {
        try {
            LocalDate birth = LocalDate.parse(idNum.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            int adult = Period.between(birth, LocalDate.now()).getYears() >= 18 ? 1 : 0;
            return "{\"code\":200,\"data\":{\"authenticationStatus\":0,\"isAdult\":" + adult + "}}";
        } catch (Exception e) {
            return NOT_VERIFIED;
        }
    }

    /** Creates an unpaid order and answers the page that hands it to the app's JS bridge. */
    private String orderPage(Map<String, String> q) {
        String orderSn = "NN" + System.currentTimeMillis() + orderCount.incrementAndGet();
        orders.put(orderSn, "NOTPAY");
        orderTimes.put(orderSn, System.currentTimeMillis());
        String info = "out_trade_no=" + orderSn + "&total_amount=" + q.get("price") + "&subject=" + q.get("name");
        return "<html><body><h3>" + esc(q.get("name")) + "</h3><p>" + esc(q.get("desc")) + "</p>"
                + "<p>" + esc(q.get("price")) + " 分</p>"
                + "<script>android.placeNoOrder('" + orderSn + "');</script>"
                + "<button onclick=\"android.payAliApp('" + info + "')\">支付宝支付</button>"
                + "<button onclick=\"android.closeH5()\">关闭</button></body></html>";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
