// Angel study routes of the replacement server for the app's HTTP API (not the vendor's server): classes, courses, units, papers, practice, news, answers, daily practice, class orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import static stubserver.Fields.page;
import static stubserver.Fields.parseInt;
import static stubserver.Fields.str;
import static stubserver.Reply.ok;
import static stubserver.Reply.send;

/**
 * Callers: angel.net.CourseTask and ClientTask.getAdList (key "AES_KEY_16_BYTES"), angel.net.ExamTask
 * and NewsTask (key "YOUR_AES_KEY_16B"), and country.net.ClientTask's partner web payment as angel
 * PayActivity uses it (type 7 = a class; key "YOUR_AES_KEY_16B"). The exam category list is asked
 * for on one path by CourseTask (host ke.app.example) and ExamTask (another host) with different
 * keys, so its key follows the Host header. Data files: data/angel/*.json. A class is open to a
 * user once paid; the cashier page never confirms, so only {@link #markPaid} (tests) pays.
 * One instance per server state ({@link #of(State)}).
 */
public final class AngelStudyApi {

    /** The routes, as Server's route(path, key, auth, handler). */
    interface Router {
        void route(String path, String key, Server.Auth auth, Server.Handler handler);
    }

    /** A partner web payment order for a class. */
    public static final class ClassOrder {
        public final String orderNo;
        public final String appOrderId;
        public final String userId;
        public final int classId;
        /** In fen. */
        public final int amount;
        /** Set only by a payment confirmation; the cashier page never gives one. */
        public boolean paid;

        ClassOrder(String orderNo, String appOrderId, String userId, int classId, int amount) {
            this.orderNo = orderNo;
            this.appOrderId = appOrderId;
            this.userId = userId;
            this.classId = classId;
            this.amount = amount;
        }
    }

    /** A unit a user opened (course progress); the latest of a unit replaces the older one. */
    public static final class Progress {
        public final String userId;
        public final String courseId;
        public final String chapterId;
        public final String unitId;

        Progress(String userId, String courseId, String chapterId, String unitId) {
            this.userId = userId;
            this.courseId = courseId;
            this.chapterId = chapterId;
            this.unitId = unitId;
        }
    }

    /** An answer to a unit practice question, judged by the server. */
    public static final class PracticeAnswer {
        public final String userId;
        public final String exerciseId;
        public final String answer;
        public final boolean right;

        PracticeAnswer(String userId, String exerciseId, String answer, boolean right) {
            this.userId = userId;
            this.exerciseId = exerciseId;
            this.answer = answer;
            this.right = right;
        }
    }

    /** A submitted paper: the score the server counted and the one the app sent. */
    public static final class PaperResult {
        public final String userId;
        public final int paperId;
        public final int score;
        public final String appScore;
        /** Question id to the answer given. */
        public final Map<String, String> answers;
        public final long time;

        PaperResult(String userId, int paperId, int score, String appScore, Map<String, String> answers) {
            this.userId = userId;
            this.paperId = paperId;
            this.score = score;
            this.appScore = appScore;
            this.answers = answers;
            this.time = System.currentTimeMillis();
        }
    }

    /** A question a user asked; answer is "" until a teacher answers it. */
    public static final class Asked {
        public final String userId;
        public final String content;
        public String answer = "";

        Asked(String userId, String content) {
            this.userId = userId;
            this.content = content;
        }
    }

    /** A daily practice result (the best of the day per user and round). */
    public static final class FightResult {
        public final String userId;
        public final String nickName;
        public final String exerciseCategoryId;
        public final LocalDate day;
        public final String accuracy;
        public final int useTime;

        FightResult(String userId, String nickName, String exerciseCategoryId, LocalDate day, String accuracy, int useTime) {
            this.userId = userId;
            this.nickName = nickName;
            this.exerciseCategoryId = exerciseCategoryId;
            this.day = day;
            this.accuracy = accuracy;
            this.useTime = useTime;
        }
    }

    private static final Map<State, AngelStudyApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<State, AngelStudyApi>());
    /** Unit media (video, audio, documents) are served under this path, whatever the host. */
    static final String MEDIA_PATH = "/angel/media/";
    /** Banner and class pictures (a plain PNG drawn per name), whatever the host. */
    static final String IMAGE_PATH = "/angel/img/";
    /** The partner cashier page an order redirects to. */
    static final String CASHIER_PATH = "/angel/pay/cashier";
    static final String LOCKED_TIP = "购买课程后才能学习本节";

    private final State state;
    private final JsonArray categories;
    private final JsonArray classes;
    private final JsonArray courses;
    private final JsonArray papers;
    private final JsonArray news;
    private final JsonArray cream;
    private final JsonArray ads;
    private final JsonArray fights;
    private final String teacherIntro;
    private final Map<String, JsonObject> outlines = new LinkedHashMap<>();
    private final Map<String, JsonObject> questions = new LinkedHashMap<>();
    private final Map<String, List<String>> practices = new LinkedHashMap<>();

    private final Map<String, Set<Integer>> paid = new HashMap<>();
    private final Map<String, ClassOrder> orders = new LinkedHashMap<>();
    private final List<Progress> progress = new ArrayList<>();
    private final List<PracticeAnswer> practiceAnswers = new ArrayList<>();
    private final List<PaperResult> paperResults = new ArrayList<>();
    /** User id to (question id to the wrong answer given last). */
    private final Map<String, Map<String, String>> wrong = new HashMap<>();
    private final List<Asked> asked = new ArrayList<>();
    private final List<FightResult> fightResults = new ArrayList<>();

    private AngelStudyApi(State state) throws IOException {
        this.state = state;
        categories = array("categories.json");
        classes = array("classes.json");
        courses = array("courses.json");
        papers = array("papers.json");
        news = array("news.json");
        cream = array("answers.json");
        ads = array("ads.json");
        fights = array("fight.json");
        JsonElement teacher = state.readJson("angel/teacher.json");
        teacherIntro = teacher == null ? "" : teacher.getAsJsonObject().get("intro").getAsString();
        JsonElement bank = state.readJson("angel/questions.json");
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
    }

    private JsonArray array(String name) throws IOException {
        JsonElement e = state.readJson("angel/" + name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static void register(State state, Router r, HttpServer http) throws IOException {
        AngelStudyApi a = new AngelStudyApi(state);
        BY_STATE.put(state, a);
        String ck = Aes.CLIENT_KEY;
        String ek = Aes.UPDATE_KEY;
        Server.Auth opt = Server.Auth.OPTIONAL;
        Server.Auth req = Server.Auth.REQUIRED;
        // ClientTask.getAdList, CourseTask
        r.route("/rest/nurse/upgrade/get/ad/list", ck, opt, a::adList);
        r.route("/rest/nurse/upgrade/classes/list", ck, opt, a::classList);
        r.route("/rest/nurse/upgrade/course/list", ck, opt, a::courseList);
        r.route("/rest/nurse/upgrade/exam/category/list", null, opt, a::categoryList);
        r.route("/rest/nurse/upgrade/class/teacher", ck, opt, a::teacher);
        r.route("/rest/nurse/upgrade/my/listen/list", ck, req, a::listenList);
        r.route("/rest/nurse/upgrade/course/content", ck, req, a::courseContent);
        r.route("/rest/nurse/upgrade/course/chapters", ck, req, a::chapters);
        r.route("/rest/nurse/upgrade/course/progress", ck, req, a::saveProgress);
        r.route("/rest/nurse/upgrade/practice/content", ck, opt, a::practice);
        r.route("/rest/nurse/upgrade/practice/save", ck, req, a::practiceSave);
        r.route("/rest/nurse/upgrade/paper/content", ck, opt, a::paperContent);
        r.route("/rest/nurse/upgrade/paper/save", ck, req, a::paperSave);
        r.route("/rest/nurse/upgrade/fight/question", ck, req, a::fightQuestion);
        // ExamTask, NewsTask
        r.route("/rest/nurse/upgrade/paper/list", ek, opt, a::paperList);
        r.route("/rest/nurse/upgrade/paper/history", ek, req, a::history);
        r.route("/rest/nurse/upgrade/paper/wrong/outlines", ek, req, a::wrongOutlines);
        r.route("/rest/nurse/upgrade/paper/wrong", ek, req, a::wrongByOutline);
        r.route("/rest/nurse/upgrade/practice/update/ranking", ek, req, a::fightSubmit);
        r.route("/rest/nurse/upgrade/fight/list", ek, opt, a::rankList);
        r.route("/rest/nurse/upgrade/notice/list", ek, opt, a::newsList);
        r.route("/rest/nurse/upgrade/notice/content", ek, opt, a::newsDetail);
        r.route("/rest/nurse/upgrade/cream/list", ek, opt, a::answerList);
        r.route("/rest/nurse/upgrade/ask", ek, req, a::ask);
        // country.net.ClientTask's partner web payment, as angel PayActivity uses it
        r.route("/rest/baiyyy/pay/push/order/info", ek, req, a::orderInfo);
        r.route("/rest/baiyyy/pay/payBack", ek, req, a::payBack);
        http.createContext(MEDIA_PATH, a::serveMedia);
        http.createContext(CASHIER_PATH, a::serveCashier);
        http.createContext(IMAGE_PATH, AngelStudyApi::serveImage);
    }

    /** The angel study state of a server's state, for tests. */
    public static AngelStudyApi of(State state) {
        return BY_STATE.get(state);
    }

    // ---- helpers ----

    private static JsonObject paged(Call c, List<? extends JsonElement> all, int limit) {
        JsonObject reply = Reply.ok("");
        JsonArray data = new JsonArray();
        for (JsonElement e : page(all, parseInt(c.p("start"), 1), limit, reply)) {
            data.add(e);
        }
        reply.addProperty("data", Aes.encrypt(Reply.GSON.toJson(data), c.key));
        return reply;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e);
        }
        return l;
    }

    private JsonObject classById(int id) {
        for (JsonElement e : classes) {
            if (e.getAsJsonObject().get("class_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject courseById(String id) {
        for (JsonElement e : courses) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject paperById(int id) {
        for (JsonElement e : papers) {
            if (e.getAsJsonObject().get("paper_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String categoryOfClass(int classId) {
        JsonObject cls = classById(classId);
        return cls == null ? "" : str(cls, "exam_category_id");
    }

    private static boolean isTrial(JsonObject unit) {
        return unit.has("trial") && unit.get("trial").getAsBoolean();
    }

    /** A question's answer ids. */
    static List<String> answerOf(JsonObject q) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : q.getAsJsonObject("json_content").getAsJsonArray("answer")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** True when the answer (ids joined by "@#&") holds exactly the question's answer ids. */
    private boolean judge(JsonObject q, String answer) {
        Set<String> given = new HashSet<>();
        for (String s : answer.split("@#&")) {
            if (!s.trim().isEmpty()) {
                given.add(s.trim());
            }
        }
        return given.equals(new HashSet<>(answerOf(q)));
    }

    private void recordAnswer(String userId, String questionId, String answer, boolean right) {
        Map<String, String> mine = wrong.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            wrong.put(userId, mine);
        }
        if (right) {
            mine.remove(questionId);
        } else {
            mine.put(questionId, answer);
        }
    }

    // ---- paid classes ----

    /** True when the user (null: a guest) has paid for the class. */
    public synchronized boolean isPaid(State.User u, int classId) {
        return u != null && paid.containsKey(u.id) && paid.get(u.id).contains(classId);
    }

    /** Marks a class paid for the user with this mobile (what a confirmed payment does; tests only). */
    public void markPaid(String mobile, int classId) {
        // The user is looked up first: request handlers lock the state before this object.
        State.User u = state.userByMobile(mobile);
        synchronized (this) {
            if (u == null || classById(classId) == null) {
                throw new IllegalArgumentException("no such user or class");
            }
            pay(u, classId);
        }
    }

    private void pay(State.User u, int classId) {
        Set<Integer> mine = paid.get(u.id);
        if (mine == null) {
            mine = new HashSet<>();
            paid.put(u.id, mine);
        }
        mine.add(classId);
        u.hasClasses = "1";
    }

    // ---- home ----

    /** get/ad/list: origin; data = AES [Advert]. */
    synchronized JsonObject adList(State s, Call c) {
        return ok(c, ads);
    }

    /** exam/category/list: type=0; data = AES [{id, name}], key by host (CourseTask or ExamTask). */
    synchronized JsonObject categoryList(State s, Call c) {
        String key = c.host.startsWith("ke.app.example") ? Aes.CLIENT_KEY : Aes.UPDATE_KEY;
        JsonObject o = Reply.ok("");
        o.addProperty("data", Aes.encrypt(Reply.GSON.toJson(categories), key));
        return o;
    }

    /** class/teacher: data = AES {intro}. */
    synchronized JsonObject teacher(State s, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("intro", teacherIntro);
        return ok(c, o);
    }

    // ---- classes and courses ----

    /**
     * classes/list: only_mine (1: the caller's paid classes only); data = AES [{exam_category_id,
     * exam_category_name, category_name, papers, exam_category_classes[ExamClass]}].
     */
    synchronized JsonObject classList(State s, Call c) {
        boolean mine = "1".equals(c.p("only_mine"));
        JsonArray data = new JsonArray();
        for (JsonElement ce : categories) {
            JsonObject cat = ce.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : classes) {
                JsonObject cls = e.getAsJsonObject();
                int id = cls.get("class_id").getAsInt();
                if (!str(cls, "exam_category_id").equals(str(cat, "id")) || (mine && !isPaid(c.user, id))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("class_id", id);
                for (String f : new String[]{"title", "info", "image_url", "member_cost", "pp_member_cost", "discount_cost"}) {
                    o.addProperty(f, str(cls, f));
                }
                o.addProperty("price", cls.get("price").getAsDouble());
                o.addProperty("payed", isPaid(c.user, id) ? "1" : "0");
                list.add(o);
            }
            if (mine && list.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("exam_category_id", str(cat, "id"));
            o.addProperty("exam_category_name", str(cat, "name"));
            o.addProperty("category_name", str(cat, "name"));
            o.add("papers", new JsonArray());
            o.add("exam_category_classes", list);
            data.add(o);
        }
        return ok(c, data);
    }

    /** A course as the lists show it: id, title, chapters without units. */
    private static JsonObject courseJson(JsonObject course) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(course, "id"));
        o.addProperty("title", str(course, "title"));
        JsonArray chapters = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject co = new JsonObject();
            for (String f : new String[]{"chapter_id", "chapter_title", "chapter_order"}) {
                co.addProperty(f, str(ch, f));
            }
            chapters.add(co);
        }
        o.add("chapters", chapters);
        return o;
    }

    /** course/list: start, limit, is_free, [classes_id], [exam_category_id]; top-level pageSize; data = AES [Course]. */
    synchronized JsonObject courseList(State s, Call c) {
        boolean free = "1".equals(c.p("is_free"));
        String classId = c.p("classes_id");
        String categoryId = c.p("exam_category_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : courses) {
            JsonObject course = e.getAsJsonObject();
            int cls = course.get("class_id").getAsInt();
            if ((free && course.get("is_free").getAsInt() != 1)
                    || (!classId.isEmpty() && !String.valueOf(cls).equals(classId))
                    || (!categoryId.isEmpty() && !categoryOfClass(cls).equals(categoryId))) {
                continue;
            }
            all.add(courseJson(course));
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    /**
     * Whether a unit is open: the class is paid, or the unit is a trial unit and the caller asks for
     * trial listening (only_listen or is_free_listen).
     */
    private boolean open(Call c, JsonObject course, JsonObject unit) {
        boolean trialAsked = "1".equals(c.p("only_listen")) || "1".equals(c.p("is_free_listen"));
        return isPaid(c.user, course.get("class_id").getAsInt()) || (trialAsked && isTrial(unit));
    }

    /** CourseUnits; a closed unit is type -1 with the tip and no content. */
    private JsonObject unitJson(Call c, JsonObject course, JsonObject chapter, JsonObject unit) {
        boolean open = open(c, course, unit);
        JsonObject o = new JsonObject();
        o.addProperty("units_title", str(unit, "units_title"));
        o.addProperty("type", open ? str(unit, "type") : "-1");
        o.addProperty("cid", open ? str(unit, "cid") : "");
        o.addProperty("unit_id", str(unit, "unit_id"));
        o.addProperty("tip", open ? "" : LOCKED_TIP);
        o.addProperty("url", open ? str(unit, "url") : "");
        o.addProperty("unitCatelog", str(course, "title") + "@" + str(chapter, "chapter_title") + "@" + str(unit, "units_title"));
        o.addProperty("content", open ? str(unit, "content") : "");
        return o;
    }

    private static JsonObject chapterById(JsonObject course, String chapterId) {
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            if (str(e.getAsJsonObject(), "chapter_id").equals(chapterId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * course/content: course_id, chapter_id, [only_listen], [is_free_listen]; data = AES CourseUnits:
     * the unit of the chapter last opened, else its first open unit, else its first unit (closed).
     * Free listening of a course that is not free, or of a chapter without a trial unit: {}.
     */
    synchronized JsonObject courseContent(State s, Call c) {
        JsonObject course = courseById(c.p("course_id"));
        JsonObject chapter = course == null ? null : chapterById(course, c.p("chapter_id"));
        if (chapter == null) {
            return Reply.error("课程不存在");
        }
        JsonArray units = chapter.getAsJsonArray("units");
        if ("1".equals(c.p("is_free_listen"))) {
            boolean anyTrial = false;
            for (JsonElement e : units) {
                anyTrial |= isTrial(e.getAsJsonObject());
            }
            if (course.get("is_free").getAsInt() != 1 || !anyTrial) {
                return ok(c, new JsonObject());
            }
        }
        JsonObject pick = null;
        for (int i = progress.size() - 1; i >= 0 && pick == null; i--) {
            Progress p = progress.get(i);
            if (p.userId.equals(c.user.id) && p.courseId.equals(str(course, "id")) && p.chapterId.equals(str(chapter, "chapter_id"))) {
                for (JsonElement e : units) {
                    if (str(e.getAsJsonObject(), "unit_id").equals(p.unitId) && open(c, course, e.getAsJsonObject())) {
                        pick = e.getAsJsonObject();
                    }
                }
            }
        }
        for (JsonElement e : units) {
            if (pick == null && open(c, course, e.getAsJsonObject())) {
                pick = e.getAsJsonObject();
            }
        }
        if (pick == null) {
            pick = units.get(0).getAsJsonObject();
        }
        return ok(c, unitJson(c, course, chapter, pick));
    }

    /** course/chapters: course_id, chapter_id, [only_listen], [is_free_listen]; data = AES [CourseChapter with units]. */
    synchronized JsonObject chapters(State s, Call c) {
        JsonObject course = courseById(c.p("course_id"));
        if (course == null) {
            return Reply.error("课程不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String f : new String[]{"chapter_id", "chapter_title", "chapter_order"}) {
                o.addProperty(f, str(ch, f));
            }
            JsonArray units = new JsonArray();
            for (JsonElement u : ch.getAsJsonArray("units")) {
                units.add(unitJson(c, course, ch, u.getAsJsonObject()));
            }
            o.add("units", units);
            data.add(o);
        }
        return ok(c, data);
    }

    /** course/progress: course_id, unit_id of an open unit. */
    synchronized JsonObject saveProgress(State s, Call c) {
        JsonObject course = courseById(c.p("course_id"));
        if (course != null) {
            for (JsonElement e : course.getAsJsonArray("chapters")) {
                JsonObject ch = e.getAsJsonObject();
                for (JsonElement u : ch.getAsJsonArray("units")) {
                    JsonObject unit = u.getAsJsonObject();
                    if (str(unit, "unit_id").equals(c.p("unit_id"))) {
                        for (int i = progress.size() - 1; i >= 0; i--) {
                            Progress p = progress.get(i);
                            if (p.userId.equals(c.user.id) && p.unitId.equals(str(unit, "unit_id"))) {
                                progress.remove(i);
                            }
                        }
                        progress.add(new Progress(c.user.id, str(course, "id"), str(ch, "chapter_id"), str(unit, "unit_id")));
                        return Reply.ok("");
                    }
                }
            }
        }
        return Reply.error("小节不存在");
    }

    /** my/listen/list: start, limit, exam_category_id; the courses the caller opened, latest first. */
    synchronized JsonObject listenList(State s, Call c) {
        List<String> ids = new ArrayList<>();
        for (int i = progress.size() - 1; i >= 0; i--) {
            Progress p = progress.get(i);
            if (p.userId.equals(c.user.id) && !ids.contains(p.courseId)) {
                ids.add(p.courseId);
            }
        }
        String categoryId = c.p("exam_category_id");
        List<JsonObject> all = new ArrayList<>();
        for (String id : ids) {
            JsonObject course = courseById(id);
            if (categoryId.isEmpty() || categoryOfClass(course.get("class_id").getAsInt()).equals(categoryId)) {
                all.add(courseJson(course));
            }
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    // ---- practice ----

    /** An exercise of a practice or of the daily round: the question with its id as exercise_id. */
    private JsonObject exerciseJson(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("exercise_id", str(q, "id"));
        o.addProperty("question_id", str(q, "id"));
        o.addProperty("type", str(q, "type"));
        o.addProperty("tip", str(q, "tip"));
        o.add("children", new JsonArray());
        o.add("json_content", q.get("json_content"));
        return o;
    }

    /** practice/content: practice_id; data = AES [exercise]. */
    synchronized JsonObject practice(State s, Call c) {
        List<String> ids = practices.get(c.p("practice_id"));
        JsonArray data = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                data.add(exerciseJson(questions.get(id)));
            }
        }
        return ok(c, data);
    }

    /** practice/save: exercise_id, answer (ids joined by "@#&"); judged and kept, a wrong one in the wrong answers. */
    synchronized JsonObject practiceSave(State s, Call c) {
        JsonObject q = questions.get(c.p("exercise_id"));
        if (q == null) {
            return Reply.error("题目不存在");
        }
        String answer = c.p("answer");
        if (answer.isEmpty()) {
            return Reply.error("答案不能为空");
        }
        boolean right = judge(q, answer);
        practiceAnswers.add(new PracticeAnswer(c.user.id, str(q, "id"), answer, right));
        recordAnswer(c.user.id, str(q, "id"), answer, right);
        return Reply.ok("");
    }

    // ---- papers ----

    /** paper/list: start, limit, class_id, exam_category_id; top-level pageSize; data = AES [Paper]. */
    synchronized JsonObject paperList(State s, Call c) {
        String classId = c.p("class_id");
        String categoryId = c.p("exam_category_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : papers) {
            JsonObject p = e.getAsJsonObject();
            int cls = p.get("class_id").getAsInt();
            if ((!classId.isEmpty() && !String.valueOf(cls).equals(classId))
                    || (!categoryId.isEmpty() && !str(p, "exam_category_id").equals(categoryId))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("PAPER_TITLE", str(p, "title"));
            o.addProperty("PAPER_ID", p.get("paper_id").getAsInt());
            o.addProperty("PAPER_TIME", p.get("time").getAsInt());
            o.addProperty("paper_price", str(p, "price"));
            o.addProperty("paper_is_buy", isPaid(c.user, cls) ? 1 : 0);
            all.add(o);
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    /** paper/content: paper_id; data = AES [{paper_type, type_order, is_back, paper_time, questions[]}]. */
    synchronized JsonObject paperContent(State s, Call c) {
        JsonObject paper = paperById(parseInt(c.p("paper_id"), -1));
        if (paper == null) {
            return Reply.error("试卷不存在");
        }
        JsonArray data = new JsonArray();
        int order = 1;
        for (JsonElement e : paper.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("paper_type", str(part, "paper_type"));
            o.addProperty("type_order", str(part, "type_order"));
            o.addProperty("is_back", str(part, "is_back"));
            o.addProperty("paper_time", paper.get("time").getAsString());
            JsonArray qs = new JsonArray();
            for (JsonElement qe : part.getAsJsonArray("questions")) {
                JsonObject q = questions.get(str(qe.getAsJsonObject(), "id"));
                JsonObject qo = new JsonObject();
                qo.addProperty("question_id", str(q, "id"));
                qo.addProperty("question_order", String.valueOf(order++));
                qo.addProperty("question_type", str(q, "type"));
                qo.addProperty("user_answer", "");
                qo.addProperty("question_tip", str(q, "tip"));
                qo.addProperty("question_score", str(qe.getAsJsonObject(), "score"));
                qo.add("json_content", q.get("json_content"));
                qo.add("children", new JsonArray());
                qs.add(qo);
            }
            o.add("questions", qs);
            data.add(o);
        }
        return ok(c, data);
    }

    /**
     * paper/save: paper_id, answers (JSON [{pc_id, user_answer, is_right}]), core. The server judges
     * every answer itself, counts the score and keeps the wrong ones.
     */
    synchronized JsonObject paperSave(State s, Call c) {
        int paperId = parseInt(c.p("paper_id"), -1);
        JsonObject paper = paperById(paperId);
        if (paper == null) {
            return Reply.error("试卷不存在");
        }
        Map<String, String> scores = new HashMap<>();
        for (JsonElement e : paper.getAsJsonArray("parts")) {
            for (JsonElement qe : e.getAsJsonObject().getAsJsonArray("questions")) {
                scores.put(str(qe.getAsJsonObject(), "id"), str(qe.getAsJsonObject(), "score"));
            }
        }
        JsonArray answers;
        try {
            answers = JsonParser.parseString(c.p("answers")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error("答案格式错误");
        }
        Map<String, String> given = new LinkedHashMap<>();
        int score = 0;
        for (JsonElement e : answers) {
            String qid = str(e.getAsJsonObject(), "pc_id");
            String answer = str(e.getAsJsonObject(), "user_answer");
            if (!scores.containsKey(qid) || answer.isEmpty()) {
                continue;
            }
            boolean right = judge(questions.get(qid), answer);
            if (right) {
                score += parseInt(scores.get(qid), 0);
            }
            given.put(qid, answer);
            recordAnswer(c.user.id, qid, answer, right);
        }
        if (given.isEmpty()) {
            return Reply.error("不能交白卷!");
        }
        paperResults.add(new PaperResult(c.user.id, paperId, score, c.p("core"), given));
        return Reply.ok("交卷成功");
    }

    /** paper/history: start, limit, exam_category_id; data = AES [MakeExam{id, title, time = score}], latest first. */
    synchronized JsonObject history(State s, Call c) {
        String categoryId = c.p("exam_category_id");
        List<JsonObject> all = new ArrayList<>();
        for (int i = paperResults.size() - 1; i >= 0; i--) {
            PaperResult r = paperResults.get(i);
            JsonObject paper = paperById(r.paperId);
            if (!r.userId.equals(c.user.id) || (!categoryId.isEmpty() && !str(paper, "exam_category_id").equals(categoryId))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(r.paperId));
            o.addProperty("title", str(paper, "title"));
            o.addProperty("time", String.valueOf(r.score));
            all.add(o);
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    /** paper/wrong/outlines: outline_limit, exam_category_id, start; data = AES [Outline{id, name, count}] with wrong answers. */
    synchronized JsonObject wrongOutlines(State s, Call c) {
        Map<String, String> mine = wrong.containsKey(c.user.id) ? wrong.get(c.user.id) : Collections.<String, String>emptyMap();
        String categoryId = c.p("exam_category_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject outline : outlines.values()) {
            if (!categoryId.isEmpty() && !str(outline, "exam_category_id").equals(categoryId)) {
                continue;
            }
            int count = 0;
            for (String qid : mine.keySet()) {
                if (str(questions.get(qid), "outline_id").equals(str(outline, "id"))) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(outline, "id"));
                o.addProperty("name", str(outline, "name"));
                o.addProperty("count", String.valueOf(count));
                all.add(o);
            }
        }
        return paged(c, all, parseInt(c.p("outline_limit"), 20));
    }

    /** paper/wrong: outline_id; data = AES [{id, type, tip, user_answer, json_content, children}]. */
    synchronized JsonObject wrongByOutline(State s, Call c) {
        Map<String, String> mine = wrong.containsKey(c.user.id) ? wrong.get(c.user.id) : Collections.<String, String>emptyMap();
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : mine.entrySet()) {
            JsonObject q = questions.get(e.getKey());
            if (!str(q, "outline_id").equals(c.p("outline_id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(q, "id"));
            o.addProperty("type", str(q, "type"));
            o.addProperty("tip", str(q, "tip"));
            o.addProperty("user_answer", e.getValue());
            o.add("json_content", q.get("json_content"));
            o.add("children", new JsonArray());
            data.add(o);
        }
        return ok(c, data);
    }

    // ---- daily practice ----

    private JsonObject fightOf(String field, String value) {
        for (JsonElement e : fights) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** fight/question: exam_category_id; top-level dayEachPracticeTime (s) and exercise_category_id; data = AES [exercise]. */
    synchronized JsonObject fightQuestion(State s, Call c) {
        JsonObject fight = fightOf("exam_category_id", c.p("exam_category_id"));
        JsonArray data = new JsonArray();
        JsonObject o = Reply.ok("");
        if (fight != null) {
            for (JsonElement id : fight.getAsJsonArray("questions")) {
                data.add(exerciseJson(questions.get(id.getAsString())));
            }
            o.addProperty("dayEachPracticeTime", fight.get("seconds").getAsString());
            o.addProperty("exercise_category_id", str(fight, "exercise_category_id"));
        }
        o.addProperty("data", Aes.encrypt(Reply.GSON.toJson(data), c.key));
        return o;
    }

    private static double accuracy(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** practice/update/ranking: exercise_category_id, useTime (s), accuracy ("0.00"); today's best result is kept. */
    synchronized JsonObject fightSubmit(State s, Call c) {
        String round = c.p("exercise_category_id");
        double acc = accuracy(c.p("accuracy"));
        int useTime = parseInt(c.p("useTime"), -1);
        if (fightOf("exercise_category_id", round) == null || acc < 0 || acc > 1 || useTime < 0) {
            return Reply.error("参数错误");
        }
        LocalDate today = LocalDate.now();
        FightResult result = new FightResult(c.user.id, c.user.nickName, round, today, String.format("%.2f", acc), useTime);
        for (int i = 0; i < fightResults.size(); i++) {
            FightResult r = fightResults.get(i);
            if (r.userId.equals(c.user.id) && r.exerciseCategoryId.equals(round) && r.day.equals(today)) {
                if (RANKING.compare(result, r) < 0) {
                    fightResults.set(i, result);
                }
                return Reply.ok("提交成功");
            }
        }
        fightResults.add(result);
        return Reply.ok("提交成功");
    }

    /** Higher accuracy first, then less time. */
    private static final Comparator<FightResult> RANKING = new Comparator<FightResult>() {
        @Override
        public int compare(FightResult a, FightResult b) {
            int byAccuracy = Double.compare(accuracy(b.accuracy), accuracy(a.accuracy));
            return byAccuracy != 0 ? byAccuracy : Integer.compare(a.useTime, b.useTime);
        }
    };

    /** fight/list: exercise_category_id, start, limit, is_join; today's rank list; data = AES [Rank{nick_name, accuracy, use_time}]. */
    synchronized JsonObject rankList(State s, Call c) {
        String round = c.p("exercise_category_id");
        JsonObject fight = fightOf("exercise_category_id", round);
        List<FightResult> rows = new ArrayList<>();
        if (fight != null) {
            for (JsonElement e : fight.getAsJsonArray("ranks")) {
                JsonObject r = e.getAsJsonObject();
                rows.add(new FightResult("", str(r, "nick_name"), round, LocalDate.now(), str(r, "accuracy"), r.get("use_time").getAsInt()));
            }
        }
        for (FightResult r : fightResults) {
            if (r.exerciseCategoryId.equals(round) && r.day.equals(LocalDate.now())) {
                rows.add(r);
            }
        }
        Collections.sort(rows, RANKING);
        List<JsonObject> all = new ArrayList<>();
        for (FightResult r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("nick_name", r.nickName);
            o.addProperty("accuracy", r.accuracy);
            o.addProperty("use_time", r.useTime);
            all.add(o);
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    // ---- news and answers ----

    /** notice/list: start, limit; top-level pageSize; data = AES [News]. */
    synchronized JsonObject newsList(State s, Call c) {
        return paged(c, list(news), parseInt(c.p("limit"), 20));
    }

    /** notice/content: notice_id; data = AES News. */
    synchronized JsonObject newsDetail(State s, Call c) {
        for (JsonElement e : news) {
            if (str(e.getAsJsonObject(), "id").equals(c.p("notice_id"))) {
                return ok(c, e);
            }
        }
        return Reply.error("资讯不存在");
    }

    /**
     * cream/list: start, limit, only_mine (1: the caller's own questions, latest first, answered or
     * not; 0: the answered questions); data = AES [Answer{question_content, answer_content}].
     */
    synchronized JsonObject answerList(State s, Call c) {
        List<JsonObject> all = new ArrayList<>();
        if ("1".equals(c.p("only_mine"))) {
            if (c.user == null) {
                return Reply.error("请先登录");
            }
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (asked.get(i).userId.equals(c.user.id)) {
                    all.add(answerJson(asked.get(i).content, asked.get(i).answer));
                }
            }
        } else {
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (!asked.get(i).answer.isEmpty()) {
                    all.add(answerJson(asked.get(i).content, asked.get(i).answer));
                }
            }
            for (JsonElement e : cream) {
                all.add(e.getAsJsonObject());
            }
        }
        return paged(c, all, parseInt(c.p("limit"), 20));
    }

    private static JsonObject answerJson(String question, String answer) {
        JsonObject o = new JsonObject();
        o.addProperty("question_content", question);
        o.addProperty("answer_content", answer);
        return o;
    }

    /** ask: content; the reply has no data (the parser reads status). */
    synchronized JsonObject ask(State s, Call c) {
        String content = c.p("content").trim();
        if (content.isEmpty()) {
            return Reply.error("提问内容不能为空");
        }
        asked.add(new Asked(c.user.id, content));
        return Reply.ok("提问成功");
    }

    // ---- class orders (partner web payment) ----

    /** push/order/info: type (7 = class), proId, amount (fen), origin; data = AES PayOrder{orderNo, appOrderId, redirectUrl}. */
    synchronized JsonObject orderInfo(State s, Call c) {
        if (!"7".equals(c.p("type"))) {
            return Reply.error("不支持的订单类型");
        }
        int classId = parseInt(c.p("proId"), -1);
        JsonObject cls = classById(classId);
        if (cls == null) {
            return Reply.error("课程不存在");
        }
        if (isPaid(c.user, classId)) {
            return Reply.error("您已购买该课程");
        }
        int amount = parseInt(c.p("amount"), -1);
        if (amount != (int) Math.round(cls.get("price").getAsDouble() * 100)) {
            return Reply.error("订单金额不正确");
        }
        String orderNo = "BY" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        ClassOrder order = new ClassOrder(orderNo, "A" + (orders.size() + 1), c.user.id, classId, amount);
        orders.put(orderNo, order);
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", order.orderNo);
        o.addProperty("appOrderId", order.appOrderId);
        o.addProperty("redirectUrl", "http://pay.course-api.example" + CASHIER_PATH + "?orderNo=" + orderNo);
        return ok(c, o);
    }

    /** payBack: orderNo, appOrderId; a paid order opens its class; data = AES Balance{balance, balanceFree, balanceNotfree}. */
    synchronized JsonObject payBack(State s, Call c) {
        ClassOrder order = orders.get(c.p("orderNo"));
        if (order == null || !order.userId.equals(c.user.id) || !order.appOrderId.equals(c.p("appOrderId"))) {
            return Reply.error("订单不存在");
        }
        if (!order.paid) {
            return Reply.error("订单未支付");
        }
        pay(c.user, order.classId);
        JsonObject o = new JsonObject();
        float money = Float.parseFloat(c.user.money);
        o.addProperty("balance", money);
        o.addProperty("balanceFree", 0f);
        o.addProperty("balanceNotfree", money);
        return ok(c, o);
    }

    /** The cashier page: shows the order and waits; it never confirms a payment. */
    private void serveCashier(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String orderNo = query != null && query.startsWith("orderNo=") ? query.substring(8) : "";
        ClassOrder order;
        synchronized (this) {
            order = orders.get(orderNo);
        }
        String body = order == null
                ? "<html><body><p>订单不存在</p></body></html>"
                : "<html><body><h3>收银台</h3><p>订单号：" + order.orderNo + "</p><p>金额：" + (order.amount / 100.0)
                + "元</p><p>等待支付</p></body></html>";
        send(ex, order == null ? 404 : 200, "text/html;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** /angel/media/<unit_id>.<ext>: a small stand-in file for a unit's video, audio or document. */
    private void serveMedia(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(MEDIA_PATH.length());
        JsonObject unit = null;
        synchronized (this) {
            for (JsonElement ce : courses) {
                for (JsonElement ch : ce.getAsJsonObject().getAsJsonArray("chapters")) {
                    for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                        if (str(u.getAsJsonObject(), "url").endsWith(MEDIA_PATH + name)) {
                            unit = u.getAsJsonObject();
                        }
                    }
                }
            }
        }
        if (unit == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = str(unit, "units_title");
        if (name.endsWith(".html")) {
            send(ex, 200, "text/html;charset=utf-8", ("<html><body><h3>" + title + "</h3><p>本节讲义</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
            send(ex, 200, type, ("stand-in media of unit " + str(unit, "unit_id") + " " + title).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /angel/img/<name>.png: a small picture in a colour of its own name. */
    private static void serveImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(IMAGE_PATH.length());
        if (!name.endsWith(".png")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- for tests ----

    public synchronized List<ClassOrder> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized List<Progress> progress() {
        return new ArrayList<>(progress);
    }

    public synchronized List<PracticeAnswer> practiceAnswers() {
        return new ArrayList<>(practiceAnswers);
    }

    public synchronized List<PaperResult> paperResults() {
        return new ArrayList<>(paperResults);
    }

    /** Question id to the wrong answer, for the user with this mobile. */
    public Map<String, String> wrongAnswers(String mobile) {
        State.User u = state.userByMobile(mobile);
        synchronized (this) {
            Map<String, String> mine = u == null ? null : wrong.get(u.id);
            return mine == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(mine);
        }
    }

    public synchronized List<Asked> asked() {
        return new ArrayList<>(asked);
    }

    public synchronized List<FightResult> fightResults() {
        return new ArrayList<>(fightResults);
    }
}
