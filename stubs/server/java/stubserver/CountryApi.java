// Primary-care doctors' routes of the replacement server for the app's HTTP API (not the vendor's server): user type, banners, courses, collections, progress, tests, news and notifications.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.Fields.parseInt;
import static stubserver.Fields.str;
import static stubserver.Reply.ok;
import static stubserver.Reply.send;

/**
 * Callers: country.net.CourseTask, ExamTask and ClientTask.getBanner (key "YOUR_AES_KEY_16B"),
 * country.net.UserTask and NewsTask (key "AES_KEY_16_BYTES"). Data files: data/country/*.json
 * (their pictures are served as the angel ones, under {@link AngelStudyApi#IMAGE_PATH}).
 * Lists are paged by {@code start} (a 1-based page number) and {@code limit}; without them a list
 * is whole. A user's type and centres come from members.json (others: type 0, no centre); type 0
 * has no assigned ("order") courses. A course counts as learned once its user has opened its
 * detail (the app reports no other study step). In lists {@code reality_price} is what the user
 * paid for a course: the app sells no course of this area, so it is "0"; the introduction's is the
 * course's price (the data has no discounts). One instance per server state
 * ({@link #of(State)}).
 */
public final class CountryApi {

    /** The routes, as Server's route(path, key, auth, handler). */
    interface Router {
        void route(String path, String key, Server.Auth auth, Server.Handler handler);
    }

    /** A submitted test: the score the server counted and the one the app sent. */
    public static final class TestRecord {
        public final String userId;
        public final int paperId;
        public final String name;
        public final String endTime;
        public final int score;
        public final String appScore;
        /** Question id to the answer given (multiple option ids joined with "@#&"). */
        public final Map<Integer, String> answers;

        TestRecord(String userId, int paperId, String name, int score, String appScore, Map<Integer, String> answers) {
            this.userId = userId;
            this.paperId = paperId;
            this.name = name;
            this.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            this.score = score;
            this.appScore = appScore;
            this.answers = answers;
        }
    }

    private static final Map<State, CountryApi> BY_STATE = Collections.synchronizedMap(new WeakHashMap<State, CountryApi>());
    /** Course content (video, audio, documents, texts) is served under this path, whatever the host. */
    static final String MEDIA_PATH = "/country/media/";
    /** Separator of the option ids of a multiple-choice answer (ExamFragment). */
    static final String MULTI_SEPARATOR = "@#&";

    private final State state;
    private final JsonObject banners;
    private final Map<Integer, JsonObject> centers = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> papers = new LinkedHashMap<>();
    private final Map<Integer, String> tagNames = new HashMap<>();
    private final JsonArray departments;
    private final JsonArray diseases;
    private final JsonObject keywords;
    private final JsonArray news;
    private final JsonArray informs;
    /** Mobile to member entry {user_type, centers}. */
    private final Map<String, JsonObject> members = new HashMap<>();

    /** User id to the user type set for that user (else members.json, else 0). */
    private final Map<String, Integer> userTypes = new HashMap<>();
    private final Map<Integer, Integer> readCounts = new HashMap<>();
    private final Map<Integer, Integer> clickCounts = new HashMap<>();
    /** User id to collected course ids, in the order collected. */
    private final Map<String, LinkedHashSet<Integer>> collections = new HashMap<>();
    /** User id to learned course ids. */
    private final Map<String, Set<Integer>> learned = new HashMap<>();
    private final List<TestRecord> records = new ArrayList<>();
    private final Map<String, Set<String>> readInforms = new HashMap<>();
    private final Map<String, Set<String>> deletedInforms = new HashMap<>();

    private CountryApi(State state) throws IOException {
        this.state = state;
        JsonElement b = state.readJson("country/banners.json");
        banners = b == null ? new JsonObject() : b.getAsJsonObject();
        for (JsonElement e : array("centers.json")) {
            centers.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : array("teachers.json")) {
            teachers.put(e.getAsJsonObject().get("user_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : array("courses.json")) {
            JsonObject c = e.getAsJsonObject();
            courses.put(id(c), c);
            readCounts.put(id(c), c.get("read_count").getAsInt());
        }
        for (JsonElement e : array("papers.json")) {
            JsonObject p = e.getAsJsonObject();
            papers.put(p.get("paper_id").getAsInt(), p);
            clickCounts.put(p.get("paper_id").getAsInt(), p.get("click_count").getAsInt());
        }
        JsonElement d = state.readJson("country/departs.json");
        JsonObject tags = d == null ? new JsonObject() : d.getAsJsonObject();
        departments = tags.has("departments") ? tags.getAsJsonArray("departments") : new JsonArray();
        diseases = tags.has("diseases") ? tags.getAsJsonArray("diseases") : new JsonArray();
        for (JsonElement e : departments) {
            tagNames.put(e.getAsJsonObject().get("id").getAsInt(), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : diseases) {
            tagNames.put(e.getAsJsonObject().get("id").getAsInt(), str(e.getAsJsonObject(), "name"));
        }
        JsonElement k = state.readJson("country/keywords.json");
        keywords = k == null ? new JsonObject() : k.getAsJsonObject();
        news = array("news.json");
        informs = array("informs.json");
        for (JsonElement e : array("members.json")) {
            members.put(str(e.getAsJsonObject(), "mobile"), e.getAsJsonObject());
        }
    }

    private JsonArray array(String name) throws IOException {
        JsonElement e = state.readJson("country/" + name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static void register(State state, Router r, HttpServer http) throws IOException {
        CountryApi a = new CountryApi(state);
        BY_STATE.put(state, a);
        String ck = Aes.UPDATE_KEY;
        String uk = Aes.CLIENT_KEY;
        Server.Auth none = Server.Auth.NONE;
        Server.Auth opt = Server.Auth.OPTIONAL;
        Server.Auth req = Server.Auth.REQUIRED;
        String course = "/rest/baseDoctor/course";
        // ClientTask.getBanner
        r.route("/rest/baseDoctor/get/ad/list", ck, none, a::banners);
        // UserTask
        r.route("/rest/baseDoctor/get/user_type", uk, opt, a::userType);
        r.route("/rest/baseDoctor/teacher/introduce", uk, opt, a::teacher);
        // CourseTask
        r.route(course + "/center", ck, req, a::courseCenter);
        r.route(course + "/mine/list", ck, req, a::mineList);
        r.route(course + "//centerName/list", ck, req, a::centerNames);
        r.route(course + "/public/list", ck, opt, a::publicList);
        r.route(course + "/center/orderCourse/list", ck, req, a::orderList);
        r.route(course + "/myPublicCourse/list", ck, req, a::myPublicList);
        r.route(course + "/myPublicCourseNum", ck, req, a::myPublicNum);
        r.route("/rest/baseDoctor/deptOrDisease/list", ck, none, a::tags);
        r.route(course + "/collect/list", ck, req, a::collectList);
        r.route(course + "/detail", ck, opt, a::detail);
        r.route(course + "/recommend/list", ck, opt, a::recommend);
        r.route(course + "/introduce", ck, opt, a::introduce);
        r.route("/rest/baseDoctor/center/introduce", ck, opt, a::centerInfo);
        r.route(course + "/collection", ck, req, a::collect);
        r.route("/rest/baseDoctor/keyword/random/list", ck, none, a::keywords);
        r.route(course + "/search/list", ck, opt, a::search);
        // ExamTask
        r.route("/rest/baseDoctor/test/list", ck, opt, a::testList);
        r.route("/rest/baseDoctor/test/question/list", ck, opt, a::questions);
        r.route("/rest/baseDoctor/test/record", ck, req, a::testRecords);
        r.route("/rest/baseDoctor/test/question/submit", ck, req, a::submit);
        // NewsTask
        r.route("/rest/baseDoctor/noticeInfo/list", uk, opt, a::noticeInfo);
        r.route("/rest/baseDoctor/myInform/list", uk, req, a::informList);
        r.route("/rest/baseDoctor/myInform/delete", uk, req, a::informDelete);
        r.route("/rest/baseDoctor/myInform/changeStatus", uk, req, a::informRead);
        http.createContext(MEDIA_PATH, a::serveMedia);
    }

    /** The primary-care state of a server's state, for tests. */
    public static CountryApi of(State state) {
        return BY_STATE.get(state);
    }

    // ---- helpers ----

    private static int id(JsonObject course) {
        return course.get("id").getAsInt();
    }

    /** Page {@code start} (1-based) of {@code limit} items; without a limit the whole list. */
    private static <T> List<T> page(Call c, List<T> all) {
        int limit = parseInt(c.p("limit"), 0);
        if (limit <= 0) {
            return all;
        }
        int from = (Math.max(parseInt(c.p("start"), 1), 1) - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(from + limit, all.size()));
    }

    private static String rate(int part, int total) {
        return String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : part / (double) total);
    }

    private int typeOf(State.User u) {
        if (u == null) {
            return 0;
        }
        Integer set = userTypes.get(u.id);
        if (set != null) {
            return set;
        }
        JsonObject m = members.get(u.mobile);
        return m == null ? 0 : m.get("user_type").getAsInt();
    }

    /** The centres that assign courses to this user (none for a guest or user type 0). */
    private List<Integer> centersOf(State.User u) {
        List<Integer> ids = new ArrayList<>();
        JsonObject m = u == null ? null : members.get(u.mobile);
        if (m != null && typeOf(u) != 0) {
            for (JsonElement e : m.getAsJsonArray("centers")) {
                if (centers.containsKey(e.getAsInt())) {
                    ids.add(e.getAsInt());
                }
            }
        }
        return ids;
    }

    private boolean isPublic(JsonObject course) {
        return "public".equals(str(course, "scope"));
    }

    private boolean visible(JsonObject course, State.User u) {
        return isPublic(course) || centersOf(u).contains(course.get("center_id").getAsInt());
    }

    private List<JsonObject> publicCourses() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if (isPublic(course)) {
                list.add(course);
            }
        }
        return list;
    }

    private List<JsonObject> orderCourses(int centerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if (!isPublic(course) && course.get("center_id").getAsInt() == centerId) {
                list.add(course);
            }
        }
        return list;
    }

    private Set<Integer> learnedBy(State.User u) {
        Set<Integer> set = u == null ? null : learned.get(u.id);
        return set == null ? Collections.<Integer>emptySet() : set;
    }

    private int countLearned(List<JsonObject> list, State.User u) {
        int n = 0;
        for (JsonObject course : list) {
            if (learnedBy(u).contains(id(course))) {
                n++;
            }
        }
        return n;
    }

    /** type "1" keeps the learned courses, "0" the others, anything else all. */
    private List<JsonObject> byLearned(List<JsonObject> list, State.User u, String type) {
        if (!"0".equals(type) && !"1".equals(type)) {
            return list;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject course : list) {
            if (learnedBy(u).contains(id(course)) == "1".equals(type)) {
                kept.add(course);
            }
        }
        return kept;
    }

    /** A course as every course parser of the app reads it. */
    private JsonObject row(JsonObject course, State.User u) {
        int id = id(course);
        int centerId = course.get("center_id").getAsInt();
        JsonObject center = centers.get(centerId);
        JsonObject teacher = teachers.get(course.get("teacher_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("course_id", id);
        o.addProperty("name", str(course, "name"));
        o.addProperty("r_center_id", centerId);
        o.addProperty("center_id", String.valueOf(centerId));
        o.addProperty("center_name", center == null ? "" : str(center, "center_name"));
        o.addProperty("user_id", course.get("teacher_id").getAsInt());
        o.addProperty("real_name", teacher == null ? "" : str(teacher, "real_name"));
        o.addProperty("nick_name", teacher == null ? "" : str(teacher, "nick_name"));
        o.addProperty("head_img", teacher == null ? "" : str(teacher, "head_img"));
        o.addProperty("r_hp_dept_id", course.get("dept_id").getAsInt());
        o.addProperty("dept_name", tagNames.get(course.get("dept_id").getAsInt()));
        o.addProperty("r_disease_id", course.get("disease_id").getAsInt());
        o.addProperty("disease_name", tagNames.get(course.get("disease_id").getAsInt()));
        o.addProperty("cover_imag", str(course, "cover_imag"));
        o.addProperty("imageurl", str(course, "cover_imag"));
        o.addProperty("total_time", str(course, "total_time"));
        o.addProperty("price", str(course, "price"));
        o.addProperty("reality_price", "0");
        o.addProperty("read_count", String.valueOf(readCounts.get(id)));
        o.addProperty("course_count", str(course, "course_count"));
        o.addProperty("type", course.get("type").getAsInt());
        o.addProperty("courseware_type", str(course, "type"));
        o.addProperty("url", str(course, "url"));
        o.addProperty("paper_id", course.get("paper_id").getAsInt());
        o.addProperty("star_num", course.get("star_num").getAsInt());
        o.addProperty("is_collect", u != null && collectedBy(u).contains(id) ? "1" : "0");
        o.addProperty("is_recommend", str(course, "is_recommend"));
        o.addProperty("create_time", str(course, "create_time"));
        return o;
    }

    private JsonArray rows(List<JsonObject> list, State.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject course : list) {
            a.add(row(course, u));
        }
        return a;
    }

    private LinkedHashSet<Integer> collectedBy(State.User u) {
        LinkedHashSet<Integer> set = collections.get(u.id);
        if (set == null) {
            set = new LinkedHashSet<>();
            collections.put(u.id, set);
        }
        return set;
    }

    private JsonObject course(Call c, String param) {
        return courses.get(parseInt(c.p(param), -1));
    }

    // ---- banners, user ----

    /** get/ad/list: code (app_index, app_notice, app_test); data = AES [Banner{title, image_url, href_url}]. */
    synchronized JsonObject banners(State s, Call c) {
        JsonElement list = banners.get(c.p("code"));
        return ok(c, list == null ? new JsonArray() : list);
    }

    /** get/user_type: data = AES {user_type} (0 for a guest or a user without a primary-care role). */
    synchronized JsonObject userType(State s, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("user_type", typeOf(c.user));
        return ok(c, o);
    }

    /** teacher/introduce: user_id; data = AES Teacher (course_num counted from the courses). */
    synchronized JsonObject teacher(State s, Call c) {
        int userId = parseInt(c.p("user_id"), -1);
        JsonObject t = teachers.get(userId);
        if (t == null) {
            return Reply.error("讲师不存在");
        }
        int count = 0;
        for (JsonObject course : courses.values()) {
            if (course.get("teacher_id").getAsInt() == userId) {
                count++;
            }
        }
        JsonObject o = t.deepCopy();
        o.addProperty("course_num", String.valueOf(count));
        return ok(c, o);
    }

    // ---- course lists ----

    /** course/center: counts and learned rates of the assigned, public and all my courses. */
    synchronized JsonObject courseCenter(State s, Call c) {
        List<JsonObject> order = new ArrayList<>();
        for (int centerId : centersOf(c.user)) {
            order.addAll(orderCourses(centerId));
        }
        List<JsonObject> pub = publicCourses();
        int orderLearned = countLearned(order, c.user);
        int pubLearned = countLearned(pub, c.user);
        JsonObject o = new JsonObject();
        o.addProperty("order_course_num", String.valueOf(order.size()));
        o.addProperty("order_course_rate", rate(orderLearned, order.size()));
        o.addProperty("public_course_num", String.valueOf(pub.size()));
        o.addProperty("public_course_rate", rate(pubLearned, pub.size()));
        o.addProperty("my_course_num", String.valueOf(order.size() + pub.size()));
        o.addProperty("my_course_rate", rate(orderLearned + pubLearned, order.size() + pub.size()));
        return ok(c, o);
    }

    private JsonObject centerRow(String id, String name, List<JsonObject> list, State.User u) {
        int done = countLearned(list, u);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("center_name", name);
        o.addProperty("course_count", String.valueOf(list.size()));
        o.addProperty("learn_count", String.valueOf(done));
        o.addProperty("no_count", String.valueOf(list.size() - done));
        o.addProperty("learn_rate", rate(done, list.size()));
        return o;
    }

    /** course/mine/list: one row per centre of the user, then the public courses (id ""). */
    synchronized JsonObject mineList(State s, Call c) {
        JsonArray a = new JsonArray();
        for (int centerId : centersOf(c.user)) {
            a.add(centerRow(String.valueOf(centerId), str(centers.get(centerId), "center_name"), orderCourses(centerId), c.user));
        }
        a.add(centerRow("", "公共课程", publicCourses(), c.user));
        return ok(c, a);
    }

    /** course//centerName/list: the user's centres [{id, center_name}]. */
    synchronized JsonObject centerNames(State s, Call c) {
        JsonArray a = new JsonArray();
        for (int centerId : centersOf(c.user)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(centerId));
            o.addProperty("center_name", str(centers.get(centerId), "center_name"));
            a.add(o);
        }
        return ok(c, a);
    }

    /** course/public/list: type 1 hot (most read first), 2 newest, 3 department id, 4 disease id. */
    synchronized JsonObject publicList(State s, Call c) {
        List<JsonObject> list = publicCourses();
        String type = c.p("type");
        if ("1".equals(type)) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return readCounts.get(id(y)) - readCounts.get(id(x));
                }
            });
        } else if ("2".equals(type)) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return str(y, "create_time").compareTo(str(x, "create_time"));
                }
            });
        } else if ("3".equals(type) || "4".equals(type)) {
            int tag = parseInt(c.p("id"), -1);
            String field = "3".equals(type) ? "dept_id" : "disease_id";
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject course : list) {
                if (course.get(field).getAsInt() == tag) {
                    kept.add(course);
                }
            }
            list = kept;
        } else {
            return Reply.error("type 参数错误");
        }
        return ok(c, rows(page(c, list), c.user));
    }

    /** center/orderCourse/list: center_id (one of the user's), type "1" learned / "0" not (none = all). */
    synchronized JsonObject orderList(State s, Call c) {
        int centerId = parseInt(c.p("center_id"), -1);
        if (!centersOf(c.user).contains(centerId)) {
            return Reply.error("您不属于该培训中心");
        }
        return ok(c, rows(page(c, byLearned(orderCourses(centerId), c.user, c.p("type"))), c.user));
    }

    /** myPublicCourse/list: type "3" all, "1" learned, "0" not learned. */
    synchronized JsonObject myPublicList(State s, Call c) {
        return ok(c, rows(page(c, byLearned(publicCourses(), c.user, c.p("type"))), c.user));
    }

    /** myPublicCourseNum: {total_num, learn_num, no_learn_num, rate}. */
    synchronized JsonObject myPublicNum(State s, Call c) {
        List<JsonObject> pub = publicCourses();
        int done = countLearned(pub, c.user);
        JsonObject o = new JsonObject();
        o.addProperty("total_num", String.valueOf(pub.size()));
        o.addProperty("learn_num", String.valueOf(done));
        o.addProperty("no_learn_num", String.valueOf(pub.size() - done));
        o.addProperty("rate", rate(done, pub.size()));
        return ok(c, o);
    }

    /** deptOrDisease/list: type 1 departments, 2 diseases; [{id, name}]. */
    synchronized JsonObject tags(State s, Call c) {
        if ("1".equals(c.p("type"))) {
            return ok(c, departments);
        }
        if ("2".equals(c.p("type"))) {
            return ok(c, diseases);
        }
        return Reply.error("type 参数错误");
    }

    /** course/collect/list: the user's collection, latest first. */
    synchronized JsonObject collectList(State s, Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : collectedBy(c.user)) {
            list.add(courses.get(id));
        }
        Collections.reverse(list);
        return ok(c, rows(page(c, list), c.user));
    }

    // ---- one course ----

    /** course/detail: course_id; counts a read and, for a user, marks the course learned. */
    synchronized JsonObject detail(State s, Call c) {
        JsonObject course = course(c, "course_id");
        if (course == null || !visible(course, c.user)) {
            return Reply.error("课程不存在");
        }
        readCounts.put(id(course), readCounts.get(id(course)) + 1);
        if (c.user != null) {
            Set<Integer> set = learned.get(c.user.id);
            if (set == null) {
                set = new HashSet<>();
                learned.put(c.user.id, set);
            }
            set.add(id(course));
        }
        return ok(c, row(course, c.user));
    }

    /** course/recommend/list: courses sharing the disease (r_disease_id) or department (r_hp_dept_id). */
    synchronized JsonObject recommend(State s, Call c) {
        int disease = parseInt(c.p("r_disease_id"), -1);
        int dept = parseInt(c.p("r_hp_dept_id"), -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if (visible(course, c.user) && (course.get("disease_id").getAsInt() == disease || course.get("dept_id").getAsInt() == dept)) {
                list.add(course);
            }
        }
        return ok(c, rows(page(c, list), c.user));
    }

    /** course/introduce: course_id; the course row (cover_imag, disease_name, dept_name, course_count, reality_price, is_recommend). */
    synchronized JsonObject introduce(State s, Call c) {
        JsonObject course = course(c, "course_id");
        if (course == null || !visible(course, c.user)) {
            return Reply.error("课程不存在");
        }
        JsonObject o = row(course, c.user);
        o.addProperty("reality_price", str(course, "price"));
        return ok(c, o);
    }

    /** center/introduce: center_id; CenterInfo{center_name, introduce, img1_url, img2_url, img3_url}. */
    synchronized JsonObject centerInfo(State s, Call c) {
        JsonObject center = centers.get(parseInt(c.p("center_id"), -1));
        if (center == null) {
            return Reply.error("培训中心不存在");
        }
        return ok(c, center);
    }

    /** course/collection (POST): type 0 collect, 1 uncollect, course_id; no data. */
    synchronized JsonObject collect(State s, Call c) {
        JsonObject course = course(c, "course_id");
        if (course == null || !visible(course, c.user)) {
            return Reply.error("课程不存在");
        }
        LinkedHashSet<Integer> set = collectedBy(c.user);
        if ("0".equals(c.p("type"))) {
            if (!set.add(id(course))) {
                return Reply.error("已经收藏过该课程");
            }
            return Reply.ok("收藏成功");
        }
        if ("1".equals(c.p("type"))) {
            if (!set.remove(id(course))) {
                return Reply.error("没有收藏该课程");
            }
            return Reply.ok("取消收藏成功");
        }
        return Reply.error("type 参数错误");
    }

    // ---- search ----

    /** keyword/random/list: c_type; the keywords of that type in random order [{name}]. */
    synchronized JsonObject keywords(State s, Call c) {
        List<String> names = new ArrayList<>();
        JsonElement list = keywords.get(c.p("c_type"));
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                names.add(e.getAsString());
            }
        }
        Collections.shuffle(names);
        JsonArray a = new JsonArray();
        for (String name : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            a.add(o);
        }
        return ok(c, a);
    }

    /**
     * course/search/list: c_type 0 public courses, 1 the user's assigned courses; search_content is
     * found in the name, department, disease or teacher; {search_count, search_list}.
     */
    synchronized JsonObject search(State s, Call c) {
        String text = c.p("search_content").trim();
        if (text.isEmpty()) {
            return Reply.error("请输入搜索内容");
        }
        List<JsonObject> pool;
        if ("1".equals(c.p("c_type"))) {
            pool = new ArrayList<>();
            for (int centerId : centersOf(c.user)) {
                pool.addAll(orderCourses(centerId));
            }
        } else {
            pool = publicCourses();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : pool) {
            JsonObject row = row(course, c.user);
            if (str(row, "name").contains(text) || str(row, "dept_name").contains(text) || str(row, "disease_name").contains(text)
                    || str(row, "real_name").contains(text) || str(row, "nick_name").contains(text)) {
                found.add(course);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("search_count", found.size());
        o.add("search_list", rows(page(c, found), c.user));
        return ok(c, o);
    }

    // ---- tests ----

    /** test/list: [Exam{paper_id, name, center_name, cover_imag, click_count}]. */
    synchronized JsonObject testList(State s, Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject p : papers.values()) {
            int paperId = p.get("paper_id").getAsInt();
            JsonObject center = centers.get(p.get("center_id").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("paper_id", paperId);
            o.addProperty("name", str(p, "name"));
            o.addProperty("center_name", center == null ? "" : str(center, "center_name"));
            o.addProperty("cover_imag", str(p, "cover_imag"));
            o.addProperty("click_count", String.valueOf(clickCounts.get(paperId)));
            a.add(o);
        }
        return ok(c, a);
    }

    /** test/question/list: paper_id; [single-choice Paper, multiple-choice Paper], json_content = JSON text. Counts a click. */
    synchronized JsonObject questions(State s, Call c) {
        int paperId = parseInt(c.p("paper_id"), -1);
        JsonObject p = papers.get(paperId);
        if (p == null) {
            return Reply.error("试卷不存在");
        }
        clickCounts.put(paperId, clickCounts.get(paperId) + 1);
        JsonArray a = new JsonArray();
        int order = 1;
        for (JsonElement se : p.getAsJsonArray("sections")) {
            JsonObject section = se.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type_order", order++);
            o.addProperty("paper_type", str(section, "paper_type"));
            o.addProperty("question_type_score", section.get("question_type_score").getAsInt());
            o.addProperty("is_back", 0);
            JsonArray qs = new JsonArray();
            for (JsonElement qe : section.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                JsonObject content = new JsonObject();
                content.addProperty("titleText", str(q, "titleText"));
                content.add("options", q.get("options"));
                content.add("answer", q.get("answer"));
                JsonObject question = new JsonObject();
                question.addProperty("qustion_id", q.get("qustion_id").getAsInt());
                question.addProperty("question_tip", str(q, "question_tip"));
                question.addProperty("json_content", Reply.GSON.toJson(content));
                qs.add(question);
            }
            o.add("questions", qs);
            a.add(o);
        }
        return ok(c, a);
    }

    /**
     * test/question/submit (POST): paper_id, answers = [{pc_id, user_answer, is_right}], score. The
     * server scores the answers itself and keeps a record; no data.
     */
    synchronized JsonObject submit(State s, Call c) {
        int paperId = parseInt(c.p("paper_id"), -1);
        JsonObject p = papers.get(paperId);
        if (p == null) {
            return Reply.error("试卷不存在");
        }
        Map<Integer, String> given = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(c.p("answers")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                given.put(a.get("pc_id").getAsInt(), a.has("user_answer") && !a.get("user_answer").isJsonNull() ? a.get("user_answer").getAsString() : "");
            }
        } catch (RuntimeException e) {
            return Reply.error("答案格式错误");
        }
        int score = 0;
        for (JsonElement se : p.getAsJsonArray("sections")) {
            JsonObject section = se.getAsJsonObject();
            for (JsonElement qe : section.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                String answer = given.get(q.get("qustion_id").getAsInt());
                Set<String> right = new HashSet<>();
                for (JsonElement id : q.getAsJsonArray("answer")) {
                    right.add(id.getAsString());
                }
                Set<String> chosen = new HashSet<>();
                if (answer != null && !answer.isEmpty()) {
                    Collections.addAll(chosen, answer.split(java.util.regex.Pattern.quote(MULTI_SEPARATOR)));
                }
                if (chosen.equals(right)) {
                    score += section.get("question_type_score").getAsInt();
                }
            }
        }
        records.add(new TestRecord(c.user.id, paperId, str(p, "name"), score, c.p("score"), given));
        return Reply.ok("提交成功");
    }

    /** test/record: the user's submitted tests, latest first [Record{name, end_time, score}]. */
    synchronized JsonObject testRecords(State s, Call c) {
        JsonArray a = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            TestRecord r = records.get(i);
            if (r.userId.equals(c.user.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", r.name);
                o.addProperty("end_time", r.endTime);
                o.addProperty("score", String.valueOf(r.score));
                a.add(o);
            }
        }
        return ok(c, a);
    }

    // ---- news and notifications ----

    private static List<JsonObject> latestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return str(y, "create_time").compareTo(str(x, "create_time"));
            }
        });
        return list;
    }

    /** noticeInfo/list: info_type 1 news, 2 notices, latest first [NoticeInfo{id, title, content, create_time, url}]. */
    synchronized JsonObject noticeInfo(State s, Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : news) {
            if (str(e.getAsJsonObject(), "info_type").equals(c.p("info_type"))) {
                list.add(e.getAsJsonObject());
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject n : page(c, latestFirst(list))) {
            a.add(n);
        }
        return ok(c, a);
    }

    private Set<String> marks(Map<String, Set<String>> byUser, State.User u) {
        Set<String> set = byUser.get(u.id);
        if (set == null) {
            set = new HashSet<>();
            byUser.put(u.id, set);
        }
        return set;
    }

    private JsonObject inform(String id) {
        for (JsonElement e : informs) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** myInform/list: type "0" unread, "1" read; {read_count, no_read_count, inform:[NoticeInfo]} without the deleted ones. */
    synchronized JsonObject informList(State s, Call c) {
        Set<String> read = marks(readInforms, c.user);
        Set<String> deleted = marks(deletedInforms, c.user);
        List<JsonObject> shown = new ArrayList<>();
        int readCount = 0;
        int unreadCount = 0;
        for (JsonElement e : informs) {
            String id = str(e.getAsJsonObject(), "id");
            if (deleted.contains(id)) {
                continue;
            }
            if (read.contains(id)) {
                readCount++;
            } else {
                unreadCount++;
            }
            if (read.contains(id) == "1".equals(c.p("type"))) {
                shown.add(e.getAsJsonObject());
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject n : page(c, latestFirst(shown))) {
            a.add(n);
        }
        JsonObject o = new JsonObject();
        o.addProperty("read_count", readCount);
        o.addProperty("no_read_count", unreadCount);
        o.add("inform", a);
        return ok(c, o);
    }

    /** myInform/delete (POST): inform_id = comma-separated ids; no data. */
    synchronized JsonObject informDelete(State s, Call c) {
        String ids = c.p("inform_id").trim();
        if (ids.isEmpty()) {
            return Reply.error("请选择要删除的通知");
        }
        Set<String> deleted = marks(deletedInforms, c.user);
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (inform(id.trim()) == null || deleted.contains(id.trim())) {
                return Reply.error("通知不存在");
            }
            list.add(id.trim());
        }
        deleted.addAll(list);
        return Reply.ok("删除成功");
    }

    /** myInform/changeStatus (POST): inform_id; marks it read. */
    synchronized JsonObject informRead(State s, Call c) {
        String id = c.p("inform_id").trim();
        if (inform(id) == null || marks(deletedInforms, c.user).contains(id)) {
            return Reply.error("通知不存在");
        }
        marks(readInforms, c.user).add(id);
        return Reply.ok("");
    }

    // ---- course content ----

    /** /country/media/<course id>.<ext>: a small stand-in file for a course's video, audio, document or text. */
    private void serveMedia(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(MEDIA_PATH.length());
        JsonObject course = null;
        synchronized (this) {
            for (JsonObject c : courses.values()) {
                if (str(c, "url").endsWith(MEDIA_PATH + name)) {
                    course = c;
                }
            }
        }
        byte[] body;
        String type;
        int code = 200;
        if (course == null) {
            code = 404;
            type = "text/plain";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".html")) {
            type = "text/html;charset=utf-8";
            body = ("<html><body><h3>" + str(course, "name") + "</h3><p>课程内容</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            type = name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
            body = ("stand-in media of course " + id(course) + " " + str(course, "name")).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, code, type, body);
    }

    // ---- for tests ----

    /** The user type of the user with this mobile, as get/user_type answers it. */
    public synchronized int userType(String mobile) {
        return typeOf(state.userByMobile(mobile));
    }

    /** Stores a user type for the user with this mobile. */
    public synchronized void setUserType(String mobile, int type) {
        userTypes.put(state.userByMobile(mobile).id, type);
    }

    /** The course ids collected by the user with this mobile, in the order collected. */
    public synchronized List<Integer> collected(String mobile) {
        State.User u = state.userByMobile(mobile);
        LinkedHashSet<Integer> set = u == null ? null : collections.get(u.id);
        return set == null ? new ArrayList<Integer>() : new ArrayList<>(set);
    }

    /** The course ids learned by the user with this mobile. */
    public synchronized Set<Integer> learned(String mobile) {
        return new HashSet<>(learnedBy(state.userByMobile(mobile)));
    }

    public synchronized List<TestRecord> records() {
        return new ArrayList<>(records);
    }

    /** The notification ids read by the user with this mobile. */
    public synchronized Set<String> readInforms(String mobile) {
        return new HashSet<>(marks(readInforms, state.userByMobile(mobile)));
    }

    /** The notification ids deleted by the user with this mobile. */
    public synchronized Set<String> deletedInforms(String mobile) {
        return new HashSet<>(marks(deletedInforms, state.userByMobile(mobile)));
    }
}
