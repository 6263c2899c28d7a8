/*
 * HTTP and JSON helpers of the API stand-in (apistub.ApiServer): request parsing (query, form,
 * multipart), the reply envelope that the app's JsonParseData reads, and small JSON accessors.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a query string and either a URL-encoded or a multipart body into one Req, where a later
 * field with the same name replaces an earlier one and multipart parts that carry a filename go to
 * files instead of params. Handlers read parameters through opt, req and num, and signal errors by
 * throwing Fail with an E-code. They build replies with ok, error, list and page, where page 2 of
 * size 10 over 25 items gives items 10 to 19 and a pageCount of 3. status turns a reply's resCode
 * into the HTTP status: "0000" gives 200, a code such as "E404" gives 404, and any other code
 * gives 400.
 */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String desc) { super(desc); this.code = code; }
    }

    static class Upload {
        final String filename;
        final byte[] data;
        Upload(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String tail;

        String opt(String name, String def) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        String req(String name) {
            String v = opt(name, null);
            if (v == null) throw new Fail("E400", "缺少参数 " + name);
            return v;
        }

        int num(String name, int def) {
            String v = opt(name, null);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("E400", "参数错误 " + name);
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        return parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                ex.getRequestBody().readAllBytes());
    }

    static Req parse(String query, String type, byte[] body) {
        Req r = new Req();
        form(query, r);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) throw new Fail("E400", "缺少 boundary");
            multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = name.matcher(head), f = filename.matcher(head);
            if (n.find()) {
                if (f.find()) r.files.put(n.group(1), new Upload(f.group(1), data));
                else r.params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", "0000");
        o.addProperty("resDesc", "成功");
        return o;
    }

    static JsonObject ok(JsonElement model) {
        JsonObject o = ok();
        o.add("model", model);
        return o;
    }

    static JsonObject error(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", code);
        o.addProperty("resDesc", desc);
        return o;
    }

    static Fail fail(String desc) {
        return new Fail("E001", desc);
    }

    static JsonObject list(List<JsonObject> all) {
        return page(all, 1, Math.max(1, all.size()));
    }

    static JsonObject page(List<JsonObject> all, int page, int size) {
        int pageCount = Math.max(1, (all.size() + size - 1) / size);
        page = Math.max(1, page);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        JsonObject o = ok();
        o.add("resultList", items);
        o.addProperty("pageCount", pageCount);
        o.addProperty("currentPage", page);
        return o;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        return o != null && o.has(key) ? objects(o.getAsJsonArray(key)) : List.of();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static int status(JsonObject reply) {
        String code = str(reply, "resCode");
        return "0000".equals(code) ? 200 : code.matches("E\\d{3}") ? Integer.parseInt(code.substring(1)) : 400;
    }
}
