/*
 * Stand-in for the app's server: the wasuCMS/Interface/ HTTP API that api/OKHttpApi calls, plus the
 * monitor play URLs, test/apply.json, test/banner.json and the files under HTTP_FULL_HOST. It is for
 * the tests and the README's run, since the real server can't be had. It keeps its state in memory,
 * seeded from stubserver-data.json on the classpath ("{host}" there becomes the base URL), and does
 * the work each request asks for: passwords and tokens, SMS codes (printed, not sent), users, comments,
 * votes, answers, contents, uploads, alarms, broadcasts and channel choices.
 *
 * Every API answer is {"code": 0 or an HttpResultCode value, "desc": text, "data": ...}.
 * Tests: StubServer.start(0), then point OKHttpApi.HTTP_FULL_HOST at baseUrl() and OKHttpApi.BASE_URL
 * at baseUrl() + "wasuCMS/Interface/". Alone: main with the port as args[0] (default 8086).
 */
package com.yl.wenling.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String API = "/wasuCMS/Interface/";

    static final int OK = 0, USER_REPEAT = 20002, LOGIN_ERROR = 20003, AUTH_ERROR = 20004,
            TOKEN_ERROR = 20005, PARAMS_ERROR = 20006, NO_RIGHT = 20007, REPEAT_VOTE = 20010, NO_DATA = 20013;
    private static final Map<Integer, String> DESC = new HashMap<>();

    static {
        DESC.put(OK, "成功");
        DESC.put(USER_REPEAT, "手机号已被注册");
        DESC.put(LOGIN_ERROR, "用户名或者密码错误");
        DESC.put(AUTH_ERROR, "验证码错误");
        DESC.put(TOKEN_ERROR, "TOKEN错误或者已失效");
        DESC.put(PARAMS_ERROR, "参数错误");
        DESC.put(NO_RIGHT, "没有操作权限");
        DESC.put(REPEAT_VOTE, "您已投过票，请勿重复投票");
        DESC.put(NO_DATA, "未查询到相关数据");
    }

    static final String PLAIN_USER = "普通用户", UNHANDLED = "未处理", PENDING = "待审核";
    private static final List<String> USER_KEYS = Arrays.asList("id", "name", "nickname", "sex", "birthday",
            "photo", "region_id", "region_name", "use_type", "use_typeid", "bind_regionid", "bind_regionname", "bind_status");
    private static final List<String> ITEM_KEYS = Arrays.asList("id", "title", "name", "commentsnum", "click_num",
            "type", "publishTime", "imglists", "typeid", "contents", "videopath", "question", "consult");
    private static final List<String> ALARM_KEYS = Arrays.asList("id", "alarm_desc", "a_name", "type", "region_name",
            "address", "a_time", "h_name", "h_time", "status", "pics", "audio", "video");
    private static final List<String> BROADCAST_KEYS = Arrays.asList("id", "title", "contents", "review_msg",
            "status", "operate_time", "audio");
    private static final List<String> COMMENT_KEYS = Arrays.asList("id", "name", "content", "time");
    private static final List<String> SUB_COLUMN_KEYS = Arrays.asList("id", "name", "icons", "node_code", "node_level");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();    // token -> user id
    private final Map<String, byte[]> uploaded = new HashMap<>();  // "upload/N.ext" -> content
    private final Map<String, Object> update;
    private final Map<String, Object> regions;    // county {code, name, children: towns {.., children: villages}}
    private final Map<String, Object> districts;  // district {id, text, children: streets {.., children: communities}}
    private final SecureRandom random = new SecureRandom();

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        Map<String, Object> demo = server.table("users").get(0);
        System.out.println("Stand-in server at " + server.baseUrl() + " (API: " + server.baseUrl() + "wasuCMS/Interface/)");
        System.out.println("Demo account: " + demo.get("phone") + " / " + demo.get("password") + " (" + demo.get("name") + ")");
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);

        String text = new String(resource("stubserver-data.json"), StandardCharsets.UTF_8).replace("{host}", baseUrl);
        Map<String, Object> seed = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        update = (Map<String, Object>) seed.get("update");
        regions = (Map<String, Object>) seed.get("regions");
        districts = (Map<String, Object>) seed.get("districts");
        for (String name : Arrays.asList("users", "nodes", "items", "comments", "monitors", "alarms", "broadcasts", "apply", "banners")) {
            tables.put(name, (List<Map<String, Object>>) seed.get(name));
        }
        for (String name : Arrays.asList("votes", "answers", "uploads", "feedback", "sms")) {
            tables.put(name, new ArrayList<>());
        }
        for (Map<String, Object> user : table("users")) {
            for (String key : USER_KEYS) user.putIfAbsent(key, "");
        }
        for (Map<String, Object> node : table("nodes")) {
            for (String key : Arrays.asList("parent", "region_id", "icons")) node.putIfAbsent(key, "");
            node.putIfAbsent("fav", "n");
            node.putIfAbsent("column", false);
            node.putIfAbsent("publish", false);
        }
        for (Map<String, Object> item : table("items")) {
            for (String key : Arrays.asList("name", "type", "contents", "videopath", "node_code", "region_id", "active_id", "owner_id")) {
                item.putIfAbsent(key, "");
            }
            item.putIfAbsent("click_num", "0");
            for (String key : Arrays.asList("imglists", "question", "consult")) item.putIfAbsent(key, new ArrayList<>());
            countComments(item);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        String code = null;
        for (Map<String, Object> row : table("sms")) {
            if (phone.equals(row.get("phone"))) code = (String) row.get("code");
        }
        return code;
    }

    /** The live rows of a collection: users, nodes, items, comments, votes, answers, alarms, broadcasts,
     *  uploads, feedback, sms, monitors, apply, banners. Lock on the server to read them during requests. */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) throw new IllegalArgumentException("no table " + name + "; tables: " + tables.keySet());
        return rows;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = read(ex);
            if (path.startsWith(API)) {
                String[] parts = path.substring(API.length()).split("/", 2);
                String json = null;
                synchronized (this) {
                    Map<String, Object> answer = api(parts[0], parts.length > 1 ? parts[1] : "", req);
                    if (answer != null) {
                        json = GSON.toJson(answer);
                        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + answer.get("code"));
                    }
                }
                if (json == null) notFound(ex);
                else reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/monitor/")) {
                Map<String, Object> answer;
                synchronized (this) {
                    Map<String, Object> monitor = find("monitors", "id", path.substring("/monitor/".length()));
                    answer = answer(monitor == null ? NO_DATA : OK, null);
                    if (monitor != null) answer.put("playurl", monitor.get("playurl"));
                }
                reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/test/apply.json") || path.equals("/test/banner.json")) {
                String json;
                synchronized (this) {
                    json = GSON.toJson(path.endsWith("apply.json")
                            ? ok(page(table("apply"), req.p("page"), req.p("rows")))
                            : ok(table("banners")));
                }
                reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.substring(1);
                byte[] content;
                synchronized (this) {
                    content = uploaded.get(name);
                }
                if (content == null && name.startsWith("files/") && !name.contains("..")) content = resource(name);
                if (content == null) notFound(ex);
                else reply(ex, 200, contentType(name), content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String ext = extension(name);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A request's form fields (query string, urlencoded body or multipart fields) and files. */
    static final class Req {
        final Map<String, String> form = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String p(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return form.containsKey(key);
        }

        List<Part> files(String field) {
            List<Part> list = new ArrayList<>();
            for (Part part : files) if (part.field.equals(field)) list.add(part);
            return list;
        }

        Part file(String field) {
            List<Part> list = files(field);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    static final class Part {
        final String field, filename;
        final byte[] data;

        Part(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) decodeForm(query, req.form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.form);
        }
        return req;
    }

    private static void decodeForm(String text, Map<String, String> form) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) return unquote(param.substring(9));
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        return s.replace("%22", "\"").replace("\\\"", "\"");
    }

    /** Splits a multipart/form-data body into fields and files; a file part with no bytes is no file. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + (body[pos] == '\r' ? next.length : first.length);
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, headEnd, start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + headEnd.length);
            if (end < 0) break;
            String name = null, filename = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (String param : line.substring(line.indexOf(':') + 1).split(";")) {
                    param = param.trim();
                    if (param.startsWith("name=")) name = unquote(param.substring(5));
                    else if (param.startsWith("filename=")) filename = unquote(param.substring(9));
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + headEnd.length, end);
            if (name != null) {
                if (filename == null) req.form.put(name, new String(data, StandardCharsets.UTF_8));
                else if (data.length > 0) req.files.add(new Part(name, filename, data));
            }
            pos = end;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API ----

    private Map<String, Object> api(String name, String rest, Req r) {
        switch (name) {
            case "phoneEdition": return ok(update);
            case "saveDebug": return saveDebug(r);
            case "signin": return signin(r);
            case "getSMSCode": return smsCode(r);
            case "registerUser": return register(r);
            case "resetPasswd": return resetPassword(r);
            case "changePasswd": return changePassword(r);
            case "updateUserInfo": return updateUser(r);
            case "getUserInfo": {
                Map<String, Object> user = user(r);
                return user == null ? fail(TOKEN_ERROR) : ok(userView(user));
            }
            case "getRegionData": return regionData(r);
            case "getNode": return ok(columns(user(r)));
            case "getNodeContents": return nodeContents(r);
            case "getTopNodeContents": return topNodeContents(r);
            case "getActiveNodeContents": return activeContents(r);
            case "voteConsultPic": return vote(r, r.p("consultId"));
            case "voteConsult": return vote(r, "");
            case "getVote": return votes(r);
            case "addComment": return addComment(r);
            case "getComment": return comments(r);
            case "answerQuestion": return answer(r);
            case "addContent": return addContent(r);
            case "getUserContent": return userContents(r);
            case "getAddConNode": return publishColumns(r);
            case "delContent": return deleteContent(r);
            case "updateNode": return saveColumns(r);
            case "updateClick": return click(r);
            case "getSonRegionData": return district(rest, r);
            case "sendAlarm": return sendAlarm(r);
            case "getUserAlarmList": return userAlarms(r);
            case "getAreaAlarmList": return areaAlarms(r);
            case "getEmergBC": return broadcasts(r);
            case "addEmergBC": return addBroadcast(r);
            default: return null;
        }
    }

    private Map<String, Object> saveDebug(Req r) {
        if (r.p("content").trim().isEmpty()) return fail(PARAMS_ERROR);
        Map<String, Object> user = user(r);
        Map<String, Object> row = row("feedback");
        row.put("content", r.p("content"));
        row.put("mobile", r.p("mobile"));
        row.put("user_id", user == null ? "" : user.get("id"));
        row.put("time", now());
        return ok(null);
    }

    private Map<String, Object> signin(Req r) {
        Map<String, Object> user = find("users", "phone", r.p("phoneNo"));
        Object password = user == null ? null : user.get("password");
        if (password == null || "".equals(password) || !password.equals(r.p("userPwd"))) return fail(LOGIN_ERROR);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), (String) user.get("id"));
        Map<String, Object> data = userView(user);
        data.put("token", token.toString());
        return ok(data);
    }

    private Map<String, Object> smsCode(Req r) {
        String phone = r.p("phoneNo").trim();
        if (!phone.matches("\\d+")) return fail(PARAMS_ERROR);
        if ("register".equals(r.p("purpose")) && find("users", "phone", phone) != null) return fail(USER_REPEAT);
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (find("sms", "code", code) != null);
        Map<String, Object> row = row("sms");
        row.put("phone", phone);
        row.put("code", code);
        row.put("purpose", r.p("purpose"));
        row.put("serialNo", r.p("serialNo"));
        row.put("time", now());
        row.put("used", false);
        System.out.println("[stub-server] SMS code for " + phone + " (" + r.p("purpose") + "): " + code);
        return ok(null);
    }

    /** The unused SMS code row for this code, or null. */
    private Map<String, Object> issuedCode(String code) {
        for (Map<String, Object> row : table("sms")) {
            if (row.get("code").equals(code) && Boolean.FALSE.equals(row.get("used"))) return row;
        }
        return null;
    }

    private Map<String, Object> register(Req r) {
        Map<String, Object> sms = issuedCode(r.p("SMSCode").trim());
        if (sms == null) return fail(AUTH_ERROR);
        if (find("users", "phone", sms.get("phone")) != null) return fail(USER_REPEAT);
        Map<String, Object> user = row("users");
        for (String key : USER_KEYS) user.putIfAbsent(key, "");
        user.put("phone", sms.get("phone"));
        user.put("password", "");
        user.put("use_type", PLAIN_USER);
        user.put("use_typeid", "1");
        return ok(userView(user));
    }

    private Map<String, Object> resetPassword(Req r) {
        Map<String, Object> sms = issuedCode(r.p("SMSCode").trim());
        if (sms == null) return fail(AUTH_ERROR);
        String password = r.p("userPwd");
        if (password.isEmpty() || !password.equals(r.p("userCfmPwd"))) return fail(PARAMS_ERROR);
        Map<String, Object> user = find("users", "phone", sms.get("phone"));
        if (user == null) return fail(NO_DATA);
        user.put("password", password);
        sms.put("used", true);
        return ok(null);
    }

    private Map<String, Object> changePassword(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        if (!r.p("oldPwd").equals(user.get("password"))) return fail(LOGIN_ERROR);
        String password = r.p("newPwd");
        if (password.isEmpty() || !password.equals(r.p("newCfmPwd"))) return fail(PARAMS_ERROR);
        user.put("password", password);
        return ok(null);
    }

    private Map<String, Object> updateUser(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        List<Map<String, Object>> bindPath = null;
        if (r.has("bindRegionId")) {
            bindPath = districtPath(districts, r.p("bindRegionId"));
            if (bindPath == null) return fail(PARAMS_ERROR);
        }
        if (!r.p("regionId").isEmpty() && regionPath(regions, r.p("regionId")) == null) return fail(PARAMS_ERROR);
        String[][] fields = {{"name", "name"}, {"nickname", "nickname"}, {"sex", "sex"}, {"birthday", "birthday"},
                {"regionName", "region_name"}, {"regionId", "region_id"}};
        for (String[] field : fields) {
            if (r.has(field[0])) user.put(field[1], r.p(field[0]));
        }
        if (bindPath != null) {
            Map<String, Object> place = bindPath.get(bindPath.size() - 1);
            user.put("bind_regionid", place.get("id"));
            user.put("bind_regionname", place.get("text"));
            user.put("bind_status", PENDING);
        }
        Part photo = r.file("Filedata");
        if (photo != null) user.put("photo", store(photo, user));
        return ok(userView(user));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> regionData(Req r) {
        List<Map<String, Object>> path = regionPath(regions, r.p("regionId"));
        List<Map<String, Object>> children = path == null ? null
                : (List<Map<String, Object>>) path.get(path.size() - 1).get("children");
        if (children == null || children.isEmpty()) return fail(NO_DATA);
        List<Map<String, Object>> areas = new ArrayList<>();
        for (Map<String, Object> child : children) areas.add(pick(child, Arrays.asList("name", "code")));
        return ok(areas);
    }

    /** The columns, in the user's saved order (favourites first, is_fav "y") or in seed order with the seed's is_fav. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> columns(Map<String, Object> user) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> node : table("nodes")) if (Boolean.TRUE.equals(node.get("column"))) all.add(node);
        List<String> fav = user == null ? null : (List<String>) user.get("fav_nodes");
        List<Map<String, Object>> result = new ArrayList<>();
        if (fav == null) {
            for (Map<String, Object> node : all) result.add(columnView(node, (String) node.get("fav")));
            return result;
        }
        List<String> order = new ArrayList<>(fav);
        order.addAll((List<String>) user.get("rec_nodes"));
        for (Map<String, Object> node : all) if (!order.contains(node.get("id"))) order.add((String) node.get("id"));
        for (String id : order) {
            Map<String, Object> node = find("nodes", "id", id);
            if (node != null && all.contains(node)) result.add(columnView(node, fav.contains(id) ? "y" : "n"));
        }
        return result;
    }

    private static Map<String, Object> columnView(Map<String, Object> node, String fav) {
        Map<String, Object> view = pick(node, SUB_COLUMN_KEYS);
        view.put("is_fav", fav);
        return view;
    }

    private Map<String, Object> nodeContents(Req r) {
        String code = r.p("nodeCode");
        if (find("nodes", "node_code", code) == null) return fail(NO_DATA);
        return ok(nodeResult(page(itemsWhere("node_code", code), r.p("page"), r.p("pageSize")), nodesWhere("parent", code)));
    }

    /** The items of the town that regionId names (a town, or a village of it), and the town's own columns. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> topNodeContents(Req r) {
        List<Map<String, Object>> path = regionPath(regions, r.p("regionId"));
        if (path == null || path.size() < 2) return fail(NO_DATA);
        Object town = path.get(1).get("code");
        return ok(nodeResult(page(itemsWhere("region_id", town), r.p("page"), r.p("pageSize")), nodesWhere("region_id", town)));
    }

    private Map<String, Object> nodeResult(List<Map<String, Object>> items, List<Map<String, Object>> nodes) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", itemViews(items));
        List<Map<String, Object>> subColumns = new ArrayList<>();
        for (Map<String, Object> node : nodes) subColumns.add(pick(node, SUB_COLUMN_KEYS));
        data.put("nodelists", subColumns);
        return data;
    }

    private Map<String, Object> activeContents(Req r) {
        Map<String, Object> active = find("items", "id", r.p("activeId"));
        if (active == null || !"9".equals(active.get("typeid"))) return fail(NO_DATA);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", active.get("title"));
        data.put("items", itemViews(page(itemsWhere("active_id", active.get("id")), r.p("page"), r.p("pageSize"))));
        return ok(data);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> options(Map<String, Object> item) {
        return (List<Map<String, Object>>) item.get("consult");
    }

    /** One vote per user and item; consultId, when given, must be the option's consult_id. */
    private Map<String, Object> vote(Req r, String consultId) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Map<String, Object> item = find("items", "id", r.p("conId"));
        if (item == null) return fail(NO_DATA);
        Map<String, Object> option = null;
        for (Map<String, Object> o : options(item)) if (o.get("id").equals(r.p("optId"))) option = o;
        if (option == null || !(consultId.isEmpty() || consultId.equals(option.get("consult_id")))) return fail(PARAMS_ERROR);
        for (Map<String, Object> v : table("votes")) {
            if (v.get("item_id").equals(item.get("id")) && v.get("user_id").equals(user.get("id"))) return fail(REPEAT_VOTE);
        }
        option.put("num", ((Number) option.get("num")).longValue() + 1);
        Map<String, Object> row = row("votes");
        row.put("item_id", item.get("id"));
        row.put("consult_id", option.get("consult_id"));
        row.put("opt_id", option.get("id"));
        row.put("user_id", user.get("id"));
        row.put("time", now());
        return ok(options(item));
    }

    private Map<String, Object> votes(Req r) {
        Map<String, Object> item = find("items", "id", r.p("conId"));
        if (item == null) return fail(NO_DATA);
        String consultId = r.p("consultId");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> o : options(item)) {
            if (consultId.isEmpty() || consultId.equals(o.get("consult_id"))) result.add(o);
        }
        return result.isEmpty() ? fail(NO_DATA) : ok(result);
    }

    private Map<String, Object> addComment(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Map<String, Object> item = find("items", "id", r.p("conId"));
        if (item == null) return fail(NO_DATA);
        String text = r.p("comment").trim();
        if (text.isEmpty()) return fail(PARAMS_ERROR);
        Map<String, Object> row = row("comments");
        row.put("item_id", item.get("id"));
        row.put("user_id", user.get("id"));
        row.put("name", displayName(user));
        row.put("content", text);
        row.put("time", now());
        countComments(item);
        return ok(pick(row, COMMENT_KEYS));
    }

    private Map<String, Object> comments(Req r) {
        if (find("items", "id", r.p("conId")) == null) return fail(NO_DATA);
        List<Map<String, Object>> rows = newestFirst(where("comments", "item_id", r.p("conId")), "time");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : page(rows, r.p("page"), r.p("pageSize"))) result.add(pick(row, COMMENT_KEYS));
        return ok(result);
    }

    /** data: a JSON array with one {"id": question id, "answer": one of its options} per question. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Map<String, Object> item = find("items", "id", r.p("conId"));
        List<Map<String, Object>> questions = item == null ? null : (List<Map<String, Object>>) item.get("question");
        if (questions == null || questions.isEmpty()) return fail(NO_DATA);
        for (Map<String, Object> a : table("answers")) {
            if (a.get("item_id").equals(item.get("id")) && a.get("user_id").equals(user.get("id"))) return fail(REPEAT_VOTE);
        }
        List<Object> given;
        try {
            given = GSON.fromJson(r.p("data"), new TypeToken<List<Object>>() { }.getType());
        } catch (JsonParseException e) {
            return fail(PARAMS_ERROR);
        }
        if (given == null || given.size() != questions.size()) return fail(PARAMS_ERROR);
        Set<Object> answered = new HashSet<>();
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Object o : given) {
            if (!(o instanceof Map)) return fail(PARAMS_ERROR);
            Map<String, Object> a = (Map<String, Object>) o;
            Map<String, Object> question = null;
            for (Map<String, Object> q : questions) if (q.get("id").equals(a.get("id"))) question = q;
            if (question == null || !answered.add(question.get("id"))
                    || !((List<Object>) question.get("options")).contains(a.get("answer"))) {
                return fail(PARAMS_ERROR);
            }
            answers.add(pick(a, Arrays.asList("id", "answer")));
        }
        Map<String, Object> row = row("answers");
        row.put("item_id", item.get("id"));
        row.put("user_id", user.get("id"));
        row.put("answers", answers);
        row.put("time", now());
        return ok(null);
    }

    private Map<String, Object> addContent(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Map<String, Object> node = find("nodes", "node_code", r.p("nodeCode"));
        if (node == null || !Boolean.TRUE.equals(node.get("publish")) || r.p("title").trim().isEmpty()) return fail(PARAMS_ERROR);
        List<String> images = new ArrayList<>();
        for (Part part : r.files("FileData[]")) images.add(baseUrl + store(part, user));
        Part video = r.file("videoPath");
        Map<String, Object> item = row("items");
        item.put("title", r.p("title").trim());
        item.put("name", displayName(user));
        item.put("commentsnum", "0");
        item.put("click_num", "0");
        item.put("type", node.get("name"));
        item.put("publishTime", now());
        item.put("imglists", images);
        item.put("typeid", "1");
        item.put("contents", r.p("content"));
        item.put("videopath", video == null ? "" : baseUrl + store(video, user));
        item.put("question", new ArrayList<>());
        item.put("consult", new ArrayList<>());
        item.put("node_code", node.get("node_code"));
        item.put("region_id", "");
        item.put("active_id", "");
        item.put("owner_id", user.get("id"));
        return ok(pick(item, ITEM_KEYS));
    }

    private Map<String, Object> userContents(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : itemsWhere("owner_id", user.get("id"))) {
            if (r.p("nodeCode").isEmpty() || r.p("nodeCode").equals(item.get("node_code"))) mine.add(item);
        }
        return ok(itemViews(page(mine, r.p("page"), r.p("pageSize"))));
    }

    private Map<String, Object> publishColumns(Req r) {
        if (user(r) == null) return fail(TOKEN_ERROR);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> node : nodesWhere("publish", true)) result.add(pick(node, Arrays.asList("name", "node_code")));
        return ok(result);
    }

    private Map<String, Object> deleteContent(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Map<String, Object> item = find("items", "id", r.p("conId"));
        if (item == null) return fail(NO_DATA);
        if (!user.get("id").equals(item.get("owner_id"))) return fail(NO_RIGHT);
        table("items").remove(item);
        return ok(null);
    }

    /** favNodeData and RecNodeData: comma-separated column ids, in order; stored on the user. */
    private Map<String, Object> saveColumns(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        List<String> fav = ids(r.p("favNodeData")), rec = ids(r.p("RecNodeData"));
        Set<String> seen = new HashSet<>();
        List<String> both = new ArrayList<>(fav);
        both.addAll(rec);
        for (String id : both) {
            Map<String, Object> node = find("nodes", "id", id);
            if (node == null || !Boolean.TRUE.equals(node.get("column")) || !seen.add(id)) return fail(PARAMS_ERROR);
        }
        user.put("fav_nodes", fav);
        user.put("rec_nodes", rec);
        return ok(columns(user));
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private Map<String, Object> click(Req r) {
        Map<String, Object> item = find("items", "id", r.p("conId"));
        if (item == null) return fail(NO_DATA);
        item.put("click_num", String.valueOf(Long.parseLong((String) item.get("click_num")) + 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("click_num", item.get("click_num"));
        return ok(data);
    }

    /** getSonRegionData/regionId/ID: the district tree under ID (a form field regionId also works). */
    private Map<String, Object> district(String rest, Req r) {
        String id = r.p("regionId");
        String[] parts = rest.split("/");
        for (int i = 0; i + 1 < parts.length; i += 2) if (parts[i].equals("regionId")) id = parts[i + 1];
        List<Map<String, Object>> path = districtPath(districts, id);
        return path == null ? fail(NO_DATA) : ok(path.get(path.size() - 1));
    }

    private Map<String, Object> sendAlarm(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        List<Map<String, Object>> path = districtPath(districts, r.p("region_id"));
        if (path == null || r.p("alarm_type").trim().isEmpty() || r.p("alarm_desc").trim().isEmpty()) return fail(PARAMS_ERROR);
        StringBuilder place = new StringBuilder();
        for (Map<String, Object> node : path.subList(1, path.size())) place.append(node.get("text"));
        List<String> pics = new ArrayList<>();
        for (Part part : r.files("FileData[]")) pics.add(baseUrl + store(part, user));
        Part audio = r.file("audio"), video = r.file("videoPath");
        Map<String, Object> alarm = row("alarms");
        alarm.put("alarm_desc", r.p("alarm_desc").trim());
        String name = (String) user.get("name");
        alarm.put("a_name", name.isEmpty() ? user.get("phone") : name);
        alarm.put("type", r.p("alarm_type").trim());
        alarm.put("region_name", place.toString());
        alarm.put("address", r.p("alarm_user_addr"));
        alarm.put("a_time", now());
        alarm.put("h_name", "");
        alarm.put("h_time", "");
        alarm.put("status", UNHANDLED);
        alarm.put("pics", pics);
        alarm.put("audio", audio == null ? "" : baseUrl + store(audio, user));
        alarm.put("video", video == null ? "" : baseUrl + store(video, user));
        alarm.put("user_id", user.get("id"));
        alarm.put("region_id", r.p("region_id"));
        alarm.put("latitude", r.p("latitude"));
        alarm.put("longitude", r.p("longitude"));
        return ok(pick(alarm, ALARM_KEYS));
    }

    /** flag "ing": the alarms still 未处理; any other flag: the handled ones. Newest first. */
    private List<Map<String, Object>> alarms(Object userId, String flag) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> alarm : newestFirst(table("alarms"), "a_time")) {
            boolean unhandled = UNHANDLED.equals(alarm.get("status"));
            if ((userId == null || userId.equals(alarm.get("user_id"))) && unhandled == "ing".equals(flag)) result.add(alarm);
        }
        return result;
    }

    private List<Map<String, Object>> alarmViews(List<Map<String, Object>> alarms) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> alarm : alarms) result.add(pick(alarm, ALARM_KEYS));
        return result;
    }

    private Map<String, Object> userAlarms(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        List<Map<String, Object>> list = page(alarms(user.get("id"), r.p("flag")), r.p("page"), r.p("pageSize"));
        return list.isEmpty() ? fail(NO_DATA) : ok(alarmViews(list));
    }

    private Map<String, Object> areaAlarms(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        if (PLAIN_USER.equals(user.get("use_type"))) return fail(NO_RIGHT);
        return ok(alarmViews(page(alarms(null, r.p("flag")), r.p("page"), r.p("pageSize"))));
    }

    private Map<String, Object> broadcasts(Req r) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : page(newestFirst(table("broadcasts"), "operate_time"), r.p("page"), r.p("pageSize"))) {
            result.add(pick(row, BROADCAST_KEYS));
        }
        return ok(result);
    }

    private Map<String, Object> addBroadcast(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail(TOKEN_ERROR);
        Part audio = r.file("audio");
        if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty() || audio == null) return fail(PARAMS_ERROR);
        Map<String, Object> row = row("broadcasts");
        row.put("title", r.p("title").trim());
        row.put("contents", r.p("content").trim());
        row.put("review_msg", "");
        row.put("status", PENDING);
        row.put("operate_time", now());
        row.put("audio", store(audio, user));
        row.put("user_id", user.get("id"));
        row.put("color", r.p("color"));
        row.put("start_time", r.p("start_time"));
        row.put("end_time", r.p("end_time"));
        return ok(pick(row, BROADCAST_KEYS));
    }

    // ---- state helpers ----

    private Map<String, Object> user(Req r) {
        String id = tokens.get(r.p("TOKEN"));
        return id == null ? null : find("users", "id", id);
    }

    private static String displayName(Map<String, Object> user) {
        for (String key : Arrays.asList("nickname", "name", "phone")) {
            Object v = user.get(key);
            if (v != null && !"".equals(v)) return (String) v;
        }
        return "";
    }

    private Map<String, Object> userView(Map<String, Object> user) {
        return pick(user, USER_KEYS);
    }

    private List<Map<String, Object>> itemViews(List<Map<String, Object>> items) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : items) result.add(pick(item, ITEM_KEYS));
        return result;
    }

    private void countComments(Map<String, Object> item) {
        item.put("commentsnum", String.valueOf(where("comments", "item_id", item.get("id")).size()));
    }

    private Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) if (row.get(key) != null && row.get(key).equals(value)) return row;
        return null;
    }

    private List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : table(table)) if (value.equals(row.get(key))) result.add(row);
        return result;
    }

    private List<Map<String, Object>> itemsWhere(String key, Object value) {
        return newestFirst(where("items", key, value), "publishTime");
    }

    private List<Map<String, Object>> nodesWhere(String key, Object value) {
        return where("nodes", key, value);
    }

    /** A new row with the next id, added to the table. */
    private Map<String, Object> row(String table) {
        int max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        for (Map<String, Object> row : table(table)) max = Math.max(max, Integer.parseInt((String) row.get("id")));
        lastIds.put(table, max + 1);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Keeps an uploaded file, served back at the returned path under the base URL. */
    private String store(Part part, Map<String, Object> user) {
        Map<String, Object> row = row("uploads");
        String ext = extension(part.filename);
        String path = "upload/" + row.get("id") + (ext.isEmpty() ? "" : "." + ext);
        uploaded.put(path, part.data);
        row.put("path", path);
        row.put("field", part.field);
        row.put("filename", part.filename);
        row.put("size", part.data.length);
        row.put("user_id", user.get("id"));
        row.put("time", now());
        return path;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,8}") ? ext : "";
    }

    /** The nodes from the root down to the one whose key (code or id) is value, or null. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> path(Map<String, Object> node, String key, String value) {
        if (value.equals(node.get(key))) return new ArrayList<>(Collections.singletonList(node));
        List<Map<String, Object>> children = (List<Map<String, Object>>) node.get("children");
        if (children != null) {
            for (Map<String, Object> child : children) {
                List<Map<String, Object>> found = path(child, key, value);
                if (found != null) {
                    found.add(0, node);
                    return found;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> regionPath(Map<String, Object> tree, String code) {
        return path(tree, "code", code);
    }

    private static List<Map<String, Object>> districtPath(Map<String, Object> tree, String id) {
        return path(tree, "id", id);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, final String timeKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int byTime = String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey)));
                return byTime != 0 ? byTime
                        : Integer.compare(Integer.parseInt((String) b.get("id")), Integer.parseInt((String) a.get("id")));
            }
        });
        return sorted;
    }

    /** page is 1-based; pageSize defaults to 20. */
    private static <T> List<T> page(List<T> all, String page, String pageSize) {
        if (page.isEmpty() && pageSize.isEmpty()) return all; // an unpaged request gets the whole list
        int size = positive(pageSize, 20), number = positive(page, 1);
        long from = (long) (number - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(from + size, all.size())));
    }

    private static int positive(String text, int fallback) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> pick(Map<String, Object> row, List<String> keys) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : keys) view.put(key, row.containsKey(key) ? row.get(key) : "");
        return view;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> ok(Object data) {
        return answer(OK, data);
    }

    private static Map<String, Object> fail(int code) {
        return answer(code, null);
    }

    private static Map<String, Object> answer(int code, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("desc", DESC.get(code));
        if (data != null) answer.put("data", data);
        return answer;
    }
}
