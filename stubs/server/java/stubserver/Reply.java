// Reply envelopes of the replacement server for the app's HTTP API (not the vendor's server), as HttpTask parses them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    public static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("msg", msg);
        return o;
    }
}
