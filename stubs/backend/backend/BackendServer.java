/*
 * Stand-in for the app's own HTTP backend (the server behind the request_base_url setting in
 * src/main/res/values/settings.xml), which can't be had. It answers every link NetModel builds, with
 * in-memory state (sessions, users, balances, products, vouchers, records, messages) seeded from seed.json
 * beside this file. Not part of the app: tests start it, and it can be started by hand (see main).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final long DAY = 86_400_000L;

    private final HttpServer http;
    private final String base;
    private final String origin;
    private final String prefix;
    private final JSONObject seed;
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final Map<String, List<JSONObject>> productInvests = new HashMap<>();
    /** Verify codes by phone: {purpose, code}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** The parameters (query and form body) of the last request on each path. */
    private final Map<String, Map<String, String>> received = new HashMap<>();
    private int nextId = 1;

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Session {
        String s1, s2, s3, token;
        User user;
        BigDecimal rechargeAmount;
    }

    private static final class User {
        String id, phone, password, dealPassword = "", realName = "", idCard = "", inviter = "";
        boolean identityChecked;
        long registeredAt, investTermAt;
        BigDecimal balance = BigDecimal.ZERO, repaidInterest = BigDecimal.ZERO;
        JSONObject card;
        final List<JSONObject> gifts = new ArrayList<>(), expcash = new ArrayList<>(), invests = new ArrayList<>(),
                recharges = new ArrayList<>(), withdraws = new ArrayList<>(), details = new ArrayList<>();
        final Set<String> read = new HashSet<>();
    }

    /** Starts the stand-in serving the app's base URL (e.g. http://127.0.0.1:8765/v1/). */
    public static BackendServer start(String baseUrl) throws IOException {
        return new BackendServer(baseUrl);
    }

    private BackendServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        base = baseUrl;
        origin = uri.getScheme() + "://" + uri.getRawAuthority();
        prefix = uri.getPath();
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
            load();
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verify code sent to a phone (the "SMS"), or null. */
    public synchronized String verifyCodeOf(String phone) {
        String[] code = codes.get(phone);
        return code == null ? null : code[1];
    }

    /** The parameters the last request on a path (relative to the base URL, e.g. "login") carried. */
    public synchronized Map<String, String> lastRequest(String path) {
        return received.get(path);
    }

    /** Starts the stand-in on the URL given as argument, or on the app's setting read from settings.xml. */
    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : settingsUrl("src/main/res/values/settings.xml");
        BackendServer server = start(url);
        JSONObject demo = server.seed.optJSONArray("users").optJSONObject(0);
        System.out.println("Backend stand-in serving " + url + " (demo user " + demo.optString("cellphone") + " / "
                + demo.optString("password") + ", deal password " + demo.optString("dealPassword") + "); Ctrl-C stops it");
    }

    /** The request_base_url value of the app's settings file. */
    public static String settingsUrl(String settingsFile) throws IOException {
        Matcher m = Pattern.compile("name=\"request_base_url\"[^>]*>([^<]+)<")
                .matcher(new String(Files.readAllBytes(Paths.get(settingsFile)), UTF_8));
        if (!m.find()) throw new IOException("request_base_url not found in " + settingsFile);
        return m.group(1).trim();
    }

    // Seed

    private void load() throws JSONException {
        JSONObject defaults = seed.getJSONObject("productDefaults");
        for (JSONObject item : list(seed.getJSONArray("products"))) {
            JSONObject product = copy(defaults);
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                product.put(key, item.get(key));
            }
            product.put("raiseStart", started + product.getLong("raiseStart") * DAY);
            product.put("raiseEnd", started + product.getLong("raiseEnd") * DAY);
            product.put("contractUri", abs(product.getString("contractUri")));
            products.add(product);
            productInvests.put(product.getString("id"), new ArrayList<>());
        }
        for (JSONObject item : list(seed.getJSONArray("users"))) {
            User u = newUser(item.getString("cellphone"), item.getString("password"));
            u.dealPassword = item.optString("dealPassword");
            u.realName = item.optString("realName");
            u.idCard = item.optString("idCard");
            u.balance = new BigDecimal(item.optString("balance", "0"));
            JSONObject card = item.optJSONObject("card");
            if (card != null) u.card = card(card.getString("cardNumber"), card.getString("cellphone"));
        }
    }

    private User newUser(String phone, String password) throws JSONException {
        User u = new User();
        u.id = String.valueOf(10000 + users.size() + 1);
        u.phone = phone;
        u.password = password;
        u.registeredAt = System.currentTimeMillis();
        for (JSONObject gift : list(seed.getJSONArray("newUserGifts"))) addGift(u, gift);
        for (JSONObject item : list(seed.getJSONArray("newUserExpcash"))) {
            JSONObject cash = copy(item);
            cash.put("id", id());
            cash.put("createdAt", u.registeredAt);
            cash.put("expiredAt", u.registeredAt + item.getLong("validDays") * DAY);
            cash.put("interestStart", 0);
            u.expcash.add(cash);
        }
        users.put(phone, u);
        return u;
    }

    private void addGift(User u, JSONObject template) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject gift = copy(template);
        gift.put("id", id());
        gift.put("effectedAt", now);
        gift.put("expiredAt", now + template.optLong("days", 30) * DAY);
        gift.put("createdAt", now);
        u.gifts.add(gift);
    }

    // HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                type = "image/png";
                out = image(path);
            } else {
                if (!path.startsWith(prefix)) throw new Fail(404, "没有这个地址");
                String route = path.substring(prefix.length());
                Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
                p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
                received.put(route, p);
                if (route.startsWith("pages/")) {
                    type = "text/html; charset=UTF-8";
                    out = page(route.substring(6), p).getBytes(UTF_8);
                } else {
                    out = answer(exchange.getRequestMethod() + " " + route, p).toString().getBytes(UTF_8);
                }
            }
        } catch (Fail f) {
            status = f.code;
            out = ("{\"message\":" + JSONObject.quote(f.getMessage()) + "}").getBytes(UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"message\":" + JSONObject.quote(e.toString()) + "}").getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JSONObject answer(String route, Map<String, String> p) throws Exception {
        Session s = sessions.get(p.getOrDefault("sessionId", ""));
        if (s != null && !route.equals("POST session")) {
            String timestamp = p.get("timestamp");
            if (!md5(s.s1 + s.s2 + s.s3 + timestamp).equals(p.get("sign"))) throw new Fail(403, "签名错误");
            String tokenSign = p.get("tokenSign");
            if (tokenSign != null && s.token != null && !md5(s.token + s.s1 + s.s2 + s.s3 + timestamp).equals(tokenSign))
                throw new Fail(403, "令牌无效");
        }
        switch (route) {
            case "GET bootup": {
                JSONObject info = copy(seed.getJSONObject("bootup"));
                info.put("androidAppUrl", abs(info.getString("androidAppUrl")));
                return info.put("timestamp", System.currentTimeMillis());
            }
            case "POST session": {
                if (!p.containsKey("s1") || !p.containsKey("s2") || !p.containsKey("s3")) throw new Fail(400, "缺少会话参数");
                Session created = new Session();
                created.s1 = p.get("s1");
                created.s2 = p.get("s2");
                created.s3 = p.get("s3");
                String id = hex(16);
                sessions.put(id, created);
                return obj("sessionId", id);
            }
            case "POST session/ping":
                return userJson(user(s)).put("rows", cards(user(s)));
            case "GET user/profile":
                return userJson(user(s));
            case "POST token": {
                User u = user(s);
                if (u.dealPassword.isEmpty()) throw new Fail(400, "请先设置交易密码");
                if (!u.dealPassword.equals(p.get("password"))) throw new Fail(400, "交易密码错误");
                s.token = hex(16);
                return obj("token", s.token);
            }
            case "GET phone/check":
                return obj("total", users.containsKey(p.get("cellphone")) ? 1 : 0);
            case "POST login": {
                session(s);
                User u = users.get(p.get("cellphone"));
                if (u == null) throw new Fail(400, "该手机号未注册");
                if (!u.password.equals(p.get("password"))) throw new Fail(400, "密码错误");
                s.user = u;
                s.token = null;
                return userJson(u);
            }
            case "POST logout":
                if (s != null) {
                    s.user = null;
                    s.token = null;
                }
                return new JSONObject();
            case "POST register":
                return register(s, p);
            case "POST password/reset": {
                String phone = p.get("cellphone");
                User u = users.get(phone);
                if (u == null) throw new Fail(400, "该手机号未注册");
                if (num(p, "mode", 0) == 0) {
                    sendCode(phone, "reset");
                } else {
                    session(s);
                    checkCode(phone, "reset", p.get("code"));
                    u.password = password(p.get("password"));
                    s.user = u;
                    s.token = null;
                }
                return new JSONObject();
            }
            case "POST password/edit": {
                User u = user(s);
                if (!u.password.equals(p.get("password"))) throw new Fail(400, "原密码错误");
                u.password = password(p.get("newPassword"));
                return new JSONObject();
            }
            case "POST user/identify": {
                User u = user(s);
                if (!u.realName.isEmpty()) throw new Fail(400, "已完成实名认证");
                String name = p.getOrDefault("realName", "").trim(), idCard = p.getOrDefault("idCard", "");
                if (name.isEmpty() || !idCard.matches("[0-9]{17}[0-9X]")) throw new Fail(400, "姓名或身份证号不正确");
                u.realName = name;
                u.idCard = idCard;
                return new JSONObject();
            }
            case "POST user/dealpassword":
                return dealPassword(user(s), p);
            case "GET promotions": {
                if (num(p, "mode", 0) == 1) return obj("src", abs(seed.getString("hotPromotion")));
                JSONArray rows = new JSONArray();
                for (JSONObject banner : list(seed.getJSONArray("banners")))
                    rows.put(obj("src", abs(banner.getString("src")), "link", abs(banner.getString("link")), "title", banner.getString("title")));
                return obj("rows", rows);
            }
            case "GET share": {
                JSONObject share = seed.getJSONObject("share");
                String url = abs(share.getString("url")) + (s != null && s.user != null ? "?inviter=" + s.user.phone : "");
                return obj("title", share.getString("title"), "content", share.getString("content"),
                        "icon", abs(share.getString("icon")), "url", url);
            }
            case "GET products/index": {
                JSONArray rows = new JSONArray();
                for (JSONObject product : products)
                    if (product.optInt("home") == 1) rows.put(productJson(product, s));
                return obj("rows", rows);
            }
            case "GET products": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject product : products) rows.add(productJson(product, s));
                return page(rows, p);
            }
            case "GET products/detail":
                return productJson(product(p.get("id")), s);
            case "GET products/current":
                return productJson(product(p.get("productId")), s);
            case "GET products/vouchers": {
                User u = user(s);
                JSONObject product = product(p.get("productId"));
                int amount = num(p, "amount", 0);
                JSONArray rows = new JSONArray();
                for (JSONObject gift : newestFirst(u.gifts))
                    if (usable(gift) && allows(product, gift.getInt("type")))
                        rows.put(giftJson(gift, fits(gift, amount) ? 0 : 1).put("status", fits(gift, amount) ? 1 : 0));
                return obj("rows", rows);
            }
            case "GET products/invests":
                return page(newestFirst(productInvests.get(product(p.get("productId")).getString("id"))), p);
            case "POST invest":
                return invest(s, p);
            case "GET invests":
                return page(newestFirst(user(s).invests), p);
            case "GET account/overview":
                return overview(user(s));
            case "GET account/balance":
                return obj("amount", money(user(s).balance), "blockedAmount", "0.00");
            case "GET account/details":
                return details(user(s));
            case "GET bankcards":
                return obj("rows", cards(user(s)));
            case "GET banks/lookup": {
                JSONObject bank = bank(p.get("cardNumber"));
                return obj("id", bank.getString("id"), "bankName", bank.getString("bankName"), "cardNumber", p.get("cardNumber"),
                        "unitLimit", bank.getInt("unitLimit"), "dailyLimit", bank.getInt("dailyLimit"),
                        "iconPath", origin + iconPath(bank), "status", 1);
            }
            case "POST bankcards/bind": {
                User u = user(s);
                if (u.realName.isEmpty()) throw new Fail(400, "请先完成实名认证");
                if (u.card != null) throw new Fail(400, "已绑定银行卡");
                JSONObject card = card(p.get("cardNumber"), p.get("cellphone"));
                if (num(p, "mode", 0) == 0) {
                    sendCode(card.getString("cellphone"), "bind");
                } else {
                    checkCode(card.getString("cellphone"), "bind", p.get("code"));
                    u.card = card;
                }
                return new JSONObject();
            }
            case "POST recharge":
                return recharge(s, p);
            case "GET recharges":
                return page(newestFirst(user(s).recharges), p);
            case "POST withdraw": {
                User u = user(s);
                token(s, p);
                if (u.card == null) throw new Fail(400, "请先绑定银行卡");
                BigDecimal amount = amount(p);
                BigDecimal total = amount.add(new BigDecimal(seed.getString("withdrawFee")));
                if (total.compareTo(u.balance) > 0) throw new Fail(400, "余额不足");
                u.balance = u.balance.subtract(total);
                u.withdraws.add(obj("amount", money(amount), "createdAt", System.currentTimeMillis(), "statusText", "处理中"));
                detail(u, total.negate(), "提现出账");
                return new JSONObject();
            }
            case "GET withdraw/fee":
                return obj("fee", seed.getString("withdrawFee"));
            case "GET withdraws":
                return page(newestFirst(user(s).withdraws), p);
            case "GET gifts": {
                int mode = num(p, "mode", 1);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject gift : newestFirst(user(s).gifts)) {
                    int type = gift.getInt("type");
                    boolean used = gift.optBoolean("used"), expired = expired(gift);
                    if (mode == 4 ? present(type) : !present(type) && (mode == 1 ? !used && !expired : mode == 2 ? used : !used && expired))
                        rows.add(giftJson(gift, mode == 4 && usable(gift) ? 0 : 1));
                }
                return page(rows, p);
            }
            case "GET gifts/new": {
                User u = user(s);
                long time = p.getOrDefault("time", "").isEmpty() ? 0 : Long.parseLong(p.get("time"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject gift : u.gifts)
                    if (gift.getLong("createdAt") > time) rows.add(obj("id", gift.get("id"), "type", gift.get("type"), "createdAt", gift.get("createdAt")));
                for (JSONObject cash : u.expcash)
                    if (cash.getLong("createdAt") > time) rows.add(obj("id", cash.get("id"), "type", 0, "createdAt", cash.get("createdAt")));
                rows.sort((a, b) -> Long.compare(b.optLong("createdAt"), a.optLong("createdAt")));
                return obj("rows", new JSONArray(rows));
            }
            case "GET gifts/unused/count": {
                int count = 0;
                for (JSONObject gift : user(s).gifts) if (usable(gift) && !present(gift.getInt("type"))) count++;
                return obj("count", count);
            }
            case "POST gifts/cash/receive": {
                User u = user(s);
                JSONObject gift = gift(u, p.get("id"), 7);
                u.balance = u.balance.add(new BigDecimal(gift.getInt("period")));
                gift.put("used", true);
                detail(u, new BigDecimal(gift.getInt("period")), "现金奖励入账");
                return new JSONObject();
            }
            case "GET gifts/detail": {
                JSONObject gift = find(user(s).gifts, p.get("id"));
                return obj("vals", obj("traffics", gift.getJSONObject("vals").optInt("traffics"), "cellphone", gift.optString("cellphone")),
                        "createdAt", gift.optLong("receivedAt", gift.getLong("createdAt")));
            }
            case "POST gifts/flow/receive": {
                JSONObject gift = gift(user(s), p.get("id"), 4);
                if (!p.getOrDefault("cellphone", "").matches("[0-9]{11}")) throw new Fail(400, "手机号不正确");
                gift.put("used", true).put("cellphone", p.get("cellphone")).put("receivedAt", System.currentTimeMillis());
                return new JSONObject();
            }
            case "GET expcash": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject cash : newestFirst(user(s).expcash)) rows.add(expcashJson(cash));
                return page(rows, p);
            }
            case "GET expcash/summary": {
                int sum = 0;
                BigDecimal will = BigDecimal.ZERO;
                for (JSONObject cash : user(s).expcash) {
                    int status = expcashJson(cash).getInt("status");
                    if (status == 0 || status == 1) sum += cash.getInt("amount");
                    if (status == 1 || status == 4) will = will.add(interest(cash));
                }
                return obj("sumAmount", sum, "sumHasInterest", money(user(s).repaidInterest), "sumWillInterest", money(will));
            }
            case "POST expcash/use": {
                JSONObject cash = find(user(s).expcash, p.get("id"));
                if (expcashJson(cash).getInt("status") != 0) throw new Fail(400, "体验金不可使用");
                cash.put("interestStart", System.currentTimeMillis());
                return new JSONObject();
            }
            case "POST expcash/receive": {
                User u = user(s);
                JSONObject cash = find(u.expcash, p.get("id"));
                if (expcashJson(cash).getInt("status") != 4) throw new Fail(400, "体验金收益尚不可领取");
                cash.put("received", true);
                u.balance = u.balance.add(interest(cash));
                u.repaidInterest = u.repaidInterest.add(interest(cash));
                detail(u, interest(cash), "体验金收益入账");
                return new JSONObject();
            }
            case "GET invites/summary": {
                User u = user(s);
                int invited = 0, invested = 0;
                BigDecimal sum = BigDecimal.ZERO;
                for (User other : users.values()) {
                    if (!other.inviter.equals(u.phone)) continue;
                    invited++;
                    if (!other.invests.isEmpty()) invested++;
                    for (JSONObject invest : other.invests) sum = sum.add(new BigDecimal(invest.getInt("amount")));
                }
                return obj("commissions", money(sum.multiply(new BigDecimal(seed.getString("inviteCommissionRate")))),
                        "inviteCount", invited, "investCount", invested);
            }
            case "GET invites": {
                User u = user(s);
                List<JSONObject> rows = new ArrayList<>();
                for (User other : users.values())
                    if (other.inviter.equals(u.phone))
                        rows.add(obj("cellphone", mask(other.phone), "active", other.invests.isEmpty() ? 0 : 1, "registeredAt", other.registeredAt));
                return page(newestFirst(rows), p);
            }
            case "GET messages":
                return messages(s, p);
            case "POST messages/read": {
                User u = user(s);
                find(messageList(u), p.get("id"));
                u.read.add(p.get("id"));
                return new JSONObject();
            }
            default:
                throw new Fail(404, "没有这个接口");
        }
    }

    private JSONObject register(Session s, Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("cellphone", "");
        if (!phone.matches("[0-9]{11}")) throw new Fail(400, "手机号不正确");
        if (users.containsKey(phone)) throw new Fail(400, "该手机号已注册");
        if (num(p, "mode", 0) == 0) {
            sendCode(phone, "register");
            return new JSONObject();
        }
        session(s);
        checkCode(phone, "register", p.get("code"));
        User u = newUser(phone, password(p.get("password")));
        if (users.containsKey(p.getOrDefault("inviter", ""))) u.inviter = p.get("inviter");
        s.user = u;
        s.token = null;
        return userJson(u);
    }

    private JSONObject dealPassword(User u, Map<String, String> p) {
        switch (num(p, "mode", 0)) {
            case 0:
                sendCode(u.phone, "deal");
                break;
            case 1:
                if (!u.dealPassword.isEmpty()) throw new Fail(400, "交易密码已设置");
                u.dealPassword = dealPasswordOf(p);
                break;
            case 2:
                checkCode(u.phone, "deal", p.get("code"));
                u.dealPassword = dealPasswordOf(p);
                break;
            default:
                if (!u.realName.equals(p.get("realName")) || !u.idCard.equals(p.get("idCard"))) throw new Fail(400, "身份信息不符");
                u.identityChecked = true;
        }
        return new JSONObject();
    }

    private JSONObject invest(Session s, Map<String, String> p) throws JSONException {
        User u = user(s);
        token(s, p);
        JSONObject product = product(p.get("productId"));
        int amount = num(p, "amount", 0);
        int raised = product.getInt("raisedAmount"), total = product.getInt("amount"), max = product.getInt("maxPurchase");
        if (status(product) != 2 || toInvest(product) > 0) throw new Fail(400, "该产品不在募集期");
        if (amount < product.getInt("minPurchase") || amount <= 0) throw new Fail(400, "低于起投金额");
        if (amount > total - raised) throw new Fail(400, "超过剩余可投金额");
        int invested = 0;
        for (JSONObject invest : u.invests) if (invest.getString("productId").equals(product.getString("id"))) invested += invest.getInt("amount");
        if (max > 0 && invested + amount > max) throw new Fail(400, "超过个人限投金额");
        if (product.getInt("fresh") == 1 && !u.invests.isEmpty()) throw new Fail(400, "仅限新手投资");
        JSONObject voucher = null;
        BigDecimal cash = BigDecimal.ZERO, rate = new BigDecimal(product.getString("baseRate")).add(new BigDecimal(product.getString("extraRate")));
        if (!p.getOrDefault("cashVoucherId", "").isEmpty()) {
            voucher = voucher(u, p.get("cashVoucherId"), product, amount, 3);
            cash = new BigDecimal(voucher.getJSONObject("vals").getString("amount"));
        } else if (!p.getOrDefault("rateVoucherId", "").isEmpty()) {
            voucher = voucher(u, p.get("rateVoucherId"), product, amount, 1);
            rate = rate.add(new BigDecimal(voucher.getJSONObject("vals").getString("rate")).movePointLeft(2));
        }
        BigDecimal pay = new BigDecimal(amount).subtract(cash);
        if (pay.compareTo(u.balance) > 0) throw new Fail(400, "余额不足");
        long now = System.currentTimeMillis();
        u.balance = u.balance.subtract(pay);
        product.put("raisedAmount", raised + amount);
        if (voucher != null) voucher.put("used", true);
        BigDecimal income = new BigDecimal(amount).multiply(rate).multiply(new BigDecimal(product.getInt("period")))
                .divide(new BigDecimal(365), 2, RoundingMode.HALF_UP);
        u.invests.add(obj("id", id(), "productId", product.getString("id"), "productName", product.getString("name"),
                "amount", amount, "income", money(income), "amountDue", money(income.add(new BigDecimal(amount))), "investedAt", now,
                "interestEnd", product.getLong("raiseEnd") + product.getInt("period") * DAY, "failedAt", 0, "status", 1, "statusText", "投资成功"));
        u.investTermAt = now;
        productInvests.get(product.getString("id")).add(obj("id", id(), "userName", mask(u.phone), "amount", amount, "createdAt", now));
        detail(u, pay.negate(), "定期投资出账");
        if (product.getInt("fresh") == 1 && amount >= product.getInt("freshAmount") && product.has("award"))
            addGift(u, product.getJSONObject("award"));
        return new JSONObject();
    }

    private JSONObject recharge(Session s, Map<String, String> p) throws JSONException {
        User u = user(s);
        JSONObject card;
        if (num(p, "mode", 1) == 1) {
            card = u.card;
            if (card == null || !card.getString("id").equals(p.get("bankCardId"))) throw new Fail(400, "请先绑定银行卡");
        } else {
            if (u.realName.isEmpty()) throw new Fail(400, "请先完成实名认证");
            card = card(p.get("cardNumber"), p.get("cellphone"));
        }
        String phone = card.getString("cellphone");
        BigDecimal amount = p.containsKey("amount") ? amount(p) : s.rechargeAmount;
        if (amount == null) throw new Fail(400, "请输入充值金额");
        if (card.getInt("unitLimit") > 0 && amount.compareTo(new BigDecimal(card.getInt("unitLimit"))) > 0)
            throw new Fail(400, "超过单笔限额");
        BigDecimal today = amount;
        for (JSONObject record : u.recharges)
            if (record.getLong("createdAt") / DAY == System.currentTimeMillis() / DAY) today = today.add(new BigDecimal(record.getString("amount")));
        if (card.getInt("dailyLimit") > 0 && today.compareTo(new BigDecimal(card.getInt("dailyLimit"))) > 0)
            throw new Fail(400, "超过单日限额");
        if (p.getOrDefault("code", "").isEmpty()) {
            s.rechargeAmount = amount;
            sendCode(phone, "recharge");
            return new JSONObject();
        }
        checkCode(phone, "recharge", p.get("code"));
        s.rechargeAmount = null;
        u.balance = u.balance.add(amount);
        u.recharges.add(obj("amount", money(amount), "createdAt", System.currentTimeMillis(), "statusText", "充值成功"));
        detail(u, amount, "充值入账");
        if (u.card == null) u.card = card;
        return new JSONObject();
    }

    private JSONObject overview(User u) throws JSONException {
        BigDecimal term = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        for (JSONObject invest : u.invests) {
            term = term.add(new BigDecimal(invest.getInt("amount")));
            interest = interest.add(new BigDecimal(invest.getString("income")));
        }
        return obj("assets", money(u.balance.add(term).add(interest)), "amount", money(u.balance), "blockedAmount", "0.00",
                "termAmount", money(term), "repaidInterest", money(u.repaidInterest), "unRepaidInterest", money(interest));
    }

    /** Balance entries grouped by calendar quarter, newest first; the current quarter is always there. */
    private JSONObject details(User u) throws JSONException {
        TreeMap<Integer, JSONArray> quarters = new TreeMap<>(Collections.reverseOrder());
        Calendar c = Calendar.getInstance();
        quarters.put(c.get(Calendar.YEAR) * 4 + c.get(Calendar.MONTH) / 3, new JSONArray());
        for (JSONObject entry : newestFirst(u.details)) {
            c.setTimeInMillis(entry.getLong("createdAt"));
            quarters.computeIfAbsent(c.get(Calendar.YEAR) * 4 + c.get(Calendar.MONTH) / 3, k -> new JSONArray()).put(entry);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, JSONArray> quarter : quarters.entrySet()) {
            c.clear();
            c.set(quarter.getKey() / 4, quarter.getKey() % 4 * 3, 1);
            long start = c.getTimeInMillis();
            c.add(Calendar.MONTH, 3);
            rows.put(obj("quarter", new JSONArray().put(start).put(c.getTimeInMillis() - 1), "data", quarter.getValue()));
        }
        return obj("rows", rows);
    }

    private JSONObject messages(Session s, Map<String, String> p) throws JSONException {
        User u = s == null ? null : s.user;
        if (p.containsKey("time")) {
            long time = p.get("time").matches("[0-9]+") ? Long.parseLong(p.get("time")) : 0;
            JSONArray rows = new JSONArray();
            for (JSONObject message : newestFirst(messageList(u)))
                if (message.getLong("createdAt") > time) rows.put(message);
            return obj("rows", rows);
        }
        if (u == null) throw new Fail(403, "请先登录");
        int unread = 0;
        for (JSONObject message : messageList(u)) if (message.getInt("read") == 0) unread++;
        return page(newestFirst(messageList(u)), p).put("unreadCount", unread);
    }

    private List<JSONObject> messageList(User u) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject item : list(seed.getJSONArray("messages")))
            messages.add(obj("id", item.getString("id"), "title", item.getString("title"), "content", item.getString("content"),
                    "createdAt", started - item.getLong("daysAgo") * DAY, "read", u != null && u.read.contains(item.getString("id")) ? 1 : 0,
                    "link", item.getString("link")));
        return messages;
    }

    private String page(String name, Map<String, String> p) throws JSONException {
        String title, body;
        if (name.startsWith("product/gifts/")) {
            JSONObject product = product(name.substring(14));
            title = product.getString("name") + " 可用礼券";
            body = "<ul>" + (product.getInt("allowExtraRate") == 1 ? "<li>可使用加息券</li>" : "")
                    + (product.getInt("allowExtraCash") == 1 ? "<li>可使用现金券</li>" : "")
                    + (product.getInt("fresh") == 1 ? "<li>单笔投资满" + product.getInt("freshAmount") + "元获赠" + product.getString("giftName") + "</li>" : "")
                    + "</ul>";
        } else if (name.startsWith("product/")) {
            JSONObject product = product(name.substring(8));
            title = product.getString("name");
            body = "<p>年化收益率 " + new BigDecimal(product.getString("baseRate")).movePointRight(2).stripTrailingZeros().toPlainString()
                    + "%，期限 " + product.getInt("period") + " 天，起投 " + product.getInt("minPurchase") + " 元</p><p>募集总额 "
                    + product.getInt("amount") + " 元，剩余可投 " + (product.getInt("amount") - product.getInt("raisedAmount"))
                    + " 元</p><p>" + product.getString("repayTypeName") + "，" + product.getString("arrivalMode") + "</p>";
        } else {
            JSONObject page = seed.getJSONObject("pages").optJSONObject(name);
            if (page == null) throw new Fail(404, "没有这个页面");
            title = page.getString("title");
            body = page.getString("body");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** A small solid image for the seeded image links (banners, icons). */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, path.hashCode() & 0xFFFFFF | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // Objects on the wire

    private JSONObject userJson(User u) throws JSONException {
        return obj("userId", u.id, "realName", u.realName, "identityNumber", u.idCard, "cellphone", u.phone,
                "realNameStatus", u.realName.isEmpty() ? 0 : 1, "securePasswordLength", u.dealPassword.isEmpty() ? 0 : 32,
                "identityChecked", u.identityChecked ? 1 : 0, "investCurrentAt", 0, "investTermAt", u.investTermAt, "supervisor", 0);
    }

    private JSONObject productJson(JSONObject product, Session s) throws JSONException {
        JSONObject out = copy(product);
        out.remove("home");
        out.remove("award");
        int vouchers = 0;
        if (s != null && s.user != null)
            for (JSONObject gift : s.user.gifts) if (usable(gift) && allows(product, gift.getInt("type"))) vouchers++;
        return out.put("raiseStatus", status(product)).put("toInvest", Math.max(0, toInvest(product))).put("voucherCount", vouchers);
    }

    private static int status(JSONObject product) {
        int status = product.optInt("raiseStatus");
        return status == 2 && product.optInt("raisedAmount") >= product.optInt("amount") ? 3 : status;
    }

    private static long toInvest(JSONObject product) {
        return product.optLong("raiseStart") - System.currentTimeMillis();
    }

    private JSONObject giftJson(JSONObject gift, int isUse) throws JSONException {
        JSONObject out = copy(gift);
        out.remove("days");
        out.remove("used");
        return out.put("isUse", isUse).put("status", gift.optBoolean("used") ? 1 : expired(gift) ? 2 : 0);
    }

    private JSONObject expcashJson(JSONObject cash) throws JSONException {
        long start = cash.getLong("interestStart"), end = start + cash.getInt("days") * DAY;
        int status = cash.optBoolean("received") ? 2 : start > 0 ? (System.currentTimeMillis() < end ? 1 : 4) : expired(cash) ? 3 : 0;
        String[] texts = {"未使用", "计息中", "已领取", "已过期", "待领取"};
        return obj("id", cash.get("id"), "name", cash.get("name"), "amount", cash.get("amount"), "interest", money(interest(cash)),
                "interestStart", start, "interestEnd", start > 0 ? end : 0, "expiredAt", cash.get("expiredAt"),
                "status", status, "statusText", texts[status]);
    }

    private JSONArray cards(User u) throws JSONException {
        JSONArray rows = new JSONArray();
        if (u.card != null) rows.put(u.card);
        return rows;
    }

    private JSONObject card(String cardNumber, String phone) throws JSONException {
        JSONObject bank = bank(cardNumber);
        if (phone == null || !phone.matches("[0-9]{11}")) throw new Fail(400, "预留手机号不正确");
        return obj("id", id(), "bankName", bank.getString("bankName"), "cardNumber", cardNumber, "cellphone", phone,
                "unitLimit", bank.getInt("unitLimit"), "dailyLimit", bank.getInt("dailyLimit"), "iconPath", iconPath(bank), "status", 1);
    }

    private JSONObject bank(String cardNumber) throws JSONException {
        if (cardNumber == null || !cardNumber.matches("[0-9]{16,19}")) throw new Fail(400, "银行卡号不正确");
        for (JSONObject bank : list(seed.getJSONArray("banks"))) {
            JSONArray prefixes = bank.getJSONArray("prefixes");
            for (int i = 0; i < prefixes.length(); i++) if (cardNumber.startsWith(prefixes.getString(i))) return bank;
        }
        throw new Fail(400, "暂不支持该银行卡");
    }

    private static String iconPath(JSONObject bank) {
        return "/static/bank/" + bank.optString("icon") + ".png";
    }

    // Rules

    private static User user(Session s) {
        if (s == null || s.user == null) throw new Fail(403, "请先登录");
        return s.user;
    }

    private static void session(Session s) {
        if (s == null) throw new Fail(403, "会话无效，请重新打开应用");
    }

    /** Invest and withdraw need the token got with the deal password (requestToken), signed with tokenSign. */
    private static void token(Session s, Map<String, String> p) {
        if (s.token == null || !p.containsKey("tokenSign")) throw new Fail(400, "请先验证交易密码");
    }

    private JSONObject product(String id) throws JSONException {
        for (JSONObject product : products) if (product.getString("id").equals(id)) return product;
        throw new Fail(404, "产品不存在");
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) if (item.optString("id").equals(id)) return item;
        throw new Fail(404, "记录不存在");
    }

    private static JSONObject gift(User u, String id, int type) {
        JSONObject gift = find(u.gifts, id);
        if (gift.optInt("type") != type || !usable(gift)) throw new Fail(400, "该礼品不可领取");
        return gift;
    }

    private static JSONObject voucher(User u, String id, JSONObject product, int amount, int type) {
        JSONObject gift = find(u.gifts, id);
        int giftType = gift.optInt("type");
        if ((type == 1 ? giftType != 1 && giftType != 2 : giftType != type) || !usable(gift) || !allows(product, giftType) || !fits(gift, amount))
            throw new Fail(400, "该礼券不可用于本次投资");
        return gift;
    }

    /** Flow, virtual and physical gifts are presents; the rest are vouchers. */
    private static boolean present(int type) {
        return type >= 4 && type <= 6;
    }

    private static boolean usable(JSONObject gift) {
        return !gift.optBoolean("used") && !expired(gift);
    }

    private static boolean expired(JSONObject item) {
        return item.optLong("expiredAt") < System.currentTimeMillis();
    }

    private static boolean allows(JSONObject product, int giftType) {
        return giftType == 3 ? product.optInt("allowExtraCash") == 1 : (giftType == 1 || giftType == 2) && product.optInt("allowExtraRate") == 1;
    }

    private static boolean fits(JSONObject gift, int amount) {
        JSONObject vals = gift.optJSONObject("vals");
        int ceiling = vals.optInt("ceiling");
        return amount >= vals.optInt("floor") && (ceiling == 0 || amount <= ceiling);
    }

    private static BigDecimal interest(JSONObject cash) {
        return new BigDecimal(cash.optInt("amount")).multiply(new BigDecimal(cash.optString("rate")))
                .multiply(new BigDecimal(cash.optInt("days"))).divide(new BigDecimal(365), 2, RoundingMode.HALF_UP);
    }

    private void detail(User u, BigDecimal amount, String note) throws JSONException {
        u.details.add(obj("amount", money(amount), "note", note, "createdAt", System.currentTimeMillis()));
    }

    private void sendCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{purpose, code});
        System.out.println("[backend stand-in] verify code for " + phone + ": " + code);
    }

    private void checkCode(String phone, String purpose, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(code)) throw new Fail(400, "验证码错误");
        codes.remove(phone);
    }

    private static String password(String password) {
        if (password == null || !password.matches("[a-zA-Z0-9]{6,18}")) throw new Fail(400, "密码须为6-18位字母或数字");
        return password;
    }

    private static String dealPasswordOf(Map<String, String> p) {
        if (!p.getOrDefault("password", "").matches("[0-9]{6}")) throw new Fail(400, "交易密码须为6位数字");
        return p.get("password");
    }

    private static BigDecimal amount(Map<String, String> p) {
        try {
            BigDecimal amount = new BigDecimal(p.get("amount"));
            if (amount.signum() > 0) return amount;
        } catch (RuntimeException ignored) {
        }
        throw new Fail(400, "金额不正确");
    }

    // Helpers

    /** One page of a list: offset and limit from the query; total and count are the size of the whole list. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws JSONException {
        int offset = Math.max(0, num(p, "offset", 0)), limit = Math.max(0, num(p, "limit", 10));
        List<JSONObject> rows = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        return obj("rows", new JSONArray(rows), "total", all.size(), "count", all.size(), "limit", limit);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        List<JSONObject> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) items.add(array.optJSONObject(i));
        return items;
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A seeded link: kept when it has a scheme, else joined to the origin ("/...") or the base URL. */
    private String abs(String link) {
        return link.isEmpty() || link.contains("://") ? link : link.startsWith("/") ? origin + link : base + link;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder out = new StringBuilder();
        for (byte b : value) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return values;
    }

    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
