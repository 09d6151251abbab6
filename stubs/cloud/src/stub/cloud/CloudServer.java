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
 *    The app posts list/query, list/delete, list/read, record/state, settings/set, settings/query (ALARM_PATHS).
 *    The list is newest first. A test message (the device's owner, or a friend who accepted its share)
 *    makes an alarm and, unless the channel's push setting is off or leaves its event out, a push
 *    message for takePushes(accountId).
 *  - Friends and shares (auth channel, XML): friend-apply/-audit/-del/-search, get-friend-list,
 *    get-friend-apply-list, edit-friend-memo (a friend or a share partner); add-device-share, cancel-device-share, add-friend-share,
 *    cancel-friend-share, exit-device-share, get-friends-share-to, get-devices-shared,
 *    get-all-devices-share-to, edit-share-time/-power, edit-default-share-time/-power,
 *    get-device-share-config, generate-share-invitation, accept-share-invitation, share-device-audit.
 *    A share has powers, weekdays, periods, a mode (whole or subdev with sub-device codes) and a state:
 *    0 waiting for the friend, 1 accepted, 2 refused; shared devices (not refused) are in the friend's
 *    get-device-list with fromShare 1 and the memo name the friend keeps for the owner (empty where none).
 *    Invitation codes live 30 minutes and are used once. A share request
 *    (requestType 1) and its cancel (2) queue a share push for the friend (takePushes).
 *    get-subdev-list (JSON) lists each device's channels as sub devices (code = channel number); a friend's
 *    subdev share shows only its channels as visible.
 *  - device-bind (auth channel): a device the camera stand-in registers (its registry's uid.auth line)
 *    is bound only with its auth code (SHA-256 hex, as the app sends it), else 100152003; that code is its dynamic
 *    password until the camera registers a new one, which is then pushed (get-device-token without a seq) to the
 *    sessions of its owner and of the friends who accepted it. A device's
 *    ability text (the registry's uid.ability line) is its transparentBasedata in get-device-list, its channel
 *    count (the registry line's fourth field) its channelNum.
 *  - GET /app/version?appId=&package=&versionCode= -> {"result":0,"versionCode":n,"versionName":"..",
 *    "message":"","force":false}: the version set by cloud.appVersionCode / cloud.appVersionName (default 1, "1.0").
 *  - GET /app/device-config?appId= -> {"result":0,"list":[{"model","category","type","alias","configDefault"}]}:
 *    the models of the camera stand-in, set by cloud.deviceModels ("type:category:model:configDefault,...").
 *  - GET /log/status?clientId= -> {"code":0,"data":{"logDemandId":"..","status":1}} (every client may report);
 *    POST /log/upload multipart (logDemandId, file) -> {"code":0}; the file is kept in cloud.logDir
 *    (default target/cloud-logs) as <logDemandId>-<file name>.
 *  - GET /help/index.html -> the help page (HTML) with the link js://webview?function=sendLog that asks for a log.
 *  - HS platform: GET /hs/server (probe), GET /hs/state?ids= (device states), POST /umeye_api (alarm records),
 *    see hs and hsRecord. device-bind-hs binds a device the camera registry lists as cloud type 2; such a device's
 *    test message files its alarm with the HS record server; an alarm login whose hs client has an auth address
 *    gets content.hs {record, serviceIp, custom, type, servicePort} naming that server.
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
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class CloudServer {

    static final int OK = 0, FAIL = -1, NOT_LOGIN = 100100001, NO_ACCOUNT = 100100002, BAD_PASSWORD = 100100003,
            ACCOUNT_EXISTS = 100101100, EMAIL_EXISTS = 100101101, MOBILE_EXISTS = 100101102, NO_CODE = 100101112,
            BAD_CODE = 100101116, BOUND_BY_OTHER = 100152002, BAD_DEVICE_CODE = 100152003, NO_DEVICE = 100152004, BAD_EMAIL = 100000001;
    static final int NO_FRIEND_APPLY = 100140001, NO_SHARE = 100152020, BAD_INVITE = 100151001, INVITE_USED = 100152007,
            INVITE_EXPIRED = 100151007, SHARE_SELF = 100152024;
    static final int REGION = 1;
    static final long POLL_SECONDS = 25;

    static class Account {
        String id, account, email = "", mobile = "", pwd, nick = "", token;
        boolean free;
    }

    static class Device {
        String uid, owner, name, dynamicPwd, key;
        /** The auth code the camera registered (its registry line) as last seen; null for one not registered. */
        String auth;
        int cloudType = 1;
        String powers = "0,1,2,3,4,5", weekdays = "0,1,2,3,4,5,6", periods = "00:00:00-23:59:59";
    }

    /** A device of its owner shared with a friend. */
    static class Share {
        String deviceId, ownerId, friendId, powers, weekdays, periods, shareMode = "whole", subDevices = "";
        int state;
    }

    static class Invitation {
        String code, deviceId, ownerId, subDevices;
        long expires;
        boolean used;
    }

    /** A friend request: from asks to, with the memo name from gives to and a message. */
    static class Apply {
        String from, to, memoName, message;
        boolean read;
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
    private final Map<String, String> memos = new ConcurrentHashMap<>();                  // "owner id:account id" -> memo of a share partner, not a friend
    private final Map<String, List<String>> pushes = new ConcurrentHashMap<>();          // account id -> push messages (JSON)
    private final List<Share> shares = new ArrayList<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<String, Map<String, String>> friends = new ConcurrentHashMap<>();   // account id -> friend id -> memo name
    private final Map<String, Invitation> invitations = new ConcurrentHashMap<>();
    private final Map<String, String> logDemands = new ConcurrentHashMap<>();             // demand id -> client id
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private final String outbox = System.getProperty("cloud.outbox", "target/cloud-outbox.txt");
    private HttpServer server;
    private ScheduledExecutorService authWatch;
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
        server.createContext("/app/", ex -> handle(ex, this::appInfo));
        server.createContext("/log/", ex -> handle(ex, this::logReport));
        server.createContext("/help/", ex -> handle(ex, this::help));
        server.createContext("/hs/", ex -> handle(ex, this::hs));
        server.createContext("/umeye_api", ex -> handle(ex, this::hsRecord));
        server.start();
        authWatch = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "cloud-auth-watch");
            t.setDaemon(true);
            return t;
        });
        authWatch.scheduleWithFixedDelay(this::watchAuthCodes, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        if (authWatch != null) {
            authWatch.shutdownNow();
        }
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
        Element contentElement;

        /** The texts of every element of this name inside the content (nested lists). */
        List<String> texts(String name) {
            List<String> list = new ArrayList<>();
            if (contentElement != null) {
                org.w3c.dom.NodeList nodes = contentElement.getElementsByTagName(name);
                for (int i = 0; i < nodes.getLength(); i++) {
                    list.add(nodes.item(i).getTextContent().trim());
                }
            }
            return list;
        }

        /** The elements of this name inside the content, each as its children's texts. */
        List<Map<String, String>> items(String name) {
            List<Map<String, String>> list = new ArrayList<>();
            if (contentElement != null) {
                org.w3c.dom.NodeList nodes = contentElement.getElementsByTagName(name);
                for (int i = 0; i < nodes.getLength(); i++) {
                    Map<String, String> item = new LinkedHashMap<>();
                    for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element) {
                            item.put(n.getNodeName(), n.getTextContent().trim());
                        }
                    }
                    list.add(item);
                }
            }
            return list;
        }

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
            request.contentElement = content;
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
                        list.append("<device>").append(deviceItem(d)).append("<fromShare>0</fromShare></device>");
                    }
                }
                synchronized (shares) {
                    for (Share sh : shares) {
                        Device d = devices.get(sh.deviceId);
                        if (sh.friendId.equals(me.id) && sh.state != 2 && d != null) {
                            list.append("<device>").append(deviceItem(d)).append("<fromShare>1</fromShare><shareState>")
                                    .append(sh.state).append("</shareState><ownerId>").append(sh.ownerId).append("</ownerId><shareMode>")
                                    .append(sh.shareMode).append("</shareMode><memoName>").append(esc(friendsOf(me.id).getOrDefault(sh.ownerId, "")))
                                    .append("</memoName>").append(rights(sh)).append("</device>");
                        }
                    }
                }
                reply.content.put("totalPage", 1);
                reply.content.put("total", 1);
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
            case "device-bind-hs":
                return bindHs(r, me, reply);
            case "device-bind":
                return bind(r, me, reply);
            case "device-unbind": {
                Device d = devices.get(r.get("deviceid"));
                if (d == null || !d.owner.equals(me.id)) {
                    return NO_DEVICE;
                }
                devices.remove(d.uid);
                synchronized (shares) {
                    shares.removeIf(sh -> sh.deviceId.equals(d.uid));
                }
                invitations.values().removeIf(inv -> inv.deviceId.equals(d.uid));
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
                Share share = d == null ? null : share(d.uid, me.id);
                if (d == null || !d.owner.equals(me.id) && (share == null || share.state != 1)) {
                    return NO_DEVICE;
                }
                token(d, d.owner.equals(me.id) ? null : share, reply.content);
                return OK;
            }
            case "get-subdev-list": {
                // each device's channels as sub devices (code = channel number); a friend's channel share shows its channels
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object uid : r.content.get("uids") instanceof List<?> uids ? uids : List.of()) {
                    Device d = devices.get(String.valueOf(uid));
                    Share share = d == null ? null : share(d.uid, me.id);
                    if (d == null || !d.owner.equals(me.id) && share == null) {
                        continue;
                    }
                    List<String> shared = share == null || !"subdev".equals(share.shareMode) ? null : List.of(share.subDevices.split(","));
                    List<Map<String, Object>> subs = new ArrayList<>();
                    for (int i = 1; i <= deviceChannels(d.uid); i++) {
                        subs.add(Map.of("id", String.valueOf(i), "type", 0, "name", d.name + ":" + i, "channelNo", i,
                                "visible", shared == null || shared.contains(String.valueOf(i)) ? 1 : 0));
                    }
                    list.add(Map.of("deviceId", d.uid, "subDevices", subs));
                }
                reply.content.put("devices", list);
                return OK;
            }
            default:
                return shareCommand(r, me, reply);
        }
    }

    /** What get-device-token gives for a device: its login, keys and abilities, and a friend's share of it. */
    private static void token(Device d, Share share, Map<String, Object> content) {
        if (share != null) {
            content.put("fromShare", 1);
            content.put("shareMode", share.shareMode);
            content.put("powers", share.powers);
            content.put("weekdays", share.weekdays);
            content.put("periods", share.periods);
        }
        content.put("deviceid", d.uid);
        content.put("dynamicPwd", d.dynamicPwd);
        content.put("pwdExpired", expiry());
        content.put("dataEncodeKey", d.key);
        content.put("channelNum", deviceChannels(d.uid));
        content.put("transparentBasedata", deviceAbility(d.uid));
    }

    /**
     * A camera that took a new auth code registers it (its registry's uid.auth line): its device's
     * dynamic password becomes that code, pushed to the sessions of its owner and of the friends
     * who accepted it as a get-device-token message without a seq.
     */
    private void watchAuthCodes() {
        for (Device d : devices.values()) {
            String registered = registeredAuth(d.uid);
            if (d.auth == null || registered == null || registered.equalsIgnoreCase(d.auth)) {
                continue;
            }
            d.auth = registered;
            d.dynamicPwd = registered;
            for (Map.Entry<String, Session> e : sessions.entrySet()) {
                String accountId = e.getValue().accountId;
                Share share = accountId == null ? null : share(d.uid, accountId);
                if (d.owner.equals(accountId) || share != null && share.state == 1) {
                    Reply push = new Reply();
                    token(d, share, push.content);
                    Request request = new Request();
                    request.command = "get-device-token";
                    e.getValue().queue.add(push.xml(request, e.getKey()).replace("<seq>0</seq>", ""));
                }
            }
        }
    }

    private static String deviceItem(Device d) {
        return "<deviceid>" + esc(d.uid) + "</deviceid><deviceId>" + esc(d.uid) + "</deviceId><devName>" + esc(d.name)
                + "</devName><deviceName>" + esc(d.name) + "</deviceName><dynamicPwd>" + d.dynamicPwd + "</dynamicPwd><pwdExpired>"
                + expiry() + "</pwdExpired><dataEncodeKey>" + d.key + "</dataEncodeKey><channelNum>" + deviceChannels(d.uid) + "</channelNum><cloudType>" + d.cloudType + "</cloudType>"
                + deviceType(d.uid) + "<transparentBasedata>" + esc(deviceAbility(d.uid)) + "</transparentBasedata>";
    }

    /** The device's channel count, the camera registry's uid=port,online,ip,channels,... line; 1 if unknown. */
    private static int deviceChannels(String uid) {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("camera.registry", "target/camera-devices.properties")))) {
                if (line.startsWith(uid + "=")) return Integer.parseInt(line.split(",")[3]);
            }
        } catch (IOException | RuntimeException e) {
            // no registry: one channel
        }
        return 1;
    }

    /** The ability text the device reports (the camera registry's uid.ability line), its transparent data here; "" if none. */
    private static String deviceAbility(String uid) {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("camera.registry", "target/camera-devices.properties")))) {
                if (line.startsWith(uid + ".ability=")) return line.substring(uid.length() + 9);
            }
        } catch (IOException e) {
            // no registry: no abilities
        }
        return "";
    }

    /**
     * Type "a" (an IoT camera) for a device whose model, as the camera stand-in's registry names it,
     * the device-model table lists with model 2; nothing for the others.
     */
    private static String deviceType(String uid) {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("camera.registry", "target/camera-devices.properties")))) {
                if (!line.startsWith(uid + "=")) continue;
                String model = line.split(",")[4];
                for (String entry : System.getProperty("cloud.deviceModels", "IPC-W1:0:2:2,NVR-4:11:3:-1").split(",")) {
                    String[] f = entry.split(":");
                    if (f[0].equals(model) && f[2].equals("2")) return "<type>a</type>";
                }
            }
        } catch (IOException | RuntimeException e) {
            // no registry: the type stays unknown
        }
        return "";
    }

    private static String rights(Share sh) {
        return "<powers>" + esc(sh.powers) + "</powers><weekdays>" + esc(sh.weekdays) + "</weekdays><periods>" + esc(sh.periods) + "</periods>";
    }

    private Share share(String deviceId, String friendId) {
        synchronized (shares) {
            return shares.stream().filter(sh -> sh.deviceId.equals(deviceId) && sh.friendId.equals(friendId)).findFirst().orElse(null);
        }
    }

    /** An account by id, else by login name. */
    private Account account(String id, String name) {
        Account a = id.isEmpty() ? null : accountById(id);
        return a != null ? a : name.isEmpty() ? null : accounts.get(name);
    }

    private Map<String, String> friendsOf(String accountId) {
        return friends.computeIfAbsent(accountId, k -> new ConcurrentHashMap<>());
    }

    private String friendItem(Account a, String memoName, Share sh) {
        return "<accountId>" + a.id + "</accountId><account>" + esc(a.account) + "</account><nick>" + esc(a.nick)
                + "</nick><memoName>" + esc(memoName == null ? "" : memoName) + "</memoName>"
                + (sh == null ? "" : rights(sh) + "<shareState>" + sh.state + "</shareState><shareMode>" + sh.shareMode
                + "</shareMode><subDevices>" + esc(sh.subDevices) + "</subDevices>");
    }

    /** Shares (or changes) a device of its owner with a friend; the friend has to accept a new share. */
    private Share putShare(Device d, Account friend, String powers, String weekdays, String periods, int state) {
        Share sh = share(d.uid, friend.id);
        if (sh == null) {
            sh = new Share();
            sh.deviceId = d.uid;
            sh.ownerId = d.owner;
            sh.friendId = friend.id;
            sh.state = state;
            synchronized (shares) {
                shares.add(sh);
            }
            if (state == 0) {
                pushShare(sh, 1);
            }
        }
        sh.powers = powers == null || powers.isEmpty() ? d.powers : powers;
        sh.weekdays = weekdays == null || weekdays.isEmpty() ? d.weekdays : weekdays;
        sh.periods = periods == null || periods.isEmpty() ? d.periods : periods;
        return sh;
    }

    /** Queues the share push (QvSharePushInfo JSON) a friend gets for a share request (1) or its cancel (2); true. */
    private boolean pushShare(Share sh, int requestType) {
        Account owner = accountById(sh.ownerId);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("srcAccountId", sh.ownerId);
        push.put("srcName", owner == null ? "" : owner.account);
        push.put("requestType", requestType);
        push.put("devInfo", sh.deviceId);
        push.put("requestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        pushes.computeIfAbsent(sh.friendId, k -> new ArrayList<>()).add(Json.write(push));
        return true;
    }

    private int shareCommand(Request r, Account me, Reply reply) {
        Device mine = devices.get(r.get("deviceId"));
        boolean owned = mine != null && mine.owner.equals(me.id);
        switch (r.command) {
            case "friend-apply": {
                Account to = account(r.get("accountId"), r.get("account"));
                if (to == null) {
                    return NO_ACCOUNT;
                }
                if (to.id.equals(me.id)) {
                    return SHARE_SELF;
                }
                synchronized (applies) {
                    applies.removeIf(a -> a.from.equals(me.id) && a.to.equals(to.id));
                    Apply apply = new Apply();
                    apply.from = me.id;
                    apply.to = to.id;
                    apply.memoName = r.get("memoName");
                    apply.message = r.get("applyMessage");
                    applies.add(apply);
                }
                return OK;
            }
            case "friend-audit": {
                Apply apply;
                synchronized (applies) {
                    apply = applies.stream().filter(a -> a.from.equals(r.get("accountId")) && a.to.equals(me.id)).findFirst().orElse(null);
                    applies.remove(apply);
                }
                if (apply == null) {
                    return NO_FRIEND_APPLY;
                }
                if ("1".equals(r.get("autoApprove"))) {
                    friendsOf(apply.from).put(me.id, apply.memoName == null ? "" : apply.memoName);
                    friendsOf(me.id).putIfAbsent(apply.from, "");
                }
                return OK;
            }
            case "friend-del": {
                Account friend = account(r.get("accountId"), r.get("account"));
                if (friend == null || friendsOf(me.id).remove(friend.id) == null) {
                    return NO_ACCOUNT;
                }
                friendsOf(friend.id).remove(me.id);
                synchronized (shares) {
                    shares.removeIf(sh -> sh.ownerId.equals(me.id) && sh.friendId.equals(friend.id)
                            || sh.ownerId.equals(friend.id) && sh.friendId.equals(me.id));
                }
                return OK;
            }
            case "get-friend-list": {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> e : friendsOf(me.id).entrySet()) {
                    Account a = accountById(e.getKey());
                    if (a != null) {
                        list.append("<friend>").append(friendItem(a, e.getValue(), null)).append("<status>1</status></friend>");
                    }
                }
                long unread;
                synchronized (applies) {
                    unread = applies.stream().filter(a -> a.to.equals(me.id) && !a.read).count();
                }
                reply.content.put("friends", new Xml("<unreadApply>" + unread + "</unreadApply><friendsList>" + list + "</friendsList>"));
                return OK;
            }
            case "get-friend-apply-list": {
                StringBuilder list = new StringBuilder();
                synchronized (applies) {
                    for (Apply apply : applies) {
                        Account a = accountById(apply.from);
                        if (apply.to.equals(me.id) && a != null) {
                            list.append("<friend>").append(friendItem(a, "", null)).append("<status>0</status><applyMessage>")
                                    .append(esc(apply.message)).append("</applyMessage><isRead>").append(apply.read ? 1 : 0)
                                    .append("</isRead></friend>");
                            apply.read = true;
                        }
                    }
                }
                reply.content.put("friends", new Xml("<friendsList>" + list + "</friendsList>"));
                return OK;
            }
            case "edit-friend-memo": {
                Account friend = account(r.get("accountId"), r.get("account"));
                boolean partner;
                synchronized (shares) {
                    partner = friend != null && shares.stream().anyMatch(sh -> sh.ownerId.equals(me.id) && sh.friendId.equals(friend.id));
                }
                if (friend == null || !friendsOf(me.id).containsKey(friend.id) && !partner) {
                    return NO_ACCOUNT;
                }
                if (partner && !friendsOf(me.id).containsKey(friend.id)) {
                    memos.put(me.id + ":" + friend.id, r.get("memoName")); // an account a device of mine is shared with
                } else {
                    friendsOf(me.id).put(friend.id, r.get("memoName"));
                }
                return OK;
            }
            case "friend-search": {
                Account a = account("", r.get("account"));
                if (a == null) {
                    return NO_ACCOUNT;
                }
                String memo = friendsOf(me.id).get(a.id);
                reply.content.put("accountId", a.id);
                reply.content.put("account", a.account);
                reply.content.put("nick", a.nick);
                reply.content.put("avatar", "");
                reply.content.put("memoName", memo == null ? "" : memo);
                reply.content.put("status", memo == null ? 0 : 1);
                return OK;
            }
            case "add-device-share": {
                if (!owned) {
                    return NO_DEVICE;
                }
                List<Map<String, String>> items = r.items("friend");
                List<String> kept = new ArrayList<>();
                for (Map<String, String> item : items) {
                    Account friend = account(item.getOrDefault("accountId", ""), item.getOrDefault("account", ""));
                    if (friend == null) {
                        return NO_ACCOUNT;
                    }
                    if (friend.id.equals(me.id)) {
                        return SHARE_SELF;
                    }
                    kept.add(friend.id);
                    if ("subdev".equals(r.get("shareMode")) && r.get("subDevices").isEmpty()) {
                        synchronized (shares) {
                            shares.removeIf(sh -> sh.deviceId.equals(mine.uid) && sh.friendId.equals(friend.id));
                        }
                        continue;
                    }
                    Share sh = putShare(mine, friend, item.get("powers"), item.get("weekdays"), item.get("periods"), 0);
                    if (!r.get("shareMode").isEmpty()) {
                        sh.shareMode = r.get("shareMode");
                        sh.subDevices = r.get("subDevices");
                    }
                }
                if ("1".equals(r.get("isReplace"))) {
                    synchronized (shares) {
                        shares.removeIf(sh -> sh.deviceId.equals(mine.uid) && !kept.contains(sh.friendId));
                    }
                }
                return OK;
            }
            case "cancel-device-share": {
                if (!owned) {
                    return NO_DEVICE;
                }
                List<String> ids = r.texts("accountId");
                synchronized (shares) {
                    shares.removeIf(sh -> sh.deviceId.equals(mine.uid) && ids.contains(sh.friendId) && pushShare(sh, 2));
                }
                return OK;
            }
            case "add-friend-share": {
                Account friend = account(r.get("accountId"), r.get("account"));
                if (!"0".equals(r.get("condition")) && !r.get("condition").isEmpty()) {
                    return FAIL;    // shares to another region are not kept here
                }
                if (friend == null) {
                    return NO_ACCOUNT;
                }
                for (Map<String, String> item : r.items("device")) {
                    Device d = devices.get(item.getOrDefault("deviceId", ""));
                    if (d == null || !d.owner.equals(me.id)) {
                        return NO_DEVICE;
                    }
                    putShare(d, friend, item.get("powers"), item.get("weekdays"), item.get("periods"), 0);
                }
                return OK;
            }
            case "cancel-friend-share": {
                Account friend = account(r.get("accountId"), r.get("accounts"));
                if (friend == null) {
                    return NO_ACCOUNT;
                }
                List<String> ids = r.texts("deviceId");
                synchronized (shares) {
                    shares.removeIf(sh -> sh.ownerId.equals(me.id) && sh.friendId.equals(friend.id) && ids.contains(sh.deviceId));
                }
                return OK;
            }
            case "exit-device-share": {
                List<String> ids = r.texts("deviceid");
                synchronized (shares) {
                    shares.removeIf(sh -> sh.friendId.equals(me.id) && ids.contains(sh.deviceId));
                }
                return OK;
            }
            case "get-friends-share-to": {
                if (!owned) {
                    return NO_DEVICE;
                }
                StringBuilder list = new StringBuilder();
                synchronized (shares) {
                    for (Share sh : shares) {
                        Account a = accountById(sh.friendId);
                        if (sh.deviceId.equals(mine.uid) && a != null) {
                            list.append("<friend>").append(friendItem(a, friendsOf(me.id).getOrDefault(a.id, memos.get(me.id + ":" + a.id)), sh)).append("</friend>");
                        }
                    }
                }
                reply.content.put("friends", new Xml("<friendsList>" + list + "</friendsList>"));
                return OK;
            }
            case "get-devices-shared": {
                StringBuilder list = new StringBuilder();
                synchronized (shares) {
                    for (Share sh : shares) {
                        Device d = devices.get(sh.deviceId);
                        if (sh.ownerId.equals(me.id) && sh.friendId.equals(r.get("accountId")) && d != null) {
                            list.append("<device><deviceId>").append(esc(d.uid)).append("</deviceId><deviceName>").append(esc(d.name))
                                    .append("</deviceName>").append(rights(sh)).append("</device>");
                        }
                    }
                }
                reply.content.put("devices", new Xml("<deviceList>" + list + "</deviceList>"));
                return OK;
            }
            case "get-all-devices-share-to": {
                Map<String, StringBuilder> byDevice = new LinkedHashMap<>();
                synchronized (shares) {
                    for (Share sh : shares) {
                        Account a = accountById(sh.friendId);
                        if (sh.ownerId.equals(me.id) && a != null && (r.get("deviceId").isEmpty() || r.get("deviceId").equals(sh.deviceId))) {
                            byDevice.computeIfAbsent(sh.deviceId, k -> new StringBuilder()).append("<friend>")
                                    .append(friendItem(a, friendsOf(me.id).getOrDefault(a.id, memos.get(me.id + ":" + a.id)), sh)).append("</friend>");
                        }
                    }
                }
                StringBuilder list = new StringBuilder();
                byDevice.forEach((id, f) -> list.append("<device><deviceId>").append(esc(id)).append("</deviceId><friends>")
                        .append(f).append("</friends></device>"));
                reply.content.put("devices", new Xml(list.toString()));
                return OK;
            }
            case "edit-share-time":
            case "edit-share-power": {
                Account friend = account(r.get("accountId"), r.get("edit-share-time".equals(r.command) ? r.get("account") : r.get("accounts")));
                Share sh = !owned || friend == null ? null : share(mine.uid, friend.id);
                if (sh == null) {
                    return NO_SHARE;
                }
                if (r.command.equals("edit-share-time")) {
                    sh.weekdays = r.get("weekdays");
                    sh.periods = r.get("periods");
                } else {
                    sh.powers = r.get("powers");
                }
                return OK;
            }
            case "edit-default-share-time":
            case "edit-default-share-power":
            case "get-device-share-config":
                if (!owned) {
                    return NO_DEVICE;
                }
                if (r.command.equals("edit-default-share-time")) {
                    mine.weekdays = r.get("weekdays");
                    mine.periods = r.get("periods");
                } else if (r.command.equals("edit-default-share-power")) {
                    mine.powers = r.get("powers");
                } else {
                    reply.content.put("deviceId", mine.uid);
                    reply.content.put("powers", mine.powers);
                    reply.content.put("weekdays", mine.weekdays);
                    reply.content.put("periods", mine.periods);
                }
                return OK;
            case "generate-share-invitation": {
                if (!owned) {
                    return NO_DEVICE;
                }
                Invitation inv = new Invitation();
                inv.code = String.format("%08d", random.nextInt(100000000));
                inv.deviceId = mine.uid;
                inv.ownerId = me.id;
                inv.subDevices = r.get("subDevices");
                inv.expires = System.currentTimeMillis() + 30 * 60_000L;
                invitations.put(inv.code, inv);
                reply.content.put("deviceId", inv.deviceId);
                reply.content.put("ownerId", inv.ownerId);
                reply.content.put("inviteCode", inv.code);
                reply.content.put("invitePage", "http://127.0.0.1:" + port + "/share");
                reply.content.put("expireMinutes", 30);
                return OK;
            }
            case "accept-share-invitation": {
                Invitation inv = invitations.get(r.get("inviteCode"));
                if (inv == null || !r.get("deviceId").isEmpty() && !r.get("deviceId").equals(inv.deviceId)
                        || !r.get("ownerId").isEmpty() && !r.get("ownerId").equals(inv.ownerId)) {
                    return BAD_INVITE;
                }
                if (inv.used) {
                    return INVITE_USED;
                }
                if (System.currentTimeMillis() > inv.expires) {
                    return INVITE_EXPIRED;
                }
                Device d = devices.get(inv.deviceId);
                if (d == null) {
                    return NO_DEVICE;
                }
                if (d.owner.equals(me.id)) {
                    return SHARE_SELF;
                }
                Share sh = putShare(d, me, null, null, null, 1);
                sh.state = 1;
                if (!inv.subDevices.isEmpty()) {
                    sh.shareMode = "subdev";
                    sh.subDevices = inv.subDevices;
                }
                inv.used = true;
                return OK;
            }
            case "share-device-audit": {
                Share sh = share(r.get("deviceId"), me.id);
                if (sh == null || !r.get("accountId").isEmpty() && !r.get("accountId").equals(sh.ownerId)) {
                    return NO_SHARE;
                }
                sh.state = "1".equals(r.get("action")) ? 1 : 2;
                return OK;
            }
            default:
                return FAIL;
        }
    }

    // ---------------------------------------------------------------- app info and log report

    private void appInfo(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/app/".length());
        Map<String, Object> reply = new LinkedHashMap<>();
        if (op.equals("version")) {
            reply.put("result", OK);
            reply.put("versionCode", Integer.getInteger("cloud.appVersionCode", 1));
            reply.put("versionName", System.getProperty("cloud.appVersionName", "1.0"));
            reply.put("message", "");
            reply.put("force", false);
        } else if (op.equals("device-config")) {
            List<Object> list = new ArrayList<>();
            for (String entry : System.getProperty("cloud.deviceModels", "IPC-W1:0:2:2,NVR-4:11:3:-1").split(",")) {
                String[] f = entry.split(":");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("model", Integer.parseInt(f[2]));
                item.put("category", Integer.parseInt(f[1]));
                item.put("type", f[0]);
                item.put("alias", f[0]);
                item.put("configDefault", Integer.parseInt(f[3]));
                list.add(item);
            }
            reply.put("result", OK);
            reply.put("list", list);
        } else {
            send(ex, 404, "");
            return;
        }
        send(ex, 200, Json.write(reply));
    }

    private void logReport(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/log/".length());
        Map<String, Object> reply = new LinkedHashMap<>();
        if (op.equals("status")) {
            String query = ex.getRequestURI().getQuery();
            String clientId = query == null ? "" : query.replaceAll(".*clientId=([^&]*).*", "$1");
            String demand = Long.toHexString(random.nextLong());
            logDemands.put(demand, clientId);
            reply.put("code", OK);
            reply.put("data", Map.of("logDemandId", demand, "status", 1));
        } else if (op.equals("upload") && "POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1");
            byte[] body = ex.getRequestBody().readAllBytes();
            String demand = null, fileName = null;
            byte[] file = null;
            // multipart parts: headers, a blank line, the bytes (ISO-8859-1 keeps the bytes one to one)
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                if (headers.contains("name=\"logDemandId\"")) {
                    demand = data.trim();
                } else if (headers.contains("filename=")) {
                    fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[/\\\\]", "_");
                    file = data.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            if (demand == null || !logDemands.containsKey(demand) || file == null) {
                reply.put("code", FAIL);
            } else {
                java.io.File dir = new java.io.File(System.getProperty("cloud.logDir", "target/cloud-logs"));
                dir.mkdirs();
                java.nio.file.Files.write(new java.io.File(dir, demand + "-" + fileName).toPath(), file);
                System.out.println("log stored: " + new java.io.File(dir, demand + "-" + fileName));
                reply.put("code", OK);
            }
        } else {
            send(ex, 404, "");
            return;
        }
        send(ex, 200, Json.write(reply));
    }

    private void help(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/help/index.html")) {
            send(ex, 404, "");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, "<html><body><h1>Help</h1><p>Add a camera by its QR code or its UID.</p>"
                + "<p><a href=\"js://webview?function=sendLog\">Send the app log</a></p></body></html>");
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
        String registered = registeredAuth(uid);
        if (d == null && registered != null && !registered.equalsIgnoreCase(r.get("authCode"))) {
            return BAD_DEVICE_CODE;
        }
        if (d == null) {
            d = new Device();
            d.uid = uid;
            d.owner = owner.id;
            // the password the app logs into the device with: the camera stand-in takes its encoded auth code
            d.dynamicPwd = r.get("authCode").isEmpty() ? Long.toHexString(random.nextLong()) : r.get("authCode");
            d.auth = registered;
            d.key = Long.toHexString(random.nextLong());
            devices.put(uid, d);
        }
        d.name = r.get("devName");
        reply.content.put("dynamicPwd", d.dynamicPwd);
        reply.content.put("pwdExpired", expiry());
        reply.content.put("dataEncodeKey", d.key);
        reply.content.put("authCode", r.get("authCode"));
        reply.content.put("channelNum", String.valueOf(deviceChannels(uid)));
        return OK;
    }

    /**
     * The auth code (SHA-256 hex) a device registered, as the camera stand-in's registry (system
     * property camera.registry, default target/camera-devices.properties) lists it; null if unknown.
     */
    private static String registeredAuth(String uid) {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(
                    System.getProperty("camera.registry", "target/camera-devices.properties")))) {
                if (line.startsWith(uid + ".auth=")) {
                    return line.substring(uid.length() + 6);
                }
            }
        } catch (IOException e) {
            // no camera stand-in: no code to check
        }
        return null;
    }

    private static String expiry() {
        return String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
    }

    // ---------------------------------------------------------------- alarm server

    /** The paths the app's AlarmApi posts to, and the operation each is here. */
    static final Map<String, String> ALARM_PATHS = Map.of("list/query", "list", "list/delete", "delete",
            "list/read", "read", "record/state", "record-state", "settings/set", "push/set", "settings/query", "push/get");

    /**
     * A device's push setting, by account, device (the request's accountId) and channel: the set
     * request names the channel "channel", the query "settings"; none = the whole device.
     */
    private static String pushKey(String accountId, Map<String, Object> c) {
        return accountId + ":" + str(c.get("accountId")) + ":" + str(c.get("channel") != null ? c.get("channel") : c.get("settings"));
    }

    /**
     * The push messages (QvPushInfo JSON) made for an account since the last call: what the push
     * service would deliver to its logged-in phones.
     */
    public List<String> takePushes(String accountId) {
        List<String> list = pushes.remove(accountId);
        return list == null ? List.of() : list;
    }

    /** Queues a push for a new alarm unless its channel's (else its device's) push is off or leaves its event out. */
    private void pushAlarm(Alarm a, Device d) {
        Map<String, Object> s = pushSettings.get(a.accountId + ":" + a.devid + ":" + a.chno);
        if (s == null) {
            s = pushSettings.get(a.accountId + ":" + a.devid + ":");
        }
        long detail = s == null || s.get("detail") == null ? 0 : (long) num(s.get("detail"));
        if (s != null && (num(s.get("ifpush")) == 0 || detail != 0 && (detail & (1L << a.event)) == 0)) {
            return;
        }
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("alarmId", a.id);
        push.put("cid", a.devid);
        push.put("channelNo", a.chno);
        push.put("cameraName", d.name);
        push.put("alarmEvent", a.event);
        push.put("alarmTime", a.time);
        pushes.computeIfAbsent(a.accountId, k -> new ArrayList<>()).add(Json.write(push));
    }

    @SuppressWarnings("unchecked")
    private void alarm(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/alarm/".length());
        op = ALARM_PATHS.getOrDefault(op, op);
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
                if (c.get("hs") instanceof Map<?, ?> hs && !str(hs.get("authIp")).isEmpty()) {
                    content.put("hs", hsLogin(hs, id));
                }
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
                    List<?> chnos = c.get("chnos") instanceof List ? (List<?>) c.get("chnos") : null;
                    String from = str(c.get("startTime"));
                    String to = str(c.get("endTime"));
                    List<Map<String, Object>> page = new ArrayList<>();
                    int start = (int) num(c.get("start"));
                    int count = (int) num(c.get("count"));
                    int unread = 0;
                    List<Alarm> mine = new ArrayList<>();
                    for (Alarm a : alarms) {
                        if (chnos != null && !chnos.contains(String.valueOf(a.chno))) continue;
                        if (a.accountId.equals(accountId) && (devids == null || devids.contains(a.devid))
                                && (from.isEmpty() || a.time.compareTo(from) >= 0) && (to.isEmpty() || a.time.compareTo(to) <= 0)) {
                            mine.add(a);
                            unread += a.msgstate == 0 ? 1 : 0;
                        }
                    }
                    mine.sort((x, y) -> x.time.equals(y.time) ? Integer.parseInt(y.id) - Integer.parseInt(x.id) : y.time.compareTo(x.time));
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
                    content.put("record", Map.of("alarmList", page));
                    content.put("maxid", mine.isEmpty() ? "0" : mine.get(0).id);
                    content.put("unreadcnt", String.valueOf(unread));
                    content.put("totoalcnt", mine.size());
                    return OK;
                }
                case "delete": {
                    List<?> idList = c.get("ids") instanceof List ? (List<?>) c.get("ids") : null;
                    String devid = str(c.get("devid") != null ? c.get("devid") : c.get("query"));
                    String from = str(c.get("startTime"));
                    String to = str(c.get("endTime"));
                    alarms.removeIf(a -> a.accountId.equals(accountId)
                            && (idList != null ? idList.contains(a.id) : (devid.isEmpty() || devid.equals(a.devid))
                            && (from.isEmpty() || a.time.compareTo(from) >= 0) && (to.isEmpty() || a.time.compareTo(to) <= 0)));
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
                    pushSettings.put(pushKey(accountId, c), new LinkedHashMap<>(c));
                    return OK;
                case "push/get": {
                    Map<String, Object> s = pushSettings.get(pushKey(accountId, c));
                    content.put("ifpush", s == null ? 1 : (int) num(s.get("ifpush")));
                    if (s != null && s.get("detail") != null) {
                        content.put("detail", (long) num(s.get("detail")));
                    }
                    return OK;
                }
                case "test": {
                    Device d = devices.get(str(c.get("devid") != null ? c.get("devid") : c.get("sourceId")));
                    Share shared = d == null ? null : share(d.uid, accountId);
                    if (d == null || !d.owner.equals(accountId) && (shared == null || shared.state != 1)) {
                        return NO_DEVICE;
                    }
                    Alarm a = new Alarm();
                    a.id = String.valueOf(ids.incrementAndGet());
                    a.accountId = accountId;
                    a.devid = d.uid;
                    a.chno = (int) num(c.get("chno"));
                    a.event = (int) num(c.get("event"));
                    a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    if (d.cloudType == 2) {
                        return hsAlarm(a);
                    }
                    alarms.add(a);
                    pushAlarm(a, d);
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

    // ---------------------------------------------------------------- HS platform

    /** An alarm of an HS platform device, kept by the HS record server. */
    static class HsAlarm {
        String id, uid, time;
        int channel, event;
    }

    private final Map<String, String> hsClients = new ConcurrentHashMap<>();   // HS push client id -> account id
    private final List<HsAlarm> hsAlarms = new ArrayList<>();

    /** An HS platform device (one the camera stand-in's registry lists) bound to the account as cloud type 2. */
    private int bindHs(Request r, Account owner, Reply reply) {
        String uid = r.get("deviceid");
        Device d = devices.get(uid);
        if (registryOnline(uid) == null) {
            return NO_DEVICE;
        }
        if (d != null && !d.owner.equals(owner.id)) {
            return BOUND_BY_OTHER;
        }
        if (d == null) {
            d = new Device();
            d.uid = uid;
            d.owner = owner.id;
            d.dynamicPwd = Long.toHexString(random.nextLong());
            d.key = Long.toHexString(random.nextLong());
            d.cloudType = 2;
            devices.put(uid, d);
        }
        d.name = r.get("devName");
        return OK;
    }

    /** Whether the camera stand-in's registry lists the device up; null when it is not listed. */
    private static Boolean registryOnline(String uid) {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(
                    System.getProperty("camera.registry", "target/camera-devices.properties")))) {
                if (line.startsWith(uid + "=")) {
                    return "1".equals(line.split(",")[1]);
                }
            }
        } catch (IOException | RuntimeException e) {
            // no camera stand-in: no device known
        }
        return null;
    }

    /** An alarm login whose HS push client reached the HS server names the HS record server (here) for its alarms. */
    private Map<String, Object> hsLogin(Map<?, ?> hs, String accountId) {
        hsClients.put(str(hs.get("id")), accountId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("record", str(hs.get("id")));
        record.put("serviceIp", "127.0.0.1");
        record.put("custom", str(hs.get("custom")));
        record.put("type", (int) num(hs.get("type")));
        record.put("servicePort", port);
        return record;
    }

    private int hsAlarm(Alarm a) {
        HsAlarm h = new HsAlarm();
        h.id = a.id;
        h.uid = a.devid;
        h.channel = a.chno;
        h.event = a.event;
        h.time = a.time;
        synchronized (hsAlarms) {
            hsAlarms.add(h);
        }
        return OK;
    }

    /**
     * GET /hs/server: the HS server's probe, answered with its auth and UST (P2P) addresses, both this server.
     * GET /hs/state?ids=a,b: the UST server's device states, {"a":1,"b":0} (1 up), as the camera stand-in's
     * registry lists each device; devices it does not list are left out.
     */
    private void hs(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.equals("/hs/server")) {
            reply.put("b", Map.of("auth_ip", "127.0.0.1", "http_port", port, "ust_ip", "127.0.0.1", "ust_port", port));
        } else if (path.equals("/hs/state")) {
            String query = ex.getRequestURI().getQuery();
            for (String uid : (query == null ? "" : query.replaceFirst("^ids=", "")).split(",")) {
                Boolean up = registryOnline(uid);
                if (up != null) {
                    reply.put(uid, up ? 1 : 0);
                }
            }
        } else {
            send(ex, 404, "");
            return;
        }
        send(ex, 200, Json.write(reply));
    }

    /**
     * POST /umeye_api, the HS alarm-record server: {"h":{"i":261},"b":{client_id, page_index (from 1), page_size,
     * alarm_events, start_time, end_time, dev_id}} lists the alarms of the HS devices of the account the client
     * logged in for (alarm login), newest first, each {alarm_id, alarm_time, alarm_event, alarm_info, dev_id
     * "<8 hex of MD5(client id)>_<uid>_<channel>"}; dev_id "<prefix>_<uid>_<channel>" picks one device (a channel
     * below 0: all its channels). {"h":{"i":262},"b":{client_id, alarm_ids}} deletes those (all when absent).
     * Reply {"h":{"e":200},"b":{"alarms":[..]}}; e 401 for a client that never logged in.
     */
    @SuppressWarnings("unchecked")
    private void hsRecord(HttpExchange ex) throws Exception {
        Map<String, Object> msg = (Map<String, Object>) Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> b = msg.get("b") instanceof Map ? (Map<String, Object>) msg.get("b") : Map.of();
        int command = (int) num(((Map<String, Object>) msg.get("h")).get("i"));
        String clientId = str(b.get("client_id"));
        String accountId = hsClients.get(clientId);
        String prefix = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(clientId.getBytes(StandardCharsets.UTF_8))).substring(0, 8);
        Map<String, Object> body = new LinkedHashMap<>();
        int result = accountId == null ? 401 : 200;
        synchronized (hsAlarms) {
            List<HsAlarm> mine = new ArrayList<>();
            for (HsAlarm a : hsAlarms) {
                Device d = devices.get(a.uid);
                if (accountId != null && d != null && d.owner.equals(accountId) && hsMatches(a, b)) {
                    mine.add(a);
                }
            }
            if (command == 261) {
                mine.sort((x, y) -> x.time.equals(y.time) ? Integer.parseInt(y.id) - Integer.parseInt(x.id) : y.time.compareTo(x.time));
                int size = (int) num(b.get("page_size"));
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = (Math.max(1, (int) num(b.get("page_index"))) - 1) * size; i < mine.size() && (size <= 0 || page.size() < size); i++) {
                    HsAlarm a = mine.get(i);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("alarm_id", a.id);
                    item.put("alarm_time", a.time);
                    item.put("alarm_event", a.event);
                    item.put("alarm_info", "");
                    item.put("dev_id", prefix + "_" + a.uid + "_" + a.channel);
                    page.add(item);
                }
                body.put("alarms", page);
            } else if (command == 262) {
                List<?> ids = b.get("alarm_ids") instanceof List ? (List<?>) b.get("alarm_ids") : null;
                hsAlarms.removeIf(a -> mine.contains(a) && (ids == null || ids.contains(a.id)));
            } else {
                result = 400;
            }
        }
        System.out.println("hs record " + command + " -> " + result);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("h", Map.of("e", result));
        reply.put("b", body);
        send(ex, 200, Json.write(reply));
    }

    private static boolean hsMatches(HsAlarm a, Map<String, Object> b) {
        String devId = str(b.get("dev_id"));
        if (!devId.isEmpty()) {
            String[] parts = devId.split("_");
            int channel = parts.length < 3 ? -1 : (int) num(parts[parts.length - 1]);
            if (parts.length < 3 || !parts[parts.length - 2].equals(a.uid) || channel >= 0 && channel != a.channel) {
                return false;
            }
        }
        List<?> events = b.get("alarm_events") instanceof List ? (List<?>) b.get("alarm_events") : null;
        String from = str(b.get("start_time"));
        String to = str(b.get("end_time"));
        return (events == null || events.stream().anyMatch(e -> num(e) == a.event))
                && (from.isEmpty() || a.time.compareTo(from) >= 0) && (to.isEmpty() || a.time.compareTo(to) <= 0);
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
