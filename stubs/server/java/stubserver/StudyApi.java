// Study-area routes of the replacement server for the app's HTTP API (not the vendor's server): courses, chapters, units, progress, practice, papers, favourites, wrong answers, news, vouchers, stamina, orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import static stubserver.AngelStudyApi.answerOf;
import static stubserver.Fields.parseInt;
import static stubserver.Fields.str;
import static stubserver.Reply.ok;
import static stubserver.Reply.send;

/**
 * Callers: study.net.CourseTask, PracticeTask, ExamTask, FavoriteTask and PayTask (key
 * "YOUR_AES_KEY", study AppConfig.AES_KEY), study.net.DiscoverTask (plain, no AES) and the partner
 * web payment of study.activity.PayActivity (country.net.ClientTask, key "YOUR_AES_KEY_16B": types 0
 * course and 1 paper on the paths angel's class orders use; registered after AngelStudyApi, these
 * routes take the study orders and hand the others on). Data files: data/study/*.json. Users and
 * their money are those of {@link State}; money moves through {@link MyApi#book}; the study
 * recharge orders are MyApi's (their Ping++ charge goes out with the study key). A course or paper
 * is open to a user once paid; the cashier page never confirms, so only a test pays
 * ({@link #markPaid}, or {@link WebOrder#paid} before the success page). One instance per server
 * state ({@link #of(State)}).
 */
public final class StudyApi {

    /** The routes, as Server's route(path, key, auth, handler). */
    interface Router {
        void route(String path, String key, Server.Auth auth, Server.Handler handler);
    }

    /** A partner web payment order for a course (type 0) or a paper (type 1). */
    public static final class WebOrder {
        public final String orderNo;
        public final String appOrderId;
        public final String userId;
        public final int type;
        public final String proId;
        /** In fen. */
        public final int amount;
        /** Set only by a payment confirmation; the cashier page never gives one (tests may set it). */
        public boolean paid;

        WebOrder(String orderNo, String appOrderId, String userId, int type, String proId, int amount) {
            this.orderNo = orderNo;
            this.appOrderId = appOrderId;
            this.userId = userId;
            this.type = type;
            this.proId = proId;
            this.amount = amount;
        }
    }

    /** A balance order (get/order, then payback): type 5 = a stamina package. */
    public static final class BalanceOrder {
        public final String orderNo;
        public final String userId;
        public final int type;
        public final String id;
        public final BigDecimal price;
        public final BigDecimal cashCoupon;
        public final int count;
        public String couponId;
        public BigDecimal paidCoin;
        public boolean paid;

        BalanceOrder(String orderNo, String userId, int type, String id, BigDecimal price, BigDecimal cashCoupon, int count) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.type = type;
            this.id = id;
            this.price = price;
            this.cashCoupon = cashCoupon;
            this.count = count;
        }
    }

    /** A user's stamina: given by the school, then bought. */
    public static final class Stamina {
        public int countGive;
        public int countBuy;
    }

    /** A user's answer to a practice question, judged by the server. */
    public static final class PracticeAnswer {
        public final String userId;
        public final String questionId;
        public final String answer;
        public final boolean right;

        PracticeAnswer(String userId, String questionId, String answer, boolean right) {
            this.userId = userId;
            this.questionId = questionId;
            this.answer = answer;
            this.right = right;
        }
    }

    /** A handed-in paper: the score the server counted and the one the app sent. */
    public static final class ExamResult {
        public final String userId;
        public final String paperId;
        public final int score;
        public final String appScore;
        /** Question id to the answer given (ids joined by ","). */
        public final Map<String, String> answers;

        ExamResult(String userId, String paperId, int score, String appScore, Map<String, String> answers) {
            this.userId = userId;
            this.paperId = paperId;
            this.score = score;
            this.appScore = appScore;
            this.answers = answers;
        }
    }

    private static final Map<State, StudyApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<State, StudyApi>());
    /** Unit media (video, audio, documents) are served under this path, whatever the host. */
    static final String MEDIA_PATH = "/study/media/";
    /** The partner cashier page a study order redirects to. */
    static final String CASHIER_PATH = "/study/pay/cashier";
    /** The news pages the discover list opens (http://api.school-news.example/c/<id>). */
    static final String NEWS_PATH = "/c/";

    private final State state;
    private final JsonArray courses;
    private final JsonArray papers;
    private final JsonObject news;
    private final Map<String, JsonObject> outlines = new LinkedHashMap<>();
    private final Map<String, JsonObject> questions = new LinkedHashMap<>();
    private final Map<String, List<String>> practices = new LinkedHashMap<>();
    private final JsonArray staminaPackages;
    private final int staminaGiven;
    private final JsonArray charges;
    /** Mobile to that user's vouchers (each with a "used" flag kept here). */
    private final Map<String, List<JsonObject>> vouchers = new LinkedHashMap<>();

    /** User id to (course id to expired). */
    private final Map<String, Map<String, Boolean>> paidCourses = new HashMap<>();
    private final Map<String, Set<String>> paidPapers = new HashMap<>();
    /** User id to (course id to the unit ids studied, the latest last). */
    private final Map<String, Map<String, List<String>>> progress = new HashMap<>();
    private final List<PracticeAnswer> practiceAnswers = new ArrayList<>();
    /** User id to (question id to the wrong answer given last, ids joined by ","). */
    private final Map<String, Map<String, String>> wrong = new HashMap<>();
    /** User id to the collected question ids, oldest first. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final List<ExamResult> examResults = new ArrayList<>();
    private final Map<String, Stamina> stamina = new HashMap<>();
    private final Map<String, BalanceOrder> balanceOrders = new LinkedHashMap<>();
    private final Map<String, WebOrder> webOrders = new LinkedHashMap<>();
    /** The MyApi recharge orders the study app made (their charge goes out with the study key). */
    private final Set<String> studyRecharges = new HashSet<>();

    private StudyApi(State state) throws IOException {
        this.state = state;
        courses = array(state.readJson("study/courses.json"));
        papers = array(state.readJson("study/papers.json"));
        JsonElement n = state.readJson("study/news.json");
        news = n == null ? new JsonObject() : n.getAsJsonObject();
        JsonElement bank = state.readJson("study/questions.json");
        if (bank != null) {
            JsonObject b = bank.getAsJsonObject();
            for (JsonElement e : b.getAsJsonArray("outlines")) {
                outlines.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
            for (JsonElement e : b.getAsJsonArray("questions")) {
                questions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("practices").entrySet()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                practices.put(e.getKey(), ids);
            }
        }
        JsonElement p = state.readJson("study/pay.json");
        JsonObject pay = p == null ? new JsonObject() : p.getAsJsonObject();
        staminaPackages = pay.has("stamina_packages") ? pay.getAsJsonArray("stamina_packages") : new JsonArray();
        staminaGiven = pay.has("stamina_given") ? pay.get("stamina_given").getAsInt() : 0;
        charges = pay.has("charges") ? pay.getAsJsonArray("charges") : new JsonArray();
        if (pay.has("vouchers")) {
            for (Map.Entry<String, JsonElement> e : pay.getAsJsonObject("vouchers").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement v : e.getValue().getAsJsonArray()) {
                    JsonObject copy = v.getAsJsonObject().deepCopy();
                    copy.addProperty("used", false);
                    list.add(copy);
                }
                vouchers.put(e.getKey(), list);
            }
        }
    }

    private static JsonArray array(JsonElement e) {
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static void register(State state, Router r, HttpServer http) throws IOException {
        StudyApi a = new StudyApi(state);
        BY_STATE.put(state, a);
        String k = Aes.USER_KEY;
        Server.Auth none = Server.Auth.NONE;
        Server.Auth opt = Server.Auth.OPTIONAL;
        Server.Auth req = Server.Auth.REQUIRED;
        // CourseTask
        r.route("/rest/app/course/list", k, opt, a::courseList);
        r.route("/rest/app/my/course/list", k, req, a::myCourseList);
        r.route("/rest/app/course/chapter/list", k, opt, a::chapterList);
        r.route("/rest/app/course/content", k, opt, a::courseContent);
        r.route("/rest/app/course/progress", k, req, a::saveProgress);
        r.route("/rest/app/order/check", k, req, a::orderCheck);
        // PracticeTask
        r.route("/rest/app/practice/content", k, opt, a::practiceContent);
        r.route("/rest/app/practice/save", k, req, a::practiceSave);
        r.route("/rest/app/question/collection/save", k, req, a::collect);
        r.route("/rest/app/question/collection/remove", k, req, a::uncollect);
        // FavoriteTask
        r.route("/rest/app/question/collection/list", k, req, a::collectionList);
        r.route("/rest/app/question/collection/content", k, req, a::collectionContent);
        r.route("/rest/app/wrong/outline/list", k, req, a::wrongList);
        r.route("/rest/app/wrong/outline/content", k, req, a::wrongContent);
        // ExamTask
        r.route("/rest/app/paper/list", k, opt, a::paperList);
        r.route("/rest/app/paper/content", k, opt, a::paperContent);
        r.route("/rest/app/paper/save", k, req, a::paperSave);
        // PayTask (the study recharge orders and their crediting are MyApi's)
        r.route("/rest/app/cashcoupon/list", k, req, a::voucherList);
        r.route("/rest/app/get/order", k, req, a::getOrder);
        r.route("/rest/app/payback", k, req, a::payback);
        r.route("/rest/app/physical/get", k, req, a::physical);
        r.route("/rest/app/charge/list", k, none, a::chargeList);
        r.route("/rest/app/get/recharge/no", k, req, a::rechargeNo);
        r.route("/rest/app/android/recharge", k, req, (s, c) -> MyApi.of(s).recharge(s, c));
        // study PayTask.getCharge asks MyApi's charge path with source=study, which the appended
        // client info (source=hsx) hides: a study order gets its charge with the study key
        // (registered after MyApi, so this route replaces MyApi's and hands every call on to it)
        r.route("/rest/pay/charge", Aes.UPDATE_KEY, req, (s, c) -> {
            if (a.isStudyRecharge(c.p("order_no"))) {
                c.params.put("source", "study");
            }
            return MyApi.of(s).charge(s, c);
        });
        // country.net.ClientTask.getBaiYangOrder: types 0/1 are study's, type 7 angel's (registered
        // after AngelStudyApi, so this route replaces the angel one and hands type 7 on to it)
        r.route("/rest/baiyyy/pay/push/order/info", Aes.UPDATE_KEY, req,
                (s, c) -> "7".equals(c.p("type")) ? AngelStudyApi.of(s).orderInfo(s, c) : a.orderInfo(s, c));
        r.route("/rest/baiyyy/pay/payBack", Aes.UPDATE_KEY, req,
                (s, c) -> a.isWebOrder(c.p("orderNo")) ? a.payBack(s, c) : AngelStudyApi.of(s).payBack(s, c));
        // DiscoverTask
        r.route("/api/yx/news/list4ch", null, none, a::newsList);
        http.createContext(MEDIA_PATH, a::serveMedia);
        http.createContext(CASHIER_PATH, a::serveCashier);
        http.createContext(NEWS_PATH, a::serveNews);
    }

    /** The study state of a server's state, for tests. */
    public static StudyApi of(State state) {
        return BY_STATE.get(state);
    }

    // ---- helpers ----

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Page {@code start} (1-based) of {@code limit} items, encrypted with the route's key. */
    private static JsonObject paged(Call c, List<? extends JsonElement> all) {
        int limit = parseInt(c.p("limit"), 10);
        if (limit <= 0) {
            limit = 10;
        }
        int from = Math.max(parseInt(c.p("start"), 1) - 1, 0) * limit;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + limit, all.size()); i++) {
            data.add(all.get(i));
        }
        return ok(c, data);
    }

    private JsonObject courseById(String id) {
        for (JsonElement e : courses) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject paperById(String id) {
        for (JsonElement e : papers) {
            if (str(e.getAsJsonObject(), "paper_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> units(JsonObject course) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                all.add(u.getAsJsonObject());
            }
        }
        return all;
    }

    private static JsonObject unitJson(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"unit_id", "unit_title", "type", "url", "cid", "content"}) {
            o.addProperty(f, str(u, f));
        }
        o.addProperty("unit_fee", u.has("unit_fee") ? u.get("unit_fee").getAsInt() : 0);
        return o;
    }

    /** 0 = not bought, 1 = bought, 2 = bought but expired. */
    private int bought(State.User u, String courseId) {
        if (u == null) {
            return 0;
        }
        Map<String, Boolean> mine = paidCourses.get(u.id);
        if (mine == null || !mine.containsKey(courseId)) {
            return 0;
        }
        return mine.get(courseId) ? 2 : 1;
    }

    private boolean paperPaid(State.User u, String paperId) {
        return u != null && paidPapers.getOrDefault(u.id, Collections.<String>emptySet()).contains(paperId);
    }

    private static boolean free(JsonObject course) {
        return course.get("fee_flag").getAsInt() == 0;
    }

    /** A course as the lists show it to this user (null: a guest). */
    private JsonObject courseJson(JsonObject co, State.User u) {
        JsonObject o = new JsonObject();
        String id = str(co, "id");
        o.addProperty("id", id);
        o.addProperty("title", str(co, "title"));
        o.addProperty("school_id", str(co, "school_id"));
        double price = co.get("price").getAsDouble();
        o.addProperty("price", (int) price);
        o.addProperty("price_float", price);
        o.addProperty("img_src", "");
        o.addProperty("image", "");
        o.addProperty("intro", str(co, "intro"));
        o.addProperty("lesson_count", units(co).size());
        int bought = bought(u, id);
        o.addProperty("payed", bought == 0 ? "0" : "1");
        o.addProperty("expired", bought == 2 ? 1 : 0);
        o.addProperty("fee_flag", co.get("fee_flag").getAsInt());
        o.addProperty("exist_free", co.get("exist_free").getAsInt());
        return o;
    }

    /** The free_type of course/list: -1 or empty = all, "0" = free courses (as the app's price filter sends it), "2" = paid ones. */
    private static boolean matchesFee(JsonObject co, String freeType) {
        if ("0".equals(freeType)) {
            return free(co);
        }
        if ("2".equals(freeType)) {
            return !free(co);
        }
        return true;
    }

    private JsonObject questionJson(JsonObject q, State.User u, String fromTable) {
        JsonObject o = new JsonObject();
        String id = str(q, "id");
        JsonObject outline = outlines.get(str(q, "outline_id"));
        o.addProperty("exercise_id", id);
        o.addProperty("type", q.get("type").getAsInt());
        o.addProperty("collected", u != null && favourites.getOrDefault(u.id, Collections.<String>emptySet()).contains(id) ? 1 : 0);
        o.addProperty("tip", str(q, "tip"));
        o.addProperty("question_hints", str(q, "hints"));
        o.addProperty("exam_category_id", outline == null ? "" : str(outline, "exam_category_id"));
        o.addProperty("school_id", "10001");
        o.addProperty("school_name", "护理学院");
        o.addProperty("question_id", id);
        o.addProperty("question_origin_id", id);
        o.addProperty("question_score", q.has("score") ? q.get("score").getAsInt() : 0);
        o.addProperty("from_id", id);
        o.addProperty("from_table", fromTable);
        o.add("json_content", q.get("json_content").deepCopy());
        return o;
    }

    /** The option ids of an answer: the app joins them with "@#&" (multiple choice). */
    private static Set<String> given(String answer) {
        Set<String> given = new HashSet<>();
        for (String s : answer.split("@#&|,")) {
            if (!s.trim().isEmpty()) {
                given.add(s.trim());
            }
        }
        return given;
    }

    private boolean judge(JsonObject q, String answer) {
        return given(answer).equals(new HashSet<>(answerOf(q)));
    }

    private void recordAnswer(String userId, String questionId, String answer, boolean right) {
        Map<String, String> mine = wrong.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (right) {
            mine.remove(questionId);
        } else {
            mine.remove(questionId);
            mine.put(questionId, String.join(",", given(answer)));
        }
    }

    /** Groups question ids by outline, for one study type: [{outline_id, outline_name, total_count}]. */
    private List<JsonElement> byOutline(Iterable<String> questionIds, String category) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String qid : questionIds) {
            JsonObject q = questions.get(qid);
            JsonObject outline = q == null ? null : outlines.get(str(q, "outline_id"));
            if (outline != null && (category.isEmpty() || category.equals(str(outline, "exam_category_id")))) {
                counts.merge(str(outline, "id"), 1, Integer::sum);
            }
        }
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("outline_id", e.getKey());
            o.addProperty("outline_name", str(outlines.get(e.getKey()), "name"));
            o.addProperty("total_count", e.getValue());
            list.add(o);
        }
        return list;
    }

    private Stamina staminaOf(State.User u) {
        return stamina.computeIfAbsent(u.id, k -> {
            Stamina s = new Stamina();
            s.countGive = staminaGiven;
            return s;
        });
    }

    // ---- test hooks and views of the state ----

    /** Marks a course (kind "course") or paper (kind "paper") paid for the user with this mobile, as a confirmed payment would (tests only). */
    public void markPaid(String mobile, String kind, String id, boolean expired) {
        State.User u = state.userByMobile(mobile);
        synchronized (this) {
            if (u == null) {
                throw new IllegalArgumentException("no such user");
            }
            if ("course".equals(kind) && courseById(id) != null) {
                paidCourses.computeIfAbsent(u.id, k -> new HashMap<>()).put(id, expired);
            } else if ("paper".equals(kind) && paperById(id) != null) {
                paidPapers.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
            } else {
                throw new IllegalArgumentException("no such " + kind);
            }
        }
    }

    /** The unit ids a user studied in a course, the latest last. */
    public synchronized List<String> progress(String userId, String courseId) {
        return new ArrayList<>(progress.getOrDefault(userId, Collections.<String, List<String>>emptyMap())
                .getOrDefault(courseId, Collections.<String>emptyList()));
    }

    public synchronized List<PracticeAnswer> practiceAnswers(String userId) {
        List<PracticeAnswer> mine = new ArrayList<>();
        for (PracticeAnswer a : practiceAnswers) {
            if (a.userId.equals(userId)) {
                mine.add(a);
            }
        }
        return mine;
    }

    /** Question id to the wrong answer a user gave last. */
    public synchronized Map<String, String> wrongAnswers(String userId) {
        return new LinkedHashMap<>(wrong.getOrDefault(userId, Collections.<String, String>emptyMap()));
    }

    public synchronized Set<String> favourites(String userId) {
        return new HashSet<>(favourites.getOrDefault(userId, Collections.<String>emptySet()));
    }

    public synchronized List<ExamResult> examResults(String userId) {
        List<ExamResult> mine = new ArrayList<>();
        for (ExamResult r : examResults) {
            if (r.userId.equals(userId)) {
                mine.add(r);
            }
        }
        return mine;
    }

    public synchronized Stamina stamina(State.User u) {
        return staminaOf(u);
    }

    /** The vouchers of a user (mobile) that are used. */
    public synchronized List<String> usedVouchers(String mobile) {
        List<String> used = new ArrayList<>();
        for (JsonObject v : vouchers.getOrDefault(mobile, Collections.<JsonObject>emptyList())) {
            if (v.get("used").getAsBoolean()) {
                used.add(str(v, "coupon_id"));
            }
        }
        return used;
    }

    public synchronized List<BalanceOrder> balanceOrders(String userId) {
        List<BalanceOrder> mine = new ArrayList<>();
        for (BalanceOrder o : balanceOrders.values()) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return mine;
    }

    public synchronized List<WebOrder> webOrders(String userId) {
        List<WebOrder> mine = new ArrayList<>();
        for (WebOrder o : webOrders.values()) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return mine;
    }

    // ---- courses ----

    /** course/list: tagId, free_type, exam_category_id, start, limit; data = AES [Course]. */
    synchronized JsonObject courseList(State s, Call c) {
        String category = c.p("exam_category_id");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : courses) {
            JsonObject co = e.getAsJsonObject();
            if (str(co, "exam_category_id").equals(category) && matchesFee(co, c.p("free_type"))) {
                list.add(courseJson(co, c.user));
            }
        }
        return paged(c, list);
    }

    /** my/course/list: start, limit, type, exam_category_id; the courses the user bought or studied; data = AES [Course]. */
    synchronized JsonObject myCourseList(State s, Call c) {
        String category = c.p("exam_category_id");
        Map<String, List<String>> studied = progress.getOrDefault(c.user.id, Collections.<String, List<String>>emptyMap());
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : courses) {
            JsonObject co = e.getAsJsonObject();
            String id = str(co, "id");
            // type: 1 free, 2 paid, anything else (-1; 0 "formed group") all
            String type = "1".equals(c.p("type")) ? "0" : "2".equals(c.p("type")) ? "2" : "-1";
            if (str(co, "exam_category_id").equals(category) && matchesFee(co, type)
                    && (bought(c.user, id) != 0 || studied.containsKey(id))) {
                list.add(courseJson(co, c.user));
            }
        }
        return paged(c, list);
    }

    /** course/chapter/list: course_id; data = AES [CourseChapter{chapter_id, chapter_title, units}]. */
    synchronized JsonObject chapterList(State s, Call c) {
        JsonObject co = courseById(c.p("course_id"));
        if (co == null) {
            return Reply.error("课程不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement ch : co.getAsJsonArray("chapters")) {
            JsonObject o = new JsonObject();
            o.addProperty("chapter_id", str(ch.getAsJsonObject(), "chapter_id"));
            o.addProperty("chapter_title", str(ch.getAsJsonObject(), "chapter_title"));
            JsonArray units = new JsonArray();
            for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                units.add(unitJson(u.getAsJsonObject()));
            }
            o.add("units", units);
            data.add(o);
        }
        return ok(c, data);
    }

    /**
     * course/content: course_id[, chapter_id]; data = AES the unit the user studied last (in that
     * chapter when given, else in the course; null when none), data_extra = {intro} (HTML).
     */
    synchronized JsonObject courseContent(State s, Call c) {
        String courseId = c.p("course_id");
        JsonObject co = courseById(courseId);
        if (co == null) {
            return Reply.error("课程不存在");
        }
        JsonElement last = JsonNull.INSTANCE;
        if (c.user != null) {
            List<String> studied = progress.getOrDefault(c.user.id, Collections.<String, List<String>>emptyMap())
                    .getOrDefault(courseId, Collections.<String>emptyList());
            String chapterId = c.p("chapter_id");
            for (JsonElement ch : co.getAsJsonArray("chapters")) {
                if (!chapterId.isEmpty() && !chapterId.equals(str(ch.getAsJsonObject(), "chapter_id"))) {
                    continue;
                }
                for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                    int at = studied.lastIndexOf(str(u.getAsJsonObject(), "unit_id"));
                    if (at >= 0 && (last.isJsonNull() || at > studied.lastIndexOf(str(last.getAsJsonObject(), "unit_id")))) {
                        last = unitJson(u.getAsJsonObject());
                    }
                }
            }
        }
        JsonObject reply = ok(c, last);
        JsonObject extra = new JsonObject();
        extra.addProperty("intro", str(co, "detail"));
        reply.add("data_extra", extra);
        return reply;
    }

    /** course/progress: course_id, unit_id; a fee unit needs the course bought; status only. */
    synchronized JsonObject saveProgress(State s, Call c) {
        String courseId = c.p("course_id");
        JsonObject co = courseById(courseId);
        if (co == null) {
            return Reply.error("课程不存在");
        }
        for (JsonObject u : units(co)) {
            if (str(u, "unit_id").equals(c.p("unit_id"))) {
                if (u.get("unit_fee").getAsInt() != 0 && !free(co) && bought(c.user, courseId) != 1) {
                    return Reply.error("您尚未购买该课程");
                }
                List<String> studied = progress.computeIfAbsent(c.user.id, k -> new LinkedHashMap<>())
                        .computeIfAbsent(courseId, k -> new ArrayList<>());
                studied.remove(str(u, "unit_id"));
                studied.add(str(u, "unit_id"));
                return Reply.ok("保存成功");
            }
        }
        return Reply.error("单元不存在");
    }

    /** order/check: type (0 course, 1 paper), id; success when the user may open its paid content. */
    synchronized JsonObject orderCheck(State s, Call c) {
        String id = c.p("id");
        if ("0".equals(c.p("type"))) {
            JsonObject co = courseById(id);
            if (co == null) {
                return Reply.error("课程不存在");
            }
            int bought = bought(c.user, id);
            if (free(co) || bought == 1) {
                return Reply.ok("");
            }
            return Reply.error(bought == 2 ? "您购买该课程已经过期" : "您尚未购买该课程");
        }
        if ("1".equals(c.p("type"))) {
            JsonObject paper = paperById(id);
            if (paper == null) {
                return Reply.error("试卷不存在");
            }
            return Double.parseDouble(str(paper, "paper_price")) <= 0 || paperPaid(c.user, id)
                    ? Reply.ok("") : Reply.error("您尚未开通该试卷");
        }
        return Reply.error("未知类型");
    }

    // ---- practice, favourites, wrong answers ----

    /** practice/content: practice_id; data = AES [ExerciseBean], data_extra = {next_exercise_id} (the first one not yet answered, 0 when none). */
    synchronized JsonObject practiceContent(State s, Call c) {
        List<String> ids = practices.get(c.p("practice_id"));
        if (ids == null) {
            return Reply.error("练习不存在");
        }
        Set<String> answered = new HashSet<>();
        if (c.user != null) {
            for (PracticeAnswer a : practiceAnswers) {
                if (a.userId.equals(c.user.id)) {
                    answered.add(a.questionId);
                }
            }
        }
        JsonArray data = new JsonArray();
        String next = "0";
        for (String id : ids) {
            data.add(questionJson(questions.get(id), c.user, "practice_question"));
            if ("0".equals(next) && !answered.contains(id)) {
                next = id;
            }
        }
        JsonObject reply = ok(c, data);
        JsonObject extra = new JsonObject();
        extra.addProperty("next_exercise_id", next);
        reply.add("data_extra", extra);
        return reply;
    }

    /**
     * practice/save: exercise_id, answer (option ids joined by "@#&"), need_physical; judged here, a
     * wrong answer goes to the wrong set (a right one leaves it) and, with need_physical=1, costs a
     * stamina point (given ones first). Status only.
     */
    synchronized JsonObject practiceSave(State s, Call c) {
        JsonObject q = questions.get(c.p("exercise_id"));
        if (q == null) {
            return Reply.error("题目不存在");
        }
        if (c.p("answer").trim().isEmpty()) {
            return Reply.error("答案不能为空");
        }
        boolean right = judge(q, c.p("answer"));
        if ("1".equals(c.p("need_physical")) && !right) {
            Stamina st = staminaOf(c.user);
            if (st.countGive > 0) {
                st.countGive--;
            } else if (st.countBuy > 0) {
                st.countBuy--;
            } else {
                return Reply.error("体力值不足");
            }
        }
        practiceAnswers.add(new PracticeAnswer(c.user.id, str(q, "id"), c.p("answer"), right));
        recordAnswer(c.user.id, str(q, "id"), c.p("answer"), right);
        return Reply.ok(right ? "回答正确" : "回答错误");
    }

    /** question/collection/save: question_id, school_id, exam_category_id, from_id, from_table; status only. */
    synchronized JsonObject collect(State s, Call c) {
        String id = c.p("from_id").isEmpty() ? c.p("question_id") : c.p("from_id");
        if (!questions.containsKey(id)) {
            return Reply.error("题目不存在");
        }
        if (!favourites.computeIfAbsent(c.user.id, k -> new java.util.LinkedHashSet<>()).add(id)) {
            return Reply.error("您已收藏该题");
        }
        return Reply.ok("收藏成功");
    }

    /** question/collection/remove: from_id, from_table (any source); status only. */
    synchronized JsonObject uncollect(State s, Call c) {
        if (!favourites.getOrDefault(c.user.id, Collections.<String>emptySet()).remove(c.p("from_id"))) {
            return Reply.error("您未收藏该题");
        }
        return Reply.ok("已取消收藏");
    }

    /** question/collection/list: start, limit, exam_category_id; data = AES [Favorite] by outline. */
    synchronized JsonObject collectionList(State s, Call c) {
        return paged(c, byOutline(favourites.getOrDefault(c.user.id, Collections.<String>emptySet()), c.p("exam_category_id")));
    }

    /** question/collection/content: outline_id, exam_category_id; data = AES [ExerciseBean] (collected ones of the outline). */
    synchronized JsonObject collectionContent(State s, Call c) {
        JsonArray data = new JsonArray();
        for (String id : favourites.getOrDefault(c.user.id, Collections.<String>emptySet())) {
            JsonObject q = questions.get(id);
            if (str(q, "outline_id").equals(c.p("outline_id"))) {
                data.add(questionJson(q, c.user, "collection_question"));
            }
        }
        return ok(c, data);
    }

    /** wrong/outline/list: exam_category_id, start, limit; data = AES [Favorite] by outline. */
    synchronized JsonObject wrongList(State s, Call c) {
        return paged(c, byOutline(wrong.getOrDefault(c.user.id, Collections.<String, String>emptyMap()).keySet(), c.p("exam_category_id")));
    }

    /** wrong/outline/content: outline_id, exam_category_id; data = AES [ExerciseBean] with user_answer (ids joined by ","). */
    synchronized JsonObject wrongContent(State s, Call c) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : wrong.getOrDefault(c.user.id, Collections.<String, String>emptyMap()).entrySet()) {
            JsonObject q = questions.get(e.getKey());
            if (str(q, "outline_id").equals(c.p("outline_id"))) {
                JsonObject o = questionJson(q, c.user, "wrong_question");
                o.addProperty("user_answer", e.getValue());
                data.add(o);
            }
        }
        return ok(c, data);
    }

    // ---- papers ----

    private JsonObject paperJson(JsonObject p, State.User u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"paper_id", "paper_title", "paper_price", "notice", "school_id"}) {
            o.addProperty(f, str(p, f));
        }
        o.addProperty("payed", paperPaid(u, str(p, "paper_id")) ? "1" : "0");
        return o;
    }

    /** paper/list: start, limit, exam_category_id; data = AES [ExamPaper]. */
    synchronized JsonObject paperList(State s, Call c) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : papers) {
            if (str(e.getAsJsonObject(), "exam_category_id").equals(c.p("exam_category_id"))) {
                list.add(paperJson(e.getAsJsonObject(), c.user));
            }
        }
        return paged(c, list);
    }

    /** paper/content: paper_id; a priced paper must be paid; data = AES [ExamContent], data_extra = {pass_point}. */
    synchronized JsonObject paperContent(State s, Call c) {
        JsonObject p = paperById(c.p("paper_id"));
        if (p == null) {
            return Reply.error("试卷不存在");
        }
        if (Double.parseDouble(str(p, "paper_price")) > 0 && !paperPaid(c.user, str(p, "paper_id"))) {
            return Reply.error("您尚未开通该试卷");
        }
        JsonArray data = new JsonArray();
        for (JsonElement se : p.getAsJsonArray("sections")) {
            JsonObject sec = se.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("paper_type", str(sec, "paper_type"));
            o.addProperty("paper_time", sec.get("paper_time").getAsInt());
            o.addProperty("is_back", sec.get("is_back").getAsInt());
            JsonArray qs = new JsonArray();
            for (JsonElement id : sec.getAsJsonArray("questions")) {
                qs.add(questionJson(questions.get(id.getAsString()), c.user, "paper_question"));
            }
            o.add("questions", qs);
            data.add(o);
        }
        JsonObject reply = ok(c, data);
        JsonObject extra = new JsonObject();
        extra.addProperty("pass_point", p.get("pass_point").getAsInt());
        reply.add("data_extra", extra);
        return reply;
    }

    /**
     * paper/save: paper_id, answers = [{is_right, pc_id (question id), user_answer}], score; the
     * server scores the answers itself, wrong ones go to the wrong set; status only.
     */
    synchronized JsonObject paperSave(State s, Call c) {
        JsonObject p = paperById(c.p("paper_id"));
        if (p == null) {
            return Reply.error("试卷不存在");
        }
        Set<String> inPaper = new HashSet<>();
        for (JsonElement se : p.getAsJsonArray("sections")) {
            for (JsonElement id : se.getAsJsonObject().getAsJsonArray("questions")) {
                inPaper.add(id.getAsString());
            }
        }
        JsonArray answers;
        try {
            answers = JsonParser.parseString(c.p("answers")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error("答案格式不正确");
        }
        Map<String, String> given = new LinkedHashMap<>();
        int score = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            String qid = str(a, "pc_id");
            if (!inPaper.contains(qid)) {
                return Reply.error("答案与试卷不符");
            }
            String answer = str(a, "user_answer");
            given.put(qid, String.join(",", given(answer)));
            if (answer.trim().isEmpty()) {
                continue;
            }
            JsonObject q = questions.get(qid);
            boolean right = judge(q, answer);
            if (right) {
                score += q.has("score") ? q.get("score").getAsInt() : 0;
            }
            recordAnswer(c.user.id, qid, answer, right);
        }
        examResults.add(new ExamResult(c.user.id, str(p, "paper_id"), score, c.p("score"), given));
        return Reply.ok("交卷成功");
    }

    // ---- vouchers, stamina, balance orders, recharge packages ----

    /** cashcoupon/list: start, limit[, used_flag (0 = unused only)][, school_id]; data = AES [Voucher]. */
    synchronized JsonObject voucherList(State s, Call c) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject v : vouchers.getOrDefault(c.user.mobile, Collections.<JsonObject>emptyList())) {
            boolean used = v.get("used").getAsBoolean();
            if ("0".equals(c.p("used_flag")) && used) {
                continue;
            }
            if (!c.p("school_id").isEmpty() && !c.p("school_id").equals(str(v, "school_id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"coupon_id", "cash_coupon_name", "get_time", "expire_time", "school_name"}) {
                o.addProperty(f, str(v, f));
            }
            o.addProperty("amount", v.get("amount").getAsDouble());
            list.add(o);
        }
        return paged(c, list);
    }

    private JsonObject voucher(State.User u, String couponId) {
        for (JsonObject v : vouchers.getOrDefault(u.mobile, Collections.<JsonObject>emptyList())) {
            if (str(v, "coupon_id").equals(couponId)) {
                return v;
            }
        }
        return null;
    }

    /** get/order: type (5 = stamina package), id, cash_coupon, count, price; data = AES {order_no}. */
    synchronized JsonObject getOrder(State s, Call c) {
        if (!"5".equals(c.p("type"))) {
            return Reply.error("不支持的订单类型");
        }
        JsonObject pack = null;
        for (JsonElement e : staminaPackages) {
            if (str(e.getAsJsonObject(), "id").equals(c.p("id"))) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            return Reply.error("商品不存在");
        }
        BigDecimal price = decimal(c.p("price"));
        BigDecimal coupon = decimal(c.p("cash_coupon").isEmpty() ? "0" : c.p("cash_coupon"));
        int count = parseInt(c.p("count"), -1);
        if (price == null || coupon == null || count <= 0) {
            return Reply.error("订单参数有误");
        }
        if (price.compareTo(decimal(str(pack, "price"))) != 0) {
            return Reply.error("订单金额不正确");
        }
        String no = "S" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        balanceOrders.put(no, new BalanceOrder(no, c.user.id, 5, c.p("id"), price.multiply(BigDecimal.valueOf(count)), coupon,
                pack.get("count").getAsInt() * count));
        JsonObject o = new JsonObject();
        o.addProperty("order_no", no);
        return ok(c, o);
    }

    /**
     * payback: order_no, balance_coin, [coupon_item_id]; pays the order from the balance (price less
     * the voucher, not below 0), uses the voucher up and adds the stamina; data = AES {money}.
     */
    synchronized JsonObject payback(State s, Call c) {
        BalanceOrder order = balanceOrders.get(c.p("order_no"));
        if (order == null || !order.userId.equals(c.user.id)) {
            return Reply.error("订单不存在");
        }
        if (order.paid) {
            return Reply.error("订单已支付");
        }
        BigDecimal off = BigDecimal.ZERO;
        JsonObject v = null;
        if (!c.p("coupon_item_id").isEmpty()) {
            v = voucher(c.user, c.p("coupon_item_id"));
            if (v == null || v.get("used").getAsBoolean()) {
                return Reply.error("代金券不可用");
            }
            off = decimal(str(v, "amount"));
        }
        if (off.compareTo(order.cashCoupon) != 0) {
            return Reply.error("代金券与订单不符");
        }
        BigDecimal due = order.price.subtract(off).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        BigDecimal coin = decimal(c.p("balance_coin"));
        if (coin == null || coin.compareTo(due) != 0) {
            return Reply.error("支付金额与订单不符");
        }
        if (new BigDecimal(c.user.money).compareTo(due) < 0) {
            return Reply.error("您的余额不足");
        }
        MyApi.of(s).book(c.user, "购买体力值(" + order.count + "点)", due.negate());
        if (v != null) {
            v.addProperty("used", true);
            order.couponId = str(v, "coupon_id");
        }
        order.paidCoin = due;
        order.paid = true;
        staminaOf(c.user).countBuy += order.count;
        JsonObject o = new JsonObject();
        o.addProperty("money", c.user.money);
        return ok(c, o);
    }

    /** physical/get: data = AES UserPhysical{userId, countGive, countBuy}. */
    synchronized JsonObject physical(State s, Call c) {
        Stamina st = staminaOf(c.user);
        JsonObject o = new JsonObject();
        o.addProperty("userId", c.user.id);
        o.addProperty("countGive", st.countGive);
        o.addProperty("countBuy", st.countBuy);
        return ok(c, o);
    }

    /** charge/list: origin; data = AES [{charge_amount, give_amount, saving_rate}]. */
    synchronized JsonObject chargeList(State s, Call c) {
        return ok(c, charges);
    }

    /** get/recharge/no: amount, give_amount; a MyApi recharge order, remembered as the study app's; data = AES {recharge_no}. */
    JsonObject rechargeNo(State s, Call c) {
        JsonObject reply = MyApi.of(s).rechargeNo(s, c);
        if ("success".equals(reply.get("status").getAsString())) {
            List<MyApi.Order> mine = MyApi.of(s).orders(c.user.id);
            synchronized (this) {
                studyRecharges.add(mine.get(mine.size() - 1).no);
            }
        }
        return reply;
    }

    synchronized boolean isStudyRecharge(String orderNo) {
        return studyRecharges.contains(orderNo);
    }

    // ---- partner web payment (study.activity.PayActivity) ----

    /** order/info: type (0 course, 1 paper), proId, amount (fen), origin; data = AES PayOrder{orderNo, appOrderId, redirectUrl}. */
    synchronized JsonObject orderInfo(State s, Call c) {
        String type = c.p("type");
        String id = c.p("proId");
        double price;
        if ("0".equals(type)) {
            JsonObject co = courseById(id);
            if (co == null) {
                return Reply.error("课程不存在");
            }
            if (free(co) || bought(c.user, id) == 1) {
                return Reply.error("您已购买该课程");
            }
            price = co.get("price").getAsDouble();
        } else if ("1".equals(type)) {
            JsonObject p = paperById(id);
            if (p == null) {
                return Reply.error("试卷不存在");
            }
            price = Double.parseDouble(str(p, "paper_price"));
            if (price <= 0 || paperPaid(c.user, id)) {
                return Reply.error("您已开通该试卷");
            }
        } else {
            return Reply.error("不支持的订单类型");
        }
        int amount = parseInt(c.p("amount"), -1);
        if (amount != (int) Math.round(price * 100)) {
            return Reply.error("订单金额不正确");
        }
        String no = "SY" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        WebOrder order = new WebOrder(no, "SA" + (webOrders.size() + 1), c.user.id, Integer.parseInt(type), id, amount);
        webOrders.put(no, order);
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", order.orderNo);
        o.addProperty("appOrderId", order.appOrderId);
        o.addProperty("redirectUrl", "http://pay.course-api.example" + CASHIER_PATH + "?orderNo=" + no);
        return ok(c, o);
    }

    synchronized boolean isWebOrder(String orderNo) {
        return webOrders.containsKey(orderNo);
    }

    /** payBack: orderNo, appOrderId; a paid order opens its course or paper; data = AES Balance{balance, balanceFree, balanceNotfree}. */
    synchronized JsonObject payBack(State s, Call c) {
        WebOrder order = webOrders.get(c.p("orderNo"));
        if (order == null || !order.userId.equals(c.user.id) || !order.appOrderId.equals(c.p("appOrderId"))) {
            return Reply.error("订单不存在");
        }
        if (!order.paid) {
            return Reply.error("订单未支付");
        }
        if (order.type == 0) {
            paidCourses.computeIfAbsent(c.user.id, k -> new HashMap<>()).put(order.proId, false);
        } else {
            paidPapers.computeIfAbsent(c.user.id, k -> new HashSet<>()).add(order.proId);
        }
        JsonObject o = new JsonObject();
        float money = Float.parseFloat(c.user.money);
        o.addProperty("balance", money);
        o.addProperty("balanceFree", 0f);
        o.addProperty("balanceNotfree", money);
        return ok(c, o);
    }

    // ---- discover ----

    /** news/list4ch: channel_id, p, limit, code; plain {status, msg, data = "[News]"} (data is the JSON text). */
    synchronized JsonObject newsList(State s, Call c) {
        JsonArray all = news.has(c.p("channel_id")) ? news.getAsJsonArray(c.p("channel_id")) : new JsonArray();
        int limit = Math.max(parseInt(c.p("limit"), 20), 1);
        int from = Math.max(parseInt(c.p("p"), 1) - 1, 0) * limit;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + limit, all.size()); i++) {
            JsonObject row = all.get(i).getAsJsonObject().deepCopy();
            row.remove("body");
            data.add(row);
        }
        JsonObject reply = Reply.ok("");
        reply.addProperty("data", Reply.GSON.toJson(data));
        return reply;
    }

    // ---- pages and media ----

    /** /c/<id>: the news page of a discover row. */
    private void serveNews(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring(NEWS_PATH.length());
        JsonObject item = null;
        synchronized (this) {
            for (Map.Entry<String, JsonElement> e : news.entrySet()) {
                for (JsonElement n : e.getValue().getAsJsonArray()) {
                    if (str(n.getAsJsonObject(), "id").equals(id)) {
                        item = n.getAsJsonObject();
                    }
                }
            }
        }
        if (item == null) {
            send(ex, 404, "text/html;charset=utf-8", "<html><body><p>资讯不存在</p></body></html>");
            return;
        }
        send(ex, 200, "text/html;charset=utf-8", "<html><body><h3>" + str(item, "title") + "</h3><p>" + str(item, "release_at")
                + "</p>" + str(item, "body") + "</body></html>");
    }

    /** The cashier page: shows the order and waits; it never confirms a payment. */
    private void serveCashier(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String orderNo = query != null && query.startsWith("orderNo=") ? query.substring(8) : "";
        WebOrder order;
        synchronized (this) {
            order = webOrders.get(orderNo);
        }
        if (order == null) {
            send(ex, 404, "text/html;charset=utf-8", "<html><body><p>订单不存在</p></body></html>");
            return;
        }
        send(ex, 200, "text/html;charset=utf-8", "<html><body><h3>收银台</h3><p>订单号：" + order.orderNo + "</p><p>金额："
                + (order.amount / 100.0) + "元</p><p>等待支付</p></body></html>");
    }

    /** /study/media/<unit_id>.<ext>: a small stand-in file for a unit's video, audio or document. */
    private void serveMedia(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(MEDIA_PATH.length());
        JsonObject unit = null;
        synchronized (this) {
            for (JsonElement ce : courses) {
                for (JsonObject u : units(ce.getAsJsonObject())) {
                    if (str(u, "url").endsWith(MEDIA_PATH + name)) {
                        unit = u;
                    }
                }
            }
        }
        if (unit == null) {
            send(ex, 404, "text/plain", "not found");
        } else if (name.endsWith(".html")) {
            send(ex, 200, "text/html;charset=utf-8", "<html><body><h3>" + str(unit, "unit_title") + "</h3><p>本节讲义</p></body></html>");
        } else {
            send(ex, 200, name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", "stand-in media of unit " + str(unit, "unit_id"));
        }
    }

}
