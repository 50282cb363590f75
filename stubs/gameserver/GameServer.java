// Stands in for the game's account/pay server, which is not rebuilt here: an HTTPS server on loopback that
// answers the paths and "do" actions the SDK calls and keeps accounts, sessions, orders and uploads in memory.
// It reads HTTP itself over an SSLServerSocket, so that it takes a query as the client sends it, encoded
// or not. Start it before the first HTTPS call in the JVM: start() points the
// JVM's trust store (javax.net.ssl.trustStore*) at its self-signed certificate, made with the JDK's keytool.
package gameserver;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.crypto.Cipher;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.*;

public final class GameServer {
    private static final String PASS = "gameserver";
    private static GameServer instance;

    public static final class Account {
        public final int id;
        public final String uname;
        public String pwd, phone = "", trueName = "", idCard = "";
        public int ageLevel;
        final Set<String> devices = new HashSet<>();
        Account(int id, String uname, String pwd) { this.id = id; this.uname = uname; this.pwd = pwd; }
    }

    private static final class Session { String uname, phone; boolean checked; }

    private static final class Gift {
        final String name, content;
        final Deque<String> codes = new ArrayDeque<>();
        final Map<String, String> given = new HashMap<>();
        Gift(String name, String content) { this.name = name; this.content = content; }
    }

    // State, readable by tests.
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();              // getToken token -> uname
    public final Map<String, String> codes = new ConcurrentHashMap<>();               // phone -> last code sent
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    public final List<String> targets = Collections.synchronizedList(new ArrayList<>());        // each request's path and query
    public final Set<String> read = ConcurrentHashMap.newKeySet();                    // "username#notice_id" marked read
    // Server settings a test may change.
    public volatile String loginState = "1", chargeFlag = "1", coinName = "元宝", exchangeRate = "10";
    public volatile String latestVersion, updateType = "1", windowImg, windowUrl;     // null: no update / no window
    public volatile int appCheck, redbag;                                            // redbag 1: init offers the red packet
    public volatile String orderRefusal;                                              // non-null: getOrderID.php refuses with this msg
    public volatile double discount = 10;
    public volatile byte[] updatePackage = "update package".getBytes(UTF_8);
    public final Map<String, String> callbackTypes = new ConcurrentHashMap<>();       // pay do -> callback_type (default alipay_wap / wx_wap)
    public final Map<String, Object> isForce = new ConcurrentHashMap<>(Map.of("pay", 0, "login", 0, "wcn", 0,
            "wcn_interval_time", 60, "limit_enable", 0, "login_expire", 0L));

    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    private final Random rnd = new Random();
    private final KeyPair rsa;
    private final SSLServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gameserver");
        t.setDaemon(true);
        return t;
    });

    /** One server per JVM (per class loader); later calls return the running one. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (Exception e) {
                throw new IllegalStateException("game server stand-in did not start", e);
            }
        }
        return instance;
    }

    private GameServer() throws Exception {
        String store = System.getProperty("gameserver.keystore");
        if (store == null) store = makeKeys();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(store), PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        socket = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Makes the server key with keytool and a trust store holding its certificate; the JVM trusts that store. */
    private static String makeKeys() throws Exception {
        Path dir = Files.createTempDirectory("gameserver");
        String ks = dir.resolve("server.p12").toString(), ts = dir.resolve("trust.p12").toString();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "gameserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", ks,
                "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool exited with " + p.exitValue());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("gameserver", load(ks).getCertificate("gameserver"));
        try (OutputStream out = new FileOutputStream(ts)) {
            trust.store(out, PASS.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", ts);
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("gameserver.keystore", ks);
        return ks;
    }

    private static KeyStore load(String file) throws Exception {
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            k.load(in, PASS.toCharArray());
        }
        return k;
    }

    /** "localhost:PORT": the value for Constants.MAIN_DOMAIN and MSDK_DOMAIN. */
    public String authority() { return "localhost:" + socket.getLocalPort(); }

    public void stop() {
        synchronized (GameServer.class) {
            if (instance == this) instance = null;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    // ---- test calls

    public synchronized Account register(String uname, String pwd) {
        Account a = new Account(1000 + accounts.size(), uname, pwd);
        accounts.put(uname, a);
        return a;
    }

    public synchronized void setPaid(String orderId) { orders.get(orderId).put("paid", "1"); }

    public synchronized String addNotice(String title, String content) {
        String id = String.valueOf(notices.size() + 1);
        notices.add(map("notice_id", id, "title", title, "content", content));
        return id;
    }

    public synchronized void addGift(String hd, String name, String content, String... giftCodes) {
        Gift g = new Gift(name, content);
        g.codes.addAll(Arrays.asList(giftCodes));
        gifts.put(hd, g);
    }

    // ---- HTTP

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String first = line(in), target = first.substring(first.indexOf(' ') + 1, first.lastIndexOf(' '));
            targets.add(target);
            Map<String, String> head = new HashMap<>();
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int c = l.indexOf(':');
                if (c > 0) head.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
            }
            String body = new String(in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0"))), UTF_8);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> p = new HashMap<>();
            parse(q < 0 ? "" : target.substring(q + 1), p);
            parse(body, p);
            // the session cookie, as a PHP server reads it
            Matcher cookie = Pattern.compile("PHPSESSID=(\\w+)").matcher(head.getOrDefault("cookie", ""));
            if (cookie.find()) p.put("PHPSESSID", cookie.group(1));
            int status = 200;
            String setCookie = "";
            String type = "application/json; charset=utf-8";
            byte[] data;
            if (path.startsWith("/download/")) {
                data = updatePackage;
                type = "application/vnd.android.package-archive";
                Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(head.getOrDefault("range", ""));
                if (m.find()) {
                    status = 206;
                    data = Arrays.copyOfRange(data, Math.min(Integer.parseInt(m.group(1)), data.length), data.length);
                }
            } else {
                String a = answer(path, p);
                if (a == null) status = 404;
                else if (a.startsWith("<")) type = "text/html; charset=utf-8";
                Matcher sid = Pattern.compile("\"sessionid\":\"(\\w+)\"").matcher(a == null ? "" : a);
                if (sid.find()) setCookie = "\r\nSet-Cookie: PHPSESSID=" + sid.group(1) + "; path=/";
                data = (a == null ? "" : a).getBytes(UTF_8);
            }
            out.write(("HTTP/1.1 " + status + (status == 404 ? " Not Found\r\nException: not%20found" : " OK") + "\r\nContent-Type: " + type
                    + setCookie + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(data);
        } catch (Exception e) {
            // a broken exchange ends only this connection
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.write(c);
        }
        return b.toString(UTF_8);
    }

    private static void parse(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e <= 0) continue;
            String v = kv.substring(e + 1);
            try {
                v = URLDecoder.decode(v, UTF_8);
            } catch (IllegalArgumentException notEncoded) {
                // the services send most values as they are
            }
            p.put(kv.substring(0, e), v);
        }
    }

    // ---- answers

    private synchronized String answer(String path, Map<String, String> p) {
        String act = p.getOrDefault("do", "");
        Account a = accounts.get(p.getOrDefault("uname", p.getOrDefault("username", p.getOrDefault("user_name", ""))));
        Map<String, String> o = orders.get(p.getOrDefault("orderid", p.getOrDefault("order", "")));
        switch (path) {
            case "/api/check.php":
                return "1";
            case "/domain.json":     // a domain list as ZtConnectSDK.changeDomain reads it (a test points domain_urls here)
                return json(List.of(map("api", authority(), "mm", authority())));
            case "/api/app_check.php":
                return json(map("ret", appCheck));
            case "/api/kf.php":
                return ok("data", map("tel", "", "qq", "", "wc", "", "kf", URLEncoder.encode(base() + "/web/kf", UTF_8),
                        "qq_link", "", "show_tel", "0", "show_qq", "0", "show_wc", "0", "show_kf", "1"));
            case "/user/sdk_passport.php":
                return passport(act, p, a, o);
            case "/user/getToken/":
                return token(p.getOrDefault("extension", ""));
            case "/user/state.php":
                return chargeFlag;
            case "/user/p_change.php":
                return "0";
            case "/user/game_pay_show.php":
                return ok("type", 2, "data", List.of(map("title", "支付宝", "subtitle", "", "paydo", "alipay"),
                        map("title", "微信", "subtitle", "", "paydo", "wap_xw")));
            case "/user/gameNews.php": {
                if (notices.isEmpty()) return json(map("ret", 0, "msg", "暂无公告"));
                Map<String, Object> n = notices.get(notices.size() - 1);
                return ok("title", n.get("title"), "content", n.get("content"), "news_id", n.get("notice_id"),
                        "read", read.contains(p.get("username") + "#" + n.get("notice_id")) ? "1" : "0", "force", "0");
            }
            case "/user/fcm_wcn.php": {
                boolean minor = a != null && a.ageLevel > 0 && a.ageLevel < 5;
                return ok("allow", minor ? 0 : 1, "msg", minor ? "未成年人游戏时间已到" : "");
            }
            case "/pay/sdk/index.php":
                return pay(act, p, o);
            case "/pay/sdk/getOrderID.php": {
                if (orderRefusal != null) return err(-1, orderRefusal);
                Map<String, String> f = new HashMap<>(p);
                Matcher m = Pattern.compile("\"(\\w+)\":\"?([^\",}]*)").matcher(p.getOrDefault("extension", ""));
                while (m.find()) f.put(m.group(1), m.group(2));
                String id = newOrder(f);
                return ok("data", map("orderID", id, "ext", f.getOrDefault("ext", "")));
            }
            case "/pay/sdk/getDiscountOrderID.php":
                if (o == null) return err(-1, "订单不存在");
                return ok("discount", discount, "paid_amount", Double.parseDouble(o.getOrDefault("money", "0")) * discount / 10);
            case "/pay/check_order.php":
                if (o == null || !"1".equals(o.get("paid"))) return json(map("ret", 0, "msg", "未支付"));
                return ok("isreg", "1".equals(p.get("qreg")) ? "1" : "0");
            case "/api/sdk/game.php":
                return gifts(act, p);
            case "/getUserInfo.php":
            case "/getAppList.php":
                upload(path, p);
                return "1";
            default:
                return path.startsWith("/web/") ? "<html><body>" + path + "</body></html>" : null;
        }
    }

    private String passport(String act, Map<String, String> p, Account a, Map<String, String> o) {
        Session s = sessions.get(p.getOrDefault("phpsessid", ""));
        Account own = s == null || s.uname == null ? null : accounts.get(s.uname);
        switch (act) {
            case "init":
                return json(map("re_state_login", loginState, "sessionid", newSession(null, null),
                        "re_showWindow", map("show", windowImg == null ? "0" : "1", "img", str(windowImg), "url", str(windowUrl)),
                        "re_updateInfo", map("isUpdate", latestVersion == null ? "0" : "1", "updateType", updateType,
                                "downloadPath", download(), "updateTip", "", "versionName", str(latestVersion), "downloadType", "1"),
                        "redbag", redbag, "redbag_url", redbag == 1 ? base() + "/web/redbag" : ""));
            case "login":
                if (a == null) return err(-2, "账号不存在");
                if (!matches(a, p.get("pwd"))) return err(-1, "密码错误");
                a.devices.add(device(p));
                return login(a, "", md5(a.pwd), "登录成功");
            case "reg":
                if (a != null) return err(-3, "账号已存在");
                a = register(p.get("uname"), p.get("pwd"));
                a.devices.add(device(p));
                return login(a, "", md5(a.pwd), "注册成功");
            case "fastreg":
                return ok("uname", freeName(), "pwd", Long.toString(rnd.nextLong() >>> 24, 36));
            case "getuuid":
            case "autogetuuid": {
                String d = device(p);
                List<Object> known = new ArrayList<>();
                for (Account x : accounts.values()) if (x.devices.contains(d)) known.add(map("u", x.uname, "p", md5(x.pwd)));
                return ok("data", known);
            }
            case "loginlog":
                upload("loginlog", p);
                return ok();
            case "device":
            case "bindemail":
                upload(act, p);
                return "1";
            case "unlogin":
                sessions.remove(p.getOrDefault("phpsessid", p.getOrDefault("PHPSESSID", "")));
                return ok();
            case "getprivkey":
                return ok("pri_k2", Base64.getEncoder().encodeToString(rsa.getPrivate().getEncoded()));
            case "bbsUrl":
                return ok("url", base() + "/web/bbs");
            case "password":
                if (a == null) return err(-2, "账号不存在");
                if (own != a) return err(-4, "登录已失效，请重新登录");
                if (!matches(a, p.get("pwd"))) return err(-1, "原密码错误");
                a.pwd = p.get("newpwd");
                return ok("msg", "修改密码成功");
            case "bind_phone_code":
                if (own == null) return err(-4, "登录已失效，请重新登录");
                s.phone = p.get("phone");
                sendCode(s.phone);
                return ok("msg", "验证码已发送");
            case "bind_phone":
                if (own == null) return err(-4, "登录已失效，请重新登录");
                if (!codeOk(s, p)) return err(-7, "验证码错误");
                own.phone = s.phone;
                return ok("msg", "手机绑定成功");
            case "getpwd_mobile_code":
                if (a == null) return err(-2, "账号不存在");
                if (a.phone.isEmpty() || !a.phone.equals(p.get("phone"))) return err(-6, "手机号与账号绑定的不一致");
                sendCode(a.phone);
                return ok("msg", "验证码已发送", "sessionid", newSession(a.uname, a.phone));
            case "getpwd_mobile_check":
                if (s == null || a == null || !a.uname.equals(s.uname) || !codeOk(s, p)) return err(-7, "验证码错误");
                s.checked = true;
                return ok("msg", "验证成功", "sessionid", p.get("phpsessid"));
            case "getpwd_mobile_reset":
                if (s == null || !s.checked || a == null || !a.uname.equals(s.uname)) return err(-4, "请先验证手机");
                a.pwd = p.get("newpwd");
                sessions.remove(p.get("phpsessid"));
                return ok("msg", "密码重置成功");
            case "get_login_phone_code":
                sendCode(p.get("phone"));
                return ok("msg", "验证码已发送", "sessionid", newSession(null, p.get("phone")));
            case "check_login_phone_code": {
                if (s == null || s.phone == null || !codeOk(s, p)) return err(-7, "验证码错误");
                for (Account x : accounts.values()) if (x.phone.equals(s.phone)) return login(x, "", md5(x.pwd), "登录成功");
                Account n = register(accounts.containsKey(s.phone) ? freeName() : s.phone, Long.toString(rnd.nextLong() >>> 24, 36));
                n.phone = s.phone;
                return login(n, String.valueOf(n.id), n.pwd, "注册成功");
            }
            case "setFcm": {
                if (own == null) return err(-4, "登录已失效，请重新登录");
                int age = age(p.getOrDefault("idcard", ""));
                if (age < 0 || p.getOrDefault("truename", "").isEmpty()) return err(-1, "姓名或身份证号码有误");
                own.trueName = p.get("truename");
                own.idCard = p.get("idcard");
                own.ageLevel = age >= 18 ? 5 : 1;
                return ok("msg", "实名认证成功", "ageLevel", own.ageLevel);
            }
            case "getorderid":
                return newOrder(p);
            case "getorderresult":
                return o != null && "1".equals(o.get("paid")) ? "1" : "0";
            case "news":
                return windowImg == null ? json(map("ret", 0, "msg", "暂无")) : ok("img", windowImg, "url", str(windowUrl));
            case "notice": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> n : notices) {
                    Map<String, Object> m = new LinkedHashMap<>(n);
                    m.put("read", read.contains(p.get("username") + "#" + n.get("notice_id")) ? 1 : 0);
                    list.add(m);
                }
                return ok("data", list);
            }
            case "notice_read":
                read.add(p.get("username") + "#" + p.get("notice_id"));
                return ok();
            case "gamelist":
                return ok("data", List.of());
            default:
                return err(-1, "未知操作");
        }
    }

    /** Pay channels: records the attempt on the order and points the client at a pay page; JCard pays nothing. */
    private String pay(String act, Map<String, String> p, Map<String, String> o) {
        if (act.equals("gameInfo")) return ok("coin_name", coinName, "exchange_rate", exchangeRate);
        if (act.equals("JCard")) return "0";
        String id = p.containsKey("orderid") ? p.get("orderid") : p.getOrDefault("ext", "");
        if (o == null) o = orders.computeIfAbsent(id, k -> new HashMap<>(Map.of("orderID", k, "paid", "0")));
        o.put("paydo", act);
        o.put("paymoney", str(p.get("paymoney")));
        String url = base() + "/web/pay?orderid=" + id;
        return ok("orderid", id, "callback_type", callbackTypes.getOrDefault(act, act.contains("alipay") ? "alipay_wap" : "wx_wap"), "pay_url", url,
                "url", url, "data", url, "token_id", id, "agent_id", "", "agent_bill_id", id,
                "orderString", "out_trade_no=" + id + "&total_amount=" + str(p.get("paymoney")));
    }

    private String gifts(String act, Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        if (act.equals("gamecode")) {
            List<Object> list = new ArrayList<>();
            gifts.forEach((hd, g) -> list.add(map("hd", hd, "name", g.name, "content", g.content,
                    "num", String.valueOf(g.codes.size()), "code", str(g.given.get(user)), "had", g.given.containsKey(user) ? 1 : 0)));
            return ok("data", list);
        }
        Gift g = gifts.get(p.getOrDefault("hd", ""));
        if (!act.equals("get_gamecode") || g == null) return err(-1, "礼包不存在");
        if (!g.given.containsKey(user)) {
            if (g.codes.isEmpty()) return err(-1, "礼包已领完");
            g.given.put(user, g.codes.poll());
        }
        return ok("code", g.given.get(user));
    }

    private String token(String extension) {
        Matcher u = Pattern.compile("\"openid\":\"([^\"]*)\"").matcher(extension);
        Matcher sid = Pattern.compile("\"sessionid\":\"([^\"]*)\"").matcher(extension);
        Session s = sid.find() ? sessions.get(sid.group(1)) : null;
        if (!u.find() || s == null || !u.group(1).equals(s.uname)) return json(map("ret", 0, "msg", "登录已失效"));
        Account a = accounts.get(s.uname);
        String token = md5(s.uname + System.nanoTime() + rnd.nextLong());
        tokens.put(token, a.uname);
        return ok("data", map("userID", a.id, "sdkUserID", String.valueOf(a.id), "username", a.uname,
                "sdkUserName", a.uname, "token", token, "extension", extension));
    }

    private String login(Account a, String platuserid, String p, String msg) {
        return json(map("ret", 1, "msg", msg, "sessionid", newSession(a.uname, null), "uname", a.uname, "uid", String.valueOf(a.id),
                "bindPhone", a.phone.isEmpty() ? "0" : "1", "mobile", a.phone, "platuserid", platuserid, "p", p,
                "fcm", a.idCard.isEmpty() ? "0" : "1", "ageLevel", a.ageLevel, "is_force", isForce,
                "history_fcm", map("true_name", a.trueName, "id_card", a.idCard)));
    }

    private String newSession(String uname, String phone) {
        String id = md5(uname + phone + System.nanoTime() + rnd.nextLong()).substring(0, 26);
        Session s = new Session();
        s.uname = uname;
        s.phone = phone;
        sessions.put(id, s);
        return id;
    }

    private String newOrder(Map<String, String> fields) {
        String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + orders.size());
        Map<String, String> o = new HashMap<>(fields);
        o.put("orderID", id);
        o.put("paid", "0");
        orders.put(id, o);
        return id;
    }

    private void sendCode(String phone) { codes.put(str(phone), String.format("%06d", rnd.nextInt(1_000_000))); }

    private boolean codeOk(Session s, Map<String, String> p) {
        return s.phone != null && codes.get(s.phone) != null && codes.get(s.phone).equals(p.get("code"));
    }

    private void upload(String what, Map<String, String> p) {
        Map<String, String> r = new HashMap<>(p);
        r.put("path", what);
        uploads.add(r);
    }

    private String freeName() {
        String u;
        do u = "zt" + (100000 + rnd.nextInt(900000)); while (accounts.containsKey(u));
        return u;
    }

    /** The device id inside the client's uuid (RSA with the getprivkey key, URL-safe base64), or the uuid as sent. */
    private String device(Map<String, String> p) {
        String uuid = p.getOrDefault("uuid", "");
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPublic());
            return new String(c.doFinal(Base64.getUrlDecoder().decode(uuid)), UTF_8);
        } catch (Exception e) {
            return uuid;
        }
    }

    /** Age from an 18-digit id card number, -1 when it is not one. */
    private static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            return Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static boolean matches(Account a, String pwd) {
        return pwd != null && (pwd.equals(a.pwd) || pwd.equalsIgnoreCase(md5(a.pwd)));
    }

    private String base() { return "https://" + authority(); }

    private String download() { return base() + "/download/game-" + (latestVersion == null ? "current" : latestVersion) + ".apk"; }

    private static String str(String s) { return s == null ? "" : s; }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON out

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String ok(Object... kv) {
        Map<String, Object> m = map("ret", 1, "msg", "");
        m.putAll(map(kv));
        return json(m);
    }

    private static String err(int error, String msg) { return json(map("ret", 0, "error", error, "msg", msg)); }

    static String json(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
