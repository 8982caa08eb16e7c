// Reading the replacement server's data rows and call parameters (the server stands in for the app's HTTP API, not the vendor's).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** The helpers that the Api classes share. */
final class Fields {

    private Fields() {
    }

    /** A data row's value as text, "" when it is missing or null. */
    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** {@code pageSize} = the page count; page {@code start} (1-based) of {@code limit} items. */
    static <T> List<T> page(List<T> all, int start, int limit, JsonObject reply) {
        if (limit <= 0) {
            limit = 20;
        }
        reply.addProperty("pageSize", (all.size() + limit - 1) / limit);
        int from = Math.max(start - 1, 0) * limit;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(from + limit, all.size()));
    }
}
