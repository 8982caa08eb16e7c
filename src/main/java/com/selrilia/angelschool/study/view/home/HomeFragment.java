/*
 * The study home screen: a course image sized from the screen width, a set of entry tiles, and a
 * stamina count. Every tile click first reads the stored user; with none, the login screen opens
 * for request code 501, and otherwise the tile opens its screen. HomePresenter answers through the
 * IHomeView callbacks. These swap the course image, set the bought-stamina text and may launch
 * PracticeActivity. onResume asks for stamina only when ClientUtil reports a login. The toolbar's
 * right button also opens login, or hands off to the SubjectListListener.
 */
package com.selrilia.angelschool.study.view.home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.presenter.home.HomePresenter;
import com.selrilia.angelschool.study.util.BitmapUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.common.CommonFragmentActivity;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.pay.PayPhysicalActivity;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.dplus.UMADplus;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, IHomeView{

	/**
	 * One shared xUtils loader, taken when the fragment is built, used to load course images from
	 * a URL.
	 */
	private BitmapUtils bitmapUtils=BitmapUtil.getBitmapUtils();
	private ImageView mCourseImage;
	private TextView mAddText;
	private PercentRelativeLayout mErrorContainer, mPracticeContainer, mCollectionContainer, mExamContainer;
	private User mUser;
	private ProgressDialog mProgressDialog;
	/**
	 * When true, the next onGetUserPhysical answer may start a practice. That answer always resets
	 * it to false, whatever it holds.
	 */
	private boolean mFlag;
	private HomePresenter mPresenter;
	private AlertDialog mLoginDialog;
	private TextView mBuyCount;
	private View mButtonContainer;
	/**
	 * Three states set by onGetPracticeResult: 1 means the practice is free and was launched, 0
	 * means it is not free, and -1 means unknown or the request failed.
	 */
	private int isFree=-1;
	private String title;
	private int imgRes;
	private TextView tvStudy;

	/**
	 * Lets the host react to the toolbar's right button. clickRight calls showSubject only for a
	 * logged-in user and only when a listener is set.
	 */
	public interface SubjectListListener{
		void showSubject();
		void closeSubject();
	}

	private SubjectListListener subjectListListener;

	public void setSubjectListListener(SubjectListListener subjectListListener) {
		this.subjectListListener = subjectListListener;
	}

	/**
	 * Build the fragment only through this method, because onCreate reads "title" and "imgRes"
	 * from getArguments() and would get no arguments otherwise.
	 */
	public static HomeFragment newInstance (String title,int imgRes) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString("title",title);
		args.putInt("imgRes",imgRes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This user snapshot is read once per creation. onClick reads SharePreUtils again on every
		// tap instead of using this field.
		mUser=SharePreUtils.readUserInfo(getActivity());
		mPresenter = new HomePresenter(this);
		title = getArguments().getString("title");
		imgRes = getArguments().getInt("imgRes");
	}

	@Override
	public void onResume () {
		super.onResume();
		// Stamina is fetched again each time the fragment resumes, so the count stays current
		// after returning from recharge or practice. Logged-out users make no request.
		if (ClientUtil.isUserLogin()) mPresenter.getUserPhysical();
	}

	private List<Course> mCourseList;

	/**
	 * Puts back the "add course" placeholder and clears the cached list, so a later my-course tap
	 * falls through to the course list. The image reset runs only once the view exists.
	 */
	private void onUserLogout(){
		hideLoading();
		if (mCourseImage!=null){
			mCourseImage.setImageResource(R.mipmap.bg_course_add);
			mAddText.setVisibility(View.VISIBLE);
		}
		if (mCourseList!=null) mCourseList.clear();
	}


	@Override
	public void onHiddenChanged (boolean hidden) {
		// On becoming visible again with a stored user, any pending practice launch is dropped, so
		// a late stamina answer won't open PracticeActivity.
		if (!hidden){
			User user = SharePreUtils.readUserInfo(getActivity());
			if (user != null) {
				mFlag = false;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		View view=inflater.inflate(getContentViewLayoutID(),container,false);
		initHToolBar(getActivity(), view, title, R.mipmap.select_section);
		mCourseImage=(ImageView)view.findViewById(R.id.home_my_course);
		mCourseImage.setImageResource(imgRes);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The image box is the full screen width by 8/9 of it. Division comes first, so a
		// 1080-pixel width gives 1080/9 = 120, times 8 = 960 pixels high.
		int screenWidth=wm.getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenWidth, screenWidth/9*8);
		mCourseImage.setLayoutParams(params);

		view.findViewById(R.id.home_error).setOnClickListener(this);
		view.findViewById(R.id.home_exam).setOnClickListener(this);
		view.findViewById(R.id.home_vitality_recharge).setOnClickListener(this);
		view.findViewById(R.id.home_more_course).setOnClickListener(this);
		view.findViewById(R.id.rl_home_my_course).setOnClickListener(this);
		view.findViewById(R.id.home_collection).setOnClickListener(this);
		mBuyCount=(TextView)view.findViewById(R.id.home_vitality_count);

		mProgressDialog=new ProgressDialog(mContext);
		mProgressDialog.setMessage("练习准备中...");
		mProgressDialog.setCanceledOnTouchOutside(false);

		// The listener refers to mLoginDialog, which is assigned only when this call returns. That
		// is before any button can be tapped, so dismiss() finds the field set.
		mLoginDialog= PopupUtil.showAlertDialog(getActivity(), "您需要登录云杉课堂，才能进行后续操作哦，赶快登录吧~", "立即登录", "取消",
				new PopupUtil.OnDialogClickListener() {
					@Override
					public void onConfirm() {
						Intent intent=new Intent(getActivity(), HLoginCodeActivity.class);
						intent.putExtra("flag",1);
						// Request code 501 and the extra flag=1 are the same in every login launch
						// here: in this dialog, in onClick and in clickRight.
						startActivityForResult(intent,501);
						mLoginDialog.dismiss();
					}

					@Override
					public void onCancel() {
						mLoginDialog.dismiss();
					}
				});

		// In landscape the image keeps its aspect ratio and is cropped. In portrait it is
		// stretched to fill the width by 8/9-width box. This is decided only here, since
		// onConfigurationChanged does not redo it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			mCourseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			mCourseImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		tvStudy = (TextView) view.findViewById(R.id.tv_study);
		tvStudy.setOnClickListener(this);
		return view;
	}

	/**
	 * An empty or null URL shows the placeholder and the add hint. Anything else loads through
	 * bitmapUtils and hides the hint.
	 */
	private void displayCourseImg(String img){
		if (TextUtils.isEmpty(img)){
			mCourseImage.setImageResource(R.mipmap.bg_course_add);
			mAddText.setVisibility(View.VISIBLE);
		}else{
			bitmapUtils.display(mCourseImage, img);
			mAddText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		//如果未登陆
		User user=SharePreUtils.readUserInfo(getActivity());
		// A missing stored user sends every tile, including recharge and more courses, to login
		// instead of its own screen.
		if(user==null){
			Intent intent=new Intent(getActivity(), HLoginCodeActivity.class);
			intent.putExtra("flag",1);
			startActivityForResult(intent,501);
		}else{
			//如果已经登陆
			switch (v.getId()) {
			// FavoriteActivity opens with TYPE_WRONG here and with TYPE_FAVORITE for home_collection.
			// Analytics events go under lcyx for study type "38" and under gjzc for every other
			// type.
			case R.id.home_error:
				Bundle bundle=new Bundle();
				bundle.putInt("type",FavoriteActivity.TYPE_WRONG);
				readyGo(FavoriteActivity.class,bundle);
				//错题
				if ("38".equals(SharePreUtils.getStudyType(getActivity()))){
					UMADplus.track(getActivity(), "lcyx_wrong");
				}else{
					UMADplus.track(getActivity(), "gjzc_wrong");
				}
				break;
			case R.id.home_vitality_recharge:
				readyGo(PayPhysicalActivity.class);
				break;
			case R.id.home_collection:
				Bundle bundle1=new Bundle();
				bundle1.putInt("type",FavoriteActivity.TYPE_FAVORITE);
				readyGo(FavoriteActivity.class,bundle1);
				//收藏
				if ("38".equals(SharePreUtils.getStudyType(getActivity()))){
					UMADplus.track(getActivity(), "lcyx_collect");
				}else{
					UMADplus.track(getActivity(), "gjzc_collect");
				}
				break;
			case R.id.home_exam:
				readyGo(ExamActivity.class);
				//模拟考试
				if ("38".equals(SharePreUtils.getStudyType(getActivity()))){
					UMADplus.track(getActivity(), "lcyx_simulation_test");
				}else{
					UMADplus.track(getActivity(), "gjzc_simulation_test");
				}
				break;
			case R.id.home_more_course:
				Bundle bundle2=new Bundle();
				bundle2.putInt("type",CommonFragmentActivity.TYPE_COURSE);
				readyGo(CommonFragmentActivity.class,bundle2);
				break;
			case R.id.home_my_course:
				// With a cached course, the first one opens with pay set to true. With none, the
				// course list opens (TYPE_COURSE), as from the other course entries.
				if (mCourseList!=null && mCourseList.size()>0){
					Course course = mCourseList.get(0);
					Bundle bundle3 = new Bundle();
					bundle3.putBoolean("pay", true);
					bundle3.putString("id", course.getId());
					bundle3.putString("schoolId", course.getSchool_id());
					bundle3.putString("name", course.getTitle());
					bundle3.putInt("price", course.getPrice());
					readyGo(CourseDetailActivity.class, bundle3);
				}else{
					Bundle bundle4=new Bundle();
					bundle4.putInt("type",CommonFragmentActivity.TYPE_COURSE);
					readyGo(CommonFragmentActivity.class,bundle4);
				}
				break;
			case R.id.rl_home_my_course:
				Bundle bundle5=new Bundle();
				bundle5.putInt("type",CommonFragmentActivity.TYPE_COURSE);
				readyGo(CommonFragmentActivity.class,bundle5);
				break;
			// Goes to the user's own course screen. This is unlike rl_home_my_course and
			// home_more_course, which open the general course list.
			case R.id.tv_study:
				readyGo(CourseMyActivity.class);
				break;
			}
		}
	}

	/**
	 * Does something only when the fragment sits in StudyHomeActivity, where it selects menu entry
	 * 1. Any other host ignores the call.
	 */
	private void toCourse(){
		if (mContext instanceof StudyHomeActivity){
			((StudyHomeActivity) mContext).onMenuClick(1);
		}
	}

	@Override
	public void onGetMyCourseList(List<Course> data) {
		// The field holds the caller's own list object, and onClick reads the first element from
		// it for the my-course shortcut.
		mCourseList=data;
		hideLoading();
		// A non-empty list shows the first course's image and hides the add hint. A null or empty
		// list brings back the placeholder. mAddText is null-checked because it may not be bound.
		if (data!=null && data.size()>0){
			Course course=mCourseList.get(0);
			BitmapUtil.setImage(mCourseImage,course.getImage());
			if (mAddText!=null) mAddText.setVisibility(View.GONE);
		}else{
			mCourseImage.setImageResource(R.mipmap.bg_course_add);
			if (mAddText!=null) mAddText.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onGetUserPhysical(UserPhysical userPhysical) {
		// The "preparing practice" dialog is closed whatever the answer holds, so it never stays
		// up after a reply.
		if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
		if (userPhysical!=null){
			// Only the bought count is shown, in brackets. For example, countBuy 3 reads "(3)",
			// while given stamina is left out of the label.
			mBuyCount.setText("("+userPhysical.getCountBuy()+")");
			// The launch happens only when a practice was pending. It then opens with isFree
			// false, because it uses stamina.
			if(mFlag){
				mFlag=false;
				if (havePhysical(userPhysical)){
					Bundle bundle=new Bundle();
					bundle.putBoolean("isFree",false);
					readyGo(PracticeActivity.class,bundle);
				}else{
					showToast("您已经没有体力值！");
				}
			}
		}else{
			// A null answer means the request failed. It is reported only when the user was
			// waiting on a practice, so background refreshes stay silent.
			if (mFlag){
				mFlag=false;
				showToast("您当前网络状况不佳，请在网络状况良好的情况下进行练习!");
			}
		}
	}

	@Override
	public void onGetPracticeResult(PracticePhysical data) {
		if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
		if (data!=null){
			// A true result opens PracticeActivity marked free. A false result only records
			// isFree=0 and opens nothing.
			if (data.getResult()){
				isFree=1;
				Bundle bundle=new Bundle();
				bundle.putBoolean("isFree",true);
				readyGo(PracticeActivity.class,bundle);
			}else{
				isFree=0;
			}
		}else{
			isFree=-1;
			showToast("无法获取到激活状态，请重试!");
		}
	}

	/**
	 * Either counter is enough. For example, give 0 and buy 2 returns true, while both 0 returns
	 * false. Zero or negative values count as none.
	 */
	private boolean havePhysical(UserPhysical userPhysical){
		int countGive=userPhysical.getCountGive();
		int countBuy=userPhysical.getCountBuy();
		return countGive>0 || countBuy>0;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_home;
	}

	@Override
	protected View getLoadingTargetView() {
		// The course image is the view given to the base class for loading state, and hideLoading
		// is called from the course-list and logout paths.
		return mCourseImage;
	}

	@TargetApi(17)
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void clickRight(){
		super.clickRight();
		// The login check here uses ClientUtil, not the SharePreUtils user that onClick reads.
		if (!ClientUtil.isUserLogin()){
			Intent intent = new Intent(getActivity(), HLoginCodeActivity.class);
			intent.putExtra("flag",1);
			startActivityForResult(intent,501);
		}else{
			if (subjectListListener!=null){
				subjectListListener.showSubject();
			}
		}
	}
}
