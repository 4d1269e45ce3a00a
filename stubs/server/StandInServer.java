/*
 * Stand-in for the app's back end (the IntellSecurity-App server), which can't be had here.
 * A small working server on 127.0.0.1: the HTTP endpoints the app calls, under /IntellSecurity-App,
 * with the reply envelope the app parses, and the push socket (/PushMessage/websocket/<uid>/android/0)
 * on the same port. Its data is seeded from data.json beside this file and changed by the calls.
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.args=8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final String APP = "/IntellSecurity-App";
    public final JsonObject db;
    /** Records of calls that only store something: statistics, reviews, read marks, acknowledgements. */
    public final Map<String, List<String>> log = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final Path files;
    private HttpServer http;
    private WebSocketServer push;
    private ServerSocket front;
    private int nextId = 1000;

    public StandInServer(Path data) throws IOException {
        // data.json's "today" date, wherever the data names it, is the day the stand-in runs
        String text = Files.readString(data);
        String today = JsonParser.parseString(text).getAsJsonObject().get("today").getAsString();
        db = JsonParser.parseString(text.replace(today, LocalDate.now().toString())).getAsJsonObject();
        files = Files.createTempDirectory("standin-files");
        // the files the seeded data names (avatar, logo, update package), served under /files/
        try (var seeded = Files.list(data.resolveSibling("files"))) {
            for (Path f : (Iterable<Path>) seeded::iterator) Files.copy(f, files.resolve(f.getFileName()));
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            o.addProperty("password", passwordHash(o.get("password").getAsString()));
        }
    }

    /** What the app sends for a password: five rounds of the lower-case hex MD5 of the text. */
    public static String passwordHash(String password) {
        try {
            for (int i = 0; i < 5; i++) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b));
                }
                password = sb.toString();
            }
            return password;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(Paths.get("stubs/server/data.json"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in back end at " + s.base());
    }

    /** Binds 127.0.0.1:port (0 for a free one): plain requests go to the HTTP server, upgrades to the socket. */
    public synchronized StandInServer start(int port) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        push = new PushSocket(new InetSocketAddress(lo, freePort()));
        push.setReuseAddr(true);
        push.start();
        front = new ServerSocket(port, 50, lo);
        Thread t = new Thread(this::accept, "stand-in front");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws Exception {
        front.close();
        http.stop(0);
        push.stop(100);
    }

    public String base() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket in = front.accept();
                Thread t = new Thread(() -> relay(in));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head, then pipes the connection to the server that answers it. */
    private void relay(Socket in) {
        try {
            InputStream is = in.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = is.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') break;
            }
            boolean upgrade = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
            Socket out = new Socket(InetAddress.getLoopbackAddress(),
                    upgrade ? push.getPort() : http.getAddress().getPort());
            out.getOutputStream().write(head.toByteArray());
            pipe(out.getInputStream(), in.getOutputStream(), in, out);
            pipe(is, out.getOutputStream(), out, in);
        } catch (IOException e) {
            close(in);
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket a, Socket b) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = from.read(buf)) != -1) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
            }
            close(a);
            close(b);
        });
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- push socket

    /** Queues a message {id,title,context,send_data} for a user and sends the queue if the user is connected. */
    public synchronized void queuePush(String userId, JsonObject message) {
        list("pushQueue", userId).add(message);
        flush(userId);
    }

    private synchronized void flush(String userId) {
        WebSocket ws = sockets.get(userId);
        JsonArray queue = list("pushQueue", userId);
        if (ws == null || !ws.isOpen()) return;
        for (JsonElement m : queue) ws.send(m.toString());
        while (queue.size() > 0) queue.remove(0);
    }

    private JsonArray list(String table, String key) {
        JsonObject t = db.has(table) ? db.getAsJsonObject(table) : new JsonObject();
        db.add(table, t);
        if (!t.has(key)) t.add(key, new JsonArray());
        return t.getAsJsonArray(key);
    }

    private class PushSocket extends WebSocketServer {
        PushSocket(InetSocketAddress a) {
            super(a);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // /PushMessage/websocket/<uid>/android/0
            String[] p = handshake.getResourceDescriptor().split("/");
            String uid = p.length > 3 ? p[3] : "";
            conn.setAttachment(uid);
            sockets.put(uid, conn);
            flush(uid);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            record("ack", message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            sockets.remove(String.valueOf((Object) conn.getAttachment()), conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    private void record(String what, String value) {
        log.computeIfAbsent(what, k -> new ArrayList<>()).add(value);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(APP)) path = path.substring(APP.length());
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> upload = new HashMap<>();
            query(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p, upload);
            else query(new String(body, StandardCharsets.UTF_8), p);
            String sid = sessionId(ex);
            if ((path.startsWith("/files/") && !path.endsWith(".do")) || path.startsWith("/page/")) {
                page(ex, path);
                return;
            }
            JsonObject reply = answer(path, p, upload, sid, ex);
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void query(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name + ".filename", new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("JSESSIONID=")) return c.substring(11);
            }
        }
        String sid = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=" + APP);
        return sid;
    }

    /** /files/<stored or seeded file> gives the file back, other /files paths 404 but for the seeded pages; /page paths are plain pages. */
    private void page(HttpExchange ex, String path) throws IOException {
        Path stored = files.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/files/") && Files.isRegularFile(stored)) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(stored));
            return;
        }
        if (path.startsWith("/files/") && !db.getAsJsonObject("pages").has(path)) {
            send(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", captchaImage(path.substring(path.lastIndexOf('/') + 1)));
            return;
        }
        String title = db.getAsJsonObject("pages").has(path) ? db.getAsJsonObject("pages").get(path).getAsString() : path;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + ex.getRequestURI() + "</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(boolean success, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.addProperty("data", String.valueOf(data));
        o.addProperty("STS_NORMAL", 0);
        o.addProperty("STS_ERROR", 1);
        o.addProperty("STS_EXCEPTION", 2);
        return o;
    }

    private static JsonObject ok(Object data) {
        return envelope(true, "操作成功", data);
    }

    private static JsonObject fail(String msg) {
        return envelope(false, msg, null);
    }

    private JsonObject user(String sid) {
        String id = sessions.get(sid);
        if (id == null) return null;
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonObject userByCode(String logincode) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("logincode").getAsString().equals(logincode)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The user as the app reads it: every field but the password, with a token. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("secondaryPassword");
        o.remove("signature");
        o.remove("menus");
        return o;
    }

    private synchronized JsonObject answer(String path, Map<String, String> p, Map<String, byte[]> upload, String sid,
                                           HttpExchange ex) throws IOException {
        switch (path) {
            case "/ipaddress/getIpAddress.do": {
                JsonArray a = db.getAsJsonArray("servers").deepCopy();
                for (JsonElement e : a) e.getAsJsonObject().addProperty("ipAddress", base());
                return ok(a);
            }
            case "/login/getVerifyCode.do": {
                String code = String.valueOf(1000 + new Random().nextInt(9000));
                captchas.put(sid, code);
                return ok(Base64.getEncoder().encodeToString(captchaImage(code)));
            }
            case "/login/loginByUserName.do": {
                JsonObject o = new JsonObject();
                int n = failures.getOrDefault(p.getOrDefault("logincode", ""), 0);
                o.addProperty("failure_num", n);
                o.addProperty("hourlater", n >= 5 ? 1 : 0);
                return ok(o);
            }
            case "/login/newlogin.do":
            case "/login/autoLogin.do":
                return login(path.endsWith("newlogin.do"), p, sid);
            case "/AndroidApi/updateApp.do":
                return ok(db.get("app"));
            case "/AndroidApi/getUserRole.do": {
                JsonObject u = user(sid);
                return u == null ? fail("未登录") : envelope(true, u.get("roleId").getAsString(), null);
            }
            case "/pendingWork/getStatusList.do":
                return ok(pendingStatus(user(sid)));
            case "/files/upLoad.do":
                return store(upload, p);
            case "/monit/getMonitorPointInfo.do": {
                for (JsonElement m : db.getAsJsonArray("monitoring")) {
                    if (m.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                        JsonObject w = new JsonObject();
                        w.add("data", readings(m.getAsJsonObject()));
                        return ok(w.toString());
                    }
                }
                return fail("监测点不存在");
            }
            default:
        }
        JsonObject u = user(sid);
        if (u == null) return fail("登录超时，请重新登录");
        String uid = u.get("id").getAsString();
        switch (path) {
            case "/system/user/getUserById.do":
                return ok(publicUser(u));
            case "/AndroidApi/changePwd.do":
                if (!u.get("password").getAsString().equals(p.get("oldPwd"))) return fail("原密码错误");
                u.addProperty("password", p.get("newPwd"));
                return ok(null);
            case "/workbench/WorkBench/getMainInfo.do":
                return ok(menus(u.getAsJsonArray("menus")));
            case "/workbench/WorkBench/getWorkBenchInfo.do":
                return ok(db.get("catalogue"));
            case "/workbench/WorkBench/UpdateWorkBenchInfo.do": {
                JsonArray ids = new JsonArray();
                for (String id : p.getOrDefault("wordchile", "").split(",")) if (!id.isEmpty()) ids.add(id);
                u.add("menus", ids);
                return ok(null);
            }
            case "/EntLogo/getEntLogo.do":
            case "/system/enterPrise/getEntImg.do":
                return ok(db.get("logo").getAsString());
            case "/system/notice/getRevNoticeByUserId.do":
                return ok(page(db.getAsJsonArray("notices"), p, "noticetitle", "noticetitle", "strupdatetime"));
            case "/system/enterprisenews/getEnterpriseNewsList.do":
                return ok(page(db.getAsJsonArray("news"), p, "", "name", "createtime"));
            case "/exposure/list.do":
                return envelope(true, "操作成功", page(db.getAsJsonArray("exposures"), p, "", "title", "createTime"));
            case "/system/pushMessage/getAppPushMessageList.do":
                return ok(page(list("messages", uid), p, "title", "title", "create_time"));
            case "/system/pushMessage/setMessageRead.do":
                for (JsonElement m : list("messages", uid)) {
                    if (m.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                        m.getAsJsonObject().addProperty("ischeck", 1);
                        m.getAsJsonObject().addProperty("sts_remark", "已读");
                    }
                }
                return ok(null);
            case "/system/pushMessage/JpushSendRead.do":
                record("jpushRead", p.get("msg_id"));
                return ok(null);
            case "/system/pushMessage/JpushNoSendMessage.do":
                return ok(list("pushQueue", uid));
            case "/TodosInfo/getTodosInfo.do":
                return ok(db.get("todos"));
            case "/dialog/getData.do": {
                JsonObject inner = new JsonObject();
                inner.add("sysNoticeNum", db.get("systemNotice"));
                JsonObject o = new JsonObject();
                o.addProperty("data", inner.toString());
                return ok(o);
            }
            case "/userReview/getReviewById.do": {
                JsonObject o = new JsonObject();
                o.addProperty("isMonthOff", log.getOrDefault("review" + uid, List.of()).isEmpty() ? 0 : 1);
                return envelope(true, "操作成功", o);
            }
            case "/userReview/addReview.do":
                record("review" + uid, new Gson().toJson(p));
                return ok(null);
            case "/ac/record.do":
                record("statistics", p.get("record"));
                return ok(null);
            case "/flow/checklist/getHiddenConfigItemByOrgId.do":
                return ok(db.getAsJsonObject("configItems").get(p.getOrDefault("type", "")));
            case "/form/getFormAndItemByCodeOrg.do":
                return ok(db.getAsJsonObject("forms").get(p.getOrDefault("code", "")));
            case "/task/getOfflineTaskBatchList.do": {
                JsonObject o = new JsonObject();
                o.add("rows", list("tasks", uid));
                return ok(o);
            }
            case "/task/uploadOfflineTaskBatchList.do":
                return submitTasks(uid, p.getOrDefault("jsonData", "[]"));
            case "/task/CheckListAsActive.do":
            case "/task/addTaskBatchItemPic.do":
                record(path, new Gson().toJson(p));
                return ok(null);
            case "/user/signature/exists.do":
                return envelope(u.has("signature"), u.has("signature") ? "已设置" : "未设置签名", null);
            case "/user/signature/get.do":
                return u.has("signature") ? ok(u.get("signature").getAsString()) : fail("未设置签名");
            case "/user/signature/save.do":
                if (p.getOrDefault("signature", "").isEmpty()) return fail("签名为空");
                u.addProperty("signature", p.get("signature"));
                return ok(null);
            case "/system/user/secondaryPassword/get.do":
                return u.has("secondaryPassword") ? ok(u.get("secondaryPassword").getAsString()) : fail("未设置二级密码");
            case "/system/user/secondaryPassword/save.do":
                u.addProperty("secondaryPassword", p.getOrDefault("secondaryPassword", ""));
                return ok(null);
            case "/personnelfile/getPersonnelFileByUserId.do":
                return ok(publicUser(u));
            default:
                return fail("no such endpoint: " + path);
        }
    }

    private JsonObject login(boolean withCaptcha, Map<String, String> p, String sid) {
        String code = p.getOrDefault("logincode", "");
        JsonObject u = userByCode(code);
        int n = failures.getOrDefault(code, 0);
        if (withCaptcha && n >= 3) {
            String expected = captchas.remove(sid);
            if (expected == null || !expected.equals(p.get("verifyCode"))) return fail("验证码错误");
        }
        if (n >= 5) return fail("账号已锁定，请一小时后再试");
        if (u == null || !u.get("password").getAsString().equals(p.get("password"))) {
            failures.put(code, n + 1);
            return fail("账号或密码错误");
        }
        failures.remove(code);
        sessions.put(sid, u.get("id").getAsString());
        JsonObject pu = publicUser(u);
        pu.addProperty("token", UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.add("user", pu);
        return envelope(true, "登录成功", o);
    }

    private JsonArray menus(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement group : db.getAsJsonArray("catalogue")) {
                for (JsonElement m : group.getAsJsonObject().getAsJsonArray("childs")) {
                    if (m.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) out.add(m);
                }
            }
        }
        return out;
    }

    private JsonObject pendingStatus(JsonObject u) {
        JsonObject o = new JsonObject();
        int unread = 0;
        if (u != null) {
            for (JsonElement m : list("messages", u.get("id").getAsString())) {
                if (m.getAsJsonObject().get("ischeck").getAsInt() == 0) unread++;
            }
        }
        int notices = 0;
        for (JsonElement m : db.getAsJsonArray("notices")) if (m.getAsJsonObject().get("ischeck").getAsInt() == 0) notices++;
        int pending = 0;
        for (JsonElement t : db.getAsJsonArray("todos")) pending += t.getAsJsonObject().get("num").getAsInt();
        o.addProperty("MSGSTATUS", unread > 0 ? 1 : 0);
        o.addProperty("NOTICESTATUS", notices > 0 ? 1 : 0);
        o.addProperty("PENDINGSTATUS", pending > 0 ? 1 : 0);
        o.addProperty("PENDINGNUM", pending);
        o.addProperty("MSGTIME", db.get("today").getAsString());
        o.addProperty("NOTICESTIME", db.get("today").getAsString());
        o.addProperty("PANDINGTIME", db.get("today").getAsString());
        return o;
    }

    /** A page of rows: filtered by title (the given param) and by date range on the date field. */
    private static JsonObject page(JsonArray rows, Map<String, String> p, String titleParam, String titleField, String dateField) {
        String title = titleParam.isEmpty() ? "" : p.getOrDefault(titleParam, "");
        String from = p.getOrDefault("beginTime", "");
        String to = p.getOrDefault("endTime", "");
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement r : rows) {
            JsonObject o = r.getAsJsonObject();
            String t = o.has(titleField) ? o.get(titleField).getAsString() : "";
            String d = o.has(dateField) ? o.get(dateField).getAsString() : "";
            if (!t.contains(title)) continue;
            if (!from.isEmpty() && d.compareTo(from) < 0) continue;
            if (!to.isEmpty() && d.substring(0, Math.min(d.length(), to.length())).compareTo(to) > 0) continue;
            hits.add(r);
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "15"));
        int num = Integer.parseInt(p.getOrDefault("pageNum", "1"));
        JsonArray out = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(hits.size(), num * size); i++) out.add(hits.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", out);
        o.addProperty("total", hits.size());
        return o;
    }

    private JsonObject store(Map<String, byte[]> upload, Map<String, String> p) throws IOException {
        byte[] bytes = upload.get("file");
        if (bytes == null) return fail("没有文件");
        String original = p.getOrDefault("file.filename", "file");
        int id = nextId++;
        String name = id + original.substring(Math.max(0, original.lastIndexOf('.')));
        Files.write(files.resolve(name), bytes);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("url", "/files/" + name);
        o.addProperty("fileName", name);
        o.addProperty("name", original);
        return ok(o);
    }

    /** Each reading moves a little with time, so polling sees new values. */
    private static JsonObject readings(JsonObject point) {
        JsonObject m = point.deepCopy();
        long tick = System.currentTimeMillis() / 1000;
        for (JsonElement r : m.getAsJsonArray("monitorResourcesModelList")) {
            JsonObject res = r.getAsJsonObject();
            if (!res.has("circulationList")) continue;
            for (JsonElement c : res.getAsJsonArray("circulationList")) {
                JsonObject o = c.getAsJsonObject();
                float v = o.get("latestValue").getAsFloat();
                o.addProperty("latestValue", v + (tick % 5) * 0.5f);
            }
        }
        return m;
    }

    /** Takes the finished tasks' selections; the reply's msg lists the task ids taken, which leave the list. */
    private JsonObject submitTasks(String uid, String json) {
        JsonArray sel = JsonParser.parseString(json).getAsJsonArray();
        JsonArray tasks = list("tasks", uid);
        List<String> done = new ArrayList<>();
        for (JsonElement s : sel) {
            String id = s.getAsJsonObject().get("id").getAsString();
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    tasks.remove(i);
                    done.add(id);
                    record("taskSubmitted", s.toString());
                }
            }
        }
        return envelope(true, String.join(",", done), null);
    }

    private static byte[] captchaImage(String code) throws IOException {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLUE);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The captcha each session was given (what its user reads off the image). */
    public Map<String, String> captchas() {
        return captchas;
    }
}
