// Stand-in for the company backend (ContentUtil.COMPANY_BASE_Url, not reachable here): a local HTTP
// server that keeps each user's books and events and answers RequestUtil's form POSTs.
package companyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small HTTP server on 127.0.0.1 that keeps each user's books and countdown events (in memory, or
 * in company-data.json inside a given directory) and answers the form POSTs RequestUtil sends:
 * other.dsr.books.gets/edit/del, other.dsr.data.gets/edit/del and other.filtrating.
 * The user is the "user_id" form parameter (part of the common parameters). An event with an SMS
 * reminder needs a bound phone and an SMS balance, both kept by the backend replacement AppBackend.
 * Start: new CompanyServer(0).start(); System.setProperty("company.base.url", server.url()).
 */
public class CompanyServer {

    static final String USER_PARAM = "user_id";
    static final String DATA_FILE = "company-data.json";
    static final String CODE_OK = "0x0000";
    static final String CODE_FAIL = "0x0001";
    static final String CODE_NO_SMS = "0x0101";

    // Fields the server keeps for a book (bean/BookBean) and for an event (bean/HomeBean).
    static final List<String> BOOK_FIELDS = Arrays.asList(
            "uid", "name", "logo", "bg", "cover", "baseNormal", "isTop", "hasChange");
    static final List<String> EVENT_FIELDS = Arrays.asList(
            "uid", "background", "backgroundWeb", "startTime", "endTime", "isTop", "name", "textColor",
            "bgType", "bgGrad", "bgAlpha", "bz", "cycleNum", "cycleType", "bookId", "logo", "hasChange",
            "note_time", "note_remind");
    static final Set<String> INT_FIELDS = new HashSet<>(Arrays.asList(
            "baseNormal", "isTop", "hasChange", "bgType", "bgGrad", "bgAlpha", "cycleType", "note_remind"));

    private final int requestedPort;
    private final File dataDir;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;
    // user id -> {"books": [...], "events": [...]}
    private JsonObject users = new JsonObject();
    private JsonArray sensitiveWords = new JsonArray();

    /** port 0 picks a free port; data is kept in memory only. */
    public CompanyServer(int port) {
        this(port, null);
    }

    /** dataDir, when not null, holds company-data.json, read at start and written after each change. */
    public CompanyServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    /** Base URL in the form of ContentUtil.COMPANY_BASE_Url: the method name is appended to it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/app/";
    }

    /** Replaces the sensitive-word list answered by other.filtrating. */
    public synchronized void setSensitiveWords(List<String> words) {
        sensitiveWords = new JsonArray();
        for (String w : words) sensitiveWords.add(w);
        save();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, reply(false, CODE_FAIL, "POST only", null));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String method = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            JsonObject answer = answer(method, params);
            if (answer == null) {
                send(exchange, 404, reply(false, CODE_FAIL, "unknown method " + method, null));
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply(false, CODE_FAIL, String.valueOf(e.getMessage()), null));
        }
    }

    synchronized JsonObject answer(String method, Map<String, String> params) {
        switch (method) {
            case "other.filtrating":
                return reply(true, CODE_OK, "ok", sensitiveWords.deepCopy());
            case "other.dsr.books.gets":
            case "other.dsr.books.edit":
            case "other.dsr.books.del":
            case "other.dsr.data.gets":
            case "other.dsr.data.edit":
            case "other.dsr.data.del":
                break;
            default:
                return null;
        }
        String userId = params.get(USER_PARAM);
        if (userId == null || userId.isEmpty()) {
            return reply(false, CODE_FAIL, "用户未登录", null);
        }
        boolean books = method.startsWith("other.dsr.books.");
        String action = method.substring(method.lastIndexOf('.') + 1);
        JsonArray list = userList(userId, books ? "books" : "events");
        if (action.equals("gets")) {
            return reply(true, CODE_OK, "ok", list.deepCopy());
        }
        String uid = params.get("uid");
        if (uid == null || uid.isEmpty()) {
            return reply(false, CODE_FAIL, "uid为空", null);
        }
        if (action.equals("del")) {
            removeByField(list, "uid", uid);
            // Deleting a book also drops its events, as the app does locally.
            if (books) removeByField(userList(userId, "events"), "bookId", uid);
            save();
            return reply(true, CODE_OK, "删除成功", null);
        }
        if (!books && "1".equals(params.get("note_remind"))) {
            int balance = AppBackend.smsBalance(userId);
            if (balance < 0) return reply(false, CODE_NO_SMS, "数据保存成功，但是用户手机号为空，未生成发送任务", null);
            if (balance == 0) return reply(false, CODE_NO_SMS, "短信余额不足，未生成发送任务", null);
        }
        // edit: add the item, or update the fields sent for an existing one.
        JsonObject item = findByField(list, "uid", uid);
        if (item == null) {
            item = new JsonObject();
            list.add(item);
        }
        for (String field : books ? BOOK_FIELDS : EVENT_FIELDS) {
            String value = params.get(field);
            if (value != null) item.add(field, typed(field, value));
        }
        save();
        return reply(true, CODE_OK, "数据保存成功", item.deepCopy());
    }

    private JsonArray userList(String userId, String kind) {
        JsonObject user = users.getAsJsonObject(userId);
        if (user == null) {
            user = new JsonObject();
            user.add("books", new JsonArray());
            user.add("events", new JsonArray());
            users.add(userId, user);
        }
        return user.getAsJsonArray(kind);
    }

    private static JsonElement typed(String field, String value) {
        if (INT_FIELDS.contains(field)) {
            try {
                return new com.google.gson.JsonPrimitive(Long.parseLong(value.trim()));
            } catch (NumberFormatException ignored) {
                // kept as text
            }
        }
        return new com.google.gson.JsonPrimitive(value);
    }

    private static JsonObject findByField(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    private static void removeByField(JsonArray list, String field, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i).getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) list.remove(i);
        }
    }

    private static JsonObject reply(boolean ok, String code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("issucc", ok);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) {
            r.add("data", data);
            r.addProperty("total", data.isJsonArray() ? data.getAsJsonArray().size() : 1);
        }
        return r;
    }

    private void load() throws IOException {
        if (dataDir == null) return;
        File file = new File(dataDir, DATA_FILE);
        if (!file.isFile()) return;
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        if (root.has("users")) users = root.getAsJsonObject("users");
        if (root.has("sensitiveWords")) sensitiveWords = root.getAsJsonArray("sensitiveWords");
    }

    private void save() {
        if (dataDir == null) return;
        JsonObject root = new JsonObject();
        root.add("users", users);
        root.add("sensitiveWords", sensitiveWords);
        try {
            if (!dataDir.isDirectory() && !dataDir.mkdirs()) throw new IOException("cannot create " + dataDir);
            File tmp = new File(dataDir, DATA_FILE + ".tmp");
            Files.write(tmp.toPath(), gson.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(dataDir, DATA_FILE).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("cannot save data: " + e.getMessage(), e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return map;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port (0 = free port)] [data directory]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = args.length > 1 ? new File(args[1]) : null;
        CompanyServer server = new CompanyServer(port, dir);
        server.start();
        System.out.println(server.url());
    }
}
