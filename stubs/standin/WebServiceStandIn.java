/*
 * Stand-in for the app's own web service, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers the addresses of custom.MyUrls from a JSON data file (the setting
 * "tollfree.data", by default stubs/server-data.json) and from each request.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebServiceStandIn {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final ObjectNode data;
    private final Map<String, Integer> devices = new LinkedHashMap<>();
    private final ArrayNode feedback = MAPPER.createArrayNode();
    private HttpServer server;

    public WebServiceStandIn() throws IOException {
        data = (ObjectNode) MAPPER.readTree(new File(System.getProperty("tollfree.data", "stubs/server-data.json")));
    }

    /**
     * The served data, kept in memory: what the server answers follows changes made to it.
     */
    public ObjectNode data() {
        return data;
    }

    /**
     * Starts serving on a free port of 127.0.0.1 and returns the server address to give
     * MyUrls' setting, "tollfree.server".
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonNode answer;
        synchronized (this) {
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring("/api/".length()), form);
        }
        byte[] body = answer == null ? "Not Found".getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to one request, or null for an unknown address or mode (404).
     */
    private JsonNode answer(String method, String path, Map<String, String> form) {
        ObjectNode answer = MAPPER.createObjectNode();
        switch (method + " " + path) {
            case "GET country":
                if (!data.has("countries")) {
                    return null;
                }
                answer.set("results", data.get("countries"));
                return answer;
            case "GET all_data":
                answer.set("banner_home", data.get("banner_home"));
                answer.set("full_screen", data.get("full_screen"));
                int counter = 0;
                for (JsonNode category : data.get("categories")) {
                    for (JsonNode company : category.get("company")) {
                        counter += company.get("number").size();
                    }
                }
                answer.put("counter", counter);
                answer.set("results", data.get("categories"));
                return answer;
            case "POST webservice":
                if (!"general_api".equals(form.get("mode"))) {
                    return null;
                }
                boolean behind = compareVersions(form.getOrDefault("app_version", ""), data.get("min_app_version").asText()) < 0;
                ObjectNode general = answer.putArray("results").addObject();
                general.put("force_update_required", String.valueOf(behind));
                general.put("showInterstitialAdFirst", data.get("showInterstitialAdFirst").asText());
                return answer;
            case "POST more_apps":
                ArrayNode apps = answer.putArray("results");
                for (JsonNode app : data.get("apps")) {
                    if (!app.get("package_name").asText().equals(form.get("package_name"))) {
                        apps.add(app);
                    }
                }
                return answer;
            case "POST register_device":
                String deviceId = form.getOrDefault("device_id", "");
                if (deviceId.isEmpty()) {
                    answer.put("success", "0");
                    answer.put("message", "device_id is required");
                    return answer;
                }
                Integer serverId = devices.computeIfAbsent(deviceId, id -> devices.size() + 1);
                answer.put("success", "1");
                answer.put("server_id", String.valueOf(serverId));
                return answer;
            case "POST feedback":
                String text = form.getOrDefault("feedback", "");
                ObjectNode result = answer.putObject("result");
                if (text.isEmpty()) {
                    result.put("error", "Please enter your feedback");
                } else {
                    feedback.addObject().put("feedback", text).put("user", form.get("user"));
                    result.put("success", "Thank you for your feedback");
                }
                return answer;
            default:
                return null;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Compares dotted versions part by part as numbers: "19.10.0" is above "19.4.0".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parsePart(x[i]) : 0, q = i < y.length ? parsePart(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
