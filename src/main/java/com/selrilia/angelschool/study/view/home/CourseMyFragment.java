/*
 * Shows the user's courses in a paged list driven by HomePresenter, which calls back
 * onGetMyCourseList. Refresh requests page 1 and load-more requests the page after the adapter's
 * current index, both filtered by the study type read from preferences in onCreate. The base
 * class's mStatus tells the callback whether to replace rows or append them. A row tap either
 * raises a purchase dialog or opens CourseDetailActivity with the course's fields and access
 * flags.
 */
package com.selrilia.angelschool.study.view.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.adapter.CourseMyAdapter;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.presenter.home.HomePresenter;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */

public class CourseMyFragment extends BaseListFragment implements IHomeView{

    private HomePresenter mPresenter;
    private CourseMyAdapter mAdapter;
    /**
     * Kept as a field so the dialog's own listener can dismiss it; the listener reads it when a
     * button is pressed, after the assignment below.
     */
    private AlertDialog mDialog;

    /** 学习类型 */
    private String mTypeParam = "";

    public static CourseMyFragment newInstance(ArrayList<Course> data) {
        CourseMyFragment fragment = new CourseMyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new HomePresenter(this);
        // Read once here and sent by both loaders, so a type changed later in preferences is not
        // seen until the fragment is re-created.
        mTypeParam = SharePreUtils.getStudyType(getActivity());
    }

    @Override
    protected void createAdapter() {
        mAdapter = new CourseMyAdapter(mContext);
        mAdapter.setListener(new RecyclerArrayAdapter.OnRecyclerItemClickListener<Course>() {
            @Override
            public void onItemClick(final Course course, int pos) {
                String payed = course.getPayed();
                Bundle bundle = new Bundle();
                // For an unpaid course that charges a fee and has no free part, the purchase
                // dialog is shown and the tap ends there. A fee_flag of 0 marks the course as free
                // and sets pay, while an unpaid fee course with exist_free 1 goes on without pay.
                if (!TextUtils.equals("1", payed)) {
                    if (course.getFee_flag() != 0 && course.getExist_free() != 1) {
                        mDialog = PopupUtil.showAlertDialog(mContext, "您尚未购买该课程，是否前往购买？",
                                "立即购买", "暂不购买", new PopupUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        PayActivity.startActivity(getActivity(), 0, course);
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        mDialog.dismiss();
                                    }
                                });
                        mDialog.show();
                        return;
                    } else {
                        if (course.getFee_flag() == 0) {
                            bundle.putBoolean("pay", true);
                        }
                    }
                } else {
                    // For a paid course, expired 0 sets pay, expired 1 offers repurchase and
                    // stops, and any other value goes on without pay.
                    if (course.getExpired() == 0) {
                        bundle.putBoolean("pay", true);
                    } else if (course.getExpired() == 1) {
                        mDialog = PopupUtil.showAlertDialog(mContext, "您购买该课程已经过期，是否前往重新购买？", "立即购买", "暂不购买",
                                new PopupUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        PayActivity.startActivity(getActivity(), 0, course);
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        mDialog.dismiss();
                                    }
                                });
                        mDialog.show();
                        return;
                    }
                }

                bundle.putString("id", course.getId());
                bundle.putString("schoolId", course.getSchool_id());
                bundle.putString("name", course.getTitle());
                bundle.putDouble("price", course.getPrice_float());
                // exist_free is forwarded only for unpaid courses. For example, payed "0",
                // fee_flag 1 and exist_free 1 opens the details with exist_free 1 and no pay flag.
                if (course.getExist_free() == 1 && !("1".equals(course.getPayed()))) {
                    bundle.putInt("exist_free", 1);
                }
                readyGo(CourseDetailActivity.class, bundle);
            }

            @Override
            public void onSubItemClick(int id, Course data, int pos) {

            }
        });
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        mPresenter.getMyCourseList(mTypeParam, 1);
    }

    @Override
    protected void onLoadMoreData() {
        // If the adapter reports index 2, page 3 is requested.
        mPresenter.getMyCourseList(mTypeParam, mAdapter.getIndex() + 1);
    }

    @Override
    public void onGetMyCourseList(List<Course> data) {
        // The refresh and loading indicators stop first, whatever the result.
        stopRefresh();
        hideLoading();
        if (data != null && data.size() > 0) {
            // During a refresh the old rows are replaced; otherwise the page is appended.
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }
            // A page of fewer than 5 rows ends loading more: 3 rows calls stopMore, while 5 does
            // not.
            if (data.size() < 5) {
                mAdapter.stopMore();
            }
        } else {
            // A null or empty result goes to onEmpty during both refresh and load-more.
            onEmpty();
        }
    }

    @Override
    public void onGetUserPhysical(UserPhysical userPhysical) {

    }

    @Override
    public void onGetPracticeResult(PracticePhysical data) {

    }
}
