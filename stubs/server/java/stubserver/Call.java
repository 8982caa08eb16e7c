// One request to the replacement server for the app's HTTP API (not the vendor's server): parameters, decrypted data, caller.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameters come from the query string and a form-urlencoded body (xUtils 3 moves the body
 * parameters of a GET into the query). The form field {@code data} of an account call is the AES
 * cipher text of a JSON object: it is decrypted with the route's key.
 */
public final class Call {
    public final String method;
    public final String path;
    /** The request's Host header ("" when none): two tasks ask the same path from hosts that use different keys. */
    public String host = "";
    /** Query and form parameters; a form value wins over a query value of the same name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The decrypted {@code data} JSON, empty when the call sent none. */
    public JsonObject data = new JsonObject();
    /** True when {@code data} was sent but is no cipher text of the route's key or no JSON object. */
    public boolean badData;
    /** The route's key string, used for the reply's {@code data}. */
    public final String key;
    /** The files of a multipart/form-data body, by part name (its text parts go to params). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The caller's access token ("" when none) and its user (null for a guest). */
    public String token = "";
    public State.User user;

    private Call(String method, String path, String key) {
        this.method = method;
        this.path = path;
        this.key = key;
    }

    static Call read(HttpExchange ex, String key) throws IOException {
        Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), key);
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        String host = ex.getRequestHeaders().getFirst("Host");
        call.host = host == null ? "" : host;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0 && type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (body.length > 0 && type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, call);
        }
        String cipher = call.params.get("data");
        if (key != null && cipher != null && !cipher.isEmpty()) {
            // Base64 has no spaces: a "+" decoded as a space by an unencoded query is put back.
            String plain = Aes.decrypt(cipher.replace(' ', '+'), key);
            try {
                JsonElement json = plain == null ? null : JsonParser.parseString(plain);
                if (json != null && json.isJsonObject()) {
                    call.data = json.getAsJsonObject();
                } else {
                    call.badData = true;
                }
            } catch (RuntimeException e) {
                call.badData = true;
            }
        }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body (xUtils 3 sends File parameters so) into text params and files. */
    private static void parseMultipart(byte[] body, String type, Call call) {
        int at = type.toLowerCase().indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = headerValue(head, "name");
                if (name != null) {
                    if (headerValue(head, "filename") != null) {
                        call.files.put(name, content);
                    } else {
                        call.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String attr) {
        Matcher m = Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter from the decrypted data first, then from the query or form; "" when absent. */
    public String p(String name) {
        JsonElement e = data.get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String v = params.get(name);
        return v == null ? "" : v;
    }
}
