/*
 * Shows one course: a header filled from a detail request, a collect toggle, a play button whose
 * action depends on the course type, a sized video player and a tab pager of related fragments.
 * onCreate reads five ids from the intent, sizes the player, then starts the detail request and
 * builds the tabs. The tabs use only the intent ids, so they appear without waiting for the
 * network. The fetched Course object is captured by the click listeners and its collect flag is
 * rewritten in place, so later clicks see the latest state.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.AudioPlayActivity;
import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.activity.base.BaseFragmentActivity;
import com.selrilia.angelschool.angel.activity.base.BaseVideoFragmentActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.angel.view.CircularImage;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.fragment.CenterInfoFragment;
import com.selrilia.angelschool.country.fragment.CourseInfoFragment;
import com.selrilia.angelschool.country.fragment.RecommendCourseFragment;
import com.selrilia.angelschool.country.fragment.TeacherInfoFragment;
import com.selrilia.angelschool.country.net.CourseTask;
import com.selrilia.angelschool.country.utils.binding.Bind;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseVideoFragmentActivity {

    @Bind(R.id.iv_pic)
    private ImageView ivPic;
    @Bind(R.id.tv_name)
    private TextView tvName;
    @Bind(R.id.ll_star)
    private LinearLayout llStar;
    @Bind(R.id.tv_center_name)
    private TextView tvCenterName;
    @Bind(R.id.tv_readCount)
    private TextView tvReadCount;
    @Bind(R.id.tv_collect)
    private TextView tvCollect;
    @Bind(R.id.fl_inner)
    private FrameLayout fl_inner;
    @Bind(R.id.iv_play)
    private ImageView ivPlay;
    @Bind(R.id.iv_head)
    private CircularImage iv_head;
    @Bind(R.id.tv_real_name)
    private TextView tvRealName;
    @Bind(R.id.video_player)
    private VideoRootFrame mPlayer;
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;

    private int course_id;
    private int center_id;
    private int disease_id;
    private int depart_id;
    private int teacherId;

    private FragmentPagerAdapter adapter;

    /**
     * Filled once by getTabList and handed to the pager adapter; its length must match the title
     * array chosen there.
     */
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * titles has four entries for logged-in users, including the extra center tab; titles2 drops
     * that tab.
     */
    private String[] titles={"推荐","讲师","课程介绍","培训中心"};
    private String[] titles2={"推荐","讲师","课程介绍"};

    private  List<VideoInfo> mVideoInfoList;

    /**
     * Parameter order matters: CourseActivity passes the course's user id as teacher_id.
     */
    public static void startActivity(Context context,int course_id,int center_id,int disease_id,int depart_id,int teacher_id){
        Intent intent=new Intent(context,CourseDetailActivity.class);
        intent.putExtra("course_id",course_id);
        intent.putExtra("center_id",center_id);
        intent.putExtra("disease_id",disease_id);
        intent.putExtra("depart_id",depart_id);
        intent.putExtra("teacher_id",teacher_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initHToolBar("课程详情");
        // Each extra falls back to 0 when absent, so a missing course id requests course 0.
        course_id=getIntent().getIntExtra("course_id",0);
        center_id=getIntent().getIntExtra("center_id",0);
        disease_id=getIntent().getIntExtra("disease_id",0);
        depart_id=getIntent().getIntExtra("depart_id",0);
        teacherId=getIntent().getIntExtra("teacher_id",0);
        // The player starts one third of the screen tall and full width, e.g. 640 tall by 1080
        // wide on a 1080 by 1920 portrait screen.
        ViewGroup.LayoutParams layoutParams=mPlayer.getLayoutParams();
        layoutParams.height=mScreenHeight/3;
        layoutParams.width=mScreenWidth;
        mPlayer.setLayoutParams(layoutParams);
        // On toggle into full screen the player takes screen height as width and screen width as
        // height, e.g. 1920 wide by 1080 tall; toggling back restores the one-third size.
        mPlayer.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                boolean isFullScreen=mPlayer.isFullScreen();
                setFullScreen(isFullScreen);
                ViewGroup.LayoutParams layoutParams=mPlayer.getLayoutParams();
                if(isFullScreen){
                    layoutParams.width=BaseFragmentActivity.mScreenHeight;
                    layoutParams.height=BaseFragmentActivity.mScreenWidth;
                }else {
                    layoutParams.height=BaseFragmentActivity.mScreenHeight/3;
                    layoutParams.width=BaseFragmentActivity.mScreenWidth;
                }
                mPlayer.setLayoutParams(layoutParams);
            }
        });
        // Created before getTabList runs, which fills it and attaches it to the pager.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        getCourseDetail();
        getTabList();
    }

    private void getCourseDetail(){
        // On error nothing is shown: the header keeps its layout defaults and no click listeners
        // are set.
        CourseTask.getCourseDetail(course_id, new HttpCallBack.CommonCallback<Course>() {
            @Override
            public void onSuccessData(final Course result) {
                if(result!=null){
                    BitmapUtils.displayImage(ivPic, result.getImageurl());
                    // Concatenating with an empty string turns the int into text; setText with a
                    // bare int would be read as a string resource id.
                    tvReadCount.setText(result.getRead_count() + "");
                    tvCenterName.setText(result.getCenter_name());
                    tvRealName.setText(result.getReal_name());
                    tvName.setText(result.getName());
                    BitmapUtils.displayHeadImage(iv_head, result.getHead_img());
                    // Adds starNum images of one icon, then 5 - starNum of the other, e.g. 3 then
                    // 2 for five in total; a value above 5 makes the second loop run zero times.
                    int starNum=result.getStar_num();
                    for (int i=0;i<starNum;i++){
                        ImageView imageView =new ImageView(CourseDetailActivity.this);
                        imageView.setImageResource(R.mipmap.kc_xx_false);
                        llStar.addView(imageView);
                    }
                    for (int i=0;i<5-starNum;i++){
                        ImageView imageView =new ImageView(CourseDetailActivity.this);
                        imageView.setImageResource(R.mipmap.kc_xx_true);
                        llStar.addView(imageView);
                    }

                    // A flag other than "0" or "1" leaves the label as laid out.
                    if("0".equals(result.getIs_collect())){
                        tvCollect.setText("收藏");
                    }else if("1".equals(result.getIs_collect())){
                        tvCollect.setText("已收藏");
                    }

                    tvCollect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the flag at click time rather than the value shown at load,
                            // because the success callbacks below rewrite it.
                            if("0".equals(result.getIs_collect())){
                                // 0 is sent to collect and 1 to cancel; the label and flag change
                                // only on success, so a failed request leaves both as they were.
                                CourseTask.courseCollect(0, result.getId(), new HttpCallBack.CommonCallback() {
                                    @Override
                                    public void onSuccessData(Object obj) {
                                        ToastUtils.shotMsg(CourseDetailActivity.this,"收藏成功");
                                        tvCollect.setText("已收藏");
                                        result.setIs_collect("1");
                                    }

                                    @Override
                                    public boolean onError(ErrorStatus status) {
                                        ToastUtils.shotMsg(CourseDetailActivity.this,"收藏失败");
                                        return false;
                                    }
                                });
                            }else {
                                // Any flag other than "0", including null, takes this cancel path.
                                CourseTask.courseCollect(1, result.getId(), new HttpCallBack.CommonCallback() {
                                    @Override
                                    public void onSuccessData(Object obj) {
                                        ToastUtils.shotMsg(CourseDetailActivity.this,"取消收藏成功");
                                        tvCollect.setText("收藏");
                                        result.setIs_collect("0");
                                    }

                                    @Override
                                    public boolean onError(ErrorStatus status) {
                                        ToastUtils.shotMsg(CourseDetailActivity.this,"取消收藏失败");
                                        return false;
                                    }
                                });
                            }
                        }
                    });

//                  type  0 视频  1音频   2 文档
                    if(result.getType()==0&&!TextUtils.isEmpty(result.getUrl())){
                        // Types 0 and 1 share the video icon and types 2 to 4 the other icon; with
                        // an empty url or any other type, ivPlay keeps its layout image.
                        ivPlay.setImageResource(R.mipmap.kc_video);
                    }else if(result.getType()==1&&!TextUtils.isEmpty(result.getUrl())){
                        ivPlay.setImageResource(R.mipmap.kc_video);
                    }else if(result.getType()==2&&!TextUtils.isEmpty(result.getUrl())){
                        ivPlay.setImageResource(R.mipmap.kc_ww);
                    }else if(result.getType()==3&&!TextUtils.isEmpty(result.getUrl())){
                        ivPlay.setImageResource(R.mipmap.kc_ww);
                    }else if(result.getType()==4&&!TextUtils.isEmpty(result.getUrl())){
                        ivPlay.setImageResource(R.mipmap.kc_ww);
                    }
                    // The listener is set for every type, but a click does nothing unless the type
                    // is 0 to 4 and the url is non-empty.
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(result.getType()==0&&!TextUtils.isEmpty(result.getUrl())){
                                PlayVideoActivity.startActivity(CourseDetailActivity.this,result.getUrl());
                            }else if(result.getType()==1&&!TextUtils.isEmpty(result.getUrl())){
                                AudioPlayActivity.startActivity(CourseDetailActivity.this,result.getUrl());
                            }else if(result.getType()==2&&!TextUtils.isEmpty(result.getUrl())){
                                // Types 2 and 3 both open the url in WebActivity and differ only
                                // in the title passed.
                                WebActivity.startActivity(CourseDetailActivity.this,result.getUrl(),"文档");
                            }else if(result.getType()==3&&!TextUtils.isEmpty(result.getUrl())){
                                WebActivity.startActivity(CourseDetailActivity.this,result.getUrl(),"文本");
                            }else if(result.getType()==4&&!TextUtils.isEmpty(result.getUrl())){
                                // Type 4 opens an exam by paper id, yet still needs a non-empty
                                // url to reach this branch.
                                MakeExamActivity.startActivity(CourseDetailActivity.this,result.getPaper_id());
                            }
                        }
                    });

                }

            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    private void getTabList(){
        // The recommend and course-info fragments take the ids as strings; the teacher and center
        // fragments take ints.
        fragments.add(RecommendCourseFragment.newInstance(""+center_id,""+disease_id,""+depart_id));
        fragments.add(TeacherInfoFragment.newInstance(teacherId));
        fragments.add(CourseInfoFragment.newInstance(""+course_id));
        // Login is checked twice, once for the fragment and once for the titles; both checks must
        // agree so tabs and titles line up, four with four or three with three.
        if(ClientUtil.isUserLogin()){
            fragments.add(CenterInfoFragment.newInstance(center_id));
        }
        adapter.addAll(fragments);
        if(ClientUtil.isUserLogin()){
            adapter.addTitles(titles);
        }else {
            adapter.addTitles(titles2);
        }
        vp.setAdapter(adapter);
        // Scrollable mode lets the tabs scroll sideways instead of being squeezed to fit the
        // width.
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {

    }
}
