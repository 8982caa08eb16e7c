/*
 * Hosts three screens in one activity, chosen by the "activityType" extra: a course unit (video,
 * audio, exercise, article or document), a live exam, or a read-only review of a finished exam.
 * onCreate reads the extras and initView wires the title bar and chapter drawer; then getCourse or
 * getPaper loads data over the network, and each load ends in setContent, which builds a new
 * fragment for content_frame_video from the unit or question type. Exam questions are written to a
 * local table keyed by paper id, getDBRecord turns the answered rows into the json field, and
 * paperSubmit totals the rows marked correct and posts both. Fragments report navigation through
 * listener callbacks that move exerciseIndex or the big/small question indexes and call setContent
 * again.
 */
package com.selrilia.angelschool.angel.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseVideoFragmentActivity;
import com.selrilia.angelschool.angel.adapter.ChaptersUnitsAdapter;
import com.selrilia.angelschool.angel.bean.CourseChapter;
import com.selrilia.angelschool.angel.bean.CourseUnits;
import com.selrilia.angelschool.angel.bean.DataBaseBean;
import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.bean.ExamSubmitBean;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.angelschool.angel.fragment.ArticleFragment;
import com.selrilia.angelschool.angel.fragment.AudioPlayFragment;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.fragment.DocumentFragment;
import com.selrilia.angelschool.angel.fragment.ExamFragment;
import com.selrilia.angelschool.angel.fragment.ExamUtilityQuestionsFragment;
import com.selrilia.angelschool.angel.fragment.UtilityQuestionsFragmentForContinue;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.FormatListToJsonString;
import com.selrilia.angelschool.angel.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements UnitClick so the chapter drawer's adapter can switch units through unitClick, and
 * DrawerListener so the open/closed state of the right drawer is tracked for the toggle button.
 */
public class UnitDetailActivity extends BaseVideoFragmentActivity implements ChaptersUnitsAdapter.UnitClick,DrawerLayout.DrawerListener{

    /**
     * Static, so one helper is shared by every instance in the process; getPaper, delRecordsById,
     * paperSubmit and getDBRecord each create it lazily from the application context when it is
     * still null.
     */
    public static DBHelper dbHelper = null;
    /**
     * Unit being shown in course mode. It stays null in both exam modes, which is why setContent
     * reads it only when activityType is neither 1 nor 2.
     */
    private CourseUnits curentUnits;
    /**
     * Position in the static exerciseList; unitClick resets it to 0 and the exercise callbacks
     * move it by one.
     */
    private int exerciseIndex = 0;
    //考试相关-----------------------------------------
    private String examLong = "0";
    /**
     * Both flags are recomputed by changeContent and passed to the exam fragments; they start as
     * "no previous, has next" for the first question.
     */
    private boolean hasPreBigQuestion;
    private boolean hasNextBigQuestion = true;
    /**
     * Index into examList (the big question) and into that entry's questions list (the small
     * question). Both are reset to 0 by unitClick and may be restored from dataBaseBean in review
     * mode.
     */
    private int bigQuestionsIndex;
    private int smallQuestionsIndex;
    /**
     * True in review mode and after a successful submit. While true, getPaper leaves the stored
     * rows alone and every exam fragment is told to load earlier items.
     */
    private boolean examHasDone;
    /**
     * Read from the extras in onCreate, so it becomes null when a course is opened, because course
     * intents carry no "examName".
     */
    private static String examName;
    /**
     * Rebuilt from the local table on every paperSubmit call.
     */
    public List<DataBaseBean> dataBaseBeans = new ArrayList<DataBaseBean>();
    /**
     * Set true when moving back and false when moving forward in changeContent, then handed to the
     * exam fragment as "isFromDataBase".
     */
    private boolean isFromDataBase;
    /**
     * Answered rows serialized by getDBRecord. An empty string means no answered row exists, and
     * every submit path treats that as a blank paper.
     */
    private String json = "";
    /**
     * Sum of the scores of rows whose isTrue column is "1", recomputed from zero by each
     * paperSubmit.
     */
    public int score = 0;
    /**
     * Keeps the ten-second warning to one toast per activity instance, however many timer ticks
     * fall at or below 10.
     */
    private boolean hasToast;
    /**
     * Review mode restores the saved question position only on the first setContent, so later
     * navigation is not reset back to it.
     */
    private boolean isFirstStart = true;
    private String courseId;
    private String chapterId;
    private ImageView backImg;
    private TextView titleTxt;
    private TextView rightTxt;
    private String examId;
    private LinearLayout titleLv;
    /**
     * Only passed in review mode. Its json_content holds the saved position as "@#&"-separated
     * numbers, and setContent reads the first two as the big and small indexes.
     */
    private DataBaseBean dataBaseBean;
    private String courseName;
    private String unitId;
    private ListView rightListView;
    private DrawerLayout drawerLayout;
    private boolean isDrawerOpen = false;
    private int activityType;//0课程 1考试 2考试记录
    private List<ExamBean> examList;
    private int only_listen=0;//是否只能试听
    /**
     * Passed unchanged to the course and chapter requests together with only_listen.
     */
    private int is_free_listen = 0;
    /**
     * add() is used only while content_frame_video is empty and the flag is still 1; every other
     * placement uses replace(). Being static, the flags keep their value for later instances of
     * this activity in the same process. Video, audio and both exercise fragments share
     * FRAGMENT_POSTION_EXERCISE.
     */
    private static int FRAGMENT_POSTION_EXAM = 1;
    private static int FRAGMENT_POSTION_EXERCISE = 1;
    private static int FRAGMENT_POSTION_ARTICLE = 1;
    private static int FRAGMENT_POSITION_DOCUMENT = 1;
    /**
     * Lets a second press of back in a live exam close the screen after the confirm dialog was
     * shown once. The submit button, both exam success callbacks and a successful paperSubmit also
     * set it.
     */
    private boolean isSubmit = false;
    /**
     * Static, so the last loaded exercise list is visible to every instance; getPracticebyId fills
     * it and setContent's exercise branch reads it.
     */
    public static List<ExerciseBean> exerciseList;


    /**
     * Opens course mode (activityType 0). The keys must match those read in onCreate, and the
     * course name becomes the initial title.
     */
    public static void startCourseActivity(Context context, String courseId , String chapterId, int only_listen, int is_free_listen,String courseName){
        Bundle bundle=new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("chapterId", chapterId);
        bundle.putInt("activityType", 0);
        bundle.putInt("only_listen", only_listen);
        bundle.putString("courseName", courseName);
        bundle.putInt("is_free_listen", is_free_listen);
        Intent intent=new Intent(context,UnitDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * Opens a live exam (activityType 1). The id goes under the lowercase key "examid", which
     * onCreate reads back.
     */
    public static void startExamActivity(Context context,String examId, String examName){
        Bundle bundle=new Bundle();
        bundle.putString("examid", examId);
        bundle.putString("examName", examName);
        bundle.putInt("activityType", 1);
        Intent intent=new Intent(context,UnitDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * Opens review mode (activityType 2). The serializable dataBaseBean carries the question
     * position that the review starts from.
     */
    public static void startExamRecordActivity(Context context,String examId, String examName, DataBaseBean dataBaseBean){
        Bundle bundle=new Bundle();
        bundle.putString("examid", examId);
        bundle.putString("examName", examName);
        bundle.putSerializable("dataBaseBean", dataBaseBean);
        bundle.putInt("activityType", 2);
        Intent intent=new Intent(context,UnitDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕长亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_unit_detail);
        initScreenProperty();
        bundle = getIntent().getExtras();
        if(bundle!=null){
            courseId = bundle.getString("courseId");
            chapterId = bundle.getString("chapterId");
            examName = bundle.getString("examName");
            examId = bundle.getString("examid");
            // Bundle.getInt returns 0 for a missing key, so an intent without "activityType" opens
            // in course mode.
            activityType  = bundle.getInt("activityType");
            only_listen = bundle.getInt("only_listen");
            is_free_listen = bundle.getInt("is_free_listen");
            courseName = bundle.getString("courseName");
            dataBaseBean = (DataBaseBean) bundle.getSerializable("dataBaseBean");
            // A review must not overwrite the saved answers, so the exam is marked done before
            // getPaper runs.
            if(activityType==2){
                examHasDone = true;
            }
        }
        initView();
        // Course mode loads the unit first. Both exam modes go straight to the paper with the
        // examId taken from the extras.
        if(activityType!=1&&activityType!=2){
            getCourse();
        }else{
            getPaper();
        }
    }

    private void initView() {
        rightListView = (ListView) findViewById(R.id.right_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by a swipe; only the right title button opens
        // it in code, and only after initRightDatas has set that button's text.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        rightTxt = (TextView) findViewById(R.id.txt_right);
        titleLv = (LinearLayout) findViewById(R.id.lv_title);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        if(!TextUtils.isEmpty(courseName)){
            titleTxt.setText(courseName);
        }
        // Set after the course name, so in the exam modes the exam name wins. In course mode
        // getCourse later replaces it with the unit title.
        if(!TextUtils.isEmpty(examName)){
            titleTxt.setText(examName);
        }
        backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In a live exam, json is refreshed first. With nothing answered, the dialog's
                // cancel button closes the screen. Otherwise the first press shows the confirm
                // dialog and sets isSubmit, and the next press finishes without submitting.
                if(activityType==1){//考试的时候点击返回按钮
                    getDBRecord();
                    if("".equals(json)){
                        showAlertDialog("您还未答题，不能交卷", false,true);
                    }
                    else{
                        if(!isSubmit){
                            showAlertDialog("确认交卷？", true,false);
                            isSubmit = true;
                        }else{
                            finish();
                        }
                    }
                }else{
                    finish();
                }
            }
        });
        rightTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // What the right button does depends on its current label, which initRightDatas
                // sets to the chapter label and getPaper sets to the submit or result label.
                // Changing any of these strings in one place without the other breaks this
                // dispatch.
                if(TextUtils.equals("章节选择", rightTxt.getText())){
                    // 220 out of 255 keeps the chapter list slightly see-through; mutate() keeps that
                    // off the white shared with every other screen's background.
                    rightListView.getBackground().mutate().setAlpha(220);
                    if(!isDrawerOpen){
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }else{
                        drawerLayout.closeDrawers();
                    }
                }else if(TextUtils.equals("交卷", rightTxt.getText())){//考试交卷
                    // Same blank-paper check as the back button. isSubmit is set when nothing is
                    // answered and cleared otherwise, which changes what the next back press does.
                    getDBRecord();
                    if("".equals(json)){
                        showAlertDialog("您还未答题，不能交卷", false,true);
                        isSubmit = true;
                    }
                    else{
                        showAlertDialog("确认交卷？", true,false);
                        isSubmit = false;
                    }
                }else if(TextUtils.equals("结果", rightTxt.getText())){//某个考试的结果
                    // In review mode the button opens the result screen for this exam and closes
                    // this one.
                    Intent intent = new Intent();
                    intent.putExtra("examName", examName);
                    intent.putExtra("examid", examId);
                    intent.setClass(UnitDetailActivity.this,ExamOverAndShare.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }
    private void getCourse(){
        // Loads the unit for this course and chapter. Types "2" (practice) and "3" (exam) need a
        // second request before anything can be shown; every other type renders at once. All three
        // branches also load the chapter drawer. A null unit only shows a toast and leaves the
        // content frame empty.
        CourseTask.getCourseContent(courseId, chapterId,only_listen,is_free_listen, new HttpCallBack.CommonCallback<CourseUnits>() {
            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
            @Override
            public void onSuccessData(CourseUnits courseUnits) {
                if(courseUnits!=null){
                    curentUnits  = courseUnits;
                    titleTxt.setText(curentUnits.getUnits_title());
                    //章节单元类型（2.练习、3.考试）
                    if("2".equals(curentUnits.getType())){
                        initRightDatas();
                        getPracticebyId();
                    }else if("3".equals(curentUnits.getType())){
                        initRightDatas();
                        // A course unit of type 3 is an exam whose paper id is the unit's cid.
                        // activityType stays 0, but setContent still reaches its exam branch
                        // because the unit's type parses to 3.
                        examId = curentUnits.getCid();
                        getPaper();
                    }else{
                        initRightDatas();
                        setContent();
                    }
                }else{
                    ToastUtils.longMsg(UnitDetailActivity.this, "没有试听内容");
                }
            }
        });
    }

    protected void getPracticebyId() {
        // Loads the exercises for the current unit's cid into the static list and then renders.
        // exerciseIndex is not reset here; unitClick does that before calling this.
        CourseTask.getPractice(curentUnits.getCid(),this, "加载数据...",new HttpCallBack.CommonCallback<List<ExerciseBean>>() {
            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

            @Override
            public void onSuccessData(List<ExerciseBean> exerciseBeans) {
                exerciseList = exerciseBeans;
                setContent();

            }
        });

    }

    protected void getPaper() {
        // Loads every big question of the paper for examId. For a fresh attempt it also rebuilds
        // the local answer rows, works out the time limit, sets the right button's label and then
        // renders.
        CourseTask.getPaper(examId, this, "加载数据...", new HttpCallBack.CommonCallback<List<ExamBean>>() {
            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

            @Override
            public void onSuccessData(List<ExamBean> exams) {
                examList = exams;
                List<ExamQuestions> examQuestions = new ArrayList<ExamQuestions>();
                // One row is written per flattened question: isTrue starts as "0", json_content
                // receives the position tag that getAllQuestions stores in user_answer, and indexs
                // keeps the order that paperSubmit later sorts by. Old rows for this paper are
                // deleted first so a retake starts empty.
                if(!examHasDone){//第一次加载试题时放到数据库,如果这个考试已经完成不再放进去
                    examQuestions = getAllQuestions(examList);
                    //插入数据前删除之前的记录
                    if(dbHelper==null){
                        dbHelper = new DBHelper(getApplicationContext());
                    }
                    delRecordsById();

                    for(int i=0;i<examQuestions.size();i++){
                        ExamQuestions cu= examQuestions.get(i);
                        ContentValues values = new ContentValues();
                        values.put("paper_id", examId);
                        values.put("practice_id", cu.getQuestion_id());
                        values.put("type", cu.getQuestion_type());
                        values.put("isTrue", "0");
                        values.put("score", cu.getQuestion_score());
                        values.put("json_content", cu.getUser_answer());
                        values.put("indexs", i);//保存试题的顺序
                        dbHelper.insert("ANGLESCHOOL",values);
                        System.out.println("插入数据成功!");
                    }
                }
                // The time limit comes from the first big question only and is given in minutes.
                // For example "30" becomes "1800"; a null, empty or "null" value leaves examLong
                // at its previous value.
                if(examList.size()>0){
                    examLong =examList.get(0).getPaper_time();
                    if(examLong!=null&&!"".equals(examLong)&&!"null".equals(examLong)){
                        examLong = Integer.valueOf(examLong)*60+"";
                    }
                }
                // This label decides the right button's click behaviour: results in review mode,
                // submit otherwise.
                if(activityType == 2){
                    rightTxt.setText("结果");
                }else{
                    rightTxt.setText("交卷");
                }
                setContent();

            }
        });
    }
    private void setContent() {
        // Chooses and shows the fragment for the current state. Both exam modes force type 3.
        // Course mode uses the unit's type: "-1" shows the unit's tip and stops before any
        // progress is saved; any other type first reports progress and is then parsed, and numbers
        // outside 0 to 5 fall to the default case and leave the frame as it is.
        int type=0;
        if(activityType==1||activityType==2){
            type = 3;
        }else{
            unitId = curentUnits.getUnit_id();
            if(curentUnits.getType().equals("-1")){
                Toast.makeText(UnitDetailActivity.this, curentUnits.getTip(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs on every course-mode render, including each step through an exercise list, so
            // progress is posted once per question shown.
            saveProgress();
            type=Integer.valueOf(curentUnits.getType());
        }
        // One transaction per call. commitAllowingStateLoss lets a network callback that arrives
        // after the activity saved its state commit without throwing IllegalStateException.
        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();

        switch (type) {
            case 0:
                // Video gets the unit's catalog title, its url and the screen size measured by
                // initScreenProperty.
                VideoFragment fragment = VideoFragment.newInstance(curentUnits.getUnitCatelog(),curentUnits.getUrl(),mScreenWidth,mScreenHeight,true);
                if (FRAGMENT_POSTION_EXERCISE == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                    transaction.add(R.id.content_frame_video, fragment).commitAllowingStateLoss();
                    FRAGMENT_POSTION_EXERCISE = 2;
                } else{
                    transaction.replace(R.id.content_frame_video, fragment).commitAllowingStateLoss();
                }
                break;
            case 1:
                //音频
                AudioPlayFragment audioFragment = new AudioPlayFragment();
                // The audio fragment reads the url, title and "isShowDown" flag from its
                // arguments.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", curentUnits.getUrl());
                bundle1.putString("title", curentUnits.getUnitCatelog());
                bundle1.putBoolean("isShowDown", true);
                audioFragment.setArguments(bundle1);
                if (FRAGMENT_POSTION_EXERCISE == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                    transaction.add(R.id.content_frame_video, audioFragment).commitAllowingStateLoss();
                    FRAGMENT_POSTION_EXERCISE = 2;
                } else{
                    transaction.replace(R.id.content_frame_video, audioFragment).commitAllowingStateLoss();
                }
                break;
            case 2:
                //练习
                if(exerciseList!=null&&exerciseList.size()!=0&&exerciseIndex>=exerciseList.size()){
                    exerciseIndex--;
                    break;
                }
                if(exerciseList!=null&&exerciseList.size()!=0){
                    // Types "1" and "2" go to ChoiceFragment; every other exercise type goes to
                    // UtilityQuestionsFragmentForContinue, and each gets its own navigation
                    // callback.
                    if(exerciseList.get(exerciseIndex).getType().equals("1")||exerciseList.get(exerciseIndex).getType().equals("2")){//单选,多选
                        final ChoiceFragment fragmentonly = new ChoiceFragment();
                        fragmentonly.setInter(new ChoiceFragment.start1Fragmentinter() {

                            @Override
                            public void timeChange1() {

                            }

                            @Override
                            public void success1() {
                                exerciseIndex++;
                                setContent();
                            }

                            @Override
                            public void failed1() {

                            }
                            @Override
                            public void testChange(int i) {
                                if(i==-1){
                                    if(exerciseIndex==0){
                                        Toast.makeText(UnitDetailActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
                                    }else{
                                        exerciseIndex--;
                                        setContent();
                                    }
                                }
                                if(i==1){
                                    if(exerciseIndex+1>=exerciseList.size()){
                                        exerciseIndex = exerciseList.size() -1;
                                        Toast.makeText(UnitDetailActivity.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
                                    }else{
                                        exerciseIndex++;
                                        setContent();
                                    }
                                }
                                if(i==0){
                                    setContent();
                                }
                            }});
                        Bundle bundle2 = new Bundle();
                        // The fragment receives the current bean plus its position and the list
                        // size, so it can show a "position of total" style counter.
                        bundle2.putSerializable("exerciseBean", exerciseList
                                .get(exerciseIndex));
                        bundle2.putInt("index", exerciseIndex);
                        bundle2.putInt("number", exerciseList.size());
                        bundle2.putInt("mScreenHeight", mScreenHeight);
                        bundle2.putString("fromWhere", "UnitDetailActivity");
                        fragmentonly.setArguments(bundle2);
                        if (FRAGMENT_POSTION_EXERCISE == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                            transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXERCISE = 2;
                        } else{
                            transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                        }
                    }else{//判断,填空,主观
                        final UtilityQuestionsFragmentForContinue utilityFragment = new UtilityQuestionsFragmentForContinue();
                        utilityFragment.setInter(new UtilityQuestionsFragmentForContinue.UtilityQuestionsFragmentForContinueinter() {

                            @Override
                            public void timeChange() {

                            }

                            @Override
                            public void success() {
                                exerciseIndex++;
                                setContent();
                            }

                            @Override
                            public void failed() {
                            }

                            @Override
                            public void testChange(int i) {
                                //题目 -1前一题，1后一题，0：当前
                                if(i==-1){
                                    // Unlike the choice callback above, reaching either end here
                                    // is silent: the index is left unchanged and the same question
                                    // is rendered again.
                                    if(exerciseIndex!=0){//之前是第一题
                                        exerciseIndex--;
                                    }
                                    setContent();
                                }
                                if(i==1){
                                    if(exerciseIndex+1!=exerciseList.size()){
                                        exerciseIndex++;
                                    }
                                    setContent();
                                }
                                if(i==0){
                                    setContent();
                                }
                            }
                        });
                        Bundle bundlequ = new Bundle();
                        bundlequ.putSerializable("exerciseBean", exerciseList
                                .get(exerciseIndex));
                        bundlequ.putInt("index", exerciseIndex);
                        // "mynumber" carries the same value as "index".
                        bundlequ.putInt("mynumber", exerciseIndex);
                        bundlequ.putInt("number", exerciseList.size());
                        bundlequ.putString("fromWhere", "UnitDetailActivity");
                        utilityFragment.setArguments(bundlequ);
                        if (FRAGMENT_POSTION_EXERCISE == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                            transaction.add(R.id.content_frame_video, utilityFragment).commitAllowingStateLoss();
                            FRAGMENT_POSTION_EXERCISE = 2;
                        } else{
                            transaction.replace(R.id.content_frame_video, utilityFragment).commitAllowingStateLoss();
                        }
                    }
                }else{
                    // Shown both when the list is null and when it is empty.
                    Toast.makeText(UnitDetailActivity.this, "暂无练习内容!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if(activityType==2){//如果是考试记录
                    // Resumes a review at the saved position. For example a json_content of
                    // "2@#&1@#&0" gives big question 2 and small question 1; a third part (child
                    // index) is ignored. A null or empty dataBaseBean starts at the current
                    // indexes.
                    if(dataBaseBean!=null&&!"".equals(dataBaseBean.getJson_content())){//加载大题索引大小题索引
                        if(isFirstStart){
                            String[] str = dataBaseBean.getJson_content().split("@#&");
                            bigQuestionsIndex  = Integer.valueOf(str[0]);
                            smallQuestionsIndex =Integer.valueOf(str[1]);
                            isFirstStart = false;
                        }
                    }
                }
                // Both an empty paper and a big question without questions only show a toast, so
                // the current fragment stays.
                if(examList!=null&&examList.size()!=0){
                    if(examList.get(bigQuestionsIndex).getQuestions()!=null&&examList.get(bigQuestionsIndex).getQuestions().size()!=0){
                        String examType = examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex).getQuestion_type();
                        // Question types "6" and "9" use ExamUtilityQuestionsFragment; all other
                        // types use ExamFragment. Both receive almost the same arguments.
                        if(!TextUtils.equals(examType, "6")&&!TextUtils.equals(examType, "9")){
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("exerciseBean", (Serializable)examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex));
                            bundle2.putInt("index", bigQuestionsIndex);
                            bundle2.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
                            bundle2.putInt("mScreenHeight", mScreenHeight);
                            bundle2.putInt("mScreenWidth", mScreenWidth);
                            bundle2.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
                            bundle2.putBoolean("hasNextBigQuestion",hasNextBigQuestion);
                            bundle2.putBoolean("examHasDoned",examHasDone);
                            bundle2.putString("paperId",examId);
                            bundle2.putBoolean("isFromDataBase",isFromDataBase);
                            bundle2.putString("paper_type",examList.get(bigQuestionsIndex).getPaper_type());
                            bundle2.putString("examLongTime",examLong);
                            bundle2.putString("fromWhere", "UnitDetailActivity");
                            bundle2.putString("examid", examId);
                            bundle2.putString("examName", examName);
                            bundle2.putInt("smallQuestionsIndex",smallQuestionsIndex);
                            //考试记录的时候加载
                            if(("0").equals(examList.get(bigQuestionsIndex).getIs_back())&&!examHasDone){
                                bundle2.putBoolean("loadPreExamItem",false);
                            }else{
                                bundle2.putBoolean("loadPreExamItem",true);
                            }
                            ExamFragment fragmentonly = new ExamFragment();
                            fragmentonly.setInter(new ExamFragment.examFragmentinter() {

                                @Override
                                public void timeChange1(int i) {
                                    if(i<=10&&!hasToast){
                                        Toast.makeText(UnitDetailActivity.this, "距离考试结束还有10s", Toast.LENGTH_SHORT).show();
                                        hasToast = true;
                                    }
                                    examLong = String.valueOf(i);
                                    if(i==1){
                                        //考试时间走完,保存和提交试卷
                                        getDBRecord();
                                        if("".equals(json)){
                                            Toast.makeText(UnitDetailActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                        else{
                                            paperSubmit();
                                        }
                                    }
                                }

                                @Override
                                public void success1() {
                                    isSubmit = true;
                                    finish();//完成考试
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
                            // Exam fragments keep their own add-or-replace flag, separate from the
                            // one shared by video, audio and exercises.
                            if (FRAGMENT_POSTION_EXAM == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                                transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                                FRAGMENT_POSTION_EXAM = 2;
                            } else{
                                transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            }
                        }else{
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("exerciseBean", (Serializable)examList.get(bigQuestionsIndex).getQuestions().get(smallQuestionsIndex));
                            bundle2.putInt("index", bigQuestionsIndex);
                            bundle2.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
                            bundle2.putInt("mScreenHeight", mScreenHeight);
                            bundle2.putInt("mScreenWidth", mScreenWidth);
                            bundle2.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
                            bundle2.putBoolean("hasNextBigQuestion",hasNextBigQuestion);
                            bundle2.putBoolean("examHasDoned",examHasDone);
                            bundle2.putString("paperId",examId);
                            bundle2.putBoolean("isFromDataBase",isFromDataBase);
                            bundle2.putString("paper_type",examList.get(bigQuestionsIndex).getPaper_type());
                            bundle2.putString("examLongTime",examLong);
                            // This fragment gets the small index as the string "small", while
                            // ExamFragment gets the int "smallQuestionsIndex".
                            bundle2.putString("small", smallQuestionsIndex+"");
                            bundle2.putString("fromWhere", "UnitDetailActivity");
                            bundle2.putString("examid", examId);
                            bundle2.putString("examName", examName);
                            //考试记录的时候加载
                            if(("0").equals(examList.get(bigQuestionsIndex).getIs_back())&&!examHasDone){
                                bundle2.putBoolean("loadPreExamItem",false);
                            }else{
                                bundle2.putBoolean("loadPreExamItem",true);
                            }
                            ExamUtilityQuestionsFragment fragmentonly = new ExamUtilityQuestionsFragment();
                            fragmentonly.setInter(new ExamUtilityQuestionsFragment.UtilityQuestionsFragmentinter() {

                                @Override
                                public void success() {
                                    isSubmit = true;
                                    finish();//完成考试
                                }

                                @Override
                                public void failed() {

                                }

                                @Override
                                public void timeChange(int i) {
                                    if(i<=10&&!hasToast){
                                        Toast.makeText(UnitDetailActivity.this, "距离考试结束还有10s", Toast.LENGTH_SHORT).show();
                                        hasToast = true;
                                    }
                                    examLong = String.valueOf(i);
                                    if(i==1){
                                        getDBRecord();
                                        if("".equals(json)){
                                            Toast.makeText(UnitDetailActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                        else{
                                            paperSubmit();
                                        }
                                    }
                                }

                                @Override
                                public void testChange(int i) {
                                    changeContent(i);
                                }
                            });
                            fragmentonly.setArguments(bundle2);
                            if (FRAGMENT_POSTION_EXAM == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                                transaction.add(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                                FRAGMENT_POSTION_EXAM = 2;
                            } else{
                                transaction.replace(R.id.content_frame_video, fragmentonly).commitAllowingStateLoss();
                            }
                        }
                    }else{
                        Toast.makeText(UnitDetailActivity.this, "暂无试题内容!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(UnitDetailActivity.this, "暂无试题内容!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4: //图文
                // The article body is passed as HTML or text under the "string" key; only the
                // unit's content is used.
                ArticleFragment articleFragment = new ArticleFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("string", curentUnits.getContent());
                articleFragment.setArguments(bundle3);
                if (FRAGMENT_POSTION_ARTICLE == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                    transaction.add(R.id.content_frame_video, articleFragment).commitAllowingStateLoss();
                    FRAGMENT_POSTION_ARTICLE = 2;
                } else{
                    transaction.replace(R.id.content_frame_video, articleFragment).commitAllowingStateLoss();
                }
                break;

            case 5:
                // The document fragment gets only the unit's url.
                DocumentFragment documentFragment = DocumentFragment.newInstance(curentUnits.getUrl());
                if (FRAGMENT_POSITION_DOCUMENT == 1 && getSupportFragmentManager().findFragmentById(R.id.content_frame_video) == null) {
                    transaction.add(R.id.content_frame_video, documentFragment).commitAllowingStateLoss();
                    FRAGMENT_POSITION_DOCUMENT = 2;
                } else{
                    transaction.replace(R.id.content_frame_video, documentFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Flattens the paper in order: big question, then question, then child. Types "1" and "2" are
     * added themselves, tagged "x@#&i"; any other question adds each of its children, tagged
     * "x@#&i@#&y", and not itself. For example, big question 0 with a choice question 0 and a
     * question 1 with two children gives tags "0@#&0", "0@#&1@#&0" and "0@#&1@#&1". The tags are
     * written into the beans of examList.
     */
    protected List<ExamQuestions> getAllQuestions(List<ExamBean> examList){
        List<ExamQuestions> examQuestions = new ArrayList<ExamQuestions>();
        //把所有题目加入到题目列表
        for(int x=0;x<examList.size();x++){
            ExamBean examBeanbig = examList.get(x);
            for(int i=0;i<examBeanbig.getQuestions().size();i++){
                ExamQuestions qu = examBeanbig.getQuestions().get(i);
                if("1".equals(qu.getQuestion_type())||"2".equals(qu.getQuestion_type())){//单选题多选
                    // user_answer is used here as a position tag; getPaper copies it into the
                    // json_content column, and review mode later reads it back as the starting
                    // position.
                    qu.setUser_answer(x+"@#&"+i);//记录所在大题和试题
                    examQuestions.add(qu);
                }else{//子题目
                    for(int y=0;y<qu.getChildren().size();y++){
                        ExamQuestions exerciseBeanou = qu.getChildren().get(y);
                        exerciseBeanou.setUser_answer(x+"@#&"+i+"@#&"+y);//大题顺序,题目顺序,子题顺序
                        examQuestions.add(exerciseBeanou);
                    }
                }
            }
        }
        return examQuestions;
    }
    /**
     * Removes every stored row for the current examId before fresh rows are inserted; a positive
     * count only logs a message.
     */
    public void delRecordsById() {
        if(dbHelper==null){
            dbHelper = new DBHelper(getApplicationContext());
        }
        int i = dbHelper.del("ANGLESCHOOL", examId);
        if(i>0){
            System.out.println("删除考试记录成功!");
        }

    }
    /**
     * Moves through the exam with big and small indexes: -1 goes back and 1 goes forward. After
     * each move both edge flags are recomputed and the new question is shown, except at the very
     * first and very last questions.
     */
    protected void changeContent(int i){
        //考试试题切换
        if(i==-1){//-1上一题
            isFromDataBase = true;
            // At the start of a big question, moving back jumps to the last question of the
            // previous big one. For example, with sizes [3,2], going back from (1,0) gives (0,2).
            // At (0,0) only a toast is shown.
            if(smallQuestionsIndex==0){//在大题中的第一题
                if(bigQuestionsIndex!=0){//有上一个大题
                    hasPreBigQuestion = true;
                    bigQuestionsIndex--;
                    if(examList.size()-1>bigQuestionsIndex){
                        hasNextBigQuestion = true;
                    }else{
                        hasNextBigQuestion = false;
                    }
                    smallQuestionsIndex = examList.get(bigQuestionsIndex).getQuestions().size()-1;
                    setContent();
                }else{//已经是第一个大题的第一个小题了
                    hasPreBigQuestion = false;
                    if(examList.size()-1>bigQuestionsIndex){
                        hasNextBigQuestion = true;
                    }else{
                        hasNextBigQuestion = false;
                    }
                    Toast.makeText(UnitDetailActivity.this,"已经是第一题",  Toast.LENGTH_SHORT).show();
                }
            }else{//不是第一题
                // Inside a big question the small index simply decreases; the edge flags are
                // recomputed only when it reaches 0.
                smallQuestionsIndex--;
                if(smallQuestionsIndex==0){//上一题
                    if(bigQuestionsIndex!=0){//有上一道大题
                        hasPreBigQuestion = true;
                        if(examList.size()-1>bigQuestionsIndex){
                            hasNextBigQuestion = true;
                        }else{
                            hasNextBigQuestion = false;
                        }
                    }else{//没有上一个大题 ，是第一个大题
                        hasPreBigQuestion = false;
                        if(examList.size()-1>bigQuestionsIndex){
                            hasNextBigQuestion = true;
                        }else{
                            hasNextBigQuestion = false;
                        }
                    }
                }
                setContent();
            }
        }else if(i==1){//后一题(提交试卷,完成考试)
            isFromDataBase = false;
            // At the last question of a big question, the next big question starts at 0. At the
            // last question of the whole paper, a review shows a toast and a live exam offers the
            // submit dialog. With sizes [3,2], forward from (0,2) gives (1,0), and from (1,1) it
            // opens the dialog.
            if(examList.get(bigQuestionsIndex).getQuestions().size()==smallQuestionsIndex+1){//某个大题的最后一题
                if(examList.size()-1>bigQuestionsIndex){//还有下一个大题
                    bigQuestionsIndex++;
                    smallQuestionsIndex = 0;
                    hasNextBigQuestion = true;
                    hasPreBigQuestion = true;
                    setContent();
                }else{//已经是最后一个大题了
                    if(bigQuestionsIndex!=0){
                        hasPreBigQuestion = true;
                    }else{
                        hasPreBigQuestion = false;
                    }
                    hasNextBigQuestion = false;
                    if(activityType==2){
                        Toast.makeText(UnitDetailActivity.this,"已经是最后一题",  Toast.LENGTH_SHORT).show();
                    }else{
                        showAlertDialog("已经是最后一题,是否现在交卷?", true,false);
                    }
                }
            }else{//不是当前大题的最后一题
                // Otherwise the small index moves up by one; the next-big flag depends only on
                // whether more big questions follow.
                smallQuestionsIndex++;
                if(examList.size()-1>bigQuestionsIndex){//还有下一个大题
                    hasNextBigQuestion = true;
                    hasPreBigQuestion = true;
                }else{
                    if(bigQuestionsIndex!=0){
                        hasPreBigQuestion = true;
                    }else{
                        hasPreBigQuestion = false;
                    }
                    hasNextBigQuestion = false;
                }
                setContent();
            }
        }
    }
    private void initRightDatas() {
        // Loads the chapter list for the drawer. Setting this label enables the drawer branch of
        // the right button. The adapter gets this activity as its UnitClick, and the drawer is
        // closed after each reload.
        CourseTask.getCapters(courseId, chapterId, only_listen,is_free_listen, new HttpCallBack.CommonCallback<List<CourseChapter>>() {
            @Override
            public void onSuccessData(List<CourseChapter> chapters) {
                rightTxt.setText("章节选择");
                ChaptersUnitsAdapter mAdapter = new ChaptersUnitsAdapter(UnitDetailActivity.this,UnitDetailActivity.this);
                mAdapter.addAll(chapters);
                rightListView.setAdapter(mAdapter);
                drawerLayout.closeDrawers();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }

    protected void saveProgress() {
        // Reports that unitId in courseId has been opened; both the response and any error are
        // ignored.
        CourseTask.saveCourseProgess(courseId, unitId, new HttpCallBack.CommonCallback() {
            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
            @Override
            public void onSuccessData(Object courseUnits) {
            }

        });
    }
    //考试交卷提示dialog
    public void showAlertDialog(String content, final boolean submit,final boolean isClose) {
        // With submit true, confirm refreshes json and submits only when something was answered;
        // it always dismisses the dialog. With isClose true, cancel closes the whole activity
        // instead of only the dialog.
        LayoutInflater inflater = LayoutInflater.from(this);
        alertView = inflater.inflate(R.layout.alert_dialog, (ViewGroup)findViewById(R.id.alert_dialog_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView dialog_content = (TextView) alertView.findViewById(R.id.dialog_content);
        dialog_content.setText(content);
        alertView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(submit){
                    getDBRecord();
                    if(!"".equals(json)){
                        paperSubmit();
                    }
                }
                alertdialog.dismiss();
            }
        });
        alertView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isClose){
                    alertdialog.dismiss();
                }else{
                    finish();
                }
            }
        });
        alertdialog = builder.create();
        alertdialog.show();
        // The custom layout replaces the window content after show(). Its size is 9/10 of the
        // width by 1/3 of the height, divided before multiplying: a 1080×1920 screen gives
        // 972×640.
        alertdialog.getWindow().setContentView(alertView);
        alertdialog.getWindow().setLayout(mScreenWidth/10*9, mScreenHeight/3);
        hidenAlert();
    }
    private void paperSubmit() {
        // Reads every row of this paper, sorted by indexs, into dataBaseBeans and adds up the
        // scores of rows marked correct. It then posts examId, the score and the json from the
        // preceding getDBRecord call, which every caller runs first.
        if(dbHelper==null){
            dbHelper = new DBHelper(getApplicationContext());
        }
        dataBaseBeans.clear();
        score = 0;
        Cursor cursor = dbHelper.query("ANGLESCHOOL", " paper_id = ? order by indexs", new String[]{examId});
        // Columns are read by position 0 to 6, so this mapping depends on the column order of the
        // ANGLESCHOOL table.
        while (cursor.moveToNext()) {
            DataBaseBean dataBaseBean = new DataBaseBean();
            dataBaseBean.setPaper_id(cursor.getString(0));
            dataBaseBean.setPractice_id(cursor.getString(1));
            dataBaseBean.setType(cursor.getString(2));
            dataBaseBean.setUserAnswer(cursor.getString(3));
            dataBaseBean.setIsTrue(cursor.getString(4));
            dataBaseBean.setJson_content(cursor.getString(5));
            dataBaseBean.setScore(cursor.getString(6));
            dataBaseBeans.add(dataBaseBean);
        }
        for(int i=0;i<dataBaseBeans.size();i++){
            DataBaseBean e = dataBaseBeans.get(i);
            if(e.getIsTrue().equals("1")){
                score+=e.getScore();
            }
        }
        cursor.close();
        CourseTask.getPaperSave(examId, score+"", json, this, "正在提交试卷...", new HttpCallBack.CommonCallback() {

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

            @Override
            public void onSuccessData(Object t) {
                //上传成功后移除缓存的id
                examHasDone = true;
                SharedPreferences setting = UnitDetailActivity.this.getSharedPreferences("com.selrilia.angelschool.study."+"angel",Context.MODE_PRIVATE);
                String str = setting.getString ( "sunmitExamSuccess",  null );
                String anStr = "";
                // Drops the last "@#&"-separated entry from the stored list. For example
                // "a@#&b@#&c" becomes "a@#&b", while a single entry "a", or a missing value, is
                // saved as an empty string.
                if(str!=null){
                    String[] a = str.split("@#&");
                    if(a.length>=2){
                        for(int i=0;i<a.length-2;i++){
                            anStr = anStr+a[i]+"@#&";
                        }
                        anStr = anStr+a[a.length-2];
                    }
                }
                setting.edit().putString("sunmitExamSuccess",anStr).commit();
                Toast.makeText(UnitDetailActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("examName", examName);
                intent.putExtra("examid", examId);
                intent.setClass(UnitDetailActivity.this,ExamOverAndShare.class);
                startActivity(intent);
                isSubmit = true;
                finish();

            }
        });
    }

    public void getDBRecord() {
        // Collects pc_id, user_answer and is_right (columns 1, 3 and 4) from rows of this paper
        // whose userAnswer is not null and serializes them into json. With no such row json
        // becomes the empty string that callers treat as a blank paper.
        if(dbHelper==null){
            dbHelper = new DBHelper(getApplicationContext());
        }
        List<ExamSubmitBean> list = new ArrayList<ExamSubmitBean>();
        Cursor cursor = dbHelper.query("ANGLESCHOOL", "paper_id = ? and userAnswer is not null ", new String[]{examId});
        if(cursor.getCount()>0){
            while (cursor.moveToNext()) {
                ExamSubmitBean examSubmitBean = new ExamSubmitBean();
                examSubmitBean.setPc_id(cursor.getString(1));
                examSubmitBean.setUser_answer(cursor.getString(3));
                examSubmitBean.setIs_right(cursor.getString(4));
                list.add(examSubmitBean);
            }
        }
        cursor.close();
        if(list.size()>0){
            json = FormatListToJsonString.jsonFromObject(list);
        }else{
            json = "";
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            titleLv.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            titleLv.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void unitClick(CourseUnits courseUnits) {
        curentUnits = courseUnits;
        titleTxt.setText(curentUnits.getUnits_title());
        bigQuestionsIndex = 0;
        smallQuestionsIndex = 0;
        hasPreBigQuestion = false;
        hasNextBigQuestion = true;
        exerciseIndex = 0;
        //章节单元类型（2.练习、3.考试）
        if("2".equals(curentUnits.getType())){
            getPracticebyId();
        }else if("3".equals(curentUnits.getType())){
            examId = curentUnits.getCid();
            getPaper();
        }else{
            setContent();
        }
        drawerLayout.closeDrawers();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        isDrawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        isDrawerOpen = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Public read access to the current exercise position.
     */
    public int getExerciseIndex() {
        return exerciseIndex;
    }
}
