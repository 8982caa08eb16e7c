// "My" tab routes of the replacement server for the app's HTTP API (not the vendor's server): learning cards, balance, recharge orders, history, feedback, avatars.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import static stubserver.Fields.parseInt;

/**
 * Callers: angel.net.UserTask (key "YOUR_AES_KEY": card subjects, activation, card value, card log,
 * balance, balance detail, feedback), angel.net.PayTask (key "YOUR_AES_KEY_16B": recharge order,
 * Ping++ charge, recharge check; study.net.PayTask asks for a charge on the same path with
 * {@code source=study} and its own key) and study.net.UserTask.alterUserAvatar (multipart
 * {@code avatar}). Learning cards come from data/my/cards.json; users and their money are the
 * users of {@link State}. One instance per server state ({@link #of(State)}).
 */
public final class MyApi {

    /** The routes, as Server's route(path, key, auth, handler). */
    interface Router {
        void route(String path, String key, Server.Auth auth, Server.Handler handler);
    }

    /** A learning card of data/my/cards.json. */
    public static final class Card {
        public String no;
        public String password;
        public BigDecimal value;
        public String title;
        public int validDays;
        /** Subjects the card can be bound to ({id, name}); empty: a plain money card. */
        public final List<JsonObject> sections = new ArrayList<>();
        /** Set once the card is activated. */
        public Activation activation;
    }

    public static final class Activation {
        public final String userId;
        public final long time;
        /** The bound subject id, or null. */
        public final String sectionId;

        Activation(String userId, long time, String sectionId) {
            this.userId = userId;
            this.time = time;
            this.sectionId = sectionId;
        }
    }

    /** An online recharge order and, once asked for, its Ping++ charge. */
    public static final class Order {
        public final String no;
        public final String userId;
        public final BigDecimal amount;
        public String channel;
        public String chargeId;
        /** Set only by a payment confirmation; the Ping++ stand-in never confirms. */
        public boolean paid;
        public boolean credited;

        Order(String no, String userId, BigDecimal amount) {
            this.no = no;
            this.userId = userId;
            this.amount = amount;
        }
    }

    /** A line of a user's balance history: time, what, money (+ in, - out). */
    public static final class Record {
        public final long time;
        public final String content;
        public final BigDecimal money;

        Record(long time, String content, BigDecimal money) {
            this.time = time;
            this.content = content;
            this.money = money;
        }
    }

    public static final class Feedback {
        /** The sender's user id, or null for a guest. */
        public final String userId;
        public final String contact;
        public final String content;
        public final long time;

        Feedback(String userId, String contact, String content, long time) {
            this.userId = userId;
            this.contact = contact;
            this.content = content;
            this.time = time;
        }
    }

    private static final Map<State, MyApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());
    /** Where uploaded heads are served from (the host is any: the app's requests all come here). */
    static final String AVATAR_PATH = "/upload/avatar/";

    private final State state;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    /** Activated cards, oldest first. */
    private final List<Card> activated = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Record>> history = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> avatars = new LinkedHashMap<>();
    private int nextOrder = 1;
    private int nextAvatar = 1;

    private MyApi(State state) throws IOException {
        this.state = state;
        JsonElement seed = state.readJson("my/cards.json");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Card c = new Card();
                c.no = o.get("no").getAsString();
                c.password = o.get("password").getAsString();
                c.value = new BigDecimal(o.get("value").getAsString()).setScale(2, RoundingMode.HALF_UP);
                c.title = o.get("title").getAsString();
                c.validDays = o.get("valid_days").getAsInt();
                if (o.has("sections")) {
                    for (JsonElement s : o.getAsJsonArray("sections")) {
                        c.sections.add(s.getAsJsonObject());
                    }
                }
                cards.put(c.no, c);
            }
        }
    }

    /** Registers the routes and the head images of this state's server. */
    static void register(State state, Router r, HttpServer http) throws IOException {
        MyApi my = new MyApi(state);
        BY_STATE.put(state, my);
        r.route("/rest/nurse/upgrade/get/sections/by/card/no", Aes.USER_KEY, Server.Auth.REQUIRED, my::cardSections);
        r.route("/rest/nurse/upgrade/active", Aes.USER_KEY, Server.Auth.REQUIRED, my::active);
        r.route("/rest/nurse/upgrade/get/card/info", Aes.USER_KEY, Server.Auth.REQUIRED, my::cardInfo);
        r.route("/rest/nurse/upgrade/card/log", Aes.USER_KEY, Server.Auth.REQUIRED, my::cardLog);
        r.route("/rest/nurse/upgrade/balance", Aes.USER_KEY, Server.Auth.REQUIRED, my::balance);
        r.route("/rest/nurse/upgrade/balance/detail", Aes.USER_KEY, Server.Auth.REQUIRED, my::balanceDetail);
        r.route("/rest/nurse/upgrade/get/recharge/no", Aes.UPDATE_KEY, Server.Auth.REQUIRED, my::rechargeNo);
        r.route("/rest/pay/charge", Aes.UPDATE_KEY, Server.Auth.REQUIRED, my::charge);
        r.route("/rest/nurse/upgrade/android/recharge", Aes.UPDATE_KEY, Server.Auth.REQUIRED, my::recharge);
        r.route("/api/app/client/feedback", null, Server.Auth.OPTIONAL, my::feedback);
        r.route("/api/external/u/avatar_set", null, Server.Auth.REQUIRED, my::avatarSet);
        http.createContext(AVATAR_PATH, my::serveAvatar);
    }

    /** The "my" state of a server's state, for tests and other areas. */
    public static MyApi of(State state) {
        return BY_STATE.get(state);
    }

    // ---- money ----

    private static BigDecimal money(State.User u) {
        return new BigDecimal(u.money).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Adds money (negative: takes it) to a user's balance and records the line in the balance
     * history. Other areas that spend the balance record their purchases through this.
     */
    public synchronized void book(State.User u, String content, BigDecimal amount) {
        u.money = money(u).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        history.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new Record(System.currentTimeMillis(), content, amount));
    }

    public synchronized List<Record> history(String userId) {
        return new ArrayList<>(history.getOrDefault(userId, Collections.emptyList()));
    }

    public synchronized Card card(String no) {
        return cards.get(no);
    }

    public synchronized Order order(String no) {
        return orders.get(no);
    }

    /** A user's online recharge orders, oldest first. */
    public synchronized List<Order> orders(String userId) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return mine;
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The stored head image behind an avatar URL, or null. */
    public synchronized byte[] avatar(String url) {
        int at = url.indexOf(AVATAR_PATH);
        return at < 0 ? null : avatars.get(url.substring(at + AVATAR_PATH.length()));
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** {@code pageSize} = the page count; page {@code start} (1-based) of {@code limit} items. */
    private static <T> List<T> page(List<T> all, Call c, JsonObject reply) {
        return Fields.page(all, parseInt(c.p("start"), 1), parseInt(c.p("limit"), 20), reply);
    }

    private static JsonObject withData(JsonObject reply, Call c, JsonElement data) {
        reply.addProperty("data", Aes.encrypt(Reply.GSON.toJson(data), c.key));
        return reply;
    }

    // ---- learning cards ----

    /** The card a user may still activate, or the message that refuses it. */
    private Object usableCard(String no) {
        if (no.isEmpty()) {
            return "请输入卡号";
        }
        Card card = cards.get(no);
        if (card == null) {
            return "学习卡不存在";
        }
        if (card.activation != null) {
            return "该学习卡已被激活";
        }
        return card;
    }

    /** get/sections/by/card/no: card_no; top-level need_sections, data = AES [{id, name}]. */
    synchronized JsonObject cardSections(State s, Call c) {
        Object card = usableCard(c.p("card_no").trim());
        if (!(card instanceof Card)) {
            return Reply.error((String) card);
        }
        List<JsonObject> sections = ((Card) card).sections;
        JsonObject o = Reply.ok("");
        o.addProperty("need_sections", !sections.isEmpty());
        if (sections.isEmpty()) {
            return o;
        }
        JsonArray list = new JsonArray();
        sections.forEach(list::add);
        return withData(o, c, list);
    }

    /** get/card/info: card_no; data = AES {amount}. */
    synchronized JsonObject cardInfo(State s, Call c) {
        Object card = usableCard(c.p("card_no").trim());
        if (!(card instanceof Card)) {
            return Reply.error((String) card);
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", ((Card) card).value);
        return Reply.ok("", c, amount);
    }

    /**
     * active: no, password, [section_id]. A card is used once: its value goes to the balance, and
     * a card with subjects must be bound to one of them (then the user has classes).
     */
    synchronized JsonObject active(State s, Call c) {
        String no = c.p("no").trim();
        String password = c.p("password").trim();
        if (no.isEmpty() || password.isEmpty()) {
            return Reply.error("卡号或密码不能为空");
        }
        Object found = usableCard(no);
        if (!(found instanceof Card)) {
            return Reply.error((String) found);
        }
        Card card = (Card) found;
        if (!card.password.equals(password)) {
            return Reply.error("学习卡密码错误");
        }
        String sectionId = null;
        if (!card.sections.isEmpty()) {
            String wanted = c.p("section_id").trim();
            if (wanted.isEmpty()) {
                return Reply.error("该学习卡需绑定学科，请在激活卡页面选择学科");
            }
            for (JsonObject section : card.sections) {
                if (section.get("id").getAsString().equals(wanted)) {
                    sectionId = wanted;
                }
            }
            if (sectionId == null) {
                return Reply.error("所选学科不属于该学习卡");
            }
            c.user.hasClasses = "1";
        }
        card.activation = new Activation(c.user.id, System.currentTimeMillis(), sectionId);
        activated.add(card);
        book(c.user, "学习卡充值(" + card.no + ")", card.value);
        return Reply.ok("激活成功");
    }

    /** card/log: start, limit; top-level total_num and pageSize, data = AES [Active]. */
    synchronized JsonObject cardLog(State s, Call c) {
        List<Card> mine = new ArrayList<>();
        for (Card card : activated) {
            if (card.activation.userId.equals(c.user.id)) {
                mine.add(0, card);
            }
        }
        JsonObject o = Reply.ok("");
        o.addProperty("total_num", mine.size());
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (Card card : page(mine, c, o)) {
            long expires = card.activation.time + card.validDays * 24L * 3600 * 1000;
            JsonObject a = new JsonObject();
            a.addProperty("title", card.title);
            a.addProperty("no", card.no);
            a.addProperty("active_time", format(card.activation.time, "yyyy-MM-dd HH:mm"));
            a.addProperty("password", card.password);
            a.addProperty("expire_time", format(expires, "yyyy-MM-dd"));
            a.addProperty("has_expire", now > expires);
            list.add(a);
        }
        return withData(o, c, list);
    }

    // ---- balance ----

    /** balance: data = AES {money}. */
    synchronized JsonObject balance(State s, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("money", money(c.user));
        return Reply.ok("", c, o);
    }

    /** balance/detail: start, limit; top-level pageSize, data = AES [{time, content, money}], newest first. */
    synchronized JsonObject balanceDetail(State s, Call c) {
        List<Record> mine = history(c.user.id);
        Collections.reverse(mine);
        JsonObject o = Reply.ok("");
        JsonArray list = new JsonArray();
        for (Record r : page(mine, c, o)) {
            JsonObject line = new JsonObject();
            line.addProperty("time", format(r.time, "yyyy-MM-dd HH:mm"));
            line.addProperty("content", r.content);
            line.addProperty("money", r.money);
            list.add(line);
        }
        return withData(o, c, list);
    }

    // ---- online recharge ----

    /** get/recharge/no: amount (yuan); data = AES {recharge_no} of a new unpaid order. */
    synchronized JsonObject rechargeNo(State s, Call c) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.p("amount").trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return Reply.error("充值金额有误");
        }
        if (amount.signum() <= 0) {
            return Reply.error("不合法金额");
        }
        Order order = new Order("R" + format(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", nextOrder++),
                c.user.id, amount);
        orders.put(order.no, order);
        JsonObject o = new JsonObject();
        o.addProperty("recharge_no", order.no);
        return Reply.ok("", c, o);
    }

    /**
     * pay/charge: order_no, channel (alipay|wx|upacp), amount in fen; data = AES(Ping++ charge,
     * unpaid). The study app asks with source=study and reads it with its own key.
     */
    synchronized JsonObject charge(State s, Call c) {
        Order order = orders.get(c.p("order_no"));
        if (order == null || !order.userId.equals(c.user.id)) {
            return Reply.error("订单不存在");
        }
        if (order.paid) {
            return Reply.error("订单已支付");
        }
        String channel = c.p("channel");
        if (!channel.equals("alipay") && !channel.equals("wx") && !channel.equals("upacp")) {
            return Reply.error("不支持的支付方式");
        }
        int fen = parseInt(c.p("amount"), -1);
        if (fen != order.amount.movePointRight(2).intValue()) {
            return Reply.error("支付金额与订单不符");
        }
        order.channel = channel;
        order.chargeId = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", order.chargeId);
        charge.addProperty("object", "charge");
        charge.addProperty("created", System.currentTimeMillis() / 1000);
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", order.no);
        charge.addProperty("amount", fen);
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", "账户充值");
        charge.addProperty("body", "账户余额充值" + order.amount.toPlainString() + "元");
        JsonObject o = Reply.ok("");
        String key = "study".equals(c.p("source")) ? Aes.USER_KEY : c.key;
        o.addProperty("data", Aes.encrypt(Reply.GSON.toJson(charge), key));
        return o;
    }

    /** android/recharge: charge_id, charge_no; credits a paid order once; data = AES {money}. */
    synchronized JsonObject recharge(State s, Call c) {
        Order order = orders.get(c.p("charge_no"));
        if (order == null || !order.userId.equals(c.user.id) || order.chargeId == null
                || !order.chargeId.equals(c.p("charge_id"))) {
            return Reply.error("订单不存在");
        }
        if (!order.paid) {
            return Reply.error("订单未支付");
        }
        if (order.credited) {
            return Reply.error("该订单已充值");
        }
        order.credited = true;
        book(c.user, "在线充值(" + order.no + ")", order.amount);
        JsonObject o = new JsonObject();
        o.addProperty("money", money(c.user).toPlainString());
        return Reply.ok("充值成功", c, o);
    }

    // ---- feedback and head image ----

    /** client/feedback (plain form): contact, content; status only. */
    synchronized JsonObject feedback(State s, Call c) {
        String contact = c.p("contact").trim();
        String content = c.p("content").trim();
        if (contact.isEmpty() || content.isEmpty()) {
            return Reply.error("联系人或反馈内容不能为空");
        }
        feedbacks.add(new Feedback(c.user == null ? null : c.user.id, contact, content, System.currentTimeMillis()));
        return Reply.ok("反馈提交成功");
    }

    /** avatar_set (multipart): avatar = an image file; reply {status, msg, user:{avatar}} without data. */
    synchronized JsonObject avatarSet(State s, Call c) {
        byte[] image = c.files.get("avatar");
        if (image == null || image.length == 0) {
            return Reply.error("请选择头像图片");
        }
        String ext = imageType(image);
        if (ext == null) {
            return Reply.error("头像必须是 JPG 或 PNG 图片");
        }
        String name = c.user.id + "_" + nextAvatar++ + "." + ext;
        avatars.put(name, image);
        c.user.headImg = "http://account-api.example" + AVATAR_PATH + name;
        JsonObject o = Reply.ok("头像修改成功");
        JsonObject user = new JsonObject();
        user.addProperty("id", c.user.id);
        user.addProperty("avatar", c.user.headImg);
        o.add("user", user);
        return o;
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        return null;
    }

    private void serveAvatar(HttpExchange ex) throws IOException {
        ex.getRequestBody().close();
        String name = ex.getRequestURI().getPath().substring(AVATAR_PATH.length());
        byte[] image;
        synchronized (this) {
            image = avatars.get(name);
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> "
                + (image == null ? 404 : 200));
        if (image == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, image.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(image);
        }
    }
}
