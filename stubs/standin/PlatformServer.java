// Stands in for the game's platform server (the server behind GameBean.getUrl(): accounts, init and
// pay config, orders, notices, social uploads). A small HTTP server on 127.0.0.1 that keeps
// accounts, roles and orders in memory. Runs and tests point the SDK at it with the system property
// torveria.url = url(). Every charge answers unpaid unless a test's own call says otherwise
// (setPaid, setCoins). The request "sign" fields are not checked: the app key is the game's.
package standin;

import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    /**
     * The Google Play public key (Base64 X.509) of this stand-in. Its private half was discarded
     * when the pair was made, so no purchase can be signed for it.
     */
    static final String PLAY_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlQ126W83MEbrF7YhD3LkHfBR5ZTdPOZTOV7C"
            + "ILBGY9u2U1zLyGQ0Ut+TxOqYYZiLsLi1kZj9EwHC0OZ8glDkKQEQBmv6iZDOT/3dhhlOOzlJTIFdw90x"
            + "30mYKOC7V/qgiuxaGsDA4fpz1P3bUIPyy0/5EpB/m2ILCwWyWC1iykgQZpAYnF4y0NWB2DxzDObof6j/"
            + "jac7zngu3VjzjZn5h0AxR1RT1SsM+0CbwksmfWGuEGRwqPHCxmXJvBghWpAI70DQVi1QvrQteLqV7Zmx"
            + "k0ne6Jt98DWY2mXwBaFkX3Fbu4+l07hoe2nG93lnaIXAysRpVSY3UuXbqarnmSZ2lwIDAQAB";

    /** Google Play products: productId, amount, currency, coins, label. */
    static final String[][] PRODUCTS = {
            {"gem_60", "0.99", "USD", "60", "60 鑽石"},
            {"gem_300", "4.99", "USD", "300", "300 鑽石"},
            {"gem_980", "14.99", "USD", "980", "980 鑽石"}};
    /** Card face values: amount, currency, game currency. A paid card is worth the first. */
    static final String[][] CARD_ITEMS = {
            {"150", "TWD", "60鑽石"}, {"300", "TWD", "120鑽石"}, {"750", "TWD", "300鑽石"}};

    static final class Account {
        int appId, userId, userType, accountType;
        String userName, password, email = "", nickName = "", token = "";
        boolean loggedIn;
    }

    static final class Order {
        String transactionId, gameOrderId, gameZoneId, roleId, productId, amount = "null", currency = "",
                clientDate, kind;
        int appId, userId, channel, cardType, chargingType, status;
        long updated;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<Integer, Account> accountsById = new HashMap<Integer, Account>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Set<String> roles = new HashSet<String>();
    private final Map<Integer, Integer> coins = new HashMap<Integer, Integer>();
    private final List<Map<String, String>> socialUploads = new ArrayList<Map<String, String>>();
    private final List<String> questions = new ArrayList<String>();
    private boolean paid, hasLogin = true, hasPause;
    private int nextUserId = 10001, nextOrder = 1;

    private PlatformServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/torveria/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static PlatformServer start() {
        try {
            PlatformServer server = new PlatformServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, ending in "/torveria/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/torveria/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test calls ----

    private final Map<String, Map<String, String>> lastForms = new HashMap<String, Map<String, String>>();

    /** Sets whether card charges clear (default false: every charge answers unpaid). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Switches the login notice and the pause notice on or off (login on, pause off by default). */
    public synchronized void setMessages(boolean hasLogin, boolean hasPause) {
        this.hasLogin = hasLogin;
        this.hasPause = hasPause;
    }

    /** Sets a user's platform-coin balance (0 by default). */
    public synchronized void setCoins(int userId, int amount) {
        coins.put(userId, amount);
    }

    /** The social uploads received so far, each as its form fields. */
    public synchronized List<Map<String, String>> socialUploads() {
        return new ArrayList<Map<String, String>>(socialUploads);
    }

    /** The fields of the last request to this path (query and form), or null. */
    public synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(path);
    }

    /** The orders recorded so far, each as a map of its fields. */
    public synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Order o : orders) {
            Map<String, Object> m = orderJson(o);
            m.put("kind", o.kind);
            m.put("appId", o.appId);
            m.put("userId", o.userId);
            m.put("gameOrderId", o.gameOrderId);
            m.put("productId", o.productId);
            list.add(m);
        }
        return list;
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/torveria/".length());
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String[] seg = path.split("/");
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Png.icon(path));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, seg, p);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", bytes("{\"code\":404}"));
            } else if (reply instanceof String[]) {
                // a redirect: location, then the page body
                String[] r = (String[]) reply;
                ex.getResponseHeaders().set("Location", r[0]);
                send(ex, 302, "text/html; charset=utf-8", bytes(r[1]));
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", bytes((String) reply));
            } else {
                send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(reply)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", bytes("{\"code\":500}"));
        }
    }

    private Object route(String path, String[] seg, Map<String, String> p) {
        lastForms.put(path, p);
        if (path.equals("client/config/initSDK")) return initSdk(p);
        if (path.startsWith("client/config/configUrl/")) return payConfig();
        if (path.startsWith("client/message/messageList/")) return messageList();
        if (path.equals("client/config/social")) {
            socialUploads.add(new LinkedHashMap<String, String>(p));
            return result(200);
        }
        if (path.equals("client/user/88box/register")) return register(p);
        if (path.equals("client/user/88box/login")) return login(p);
        if (path.equals("client/user/88box/changePwd")) return changePwd(p);
        if (path.equals("client/user/88box/bindVisitor")) return bindVisitor(p);
        if (path.equals("client/user/operatorEmail")) return bindEmail(p);
        if (path.startsWith("client/user/forgetPwd/") && seg.length >= 5) return forgetPwd(num(seg[3]), seg[4]);
        if (path.equals("client/user/verifyPassword"))
            return verifyPwd(num(p.get("appId")), num(p.get("userId")), str(p.get("password")));
        if (path.equals("client/user/bindZone")) return bindZone(p);
        if (path.equals("client/order/officialPreCharge")) return preCharge(p);
        if (path.equals("client/order/officialPostCharge")) return postCharge(p);
        if (path.equals("client/order/cardCharge")) return cardCharge(p);
        if (path.equals("client/order/cardWebCharge")) return webCharge(p);
        if (path.equals("client/order/platformCoin/deduct")) return deduct(p);
        if (path.startsWith("client/order/platformCoin/platformRemain/") && seg.length >= 7)
            return platformRemain(seg[5], num(seg[6]));
        if (path.startsWith("client/order/getOrderList/") && seg.length >= 5)
            return orderList(num(seg[3]), num(seg[4]), seg.length > 5 ? seg[5] : "");
        if (path.startsWith("client/order/queryOrderInfo/") && seg.length >= 5)
            return queryOrder(num(seg[3]), seg[4]);
        if (path.startsWith("web/")) return web(path, seg, p);
        if (path.startsWith("client/customer/")) return customer(path, p);
        return null;
    }

    // ---- config ----

    private Object initSdk(Map<String, String> p) {
        int appId = num(p.get("appId"));
        if (appId < 0) return result(500);
        String base = url();
        List<Object> methods = new ArrayList<Object>();
        methods.add(map("index", 0, "loginMethod", "facebook", "iconUrl", base + "img/login/facebook.png",
                "loginUrl", "", "callBackUrl", "", "rotate", 0));
        methods.add(map("index", 1, "loginMethod", "google", "iconUrl", base + "img/login/google.png",
                "loginUrl", "", "callBackUrl", "", "rotate", 0));
        methods.add(map("index", 2, "loginMethod", "web", "iconUrl", base + "img/login/web.png",
                "loginUrl", base + "web/login?appId=" + appId, "callBackUrl", base + "web/login/callback",
                "rotate", 1));
        List<Object> buttons = new ArrayList<Object>();
        buttons.add(map("btnName", "活動", "showRedSpots", 0, "btnRedIcon", base + "img/toolbar/event_red.png",
                "btnNormalIcon", base + "img/toolbar/event.png", "rotate", 1, "btnClientUrl", "0",
                "btnUrl", base + "web/page/event"));
        buttons.add(map("btnName", "公告", "showRedSpots", 1, "btnRedIcon", base + "img/toolbar/notice_red.png",
                "btnNormalIcon", base + "img/toolbar/notice.png", "rotate", 1, "btnClientUrl", "0",
                "btnUrl", base + "web/page/notice"));
        List<String> skus = new ArrayList<String>();
        for (String[] product : PRODUCTS) skus.add(product[0]);
        Map<String, Object> reply = result(200);
        reply.put("loginMethods", methods);
        reply.put("handlerBtns", buttons);
        reply.put("products", skus);
        try {
            reply.put("verify", RSACoder.encode(PLAY_PUBLIC_KEY));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        reply.put("messages", map("loginMessageUrl", base + "web/message/login",
                "pauseMessageUrl", base + "web/message/pause", "isHasLogin", hasLogin, "isHasPause", hasPause));
        return reply;
    }

    private Object payConfig() {
        List<Object> playItems = new ArrayList<Object>();
        for (String[] product : PRODUCTS)
            playItems.add(map("productId", product[0], "payDetail", product[1] + " " + product[2] + " = " + product[4]));
        List<Object> cardItems = new ArrayList<Object>();
        for (String[] item : CARD_ITEMS)
            cardItems.add(map("amount", item[0], "currency", item[1], "gameCurrency", item[2]));
        List<Object> cards = new ArrayList<Object>();
        cards.add(map("cardCode", "1", "channel", 3, "showMethod", 1, "cardName", "點數卡 A"));
        cards.add(map("cardCode", "2", "channel", 3, "showMethod", 2, "cardName", "點數卡 B"));
        cards.add(map("cardCode", "3", "channel", 4, "showMethod", 0, "cardName", "點數卡 C"));
        List<Object> wallets = new ArrayList<Object>();
        wallets.add(map("walletCode", "11", "channel", 5, "showMethod", 0, "walletName", "電子錢包"));
        List<Object> payments = new ArrayList<Object>();
        payments.add(map("type", 1, "method", "Google Play", "items", playItems));
        payments.add(map("type", 2, "method", "點數卡", "title", "點數卡儲值", "items", cardItems, "cardItems", cards));
        payments.add(map("type", 3, "method", "電子錢包", "walletList", wallets));
        Map<String, Object> reply = result(200);
        // payFlag 2 is none of 0 (Google Play only), 1 (third-party by network) and 3 (none): every method
        reply.put("payFlag", 2);
        reply.put("payImageUrl", url() + "img/pay/");
        reply.put("payments", payments);
        return reply;
    }

    private Object messageList() {
        List<Object> data = new ArrayList<Object>();
        if (hasLogin) data.add(map("title", "登入公告", "url", url() + "web/message/login"));
        if (hasPause) data.add(map("title", "暫停公告", "url", url() + "web/message/pause"));
        Map<String, Object> reply = result(200);
        reply.put("data", data);
        return reply;
    }

    // ---- accounts ----

    private Object register(Map<String, String> p) {
        int appId = num(p.get("appId"));
        String name = str(p.get("userName"));
        int accountType = num(p.get("accountType"));
        boolean guest = "2".equals(p.get("operator")) || "0".equals(p.get("userType"));
        Account old = accounts.get(appId + "/" + name);
        if (old != null && (accountType == 2 || accountType == 4)) {
            return loginReply(old);
        }
        if (old != null) return result(101);
        if (name.isEmpty() && !guest) return result(103);
        Account a = new Account();
        a.appId = appId;
        a.userId = nextUserId++;
        a.userName = name.isEmpty() ? "guest" + a.userId : name;
        a.password = str(p.get("password"));
        a.userType = guest ? 0 : 1;
        a.accountType = Math.max(accountType, 0);
        a.email = str(p.get("email"));
        a.nickName = str(p.get("thirdPartyId"));
        accounts.put(appId + "/" + a.userName, a);
        accountsById.put(a.userId, a);
        return loginReply(a);
    }

    private Object login(Map<String, String> p) {
        Account a = accounts.get(num(p.get("appId")) + "/" + str(p.get("userName")));
        if (a == null || !a.password.equals(str(p.get("password")))) return result(102);
        return loginReply(a);
    }

    /** A new token for each login; firstLogin is true only on an account's first login. */
    private Map<String, Object> loginReply(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        boolean first = !a.loggedIn;
        a.loggedIn = true;
        Map<String, Object> reply = userReply(a);
        reply.put("token", a.token);
        reply.put("firstLogin", first);
        return reply;
    }

    private Map<String, Object> userReply(Account a) {
        Map<String, Object> reply = result(200);
        reply.put("data", map("userId", a.userId, "userName", a.userName, "userType", a.userType,
                "accountType", a.accountType, "email", a.email));
        return reply;
    }

    private Account user(Map<String, String> p) {
        Account a = accountsById.get(num(p.get("userId")));
        return a != null && a.appId == num(p.get("appId")) ? a : null;
    }

    private Object changePwd(Map<String, String> p) {
        Account a = user(p);
        if (a == null || !a.password.equals(str(p.get("password")))) return result(107);
        a.password = str(p.get("newPassword"));
        return result(200);
    }

    private Object bindVisitor(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return result(105);
        String name = str(p.get("userName"));
        if (a.userType != 0 || name.isEmpty() || accounts.containsKey(a.appId + "/" + name)) return result(108);
        accounts.remove(a.appId + "/" + a.userName);
        a.userName = name;
        a.password = str(p.get("password"));
        a.userType = 1;
        a.accountType = name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? 1 : 0;
        if (!str(p.get("email")).isEmpty()) a.email = p.get("email");
        accounts.put(a.appId + "/" + name, a);
        return userReply(a);
    }

    private Object bindEmail(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return result(105);
        a.email = str(p.get("email"));
        return userReply(a);
    }

    private Object forgetPwd(int appId, String userName) {
        Account a = accounts.get(appId + "/" + userName);
        if (a == null) return result(105);
        if (a.email.isEmpty()) return result(106);
        Map<String, Object> reply = result(200);
        reply.put("email", a.email);
        return reply;
    }

    private Object verifyPwd(int appId, int userId, String password) {
        Account a = accountsById.get(userId);
        return result(a != null && a.appId == appId && a.password.equals(password) ? 200 : 107);
    }

    /** isFirstFlag is 0 on a role's first binding to its zone, 1 after. */
    private Object bindZone(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return result(105);
        boolean added = roles.add(a.appId + "/" + a.userId + "/" + str(p.get("gameZoneId")) + "/" + str(p.get("roleId")));
        Map<String, Object> reply = result(200);
        reply.put("isFirstFlag", added ? 0 : 1);
        return reply;
    }

    // ---- orders ----

    private Order newOrder(Map<String, String> p, String kind, int chargingType) {
        Order o = new Order();
        o.transactionId = "T" + System.currentTimeMillis() + "-" + nextOrder++;
        o.kind = kind;
        o.appId = num(p.get("appId"));
        o.userId = num(p.get("userId"));
        o.gameOrderId = str(p.get("gameOrderId"));
        o.gameZoneId = str(p.get("gameZoneId"));
        o.roleId = str(p.get("roleId"));
        o.productId = str(p.get("productId"));
        o.channel = num(p.get("channel"));
        o.cardType = num(p.get("cardType"));
        o.chargingType = chargingType;
        o.clientDate = p.get("clientDate") != null ? p.get("clientDate") : now();
        o.updated = System.currentTimeMillis();
        orders.add(o);
        return o;
    }

    private Order findOrder(String transactionId) {
        for (Order o : orders) if (o.transactionId.equals(transactionId)) return o;
        return null;
    }

    private boolean alreadyPaid(int appId, String gameOrderId) {
        for (Order o : orders)
            if (o.appId == appId && o.status == 200 && o.gameOrderId.equals(gameOrderId)) return true;
        return false;
    }

    private void setStatus(Order o, int status) {
        o.status = status;
        o.updated = System.currentTimeMillis();
    }

    private Map<String, Object> paidReply(Order o) {
        Map<String, Object> reply = result(200);
        reply.put("money", Double.parseDouble(o.amount));
        reply.put("currency", o.currency);
        reply.put("gameOrderId", o.gameOrderId);
        reply.put("transactionId", o.transactionId);
        return reply;
    }

    /** A card is worth the first face value when it clears; 205 (serial/pin wrong) otherwise. */
    private void chargeCard(Order o, String pin) {
        if (paid && !pin.isEmpty()) {
            o.amount = CARD_ITEMS[0][0];
            o.currency = CARD_ITEMS[0][1];
            setStatus(o, 200);
        } else {
            setStatus(o, 205);
        }
    }

    private Object cardCharge(Map<String, String> p) {
        if (alreadyPaid(num(p.get("appId")), str(p.get("gameOrderId")))) return result(202);
        Order o = newOrder(p, "card", 1);
        chargeCard(o, str(p.get("pin")));
        return o.status == 200 ? paidReply(o) : result(o.status);
    }

    /** The order waits (206) for the card given on the payment page; every reply has rotate (read first). */
    private Object webCharge(Map<String, String> p) {
        Map<String, Object> reply = map("code", 202, "rotate", 1);
        if (alreadyPaid(num(p.get("appId")), str(p.get("gameOrderId")))) return reply;
        Order o = newOrder(p, "web", 1);
        setStatus(o, 206);
        reply.put("code", 200);
        reply.put("paymentUrl", url() + "web/pay/" + o.transactionId);
        reply.put("gameOrderId", o.gameOrderId);
        return reply;
    }

    /** Makes the order (206) the Play purchase is for; its id comes back as gameOrderId. */
    private Object preCharge(Map<String, String> p) {
        String[] product = product(str(p.get("productId")));
        if (product == null) return result(203);
        if (alreadyPaid(num(p.get("appId")), str(p.get("gameOrderId")))) return result(202);
        Order o = newOrder(p, "play", 2);
        o.amount = product[1];
        o.currency = product[2];
        setStatus(o, 206);
        Map<String, Object> reply = result(200);
        reply.put("gameOrderId", o.transactionId);
        return reply;
    }

    /** Paid only when the receipt bears a signature of the Play key and the server is set paid. */
    private Object postCharge(Map<String, String> p) {
        Order o = findOrder(str(p.get("transactionId")));
        if (o == null) return result(203);
        if (o.status == 200) return result(202);
        boolean verified = verifyReceipt(str(p.get("receipt")), str(p.get("signature")));
        setStatus(o, verified && paid ? 200 : 203);
        return o.status == 200 ? paidReply(o) : result(o.status);
    }

    private Object platformRemain(String productId, int userId) {
        String[] product = product(productId);
        int balance = coins.containsKey(userId) ? coins.get(userId) : 0;
        Map<String, Object> reply = result(product == null ? 203 : balance >= num(product[3]) ? 200 : 223);
        reply.put("money", product == null ? "" : product[3]);
        reply.put("productCoin", product == null ? "" : product[3]);
        reply.put("remain", String.valueOf(balance));
        return reply;
    }

    private Object deduct(Map<String, String> p) {
        if (alreadyPaid(num(p.get("appId")), str(p.get("gameOrderId")))) return result(202);
        String[] product = product(str(p.get("productId")));
        int cost = product != null ? num(product[3]) : num(p.get("platformCoin"));
        int userId = num(p.get("userId"));
        int balance = coins.containsKey(userId) ? coins.get(userId) : 0;
        Order o = newOrder(p, "coin", 0);
        o.amount = String.valueOf(cost);
        o.currency = "COIN";
        if (cost > 0 && balance >= cost) {
            coins.put(userId, balance - cost);
            setStatus(o, 200);
            return paidReply(o);
        }
        setStatus(o, 223);
        return result(223);
    }

    /** The user's orders changed since lastTime ("''" or unreadable: all); lastTime is now. */
    private Object orderList(int appId, int userId, String lastTime) {
        long since = 0;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastTime).getTime();
        } catch (ParseException e) {
            try {
                since = new SimpleDateFormat("yyyy-MM-dd").parse(lastTime).getTime();
            } catch (ParseException e2) {
                since = 0;
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (Order o : orders)
            if (o.appId == appId && o.userId == userId && o.updated >= since) data.add(orderJson(o));
        Map<String, Object> reply = result(200);
        reply.put("lastTime", now());
        reply.put("data", data);
        return reply;
    }

    /** The code is the status of the last order made for the game order: 200 only when paid. */
    private Object queryOrder(int appId, String gameOrderId) {
        Order found = null;
        for (Order o : orders) if (o.appId == appId && o.gameOrderId.equals(gameOrderId)) found = o;
        if (found == null) return result(203);
        Map<String, Object> reply = orderJson(found);
        reply.put("code", found.status);
        reply.put("gameOrderId", found.gameOrderId);
        return reply;
    }

    private Map<String, Object> orderJson(Order o) {
        return map("transactionId", o.transactionId, "amount", o.amount, "currency", o.currency,
                "channel", o.channel, "status", o.status, "chargingType", o.chargingType, "clientDate", o.clientDate);
    }

    private static String[] product(String productId) {
        for (String[] product : PRODUCTS) if (product[0].equals(productId)) return product;
        return null;
    }

    private static boolean verifyReceipt(String receipt, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PLAY_PUBLIC_KEY)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(receipt.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- web pages ----

    private Object web(String path, String[] seg, Map<String, String> p) {
        if (path.equals("web/login")) return loginPage(str(p.get("appId")), "");
        if (path.equals("web/login/submit")) {
            Account a = accounts.get(num(p.get("appId")) + "/" + str(p.get("userName")));
            String hash = CryptogramUtil.encryptSHA(StringUtil.toLowerCase(str(p.get("password"))));
            if (a == null || !a.password.equals(hash)) return loginPage(str(p.get("appId")), "帳號或密碼錯誤");
            // the SDK takes the login data from the text after the callback URL and one character
            String next = url() + "web/login/callback?" + enc(gson.toJson(loginReply(a)));
            return new String[] {next, page("登入", "<a href=\"" + esc(next) + "\">繼續</a>")};
        }
        if (path.equals("web/login/callback")) return page("登入", "<p>登入完成。</p>");
        if (path.equals("web/page/event")) return page("活動", "<p>目前的活動。</p>");
        if (path.equals("web/page/notice")) return page("公告", "<p>遊戲公告。</p>");
        if (path.equals("web/message/login")) return page("登入公告", "<p>歡迎回來。</p>");
        if (path.equals("web/message/pause")) return page("暫停公告", "<p>稍作休息吧。</p>");
        if (path.startsWith("web/pay/pocket_")) return page("儲值", "<p>返回遊戲。</p>");
        if (path.startsWith("web/pay/") && seg.length >= 3) {
            Order o = findOrder(seg[2]);
            if (o == null) return null;
            if (seg.length == 4 && seg[3].equals("submit") && o.status != 200)
                chargeCard(o, str(p.get("pin")));
            return payPage(o);
        }
        return null;
    }

    /** The customer-service pages: the user's questions, and a form that adds one. */
    private Object customer(String path, Map<String, String> p) {
        String ids = "userId=" + enc(str(p.get("userId"))) + "&appId=" + enc(str(p.get("appId")));
        if (path.equals("client/customer/submitQuestion")) {
            if (!str(p.get("question")).isEmpty()) questions.add(ids + "\n" + p.get("question"));
            return page("提交問題", "<form method=\"post\" action=\"/torveria/client/customer/submitQuestion?" + esc(ids)
                    + "\"><p><textarea name=\"question\"></textarea></p><p><input type=\"submit\" value=\"送出\"></p></form>");
        }
        if (!path.equals("client/customer/myQuestion")) return null;
        StringBuilder list = new StringBuilder();
        for (String q : questions) if (q.startsWith(ids + "\n")) list.append("<li>").append(esc(q.substring(ids.length() + 1))).append("</li>");
        return page("我的問題", list.length() == 0 ? "<p>目前沒有提問。</p>" : "<ul>" + list + "</ul>");
    }

    private String loginPage(String appId, String error) {
        return page("網頁登入", (error.isEmpty() ? "" : "<p style=\"color:red\">" + esc(error) + "</p>")
                + "<form method=\"get\" action=\"/torveria/web/login/submit\">"
                + "<input type=\"hidden\" name=\"appId\" value=\"" + esc(appId) + "\">"
                + "<p>帳號 <input name=\"userName\"></p><p>密碼 <input type=\"password\" name=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"登入\"></p></form>");
    }

    private String payPage(Order o) {
        String state = o.status == 200 ? "已付款" : o.status == 205 ? "未付款：卡號或密碼錯誤" : "未付款";
        StringBuilder body = new StringBuilder();
        body.append("<p>訂單 ").append(esc(o.gameOrderId)).append("</p><p id=\"state\">").append(state).append("</p>");
        if (o.status != 200) {
            body.append("<form method=\"get\" action=\"/torveria/web/pay/").append(o.transactionId).append("/submit\">")
                    .append("<p>序號 <input name=\"serialNo\"></p><p>密碼 <input name=\"pin\"></p>")
                    .append("<p><input type=\"submit\" value=\"儲值\"></p></form>");
        }
        Account a = accountsById.get(o.userId);
        if (a != null && a.userType == 0)
            body.append("<p><a href=\"/torveria/web/pay/pocket_bindAccount.jsp\">綁定帳號</a></p>");
        body.append("<p><a href=\"/torveria/web/pay/pocket_back.jsp\">返回遊戲</a></p>");
        return page("儲值", body.toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ---- helpers ----

    private static Map<String, Object> result(int code) {
        return map("code", code);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
