/*
 * Shows one exam paper with a music service bound alongside. The paper arrives as a parcelable
 * under data and is read in getBundleExtras; initView then binds MusicService and titles the
 * toolbar with the paper title. Only once the service connects is the binder kept as the
 * controller and ExamDetailFragment added. onDestroy unbinds the service.
 */
package com.selrilia.angelschool.study.view.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.view.common.BaseActivity;

/**
 * 考试详细
 */
public class ExamDetailActivity extends BaseActivity implements ServiceConnection{
    private ExamPaper mData;

    /**
     * Returns null before onServiceConnected and after onServiceDisconnected.
     */
    public MusicService.MusicController getMusicController() {
        return mMusicController;
    }

    private MusicService.MusicController mMusicController;

    /**
     * This launch path stores data under the key getBundleExtras reads, which initView needs to be
     * non-null.
     */
    public static void startActivity(Context context,Parcelable data){
        Intent intent = new Intent(context, ExamDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the parent teardown, matching the bind made in initView.
        unbindService(this);
        super.onDestroy();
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
        return R.layout.activity_exam_detail;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mData=extras.getParcelable("data");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        bindService(new Intent(this, MusicService.class), this, BIND_AUTO_CREATE);
        initHToolBar(mData.getPaper_title());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast needs MusicService to return a MusicController as its binder. The fragment is
        // added after this assignment, so it is created with the controller already available, and
        // a restored fragment is not added again.
        mMusicController = (MusicService.MusicController) iBinder;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.exam_detail_fragment_container) == null) {
            fragmentManager.beginTransaction().add(R.id.exam_detail_fragment_container,
                    ExamDetailFragment.newInstance(mData)).commit();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Calls stop() on the controller before dropping the reference, so getMusicController()
        // then yields null.
        mMusicController.stop();
        mMusicController = null;
    }
}
