/*
 * Stand-in for the pay platform, a billing server that can't be had here: a small HTTP server on
 * 127.0.0.1 with its data in stubs/platform.properties. As a billing stand-in it answers unpaid
 * wherever it is asked to charge, unless a test's own call to setPaying says otherwise.
 */
package stubs;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class PayPlatformStub {

    private static HttpServer server;
    private static final Properties data = new Properties();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<String> reports = new ArrayList<>();
    private static final List<String> charges = new ArrayList<>();
    private static boolean paying;
    private static String password;
    private static String coupons;

    /**
     * Starts the server once (its port chosen then), sets its data back to the file's, and points
     * the SDK's settings in the context's files folder at it.
     */
    public static synchronized int start(Context context) throws Exception {
        if (server == null) {
            try (Reader reader = new InputStreamReader(new FileInputStream("stubs/platform.properties"), StandardCharsets.UTF_8)) {
                data.load(reader);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", PayPlatformStub::handle);
            server.start();
        }
        codes.clear();
        reports.clear();
        charges.clear();
        paying = false;
        password = null;
        coupons = data.getProperty("coupons");
        int port = server.getAddress().getPort();
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "egame_sdk.properties"))) {
            out.write(("platform_url=http://127.0.0.1:" + port + "/\nmore_games_url=http://127.0.0.1:" + port
                    + "/games\n").getBytes(StandardCharsets.UTF_8));
        }
        return port;
    }

    public static synchronized void setPaying(boolean pay) {
        paying = pay;
    }

    public static synchronized void setPassword(String pwd) {
        password = pwd;
    }

    /** The player's coupons as id:text pairs, comma separated; "" for none. */
    public static synchronized void setCoupons(String idTexts) {
        coupons = idTexts;
    }

    public static synchronized String getPassword() {
        return password;
    }

    /** The last code sent to the number (or to the last four digits that named it). */
    public static synchronized String getCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    /** Each charge and order asked for, as "point way coupon". */
    public static synchronized List<String> getCharges() {
        return new ArrayList<>(charges);
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JSONObject answer;
            synchronized (PayPlatformStub.class) {
                answer = answer(exchange.getRequestURI().getPath().substring(1), q);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer.has("error") ? 400 : 200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String path, Map<String, String> q) throws Exception {
        JSONObject answer = new JSONObject();
        String phone = q.getOrDefault("phone", "");
        String player = data.getProperty("player.phone");
        switch (path) {
            case "point": {
                String point = data.getProperty("point." + q.get("code"));
                if (point == null) {
                    return answer.put("error", "计费点不存在");
                }
                String[] f = point.split("\\|");
                return answer.put("name", f[0]).put("price", f[1]).put("service", f[2])
                        .put("check", password != null ? "PAY_PSWD" : f[3]).put("sms_number", f[4]).put("sms_text", f[5])
                        .put("game", data.getProperty("game")).put("developer", data.getProperty("developer"))
                        .put("has_password", password != null);
            }
            case "verify":
                String value = q.getOrDefault("value", "");
                return answer.put("ok", "phone".equals(q.get("kind")) ? value.length() == 4 && player.endsWith(value)
                        : value.equals(password));
            case "code": {
                if (!(phone.length() == 11 || phone.length() == 4 && player.endsWith(phone))) {
                    return answer.put("error", "手机号码不正确");
                }
                String code = String.format("%04d", new Random().nextInt(10000));
                codes.put(phone, code);
                System.out.println("[pay platform stand-in] code " + code + " sent to " + (phone.length() == 4 ? player : phone));
                return answer.put("ok", true);
            }
            case "charge":
                if (!q.getOrDefault("code", "").equals(codes.get(phone))) {
                    return answer.put("error", "验证码不正确");
                }
                charges.add(q.get("point") + " sms " + q.get("coupon"));
                return answer.put("paid", paying).put("reason", paying ? "" : "未支付");
            case "order": {
                charges.add(q.get("point") + " " + q.get("way") + " " + q.get("coupon"));
                String no = String.valueOf(System.nanoTime());
                String way = q.getOrDefault("way", "");
                return answer.put("order", way.equals("unionpay") ? no
                        : way.equals("bestpay") ? "{ORDERSEQ=" + no + ", ORDERAMT=" + q.get("point") + "}"
                        : "mhtOrderNo=" + no + "&payChannelType=13");
            }
            case "coupons": {
                JSONArray list = new JSONArray();
                for (String c : coupons.isEmpty() ? new String[0] : coupons.split(",")) {
                    String[] idText = c.split(":", 2);
                    list.put(new JSONObject().put("id", idText[0]).put("text", idText[1]));
                }
                return answer.put("coupons", list);
            }
            case "report":
                reports.add(q.get("point"));
                return answer.put("ok", true);
            case "password/set":
                password = q.get("pwd");
                return answer.put("ok", true);
            case "password/change":
                if (password == null || !password.equals(q.get("old"))) {
                    return answer.put("error", "原密码不正确");
                }
                password = q.get("new");
                return answer.put("ok", true);
            case "password/reset":
                if (!phone.equals(player) || !q.getOrDefault("code", "").equals(codes.get(phone))) {
                    return answer.put("error", "验证码不正确");
                }
                password = q.get("pwd");
                return answer.put("ok", true);
            default:
                return answer.put("error", "no such service: " + path);
        }
    }
}
