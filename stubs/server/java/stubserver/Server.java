// The replacement server for the app's HTTP API (not the vendor's server): routes on the request path, one in-memory state.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's hosts stay as written; the JVM proxy properties (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()) send every request here in absolute form, so only the path is routed.
 * Data files come from the folder named by the system property {@code stubserver.data}, else from
 * {@code stubs/server/data} under the working folder or one of its parents.
 */
public final class Server {

    /** How a route treats the caller's access_token (query, or the decrypted data). */
    enum Auth {
        /** Not read. */
        NONE,
        /** A superseded token gets the "logged in elsewhere" reply; no or an unknown token is a guest. */
        OPTIONAL,
        /** As OPTIONAL, and a guest gets "请先登录". */
        REQUIRED
    }

    interface Handler {
        JsonObject handle(State state, Call call);
    }

    private static final class Route {
        final String key;
        final Auth auth;
        final Handler handler;

        Route(String key, Auth auth, Handler handler) {
            this.key = key;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** How many requests each path has been answered (tests wait on it or check that none came). */
    private final Map<String, Integer> served = new HashMap<>();
    private final State state;
    private final HttpServer http;

    private Server(int port, Path dataDir) throws IOException {
        state = new State(dataDir);
        // angel.net.ClientTask, BaiyyyUpdateAgent (angel and study)
        route("/api/app/init/install", null, Auth.NONE, ClientApi::install);
        route("/api/app/client/open", null, Auth.NONE, ClientApi::open);
        route("/api/app/client/close", null, Auth.NONE, ClientApi::close);
        route("/api/app/client/upgradeV2", Aes.UPDATE_KEY, Auth.NONE, ClientApi::upgrade);
        // angel.net.UserTask (study.net.UserTask uses the same paths and key)
        route("/api/account/checkUserExist", Aes.USER_KEY, Auth.NONE, AccountApi::checkUserExist);
        route("/api/account/sendMobileVc", Aes.USER_KEY, Auth.NONE, AccountApi::sendMobileVc);
        route("/rest/passport/reg", Aes.USER_KEY, Auth.NONE, AccountApi::reg);
        route("/rest/passport/login/account", Aes.USER_KEY, Auth.NONE, AccountApi::loginAccount);
        route("/rest/passport/login/mobile/vc", Aes.USER_KEY, Auth.NONE, AccountApi::loginCode);
        route("/rest/passport/retrieve/mobile", Aes.USER_KEY, Auth.NONE, AccountApi::retrieve);
        route("/rest/passport/change/password", Aes.USER_KEY, Auth.REQUIRED, AccountApi::changePassword);
        route("/rest/passport/modify/info", Aes.USER_KEY, Auth.REQUIRED, AccountApi::modifyInfo);
        route("/api/logout", null, Auth.NONE, AccountApi::logout);
        // study.net.UserTask.alterUserPhone (AlterPhoneNumberActivity, reached from angel MySettingActivity)
        route("/api/external/u/mobile_set", null, Auth.REQUIRED, AccountApi::mobileSet);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        MyApi.register(state, this::route, http); // "my" tab: cards, balance, recharge, history, feedback, avatar
        AngelStudyApi.register(state, this::route, http); // angel study: classes, courses, units, papers, practice, news, answers, daily practice, class orders
        CountryApi.register(state, this::route, http); // primary-care doctors: user type, courses, collections, progress, tests, news, notifications
        StudyApi.register(state, this::route, http); // study area: courses, units, practice, papers, favourites, wrong answers, news, vouchers, stamina, orders (after MyApi and AngelStudyApi: it wraps their charge and order routes)
        http.start();
    }

    private void route(String path, String key, Auth auth, Handler handler) {
        routes.put(path, new Route(key, auth, handler));
    }

    /** Starts the server on this port (0 = any free port) with the data files of the project. */
    public static Server start(int port) throws IOException {
        return new Server(port, findDataDir());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests to this path have been answered so far. */
    public int served(String path) {
        synchronized (served) {
            return served.getOrDefault(path, 0);
        }
    }

    /** The server's state, for tests. */
    public State state() {
        return state;
    }

    private static Path findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path candidate = d.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return dir.resolve("stubs/server/data");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonObject reply;
        try {
            Route route = routes.get(path);
            if (route == null) {
                ex.getRequestBody().readAllBytes();
                code = 404;
                reply = Reply.error("接口不存在");
            } else {
                Call call = Call.read(ex, route.key);
                synchronized (state) {
                    reply = dispatch(route, call);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = Reply.error("服务器内部错误");
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + path + " -> " + code + " "
                + (reply.has("status") ? reply.get("status").getAsString() : "code " + reply.get("code"))
                + " " + reply.get("msg").getAsString());
        byte[] body = Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        synchronized (served) {
            served.merge(path, 1, Integer::sum);
        }
    }

    private JsonObject dispatch(Route route, Call call) {
        if (call.badData) {
            return Reply.error("参数解析失败");
        }
        call.token = call.p("access_token");
        if (route.auth != Auth.NONE) {
            State.User user = call.token.isEmpty() ? null : state.tokenUser(call.token);
            if (user != null && !call.token.equals(user.token)) {
                return Reply.error(Reply.LOGGED_IN_ELSEWHERE);
            }
            call.user = user;
            if (user == null && route.auth == Auth.REQUIRED) {
                return Reply.error("请先登录");
            }
        }
        return route.handler.handle(state, call);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = start(port);
        System.out.println("stubserver listening on port " + server.port() + " (data: " + server.state.dataDir + ")");
    }
}
