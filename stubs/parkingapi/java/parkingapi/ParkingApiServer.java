// Stand-in for the parking data API (https://api.jisuapi.com/ parking/nearby, parking/list, parking/detail)
// that ApiService calls, written from this app's calls: a loopback HTTP server answering from
// parkingapi/lots.json on the classpath. Success: {"status":0,"msg":"ok","result":...}; a missing appkey, a
// missing or invalid parameter or an unknown pid: a non-zero errno with errmsg (also as status/msg), which
// ResponseBodyInterceptor turns into ApiException. Picture entries "pic/x" are served from parkingapi/pic/ and
// sent as absolute urls on this server.
package parkingapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers come from the lot list read once in the constructor, so the same query gives the same
 * lots for as long as the server runs, unlike a live service.
 */
public class ParkingApiServer {
    private static final double EARTH_RADIUS = 6371000;

    private final HttpServer server;
    private final List<JsonObject> lots = new ArrayList<>();

    /** Thrown inside a handler to answer with a non-zero errno. */
    private static class ApiError extends Exception {
        final int errno;

        ApiError(int errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    private ParkingApiServer() throws IOException {
        try (Reader reader = new InputStreamReader(resource("parkingapi/lots.json"), StandardCharsets.UTF_8)) {
            for (JsonElement lot : JsonParser.parseReader(reader).getAsJsonArray()) {
                lots.add(lot.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static ParkingApiServer start() {
        try {
            ParkingApiServer api = new ParkingApiServer();
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ParkingApiServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not on the classpath");
        }
        return in;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/pic/") && !path.contains("..")) {
                byte[] picture;
                try (InputStream in = resource("parkingapi" + path)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    picture = bytes.toByteArray();
                } catch (IOException e) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "image/png", picture);
                return;
            }
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            JsonObject result;
            switch (path) {
                case "/parking/nearby":
                    result = nearby(params);
                    break;
                case "/parking/list":
                    result = list(params);
                    break;
                case "/parking/detail":
                    result = detail(params);
                    break;
                default:
                    throw new ApiError(404, "接口不存在");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("msg", "ok");
            body.add("result", result);
            sendJson(exchange, body);
        } catch (ApiError e) {
            JsonObject body = new JsonObject();
            body.addProperty("errno", e.errno);
            body.addProperty("errmsg", e.getMessage());
            body.addProperty("status", e.errno);
            body.addProperty("msg", e.getMessage());
            sendJson(exchange, body);
        }
    }

    private JsonObject nearby(Map<String, String> params) throws ApiError {
        requireAppkey(params);
        double lat = number(params, "lat");
        double lng = number(params, "lng");
        double distance = number(params, "distance");
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new ApiError(202, "参数错误：lat/lng");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject lot : lots) {
            double d = distance(lat, lng, lot.get("lat").getAsDouble(), lot.get("lng").getAsDouble());
            if (d <= distance) {
                JsonObject item = out(lot);
                item.addProperty("distance", String.valueOf(Math.round(d)));
                near.add(item);
            }
        }
        near.sort(Comparator.comparingDouble(item -> item.get("distance").getAsDouble()));
        return page(near, params);
    }

    private JsonObject list(Map<String, String> params) throws ApiError {
        requireAppkey(params);
        String city = text(params, "city");
        List<JsonObject> inCity = new ArrayList<>();
        for (JsonObject lot : lots) {
            String lotCity = lot.get("city").getAsString();
            // "杭州" matches "杭州市".
            if (lotCity.startsWith(city) || city.startsWith(lotCity)) {
                inCity.add(out(lot));
            }
        }
        return page(inCity, params);
    }

    private JsonObject detail(Map<String, String> params) throws ApiError {
        requireAppkey(params);
        String pid = text(params, "pid");
        for (JsonObject lot : lots) {
            if (lot.get("pid").getAsString().equals(pid)) {
                JsonObject result = new JsonObject();
                result.add("info", out(lot));
                return result;
            }
        }
        throw new ApiError(201, "停车场不存在");
    }

    // One page (1-based) of the items, as {"list":[...]}.
    private static JsonObject page(List<JsonObject> items, Map<String, String> params) throws ApiError {
        int page = positive(params, "page");
        int size = positive(params, "pagesize");
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < items.size() && i < from + size; i++) {
            list.add(items.get((int) i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    // A copy of the lot with its picture paths made absolute on this server.
    private JsonObject out(JsonObject lot) {
        JsonObject copy = lot.deepCopy();
        JsonArray pictures = new JsonArray();
        for (JsonElement picture : lot.getAsJsonArray("piclist")) {
            String url = picture.getAsString();
            pictures.add(url.startsWith("pic/") ? url() + url : url);
        }
        copy.add("piclist", pictures);
        return copy;
    }

    /**
     * Any non-empty appkey passes here, while the real service also refuses keys it does not know.
     */
    private static void requireAppkey(Map<String, String> params) throws ApiError {
        String appkey = params.get("appkey");
        if (appkey == null || appkey.isEmpty()) {
            throw new ApiError(101, "APPKEY为空或不存在");
        }
    }

    private static String text(Map<String, String> params, String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(202, "参数错误：" + name);
        }
        return value;
    }

    private static double number(Map<String, String> params, String name) throws ApiError {
        try {
            double value = Double.parseDouble(text(params, name));
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new ApiError(202, "参数错误：" + name);
        }
    }

    private static int positive(Map<String, String> params, String name) throws ApiError {
        try {
            int value = Integer.parseInt(text(params, name));
            if (value < 1) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new ApiError(202, "参数错误：" + name);
        }
    }

    // Haversine distance in metres.
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.putIfAbsent(key, value);
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
