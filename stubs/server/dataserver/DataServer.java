// Stand-in for the app's hosted database REST API (views and form posts), which can't be had here.
// A small working replacement on the JDK's HTTP server at 127.0.0.1: records come from
// stubs/server/data.json and are kept in memory for the run; views filter them by the parameters
// the app sends, form posts add and update records.
package dataserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataServer {
    private static final String VIEW = "/api/json/thepda/view/";
    private static final String FORM = "/api/liveyourlist/json/thepda/form/";
    private static final Set<String> RESERVED = Set.of("authtoken", "scope", "raw", "criteria");
    private static final Set<String> MULTI_VALUE = Set.of("Categories1", "Speaker_Participation");
    private static final Pattern CRITERION = Pattern.compile("\\(?\\s*(\\w+)\\s*(==|>=)\\s*(-?\\d+)\\s*\\)?");

    private final JsonObject views;
    private final JsonObject records;
    private HttpServer server;

    public DataServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            views = data.getAsJsonObject("views");
            records = data.getAsJsonObject("records");
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL for api.base.url. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records a form holds now, posts included. */
    public synchronized JsonArray records(String form) {
        return records.getAsJsonArray(form);
    }

    public static DataServer fromProject() throws IOException {
        return new DataServer(Paths.get(System.getProperty("user.dir"), "stubs", "server", "data.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String reply = null;
        synchronized (this) {
            if (path.startsWith(VIEW) && views.has(path.substring(VIEW.length()))) {
                String form = views.get(path.substring(VIEW.length())).getAsString();
                JsonObject out = new JsonObject();
                out.add(form, select(records.getAsJsonArray(form), params));
                reply = out.toString();
            } else if (path.startsWith(FORM) && "POST".equals(exchange.getRequestMethod())) {
                String[] parts = path.substring(FORM.length()).split("/");
                if (parts.length == 3 && "record".equals(parts[1]) && records.has(parts[0])) {
                    if ("add".equals(parts[2])) {
                        reply = add(parts[0], params);
                    } else if ("update".equals(parts[2])) {
                        reply = update(parts[0], params);
                    }
                }
            }
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", "Not found: " + path);
        } else {
            send(exchange, 200, "application/json", reply);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonArray select(JsonArray all, Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonElement element : all) {
            if (matches(element.getAsJsonObject(), all, params)) {
                out.add(element);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject record, JsonArray all, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String field = param.getKey();
            if (RESERVED.contains(field) || all.isEmpty() || !all.get(0).getAsJsonObject().has(field)) {
                continue;
            }
            String value = record.has(field) ? record.get(field).getAsString() : "";
            String wanted = param.getValue();
            boolean multi = MULTI_VALUE.contains(field) || wanted.startsWith("[");
            String core = wanted.replace("[", "").replace("]", "");
            if (!value.equals(wanted) && !(multi && value.contains(core))) {
                return false;
            }
        }
        String criteria = params.get("criteria");
        return criteria == null || criteria.isEmpty() || meets(record, criteria);
    }

    private static boolean meets(JsonObject record, String criteria) {
        for (String part : criteria.split("&&")) {
            Matcher m = CRITERION.matcher(part.trim());
            if (!m.matches() || !record.has(m.group(1))) {
                return false;
            }
            long value;
            try {
                value = Long.parseLong(record.get(m.group(1)).getAsString().trim());
            } catch (NumberFormatException e) {
                return false;
            }
            long bound = Long.parseLong(m.group(3));
            if ("==".equals(m.group(2)) ? value != bound : value < bound) {
                return false;
            }
        }
        return true;
    }

    private String add(String form, Map<String, String> params) {
        JsonArray all = records.getAsJsonArray(form);
        JsonObject record = blank(all);
        putFields(record, params);
        if ("Members".equals(form)) {
            for (JsonElement other : all) {
                if (other.getAsJsonObject().get("Email").getAsString().equalsIgnoreCase(params.getOrDefault("Email", ""))) {
                    return reply(form, "add", "Failure, Email already exists", record);
                }
            }
        }
        long max = 0;
        for (JsonElement other : all) {
            max = Math.max(max, Long.parseLong(other.getAsJsonObject().get("ID").getAsString()));
        }
        record.addProperty("ID", String.valueOf(max + 1));
        all.add(record);
        return reply(form, "add", "Success", record);
    }

    private String update(String form, Map<String, String> params) {
        JsonObject changed = new JsonObject();
        int count = 0;
        for (JsonElement element : records.getAsJsonArray(form)) {
            JsonObject record = element.getAsJsonObject();
            if (params.containsKey("criteria") && meets(record, params.get("criteria"))) {
                putFields(record, params);
                changed = record;
                count++;
            }
        }
        if (count == 0) {
            JsonObject echo = new JsonObject();
            putFields(echo, params);
            return reply(form, "update", "Failure, No record matches the criteria", echo);
        }
        return reply(form, "update", "Success", changed);
    }

    /** Sets the posted fields on the record, the request's own parameters left out. */
    private static void putFields(JsonObject record, Map<String, String> params) {
        params.forEach((key, value) -> {
            if (!RESERVED.contains(key)) {
                record.addProperty(key, value);
            }
        });
    }

    /** A new record with every field its form's records have: "" for text, "0" for numbers, "No" for Approved. */
    private static JsonObject blank(JsonArray all) {
        JsonObject record = new JsonObject();
        if (!all.isEmpty()) {
            for (Map.Entry<String, JsonElement> field : all.get(0).getAsJsonObject().entrySet()) {
                String sample = field.getValue().getAsString();
                record.addProperty(field.getKey(), "Approved".equals(field.getKey()) ? "No"
                        : sample.matches("-?\\d+") ? "0" : "");
            }
        }
        return record;
    }

    private static String reply(String form, String operation, String status, JsonObject values) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.add("values", values);
        JsonArray newValues = new JsonArray();
        newValues.add(values);
        result.add("newvalues", newValues);
        JsonArray op = new JsonArray();
        op.add(operation);
        op.add(result);
        JsonObject opObject = new JsonObject();
        opObject.add("operation", op);
        JsonArray formName = new JsonArray();
        formName.add(form);
        formName.add(opObject);
        JsonObject out = new JsonObject();
        out.add("formname", formName);
        return new Gson().toJson(out);
    }
}
