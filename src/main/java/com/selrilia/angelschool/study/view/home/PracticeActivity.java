/*
 * The practice screen. It binds MusicService at creation and unbinds it on destroy. Only once the
 * service connects does it keep the controller, create PracticePresenter and add a
 * PracticeFragment. onGetPracticeList picks the practice to show, resuming a saved record when one
 * matches, and either adds the fragment or switches its content. A chooser started with
 * CODE_CHOOSE can move to another practice, and finish() asks for confirmation first.
 */
package com.selrilia.angelschool.study.view.home;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.bean.db.PracticeRecord;
import com.selrilia.angelschool.study.fragment.PracticeFragment;
import com.selrilia.angelschool.study.presenter.home.PracticePresenter;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习界面
 */

public class PracticeActivity extends BaseActivity implements IPracticeView, ServiceConnection {
	private TextView mTitle;
	private PracticePresenter mPresenter;
	private AlertDialog mNextDialog;
	private MusicService.MusicController mMusicController;
	private ArrayList<Practice> mData;
	private int mCurrentIndex;
	private PracticeFragment mFragment;
	/**
	 * Taken from the launch extras and passed to every PracticeFragment built here. HomeFragment
	 * sets it to true for free practice and false for stamina-paid practice.
	 */
	private boolean isFree;
	private View mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup waits for the binding, so mPresenter and the fragment stay null until
        // onServiceConnected runs.
        bindService(new Intent(this, MusicService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
	protected void onDestroy () {
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void finish(){
		ConfirmDialog dialog = ConfirmDialog.newInstance("温馨提示", "是否退出练习？");
		dialog.show(getSupportFragmentManager(), "PracticeActivity");
		dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
			@Override
			public void next() {
				PracticeActivity.super.finish();
			}
		});
	}

	/**
	 * Request code for picking another practice. The result's "index" extra is a position in
	 * mData.
	 */
	public static final int CODE_CHOOSE=1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode==CODE_CHOOSE && data!=null){
			// A result without "index" defaults to the current position, so nothing reloads. The
			// same index also leaves the content as it is.
			int index = data.getIntExtra("index", mCurrentIndex);
			if (index!=mCurrentIndex){
				mCurrentIndex=index;
				String id=mData.get(mCurrentIndex).getId();
				mFragment.changePracticeContent(id);
			}
		}
	}




	@Override
	protected void initView() {
		initHToolBar("");
		mRoot=findViewById(R.id.practice_root);
	}

	/**
	 * Adds a fragment with no practice only when none exists, so calling it again never stacks
	 * fragments.
	 */
	private void initData(){
		if (mFragment==null){
			mFragment=PracticeFragment.newInstance(null,PracticeFragment.TYPE_PRACTICE,isFree);
			FragmentManager manager=getSupportFragmentManager();
			manager.beginTransaction().add(R.id.practice_root,mFragment).commit();
		}
	}

	/**
	 * Direction 0 means the first question was passed and 1 means the last. Any other value shows
	 * nothing.
	 */
	public void nextPage(int direction){
		if (direction==0){
			showToast("已经是第一道题了!");
		}else if (direction==1){
			showToast("已经是最后一道题了!");
		}
	}

	@Override
	public void onGetPracticeList(ArrayList<Practice> data) {
		//判断数据完整性
		mData=data;
		if (mData!=null && mData.size()>0){
			hideLoading();
			Practice practice=null;
			// Resumes the saved practice. For example, if the record's practice_id matches the
			// third item, mCurrentIndex becomes 2 and that practice is shown.
			PracticeRecord practiceRecord=mPresenter.readPracticeRecord();
			if (practiceRecord!=null){
				for (int i=0;i<data.size();i++){
					Practice p=data.get(i);
					//判断练习ID是否相等
					if (TextUtils.equals(practiceRecord.getPractice_id(),p.getId())){
						practice=p;
						mCurrentIndex=i;
						break;
					}
				}
			}
			// With no matching record, the practice at mCurrentIndex is used: 0 at first, or the
			// last position chosen.
			if (practice==null) practice=mData.get(mCurrentIndex);
			// The first list adds the fragment. Later lists only switch its content, so only one
			// fragment stays in practice_root.
			if (mFragment==null){
				mFragment=PracticeFragment.newInstance(practice,PracticeFragment.TYPE_PRACTICE,isFree);
				FragmentManager manager=getSupportFragmentManager();
				manager.beginTransaction().add(R.id.practice_root,mFragment).commit();
			}else{
				mFragment.changePracticeContent(practice.getId());
			}
		}else{
			// A null or empty list shows a reload notice and falls back to initData, which adds an
			// empty fragment only if none exists yet.
			showToast(mRoot,"正在重新加载...");
			initData();
		}
	}

	public void updateTitle(){
		setTitleName("习题练习");
	}

	public void postAnswer(String id,String answer) {
		mFragment.postAnswer(id,answer);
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
		return R.layout.activity_practice;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// A launch without this extra defaults to non-free practice.
		isFree=extras.getBoolean("isFree",false);
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder from MusicService is its MusicController. Callers of getMusicController get
		// null until this runs and again after a disconnect.
		mMusicController = (MusicService.MusicController) service;
		mPresenter = new PracticePresenter(this);
		initData();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Playback is stopped before the controller reference is dropped.
		mMusicController.stop();
		mMusicController = null;

	}

	public MusicService.MusicController getMusicController(){
		return mMusicController;
	}
	@Override
	public void onGetPracticeContent(List<ExerciseBean> data, String responsePaperId) {

	}

	@Override
	public void onGetCollectResult(String questionId, String data, boolean collected) {

	}
	@Override
	public void onGetUserPhysical(UserPhysical userPhysical) {

	}

	@Override
	public void onSaveFail() {

	}
	@Override
	public void onNoPhysical() {

	}
	@Override
	public void onGetNeedPhysical(PracticePhysical data) {

	}

}
