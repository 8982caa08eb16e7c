/*
 * Presents a set of exercises as swipeable pages and reacts to answering, collecting, sharing and
 * stamina (physical value) checks during practice. Arguments read in onCreate select which content
 * request onViewCreated sends to PracticePresenter, and the presenter replies through the
 * IPracticeView callbacks. onGetPracticeContent flattens the exercises into one page fragment per
 * question, and the fields mAdapter, mCurrentSelectedFragment and mType then steer the menu
 * clicks, the collection icon and the wrong-answer cost. Page changes, the child pages' next
 * requests and overscroll at either end are routed back through this fragment, which may ask
 * PracticeActivity to move to another practice.
 */
package com.selrilia.angelschool.study.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.adapter.PracticeAdapter;
import com.selrilia.angelschool.study.bean.CollectionInfo;
import com.selrilia.angelschool.study.bean.Encourages;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.bean.db.PracticeRecord;
import com.selrilia.angelschool.study.presenter.home.PracticePresenter;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.home.IPracticeView;
import com.selrilia.angelschool.study.view.home.PracticeActivity;
import com.selrilia.angelschool.study.view.pay.PayPhysicalActivity;
import com.selrilia.angelschool.study.widget.popup.ShareDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own ViewPager for page changes, to the bottom menu and error overlay for clicks,
 * and to each question page for requests to move on.
 */
public class PracticeFragment extends BaseFragment implements IPracticeView,
        ViewPager.OnPageChangeListener, View.OnClickListener, PracticeChoiceQuestionFragment.OnNextListener {
    private String mPracticeId;
    /**
     * One of the TYPE_ constants below, read from the arguments and passed unchanged to every
     * question page.
     */
    private int mType;
    private AlertDialog mExitDialog;
    private AlertDialog mNoPhysicalDialog;
    private PopupWindow mPopupWindow;
    private View mRootView;
    /**
     * The ViewPager's own overscroll glows, read by reflection so that onPageScrollStateChanged
     * can tell which end was pulled; null if that read fails.
     */
    private EdgeEffectCompat mLeftEdge;
    private RadioButton mQuestion;
    private ViewPager mViewPager;
    private PracticeAdapter mAdapter;
    private RadioButton mCollection;
    private EdgeEffectCompat mRightEdge;
    private Practice mPractice;
    private PracticePresenter mPracticePresenter;
    private View mErrorView;
    private Encourages mEncourages;
    private TextView mErrorData;
    /**
     * Index of the selected ViewPager page, counting each sub-question of a group as its own page.
     */
    private int mCurrentSelectedFragment;
    /**
     * The list as received, before groups are expanded into separate pages.
     */
    private List<ExerciseBean> mPracticeContent;
    private ImageView ivNext;
    /**
     * When true, a wrong answer in TYPE_PRACTICE costs no stamina and savePractice is sent a cost
     * of 0; onGetNeedPhysical overwrites it.
     */
    private boolean isFree = false;

    /**
     * Builds the fragment from a bare practice id; in this case mPractice stays null, so onDestroy
     * saves no progress record.
     */
    public static PracticeFragment newInstance(String id, String schoolId, int type, boolean isFree) {
        PracticeFragment f = new PracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("schoolId", schoolId);
        bundle.putInt("type", type);
        bundle.putBoolean("isFree", isFree);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds the fragment from a whole Practice, whose id onCreate takes in place of the "id"
     * argument.
     */
    public static PracticeFragment newInstance(Practice practice, int type, boolean isFree) {
        PracticeFragment f = new PracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", practice);
        bundle.putInt("type", type);
        bundle.putBoolean("isFree", isFree);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Only TYPE_PRACTICE is tested in this class; it selects the newest-content request, the
     * stamina cost, the edge page turn and the save-failure dialog, and every other type is
     * handled alike.
     */
    public static final int TYPE_PRACTICE = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_EXAM = 3;
    public static final int TYPE_WRONG = 4;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
        // When a Practice was passed, its id wins over any "id" string argument.
        mPractice = bundle.getParcelable("data");
        mPracticeId = bundle.getString("id");
        if (mPractice != null) {
            mPracticeId = mPractice.getId();
        }
        isFree = bundle.getBoolean("isFree");
        mPracticePresenter = new PracticePresenter(this);
        mEncourages = new Encourages();
    }

    @Override
    public void onDestroy() {
        // A record is saved only when the fragment was built from a Practice and a user is stored.
        // last_index is the page index, not the shown question number.
        User user = SharePreUtils.readUserInfo(getActivity());
        if (mPractice != null && user != null) {
            PracticeRecord practiceRecord = new PracticeRecord();
            practiceRecord.setPractice_id(mPracticeId);
            practiceRecord.setPractice_name(mPractice.getName());
            practiceRecord.setUser_id(user.getId());
            practiceRecord.setLast_index(mCurrentSelectedFragment);
            mPracticePresenter.savePracticeRecord(practiceRecord);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.practice_viewPager);
        mViewPager.addOnPageChangeListener(this);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        try {
            // The ViewPager's private edge fields are read by reflection; if that fails, the
            // exception is only printed and both edges stay null.
            Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                mLeftEdge = (EdgeEffectCompat) leftEdgeField.get(mViewPager);
                mRightEdge = (EdgeEffectCompat) rightEdgeField.get(mViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mQuestion = (RadioButton) view.findViewById(R.id.practice_menu_question);
        RadioButton answer = (RadioButton) view.findViewById(R.id.practice_menu_answer);
        mCollection = (RadioButton) view.findViewById(R.id.practice_menu_collection);
        RadioButton share = (RadioButton) view.findViewById(R.id.practice_menu_share);
        mRootView = view.findViewById(R.id.practice_root_view);

        mQuestion.setOnClickListener(this);
        answer.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        share.setOnClickListener(this);

        mErrorView = view.findViewById(R.id.practice_error_container);
        mErrorView.setOnClickListener(this);
        TextView mErrorMsg = (TextView) view.findViewById(R.id.practice_error_message);

        // The span set below covers characters 11 to 15, the "[img]" placeholder, and draws the
        // icon in place of that text.
        SpannableString mErrorContent = new SpannableString("亲，答错啦，体力值-1[img]要加油奥！！");
        Resources resources = mContext.getResources();
        Drawable mDrawable = resources.getDrawable(R.mipmap.deng_normal);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        ImageSpan mImageSpan = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);
        mErrorContent.setSpan(mImageSpan, 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mErrorMsg.setText(mErrorContent);
        mErrorData = (TextView) view.findViewById(R.id.practice_error_data);

        // Every menu icon is forced to a 30 dp square, so drawables of different sizes line up on
        // the buttons.
        int drawableWidth = DeviceUtil.dpToPx(30);
        Drawable mCollectionDrawable = resources.getDrawable(R.mipmap.collection_normal);
        if (mCollectionDrawable != null) {
            mCollectionDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
            mCollection.setCompoundDrawables(null, mCollectionDrawable, null, null);
        }

        Drawable mShareDrawable = resources.getDrawable(R.mipmap.ic_share);
        if (mShareDrawable != null) {
            mShareDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
            share.setCompoundDrawables(null, mShareDrawable, null, null);
        }

        Drawable mIndexDrawable = resources.getDrawable(R.mipmap.ic_index);
        if (mIndexDrawable != null) {
            mIndexDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
            mQuestion.setCompoundDrawables(null, mIndexDrawable, null, null);
        }

        Drawable mAnswerDrawable = resources.getDrawable(R.mipmap.ic_show_answer);
        if (mAnswerDrawable != null) {
            mAnswerDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
            answer.setCompoundDrawables(null, mAnswerDrawable, null, null);
        }
        return view;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_practice;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any type except TYPE_PRACTICE loads a known practice by id, which must parse as an int
        // or parseInt throws; TYPE_PRACTICE asks for new content with no id.
        if (mType != TYPE_PRACTICE) {
            mPracticePresenter.getPracticeContent(Integer.parseInt(mPracticeId));
        } else {
            mPracticePresenter.getPracticeNewContent();
        }
        showLoading(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The swipe hint is hidden and marked as seen the first time any page is selected.
        if (SharePreUtils.getExamHint(getActivity()) == 0) {
            SharePreUtils.setExamHint(getActivity(), 1);
            ivNext.setVisibility(View.GONE);
        }
        // The page being left is always a PracticeChoiceQuestionFragment, since
        // onGetPracticeContent builds no other kind, so its media is paused before the index
        // moves.
        if (mCurrentSelectedFragment != position) {
            PracticeChoiceQuestionFragment fragment = (PracticeChoiceQuestionFragment) mAdapter.getItem(mCurrentSelectedFragment);
            fragment.pauseMedia();
        }
        mCurrentSelectedFragment = position;
        // Counter text is page index plus one over the page count, so page 0 of 12 shows "1/12";
        // sub-questions count as separate pages here.
        mQuestion.setText((position + 1) + "/" + mAdapter.getCount());
        IPracticeDetailView fm = (IPracticeDetailView) mAdapter.getItem(position);
        mViewPager.setCurrentItem(mCurrentSelectedFragment);
        int drawableWidth = DeviceUtil.dpToPx(30);
        // The collection icon is refreshed from the newly shown page, because each page keeps its
        // own collected flag.
        if (fm.collect()) {
            Drawable mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
            if (mDrawable != null) {
                mDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                mCollection.setCompoundDrawables(null, mDrawable, null, null);
            }
        } else {
            Drawable mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
            if (mDrawable != null) {
                mDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                mCollection.setCompoundDrawables(null, mDrawable, null, null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // In TYPE_PRACTICE, a still-running edge glow means the user pulled past an end: the right
        // edge asks PracticeActivity for direction 1, the left edge for 0, and -1 means no glow
        // and no request.
        if (mType == TYPE_PRACTICE) {
            int direction = -1;
            if (mRightEdge != null && !mRightEdge.isFinished()) {
                direction = 1;
            } else if (mLeftEdge != null && !mLeftEdge.isFinished()) {
                direction = 0;
            }
            if (mContext instanceof PracticeActivity && direction != -1) {
                ((PracticeActivity) mContext).nextPage(direction);
            }
        }
    }

    @Override
    public void next() {
        // Advances one page unless already on the last; with 5 pages and the index at 4 nothing
        // happens.
        if (mCurrentSelectedFragment < mAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(mCurrentSelectedFragment + 1);
        }
    }

    @Override
    public void onGetPracticeList(ArrayList<Practice> practiceList) {

    }

    @Override
    public void onGetPracticeContent(List<ExerciseBean> exerciseBeanList, String id) {
        // Null and empty lists both fall through to the empty view with a retry.
        if (exerciseBeanList != null && exerciseBeanList.size() > 0) {
            mPracticeContent = exerciseBeanList;
            ArrayList<IPracticeDetailView> fmList = new ArrayList<>();
            int len = 0;
            int scrollTo = 0;
            int mScrollPage = 0;
            for (ExerciseBean bean : exerciseBeanList) {
                int type = bean.getType();
                // Types 6 and 9 are groups: each child becomes its own page, built from
                // bean.copyData(i), and all children share one question number. For [single, group
                // of 3, single] this gives 5 pages numbered 1, 2, 2, 2, 3.
                if (type == 6 || type == 9) {
                    List<ExerciseBean> childList = bean.getChildren();
                    int childListSize = childList.size();
                    for (int i = 0; i < childListSize; i++) {
                        ExerciseBean childExerciseBean = bean.copyData(i);
                        // scrollTo records the page index of the exercise whose id equals the
                        // requested id; with several matches the last one wins, and no match
                        // leaves it at 0.
                        if (TextUtils.equals(id, childExerciseBean.getExercise_id())) {
                            scrollTo = mScrollPage;
                        }
                        mScrollPage++;
                        // 同一组的小题共用一个题号
                        PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(childExerciseBean, len + 1, mType);
                        fragment.setOnNextListener(PracticeFragment.this);
                        fmList.add(fragment);
                    }
                    len++;
                } else {
                    if (TextUtils.equals(id, bean.getExercise_id())) {
                        scrollTo = mScrollPage;
                    }
                    mScrollPage++;
                    len++;
                    PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(bean, len, mType);
                    fragment.setOnNextListener(PracticeFragment.this);
                    fmList.add(fragment);
                }

            }
            // Each load gets a new adapter over the new pages; on a reload the index and the pager
            // are also reset to the first page.
            if (mAdapter == null) {
                mAdapter = new PracticeAdapter(getChildFragmentManager(), fmList);
                mViewPager.setAdapter(mAdapter);
            } else {
                mAdapter = new PracticeAdapter(getChildFragmentManager(), fmList);
                mViewPager.setAdapter(mAdapter);
                mCurrentSelectedFragment = 0;
                mViewPager.setCurrentItem(0);
            }
            // 收藏按钮状态
            ExerciseBean data = exerciseBeanList.get(0);
            int drawableWidth = DeviceUtil.dpToPx(30);
            int collected;
            // The icon reflects page 0, which for a group is its first child.
            if (data.getType() == 6 || data.getType() == 9) {
                collected = data.getChildren().get(0).getCollected();
            } else {
                collected = data.getCollected();
            }
            if (collected == 1) {
                Drawable mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                if (mDrawable != null) {
                    mDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                    mCollection.setCompoundDrawables(null, mDrawable, null, null);
                }
            } else {
                Drawable mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                if (mDrawable != null) {
                    mDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                    mCollection.setCompoundDrawables(null, mDrawable, null, null);
                }
            }
            mQuestion.setText("1/" + fmList.size());

            if (mContext instanceof PracticeActivity) {
                ((PracticeActivity) mContext).updateTitle();
            }

            hideLoading();
            // 延时500毫秒后跳转到指定的题目
            if (scrollTo != 0) {
                final int lastIndex = scrollTo;
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(lastIndex);
                    }
                }, 500);
            }
        } else {
            // The retry button repeats the request choice made in onViewCreated, with the loading
            // view shown first.
            toggleShowEmpty(true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(null);
                    if (mType != TYPE_PRACTICE) {
                        mPracticePresenter.getPracticeContent(Integer.parseInt(mPracticeId));
                    } else {
                        mPracticePresenter.getPracticeNewContent();
                    }
                }
            });
        }
    }

    @Override
    public void onGetCollectResult(String id, String errorMsg, boolean collect) {
        // The result is matched by fromId, because the user may have swiped to another page before
        // the reply arrived.
        IPracticeDetailView fm = (IPracticeDetailView) mAdapter.getItem(mCurrentSelectedFragment);
        CollectionInfo info = fm.getCollectionInfo();
        // 当前题目的收藏结果
        if (TextUtils.equals(id, info.getFromId())) {
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            } else {
                Drawable mDrawable;
                if (collect) {
                    mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    mDrawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                }
                if (mDrawable != null) {
                    int drawableWidth = DeviceUtil.dpToPx(30);
                    mDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                    mCollection.setCompoundDrawables(null, mDrawable, null, null);
                }
                fm.setCollect(collect);
            }
        } else {
            // For a page off screen, only successful results are applied, and only to the first
            // page with a matching fromId; the icon is left alone since it shows the current page.
            // Errors for such pages produce no message.
            if (TextUtils.isEmpty(errorMsg)) {
                int len = mAdapter.getCount();
                for (int i = 0; i < len; i++) {
                    if (i != mCurrentSelectedFragment) {
                        IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
                        CollectionInfo collectionInfo = item.getCollectionInfo();
                        if (collectionInfo != null && TextUtils.equals(id, collectionInfo.getFromId())) {
                            item.setCollect(collect);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGetUserPhysical(UserPhysical userPhysical) {
    }

    @Override
    public void onSaveFail() {
        // Only TYPE_PRACTICE reacts: the single-button dialog closes the host activity once
        // confirmed.
        if (mType == TYPE_PRACTICE) {
            mExitDialog = PopupUtil.showSingleAlertDialog(mContext, "您当前网络状况不佳，请在网络良好的环境下进行答题!", "知道了", new PopupUtil.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    mExitDialog.dismiss();
                    ((BaseActivity) mContext).finish();
                }

                @Override
                public void onCancel() {

                }
            });
            mExitDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onNoPhysical() {
        // Either choice closes the host activity; confirming first opens PayPhysicalActivity.
        mNoPhysicalDialog = PopupUtil.showAlertDialog(mContext, "您的体力值已经用完，是否前往充值?", "确定", "取消", new PopupUtil.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                mNoPhysicalDialog.dismiss();
                readyGo(PayPhysicalActivity.class);
                ((BaseActivity) mContext).finish();
            }

            @Override
            public void onCancel() {
                mNoPhysicalDialog.dismiss();
                ((BaseActivity) mContext).finish();
            }
        });
        mNoPhysicalDialog.show();
    }

    @Override
    public void onGetNeedPhysical(PracticePhysical practicePhysical) {
        // A null reply or a false result both count as not free.
        if (practicePhysical != null && practicePhysical.getResult()) {
            isFree = true;
        } else {
            isFree = false;
        }
        // Loads content by id even when mType is TYPE_PRACTICE, so the id must be numeric.
        mPracticePresenter.getPracticeContent(Integer.parseInt(mPracticeId));
    }

    @Override
    public void onClick(View v) {
        // The current page is read from the adapter before the switch, so every branch expects
        // content to have been loaded.
        int position = mViewPager.getCurrentItem();
        IPracticeDetailView fragment = (IPracticeDetailView) mAdapter.getItem(position);

        switch (v.getId()) {
            case R.id.practice_menu_question:
                // Status codes per page index: 0 unanswered, 1 answered correctly, 2 answered
                // wrongly; the popup uses them to mark its grid.
                SparseArray<Integer> status = new SparseArray<Integer>();
                int len = mAdapter.getCount();
                for (int i = 0; i < len; i++) {
                    IPracticeDetailView fm = (IPracticeDetailView) mAdapter.getItem(i);
                    if (fm.alreadyAnswered()) {
                        if (fm.correct()) {
                            status.append(i, 1);
                        } else {
                            status.append(i, 2);
                        }
                    } else {
                        status.append(i, 0);
                    }
                }
                int measuredHeight = mRootView.getHeight();
                mPopupWindow = PopupUtil.showQuestionStatus(mContext, status, measuredHeight, 0, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mViewPager.setCurrentItem(position);
                        mPopupWindow.dismiss();
                        // After a jump from the grid, the hint arrow is shown again only if the
                        // hint has never been marked as seen.
                        if (SharePreUtils.getExamHint(getActivity()) == 0) {
                            ivNext.setVisibility(View.VISIBLE);
                        } else {
                            ivNext.setVisibility(View.GONE);
                        }
                    }
                });
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.practice_menu_answer:
                // The answer is revealed only after the question has been answered.
                if (fragment.alreadyAnswered()) {
                    fragment.showAnswer();
                } else {
                    showToast(mViewPager, "请先做完这道题！");
                }
                break;
            case R.id.practice_menu_collection:
                CollectionInfo info = fragment.getCollectionInfo();
                // Collecting also needs an answer first; a collected page is removed by fromId and
                // table, otherwise saved with its question, school and category ids.
                if (fragment.alreadyAnswered()) {
                    if (fragment.collect()) {
                        mPracticePresenter.questionCollectionRemove(info.getFromId(), info.getFromTable());
                    } else {
                        mPracticePresenter.questionCollectionSave(info.getQuestionId(), info.getSchoolId(), fragment.getExamCategoryId(), info.getFromId(), info.getFromTable());
                    }
                } else {
                    showToast(mViewPager, "请先做完这道题！");
                }
                break;
            case R.id.practice_menu_share:
                ShareDialog shareDialog = ShareDialog.newInstance(getString(R.string.share_title), getString(R.string.share_content), getString(R.string.share_url), AppConfig.THUMB, false);
                shareDialog.show(getChildFragmentManager(), "share");
                break;
            case R.id.practice_error_container:
                // A tap hides the wrong-answer overlay before its 3-second timer does.
                mErrorView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Correctness is read from the selected page, so that page must already hold the given answer
     * when this runs.
     */
    public void postAnswer(String infoId, String answer) {

        IPracticeDetailView fm = (IPracticeDetailView) mAdapter.getItem(mCurrentSelectedFragment);

        //如果做题回答错误 体力值消耗
        if (!fm.correct()) {

            //只有非免费的单独练习才消耗体力值
            if (mType == TYPE_PRACTICE && !isFree) {

                // Paid practice shows a random encouragement line in the overlay for 3000 ms and
                // tries to take one stamina point; when reducePhysical returns false, the user's
                // stamina is checked instead.
                String data = mEncourages.getRandomData();
                mErrorData.setText(data);

                mErrorView.setVisibility(View.VISIBLE);

                mErrorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mErrorView.setVisibility(View.GONE);
                    }
                }, 3000);

                //扣减体力值失败时检查用户的体力值
                if (!mPracticePresenter.reducePhysical()) {
                    mPracticePresenter.checkUserPhysical();
                }
            }
        }

        // The cost sent with the save depends only on mode and isFree, not on correctness: a
        // correct answer in paid TYPE_PRACTICE still sends 1, and TYPE_EXAM always sends 0.
        int mNeed;
        //非免费的单独练习需要消耗体力值
        if (mType == TYPE_PRACTICE && !isFree) {
            mNeed = 1;
        } else {
            mNeed = 0;
        }
        mPracticePresenter.savePractice(infoId, answer, mNeed);
    }

    public void changePracticeContent(String practiceId) {
        // Requests for the id already loaded are ignored; a new id first asks whether it needs
        // stamina, and the content itself is loaded in onGetNeedPhysical.
        if (!TextUtils.equals(practiceId, mPracticeId)) {
            mPracticeId = practiceId;
            showLoading(null);
            mPracticePresenter.needPyhsical(mPracticeId);
        }
    }
}
