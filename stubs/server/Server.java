// Stand-in for the app's backend (the servers behind api.rideshare.example, api.appserver.example, api.service.example and
// api.carpool-app.example, out of reach here): an in-memory HTTP server on 127.0.0.1:80 (or the address in system property server.host) (stubs/hosts points the hosts
// here), and the same handler over HTTPS on 443 (the requests that carry passwords or bank data go there), answering
// every endpoint of connect/*.java with {"code":true|false,"msg":"…","data":…}, plus the fee page,
// uploaded images (/uploads/…), fixed pictures (/img/….png, the files in stubs/img), each user's share QR code (/img/qrcode/<user_id>.png,
// made with ZXing) and the published update package (/app/quanorel.apk, a few bytes). The SMS gateway is a stand-in too: a code is printed to
// stdout and kept. Pushes are not sent from here: tests deliver them to pub.MyReceiver.
//
// Java API, for what only another program does (tests, the start command):
//   static Server start()                          starts the server once per JVM; later calls return the same one
//   void reset()                                   forgets every user, order, trip, address, message ...
//   String smsCode(String phone)                   the last SMS code sent to phone (null if none)
//   String addUser(String phone, String password, String nickname)   a registered user; returns its user_id
//   boolean taxiAccept(String orderId)             a taxi driver takes a 网约车 order: 1 待接单 → 2 已接单
//   boolean taxiStart(String orderId)              he picks the passenger up, the trip starts: 2 → 3 已接客
//   boolean taxiArrive(String orderId)             he reaches the destination: 3 → 4 已完成
//   boolean taxiFinish(String orderId, boolean online)  he enters the fare (from the distance, plus tips):
//                                                  4 → 5 待支付, or 9 线上支付 when online
//   boolean setStatus(String orderId, int status)  sets any order's status (e.g. 8 已爽约)
//   boolean approveDriver(String driverId)         the car-owner review passes: next_action "verifying" → "order"
//   void setWallet(String userId, double balance, double carpoolAmount)
//   String addCoupon(String userId, double amount, String title)     returns the coupon id
//   void addMessage(String userId, String content)
//   void setAppVersion(String ver)                 publishes a new app version for /system/app_update (1.0.0 after reset)
//   void failNext(String path)                     the next request to path fails (HTTP 503), as on a broken network
//   List<Map<String,Object>> table(String name)    live rows of "users", "drivers", "orders" (网约车 order_type "1" and
//                                                  顺风车 passenger "3"), "carpools" (car-owner trips), "addresses",
//                                                  "coupons", "messages", "feedback", "withdrawals"
//   Map<String,Object> find(String table, String key, Object value)   first row whose key equals value as text
// TLS: stubs/tls.p12 is a PKCS12 keystore made with keytool (password quanorel): one self-signed certificate whose SANs are
// the four API hosts, with its key. The server presents it on 443; surefire's argLine makes the same file the JVM's trust store
// (javax.net.ssl.trustStore), so the app's requests verify the certificate and the host name as against a real server.
// /system/ride_role_switch sends no user_id: it acts for the last user that sent one (or logged in).
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    static final String APP = "http://api.appserver.example", IMG = APP + "/img/";
    static final List<Integer> TAXI_OPEN = List.of(1, 2, 3, 4, 5, 9), SFC_OPEN = List.of(1, 2, 4, 5, 6, 10);
    private static Server instance;
    private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone → {sms_type, code}
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Random rnd = new Random();
    private int seq;
    private String lastUser = "0", appVer;

    public static synchronized Server start() {
        if (instance == null) {
            try {
                Server s = new Server();
                HttpServer h = HttpServer.create(new InetSocketAddress(System.getProperty("server.host", "127.0.0.1"), 80), 0);
                h.createContext("/", s::handle);
                h.start();
                HttpsServer hs = HttpsServer.create(new InetSocketAddress(System.getProperty("server.host", "127.0.0.1"), 443), 0);
                hs.setHttpsConfigurator(new HttpsConfigurator(tls()));
                hs.createContext("/", s::handle);
                hs.start();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("backend server: " + e, e);
            }
        }
        return instance;
    }

    private Server() { reset(); }

    /** TLS with the API hosts' certificate and key from stubs/tls.p12. The context comes from the first provider: under
     *  Robolectric that is Conscrypt, with which SunJSSE's engine fails to start (it can't build Conscrypt's EC parameters) */
    private static SSLContext tls() throws Exception {
        char[] pw = "quanorel".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/tls.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    // ---------------------------------------------------------------- Java API

    public synchronized void reset() {
        db.clear(); sms.clear(); files.clear(); failing.clear(); lastUser = "0"; appVer = "1.0.0";
        // 网约车司机 (出租车队, 由 taxi* 方法驾驶)
        add("drivers", m("user_id", null, "taxi", true, "realname", "张师傅", "number", "京A·T8888", "tel", "13900000000",
                "avatar", IMG + "driver.png", "car_model", "大众朗逸", "stage", "order", "seating_num", 4, "stars", new ArrayList<Integer>()));
    }

    public synchronized String smsCode(String phone) { String[] c = sms.get(phone); return c == null ? null : c[1]; }

    public synchronized String addUser(String phone, String password, String nickname) {
        return (String) newUser(phone, password, nickname, "1", null, null).get("id");
    }

    public synchronized boolean taxiAccept(String orderId) {
        Map<String, Object> o = taxiOrder(orderId, 1);
        if (o == null) return false;
        o.put("driver_id", find("drivers", "taxi", true).get("id"));
        return move(o, 2);
    }

    public synchronized boolean taxiStart(String orderId) {
        Map<String, Object> o = taxiOrder(orderId, 2);
        if (o != null) o.put("start_time", now());
        return move(o, 3);
    }

    public synchronized boolean taxiArrive(String orderId) { return move(taxiOrder(orderId, 3), 4); }

    public synchronized boolean taxiFinish(String orderId, boolean online) {
        Map<String, Object> o = taxiOrder(orderId, 4);
        if (o == null) return false;
        double km = km(o), tips = d(o.get("tips"));
        o.put("mileage_fee", r2(8 + 2 * km)); o.put("timer_fee", r2(0.6 * km)); o.put("other_fee", tips);
        o.put("order_amount", r2(taxiFare(km) + tips));
        return move(o, online ? 9 : 5);
    }

    public synchronized boolean setStatus(String orderId, int status) { return move(find("orders", "id", orderId), status); }

    public synchronized boolean approveDriver(String driverId) {
        Map<String, Object> dr = find("drivers", "id", driverId);
        if (dr == null) return false;
        dr.put("stage", "order");
        return true;
    }

    public synchronized void setWallet(String userId, double balance, double carpoolAmount) {
        Map<String, Object> u = find("users", "id", userId);
        u.put("balance", balance); u.put("carpool_amount", carpoolAmount);
    }

    public synchronized String addCoupon(String userId, double amount, String title) {
        return (String) add("coupons", m("user_id", userId, "coupon_code", "QN" + (100000 + rnd.nextInt(900000)), "amount", amount,
                "failure_time", String.valueOf(now() + 30 * 86400), "title", title, "remark", "支付时抵扣", "used", false)).get("id");
    }

    public synchronized void addMessage(String userId, String content) {
        add("messages", m("user_id", userId, "content", content, "send_date", String.valueOf(now())));
    }

    public synchronized void setAppVersion(String ver) { appVer = ver; }

    public synchronized void failNext(String path) { failing.add(path); }

    public synchronized List<Map<String, Object>> table(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        if (value == null) return null;
        for (Map<String, Object> r : table(table)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int st = 200;
        byte[] out;
        synchronized (this) { if (failing.remove(path)) { ex.sendResponseHeaders(503, -1); ex.close(); return; } }
        try {
            if (path.startsWith("/img/qrcode/")) { out = qrcode(path.substring(12, path.length() - 4)); type = "image/png"; }
            else if (path.startsWith("/img/")) { // 固定图片: stubs/img 下的同名文件
                Path img = Path.of("stubs/img", path.substring(5));
                out = Files.isRegularFile(img) ? Files.readAllBytes(img) : new byte[0];
                type = "image/png";
                if (out.length == 0) st = 404;
            }
            else if (path.equals("/app/quanorel.apk")) { out = "PK\5\6".getBytes(ISO_8859_1); type = "application/vnd.android.package-archive"; }
            else if (path.startsWith("/uploads/")) {
                synchronized (this) { out = files.get(path.substring(9)); }
                type = "image/jpeg";
                if (out == null) { st = 404; out = new byte[0]; }
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> f = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.contains("multipart/")) multipart(body, ct, p, f);
                else form(new String(body, UTF_8), p);
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
                Object r;
                synchronized (this) { r = route(host, path, p, f); }
                if (r == null) { st = 404; r = no("没有这个接口: " + path); }
                out = (r instanceof String html ? html : json(r)).getBytes(UTF_8);
                if (r instanceof String) type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            st = 500;
            out = json(no("服务器错误: " + e)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(st, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static String shareUrl(String uid) { return APP + "/share?user_id=" + uid; }

    /** 分享二维码: 编码该用户的分享链接 */
    private static byte[] qrcode(String uid) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(shareUrl(uid), BarcodeFormat.QR_CODE, 300, 300), "PNG", os);
        return os.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> f) {
        String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(b))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i), val = part.substring(i + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            if (head.contains("filename=")) f.put(n.group(1), val.getBytes(ISO_8859_1));
            else p.put(n.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String host, String path, Map<String, String> p, Map<String, byte[]> f) {
        String uid = p.get("user_id");
        if (uid != null && !uid.equals("0")) lastUser = uid;
        Map<String, Object> u = find("users", "id", uid), o = find("orders", "id", p.get("order_id"));
        if (o != null && !o.get("user_id").equals(uid) && uid != null) o = null; // 只能操作自己的订单
        Map<String, Object> c = find("carpools", "id", p.get("carpool_id")), dr = find("drivers", "id", p.get("driver_id"));
        String phone = p.get("username");
        switch (path) {
            // ---------- 账号
            case "/login/get_sms_code_new_to_tamade_shit": {
                String type = p.get("sms_type");
                boolean known = find("users", "username", phone) != null;
                if ("1".equals(type) && known) return no("该手机号已注册");
                if (!"1".equals(type) && !known) return no("该手机号未注册");
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(phone, new String[]{type, code});
                System.out.println("[sms] " + phone + " 验证码 " + code);
                return ok("验证码已发送", null);
            }
            case "/register": {
                if (find("users", "username", phone) != null) return no("该手机号已注册");
                if (!sms(phone, "1", p.get("phone_code"))) return no("验证码错误");
                sms.remove(phone);
                Map<String, Object> n = newUser(phone, p.get("password"), p.get("realname"), p.getOrDefault("sex", "1"), p.get("reg_city"), p.get("reg_region"));
                return ok("注册成功", m("user_id", n.get("id"), "realname", n.get("realname"), "sex", n.get("sex")));
            }
            case "/login/do_check": {
                u = find("users", "username", phone);
                if (u == null) return no("该手机号未注册");
                if (!u.get("password").equals(p.get("password"))) return no("密码错误");
                String dev = p.get("device_id");
                if (u.get("device_id") != null && dev != null && !dev.equals(u.get("device_id")))
                    return no("您在新设备上登录，请验证手机号", "device_false");
                if (dev != null) u.put("device_id", dev);
                lastUser = (String) u.get("id");
                Map<String, Object> own = find("drivers", "user_id", lastUser);
                return ok("登录成功", m("user_id", lastUser, "driver_id", own == null ? null : own.get("id")));
            }
            case "/login/chk_sms_code":
                return sms(phone, p.getOrDefault("sms_type", "2"), p.get("sms_code")) ? ok("验证成功", null) : no("验证码错误");
            case "/login/forget_pwd": {
                u = find("users", "username", phone);
                if (u == null || !sms(phone, "2", p.get("sms_code"))) return no("验证码错误");
                sms.remove(phone);
                u.put("password", p.get("password"));
                return ok("密码已重置，请登录", null);
            }
            case "/users/user/change_password":
                if (u == null) return no("请先登录");
                if (!u.get("password").equals(p.get("old_pwd"))) return no("原密码错误");
                u.put("password", p.get("new_pwd"));
                return ok("密码修改成功", null);
            case "/login/logout":
                lastUser = "0";
                return ok("已退出登录", null);
            case "/login/reset_device":
                u = find("users", "username", phone);
                if (u == null || !sms(phone, "2", p.get("sms_code"))) return no("验证码错误");
                sms.remove(phone);
                u.put("device_id", null); // 下次登录绑定新设备
                return ok("验证成功，请重新登录", null);
            case "/users/user/get_info":
                if (u == null) return no("请先登录");
                return ok("", pick(u, "avatar", "nickname", "sex", "age", "tel", "signature", "industry", "position", "realname", "username"));
            case "/users/user/edit":
                if (u == null) return no("请先登录");
                for (String k : List.of("nickname", "signature", "industry", "position", "age", "sex"))
                    if (p.containsKey(k)) u.put(k, p.get(k));
                return ok("修改成功", null);
            case "/system/upload_img": {
                byte[] img = f.get("upfile");
                if (img == null) return no("请选择图片");
                String name = "img" + (++seq) + ".jpg", url = APP + "/uploads/" + name, t = p.getOrDefault("img_type", "1");
                if (p.containsKey("driver_id")) {
                    if (dr == null) return no("车主不存在");
                    images(dr).put(t, url);
                } else if (u == null) return no("请先登录");
                else u.put("avatar", url);
                files.put(name, img);
                return ok("上传成功", m("img", url, "img_type", t));
            }
            // ---------- 常用地址 (status 2 家, 3 公司, 4 收藏)
            case "/users/user/get_my_address": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> a : table("addresses")) if (a.get("user_id").equals(uid)) l.add(pick(a, "id", "address", "longitude", "latitude", "status"));
                return l.isEmpty() ? no("暂无常用地址", l) : ok("", l);
            }
            case "/users/user/add_my_address": {
                if (u == null) return no("请先登录");
                String s = p.get("status");
                if ("2".equals(s) || "3".equals(s)) table("addresses").removeIf(a -> a.get("user_id").equals(uid) && a.get("status").equals(s));
                Map<String, Object> a = add("addresses", m("user_id", uid, "address", p.get("address"), "longitude", p.get("longitude"), "latitude", p.get("latitude"), "status", s));
                return ok("保存成功", m("id", a.get("id")));
            }
            case "/users/user/edit_my_address": {
                Map<String, Object> a = find("addresses", "id", p.get("id"));
                if (a == null || !a.get("user_id").equals(uid)) return no("地址不存在");
                for (String k : List.of("address", "longitude", "latitude", "status")) if (p.containsKey(k)) a.put(k, p.get(k));
                return ok("修改成功", null);
            }
            case "/users/user/del_my_address":
                return table("addresses").removeIf(a -> a.get("id").equals(p.get("id")) && a.get("user_id").equals(uid)) ? ok("删除成功", null) : no("地址不存在");
            // ---------- 网约车
            case "/orders/add/cos_estimate": {
                double km = km(p);
                return ok("", m("total_amount", r2(taxiFare(km)), "distance", r1(km)));
            }
            case "/orders/add": {
                if (u == null) return no("请先登录");
                if (open(uid, "1", TAXI_OPEN) != null) return no("您还有未完成的订单");
                Map<String, Object> n = add("orders", order(p, "1"));
                n.putAll(m("mileage_fee", 0.0, "timer_fee", 0.0, "other_fee", 0.0, "tips", 0.0));
                return ok("下单成功，已通知附近司机", m("order_id", n.get("id"), "notice", taxis()));
            }
            case "/orders/save/cancel":
                if (o == null || !List.of(1, 2).contains(st(o))) return no("订单无法取消");
                o.put("status", 0);
                return ok("订单已取消", null);
            case "/orders/add/driver_tips":
                if (o == null || st(o) != 1) return no("当前不能加小费");
                o.put("tips", d(o.get("tips")) + d(p.get("amount")));
                return ok("已加小费" + p.get("amount") + "元", null);
            case "/orders/get/order_track": {
                if (o == null) return no("订单不存在");
                double km = km(o), done = st(o) == 3 ? Math.min(km, (now() - l(o.get("start_time"))) / 120.0) : st(o) >= 4 ? km : 0;
                return ok("", m("total_amount", r2(taxiFare(done) + d(o.get("tips"))), "total_distance", r1(done), "un_distance", r1(km - done)));
            }
            case "/orders/get/current": {
                Map<String, Object> cur = open(uid, "1", TAXI_OPEN);
                if (cur == null) return no("暂无进行中的订单");
                Map<String, Object> data = view(cur);
                data.put("notify", taxis());
                data.put("time", now());
                return ok("", data);
            }
            case "/system/pay_type":
                o = find("orders", "id", p.get("order_id"));
                if (o == null) return no("订单不存在");
                u = find("users", "id", o.get("user_id"));
                return ok("", m("order_id", o.get("id"), "order_amount", o.get("order_amount"), "balance", u.get("balance"),
                        "pay_types", List.of(m("pay_type", 1, "name", "余额支付"), m("pay_type", 2, "name", "支付宝"), m("pay_type", 3, "name", "微信支付"))));
            case "/orders/pay/submit": {
                if (o == null || !List.of(5, 9).contains(st(o))) return no("订单无需支付");
                if (!"1".equals(p.get("pay_type"))) return no("在线支付暂不可用，订单未支付");
                u = find("users", "id", o.get("user_id"));
                Map<String, Object> cp = find("coupons", "id", p.get("pay_coupon"));
                if (cp != null && (!cp.get("user_id").equals(uid) || (boolean) cp.get("used"))) cp = null;
                double fee = r2(Math.max(0, d(o.get("order_amount")) - (cp == null ? 0 : d(cp.get("amount")))));
                if (d(u.get("balance")) < fee) return no("余额不足，请充值或选择其他支付方式");
                u.put("balance", r2(d(u.get("balance")) - fee));
                if (cp != null) cp.put("used", true);
                o.put("paid", fee);
                o.put("status", 6);
                return ok("支付成功", m("order_id", o.get("id"), "pay_amount", fee));
            }
            // ---------- 行程
            case "/orders/get/order_list": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> x : table("orders"))
                    if (x.get("user_id").equals(uid) && x.get("del") == null)
                        rows.add(m("uid", uid, "user_status", "1", "id", x.get("id"), "departure_time", x.get("departure_time"), "departure", x.get("departure"),
                                "destination", x.get("destination"), "status", x.get("status"), "order_type", x.get("order_type"), "carpool_id", null));
                Map<String, Object> own = find("drivers", "user_id", uid);
                for (Map<String, Object> x : table("carpools"))
                    if (own != null && x.get("driver_id").equals(own.get("id")) && x.get("del") == null)
                        rows.add(m("uid", uid, "user_status", "2", "id", x.get("id"), "departure_time", x.get("departure_time"), "departure", x.get("departure"),
                                "destination", x.get("destination"), "status", x.get("status"), "order_type", "3", "carpool_id", x.get("id")));
                rows.sort((a, b) -> Integer.parseInt((String) b.get("id")) - Integer.parseInt((String) a.get("id")));
                List<Map<String, Object>> pg = page(rows, i(p.get("page"), 1), 10);
                return pg.isEmpty() ? no("没有更多行程了", pg) : ok("", pg);
            }
            case "/orders/get/detail":
                return o == null ? no("订单不存在") : ok("", view(o));
            case "/orders/get/carpool_detail": {
                if (c == null) return no("行程不存在");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : riders(c)) {
                    Map<String, Object> pu = find("users", "id", x.get("user_id"));
                    l.add(m("avatar", pu.get("avatar"), "realname", pu.get("nickname"), "order_amount", String.valueOf(x.get("order_amount")),
                            "assessment", i(x.get("star"), 0) > 0 ? m("content", x.get("content"), "star", x.get("star")) : null));
                }
                return ok("", m("order_time", c.get("departure_time"), "departure", c.get("departure"), "destination", c.get("destination"),
                        "status", String.valueOf(c.get("status")), "user_orders", l));
            }
            case "/orders/save/del":
                if (o == null) return no("订单不存在");
                o.put("del", true);
                if (List.of(1, 2).contains(st(o))) free(o, 0);
                return ok("删除成功", null);
            case "/orders/save/del_carpool": {
                Map<String, Object> own = find("drivers", "user_id", uid);
                if (c == null || own == null || !c.get("driver_id").equals(own.get("id"))) return no("行程不存在");
                c.put("del", true);
                if (List.of(1, 2).contains(st(c))) cancel(c);
                return ok("删除成功", null);
            }
            case "/users/user/assessment": {
                if (o == null || st(o) != ("1".equals(o.get("order_type")) ? 6 : 4)) return no("该订单不能评价");
                int star = i(p.get("star"), 5);
                o.putAll(m("star", star, "content", p.getOrDefault("content", ""), "status", 7));
                Map<String, Object> od = find("drivers", "id", o.get("driver_id"));
                if (od != null) stars(od).add(star);
                return ok("评价成功", null);
            }
            case "/users/user/feedback": // rideshare: 投诉司机; appserver: 意见反馈
                add("feedback", m("user_id", uid, "kind", host.startsWith("api.rideshare") ? "complaint" : "suggestion",
                        "driver_id", p.get("driver_id"), "content", p.get("content")));
                return ok("提交成功，感谢您的反馈", null);
            // ---------- 顺风车乘客
            case "/ride/orders/cos_estimate": {
                double per = sfcFare(km(p));
                return ok("", m("total_amount", r2(per * i(p.get("adult_num"), 1) + per / 2 * i(p.get("child_num"), 0))));
            }
            case "/ride/orders/add": {
                if (u == null) return no("请先登录");
                if (open(uid, "3", SFC_OPEN) != null) return no("您还有未完成的顺风车订单");
                Map<String, Object> n = order(p, "3");
                String tl = p.getOrDefault("together_list", "");
                n.put("guest_num", 1 + tl.length() - tl.replace("{", "").length());
                n.put("order_amount", p.get("order_amount") == null ? r2(sfcFare(km(p)) * i(n.get("guest_num"), 1)) : d(p.get("order_amount")));
                n.put("tops", new ArrayList<String>());
                add("orders", n);
                return ok("发布成功，正在为您匹配车主", m("data", m("order_id", n.get("id"))));
            }
            case "/ride/orders/current": {
                Map<String, Object> cur = open(uid, "3", SFC_OPEN);
                return cur == null ? no("暂无进行中的顺风车订单") : ok("", view(cur));
            }
            case "/ride/orders/get_carpooling": {
                if (o == null || st(o) != 1) return no("订单不在等待中");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> x : table("carpools")) {
                    Map<String, Object> cd = find("drivers", "id", x.get("driver_id"));
                    if (!List.of(1, 2).contains(st(x)) || i(x.get("left_seating_num"), 0) < i(o.get("guest_num"), 1) || Objects.equals(uid, cd.get("user_id"))) continue;
                    Map<String, Object> dv = driverView(cd);
                    rows.add(m("driver_id", cd.get("id"), "avatar", dv.get("avatar"), "realname", dv.get("realname"), "car_model", cd.get("car_model"),
                            "departure_time", x.get("departure_time"), "departure", x.get("departure"), "destination", x.get("destination"),
                            "left_seating_num", String.valueOf(x.get("left_seating_num")), "is_top", tops(o).contains(cd.get("id")) ? "1" : "0"));
                }
                return ok("", paged(rows, p));
            }
            case "/ride/orders/wish_driver":
                if (o == null || dr == null) return no("订单不存在");
                tops(o).remove(dr.get("id"));
                if ("1".equals(p.get("wish"))) tops(o).add((String) dr.get("id"));
                return ok("1".equals(p.get("wish")) ? "已指定该车主" : "已取消指定", null);
            case "/ride/orders/cancel_call":
                if (o == null) return no("订单不存在!");
                if (!List.of(1, 2).contains(st(o))) return no("订单已被车主接单，不能取消");
                o.put("status", 0);
                return ok("已取消", null);
            case "/ride/orders/cancel":
                if (o == null) return no("订单不存在!");
                if (!List.of(1, 2, 5, 6).contains(st(o))) return no("行程已开始，不能取消");
                free(o, 0);
                return ok("订单已取消", null);
            case "/ride/orders/together_list": {
                Map<String, Object> seen = new LinkedHashMap<>();
                for (Map<String, Object> x : table("orders"))
                    if (x.get("user_id").equals(uid) && x.get("together_list") != null) {
                        Matcher mo = Pattern.compile("\\{[^}]*\\}").matcher((String) x.get("together_list"));
                        while (mo.find()) {
                            String js = mo.group(), id = jv(js, "id_card");
                            seen.put(id, m("name", jv(js, "name"), "id_card", id, "is_child", jv(js, "is_child")));
                        }
                    }
                return ok("", new ArrayList<>(seen.values()));
            }
            case "/ride/orders/get_on":
                if (o == null || st(o) != 6) return no("当前不能确认上车");
                o.put("status", 10);
                return ok("已确认上车，行程开始", null);
            // ---------- 顺风车车主
            case "/system/ride_role_switch": {
                if (!"2".equals(p.get("role"))) return ok("已切换为乘客", null);
                u = find("users", "id", lastUser);
                if (u == null) return no("请先登录");
                Map<String, Object> own = find("drivers", "user_id", lastUser);
                String stage = own == null ? "driver_register" : (String) own.get("stage");
                String msg = Map.of("driver_register", "您还不是车主", "register_finish", "请完善车主资料", "verifying", "资料审核中", "order", "已切换为车主").get(stage);
                return ok(msg, m("seating_num", own == null ? 4 : own.get("seating_num"), "driver_id", own == null ? null : own.get("id"), "next_action", stage));
            }
            case "/register/register_ride_driver": {
                if (u == null) return no("请先登录");
                Map<String, Object> own = find("drivers", "user_id", uid);
                if (own == null) own = add("drivers", m("user_id", uid, "realname", u.get("nickname"), "number", "", "car_model", null,
                        "stage", "register_finish", "seating_num", 4, "stars", new ArrayList<Integer>(), "images", new TreeMap<String, String>()));
                return ok("注册成功，请完善车主资料", m("driver_id", own.get("id")));
            }
            case "/system/get_uploaded_img": {
                if (dr == null) return no("车主不存在");
                List<Object> l = new ArrayList<>();
                images(dr).forEach((t, url) -> l.add(m("img_type", t, "img", url)));
                return ok("", l);
            }
            case "/driver/register/finish":
                if (dr == null) return no("车主不存在");
                dr.put("seating_num", i(p.get("seating_num"), 4));
                if (!"order".equals(dr.get("stage"))) dr.put("stage", "verifying");
                return ok("资料已提交，请等待审核", null);
            case "/driver/save/location":
                if (dr == null) return no("车主不存在");
                dr.putAll(m("cur_longitude", p.get("cur_longitude"), "cur_latitude", p.get("cur_latitude"), "cur_address", p.get("cur_address")));
                return ok("", null);
            case "/ride/driver/orders/add": {
                if (dr == null || !"order".equals(dr.get("stage"))) return no("请先完成车主认证");
                for (Map<String, Object> x : table("carpools"))
                    if (x.get("driver_id").equals(dr.get("id")) && List.of(1, 2, 10).contains(st(x))) return no("您还有未完成的行程");
                Map<String, Object> n = new LinkedHashMap<>(m("id", String.valueOf(++seq)));
                n.putAll(p);
                int seats = i(p.get("left_seating_num"), 1);
                n.putAll(m("status", 1, "left_seating_num", seats, "seats", seats, "order_time", String.valueOf(now())));
                if (!p.containsKey("departure_time")) n.put("departure_time", String.valueOf(now()));
                table("carpools").add(n);
                return ok("发布成功", m("data", m("carpool_id", n.get("id"))));
            }
            case "/ride/driver/orders/current": {
                Map<String, Object> cur = null;
                for (Map<String, Object> x : table("carpools"))
                    if (dr != null && x.get("driver_id").equals(dr.get("id")) && List.of(1, 2, 10).contains(st(x))) cur = x;
                if (cur == null) return no("暂无进行中的行程");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : riders(cur)) {
                    Map<String, Object> pu = find("users", "id", x.get("user_id"));
                    l.add(m("order_id", x.get("id"), "order_status", String.valueOf(x.get("status")), "nickname", pu.get("nickname"), "username", pu.get("username"),
                            "avatar", pu.get("avatar"), "departure_time", x.get("departure_time"), "guest_num", String.valueOf(x.get("guest_num")),
                            "departure", x.get("departure"), "destination", x.get("destination"), "dep_latitude", x.get("dep_latitude"),
                            "dep_longitude", x.get("dep_longitude"), "order_amount", x.get("order_amount")));
                }
                Map<String, Object> data = pick(cur, "id", "driver_id", "status", "departure", "destination", "departure_time", "dep_latitude", "dep_longitude", "des_latitude", "des_longitude", "seats");
                data.put("left_seating_num", String.valueOf(cur.get("left_seating_num")));
                data.put("user_orders", l);
                return ok("", data);
            }
            case "/ride/driver/orders/get_carpooling_user": {
                if (c == null || dr == null || !c.get("driver_id").equals(dr.get("id"))) return no("行程不存在");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> x : table("orders"))
                    if ("3".equals(x.get("order_type")) && st(x) == 1 && !x.get("user_id").equals(dr.get("user_id"))) {
                        Map<String, Object> pu = find("users", "id", x.get("user_id"));
                        rows.add(m("id", x.get("id"), "nickname", pu.get("nickname"), "avatar", pu.get("avatar"), "departure_time", x.get("departure_time"),
                                "guest_num", String.valueOf(x.get("guest_num")), "departure", x.get("departure"), "destination", x.get("destination"),
                                "is_top", tops(x).contains(dr.get("id")) ? "1" : "0"));
                    }
                rows.sort(Comparator.comparing(x -> "1".equals(x.get("is_top")) ? 0 : 1));
                return ok("", paged(rows, p));
            }
            case "/ride/driver/orders/order_confirm": {
                if (c == null || dr == null || !c.get("driver_id").equals(dr.get("id")) || !List.of(1, 2).contains(st(c))) return no("行程不存在");
                List<Map<String, Object>> picked = new ArrayList<>();
                int seats = 0;
                Matcher mi = Pattern.compile("[^\\[\\]\",\\s]+").matcher(p.getOrDefault("order_ids", ""));
                while (mi.find()) {
                    Map<String, Object> x = find("orders", "id", mi.group());
                    if (x == null || st(x) != 1) return no("订单已被取消或已被接单");
                    picked.add(x);
                    seats += i(x.get("guest_num"), 1);
                }
                if (picked.isEmpty()) return no("请选择乘客");
                if (seats > i(c.get("left_seating_num"), 0)) return no("座位不足");
                for (Map<String, Object> x : picked) x.putAll(m("carpool", c.get("id"), "driver_id", dr.get("id"), "status", 5));
                c.put("left_seating_num", i(c.get("left_seating_num"), 0) - seats);
                c.put("status", 2);
                return ok("接单成功，等待乘客支付", null);
            }
            case "/ride/driver/orders/cancel":
                if (c == null || dr == null || !c.get("driver_id").equals(dr.get("id"))) return no("行程不存在");
                if (!List.of(1, 2).contains(st(c))) return no("行程已开始，不能取消");
                cancel(c);
                return ok("行程已取消", null);
            case "/ride/driver/orders/departure":
                if (c == null || dr == null || !c.get("driver_id").equals(dr.get("id")) || !List.of(1, 2).contains(st(c))) return no("行程不存在");
                for (Map<String, Object> x : riders(c)) if (st(x) == 5) free(x, 1); else if (st(x) == 6) x.put("status", 10); // 未支付的乘客回到等待
                c.put("status", 10);
                return ok("行程开始", null);
            case "/ride/driver/orders/arrival": {
                if (c == null || dr == null || !c.get("driver_id").equals(dr.get("id")) || !List.of(2, 10).contains(st(c))) return no("行程不存在");
                Map<String, Object> du = find("users", "id", dr.get("user_id"));
                for (Map<String, Object> x : riders(c))
                    if (List.of(3, 6, 10).contains(st(x))) {
                        x.put("status", 4);
                        du.put("carpool_amount", r2(d(du.get("carpool_amount")) + d(x.get("paid"))));
                    }
                c.put("status", 4);
                return ok("已到达目的地", null);
            }
            case "/ride/driver/orders/withdrawals": {
                if (u == null) return no("请先登录");
                if (!u.get("password").equals(p.get("password"))) return no("密码错误");
                double amt = d(p.get("amount"));
                if (amt <= 0 || amt > d(u.get("carpool_amount"))) return no("提现金额超出可提现余额");
                u.put("carpool_amount", r2(d(u.get("carpool_amount")) - amt));
                add("withdrawals", m("user_id", uid, "amount", amt, "pay_bank", p.get("pay_bank"), "pay_bank_name", p.get("pay_bank_name"), "pay_bank_account", p.get("pay_bank_account")));
                return ok("提现申请已提交", null);
            }
            // ---------- 钱包, 消息, 其他
            case "/users/user/get_my_wallet": {
                if (u == null) return no("请先登录");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : table("coupons"))
                    if (x.get("user_id").equals(uid) && !(boolean) x.get("used")) l.add(pick(x, "id", "coupon_code", "amount", "failure_time", "title", "remark"));
                return ok("", m("amount", r2(d(u.get("balance"))), "carpool_amount", r2(d(u.get("carpool_amount"))),
                        "is_carpool_driver", find("drivers", "user_id", uid) == null ? "0" : "1", "coupon", l));
            }
            case "/users/user/get_message": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> x : table("messages")) if (x.get("user_id").equals(uid)) l.add(0, pick(x, "id", "content", "send_date"));
                List<Map<String, Object>> pg = page(l, i(p.get("page"), 1), 10);
                return pg.isEmpty() ? no("没有更多消息了", pg) : ok("", pg);
            }
            case "/system/get_share_qrcode":
                return ok("", m("img", IMG + "qrcode/" + uid + ".png"));
            case "/system/get_share":
                return ok("", m("title", "全能出行：打车、顺风车一个App搞定", "url", shareUrl(uid), "img", IMG + "share.png",
                        "content", "邀请你一起使用全能出行，快车随叫随到，顺风车经济实惠。"));
            case "/driver/get/get_law":
                return ok("", "全能出行法律条款\n\n一、用户应提供真实的身份信息并妥善保管账号密码。\n二、平台为乘客与司机提供信息撮合服务，行程费用按计价规则收取。\n"
                        + "三、顺风车为车主与乘客之间的合乘行为，车主不得以营利为目的。\n四、平台依法保护用户个人信息，未经同意不向第三方提供。");
            case "/system/app_update/1":
                return ok("", m("ver", appVer, "url", APP + "/app/quanorel.apk", "content", ""));
            case "/users/user/get_car_type":
                return ok("", List.of(m("id", "1", "name", "快车", "starting_fee", "8", "price_distance", "2", "price_time", "0.3", "img", IMG + "car1.png"),
                        m("id", "2", "name", "顺风车", "starting_fee", "10", "price_distance", "0.8", "price_time", "0", "img", IMG + "car2.png")));
            case "/system/fee_explain":
                return "<html><head><meta charset=\"utf-8\"><title>计价规则</title></head><body>" + ("3".equals(p.get("order_type"))
                        ? "<h3>顺风车计价规则</h3><p>每位成人 0.8元/公里，最低 10元；儿童半价。</p>"
                        : "<h3>快车计价规则</h3><p>起步价 8元，里程费 2元/公里，时长费 0.3元/分钟（按 30公里/小时 估算），小费另计。</p>") + "</body></html>";
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- state helpers

    private Map<String, Object> add(String t, Map<String, Object> r) {
        Map<String, Object> n = new LinkedHashMap<>(m("id", String.valueOf(++seq)));
        n.putAll(r);
        table(t).add(n);
        return n;
    }

    private Map<String, Object> newUser(String phone, String pw, String name, String sex, String city, String region) {
        return add("users", m("username", phone, "password", pw, "realname", name, "nickname", name, "sex", sex, "age", null, "tel", phone,
                "signature", null, "industry", null, "position", null, "avatar", null, "reg_city", city, "reg_region", region,
                "device_id", null, "balance", 0.0, "carpool_amount", 0.0));
    }

    private boolean sms(String phone, String type, String code) {
        String[] c = sms.get(phone);
        return c != null && c[0].equals(type) && c[1].equals(code);
    }

    /** 新订单: 请求参数原样保存, 另加状态等 */
    private Map<String, Object> order(Map<String, String> p, String type) {
        Map<String, Object> n = new LinkedHashMap<>(m("id", String.valueOf(++seq)));
        n.putAll(p);
        n.putAll(m("order_type", type, "status", 1, "order_time", String.valueOf(now()), "driver_id", null, "order_amount", null, "star", 0, "content", ""));
        if (!p.containsKey("departure_time")) n.put("departure_time", n.get("order_time"));
        return n;
    }

    /** 用户最近一个未完成的订单 */
    private Map<String, Object> open(String uid, String type, List<Integer> states) {
        Map<String, Object> cur = null;
        for (Map<String, Object> x : table("orders"))
            if (x.get("user_id").equals(uid) && type.equals(x.get("order_type")) && x.get("del") == null && states.contains(st(x))) cur = x;
        return cur;
    }

    /** 订单加上司机信息 */
    private Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.remove("tops");
        v.putAll(driverView(find("drivers", "id", o.get("driver_id"))));
        return v;
    }

    private Map<String, Object> driverView(Map<String, Object> dr) {
        if (dr == null) return m("driver_id", null, "realname", null, "number", null, "avatar", null, "tel", null, "level_star", "0");
        Map<String, Object> du = find("users", "id", dr.get("user_id"));
        double avg = stars(dr).stream().mapToInt(x -> x).average().orElse(5);
        return m("driver_id", dr.get("id"), "realname", du == null ? dr.get("realname") : du.get("nickname"), "number", dr.get("number"),
                "avatar", du == null ? dr.get("avatar") : du.get("avatar"), "tel", du == null ? dr.get("tel") : du.get("username"), "level_star", String.valueOf(r1(avg)));
    }

    private Map<String, Object> taxiOrder(String id, int status) {
        Map<String, Object> o = find("orders", "id", id);
        return o != null && "1".equals(o.get("order_type")) && st(o) == status ? o : null;
    }

    private static boolean move(Map<String, Object> o, int status) {
        if (o == null) return false;
        o.put("status", status);
        return true;
    }

    private int taxis() { int n = 0; for (Map<String, Object> x : table("drivers")) if (x.get("taxi") != null) n++; return n; }

    private List<Map<String, Object>> riders(Map<String, Object> c) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : table("orders")) if (c.get("id").equals(x.get("carpool"))) l.add(x);
        return l;
    }

    /** 乘客离开行程: 退座位, 已付款的退回余额 */
    private void free(Map<String, Object> o, int status) {
        Map<String, Object> c = find("carpools", "id", o.get("carpool"));
        if (c != null) c.put("left_seating_num", i(c.get("left_seating_num"), 0) + i(o.get("guest_num"), 1));
        Map<String, Object> u = find("users", "id", o.get("user_id"));
        if (o.get("paid") != null) u.put("balance", r2(d(u.get("balance")) + d(o.get("paid"))));
        o.putAll(m("carpool", null, "driver_id", null, "paid", null, "status", status));
    }

    private void cancel(Map<String, Object> c) {
        for (Map<String, Object> x : riders(c)) free(x, 1);
        c.put("status", 0);
    }

    @SuppressWarnings("unchecked")
    private static List<String> tops(Map<String, Object> o) { return (List<String>) o.computeIfAbsent("tops", k -> new ArrayList<String>()); }

    @SuppressWarnings("unchecked")
    private static List<Integer> stars(Map<String, Object> dr) { return (List<Integer>) dr.get("stars"); }

    @SuppressWarnings("unchecked")
    private static Map<String, String> images(Map<String, Object> dr) { return (Map<String, String>) dr.computeIfAbsent("images", k -> new TreeMap<String, String>()); }

    private static <T> List<T> page(List<T> l, int page, int n) {
        int from = Math.max(0, (page - 1) * n);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    private static Map<String, Object> paged(List<Map<String, Object>> rows, Map<String, String> p) {
        int pg = i(p.get("page"), 1), n = i(p.get("page_count"), 5);
        return m("rows", page(rows, pg, n), "has_more", pg * n < rows.size());
    }

    // ---------------------------------------------------------------- fares and little helpers

    static double taxiFare(double km) { return 8 + 2 * km + 0.3 * 2 * km; } // 起步 8元, 2元/公里, 0.3元/分钟 (30公里/小时)

    static double sfcFare(double km) { return Math.max(10, 0.8 * km); } // 每位成人

    static double km(Map<String, ?> x) {
        double a1 = Math.toRadians(d(x.get("dep_latitude"))), a2 = Math.toRadians(d(x.get("des_latitude")));
        double dl = Math.toRadians(d(x.get("des_longitude")) - d(x.get("dep_longitude")));
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371.0088 * 2 * Math.asin(Math.sqrt(h));
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static int st(Map<String, Object> o) { return (Integer) o.get("status"); }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static double r1(double v) { return Math.round(v * 10) / 10.0; }

    static double d(Object v) {
        try { return v == null ? 0 : Double.parseDouble(String.valueOf(v)); } catch (NumberFormatException e) { return 0; }
    }

    static long l(Object v) { return (long) d(v); }

    static int i(Object v, int def) {
        try { return v == null ? def : (int) Double.parseDouble(String.valueOf(v)); } catch (NumberFormatException e) { return def; }
    }

    /** 一个 JSON 对象文本里某个键的值 (together_list) */
    static String jv(String js, String key) {
        Matcher x = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(js);
        return x.find() ? x.group(1).trim() : null;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : keys) v.put(k, r.get(k));
        return v;
    }

    static Map<String, Object> ok(String msg, Object data) { return m("code", true, "msg", msg, "data", data); }

    static Map<String, Object> no(String msg) { return no(msg, null); }

    static Map<String, Object> no(String msg, Object data) { return m("code", false, "msg", msg, "data", data); }

    static String json(Object o) { StringBuilder b = new StringBuilder(); js(b, o); return b.toString(); }

    private static void js(StringBuilder b, Object o) {
        if (o == null) b.append("null");
        else if (o instanceof Map<?, ?> mp) {
            b.append('{');
            for (Map.Entry<?, ?> e : mp.entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                js(b, String.valueOf(e.getKey()));
                b.append(':');
                js(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection<?> cl) {
            b.append('[');
            for (Object e : cl) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                js(b, e);
            }
            b.append(']');
        } else if (o instanceof Double v) b.append(BigDecimal.valueOf(v).stripTrailingZeros().toPlainString());
        else if (o instanceof Number || o instanceof Boolean) b.append(o);
        else {
            b.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        }
    }
}
