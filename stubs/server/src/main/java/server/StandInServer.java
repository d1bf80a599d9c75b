// Stand-in for the app's server, which cannot be had here: one small program that serves, in
// memory, the three API prefixes the app calls (/api/v1/, /4_1/ and /apimob/v1/) on one port of
// this machine, bound to 127.0.0.1 only. Uploaded files are served back under /files/. It also
// answers the OK API's /fb.do (users.getCurrentUser), where the tests send the OK SDK's calls.
//
// Run: mvn -q -f stubs/server/pom.xml compile exec:java -Dexec.args=PORT   (PORT defaults to 8080)
// In a test: StandInServer s = StandInServer.start(0); ... s.port() ... s.stop();
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every request through handle(). Paths under /files/ go to serveFile(), which returns a
 * stored upload, or a generated one-colour PNG for any "product-N.png" name; the colour is
 * PALETTE[N mod 6], so product-12.png gets the first one. Other requests are turned into a Req by
 * read(), which strips the first matching prefix and any trailing slashes, keeps only the first
 * value of each header under a lower-case name, and fills the body from multipart parts, form
 * fields or a JSON object. JSON that is not an object leaves the body empty, and JSON that does
 * not parse gives a 400. route() then runs under a lock on the store and tries handlers by prefix;
 * a null answer becomes a 404. An ApiError is sent with its own status and a JSON or plain-text
 * body, any other RuntimeException becomes a 500, and only the NO_CONTENT instance itself gives a
 * 204 with no body.
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final AccountRoutes account;
    private final CollectionRoutes collections;
    private volatile boolean verbose;

    private StandInServer(int port) throws IOException {
        Seed.fill(store);
        account = new AccountRoutes(store);
        collections = new CollectionRoutes(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Switches the server's engineering works on or off. */
    public void setMaintenance(boolean on) {
        store.maintenance = on;
    }

    /** Puts a shop's product, at its price, among those the server holds; returns its id. */
    public int addProduct(String link, String title, double price) {
        return Seed.product(store, link, title, "", price).id;
    }

    /** Puts an Odnoklassniki account, found by its access token, among those the OK API stand-in holds. */
    public void addOkAccount(String accessToken, String uid, String email) {
        store.okAccounts.put(accessToken, new String[]{uid, email});
    }

    /** The texts of the support tickets received, oldest first. */
    public List<String> ticketMessages() {
        List<String> messages = new ArrayList<>();
        for (Store.Ticket t : store.tickets) messages.add(t.message);
        return messages;
    }

    /** The subjects of the support tickets received, oldest first. */
    public List<String> ticketSubjects() {
        List<String> subjects = new ArrayList<>();
        for (Store.Ticket t : store.tickets) subjects.add(t.subject);
        return subjects;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StandInServer s = start(port);
        s.verbose = true;
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port()
                + "/ (prefixes /api/v1/, /4_1/, /apimob/v1/). Seed users: see Seed.java.");
    }

    // ---- requests ----

    /** An error answer: HTTP status plus a JSON body, or a plain text body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement json;
        final String text;

        ApiError(int status, JsonElement json) {
            super("HTTP " + status);
            this.status = status;
            this.json = json;
            this.text = null;
        }

        ApiError(int status, String text) {
            super("HTTP " + status);
            this.status = status;
            this.json = null;
            this.text = text;
        }

        /** A JSON error body from key/value pairs, as obj(). */
        static ApiError of(int status, Object... kv) {
            return new ApiError(status, obj(kv));
        }

        /** The auth screens read errorReason from the error body. */
        static ApiError reason(int status, String errorReason) {
            return of(status, "errorReason", errorReason, "message", errorReason);
        }

        static ApiError forbidden() {
            return of(403, "message", "Forbidden");
        }

        static ApiError notFound(String what) {
            return of(404, "message", what + " not found");
        }
    }

    /** Marks an answer with no body: HTTP 204. */
    static final JsonElement NO_CONTENT = new JsonPrimitive("no content");

    static final class Part {
        String name, fileName, type;
        byte[] bytes;
    }

    /** One request: the path below its prefix, the query, and the body as a JSON object. */
    static final class Req {
        String method, prefix, path, base;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        final List<Part> files = new ArrayList<>();

        /** The first of the keys present in the body, as text; null for absent, JSON null or "null". */
        String str(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e == null || e.isJsonNull()) continue;
                String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!s.equals("null")) return s;
            }
            return null;
        }

        Integer integer(String... keys) {
            String s = str(keys);
            if (s == null) return null;
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** true/false, 1/0, "open"/"public" and "close"/"private"/"locked". */
        Boolean bool(String... keys) {
            String s = str(keys);
            if (s == null) return null;
            switch (s.trim().toLowerCase(Locale.ROOT)) {
                case "true": case "1": case "1.0": case "open": case "public": case "yes": return true;
                case "false": case "0": case "0.0": case "close": case "closed": case "private": case "locked": case "no": return false;
                default: return null;
            }
        }

        /** A list from a JSON array, a comma-separated text, or repeated form fields. */
        List<String> list(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e == null || e.isJsonNull()) continue;
                List<String> out = new ArrayList<>();
                if (e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) {
                        if (x.isJsonPrimitive()) out.add(x.getAsString());
                        else if (x.isJsonObject() && x.getAsJsonObject().has("id")) out.add(x.getAsJsonObject().get("id").getAsString());
                    }
                } else {
                    for (String x : e.getAsString().split(",")) if (!x.isBlank()) out.add(x.trim());
                }
                return out;
            }
            return null;
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(query.getOrDefault("page", "1").trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /**
         * The caller's token: the Authorization header wins unless it is missing or "Bearer null";
         * then the body's token field.
         */
        String token() {
            String h = headers.get("authorization");
            if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String t = h.substring(7).trim();
                if (!t.isEmpty() && !t.equals("null")) return t;
            }
            String t = str("token", "user_token");
            return t == null || t.isBlank() ? null : t.trim();
        }

        /** This endpoint's own address, for paginator links. */
        String url() {
            return base + prefix + path;
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String fullPath = ex.getRequestURI().getRawPath();
        try {
            if (fullPath.startsWith("/files/")) {
                serveFile(ex, fullPath.substring("/files/".length()));
                return;
            }
            Req r = read(ex);
            JsonElement answer;
            synchronized (store) {
                answer = route(r);
            }
            if (answer == NO_CONTENT) {
                log(ex, 204);
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            if (e.json != null) {
                out = GSON.toJson(e.json).getBytes(StandardCharsets.UTF_8);
            } else {
                out = e.text.getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(obj("message", "stand-in server error: " + e)).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        log(ex, status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(Req r) {
        JsonElement answer = null;
        switch (r.prefix) {
            case "/api/v1/": answer = account.smartCart(r); break;
            case "/4_1/": answer = account.megabonus(r); break;
            case "/apimob/v1/":
                answer = account.megabonusNew(r);
                if (answer == null) answer = collections.handle(r);
                break;
            default:
                if (r.path.equals("/fb.do")) answer = account.okApi(r);
                break;
        }
        if (answer == null) throw ApiError.notFound("endpoint " + r.method + " " + r.prefix + r.path);
        return answer;
    }

    private void log(HttpExchange ex, int status) {
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }

    private static final String[] PREFIXES = {"/api/v1/", "/4_1/", "/apimob/v1/"};

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        r.prefix = "";
        r.path = path;
        for (String p : PREFIXES) {
            if (path.startsWith(p)) {
                r.prefix = p;
                r.path = path.substring(p.length());
                break;
            }
        }
        while (r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        String host = r.headers.getOrDefault("host", "127.0.0.1:" + port());
        r.base = "http://" + host;
        parseForm(ex.getRequestURI().getRawQuery(), r.query);

        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            readMultipart(raw, r.headers.get("content-type"), r);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(raw, StandardCharsets.UTF_8), form);
            form.forEach(r.body::addProperty);
        } else if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiError.of(400, "message", "body is not JSON");
            }
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go into the body, file parts into files. */
    private static void readMultipart(byte[] raw, String contentType, Req r) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) throw new ApiError(400, "multipart body without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                      // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int bodyStart = headerEnd + 4;
            int bodyEnd = next - 2;                                                          // CRLF before delimiter
            byte[] content = java.util.Arrays.copyOfRange(raw, bodyStart, Math.max(bodyStart, bodyEnd));
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.bytes = content;
            if (part.fileName != null) {
                r.files.add(part);
            } else if (part.name != null) {
                r.body.addProperty(part.name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files ----

    /** Uploaded files, and a plain coloured picture for each product (no shop pictures here). */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(name);
        }
        if (f == null && name.matches("product-\\d+\\.png")) {
            f = new Store.StoredFile();
            f.type = "image/png";
            f.bytes = placeholderPng(Integer.parseInt(name.replaceAll("\\D", "")));
        }
        if (f == null) {
            byte[] out = "{\"message\":\"file not found\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        log(ex, 200);
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    /** A 64x64 PNG of one soft colour, written by hand (no AWT needed). */
    private static byte[] placeholderPng(int seed) throws IOException {
        int size = 64;
        int rgb = java.util.HexFormat.fromHexDigits(PALETTE[Math.floorMod(seed, PALETTE.length)]);
        byte[] rows = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            rows[i++] = 0;                                   // filter: none
            for (int x = 0; x < size; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13);
        ihdr.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(rows);
        }
        pngChunk(png, "IDAT", z.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static final String[] PALETTE = {"F4C7C3", "FCE8B2", "B7E1CD", "C6DAFC", "E1BEE7", "FFE0B2"};

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.nio.ByteBuffer len = java.nio.ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array());
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A JSON object from key/value pairs: text, numbers, booleans, JSON elements; null as JSON null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", "ok");
        return o;
    }
}
