/*
 * Stand-in for the app's servers (not reachable here): one JDK HttpServer on 127.0.0.1 serving the shop page
 * (wap/commodity/), the order server (wap/wxpay/get_order_info), the portrait upload
 * (interface/upload/upload_head_portrait) and the AP-check API (wasuxfi/api/rest.json, known BSSIDs read from
 * stubs/known_aps.txt). shared() points the app's address settings at it; main() runs it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    static final String AP_SECRET = "YOUR_SECRET_KEY"; // LinkeaMsg.secretKey
    static final String PARTNER_ID = "1900000109";
    static final String PAY_KEY = "stub-merchant-api-key";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer shared;

    private HttpServer server;
    private int port;
    private final Map<Integer, File> portraits = new ConcurrentHashMap<>();
    private File portraitDir;

    public static synchronized StubServer shared() {
        try {
            if (shared == null) shared = new StubServer();
            if (shared.server == null) shared.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String host = "127.0.0.1:" + shared.port;
        System.setProperty("wxsp.page.host", host);
        System.setProperty("wxsp.apcheck.host", host);
        System.setProperty("wxsp.order.host", host);
        return shared;
    }

    public static void main(String[] args) {
        System.out.println("stub server on http://127.0.0.1:" + shared().port() + "/");
    }

    public int port() {
        return port;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public File uploadedPortrait(int userId) {
        return portraits.get(userId);
    }

    private void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext("/wap/commodity/", ex -> reply(ex, "text/html", page()));
        server.createContext("/wap/wxpay/get_order_info", ex -> reply(ex, "application/json", order(ex)));
        server.createContext("/interface/upload/upload_head_portrait", ex -> reply(ex, "application/json", upload(ex)));
        server.createContext("/wasuxfi/api/rest.json", ex -> reply(ex, "application/json", apCheck(ex)));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String page() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商铺</title><script>\n"
                + "function show(id, text) { document.getElementById(id).textContent = text; }\n"
                + "function ocCallJS(mac) { show('mac', mac); }\n"
                + "function locationMessage(json) { show('location', json); }\n"
                + "function pay_success() { show('paid', '支付成功'); }\n"
                + "</script></head><body><h1>商铺</h1><p>订单 1001, 1002</p>\n"
                + "<button id=\"pay\" onclick=\"android.clickOnAndroid('{&quot;orderId&quot;:&quot;1001,1002&quot;}')\">支付</button>\n"
                + "<button id=\"getMac\" onclick=\"android.getMacAddress('{}')\">MAC</button>\n"
                + "<button id=\"sendLocation\" onclick=\"android.sendLocation('{}')\">位置</button>\n"
                + "<button id=\"portrait\" onclick=\"android.openUploadPortrait('{&quot;user_id&quot;:7}')\">头像</button>\n"
                + "<p>MAC: <span id=\"mac\"></span></p><p>位置: <span id=\"location\"></span></p>"
                + "<p>支付: <span id=\"paid\"></span></p>\n"
                + "<a id=\"same\" href=\"/wap/commodity/?page=2\">下一页</a> <a id=\"other\" href=\"http://www.example.com/\">外部链接</a>\n"
                + "</body></html>\n";
    }

    private static String order(HttpExchange ex) throws IOException {
        JsonObject in;
        try {
            in = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            in = null;
        }
        String ids = in != null && in.has("order_ids") && !in.get("order_ids").isJsonNull()
                ? in.get("order_ids").getAsString().trim() : "";
        if (ids.isEmpty()) return bean(400, "缺少订单号", null);
        String appid = in.has("appid") && !in.get("appid").isJsonNull() ? in.get("appid").getAsString() : "";
        long time = System.currentTimeMillis() / 1000;
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time * 1000)) + ids.replaceAll("\\D", "");
        Map<String, Object> pay = new TreeMap<>();
        pay.put("appid", appid);
        pay.put("partnerid", PARTNER_ID);
        // The prepay id is made here from an MD5 of appid and trade number, whereas a real prepay
        // id is issued by WeChat Pay's unified order call, so WeChat itself knows nothing of this
        // one.
        pay.put("prepayid", "wx" + md5(appid + tradeNo).substring(0, 28).toLowerCase());
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", time);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : pay.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        pay.put("sign", md5(s + "key=" + PAY_KEY));
        pay.put("tradeno", tradeNo);
        return bean(200, "success", pay);
    }

    private String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return bean(400, "不是 multipart 请求", null);
        Map<String, String> fields = new HashMap<>();
        byte[] picture = null;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(b + 9).replace("\"", "").trim())) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                if (m.group(1).equals("user_head_portrait")) picture = bytes;
            } else {
                fields.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        String postTime = fields.get("post_time"), kind = fields.get("type"), user = fields.get("user_id");
        if (postTime == null || kind == null || user == null || !user.matches("\\d+"))
            return bean(400, "参数不全", null);
        if (!md5("post_time" + postTime + "type" + kind + "user_id" + user).equals(fields.get("sign")))
            return bean(403, "签名错误", null);
        if (picture == null || picture.length == 0) return bean(400, "缺少头像图片", null);
        synchronized (this) {
            if (portraitDir == null) portraitDir = Files.createTempDirectory("stub-portraits").toFile();
        }
        File file = new File(portraitDir, "portrait-" + user + "." + kind.replaceAll("\\W", ""));
        Files.write(file.toPath(), picture);
        portraits.put(Integer.parseInt(user), file);
        return bean(200, "上传成功", null);
    }

    private static String apCheck(HttpExchange ex) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pairs : new String[] {query, form}) {
            if (pairs == null || pairs.isEmpty()) continue;
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String sign = params.remove("sign");
        String method = params.get("method");
        Map<String, Object> answer = new LinkedHashMap<>();
        StringBuilder data = new StringBuilder(AP_SECRET);
        for (Map.Entry<String, String> e : params.entrySet()) data.append(e.getKey()).append(e.getValue());
        if (!md5(data + AP_SECRET).equals(sign)) {
            answer.put("success", false);
            answer.put("errorMsg", "invalid sign");
        } else if (!"get_wifi_check".equals(method)) {
            answer.put("success", false);
            answer.put("errorMsg", "unknown method");
        } else {
            JsonObject wifi = null;
            try {
                wifi = GSON.fromJson(params.get("wifi"), JsonObject.class);
            } catch (RuntimeException e) {
                // a malformed wifi parameter matches no access point
            }
            String bssid = wifi == null || !wifi.has("bssid") || wifi.get("bssid").isJsonNull()
                    ? "" : wifi.get("bssid").getAsString().trim();
            List<Map<String, String>> points = new ArrayList<>();
            for (String known : Files.readAllLines(Paths.get("stubs", "known_aps.txt"))) {
                if (!known.trim().isEmpty() && known.trim().equalsIgnoreCase(bssid)) {
                    Map<String, String> point = new LinkedHashMap<>();
                    point.put("bssid", known.trim());
                    points.add(point);
                }
            }
            answer.put("success", true);
            answer.put("wifiPoints", points);
        }
        Map<String, Object> root = new LinkedHashMap<>();
        root.put((method == null ? "error" : method) + "_response", answer);
        return GSON.toJson(root);
    }

    private static String bean(int code, String msg, Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", code);
        bean.put("msg", msg);
        bean.put("data", data);
        return GSON.toJson(bean);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
