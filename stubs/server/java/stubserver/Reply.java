// Reply envelopes of the replacement server for the app's HTTP API (not the vendor's server), as HttpTask parses them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * {@code {"status":"success"|"error","msg":...}} plus, where the caller decrypts it, {@code data} =
 * AES cipher text of the JSON with the calling task's key. Callers that read {@code status} from
 * the text itself get no {@code data} key. Every reply carries {@code msg} (some parsers read it
 * with getString).
 */
public final class Reply {
    /** Exactly the text HttpTask compares against; it forces the logout broadcast. */
    public static final String LOGGED_IN_ELSEWHERE = "您已在其他设备上登陆，一个账号只能在一个设备上登陆";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("msg", msg);
        return o;
    }

    /** Success with {@code data} encrypted by the key of the call's route. */
    public static JsonObject ok(String msg, Call call, JsonElement data) {
        JsonObject o = ok(msg);
        o.addProperty("data", Aes.encrypt(GSON.toJson(data), call.key));
        return o;
    }

    /** Success with no message and {@code data} encrypted by the key of the call's route. */
    static JsonObject ok(Call call, JsonElement data) {
        return ok("", call, data);
    }

    public static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("msg", msg);
        return o;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers an exchange with a body of this type (what the request sent is read and dropped). */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
