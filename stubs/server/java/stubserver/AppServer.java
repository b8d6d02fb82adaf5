// Stands in for the app's HTTP/JSON server, which can't be had: a small working replacement on
// 127.0.0.1 that answers every path the app calls from its own in-memory state (users, SMS codes,
// tokens, friends, products, feedback), seeded from stubs/server/seed.json. Routes by path only.
// Replies are HTTP 200 with {"status": int, "info": "...", "data": ...}; an unknown path is HTTP 404.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public class AppServer {

    static class User {
        String uid, username, realname, pinyin, mobile, password, email, point, money, photo;
        String company, office, sex, bussid, openid, orderNum, salesNum, biddingNum;
        List<String> friends = new ArrayList<>();
        List<String> newfriends = new ArrayList<>();
    }

    static class Product {
        String goods_id, name, small_pic, promotion, price, comment, praise, cat_id, type, xianhuo, recommend;
    }

    static class Seed {
        List<User> users;
        List<Product> products;
        JsonArray categories;
        JsonObject found;
        JsonObject version;
    }

    private static final int PAGESIZE = 10;

    private final HttpServer server;
    private final Seed state;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Random random = new Random();

    private AppServer(int port) throws IOException {
        String file = System.getProperty("appserver.seed", "stubs/server/seed.json");
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(in, Seed.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // For tests: the last SMS code issued for a phone (null when none is pending).
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    // For tests: the feedback texts received, oldest first.
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    // For tests: the version info upVersion.html answers with.
    public synchronized void setVersion(String version, String active, String versionUrl) {
        state.version.addProperty("version", version);
        state.version.addProperty("active", active);
        state.version.addProperty("version_url", versionUrl);
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply = route(ex.getRequestURI().getPath(), params(ex));
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/app/login.html": return login(p);
            case "/app/wxlogin.html": return wxlogin(p);
            case "/app/sms.html": return sendCode(p, false);
            case "/app/sms_zhao.html": return sendCode(p, true);
            case "/app/reg.html": return register(p, false);
            case "/app/wxreg.html": return register(p, true);
            case "/app/findpwd.html": return resetPassword(p, false);
            case "/app/regpassword.html": return resetPassword(p, true);
            case "/index/logout.html": return logout(p);
            case "/app/upVersion.html": return ok("获取成功", state.version.deepCopy());
            case "/app/index.html": return foundIndex();
            case "/app/mall/list.html": return mallList(p);
            case "/app/ucenter/index.html": return ucenter(p);
            case "/app/ucenter/back.html": return saveFeedback(p);
            case "/app/ucenter/friends/act-list.html": return friends(p);
            case "/app/ucenter/friends/act-detailed.html": return friendDetail(p);
            default: return null;
        }
    }

    // ---- users, codes and tokens

    private JsonObject login(Map<String, String> p) {
        String name = p.get("mobile");
        for (User u : state.users) {
            if ((u.mobile.equals(name) || u.username.equals(name)) && u.password.equals(p.get("password"))) {
                return ok("登录成功", userInfo(u));
            }
        }
        return fail(501, "用户名或密码错误");
    }

    private JsonObject wxlogin(Map<String, String> p) {
        User u = find(x -> x.openid, p.get("openid"));
        if (blank(p.get("openid")) || u == null) {
            return fail(211, "该微信尚未绑定手机号");
        }
        return ok("登录成功", userInfo(u));
    }

    private JsonObject sendCode(Map<String, String> p, boolean forReset) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(501, "请填写正确的手机号码");
        }
        if (forReset && find(x -> x.mobile, mobile) == null) {
            return fail(501, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        JsonObject data = new JsonObject();
        data.addProperty("verifycode", code);
        return ok("验证码已发送", data);
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.get("mobile"));
        return code != null && code.equals(p.get("verifycode"));
    }

    // reg.html registers a new phone; wxreg.html binds the WeChat openid to the phone, registering it when new.
    private JsonObject register(Map<String, String> p, boolean wx) {
        if (!codeOk(p)) {
            return fail(501, "验证码错误");
        }
        User u = find(x -> x.mobile, p.get("mobile"));
        if (u != null && !wx) {
            return fail(501, "该手机号已注册");
        }
        if (wx && blank(p.get("openid"))) {
            return fail(501, "微信授权失败");
        }
        if (u == null) {
            if (blank(p.get("username")) || blank(p.get("password"))) {
                return fail(501, "用户名和密码不能为空");
            }
            if (!p.get("password").equals(p.get("passtwo"))) {
                return fail(501, "两次密码不一致");
            }
            u = new User();
            u.uid = String.valueOf(state.users.stream().mapToInt(x -> Integer.parseInt(x.uid)).max().orElse(0) + 1);
            u.username = u.realname = u.pinyin = p.get("username");
            u.mobile = p.get("mobile");
            u.password = p.get("password");
            u.email = "";
            u.point = u.orderNum = u.salesNum = u.biddingNum = "0";
            u.money = "0.00";
            u.photo = wx ? p.getOrDefault("icon", "") : "";
            state.users.add(u);
        }
        if (wx) {
            u.openid = p.get("openid");
        }
        codes.remove(u.mobile);
        JsonObject data = new JsonObject();
        data.addProperty("uid", u.uid);
        return ok(wx ? "绑定成功" : "注册成功", data);
    }

    // findpwd.html checks phone and code; regpassword.html (sent with the same fields) sets the password.
    private JsonObject resetPassword(Map<String, String> p, boolean set) {
        User u = find(x -> x.mobile, p.get("mobile"));
        if (u == null) {
            return fail(501, "该手机号尚未注册");
        }
        if (!codeOk(p)) {
            return fail(501, "验证码错误");
        }
        if (!set) {
            return ok("验证成功", new JsonObject());
        }
        if (blank(p.get("password")) || !p.get("password").equals(p.get("passtwo"))) {
            return fail(501, "两次密码不一致");
        }
        u.password = p.get("password");
        codes.remove(u.mobile);
        return ok("密码修改成功", new JsonObject());
    }

    private JsonObject logout(Map<String, String> p) {
        tokens.remove(p.get("access_token"));
        return ok("退出成功", new JsonObject());
    }

    // A fresh access_token on every login.
    private JsonObject userInfo(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("point", u.point);
        o.addProperty("email", u.email);
        o.addProperty("money", u.money);
        o.addProperty("issend", "0");
        o.addProperty("access_token", token);
        o.addProperty("photo", u.photo);
        o.addProperty("liaotiantoken", "im" + u.uid + token.substring(0, 8));
        return o;
    }

    // ---- user-scoped calls: a missing or unknown access_token is 502

    private JsonObject ucenter(Map<String, String> p) {
        User me = tokens.get(p.get("access_token"));
        if (me == null) {
            return expired();
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", p.get("access_token"));
        o.addProperty("headimgurl", me.photo);
        o.addProperty("realname", me.realname);
        o.addProperty("mobile", me.mobile);
        o.addProperty("company", blank(me.company) ? null : me.company);
        o.addProperty("orderNum", me.orderNum);
        o.addProperty("salesNum", me.salesNum);
        o.addProperty("biddingNum", me.biddingNum);
        return ok("获取成功", o);
    }

    private JsonObject saveFeedback(Map<String, String> p) {
        if (tokens.get(p.get("access_token")) == null) {
            return expired();
        }
        if (blank(p.get("content"))) {
            return fail(501, "请填写反馈内容");
        }
        feedback.add(p.get("content"));
        return ok("提交成功，感谢您的反馈", new JsonObject());
    }

    // Friends sorted by their index letter (from the name's pinyin, "#" when it has none); number = new-friend requests.
    private JsonObject friends(Map<String, String> p) {
        User me = tokens.get(p.get("access_token"));
        if (me == null) {
            return expired();
        }
        List<User> list = me.friends.stream().map(id -> find(x -> x.uid, id))
                .sorted(Comparator.comparing((User u) -> letter(u).equals("#") ? "{" : letter(u))
                        .thenComparing(u -> u.pinyin))
                .collect(Collectors.toList());
        JsonArray arr = new JsonArray();
        for (User f : list) {
            arr.add(card(me, f));
        }
        JsonObject o = new JsonObject();
        o.addProperty("number", String.valueOf(me.newfriends.size()));
        o.add("friendslist", arr);
        return ok("获取成功", o);
    }

    private JsonObject friendDetail(Map<String, String> p) {
        User me = tokens.get(p.get("access_token"));
        if (me == null) {
            return expired();
        }
        User f = find(x -> x.uid, p.get("id"));
        if (f == null) {
            return fail(501, "该用户不存在");
        }
        JsonObject o = new JsonObject();
        o.add("friendsdata", card(me, f));
        return ok("获取成功", o);
    }

    private static String letter(User u) {
        String s = blank(u.pinyin) ? "" : u.pinyin.substring(0, 1).toUpperCase();
        return s.matches("[A-Z]") ? s : "#";
    }

    private static JsonObject card(User me, User f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.uid);
        o.addProperty("uid", me.uid);
        o.addProperty("fid", f.uid);
        o.addProperty("fullname", f.realname);
        o.addProperty("realname", f.realname);
        o.addProperty("headimgurl", f.photo);
        o.addProperty("bussid", f.bussid);
        o.addProperty("f_letter", letter(f));
        o.addProperty("sex", f.sex);
        o.addProperty("office", f.office);
        o.addProperty("company", f.company);
        return o;
    }

    // ---- the found index and the mall

    private JsonObject foundIndex() {
        JsonObject o = state.found.deepCopy();
        JsonArray gongying = new JsonArray();
        for (Product g : state.products) {
            if ("1".equals(g.recommend)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", g.goods_id);
                item.addProperty("name", g.name);
                item.addProperty("price", salePrice(g));
                item.addProperty("small_pic", g.small_pic);
                gongying.add(item);
            }
        }
        o.add("gongyinglist", gongying);
        return ok("获取成功", o);
    }

    // Filters: type (promote / price), jinxianhuo (1 = in stock only), cat_id (the category and those under it),
    // key (part of the name); price high / low sorts by the selling price; page from 1, pagesize default 10.
    private JsonObject mallList(Map<String, String> p) {
        List<String> cats = blank(p.get("cat_id")) ? null : categoryIds(state.categories, p.get("cat_id"), false);
        String key = p.getOrDefault("key", "").trim().toLowerCase();
        List<Product> found = state.products.stream()
                .filter(g -> blank(p.get("type")) || p.get("type").equals(g.type))
                .filter(g -> !"1".equals(p.get("jinxianhuo")) || "1".equals(g.xianhuo))
                .filter(g -> cats == null || cats.contains(g.cat_id))
                .filter(g -> g.name.toLowerCase().contains(key))
                .collect(Collectors.toList());
        if ("high".equals(p.get("price")) || "low".equals(p.get("price"))) {
            Comparator<Product> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(salePrice(g)));
            found.sort("high".equals(p.get("price")) ? byPrice.reversed() : byPrice);
        }
        int page = Math.max(1, number(p.get("page"), 1));
        int pagesize = Math.max(1, number(p.get("pagesize"), PAGESIZE));
        JsonArray prolist = new JsonArray();
        for (int i = (page - 1) * pagesize; i < Math.min(found.size(), page * pagesize); i++) {
            Product g = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", g.goods_id);
            item.addProperty("name", g.name);
            item.addProperty("small_pic", g.small_pic);
            item.addProperty("promotion", g.promotion);
            item.addProperty("price", g.price);
            item.addProperty("comment", g.comment);
            item.addProperty("praise", g.praise);
            prolist.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("prolist", prolist);
        o.addProperty("page", String.valueOf(page));
        o.addProperty("pagesize", String.valueOf(pagesize));
        o.addProperty("rcount", String.valueOf(found.size()));
        o.addProperty("pcount", String.valueOf((found.size() + pagesize - 1) / pagesize));
        o.add("selectlist", state.categories.deepCopy());
        return ok("获取成功", o);
    }

    // The ids of the category catId and of every category under it.
    private static List<String> categoryIds(JsonArray tree, String catId, boolean inside) {
        List<String> ids = new ArrayList<>();
        if (tree == null) {
            return ids;
        }
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            boolean in = inside || c.get("cat_id").getAsString().equals(catId);
            if (in) {
                ids.add(c.get("cat_id").getAsString());
            }
            ids.addAll(categoryIds(c.getAsJsonArray("child"), catId, in));
        }
        return ids;
    }

    private static String salePrice(Product g) {
        return blank(g.promotion) ? g.price : g.promotion;
    }

    // ---- requests and replies

    // GET query and POST bodies (form-encoded or multipart fields; files skipped) in one map.
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || part.substring(0, split).contains("filename=")) {
                    continue;
                }
                String value = part.substring(split + 4, part.lastIndexOf("\r\n"));
                p.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (blank(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private User find(java.util.function.Function<User, String> field, String value) {
        for (User u : state.users) {
            if (value != null && value.equals(field.apply(u))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject ok(String info, JsonElement data) {
        JsonObject o = fail(200, info);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.addProperty("data", "");
        return o;
    }

    private static JsonObject expired() {
        return fail(502, "登录已过期，请重新登录");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
