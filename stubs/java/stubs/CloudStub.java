/*
 * Serves every route from one HTTP server, reading the JSON data file once at start and running
 * handlers on a cached thread pool. Each request's query and, for url-encoded bodies, form fields
 * are decoded into one map, where a form field replaces a query field of the same name. The route
 * is then chosen by path suffix, and any exception is answered as a 500 carrying its text.
 * Accepted items are appended to the public lists uploads, heartbeats, crashReports and confirms,
 * which tests read while the server runs. State shared across requests includes boundKeys, filled
 * by both login routes. Until the first key is bound, keyOk lets any non-empty key through.
 * Sessions are opened by eatery m=1 or 2 and are required for m=3 to 5. Zips made by m=3 are kept
 * in files for /.download, and each waiting task is removed as it is handed out. An upload record
 * whose id is empty or whose entityId differs is returned as an error, while the other records in
 * the same request are still recorded.
 */
package stubs;

import com.dfire.sdk.exception.SignException;
import com.dfire.sdk.sign.SignGenerator;
import com.dfire.sdk.util.MD5Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the cloud the app talks to, which can't be had here. One JDK HttpServer on
 * 127.0.0.1 plays every role and serves the shop in stubs/shop.json. Routes match the end of the
 * path, so any root prefix works (e.g. a juice root of http://127.0.0.1:PORT/api):
 * <ul>
 * <li>cluster: POST /AssignPadServer (code or eId; key checked when sent) → code "1" and this
 * server's own root as serverRoot;</li>
 * <li>shop back end: POST /seattype/seat-type!queueInitLogin.action (code, password, key) and
 * !queueSyschData.action (entityId, key);</li>
 * <li>API: POST /qrcode/v1/getQueueQrCode and /queue/v1/uploadQueueData; juice: POST
 * /juice/v2/task/get_waiting_task_list_by_query; heart: POST /new/10001. Each checks its sign:
 * SignGenerator.client(apiSecret, every query and form parameter but sign);</li>
 * <li>eatery: /eatery?m=0..5, and the sync data files it names under /.download?filename=;</li>
 * <li>crash reports: POST /android-crash, and the exception log POST /log/new/100009.</li>
 * </ul>
 * A device key (the app's mac) is bound to the shop by a sync-password login; once one is bound,
 * other keys are refused. Start: {@link #start(int)} (0 picks a free port), {@link #getRoot()},
 * {@link #stop()}; or main [port] [data file].
 */
public class CloudStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonNode shop;
    private final JsonNode data;
    private final Set<String> boundKeys = ConcurrentHashMap.newKeySet();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<ObjectNode> waitingTasks = new CopyOnWriteArrayList<ObjectNode>();

    /** Accepted upload records, each {"name":table,"data":record}. */
    public final List<JsonNode> uploads = new CopyOnWriteArrayList<JsonNode>();
    /** Form fields of each heartbeat and of each crash report. */
    public final List<Map<String, String>> heartbeats = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> crashReports = new CopyOnWriteArrayList<Map<String, String>>();
    /** Eatery sync confirmations (the content JSON). */
    public final List<String> confirms = new CopyOnWriteArrayList<String>();

    private CloudStub(int port, File dataFile) throws IOException {
        data = MAPPER.readTree(dataFile);
        shop = data.get("shop");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static CloudStub start(int port) throws IOException {
        return start(port, new File("stubs/shop.json"));
    }

    public static CloudStub start(int port, File dataFile) throws IOException {
        return new CloudStub(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getRoot() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** Puts a phone ticket in the shop's juice waiting list; it is handed out once. */
    public void addWaitingTask(String taskId, String mac, String telphone, int peopleCount) {
        ObjectNode task = MAPPER.createObjectNode();
        task.put("taskId", taskId).put("entityId", text("entityId")).put("telphone", telphone)
                .put("peopleCount", peopleCount).put("mac", mac);
        waitingTasks.add(task);
    }

    public static void main(String[] args) throws IOException {
        CloudStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                new File(args.length > 1 ? args[1] : "stubs/shop.json"));
        System.out.println("cloud stand-in at " + stub.getRoot());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        if (path.endsWith("/AssignPadServer")) {
            String source = p.containsKey("eId") ? p.get("eId") : p.get("code");
            if (p.containsKey("key") && !p.get("key").equalsIgnoreCase(MD5Util.encode(source + data.path("signKey").asText()))) {
                json(ex, obj("code", "2", "message", "key错误"));
            } else {
                json(ex, obj("code", "1", "serverRoot", root(ex)));
            }
        } else if (path.endsWith("!queueInitLogin.action")) {
            if (!text("code").equals(p.get("code"))) {
                json(ex, obj("success", true));
            } else if (!text("syncPassword").equals(p.get("password"))) {
                json(ex, obj("success", false, "code", "YC0013", "message", "密码错误，请重新输入"));
            } else if (isEmpty(p.get("key"))) {
                json(ex, obj("success", false, "message", "mac地址错误"));
            } else {
                boundKeys.add(p.get("key"));
                json(ex, obj("success", true, "loginShop", loginShop(null)));
            }
        } else if (path.endsWith("!queueSyschData.action")) {
            if (!text("entityId").equals(p.get("entityId"))) {
                json(ex, obj("success", false, "message", "门店不存在"));
            } else if (!keyOk(p.get("key"))) {
                json(ex, obj("success", false, "message", "mac地址错误"));
            } else {
                json(ex, obj("success", true, "shopVo", shopVo(), "seatTypes", seatTypes(), "loginUsers", loginUsers()));
            }
        } else if (path.endsWith("/qrcode/v1/getQueueQrCode")) {
            JsonNode queueDatas = MAPPER.readTree(p.getOrDefault("queueDatas", "{}"));
            if (apiRefused(ex, p, queueDatas.path("entityId").asText(), null)) {
                return;
            }
            ArrayNode codes = MAPPER.createArrayNode();
            for (JsonNode no : queueDatas.path("queueNo")) {
                codes.addObject().put("queueNo", no.asText())
                        .put("url", root(ex) + "/q/" + text("entityId") + "/" + no.asText());
            }
            json(ex, obj("code", 1, "data", MAPPER.writeValueAsString(codes)));
        } else if (path.endsWith("/queue/v1/uploadQueueData")) {
            if (apiRefused(ex, p, p.get("entityId"), p.get("key"))) {
                return;
            }
            ArrayNode errors = MAPPER.createArrayNode();
            List<JsonNode> accepted = new ArrayList<JsonNode>();
            String[][] tables = {{"queueStr", "QUEUE"}, {"queueOpStr", "QUEUEOP"}, {"queueStateStr", "QUEUESTATUS"}};
            for (String[] table : tables) {
                JsonNode records = MAPPER.readTree(isEmpty(p.get(table[0])) ? "[]" : p.get(table[0]));
                for (JsonNode record : records.isArray() ? records : MAPPER.createArrayNode().add(records)) {
                    String entityId = record.path("entityId").asText(p.get("entityId"));
                    if (record.path("id").asText().isEmpty() || !entityId.equals(p.get("entityId"))) {
                        errors.addObject().put("id", record.path("id").asText()).put("name", table[1])
                                .put("message", "记录不属于该门店");
                    } else {
                        accepted.add(obj("name", table[1], "data", record));
                    }
                }
            }
            uploads.addAll(accepted);
            if (errors.size() > 0) {
                json(ex, obj("code", 0, "message", "数据校验失败", "data", MAPPER.writeValueAsString(errors)));
            } else {
                json(ex, obj("code", 1, "message", "ok"));
            }
        } else if (path.endsWith("/juice/v2/task/get_waiting_task_list_by_query")) {
            if (apiRefused(ex, p, p.get("entityId"), null)) {
                return;
            }
            ArrayNode tasks = MAPPER.createArrayNode();
            for (ObjectNode task : waitingTasks) {
                if (task.path("entityId").asText().equals(p.get("entityId")) && waitingTasks.remove(task)) {
                    tasks.add(task);
                }
            }
            json(ex, obj("code", 1, "data", MAPPER.writeValueAsString(tasks)));
        } else if (path.endsWith("/new/10001")) {
            if (!signOk(p)) {
                json(ex, obj("code", 0, "message", "签名错误"));
            } else {
                heartbeats.add(p);
                json(ex, obj("code", 1, "message", "ok"));
            }
        } else if (path.endsWith("/eatery")) {
            eatery(ex, p);
        } else if (path.endsWith("/.download") && files.containsKey(String.valueOf(p.get("filename")))) {
            send(ex, 200, "application/zip", files.get(p.get("filename")));
        } else if (path.endsWith("/android-crash") || path.endsWith("/log/new/100009")) {
            crashReports.add(p);
            send(ex, 200, "text/plain", "ok");
        } else {
            send(ex, 404, "text/plain", "no such route: " + path);
        }
    }

    /** The eatery protocol of RemoteServiceImpl; its answers are EateryResult JSON. */
    private void eatery(HttpExchange ex, Map<String, String> p) throws IOException {
        String m = String.valueOf(p.get("m"));
        if ("0".equals(m)) {
            send(ex, 200, "text/plain", "1");
        } else if ("1".equals(m) || "2".equals(m)) {
            boolean ok = "1".equals(m)
                    ? text("code").equals(p.get("code")) && text("syncPassword").equals(p.get("pwd")) && !isEmpty(p.get("key"))
                    : text("shopId").equals(p.get("sid")) && boundKeys.contains(p.get("key"));
            if (!ok) {
                json(ex, obj("success", false, "code", 101, "msg", "1".equals(m) ? "门店编码或密码错误" : "mac地址错误"));
                return;
            }
            boundKeys.add(p.get("key"));
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, text("entityId"));
            json(ex, obj("success", true, "code", 1, "data", MAPPER.writeValueAsString(loginShop(sessionId))));
        } else if (!text("entityId").equals(p.get("eId")) || !keyOk(p.get("key"))) {
            json(ex, obj("success", false, "code", 101, "msg", "门店不存在或mac地址错误"));
        } else if (!text("entityId").equals(sessions.get(String.valueOf(p.get("jsid"))))) {
            json(ex, obj("success", false, "code", 102, "msg", "请重新登录", "needRelogin", true));
        } else if ("3".equals(m)) {
            String filename = "sync/" + text("entityId") + "_" + System.currentTimeMillis() + ".zip";
            files.put(filename, syncZip());
            json(ex, obj("success", true, "code", 1, "data", filename));
        } else if ("4".equals(m)) {
            confirms.add(p.get("content"));
            json(ex, obj("success", true, "code", 1));
        } else if ("5".equals(m)) {
            json(ex, obj("success", true, "code", 100));
        } else {
            json(ex, obj("success", false, "code", 101, "msg", "unknown m=" + m));
        }
    }

    /** Answers code 0 and returns true when the sign, the shop or (when sent) the key is wrong. */
    private boolean apiRefused(HttpExchange ex, Map<String, String> p, String entityId, String key) throws IOException {
        String message = !signOk(p) ? "签名错误" : !text("entityId").equals(entityId) ? "门店不存在"
                : key != null && !keyOk(key) ? "mac地址错误" : null;
        if (message != null) {
            json(ex, obj("code", 0, "message", message));
        }
        return message != null;
    }

    private boolean signOk(Map<String, String> p) {
        try {
            return String.valueOf(p.get("sign")).equals(SignGenerator.client(data.path("apiSecret").asText(), p));
        } catch (SignException e) {
            return false;
        }
    }

    private boolean keyOk(String key) {
        return !isEmpty(key) && (boundKeys.isEmpty() || boundKeys.contains(key));
    }

    private ObjectNode loginShop(String sessionId) {
        ObjectNode node = obj("id", text("entityId"), "entityId", text("entityId"), "shopId", text("shopId"),
                "code", text("code"), "name", text("name"));
        return sessionId == null ? node : node.put("sessionId", sessionId);
    }

    private ObjectNode shopVo() {
        return base(text("entityId"), shop).put("shopId", text("shopId")).put("name", text("name"))
                .put("phone1", text("phone1")).put("phone2", text("phone2")).put("address", text("address"));
    }

    private ArrayNode seatTypes() {
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode s : data.path("seatTypes")) {
            list.add(base(text("entityId") + "_" + s.path("seatType").asText(), s)
                    .put("seatType", s.path("seatType").asText()).put("name", s.path("name").asText())
                    .put("minNum", s.path("minNum").asInt()).put("maxNum", s.path("maxNum").asInt())
                    .put("isLimit", s.path("isLimit").asInt()).put("sortCode", s.path("sortCode").asLong()));
        }
        return list;
    }

    /** Staff with pwd = MD5Util.encode(upper-cased password), user names upper-cased. */
    private ArrayNode loginUsers() {
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode u : data.path("staff")) {
            list.add(base(text("entityId") + "_" + u.path("employeeId").asText(), u)
                    .put("userName", u.path("userName").asText().toUpperCase()).put("name", u.path("name").asText())
                    .put("employeeId", u.path("employeeId").asText())
                    .put("pwd", MD5Util.encode(u.path("password").asText().toUpperCase())));
        }
        return list;
    }

    private ObjectNode base(String id, JsonNode source) {
        return obj("id", id, "entityId", text("entityId"), "isValid", 1, "lastVer", source.path("lastVer").asInt(1));
    }

    /** A zip holding 1_N.txt: one {"name":TABLE,"data":record} line per record, as SyncClient reads. */
    private byte[] syncZip() throws IOException {
        List<JsonNode> lines = new ArrayList<JsonNode>();
        lines.add(obj("name", "SHOPDTO", "data", shopVo()));
        for (JsonNode s : seatTypes()) {
            lines.add(obj("name", "SEATTYPE", "data", s));
        }
        for (JsonNode u : loginUsers()) {
            lines.add(obj("name", "LOGINUSERDTO", "data", u));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("1_" + lines.size() + ".txt"));
            for (JsonNode line : lines) {
                zip.write((MAPPER.writeValueAsString(line) + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private String text(String field) {
        return shop.path(field).asText();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String root(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (isEmpty(host) ? "127.0.0.1:" + getPort() : host);
    }

    private static ObjectNode obj(Object... pairs) {
        ObjectNode node = MAPPER.createObjectNode();
        for (int i = 0; i < pairs.length; i += 2) {
            node.set((String) pairs[i], MAPPER.valueToTree(pairs[i + 1]));
        }
        return node;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (isEmpty(raw)) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, JsonNode node) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsString(node));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
