// In-memory state of the replacement server for the app's HTTP API (not the vendor's server); it resets on every start.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Devices (client ids), open/close logs, users, SMS codes and access tokens, plus the data files.
 * Callers hold the lock of this object (the server runs each handler inside {@code synchronized}).
 */
public final class State {
    /** An SMS code stays valid this long and is used once. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;

    public static final class User {
        public final String id;
        public String name;
        public String nickName;
        public String mobile;
        public String email = "";
        public String headImg = "";
        public String password;
        public String hasClasses = "0";
        public String money = "0.00";
        /** The one token that is valid now; an older token of this user is "logged in elsewhere". */
        public String token;

        User(String id) {
            this.id = id;
        }
    }

    public static final class Client {
        public final String clientId;
        public final Map<String, String> info;

        Client(String clientId, Map<String, String> info) {
            this.clientId = clientId;
            this.info = info;
        }
    }

    public static final class ClientLog {
        public final String logId;
        public final String clientId;
        public final String loc;
        public final String lon;
        public final String lat;
        public final long openedAt;
        public long closedAt;

        ClientLog(String logId, String clientId, String loc, String lon, String lat) {
            this.logId = logId;
            this.clientId = clientId;
            this.loc = loc;
            this.lon = lon;
            this.lat = lat;
            this.openedAt = System.currentTimeMillis();
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    /** Every token ever issued (until logout) and its user. */
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, String> clientByDevice = new LinkedHashMap<>();
    private final Map<String, ClientLog> logs = new LinkedHashMap<>();
    /** Update info per request {@code source} ("hsx", "study"), from data/update.json. */
    final Map<String, JsonObject> updates = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private int nextLogId = 1;

    State(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonElement seed = readJson("users.json");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                User u = addUser(o.get("mobile").getAsString(), o.get("password").getAsString(), o.get("nick_name").getAsString());
                if (o.has("email")) {
                    u.email = o.get("email").getAsString();
                }
                if (o.has("money")) {
                    u.money = o.get("money").getAsString();
                }
                if (o.has("has_classes")) {
                    u.hasClasses = o.get("has_classes").getAsString();
                }
            }
        }
        JsonElement update = readJson("update.json");
        if (update != null) {
            for (Map.Entry<String, JsonElement> e : update.getAsJsonObject().entrySet()) {
                updates.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** A data file as JSON, or null when the file does not exist. */
    JsonElement readJson(String name) throws IOException {
        Path file = dataDir.resolve(name);
        if (!Files.exists(file)) {
            return null;
        }
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    // ---- devices ----

    /** The client id of a device: a known device id keeps its id, anything else gets a new one. */
    synchronized Client install(String deviceId, Map<String, String> info) {
        String known = deviceId.isEmpty() ? null : clientByDevice.get(deviceId);
        if (known != null) {
            return clients.get(known);
        }
        Client c = new Client(UUID.randomUUID().toString().replace("-", ""), new LinkedHashMap<>(info));
        clients.put(c.clientId, c);
        if (!deviceId.isEmpty()) {
            clientByDevice.put(deviceId, c.clientId);
        }
        return c;
    }

    public synchronized Client client(String clientId) {
        return clients.get(clientId);
    }

    synchronized ClientLog open(String clientId, String loc, String lon, String lat) {
        ClientLog log = new ClientLog(String.valueOf(nextLogId++), clientId, loc, lon, lat);
        logs.put(log.logId, log);
        return log;
    }

    public synchronized ClientLog log(String logId) {
        return logs.get(logId);
    }

    // ---- users ----

    synchronized User addUser(String mobile, String password, String nickName) {
        User u = new User(String.valueOf(nextUserId++));
        u.name = mobile;
        u.mobile = mobile;
        u.password = password;
        u.nickName = nickName;
        users.put(u.id, u);
        return u;
    }

    /** The user with this mobile number or login name, or null. */
    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile) || u.name.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new token; the user's former token is from now on "logged in elsewhere". */
    synchronized String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    /** The user a token was issued to (current or superseded), or null. */
    synchronized User tokenUser(String token) {
        return tokens.get(token);
    }

    synchronized void logout(String token) {
        User u = tokens.remove(token);
        if (u != null && token.equals(u.token)) {
            u.token = null;
        }
    }

    // ---- SMS codes ----

    synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** The code last sent to this mobile that is still valid, or null. */
    public synchronized String smsCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /** Checks and uses up the code; returns null when it matches, else the message to show. */
    synchronized String useCode(String mobile, String code) {
        if (code.isEmpty()) {
            return "验证码不能为空";
        }
        String valid = smsCode(mobile);
        if (valid == null) {
            return "验证码已失效，请重新获取";
        }
        if (!valid.equals(code)) {
            return "验证码错误";
        }
        codes.remove(mobile);
        return null;
    }

    /** The update info for a request source, or null. */
    public synchronized JsonObject update(String source) {
        return updates.get(source);
    }

    /** Replaces the update info of a source (null removes it). */
    public synchronized void setUpdate(String source, JsonObject info) {
        if (info == null) {
            updates.remove(source);
        } else {
            updates.put(source, info);
        }
    }
}
