/*
 * Shows one course unit at a time, such as a video, audio track, exercise set, exam paper, article
 * or document, and lets the learner move to other units through a tree of chapters in a right-hand
 * drawer. Worker threads send HTTP requests and post the raw reply to one main-thread Handler,
 * tagged in msg.arg1 with a code that says which request it answers. The handler parses the reply
 * into curentUnits or the question lists, then calls setContent, which swaps the matching fragment
 * into content_frame_video. Exam questions are first copied into the local ANGLESCHOOL table, and
 * on submission they are read back from it to build the answers and the score. Question fragments
 * call back testChange with -1, 0 or 1 to move back, redraw or move forward.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.fragment.ArticleFragment;
import com.selrilia.angelschool.angel.fragment.AudioPlayFragment;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.angelschool.angel.fragment.DocumentFragment;
import com.selrilia.angelschool.angel.fragment.ExamFragment;
import com.selrilia.angelschool.angel.fragment.ExamUtilityQuestionsFragment;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.fragment.UtilityQuestionsFragmentForContinue;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.fragment.VideoPlayerFragment2;
import com.selrilia.angleschooltreeview.Node;
import com.selrilia.angelschool.angel.treeview.OrgBean;
import com.selrilia.angleschooltreeview.SimpleTreeListViewAdapter;
import com.selrilia.angleschooltreeview.TreeListViewAdapter;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.CourseChapter;
import com.selrilia.bean.CourseUnits;
import com.selrilia.angelschool.angel.bean.DataBaseBean;
import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.bean.ExamSubmitBean;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.angelschool.angel.utils.FormatListToJsonString;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 继续学习
 */
public class ContinueStudyActivity extends BaseActivity {
    /**
     * Labels for the fee text stored on each unit node in the tree. They are filled in only while
     * the course is not bought. The click handlers compare the node's label with FREE: any other
     * label, including an empty one, sends the click through the learning card check.
     */
    private static final String BUY = "收费";
    private static final String FREE = "免费";
    private static final int SUBSTR_NUM = 8;
    /**
     * Static add-or-replace flag for the video slot. At 1 the next fragment of this kind is added
     * with add(), and the flag is then set to 2 so that later ones use replace(). Because the
     * field is static it keeps its value for the life of the process, across every instance of
     * this activity.
     */
    private static int FRAGMENT_POSTION_VIDEO = 1;
    /**
     * Same add-or-replace flag, used for the audio fragment.
     */
    private static int FRAGMENT_POSTION_VOICE = 1;
    /**
     * Same add-or-replace flag. Both kinds of exercise fragment share it, so the first exercise of
     * either kind is added and every later one is replaced.
     */
    private static int FRAGMENT_POSTION_EXERCISE = 1;
    /**
     * Same add-or-replace flag, used for article fragments.
     */
    private static int FRAGMENT_POSTION_ARTICLE = 1;
    /**
     * Same add-or-replace flag, used for document fragments.
     */
    private static int FRAGMENT_POSITION_DOCUMENT = 1;
    /**
     * Questions of the current exercise unit (type "2"). Handler case 5 replaces the whole list,
     * and setContent reads it by exerciseIndex. The field is public and static, so its contents
     * outlive this activity instance.
     */
    public static List<ExerciseBean> exerciseList = new ArrayList<ExerciseBean>();
    /**
     * Same add-or-replace flag. Both kinds of exam fragment share it.
     */
    private static int FRAGMENT_POSTION_EXAM = 1;
    /**
     * Lazily created by getDBRecord and delRecordsById, then closed and set back to null in
     * onStop. The inserts in handler case 5 use ExamActivity.dbHelper instead, which is a separate
     * helper.
     */
    public static DBHelper dbHelper = null;
    private SimpleTreeListViewAdapter<OrgBean> mAdapter;
    /**
     * Kept up to date by hand: the selectLayout toggle, setContent and the first catalogue load
     * each set it.
     */
    private boolean isDrawerOpen = false;
    /**
     * course_id, chapter_id and fromWhere start as empty strings. onCreate picks which entry
     * request to make by checking that all three are non-empty after the bundle is read.
     */
    String course_id = "";
    private String chapter_id = "";
    private String fromWhere = "";
    /**
     * The unit being shown. Server replies (cases 1 and 2) and tree clicks replace it. Its type
     * string picks the fragment in setContent, and its cid is used as the practice id or paper id.
     */
    private CourseUnits curentUnits = new CourseUnits();

    /**
     * Parsed reply of the latest exercise, paper or learning card request (cases 5 and 8).
     */
    public CommomJsonBean commonBean = new CommomJsonBean();
    /**
     * Zero-based position within exerciseList. A tree click resets it to 0, and the exercise
     * callbacks move it up or down.
     */
    private int exerciseIndex = 0;
    /**
     * Stops setContent from reloading the catalogue for every exercise question. It is set when
     * the first question of an exercise set is drawn, and cleared when a unit of another type is
     * shown.
     */
    private boolean getIsOver = false;
    private ListView right_drawer;
    /**
     * Comes from the start bundle, or from is_buy == "1" in the continue reply. It decides whether
     * the tree shows fee labels and whether a paid unit needs the learning card check.
     */
    private boolean hasBuyCourse = false;
    private String price = "";
    /**
     * These two flags are recomputed by changeContent and passed to the exam fragments so they can
     * enable or disable moving across sections.
     */
    private boolean hasNextBigQuestion = true;
    private boolean hasPreBigQuestion;
    /**
     * Paper duration in seconds, kept as a string. It stays "0" until a paper whose paper_time is
     * set has loaded.
     */
    private String examLong = "0";
    /**
     * The parts of the clicked node's myIds, split on '/': chapter id, unit id, one-based chapter
     * number and one-based unit number. It stays null until the first leaf click. While it is
     * non-null, the title comes from getUnit_title instead of getUnits_title.
     */
    private String[] ids;
    /**
     * Answers JSON built by getDBRecord. An empty string means no answered rows were found, and
     * submission is refused in that case.
     */
    private String json = "";
    public int score = 0;
    /**
     * Counts the unit nodes marked selected. Where no click has set ids, a unit is marked only
     * while ml is still 0, so at most the first unit matching unitId is highlighted.
     */
    int ml = 0;
    /**
     * Chapter position passed as the last argument of setOnTreeNodeClickListener. It is set from
     * getChapter_no in server replies, and from ids[2] - 1 on a click.
     */
    int postions = 0;
    /**
     * Sections of the loaded paper. Each ExamBean holds its own question list, and
     * bigQuestionsIndex and smallQuestionsIndex point into it.
     */
    private List<ExamBean> examList;
    /**
     * Paper id. getPracticebyId sets it on its worker thread, to the same cid that SubmitThread
     * later queries by.
     */
    private String examId;
    /**
     * Set once the submit confirmation is pressed. After that the back button finishes the
     * activity without asking again.
     */
    private boolean hsaClickSunmit;
    private String unitId = "";
    /**
     * Set true when moving to a previous question and false when moving forward. The exam
     * fragments receive it as isFromDataBase.
     */
    private boolean isFromDataBase;
    /**
     * Set true when the paper is saved. While it is false, each paper load deletes and reseeds the
     * local rows for that paper.
     */
    private boolean examHasDone;
    public List<DataBaseBean> dataBaseBeans = new ArrayList<DataBaseBean>();
    /**
     * When true, getCourse leaves chapter_id out of the request.
     */
    private boolean clickCourse = false;
    /**
     * Makes the drawer open by itself only on the first catalogue load.
     */
    private boolean first = true;
    private RelativeLayout selectLayout;

    /**
     * Section index into examList, and question index inside that section.
     */
    private int bigQuestionsIndex;
    private int smallQuestionsIndex;
    private LinearLayout countinueback;
    public TextView publicTitleName;
    private ChoiceFragment fragmentonly;
    /**
     * Type of the unit shown before. setContent uses it to stop the old audio or legacy video
     * player before putting in the next fragment.
     */
    private String preType;
    private DrawerLayout drawerLayout;
    /**
     * Created on the main thread while the activity is built, so every worker-thread reply is
     * handled on the UI thread. msg.obj holds the raw response string from HttpClientUtil.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint({"DefaultLocale", "HandlerLeak"})
        public void handleMessage(Message msg) {
            // Every reply first goes through these checks. A "timeout" reply or a 500/504 error
            // page shows a toast and hides the loading dialog, whatever arg1 says.
            if ("timeout".equals(msg.obj.toString())) {
                hidenAlert();
                Toast.makeText(ContinueStudyActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (msg.obj.toString().contains("<title>500出错了</title>") || msg.obj.toString().contains("<title>504")) {
                hidenAlert();
                Toast.makeText(ContinueStudyActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reply codes: 1 continue info, 2 unit content, 4 chapter catalogue, 5 exercise or
            // paper content, 7 paper save, 8 learning card check. The progress reply (code 6) has
            // no case, so only the checks above act on it.
            switch (msg.arg1) {
                case 1://继续学习信息
                    // Reply to getContinueInfo. It gives the unit to resume and also fills
                    // course_id, chapter_id, price and the bought flag, which the later requests
                    // depend on.
                    CommomJsonBean continueBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    if (continueBean == null || continueBean.getStatus() == null) {
                        return;
                    }
                    // Status is compared case-insensitively, so "SUCCESS" and "success" both
                    // count.
                    if ("success".equals(continueBean.getStatus().toLowerCase())) {
                        curentUnits = (CourseUnits) HttpJsonHelper.specailJson2JavaBean(new CourseUnits(), continueBean.getData());
                        publicTitleName.setText(curentUnits.getUnits_title());
                        postions = curentUnits.getChapter_no();
                        course_id = curentUnits.getCourse_id();
                        chapter_id = curentUnits.getChapter_id();
                        if ("1".equals(curentUnits.getIs_buy())) {
                            hasBuyCourse = true;
                        } else {
                            hasBuyCourse = false;
                        }
                        price = curentUnits.getPrice();
                        unitId = curentUnits.getUnit_id();
                        // Exercise ("2") and exam ("3") units need a second request for their
                        // questions. That reply comes back as case 5, which then calls setContent.
                        // Every other type is drawn at once.
                        if ("2".equals(curentUnits.getType()) || "3".equals(curentUnits.getType())) {
                            getPracticebyId();
                        } else {
                            setContent();
                        }
                    } else {
                        // A message saying the account logged in on another device sends the
                        // logout broadcast. Any other failure shows the message and closes the
                        // activity.
                        if (continueBean.getMsg().contains("其他设备上登陆")) {
                            sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                            break;
                        } else {
                            Toast.makeText(ContinueStudyActivity.this, continueBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                    hidenAlert();
                    break;
                case 2://内容明细
                    // Reply to getCourse, the content of a chosen course, or of one chapter in it.
                    CommomJsonBean com1 = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    if (com1 == null || com1.getStatus() == null) {
                        return;
                    }
                    if (com1.getStatus().toLowerCase().equals("success")) {
                        curentUnits = (CourseUnits) HttpJsonHelper.specailJson2JavaBean(new CourseUnits(), com1.getData());
                        unitId = curentUnits.getUnit_id();
                        postions = curentUnits.getChapter_no();
                        // Type "-1" marks a unit that cannot be opened. Its tip is shown, and the
                        // catalogue is still loaded so another unit can be picked from the drawer.
                        if (curentUnits.getType().equals("-1")) {
                            Toast.makeText(ContinueStudyActivity.this, curentUnits.getTip(), Toast.LENGTH_SHORT).show();
                            initDatas();
                            hidenAlert();
                            return;
                        } else {
                            // Progress is saved unless fromWhere came back null from the start
                            // bundle. An empty string still saves.
                            if (fromWhere != null) {
                                saveProgress();
                            }
                            if ("2".equals(curentUnits.getType()) || "3".equals(curentUnits.getType())) {
                                getPracticebyId();
                            } else {
                                setContent();
                            }
                        }
                    } else {
                        hidenAlert();
                        if (com1.getMsg().contains("其他设备上登陆")) {
                            sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                        } else {
                            // On a failure other than the logout case, the catalogue is still
                            // requested before the message is shown.
                            initDatas();
                            Toast.makeText(ContinueStudyActivity.this, com1.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 4://课程目录
                    // The catalogue state is cleared before parsing, so a reload rebuilds the tree
                    // instead of adding chapters to it a second time.
                    mDatas = new ArrayList<OrgBean>();
                    lists.clear();
                    mAdapter = null;
                    chapters.clear();
                    CommomJsonBean bean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    // An empty status asks for the catalogue again. A null reply or null status is
                    // dropped.
                    if (bean != null && "".equals(bean.getStatus())) {
                        initDatas();
                        return;
                    }
                    if (bean == null || bean.getStatus() == null || "".equals(bean.getStatus())) {
                        return;
                    }
                    if ("success".equals(bean.getStatus().toLowerCase())) {

                        // Parses each chapter as a CourseChapter, with its nested "units" array
                        // turned into CourseUnits.
                        lists = HttpJsonHelper.getDoubleList(bean.getData(), CourseChapter.class, CourseUnits.class, "units");
                        for (int i = 0; i < lists.size(); i++) {
                            int m = i + 1;
                            CourseChapter curentChapter = (CourseChapter) lists.get(i);
                            chapters.add(i, curentChapter);
                            // Chapter nodes are roots (parent 0), and their myIds is "chapterId/".
                            // Splitting "12/" gives one element, so a click on a chapter node
                            // fails the ids.length > 1 test.
                            OrgBean bean2 = new OrgBean(Integer.valueOf(curentChapter.getChapter_id()), 0, curentChapter.getChapter_title(), curentChapter.getChapter_id() + "/", "false", null);
                            mDatas.add(bean2);
                            if (curentChapter.getUnits() != null) {
                                for (int x = 0; x < curentChapter.getUnits().size(); x++) {
                                    int n = x + 1;
                                    CourseUnits currentUnits = (CourseUnits) curentChapter.getUnits().get(x);
                                    String tit = currentUnits.getUnit_title();
                                    String unit_fee = "";
                                    // 判断是否需要加（免费/收费）
                                    if (!hasBuyCourse) {
                                        // Fee codes: "2" gives BUY and "0" gives FREE. Any other
                                        // code leaves the label empty, and the click handlers then
                                        // treat the unit as paid.
                                        if ("2".equals(currentUnits.getUnit_fee())) {
                                            unit_fee = BUY;
                                        }
                                        if ("0".equals(currentUnits.getUnit_fee())) {
                                            unit_fee = FREE;
                                        }
                                    }

                                    // Picks the one unit node drawn as selected. After a click it
                                    // is the node whose chapter and unit ids match ids; before any
                                    // click it is the first unit whose id equals unitId from the
                                    // server.
                                    OrgBean bean3;
                                    // 选中点击过的或当前进度的单元
                                    if (ids != null) {
                                        if (ids[1].equals(currentUnits.getUnit_id()) && ids[0].equals(curentChapter.getChapter_id())) {
                                            // myIds example: chapter 12, unit 305, third chapter
                                            // (m = 3) and its second unit (n = 2) give
                                            // "12/305/3/2". A click on it later sets postions to 3
                                            // - 1 = 2.
                                            bean3 = new OrgBean(Integer.valueOf(currentUnits.getUnit_id()), Integer.valueOf(curentChapter.getChapter_id()),
                                                    tit, curentChapter.getChapter_id() + "/" + currentUnits.getUnit_id() + "/" + m + "/" + n, "true", unit_fee);
                                            ml++;
                                        } else {
                                            bean3 = new OrgBean(Integer.valueOf(currentUnits.getUnit_id()), Integer.valueOf(curentChapter.getChapter_id()),
                                                    tit, curentChapter.getChapter_id() + "/" + currentUnits.getUnit_id() + "/" + m + "/" + n, "false", unit_fee);
                                        }
                                    } else {
                                        if (unitId.equals(currentUnits.getUnit_id()) && ml == 0) {
                                            bean3 = new OrgBean(Integer.valueOf(currentUnits.getUnit_id()), Integer.valueOf(curentChapter.getChapter_id()),
                                                    tit, curentChapter.getChapter_id() + "/" + currentUnits.getUnit_id() + "/" + m + "/" + n, "true", unit_fee);
                                            ml++;
                                        } else {
                                            bean3 = new OrgBean(Integer.valueOf(currentUnits.getUnit_id()), Integer.valueOf(curentChapter.getChapter_id()),
                                                    tit, curentChapter.getChapter_id() + "/" + currentUnits.getUnit_id() + "/" + m + "/" + n, "false", unit_fee);
                                        }
                                    }
                                    // Each unit node follows its chapter node in mDatas, with the
                                    // chapter id as its parent id.
                                    mDatas.add(bean3);
                                }
                            }
                        }
                        // Building the adapter can throw IllegalAccessException. The exception is
                        // only printed, and the rest of the case goes on.
                        try {
                            mAdapter = new SimpleTreeListViewAdapter<OrgBean>(right_drawer, ContinueStudyActivity.this, mDatas, 0);
                            right_drawer.setAdapter(mAdapter);
                            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                                @Override
                                public void onClick(Node node, int position) {
                                    // A newly picked unit starts at its first exercise or exam
                                    // question.
                                    exerciseIndex = 0;
                                    bigQuestionsIndex = 0;
                                    smallQuestionsIndex = 0;
                                    // Only leaf (unit) nodes react to a click.
                                    if (node.isLeaf()) {
                                        ids = null;
                                        // 点击每一个按钮触发这个
                                        ids = node.getMyIds().split("/");
                                        // 将chapter_id和unit_id取出
                                        if (ids.length > 1) {
                                            // Looks up the clicked unit in the parsed chapters.
                                            // setChapter_id changes the unit object held in lists.
                                            // If nothing matches, curentUnits keeps the previous
                                            // unit.
                                            for (int i = 0; i < lists.size(); i++) {
                                                CourseChapter curentChapter = (CourseChapter) lists.get(i);
                                                if (ids[0].equals(curentChapter.getChapter_id())) {
                                                    for (int x = 0; x < curentChapter.getUnits().size(); x++) {
                                                        CourseUnits curren = (CourseUnits) curentChapter.getUnits().get(x);
                                                        if (ids[1].equals(curren.getUnit_id())) {
                                                            // 将单元信息保存到Curentunit
                                                            curentUnits = curren;
                                                            curentUnits.setChapter_id(curentChapter.getChapter_id());
                                                        }
                                                    }
                                                }
                                            }
                                            // 获取当前点击的课程是第几章
                                            postions = Integer.valueOf(ids[2]) - 1;

                                            // The same "-1" rule as in case 2: show the tip and
                                            // load nothing.
                                            if (curentUnits.getType().equals("-1")) {
                                                Toast.makeText(ContinueStudyActivity.this, curentUnits.getTip(), Toast.LENGTH_SHORT).show();
                                                hidenAlert();
                                                return;
                                            } else {
                                                // 收费
                                                if (!FREE.equals(node.getUnit_fee()) && !hasBuyCourse) {
                                                    // For a unit that is paid and not bought, the reply
                                                    // to checkLearningCard (case 8) decides whether it
                                                    // opens. Progress is then saved there, not here.
                                                    checkLearningCard();
                                                } else {//免费直接播放
                                                    if ("2".equals(curentUnits.getType()) || "3".equals(curentUnits.getType())) {
                                                        getPracticebyId();
                                                    } else {
                                                        setContent();
                                                    }
                                                    // Free or bought units are recorded as progress
                                                    // right away, at the same time as their content is
                                                    // requested.
                                                    saveProgress();
                                                }
                                            }
                                        }
                                    }
                                }
                            }, postions);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The first catalogue load opens the drawer so the learner can see the
                        // chapters.
                        if (first) {
                            first = false;
                            drawerLayout.openDrawer(Gravity.RIGHT);
                            isDrawerOpen = true;
                        }
                    } else {
                        if (bean.getMsg().contains("其他设备上登陆")) {
                            sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                        }
                    }
                    break;

                case 5://练习/试卷内容
                    // Both practice content and paper content arrive here. Which one it is depends
                    // on curentUnits.getType(), so curentUnits must not change between the request
                    // and this reply.
                    commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    if (commonBean == null || commonBean.getStatus() == null) {
                        return;
                    }
                    if ("2".equals(curentUnits.getType())) {
                        if ("success".equals(commonBean.getStatus().toLowerCase())) {
                            // The exercise list is replaced as a whole. A failure breaks out
                            // before setContent, so the old content stays on screen.
                            exerciseList = HttpJsonHelper.getExerciseByJson(commonBean.getData());
                        } else {
                            hidenAlert();
                            if (commonBean.getMsg().contains("其他设备上登陆")) {
                                sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                                break;
                            } else {
                                Toast.makeText(ContinueStudyActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                                break;
                            }

                        }

                    }
                    if ("3".equals(curentUnits.getType())) {
                        // The same reply is parsed again for the exam path.
                        CommomJsonBean exam = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                        if ("success".equals(exam.getStatus().toLowerCase())) {
                            examList = HttpJsonHelper.getExamContent(exam.getData());
                            List<ExamQuestions> datas = new ArrayList<>();
                            // For a paper not yet submitted, the questions are flattened, the old
                            // local rows for this paper are deleted, and one row is inserted per
                            // flattened question. Each row starts with isTrue "0", and indexs
                            // keeps the flattened order.
                            if (!examHasDone) {
                                datas = getAllQuestions(examList);
                                // The inserts use ExamActivity's static helper and create it if it
                                // is missing. The deletion just below uses this class's helper.
                                if (ExamActivity.dbHelper == null) {
                                    ExamActivity.dbHelper = new DBHelper(ContinueStudyActivity.this);
                                }
                                // 先删除所有的本地的记录
                                delRecordsById();

                                for (int i = 0; i < datas.size(); i++) {
                                    ExamQuestions cu = datas.get(i);
                                    ContentValues values = new ContentValues();
                                    values.put("paper_id", examId);
                                    values.put("practice_id", cu.getQuestion_id());
                                    values.put("type", cu.getQuestion_type());
                                    values.put("isTrue", "0");
                                    values.put("score", cu.getQuestion_score());
                                    // The position key that getAllQuestions stored in user_answer,
                                    // such as "1@#&0@#&2", is saved in json_content here.
                                    values.put("json_content", cu.getUser_answer());
                                    values.put("indexs", i);
                                    ExamActivity.dbHelper.insert("ANGLESCHOOL", values);
                                    System.out.println("插入数据成功!");
                                }
                            }
                            // paper_time is in minutes and becomes seconds: "90" gives 5400, kept
                            // as the string "5400". An empty value, "null" or null is left as it
                            // is.
                            if (examList.size() > 0) {
                                examLong = examList.get(0).getPaper_time();
                                if (examLong != null && !"".equals(examLong) && !"null".equals(examLong)) {
                                    examLong = Integer.valueOf(examLong) * 60 + "";
                                }
                            }

                        } else {
                            if (exam.getMsg().contains("其他设备上登陆")) {
                                sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                                break;
                            } else {
                                Toast.makeText(ContinueStudyActivity.this, exam.getMsg(), Toast.LENGTH_SHORT).show();
                                hidenAlert();
                                break;
                            }
                        }
                        hidenAlert();
                    }
                    // Both the exercise and the exam paths reach setContent only when their reply
                    // succeeded; the failure branches break out first.
                    setContent();
                    break;

                case 7://提交试卷结果
                    CommomJsonBean beans1 = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    // Reply to SubmitThread's paper save.
                    if ("success".equals(beans1.getStatus().toLowerCase())) {
                        examHasDone = true;
                        // Removes the last "@#&"-separated entry of the sunmitExamSuccess
                        // preference. For "a@#&b@#&c" the loop adds "a@#&" and then "b", so
                        // "a@#&b" is stored. With fewer than two entries, or none, an empty string
                        // is stored.
                        setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
                        String str = setting.getString("sunmitExamSuccess", null);
                        String[] temp;
                        String str2 = "";
                        if (str != null) {
                            temp = str.split("@#&");

                            if (temp.length >= 2) {
                                for (int i = 0; i < temp.length - 2; i++) {
                                    str2 = str2 + temp[i] + "@#&";
                                }
                                str2 = str2 + temp[temp.length - 2];
                            }
                        }
                        setting.edit().putString("sunmitExamSuccess", str2).commit();
                        Toast.makeText(ContinueStudyActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                        // Opens the result screen with the paper name and id, then finishes this
                        // activity.
                        Intent intent = new Intent();
                        intent.putExtra("examName", curentUnits.getUnits_title());
                        intent.putExtra("examid", examId);
                        intent.setClass(ContinueStudyActivity.this, ExamOverAndShare.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (beans1.getMsg().contains("其他设备上登陆")) {
                            sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
                            break;
                        } else {
                            Toast.makeText(ContinueStudyActivity.this, beans1.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    hidenAlert();
                    break;
                case 8://判断学习卡
                    commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
                    // The check succeeded, so the paid unit loads as a free one would and is
                    // recorded as progress. Otherwise the buy prompt is shown.
                    if ("success".equals(commonBean.getStatus().toLowerCase())) {
                        if ("2".equals(curentUnits.getType()) || "3".equals(curentUnits.getType())) {
                            getPracticebyId();
                        } else {
                            setContent();
                        }
                        saveProgress();
                    } else {
                        alertBuyMessage();
                    }

                    break;
            }
        }
    };
    /**
     * lists holds the parsed CourseChapter objects, typed as Object. chapters keeps a typed copy,
     * and mDatas holds the tree nodes built from them. Handler case 4 rebuilds all three.
     */
    private List<Object> lists = new ArrayList<Object>();
    private List<CourseChapter> chapters = new ArrayList<CourseChapter>();
    private List<OrgBean> mDatas = new ArrayList<OrgBean>();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while a unit is being studied.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_continue);
        initScreenProperty();
        findView();
        // The start parameters come in as a nested Bundle under the key "bundle".
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            course_id = bundle.getString("courseId");
            chapter_id = bundle.getString("chapterId");
            fromWhere = bundle.getString("fromWhere");
            hasBuyCourse = bundle.getBoolean("hasBuyCourse");
            price = bundle.getString("coursePrice");
            clickCourse = bundle.getBoolean("clickCourse");
        }
        // A key missing from the bundle yields null, and "".equals(null) is false, so null counts
        // as non-empty. Without all three values present, the activity asks the server where to
        // continue.
        if (!"".equals(course_id) && !"".equals(chapter_id) && !"".equals(fromWhere)) {
            getCourse();
        } else {
            getContinueInfo();
        }

    }

    /*
     * 切换主界面-横竖屏
     */

    public void toggleTitle(boolean needHidden) {
        // needHidden = true hides the title bar and switches to landscape with the full-screen and
        // no-limits layout flags. false undoes each of these changes.
        if (needHidden) {
            countinueback.setVisibility(View.GONE);
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            wlp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(wlp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            countinueback.setVisibility(View.VISIBLE);
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Fetches the chapter catalogue for course_id on a worker thread. The reply comes back as case
     * 4.
     */
    private void initDatas() {
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                map.put("course_id", course_id);
                // Every request sends exam_type "0" when the stored chooseType is "chooseNurse",
                // and "1" otherwise.
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                Message msg = handler.obtainMessage();
                msg.arg1 = 4;
                msg.obj = HttpClientUtil.sendGetRequest("/nurse/course/chapters", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    private void findView() {
        // Loads the stored credentials and login type. Every request method reads them, so this
        // must run before any of them.
        setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
        clientId = setting.getString("clientId", null);
        loginType = setting.getString("chooseType", null);
        access_token = setting.getString("access_token", null);
        countinueback = (LinearLayout) findViewById(R.id.countinueback);
        publicTitleName = (TextView) findViewById(R.id.countinueTitleName);
        countinueback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While an exam that has not been submitted is open, the back button offers to
                // submit it. Cancelling that dialog only closes it, because isClose is false.
                if ("3".equals(curentUnits.getType()) && !hsaClickSunmit) {
                    showAlertDialog("确定提交试卷吗?", true, false);
                } else {
                    finish();
                }

            }
        });
        right_drawer = (ListView) findViewById(R.id.right_drawer);
        // The drawer takes two thirds of the screen width. The division happens first: 1000 / 3 =
        // 333, then 333 * 2 = 666.
        right_drawer.getLayoutParams().width = mScreenWidth / 3 * 2;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        selectLayout = (RelativeLayout) findViewById(R.id.id_continue_selectPar);
        selectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Alpha 135 out of 255 makes the drawer background partly see-through.
                right_drawer.getBackground().setAlpha(135);
                if (!isDrawerOpen) {
                    String type = curentUnits.getType();
                    // On API levels below 16 a video unit runs in VideoPlayerFragment2, which is
                    // toggled before the drawer opens over it.
                    if (!TextUtils.isEmpty(type) && Integer.valueOf(type) == 0 && Build.VERSION.SDK_INT < 16) {
                        VideoPlayerFragment2.toggle();
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    isDrawerOpen = true;
                } else {
                    drawerLayout.closeDrawers();
                    isDrawerOpen = false;
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then requests the chosen course's content. The reply comes back as
     * case 2.
     */
    private void getCourse() {
        dialog = createDialog(ContinueStudyActivity.this, "数据加载中请稍后...");
        showAlert(dialog, ContinueStudyActivity.this, "");
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                // When clickCourse is set, the chapter is left for the server to choose.
                if (!clickCourse) {
                    map.put("chapter_id", chapter_id);
                }
                map.put("course_id", course_id);
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                Message msg = handler.obtainMessage();
                msg.arg1 = 2;
                msg.obj = HttpClientUtil.sendGetRequest("/nurse/course/content", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Shows the loading dialog, then asks the continue endpoint where the learner stopped. The
     * reply comes back as case 1.
     */
    private void getContinueInfo() {
        dialog = createDialog(ContinueStudyActivity.this, "数据加载中请稍后...");
        showAlert(dialog, ContinueStudyActivity.this, "");
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                msg.obj = HttpClientUtil.sendGetRequest("/nurse/course/continue", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 判断是否需要花费学习卡金币
     */
    public void checkLearningCard() {
        // Posts an order check for the whole course (type "0", id course_id). Handler case 8 acts
        // on the result.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                // type "0" together with id course_id marks the check as one for the whole course.
                map.put("type", "0");
                map.put("id", course_id);
                Message msg = handler.obtainMessage();
                msg.arg1 = 8;
                msg.obj = HttpClientUtil.sendPostRequest("/nurse/order/check", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Shows the buy prompt. Confirming opens ChoosePayMethodActivity with the course as one item
     * at the current price, together with the chapter and fromWhere, and then finishes this
     * activity.
     */
    private void alertBuyMessage() {
        LayoutInflater inflater = LayoutInflater.from(ContinueStudyActivity.this);
        alertView = inflater.inflate(R.layout.alert_dialog, (ViewGroup) findViewById(R.id.alert_dialog_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(ContinueStudyActivity.this);
        ((TextView) alertView.findViewById(R.id.dialog_content)).setText("需要购买该课程才能使用!");
        ((TextView) alertView.findViewById(R.id.confirm)).setText("购买");
        ((TextView) alertView.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                // The confirm listener replaces the inherited bundle field with the payment
                // parameters.
                bundle = new Bundle();
                bundle.putString("chooseType", "0");
                bundle.putString("chooseId", course_id);
                bundle.putString("chooseCount", "1");
                bundle.putString("choosePrice", price);
                bundle.putString("choosePriceUnit", "1");
                bundle.putString("chapterId", chapter_id);
                bundle.putString("fromWhere", "ContinueStudyActivity");
                startActivity(ChoosePayMethodActivity.class, bundle);
                finish();
            }
        });
        ((TextView) alertView.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertdialog.dismiss();

            }
        });
        alertdialog = builder.create();
        alertdialog.show();
        alertdialog.getWindow().setContentView(alertView);
        // The dialog window is nine tenths of the screen wide and one third as high, for example
        // 1080 / 10 * 9 = 972 pixels wide.
        alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9, mScreenHeight / 3);
    }

    /**
     * Draws curentUnits. It closes the drawer, dismisses the loading dialog and sets the title,
     * then reloads the catalogue as needed, stops the previous player and puts in the fragment for
     * the unit type. It relies on dialog already being created by getCourse or getContinueInfo.
     */
    private void setContent() {
        if (isDrawerOpen) {
            drawerLayout.closeDrawers();
            isDrawerOpen = false;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A unit taken from the tree carries its title in getUnit_title. One from the continue
        // reply carries it in getUnits_title.
        if (ids != null) {
            publicTitleName.setText(curentUnits.getUnit_title());
        } else {
            publicTitleName.setText(curentUnits.getUnits_title());

        }
        // Exercises call setContent once per question. The catalogue is reloaded only on the first
        // one (index 0 while getIsOver is false). Every other unit type reloads it each time and
        // resets the exercise state.
        if (Integer.valueOf(curentUnits.getType()) == 2) {
            if (exerciseIndex == 0 && !getIsOver) {
                getIsOver = true;
                initDatas();
            }
        } else {
            exerciseIndex = 0;
            getIsOver = false;
            initDatas();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old player is stopped according to the previous type before its fragment is
        // replaced. The legacy video player is used only below API 16.
        if ("0".equals(preType) && Build.VERSION.SDK_INT < 16) {
            VideoPlayerFragment2.closePlayVideo();
        }
        if ("1".equals(preType)) {
            AudioPlayFragment.closePlay();
        }
        // Types: 0 video, 1 audio, 2 exercise, 3 exam, 4 article, 5 document. Any other number
        // draws nothing.
        preType = curentUnits.getType();
        switch (Integer.valueOf(curentUnits.getType())) {
            case 0://视频
                // API 16 and above always uses replace() with VideoFragment. Older devices use
                // VideoPlayerFragment2 and the add-or-replace flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    VideoFragment fragment = VideoFragment.newInstance(curentUnits.getUrl(), mScreenWidth, mScreenHeight, false);
                    transaction.replace(R.id.content_frame_video, fragment).commitAllowingStateLoss();
                } else {
                    VideoPlayerFragment2 fragment = new VideoPlayerFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putInt("mScreenHeight", mScreenHeight);
                    bundle.putInt("mScreenWidth", mScreenWidth);
                    bundle.putString("url", curentUnits.getUrl());
                    fragment.setArguments(bundle);
                    if (1 == FRAGMENT_POSTION_VIDEO) {
                        transaction.add(R.id.content_frame_video, fragment).commitAllowingStateLoss();
                        FRAGMENT_POSTION_VIDEO = 2;
                    } else {

                        transaction.replace(R.id.content_frame_video, fragment).commitAllowingStateLoss();
                    }
                }
                break;
            case 1://音频
                AudioPlayFragment fragment1 = new AudioPlayFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", curentUnits.getUrl());
                // The title is passed only for units opened from the tree.
                if (ids != null) {
                    bundle1.putString("title", curentUnits.getUnit_title());
                }
                fragment1.setArguments(bundle1);
                if (1 == FRAGMENT_POSTION_VOICE) {
                    transaction.add(R.id.content_frame_video, fragment1).commitAllowingStateLoss();
                    FRAGMENT_POSTION_VOICE = 2;
                } else {

                    transaction.replace(R.id.content_frame_video, fragment1).commitAllowingStateLoss();
                }
                break;
            case 2://练习

                // Moving past the last exercise steps the index back and leaves the current
                // fragment on screen. With 5 questions, index 5 becomes 4.
                if (exerciseIndex >= exerciseList.size()) {
                    exerciseIndex--;
                    return;
                }
                if (exerciseList != null && exerciseList.size() != 0) {
                    // Question types "1" and "2" use ChoiceFragment. Every other type uses
                    // UtilityQuestionsFragmentForContinue.
                    if (exerciseList.get(exerciseIndex).getType().equals("1") || exerciseList.get(exerciseIndex).getType().equals("2")) {
                        fragmentonly = new ChoiceFragment();
                        fragmentonly.setInter(new ChoiceFragment.start1Fragmentinter() {
                            @Override
                            public void timeChange1() {
                            }

                            @Override
                            public void success1() {
                                // When a question is answered correctly it moves on. At the end,
                                // the bounds check above stops the index.
                                exerciseIndex++;
                                setContent();
                            }

                            @Override
                            public void failed1() {
                            }

                            @Override
                            public void testChange(int i) {
                                // -1 goes back one question (at the first it shows a toast and
                                // redraws). 1 goes forward (at the last it clamps with a toast and
                                // does not redraw). 0 redraws the current question.
                                if (i == -1) {
                                    if (exerciseIndex == 0) {
                                        Toast.makeText(ContinueStudyActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
                                    } else {
                                        exerciseIndex--;
                                    }
                                    setContent();
                                }
                                if (i == 1) {
                                    if (exerciseIndex + 1 >= exerciseList.size()) {
                                        exerciseIndex = exerciseList.size() - 1;
                                        Toast.makeText(ContinueStudyActivity.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
                                    } else {
                                        exerciseIndex++;
                                        setContent();
                                    }
                                }
                                if (i == 0) {
                                    setContent();
                                }
                            }
                        });
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("exerciseBean", exerciseList.get(exerciseIndex));
                        bundle2.putInt("index", exerciseIndex);
                        bundle2.putInt("number", exerciseList.size());
                        bundle2.putInt("mScreenHeight", mScreenHeight);
                        bundle2.putString("fromWhere", "ContinueStudyActivity");
                        fragmentonly.setArguments(bundle2);
                        if (1 == FRAGMENT_POSTION_EXERCISE) {
                            transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXERCISE = 2;
                        } else {

                            transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                        }
                    } else {
                        UtilityQuestionsFragmentForContinue utilityFragment = new UtilityQuestionsFragmentForContinue();
                        utilityFragment.setInter(new UtilityQuestionsFragmentForContinue.UtilityQuestionsFragmentForContinueinter() {

                            @Override
                            public void timeChange() {
                            }

                            @Override
                            public void testChange(int i) {
                                // Here -1 and 1 also stop at the ends, but they redraw without a
                                // toast.
                                if (i == -1) {
                                    if (exerciseIndex != 0) {
                                        exerciseIndex--;
                                    }
                                    setContent();

                                }
                                if (i == 1) {
                                    if (exerciseIndex + 1 == exerciseList.size()) {

                                    } else {
                                        exerciseIndex++;
                                    }
                                    setContent();
                                }
                                if (i == 0) {
                                    setContent();

                                }

                            }

                            @Override
                            public void success() {
                                exerciseIndex++;
                                setContent();
                            }

                            @Override
                            public void failed() {
                            }
                        });
                        Bundle bundlequ = new Bundle();
                        bundlequ.putSerializable("exerciseBean", exerciseList.get(exerciseIndex));
                        bundlequ.putInt("index", exerciseIndex);
                        bundlequ.putInt("mynumber", exerciseIndex);
                        bundlequ.putInt("number", exerciseList.size());
                        bundlequ.putString("fromWhere", "ContinueStudyActivity");
                        utilityFragment.setArguments(bundlequ);
                        if (1 == FRAGMENT_POSTION_EXERCISE) {
                            transaction.add(R.id.content_frame_video, utilityFragment).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXERCISE = 2;
                        } else {
                            transaction.replace(R.id.content_frame_video, utilityFragment).commitAllowingStateLoss();
                        }
                    }
                } else {
                    Toast.makeText(this, "暂无练习内容!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://考试
                // A paper is drawn only when it has sections and the current section has
                // questions. Type "6" uses ExamUtilityQuestionsFragment; every other type uses
                // ExamFragment.
                if (examList != null && examList.size() != 0 && examList.get(bigQuestionsIndex).getQuestions() != null && examList.get(bigQuestionsIndex).getQuestions().size() != 0) {
                    // Both branches pass the same arguments, except for how the question index is
                    // sent: an int "smallQuestionsIndex" here, and a string "small" in the type
                    // "6" branch.
                    if (!"6".equals(examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex).getQuestion_type())) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("exerciseBean", (Serializable) examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex));
                        bundle2.putInt("index", bigQuestionsIndex);
                        bundle2.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
                        bundle2.putInt("mScreenHeight", mScreenHeight);
                        bundle2.putInt("mScreenWidth", mScreenWidth);
                        bundle2.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
                        bundle2.putBoolean("hasNextBigQuestion", hasNextBigQuestion);
                        bundle2.putBoolean("examHasDoned", examHasDone);
                        bundle2.putString("paperId", curentUnits.getCid());
                        // 是否是从本地数据库取出来的题目
                        bundle2.putBoolean("isFromDataBase", isFromDataBase);
                        bundle2.putString("paper_type", examList.get(bigQuestionsIndex).getPaper_type());
                        bundle2.putString("examLongTime", examLong);
                        // This later putBoolean replaces the earlier examHasDoned value, so the
                        // fragment receives false.
                        bundle2.putBoolean("examHasDoned", false);
                        bundle2.putString("fromWhere", "ContinueStudyActivity");
                        bundle2.putString("examid", examId);
                        // 传小题的index
                        bundle2.putInt("smallQuestionsIndex", smallQuestionsIndex);
                        // is_back "0" stops the fragment from loading earlier items. Any other
                        // value allows it.
                        if ("0".equals(examList.get(bigQuestionsIndex).getIs_back())) {
                            bundle2.putBoolean("loadPreExamItem", false);
                        } else {
                            bundle2.putBoolean("loadPreExamItem", true);
                        }
                        ExamFragment fragmentonly = new ExamFragment();
                        fragmentonly.setInter(new ExamFragment.examFragmentinter() {
                            @Override
                            public void timeChange1(int s) {

                            }

                            @Override
                            public void success1() {
                                // When the fragment reports success, this activity closes.
                                finish();
                            }

                            @Override
                            public void failed1() {

                            }

                            @Override
                            public void testChange(int i) {
                                changeContent(i);

                            }
                        });
                        fragmentonly.setArguments(bundle2);
                        if (1 == FRAGMENT_POSTION_EXAM) {
                            transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXAM = 2;
                        } else {

                            transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                        }
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("exerciseBean", (Serializable) examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex));
                        bundle2.putInt("index", bigQuestionsIndex);
                        bundle2.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
                        bundle2.putInt("mScreenHeight", mScreenHeight);
                        bundle2.putInt("mScreenWidth", mScreenWidth);
                        bundle2.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
                        bundle2.putBoolean("hasNextBigQuestion", hasNextBigQuestion);
                        bundle2.putBoolean("examHasDoned", examHasDone);
                        bundle2.putString("paperId", curentUnits.getCid());// 为了确认是否是同一张卷子
                        // 是否是从本地数据库取出来的题目
                        bundle2.putBoolean("isFromDataBase", isFromDataBase);
                        bundle2.putString("paper_type", examList.get(bigQuestionsIndex).getPaper_type());
                        bundle2.putString("examLongTime", examLong);
                        bundle2.putBoolean("examHasDoned", false);
                        bundle2.putString("small", "" + smallQuestionsIndex);
                        bundle2.putString("fromWhere", "ContinueStudyActivity");
                        bundle2.putString("examid", examId);
                        if ("0".equals(examList.get(bigQuestionsIndex).getIs_back())) {
                            bundle2.putBoolean("loadPreExamItem", false);
                        } else {
                            bundle2.putBoolean("loadPreExamItem", true);
                        }
                        ExamUtilityQuestionsFragment fragmentonly = new ExamUtilityQuestionsFragment();
                        fragmentonly.setInter(new ExamUtilityQuestionsFragment.UtilityQuestionsFragmentinter() {

                            @Override
                            public void success() {
                                finish();

                            }

                            @Override
                            public void failed() {

                            }

                            @Override
                            public void timeChange(int i) {

                            }

                            @Override
                            public void testChange(int i) {
                                changeContent(i);
                            }
                        });
                        fragmentonly.setArguments(bundle2);
                        if (1 == FRAGMENT_POSTION_EXAM) {
                            transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXAM = 2;
                        } else {

                            transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                        }
                    }
                } else {
                    Toast.makeText(this, "暂无试题内容!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4://文章
                ArticleFragment articleFragment = new ArticleFragment();
                Bundle bundle3 = new Bundle();
                // The article body is passed as text under the key "string".
                bundle3.putString("string", curentUnits.getContent());
                articleFragment.setArguments(bundle3);
                if (1 == FRAGMENT_POSTION_ARTICLE) {
                    transaction.add(R.id.content_frame_video, articleFragment).commitAllowingStateLoss();
                    FRAGMENT_POSTION_ARTICLE = 2;
                } else {

                    transaction.replace(R.id.content_frame_video, articleFragment).commitAllowingStateLoss();
                }
                break;
            case 5:
                // The document fragment is built from the unit's URL alone.
                DocumentFragment documentFragment = DocumentFragment.newInstance(curentUnits.getUrl());
                if (1 == FRAGMENT_POSITION_DOCUMENT) {
                    transaction.add(R.id.content_frame_video, documentFragment).commitAllowingStateLoss();
                    FRAGMENT_POSITION_DOCUMENT = 2;
                } else {
                    transaction.replace(R.id.content_frame_video, documentFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Moves through the paper for the exam fragments: -1 goes to the previous question and 1 to
     * the next, and any other value is ignored. Example with section sizes [3, 2]: pressing -1 at
     * (1, 0) goes to (0, 2). Pressing 1 at (1, 1) asks whether to hand in the paper.
     */
    protected void changeContent(int i) {
        if (i == -1) {
            // Going back marks the next question as read from the database.
            isFromDataBase = true;
            if (smallQuestionsIndex == 0) {
                if (bigQuestionsIndex != 0) {
                    hasPreBigQuestion = true;
                    bigQuestionsIndex--;
                    if (examList.size() - 1 > bigQuestionsIndex) {
                        hasNextBigQuestion = true;
                    } else {
                        hasNextBigQuestion = false;
                    }
                    // Goes to the last question of the previous section.
                    smallQuestionsIndex = examList.get(bigQuestionsIndex).getQuestions().size() - 1;
                    setContent();
                } else {
                    hasPreBigQuestion = false;
                    if (examList.size() - 1 > bigQuestionsIndex) {
                        hasNextBigQuestion = true;
                    } else {
                        hasNextBigQuestion = false;
                    }
                    Toast.makeText(ContinueStudyActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Going back inside a section recomputes the section flags only when it reaches
                // question 0.
                smallQuestionsIndex--;
                if (smallQuestionsIndex == 0) {
                    if (bigQuestionsIndex != 0) {
                        hasPreBigQuestion = true;
                        if (examList.size() - 1 > bigQuestionsIndex) {
                            hasNextBigQuestion = true;
                        } else {
                            hasNextBigQuestion = false;
                        }
                    } else {
                        hasPreBigQuestion = false;
                        if (examList.size() - 1 > bigQuestionsIndex) {
                            hasNextBigQuestion = true;
                        } else {
                            hasNextBigQuestion = false;
                        }

                    }
                }
                setContent();
            }
        } else if (i == 1) {
            // 如果i是1,说明点击了下一个
            // 如果大的大题已经到最后一题了

            isFromDataBase = false;
            // At the last question of the current section, it goes to the next section or, if
            // there is none, offers to submit.
            if (examList.get(bigQuestionsIndex).getQuestions().size() == smallQuestionsIndex + 1) {

                if (examList.size() - 1 > bigQuestionsIndex) {
                    bigQuestionsIndex++;
                    smallQuestionsIndex = 0;
                    hasNextBigQuestion = true;
                    hasPreBigQuestion = true;
                    setContent();
                } else {
                    if (bigQuestionsIndex != 0) {
                        hasPreBigQuestion = true;
                    } else {
                        hasPreBigQuestion = false;
                    }
                    hasNextBigQuestion = false;
                    // 如果没有下一个了,提示是否提交试卷
                    showAlertDialog("已经是最后一题,是否现在交卷?", true, false);
                }
            } else {
                // Moves to the next question in the same section. The flags are set from the
                // section position: both true unless this is the last section.
                smallQuestionsIndex++;
                if (examList.size() - 1 > bigQuestionsIndex) {
                    hasNextBigQuestion = true;
                    hasPreBigQuestion = true;
                } else {
                    if (bigQuestionsIndex != 0) {
                        hasPreBigQuestion = true;
                    } else {
                        hasPreBigQuestion = false;
                    }
                    hasNextBigQuestion = false;
                }
                setContent();
            }
        }
    }

    /**
     * 显示提示对话框
     *
     * @param content  内容
     * @param submit   是否是提交试卷
     * @param isClose  是否是关闭当前activity
     */
    public void showAlertDialog(String content, boolean submit, final boolean isClose) {
        // Builds the confirm dialog from alert_dialog. With submit set, confirming collects the
        // answers and sends them. With isClose set, cancel finishes the activity instead of only
        // closing the dialog.
        LayoutInflater inflater = LayoutInflater.from(ContinueStudyActivity.this);
        alertView = inflater.inflate(R.layout.alert_dialog, (ViewGroup) findViewById(R.id.alert_dialog_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(ContinueStudyActivity.this);
        ((TextView) alertView.findViewById(R.id.dialog_content)).setText(content);
        ((TextView) alertView.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getDBRecord must run first, because it fills json. If no answered rows are
                // found, json keeps its earlier value, which is "" unless something was found
                // before.
                if (submit) {
                    // 提交试卷
                    hsaClickSunmit = true;
                    getDBRecord();
                    // A paper with no answered rows is refused before any request is sent.
                    if ("".equals(json)) {
                        Toast.makeText(ContinueStudyActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 计算成绩
                        SubmitThread sub = new SubmitThread();
                        sub.start();
                    }
                }
                alertdialog.dismiss();
            }
        });
        ((TextView) alertView.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isClose) {
                    alertdialog.dismiss();
                } else {
                    finish();
                }
            }
        });
        alertdialog = builder.create();
        alertdialog.show();
        alertdialog.getWindow().setContentView(alertView);
        alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9, mScreenHeight / 3);
        // Also hides the loading dialog shown behind this one.
        hidenAlert();

    }

    /**
     * Dismisses whichever alertdialog is current.
     */
    class DismissClickListener1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            alertdialog.dismiss();

        }

    }

    /**
     * Dismisses whichever alertdialog is current, as DismissClickListener1 does.
     */
    class DismissClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            alertdialog.dismiss();

        }

    }

    /**
     * Computes the score from the local rows and posts it with the answers JSON. The reply comes
     * back as case 7.
     */
    class SubmitThread extends Thread {
        public void run() {
            // Opens its own helper on the worker thread and closes it after reading, apart from
            // the shared static one.
            DBHelper helper = new DBHelper(getApplicationContext());
            // 查询所有记录
            dataBaseBeans.clear();
            score = 0;
            // Reads every row of this paper in indexs order. examId was set from the same cid in
            // getPracticebyId.
            Cursor cursor = helper.query("ANGLESCHOOL", " paper_id = ? order by indexs", new String[]{curentUnits.getCid()});
            while (cursor.moveToNext()) {// 判断光标是否在下一行、下一行有数据,返回true,否则false
                DataBaseBean bean = new DataBaseBean();
                // Columns are read by position: paper_id, practice_id, type, userAnswer, isTrue,
                // json_content, score.
                bean.setPaper_id(cursor.getString(0));
                bean.setPractice_id(cursor.getString(1));
                bean.setType(cursor.getString(2));
                bean.setUserAnswer(cursor.getString(3));
                bean.setIsTrue(cursor.getString(4));
                bean.setJson_content(cursor.getString(5));
                bean.setScore(cursor.getString(6));
                dataBaseBeans.add(bean);
            }
            for (int i = 0; i < dataBaseBeans.size(); i++) {
                DataBaseBean bean = dataBaseBeans.get(i);
                // Only rows marked isTrue "1" add their score.
                if (bean.getIsTrue().equals("1")) {
                    score += bean.getScore();
                }
            }
            cursor.close();
            helper.close();
            Map<String, String> map = new HashMap<String, String>();
            map.put("app_key", "YOUR_APP_KEY");
            map.put("client_id", clientId);
            map.put("access_token", access_token);
            if (loginType.equals("chooseNurse")) {
                map.put("exam_type", "0");
            } else {
                map.put("exam_type", "1");
            }
            // paper_id, the answers JSON and the computed total are sent together.
            map.put("paper_id", examId);
            map.put("answers", json);
            map.put("score", score + "");
            Message msg = new Message();
            msg.arg1 = 7;
            msg.obj = HttpClientUtil.sendPostRequest("/nurse/paper/save", map);
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取数据库中已作答的记录
     */
    public void getDBRecord() {
        // Builds json from the answered rows (userAnswer not null) of the current paper. It leaves
        // json unchanged when there are none.
        if (dbHelper == null) {
            dbHelper = new DBHelper(getApplicationContext());
        }
        // Each answered row gives one submit entry: practice id, user answer and the is-right
        // flag.
        List<ExamSubmitBean> beans = new ArrayList<ExamSubmitBean>();
        // 查询所有记录
        Cursor cursor = dbHelper.query("ANGLESCHOOL", "paper_id = ? and userAnswer is not null ", new String[]{examId});
        // cursor.getCount()->获取记录条数
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {// 判断光标是否在下一行、下一行有数据,返回true,否则false

                ExamSubmitBean bean = new ExamSubmitBean();
                bean.setPc_id(cursor.getString(1));
                bean.setUser_answer(cursor.getString(3));
                bean.setIs_right(cursor.getString(4));
                beans.add(bean);
            }
        }

        cursor.close();
        // json is replaced only when at least one answered row was found.
        if (beans.size() > 0) {
            json = FormatListToJsonString.jsonFromObject(beans);
        }
    }

    /**
     * Requests the questions of the current unit. An exercise ("2") uses practice_id; an exam
     * ("3") uses paper_id and also sets examId. The reply comes back as case 5.
     */
    protected void getPracticebyId() {
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                Message msg = handler.obtainMessage();
                msg.arg1 = 5;
                if ("2".equals(curentUnits.getType())) {
                    map.put("practice_id", curentUnits.getCid());
                    msg.obj = HttpClientUtil.sendGetRequest("/nurse/practice/content", map);
                }
                if ("3".equals(curentUnits.getType())) {
                    // examId is assigned on this worker thread before the request is sent.
                    examId = curentUnits.getCid();
                    map.put("paper_id", curentUnits.getCid());
                    msg.obj = HttpClientUtil.sendGetRequest("/nurse/paper/content", map);
                }
                handler.sendMessage(msg);
            }

        };
        thread.start();
    }

    /**
     * 保存进度
     */
    protected void saveProgress() {
        // Records the current unit of course_id as the learner's progress.
        Thread thread = new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", access_token);
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");

                }
                map.put("course_id", course_id);
                map.put("unit_id", curentUnits.getUnit_id());
                Message msg = handler.obtainMessage();
                // No case in the handler's switch matches code 6.
                msg.arg1 = 6;
                msg.obj = HttpClientUtil.sendPostRequest("/nurse/course/progress", map);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 将试卷中的题目展开为题目列表，非单选/多选题取其小题。
     */
    protected List<ExamQuestions> getAllQuestions(List<ExamBean> examList2) {
        // Flattens the paper in order. Single and multiple choice questions (types "1" and "2")
        // are kept as they are; any other question is replaced by its children.
        List<ExamQuestions> list = new ArrayList<ExamQuestions>();
        for (int x = 0; x < examList2.size(); x++) {
            ExamBean bean = examList2.get(x);
            for (int i = 0; i < bean.getQuestions().size(); i++) {
                ExamQuestions qu = bean.getQuestions().get(i);

                // Each kept question gets a position key in its user_answer. Section 1, question 0
                // gives "1@#&0". A composite question at section 2, index 3 with 4 children gives
                // "2@#&3@#&0" through "2@#&3@#&3". These are the question objects held in
                // examList.
                if ("1".equals(qu.getQuestion_type()) || "2".equals(qu.getQuestion_type())) {
                    qu.setUser_answer(x + "@#&" + i);
                    list.add(qu);
                } else {
                    for (int y = 0; y < qu.getChildren().size(); y++) {
                        ExamQuestions inner = qu.getChildren().get(y);
                        inner.setUser_answer(x + "@#&" + i + "@#&" + y);
                        list.add(inner);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 删除本地数据库数据
     */
    public void delRecordsById() {
        // Deletes the local rows stored for the current unit's cid, so a reload of the paper
        // starts empty.
        if (dbHelper == null) {
            dbHelper = new DBHelper(getApplicationContext());
        }
        // A result above 0 means rows were removed; only that case is logged.
        int i = dbHelper.del("ANGLESCHOOL", curentUnits.getCid());
        if (i > 0) {
            System.out.println("删除考试记录成功!");
        }

    }

    // 关闭数据库
    @Override
    protected void onStop() {
        // Closes and clears the shared helper. The next use creates a new one.
        super.onStop();
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, with onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Public read access to the current exercise position.
     */
    public int getExerciseIndex() {
        return exerciseIndex;
    }

    /**
     * A click handler for unit nodes, like the inline one in case 4 but with some differences. It
     * does not reset exerciseIndex or postions, does not handle type "-1", and calls saveProgress
     * for both paid and free units.
     */
    class NodeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {

        @Override
        public void onClick(Node node, int position) {
            // Only the exam positions are reset here.
            bigQuestionsIndex = 0;
            smallQuestionsIndex = 0;
            if (node.isLeaf()) {
                ids = null;
                // 点击每一个按钮触发这个
                ids = node.getMyIds().split("/");
                // 将chapter_id和unit_id取出
                if (ids.length > 1) {
                    for (int i = 0; i < lists.size(); i++) {
                        CourseChapter curentChapter = (CourseChapter) lists.get(i);
                        if (ids[0].equals(curentChapter.getChapter_id())) {
                            for (int x = 0; x < curentChapter.getUnits().size(); x++) {
                                CourseUnits curren = (CourseUnits) curentChapter.getUnits().get(x);
                                if (ids[1].equals(curren.getUnit_id())) {
                                    // 将单元信息保存到Curentunit
                                    curentUnits = curren;
                                    curentUnits.setChapter_id(curentChapter.getChapter_id());
                                }
                            }
                        }
                    }
                    // 如果该单元是收费的
                    if (!FREE.equals(node.getUnit_fee()) && !hasBuyCourse) {
                        // A unit that is paid and not bought goes through the learning card check.
                        checkLearningCard();
                    } else {
                        if ("2".equals(curentUnits.getType()) || "3".equals(curentUnits.getType())) {
                            getPracticebyId();
                        } else {
                            setContent();
                        }
                    }
                    // Progress is saved whichever way the unit was opened.
                    saveProgress();

                }
            }
        }
    }
}
