// Device routes of the replacement server for the app's HTTP API (not the vendor's server): install, open/close logs, update check.
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Callers: angel.net.ClientTask (plain parameters) and both BaiyyyUpdateAgent copies. */
final class ClientApi {
    private ClientApi() {
    }

    /** /api/app/init/install: device_id, os, version, resolution, device_info, channel. */
    static JsonObject install(State s, Call c) {
        Map<String, String> info = new LinkedHashMap<>();
        for (String name : new String[]{"os", "version", "resolution", "device_info", "channel"}) {
            info.put(name, c.p(name));
        }
        State.Client client = s.install(c.p("device_id"), info);
        // The parser reads client_id from the whole text, so it stands at the top level.
        JsonObject o = Reply.ok("");
        o.addProperty("client_id", client.clientId);
        return o;
    }

    /** /api/app/client/open (GET, raw x.http): loc, lon, lat, channel; reads status and log_id. */
    static JsonObject open(State s, Call c) {
        String clientId = c.p("client_id");
        if (s.client(clientId) == null) {
            return Reply.error("客户端未注册");
        }
        State.ClientLog log = s.open(clientId, c.p("loc"), c.p("lon"), c.p("lat"));
        JsonObject o = Reply.ok("");
        o.addProperty("log_id", log.logId);
        return o;
    }

    /** /api/app/client/close: log_id of the matching open. */
    static JsonObject close(State s, Call c) {
        String logId = c.p("log_id");
        State.ClientLog log = s.log(logId);
        if (log == null || !log.clientId.equals(c.p("client_id"))) {
            return Reply.error("log_id 无效");
        }
        if (log.closedAt != 0) {
            return Reply.error("客户端已关闭");
        }
        log.closedAt = System.currentTimeMillis();
        JsonObject o = Reply.ok("");
        o.addProperty("log_id", log.logId);
        return o;
    }

    /**
     * /api/app/client/upgradeV2: form source, data=AES{client_os, cur_channel, app_key, versionCode}
     * with "YOUR_AES_KEY_16B". {code:0, data:AES(update info)} when data/update.json holds a higher
     * version_code for this source, else {code:1}.
     */
    static JsonObject upgrade(State s, Call c) {
        JsonObject o = new JsonObject();
        if (!c.data.has("versionCode")) {
            o.addProperty("code", 2);
            o.addProperty("msg", "参数错误");
            return o;
        }
        int current;
        try {
            current = Integer.parseInt(c.p("versionCode").trim());
        } catch (NumberFormatException e) {
            current = 0;
        }
        JsonObject info = s.update(c.p("source"));
        if (info != null && current < info.get("version_code").getAsInt()) {
            o.addProperty("code", 0);
            o.addProperty("msg", "发现新版本");
            o.addProperty("data", Aes.encrypt(Reply.GSON.toJson(info), c.key));
        } else {
            o.addProperty("code", 1);
            o.addProperty("msg", "已经是最新版本");
        }
        return o;
    }
}
