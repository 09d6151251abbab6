/*
 * Stand-in for the vendor cloud (address query, account/auth server, alarm server) on 127.0.0.1.
 * JDK only: runs on its own (java stubs/cloud/src/stub/cloud/CloudServer.java [port]) or in-process
 * (new CloudServer().start(port) / stop()). Accounts, sessions, bound devices and alarms live in
 * memory. Codes it would mail or text are printed and appended to the outbox file (system property
 * cloud.outbox, default target/cloud-outbox.txt).
 *
 * Wire formats, as the app's own client code sends them:
 *  - GET /address/query?type=&region=    -> {"result":0,"regionId":1,"ipRegionId":1,"url":"http://127.0.0.1:<port>/"}
 *  - GET /auth/{user|nologin|user/deli};jus_duplex=down  long poll with cookie QVSESSION: the first call of a
 *    new session answers at once (empty 200) and sets the cookie; later calls answer with the next queued
 *    reply, or an empty 200 after 25 s.
 *  - POST /auth/...;jus_duplex=up  XML <envelope><header><seq/><command/></header><content/></envelope> or
 *    JSON {"header":{"seq":..,"command":..},"content":{..}}; answered 200 at once, the reply (same seq,
 *    header.result, content) goes to the session's down channel; unknown session -> 404.
 *  - POST /alarm/{login|logout|list|delete|read|record-state|push/set|push/get|test}  JSON in the same
 *    envelope; reply {"header":{"result":..},"content":{..}}; cookie QVALARM; calls without a session -> 404.
 */
package stub.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class CloudServer {

    static final int OK = 0, FAIL = -1, NOT_LOGIN = 100100001, NO_ACCOUNT = 100100002, BAD_PASSWORD = 100100003,
            ACCOUNT_EXISTS = 100101100, EMAIL_EXISTS = 100101101, MOBILE_EXISTS = 100101102, NO_CODE = 100101112,
            BAD_CODE = 100101116, BOUND_BY_OTHER = 100152002, NO_DEVICE = 100152004, BAD_EMAIL = 100000001;
    static final int REGION = 1;
    static final long POLL_SECONDS = 25;

    static class Account {
        String id, account, email = "", mobile = "", pwd, nick = "", token;
        boolean free;
    }

    static class Device {
        String uid, owner, name, dynamicPwd, key;
    }

    static class Session {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        volatile String accountId;
    }

    static class Alarm {
        String id, accountId, devid;
        int chno, event, msgstate, alarmstate;
        String time;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();      // by login name
    private final Map<String, Device> devices = new ConcurrentHashMap<>();        // by uid
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();          // purpose:target -> code
    private final Map<String, String> alarmSessions = new ConcurrentHashMap<>();  // cookie -> account id
    private final Map<String, Map<String, Object>> pushSettings = new ConcurrentHashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private final String outbox = System.getProperty("cloud.outbox", "target/cloud-outbox.txt");
    private HttpServer server;
    private int port;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("eye.cloud.port", 8000);
        new CloudServer().start(port);
        System.out.println("cloud stand-in on http://127.0.0.1:" + port + "/ (outbox " + System.getProperty("cloud.outbox", "target/cloud-outbox.txt") + ")");
    }

    public void start(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/address/query", ex -> handle(ex, this::address));
        server.createContext("/auth/", ex -> handle(ex, this::auth));
        server.createContext("/alarm/", ex -> handle(ex, this::alarm));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private void handle(HttpExchange ex, Handler handler) throws IOException {
        try {
            handler.handle(ex);
        } catch (InterruptedException e) {
            // stopped while a down-channel poll was waiting
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- address query

    private void address(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", OK);
        reply.put("regionId", REGION);
        reply.put("ipRegionId", REGION);
        reply.put("url", "http://127.0.0.1:" + port + "/");
        send(ex, 200, Json.write(reply));
    }

    // ---------------------------------------------------------------- auth channel

    private void auth(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        String sid = cookie(ex, "QVSESSION");
        Session session = sid == null ? null : sessions.get(sid);
        if (path.endsWith(";jus_duplex=down")) {
            if (session == null) {
                sid = Long.toHexString(random.nextLong());
                sessions.put(sid, new Session());
                ex.getResponseHeaders().add("Set-Cookie", "QVSESSION=" + sid + "; Path=/");
                send(ex, 200, "");
                return;
            }
            String message = session.queue.poll(POLL_SECONDS, TimeUnit.SECONDS);
            send(ex, 200, message == null ? "" : message);
        } else if (path.endsWith(";jus_duplex=up") && "POST".equals(ex.getRequestMethod())) {
            if (session == null) {
                send(ex, 404, "");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Request request = body.startsWith("{") ? Request.json(body) : Request.xml(body);
            Reply reply = new Reply();
            reply.result = command(request, session, path.contains("/nologin;"), reply);
            System.out.println("auth " + request.command + " #" + request.seq + " -> " + reply.result);
            session.queue.add(body.startsWith("{") ? reply.json(request, sid) : reply.xml(request, sid));
            send(ex, 200, "");
        } else {
            send(ex, 404, "");
        }
    }

    static class Request {
        int seq;
        String command;
        Map<String, Object> content = new LinkedHashMap<>();

        String get(String key) {
            Object value = content.get(key);
            return value == null ? "" : value instanceof Double && (Double) value % 1 == 0
                    ? String.valueOf(((Double) value).longValue()) : value.toString();
        }

        static Request xml(String body) throws Exception {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
            Request request = new Request();
            Element header = (Element) doc.getElementsByTagName("header").item(0);
            request.seq = Integer.parseInt(child(header, "seq"));
            request.command = child(header, "command");
            Element content = (Element) doc.getElementsByTagName("content").item(0);
            for (Node n = content == null ? null : content.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    request.content.put(n.getNodeName(), n.getTextContent());
                }
            }
            return request;
        }

        @SuppressWarnings("unchecked")
        static Request json(String body) {
            Map<String, Object> envelope = (Map<String, Object>) Json.parse(body);
            Map<String, Object> header = (Map<String, Object>) envelope.get("header");
            Request request = new Request();
            request.seq = header.get("seq") == null ? 0 : ((Number) header.get("seq")).intValue();
            request.command = (String) header.get("command");
            if (envelope.get("content") instanceof Map) {
                request.content = (Map<String, Object>) envelope.get("content");
            }
            return request;
        }

        private static String child(Element parent, String name) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && n.getNodeName().equals(name)) {
                    return n.getTextContent();
                }
            }
            return "";
        }
    }

    static class Reply {
        int result;
        final Map<String, Object> content = new LinkedHashMap<>();

        String xml(Request request, String sid) {
            StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><header><seq>")
                    .append(request.seq).append("</seq><command>").append(esc(request.command)).append("</command><result>")
                    .append(result).append("</result><session><id>").append(sid).append("</id></session></header><content>");
            for (Map.Entry<String, Object> e : content.entrySet()) {
                s.append('<').append(e.getKey()).append('>');
                s.append(e.getValue() instanceof Xml ? ((Xml) e.getValue()).text : esc(String.valueOf(e.getValue())));
                s.append("</").append(e.getKey()).append('>');
            }
            return s.append("</content></envelope>").toString();
        }

        String json(Request request, String sid) {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("seq", request.seq);
            header.put("command", request.command);
            header.put("result", result);
            header.put("session", Map.of("id", sid));
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("header", header);
            envelope.put("content", content);
            return Json.write(envelope);
        }
    }

    /** Pre-built XML content. */
    record Xml(String text) {
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Account accountById(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private String newCode(String purpose, String target) {
        return newCode(purpose, target, target);
    }

    /** A new code for a purpose and key (an account or address), "sent" to the given address. */
    private String newCode(String purpose, String key, String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + key, code);
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " to=" + to + " purpose=" + purpose + " code=" + code;
        System.out.println("outbox: " + line);
        try (FileWriter writer = new FileWriter(outbox, true)) {
            writer.write(line + System.lineSeparator());
        } catch (IOException e) {
            System.out.println("outbox not written: " + e);
        }
        return code;
    }

    /** 0 when the code sent for this purpose and target matches (it is used up), else the error. */
    private int useCode(String purpose, String target, String code) {
        String expected = codes.get(purpose + ":" + target);
        if (expected == null) {
            return NO_CODE;
        }
        if (!expected.equals(code)) {
            return BAD_CODE;
        }
        codes.remove(purpose + ":" + target);
        return OK;
    }

    private int command(Request r, Session session, boolean noLoginPath, Reply reply) {
        Account me = session.accountId == null ? null : accountById(session.accountId);
        switch (r.command) {
            case "login":
            case "auth-login": {
                Account a = accounts.get(r.get("account"));
                if (a == null && r.command.equals("auth-login")) {
                    a = accounts.values().stream().filter(x -> Objects.equals(x.token, r.get("token"))).findFirst().orElse(null);
                }
                if (a == null) {
                    return NO_ACCOUNT;
                }
                boolean ok = r.command.equals("login") ? a.pwd.equals(r.get("pwd")) : Objects.equals(a.token, r.get("token"));
                if (!ok) {
                    return BAD_PASSWORD;
                }
                session.accountId = a.id;
                a.token = Long.toHexString(random.nextLong());
                reply.content.put("accountId", a.id);
                reply.content.put("nick", a.nick);
                reply.content.put("token", a.token);
                reply.content.put("expire", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
                reply.content.put("email", a.email);
                reply.content.put("mobile", a.mobile);
                reply.content.put("ipRegionId", REGION);
                return OK;
            }
            case "send-register-code": {
                boolean mobile = "auth-mobile".equals(r.get("authType"));
                String target = mobile ? r.get("mobile") : r.get("email");
                if (!mobile && !target.contains("@")) {
                    return BAD_EMAIL;
                }
                if (accounts.containsKey(target)) {
                    return mobile ? MOBILE_EXISTS : EMAIL_EXISTS;
                }
                newCode("register", target);
                return OK;
            }
            case "account-register": {
                String type = r.get("authType");
                String target = "auth-mobile".equals(type) ? r.get("mobile") : r.get("email");
                if (target.isEmpty()) {
                    return BAD_EMAIL;
                }
                if (accounts.containsKey(target)) {
                    return ACCOUNT_EXISTS;
                }
                if (!"email".equals(type)) {
                    int check = useCode("register", target, r.get("authCode"));
                    if (check != OK) {
                        return check;
                    }
                }
                Account a = new Account();
                a.id = String.valueOf(ids.incrementAndGet());
                a.account = target;
                a.email = r.get("email");
                a.mobile = r.get("mobile");
                a.pwd = r.get("pwd");
                a.nick = r.get("nick");
                accounts.put(target, a);
                return OK;
            }
            case "apply-password-reset": {
                String account = r.get("account");
                if (!accounts.containsKey(account)) {
                    return NO_ACCOUNT;
                }
                newCode("reset", account);
                return OK;
            }
            case "reset-password": {
                Account a = accounts.get(r.get("account"));
                if (a == null) {
                    return NO_ACCOUNT;
                }
                int check = useCode("reset", a.account, r.get("authCode"));
                if (check == OK) {
                    a.pwd = r.get("pwd");
                }
                return check;
            }
            case "dev-bind-register": {
                Account a = new Account();
                a.id = String.valueOf(ids.incrementAndGet());
                a.account = "free" + a.id;
                a.pwd = r.get("pwd");
                a.free = true;
                accounts.put(a.account, a);
                int bound = bind(r, a, reply);
                reply.content.put("account", a.account);
                return bound;
            }
            default:
                break;
        }
        if (me == null) {
            return NOT_LOGIN;
        }
        switch (r.command) {
            case "edit-account-info":
                me.nick = r.get("nick");
                return OK;
            case "edit-password":
                if (!me.pwd.equals(r.get("oldPwd"))) {
                    return BAD_PASSWORD;
                }
                me.pwd = r.get("newPwd");
                return OK;
            case "sendUnregisterAccountCode": {
                String target = "auth-mobile".equals(r.get("type")) ? me.mobile : me.email;
                newCode("unregister", me.account, target.isEmpty() ? me.account : target);
                return OK;
            }
            case "unregisterAccount": {
                int check = useCode("unregister", me.account, r.get("code"));
                if (check != OK) {
                    return check;
                }
                accounts.remove(me.account);
                devices.values().removeIf(d -> d.owner.equals(me.id));
                session.accountId = null;
                return OK;
            }
            case "get-device-list": {
                StringBuilder list = new StringBuilder();
                for (Device d : devices.values()) {
                    if (d.owner.equals(me.id)) {
                        list.append("<device><deviceid>").append(esc(d.uid)).append("</deviceid><devName>").append(esc(d.name))
                                .append("</devName><dynamicPwd>").append(d.dynamicPwd).append("</dynamicPwd><pwdExpired>")
                                .append(expiry()).append("</pwdExpired><dataEncodeKey>").append(d.key)
                                .append("</dataEncodeKey><channelNum>1</channelNum><cloudType>1</cloudType><fromShare>0</fromShare></device>");
                    }
                }
                reply.content.put("totalPage", 1);
                reply.content.put("devices", new Xml(list.toString()));
                return OK;
            }
            case "device-bind-check": {
                Device d = devices.get(r.get("deviceid"));
                boolean other = d != null && !d.owner.equals(me.id);
                reply.content.put("current", d == null ? 0 : 1);
                reply.content.put("limits", 1);
                reply.content.put("status", other ? 1 : 0);
                reply.content.put("isRegistered", 1);
                reply.content.put("isSupportWeakBind", 0);
                return OK;
            }
            case "device-bind":
                return bind(r, me, reply);
            case "device-unbind": {
                Device d = devices.get(r.get("deviceid"));
                if (d == null || !d.owner.equals(me.id)) {
                    return NO_DEVICE;
                }
                devices.remove(d.uid);
                return OK;
            }
            case "edit-device-name": {
                Device d = devices.get(r.get("deviceid"));
                if (d == null || !d.owner.equals(me.id)) {
                    return NO_DEVICE;
                }
                d.name = r.get("devName");
                return OK;
            }
            case "get-device-token": {
                Device d = devices.get(r.get("deviceid"));
                if (d == null || !d.owner.equals(me.id)) {
                    return NO_DEVICE;
                }
                reply.content.put("deviceid", d.uid);
                reply.content.put("dynamicPwd", d.dynamicPwd);
                reply.content.put("pwdExpired", expiry());
                reply.content.put("dataEncodeKey", d.key);
                reply.content.put("channelNum", 1);
                return OK;
            }
            default:
                return FAIL;
        }
    }

    private int bind(Request r, Account owner, Reply reply) {
        String uid = r.get("deviceid");
        if (uid.isEmpty()) {
            return NO_DEVICE;
        }
        Device d = devices.get(uid);
        if (d != null && !d.owner.equals(owner.id)) {
            return BOUND_BY_OTHER;
        }
        if (d == null) {
            d = new Device();
            d.uid = uid;
            d.owner = owner.id;
            d.dynamicPwd = Long.toHexString(random.nextLong());
            d.key = Long.toHexString(random.nextLong());
            devices.put(uid, d);
        }
        d.name = r.get("devName");
        reply.content.put("dynamicPwd", d.dynamicPwd);
        reply.content.put("pwdExpired", expiry());
        reply.content.put("dataEncodeKey", d.key);
        reply.content.put("authCode", r.get("authCode"));
        reply.content.put("channelNum", "1");
        return OK;
    }

    private static String expiry() {
        return String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
    }

    // ---------------------------------------------------------------- alarm server

    @SuppressWarnings("unchecked")
    private void alarm(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/alarm/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> envelope = body.isBlank() ? Map.of() : (Map<String, Object>) Json.parse(body);
        Map<String, Object> c = envelope.get("content") instanceof Map ? (Map<String, Object>) envelope.get("content") : Map.of();
        Map<String, Object> content = new LinkedHashMap<>();
        int result;
        String cookie = cookie(ex, "QVALARM");
        String accountId = cookie == null ? null : alarmSessions.get(cookie);
        if (op.equals("login")) {
            String id = str(c.get("accountId"));
            if (!"0".equals(id) && accountById(id) == null) {
                result = NO_ACCOUNT;
            } else {
                String token = Long.toHexString(random.nextLong());
                alarmSessions.put(token, id);
                ex.getResponseHeaders().add("Set-Cookie", "QVALARM=" + token + "; Path=/");
                content.put("maxAge", 3600);
                result = OK;
            }
        } else if (accountId == null) {
            send(ex, 404, "");
            return;
        } else {
            result = alarmOp(op, accountId, cookie, c, content);
        }
        System.out.println("alarm " + op + " -> " + result);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("header", Map.of("result", result));
        reply.put("content", content);
        send(ex, 200, Json.write(reply));
    }

    private int alarmOp(String op, String accountId, String cookie, Map<String, Object> c, Map<String, Object> content) {
        synchronized (alarms) {
            switch (op) {
                case "logout":
                    alarmSessions.remove(cookie);
                    return OK;
                case "list": {
                    List<?> devids = c.get("devids") instanceof List ? (List<?>) c.get("devids") : null;
                    String from = str(c.get("starttime"));
                    String to = str(c.get("endtime"));
                    List<Map<String, Object>> page = new ArrayList<>();
                    int start = (int) num(c.get("start"));
                    int count = (int) num(c.get("count"));
                    int unread = 0;
                    List<Alarm> mine = new ArrayList<>();
                    for (Alarm a : alarms) {
                        if (a.accountId.equals(accountId) && (devids == null || devids.contains(a.devid))
                                && (from.isEmpty() || a.time.compareTo(from) >= 0) && (to.isEmpty() || a.time.compareTo(to) <= 0)) {
                            mine.add(a);
                            unread += a.msgstate == 0 ? 1 : 0;
                        }
                    }
                    for (int i = start; i < mine.size() && (count <= 0 || page.size() < count); i++) {
                        Alarm a = mine.get(i);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", a.id);
                        item.put("alarmid", a.id);
                        item.put("devid", a.devid);
                        item.put("chno", a.chno);
                        item.put("event", a.event);
                        item.put("time", a.time);
                        item.put("alarmstate", a.alarmstate);
                        item.put("msgstate", a.msgstate);
                        page.add(item);
                    }
                    content.put("record", Map.of("alarm", page));
                    content.put("maxid", mine.isEmpty() ? "0" : mine.get(mine.size() - 1).id);
                    content.put("unreadcnt", String.valueOf(unread));
                    content.put("totoalcnt", mine.size());
                    return OK;
                }
                case "delete": {
                    List<?> idList = c.get("ids") instanceof List ? (List<?>) c.get("ids") : null;
                    String devid = str(c.get("devid"));
                    alarms.removeIf(a -> a.accountId.equals(accountId)
                            && (idList != null ? idList.contains(a.id) : devid.isEmpty() || devid.equals(a.devid)));
                    return OK;
                }
                case "read":
                case "record-state": {
                    List<?> list = op.equals("read") ? (List<?>) c.get("ids") : (List<?>) c.get("records");
                    for (Alarm a : alarms) {
                        for (Object o : list == null ? List.of() : list) {
                            Object id = o instanceof Map ? ((Map<?, ?>) o).get("id") : o;
                            if (a.accountId.equals(accountId) && a.id.equals(str(id))) {
                                if (op.equals("read")) {
                                    a.msgstate = 1;
                                } else {
                                    a.alarmstate = (int) num(c.get("state"));
                                }
                            }
                        }
                    }
                    return OK;
                }
                case "push/set":
                    pushSettings.put(accountId + ":" + str(c.get("id")), new LinkedHashMap<>(c));
                    return OK;
                case "push/get": {
                    Map<String, Object> s = pushSettings.get(accountId + ":" + str(c.get("id")));
                    content.put("ifpush", s == null ? 1 : (int) num(s.get("ifpush")));
                    if (s != null && s.get("detail") != null) {
                        content.put("detail", (long) num(s.get("detail")));
                    }
                    return OK;
                }
                case "test": {
                    Device d = devices.get(str(c.get("devid")));
                    if (d == null || !d.owner.equals(accountId)) {
                        return NO_DEVICE;
                    }
                    Alarm a = new Alarm();
                    a.id = String.valueOf(ids.incrementAndGet());
                    a.accountId = accountId;
                    a.devid = d.uid;
                    a.chno = (int) num(c.get("chno"));
                    a.event = (int) num(c.get("event"));
                    a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    alarms.add(a);
                    return OK;
                }
                default:
                    return FAIL;
            }
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null || o.toString().isEmpty() ? 0 : Double.parseDouble(o.toString());
    }

    /** Minimal JSON reading (to Map, List, String, Double, Boolean, null) and writing. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            skip();
            char ch = s.charAt(i);
            if (ch == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return map;
            }
            if (ch == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return list;
            }
            if (ch == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return switch (word) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                case "null" -> null;
                default -> Double.parseDouble(word);
            };
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (s.charAt(i) != '"') {
                char ch = s.charAt(i++);
                if (ch == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n' -> b.append('\n');
                        case 't' -> b.append('\t');
                        case 'r' -> b.append('\r');
                        case 'b' -> b.append('\b');
                        case 'f' -> b.append('\f');
                        case 'u' -> {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                        }
                        default -> b.append(e);
                    }
                } else {
                    b.append(ch);
                }
            }
            i++;
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            if (o == null) {
                return "null";
            }
            if (o instanceof Map<?, ?> map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (b.length() > 1) {
                        b.append(',');
                    }
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (o instanceof List<?> list) {
                StringBuilder b = new StringBuilder("[");
                for (Object item : list) {
                    if (b.length() > 1) {
                        b.append(',');
                    }
                    b.append(write(item));
                }
                return b.append(']').toString();
            }
            if (o instanceof Number || o instanceof Boolean) {
                return str(o);
            }
            String text = o.toString();
            StringBuilder b = new StringBuilder("\"");
            for (char ch : text.toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    b.append('\\').append(ch);
                } else if (ch < 0x20) {
                    b.append(String.format("\\u%04x", (int) ch));
                } else {
                    b.append(ch);
                }
            }
            return b.append('"').toString();
        }
    }
}
