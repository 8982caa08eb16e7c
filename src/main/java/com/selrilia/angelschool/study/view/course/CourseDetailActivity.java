/*
 * Shows one course unit at a time and lets the user pick others from a chapter drawer, gating paid
 * units behind a purchase check. Loading waits for MusicService to bind: onServiceConnected
 * requests course content, onGetCourseContent stores the last-study record and introduction and,
 * on a refresh, requests chapters, and onGetCourseChapterList picks a starting unit for
 * setContent. setContent swaps the content fragment by unit type and refreshes title, content and
 * saved progress. Purchase state lives in mPayed (from extras) and mCheck (from checkCard), which
 * onChildClick consults before opening a paid unit, falling back to the shared purchase dialog.
 */
package com.selrilia.angelschool.study.view.course;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.adapter.ChapterAdapter;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.CourseConAndIntro;
import com.selrilia.angelschool.study.bean.CourseIntroduction;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Units;
import com.selrilia.angelschool.study.fragment.AudioFragment;
import com.selrilia.angelschool.study.fragment.DocumentFragment;
import com.selrilia.angelschool.study.fragment.ErrorFragment;
import com.selrilia.angelschool.study.fragment.PracticeFragment;
import com.selrilia.angelschool.study.fragment.VideoFragment;
import com.selrilia.angelschool.study.presenter.course.CourseDetailPresenter;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.home.ExamDetailFragment;

import java.util.List;

/**
 * Describe: 课程详情
 */

public class CourseDetailActivity extends BaseActivity implements ICourseDetailView,
        ExpandableListView.OnChildClickListener, ServiceConnection{
    private String mCourseId;// 课程id
    private String mSchoolId;// 学校id
    /**
     * Read from the "price" extra as an int or a double, 0 when absent; only used to fill the
     * Course handed to PayActivity.
     */
    private float mPrice;// 课程价格
    private String mName;
    /**
     * When true, units open without a card check and the free banner stays hidden.
     */
    private boolean mPayed;
    /**
     * A value of 1 shows the free-content banner for an unbought course; a missing extra reads as
     * 0.
     */
    private int exist_free;

    private CourseDetailPresenter mPresenter;
    /**
     * Result of the last checkCard: -1 means not checked yet, 0 lets paid units open, and 1 brings
     * up the purchase dialog.
     */
    private int mCheck = -1;

    private Toolbar toolbar;
    private TextView title;

    private ExpandableListView mChapterList;
    private View mIntroduceContainer;
    private TextView mIntroduceContent;
    private View mContentContainer;
    private DrawerLayout mDrawerLayout;

    /**
     * Null until a non-empty chapter list arrives; the drawer toggle and onChildClick index into
     * it.
     */
    private List<CourseChapter> mChapters;
    /**
     * Latest content response; its units entry is the last studied unit used to choose where to
     * resume.
     */
    private CourseConAndIntro mConAndIntro;
    private String mCurrentType;// 当前正在显示的课程类型
    /**
     * Set on bind and cleared on disconnect, so it is null before onServiceConnected runs.
     */
    private MusicService.MusicController mMusicController;

    /**
     * Casts the Parcelable to Course, so any other type throws ClassCastException. No price or
     * exist_free extras are put, so both read as 0, and pay=true skips the card check.
     */
    public static void startActivity(Context context, Parcelable parcelable) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        Course course = (Course) parcelable;
        Bundle extras = new Bundle();
        extras.putString("id", course.getId());
        extras.putString("schoolId", course.getSchool_id());
        extras.putBoolean("pay", true);// 不是从课程表中进入的都视为已经购买
        extras.putString("name", course.getTitle());
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * mPayed and mCourseId must already be filled from the extras when this runs. An unbought
     * course only gets a silent check here (showContent false), so mCheck is ready before a paid
     * unit is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定服务
        bindService(new Intent(this, MusicService.class), this, BIND_AUTO_CREATE);

        mPresenter = new CourseDetailPresenter(this);
        showLoading(null);
        if (!mPayed) {
            mPresenter.checkCard(mCourseId, false, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // onServiceDisconnected is not called for an explicit unbind, so the controller is not
        // stopped on this path.
        unbindService(this);
        super.onDestroy();
    }

    /**
     * Without the super call, no fragment or view state is saved, so a recreated activity starts
     * with an empty content container and loads everything again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The drawer toggles only once chapters are loaded, but the item is consumed either way,
        // so a tap before loading does nothing.
        if (item.getItemId() == R.id.course_chapter_select) {// 选中“章节”
            if (mChapters!=null&&mChapters.size()>0){
                if (!mDrawerLayout.isDrawerOpen(GravityCompat.END)){
                    mDrawerLayout.openDrawer(GravityCompat.END);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void initHToolBar(String titleName) {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        title = (TextView) this.findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            // The toolbar's own title is blanked so only the toolbar_title view shows the name;
            // title is assumed to exist whenever toolbar does.
            toolbar.setTitle("");
            title.setText(titleName);
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.back_black);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setTitleName(String titleName) {
        // title is null until initHToolBar has run, so earlier calls are ignored.
        if (title!=null){
            title.setText(titleName);
        }
    }

    @Override
    protected void initView() {
        initHToolBar(mName);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.course_drawer);
        mChapterList = (ExpandableListView) findViewById(R.id.course_chapter_list);
        mChapterList.setGroupIndicator(null);
        mChapterList.setOnChildClickListener(this);
        mContentContainer = findViewById(R.id.course_content_container);
        mIntroduceContainer = findViewById(R.id.course_introduce_container);
        mIntroduceContent = (TextView) findViewById(R.id.course_introduce_content);
        TextView tvExistFree = (TextView) findViewById(R.id.exist_free);
        // The free banner shows only for an unbought course whose exist_free is 1.
        if (mPayed){
            tvExistFree.setVisibility(View.GONE);
        }else if (exist_free==1){
            tvExistFree.setVisibility(View.VISIBLE);
        }else {
            tvExistFree.setVisibility(View.GONE);
        }
        // 未购买时提示前往购买
        mDialog = PopupUtil.showAlertDialog(this, "您尚未购买该课程，是否前往购买？", "立即购买", "暂不购买",
                new PopupUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Rebuilds a Course from the extras so PayActivity gets id, school, title
                        // and price; the dialog is built once here and shown later by
                        // onGetCheckCardResult or onChildClick.
                        Course course = new Course();
                        course.setId(mCourseId);
                        course.setSchool_id(mSchoolId);
                        course.setTitle(mName);
                        course.setPrice_float(mPrice);
                        PayActivity.startActivity(CourseDetailActivity.this, 0, course);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mDialog.dismiss();
                    }
                });
    }

    public void setScreenLandSpace(boolean landSpace) {
    }

    @Override
    public void onGetCourseChapterList(List<CourseChapter> data) {
        // Null or empty data leaves mChapters unchanged and the loading view up.
        if (data != null && data.size() > 0) {
            // 存储章节信息，并且将其显示到增加显示
            mChapters = data;
            mChapterList.setAdapter(new ChapterAdapter(mChapters, mPayed));
            // 如果当前没有显示的内容的话，进行首个内容的展示
            CourseChapter courseChapter = mChapters.get(0);
            // Defaults to the first chapter's id; it is replaced whenever a unit is chosen below.
            String chapterId = courseChapter.getChapter_id();
            Units units = null;
            // Resuming matches the stored unit by unit_id across the units of every chapter, and
            // the chapter id follows the matched unit.
            if (mConAndIntro != null) {// 此处一般是上一次的学习位置
                Units progressUnits = mConAndIntro.getUnits();
                if (progressUnits != null) {
                    for (CourseChapter chapter : mChapters) {
                        List<Units> currentUnits = chapter.getUnits();
                        for (Units unit : currentUnits) {
                            if (TextUtils.equals(progressUnits.getUnit_id(), unit.getUnit_id())) {
                                units = unit;
                                chapterId = chapter.getChapter_id();
                                break;
                            }
                        }
                    }
                }
            }
            // Fallback for an unbought course is the first free unit (fee 0) in chapter order,
            // else the first unit of the first chapter. For example, chapters [A: paid a1] and [B:
            // free b1, free b2] with no progress pick b1 in chapter B.
            if (units == null) {
                if (!mPayed) {// 此处一般是学习到免费课程中
                    for (CourseChapter chapter : mChapters) { // 获取第一个不要钱的
                        List<Units> currentUnits = chapter.getUnits();
                        for (Units unit : currentUnits) {
                            if (unit.getUnit_fee() == 0) { // 免费
                                units = unit;
                                chapterId = chapter.getChapter_id();
                                break;
                            }
                        }
                        // Ends the chapter scan at the first chapter holding a free unit, so the
                        // earliest one wins.
                        if (units != null) {
                            break;
                        }
                    }
                    if (units == null) {// 没有免费的,采用第一个，肯定是要收费的
                        units = courseChapter.getUnits().get(0);
                    }
                } else { // 此处一般是从课程表直接进入，没有学习信息
                    units = courseChapter.getUnits().get(0);
                }
            }
            setTitleName(units.getUnit_title());
            mPresenter.getCourseContent(mCourseId, chapterId);
            setContent(units, chapterId);

            hideLoading();
        }
    }

    /**
     * Type codes: "0" video and "1" audio keep the introduction visible; "2" practice, "3" test
     * paper, "5" document and any other value, including null, hide it, and unknown types get an
     * error fragment.
     */
    private void setContent(Units units, String chapterId) {
        mCurrentType = units.getType();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BaseFragment fragment;
        if (TextUtils.equals("0", mCurrentType)) {// 视频
            mIntroduceContainer.setVisibility(View.VISIBLE);
            fragment = VideoFragment.newInstance(units.getUrl());
        } else if (TextUtils.equals("1", mCurrentType)) {// 音频
            mIntroduceContainer.setVisibility(View.VISIBLE);
            fragment = AudioFragment.newInstance(units.getUrl());
        } else if (TextUtils.equals("2", mCurrentType)) {// 练习
            fragment = PracticeFragment.newInstance(units.getCid(), mSchoolId, PracticeFragment.TYPE_COURSE,
                    true);
            mIntroduceContainer.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", mCurrentType)) {// 测试 ——> 单独的试卷详情
            ExamPaper paper = new ExamPaper();
            paper.setPaper_id(units.getCid());
            fragment = ExamDetailFragment.newInstance(paper);
            mIntroduceContainer.setVisibility(View.GONE);
        } else if (TextUtils.equals("5", mCurrentType)) {// 文档
            fragment = DocumentFragment.newInstance(units);
            mIntroduceContainer.setVisibility(View.GONE);
        } else {
            fragment = ErrorFragment.newInstance("无法打开该内容，请尝试其他章节!", -1);
            mIntroduceContainer.setVisibility(View.GONE);
        }
        // replace drops the previous unit's fragment; commitAllowingStateLoss lets the swap go
        // through even when a presenter callback arrives after state saving.
        ft.replace(R.id.course_content_container, fragment);
        ft.commitAllowingStateLoss();
        setTitleName(units.getUnit_title());
        mPresenter.getCourseContent(mCourseId, chapterId);
        // Saves this unit as course progress on every switch, including the initial resume.
        mPresenter.saveCourseProgress(mCourseId, units.getUnit_id());
        // Closes the drawer after a pick from the chapter list.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        }
        hideLoading();
    }

    public void postAnswer(String questionId, String userAnswer) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.course_content_container);
        // Answers are forwarded only while the current content is a PracticeFragment; otherwise
        // they are dropped.
        if (fragment != null && fragment instanceof PracticeFragment) {
            ((PracticeFragment) fragment).postAnswer(questionId, userAnswer);
        }
    }

    @Override
    public void onGetCourseContent(CourseConAndIntro data, boolean refresh) {
        // The chapter request is issued before mConAndIntro is assigned below, so resuming relies
        // on this response being stored before the chapter list arrives.
        if (refresh) {// 给出章节信息
            mPresenter.getCourseChapterList(mCourseId);
        }
        if (data != null) {
            mConAndIntro = data;
            CourseIntroduction courseIntroduction = mConAndIntro.getCourseIntroduction();
            if (courseIntroduction != null) {
                String introduction = courseIntroduction.getIntro();
                // An empty introduction shows a placeholder text; otherwise it is rendered from
                // HTML.
                if (TextUtils.isEmpty(introduction)) {
                    mIntroduceContent.setText("暂无");
                } else {
                    mIntroduceContent.setText(Html.fromHtml(introduction));
                }
            }
        } else if (refresh) {
            // A refresh that brings no data is routed to the content failure handler.
            onGetCourseContentFail(null);
        }
    }

    @Override
    public void onGetCourseChapterListFail(Msg msg) {
    }

    @Override
    public void onGetCourseContentFail(Msg msg) {
    }

    private AlertDialog mDialog;

    @Override
    public void onGetCheckCardResult(int result, boolean showContent, Units units, String chapterId) {
        // Cached even for the silent check from onCreate, so later taps skip the request.
        mCheck = result;
        // Only a check started from a tap (showContent true) opens the unit; any non-zero result
        // then stops loading and offers purchase.
        if (showContent) {
            if (result == 0) {
                setContent(units, chapterId);
            } else {
                hideLoading();
                mDialog.show();
            }
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_study;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mCourseId = extras.getString("id");
        mSchoolId = extras.getString("schoolId");
        Object price = extras.get("price"); // callers put an int or a double
        // Any Number converts, for example int 99 gives 99.0f and double 19.9 gives 19.9f; a
        // missing or non-numeric value gives 0.
        mPrice = price instanceof Number ? ((Number) price).floatValue() : 0;
        mName = extras.getString("name");
        // A missing flag counts as unbought.
        mPayed = extras.getBoolean("pay", false);
        exist_free = extras.getInt("exist_free");
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view covers the content container, which stays null until initView assigns
        // it.
        return mContentContainer;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions index mChapters directly, so they must match the list the adapter was built
        // from.
        CourseChapter chapter = mChapters.get(groupPosition);
        Units units = chapter.getUnits().get(childPosition);
        if (!mPayed && units.getUnit_fee()!=0) {// 尚未购买课程，且该单元需要付费
            if (mCheck == -1) {// 尚未进行检查
                showLoading(null);
                mPresenter.checkCard(mCourseId, true, units, chapter.getChapter_id());
            } else if (mCheck == 0) {
                setContent(units, chapter.getChapter_id());
            } else if (mCheck == 1) {
                mDialog.show();
            }
        } else {
            // Free units, and every unit once the course is bought, open without a check.
            setContent(units, chapter.getChapter_id());
        }
        // Returning true consumes the click.
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mMusicController = (MusicService.MusicController) service;
        // Content loading starts here rather than in onCreate, so mMusicController is set before
        // any unit loads; no chapter id is passed for this first request.
        mPresenter.getCourseContent(mCourseId, null);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Runs when the connection is lost, not on unbindService; playback is stopped before the
        // controller is dropped.
        mMusicController.stop();
        mMusicController = null;
    }

    public MusicService.MusicController getMusicController() {
        // Returns null before the service binds and after the connection is lost, so callers must
        // check.
        return mMusicController;
    }
}
