package com.selrilia.angelschool.angel.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.update.BaiyyyUpdateAgent;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.country.CountryMainActivity;
import com.selrilia.angelschool.country.net.UserTask;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.List;

public class HMainActivity extends BaseActivity {

    private TextView tvHigh ;
    private TextView tvPrimary ;

    private LinearLayout llSelect ;

    private LinearLayout llDoctorHeight ;
    private TextView heightTitle ;
    private TextView heightInfo ;
    private View heightLine ;

    private LinearLayout llDoctorBase ;
    private TextView baseTitle ;
    private TextView baseInfo ;
    private View baseLine ;

    private LinearLayout llDoctorNurse ;
    private TextView tvTitle ;
    private TextView tvLabel ;
    private View vLine ;

    private TextView tvAbout ;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. 0 means back has not
     * been pressed yet.
     */
    private long lastBackPressDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_select);

        // The location client is built on the application context rather than on this activity.
        mLocationClient = new LocationClient(MyApplication.CONTEXT);
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        /**
         * 开启位置获取
         */
        mLocationClient.start();
        // Location is requested only after start(). The result arrives in MyLocationListener,
        // which saves it and then opens the client.
        mLocationClient.requestLocation();

        /**
         * 检查更新
         */
        BaiyyyUpdateAgent.checkUpdate(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        vLine = findViewById(R.id.v_line);

        heightTitle = (TextView) findViewById(R.id.tv_height_title);
        heightInfo = (TextView) findViewById(R.id.tv_height_info);
        heightLine = findViewById(R.id.v_height_line);

        baseTitle = (TextView) findViewById(R.id.tv_base_title);
        baseInfo = (TextView) findViewById(R.id.tv_base_info);
        baseLine = findViewById(R.id.v_base_line);

        tvLabel = (TextView) findViewById(R.id.tv_label);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        tvPrimary = (TextView) findViewById(R.id.tv_primary);
        tvHigh = (TextView) findViewById(R.id.tv_high);

        tvPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HMainActivity.this,AngelHomeActivity.class));
            }
        });
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Study type and school are saved to preferences before the study home opens. The
                // clinical entry below differs only in type value, title and icon.
                SharePreUtils.setStudyType(HMainActivity.this,"68");
                SharePreUtils.setStudySchool(HMainActivity.this, "10001");
                StudyHomeActivity.startActivity(HMainActivity.this,"护理-高级职称考试",R.mipmap.hlgj);
            }
        });

        llDoctorHeight = (LinearLayout) findViewById(R.id.ll_doctor_hight);
        llDoctorBase = (LinearLayout) findViewById(R.id.ll_doctor_base);
        llDoctorNurse = (LinearLayout) findViewById(R.id.ll_nurse);

        llDoctorHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreUtils.setStudyType(HMainActivity.this,"38");
                SharePreUtils.setStudySchool(HMainActivity.this, "10001");
                StudyHomeActivity.startActivity(HMainActivity.this,"临床医学",R.mipmap.lcyx);
            }
        });
        llDoctorBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserType();
            }
        });
        llDoctorNurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the nurse entry toggles between the label and the selection list. The
                // label's visibility holds the current state.
                if (tvLabel.getVisibility()== View.VISIBLE){
                    tvLabel.setVisibility(View.GONE);
                    llSelect.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(getResources().getColor(R.color.H_theme));
                    vLine.setBackgroundColor(getResources().getColor(R.color.H_theme));
                }else {
                    tvLabel.setVisibility(View.VISIBLE);
                    llSelect.setVisibility(View.GONE);
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                    vLine.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HMainActivity.this,HAboutActivity.class));
            }
        });
        getService();
    }

    /**
     * A second back press within 2000 ms exits. Example: press at t=0 shows the toast, and a press
     * at 1500 exits. A press at 2500 shows the toast again and restarts the window from 2500.
     */
    @Override
    public void onBackPressed() {

        if (lastBackPressDate==0){
            lastBackPressDate = System.currentTimeMillis();
            Toast.makeText(this,"再次点击退出",Toast.LENGTH_LONG).show();
        }else {
            long currDate = System.currentTimeMillis();
            if (currDate-lastBackPressDate>2000){
                Toast.makeText(this,"再次点击退出",Toast.LENGTH_LONG).show();
                lastBackPressDate = currDate;
            }else {
                super.onBackPressed();
            }
        }
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener =  new MyLocationListener();

    /**
     * Each callback overwrites the saved coordinates and address, then calls openApp.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String address = location.getAddress().address;
            // Coordinates are stored as text, e.g. 39.9 becomes "39.9".
            SharePreUtils.setLat(HMainActivity.this,""+latitude);
            SharePreUtils.setLon(HMainActivity.this,""+longitude);
            SharePreUtils.setAddr(HMainActivity.this,address);
            /**
             * 开启客户端后台服务
             */
            openApp();
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private void openApp(){
        ClientTask.openClient();
    }

    private void closeApp(){
        ClientTask.closeClient();
    }

    /**
     * closeApp runs on every destroy. openApp runs only after a location arrives, so the client
     * can be closed without ever having been opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        closeApp();
    }

    /**
     * Collapses the selection list on every resume, so returning from a sub-screen shows the label
     * state again. This matches the else branch of the nurse toggle.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tvLabel.setVisibility(View.VISIBLE);
        llSelect.setVisibility(View.GONE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        vLine.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 获取用户身份
     */
    private void getUserType(){
        UserTask.getUserType(new HttpCallBack.CommonCallback<Integer>() {
            @Override
            public void onSuccessData(Integer result) {
                SharePreUtils.setUserType(HMainActivity.this,result);
                CountryMainActivity.startActivity(HMainActivity.this);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                SharePreUtils.setUserType(HMainActivity.this,0);
                CountryMainActivity.startActivity(HMainActivity.this);
                return false;
            }
        });
    }

    /**
     * 打印正在运行的进程、服务、任务及最近任务
     */
    private void getService(){
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo running : appList) {
            System.out.println(running.processName);
        }
        System.out.println("================");

        List<ActivityManager.RunningServiceInfo> appList2 = mActivityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo running : appList2) {
            if (running.service.getPackageName().equals("cn.dxy.idxyer")){
                System.out.println(running.service.getClassName());
            }
            if (running.service.getPackageName().equals("cn.org.yxj.doctorstation")){
                System.out.println(running.service.getClassName());
            }
            if (running.service.getPackageName().equals("com.ss.android.article.news")){
                System.out.println(running.service.getClassName());
            }
        }
        System.out.println("================");

        List<ActivityManager.RunningTaskInfo> appList3 = mActivityManager.getRunningTasks(1000);
        for (ActivityManager.RunningTaskInfo running : appList3) {
            System.out.println(running.baseActivity.getClassName());
        }
        System.out.println("================");

        List<ActivityManager.RecentTaskInfo> appList4 = mActivityManager.getRecentTasks(100, 1);
        for (ActivityManager.RecentTaskInfo info : appList4) {
        }
    }
}
