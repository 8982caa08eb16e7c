/*
 * Shows a paged, filterable list of courses and routes a tapped course to its detail screen or to
 * a purchase prompt. The price filter comes from a popup built once in onCreate, and the type
 * filter comes from the saved study type. Each request goes through CoursePresenter in pages of
 * 20. Its result comes back in onGetCourseList, which uses mStatus to decide whether to replace
 * the list, append to it, stop paging or show the empty view. Item taps check login, purchase and
 * expiry before opening details, then send an analytics event chosen by study type and course
 * title.
 */
package com.selrilia.angelschool.study.view.course;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.adapter.CourseAdapter;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.ExamCategory;
import com.selrilia.angelschool.study.presenter.course.CoursePresenter;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.widget.recyclerview.EasyRecyclerView;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;
import com.selrilia.angelschool.study.widget.recyclerview.decoration.DividerItemDecoration;
import com.umeng.analytics.dplus.UMADplus;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements View.OnClickListener,
        ICourseView, SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnRecyclerItemClickListener<Course>,
        RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Request modes kept in mStatus. The result callback reads them to tell a first-page reload
     * from an appended page, and STATUS_EMPTY marks a first page that came back empty.
     */
    private  static final int STATUS_REFRESH = 1; // 刷新
    private static final int STATUS_MORE = 2;//加载
    private static final int STATUS_EMPTY = 3;// 显示空View
    private EasyRecyclerView mRecyclerView;
    private TextView mPrice, mType;
    private View mBottomLine;
    private Drawable mUp, mDown;
    private PopupWindow mTypeWindow, mPriceWindow;
    private CoursePresenter mPresenter;
    private CourseAdapter mAdapter;
    /**
     * Price filter sent with every request: "" for no limit, "0" for free courses and "2" for paid
     * ones, as set by the price popup.
     */
    private String mPriceParam = "";
    private String mTypeParam = "";
    private com.selrilia.angelschool.study.widget.recyclerview.swipe.SwipeRefreshLayout mSwipeToRefresh;
    private RelativeLayout mChooseCourseList;
    /**
     * Set just before each presenter call and read when the result arrives, so a result is always
     * handled under the mode of the most recent request.
     */
    private int mStatus = STATUS_REFRESH;
    /**
     * Held in a field so the anonymous dialog listeners can dismiss the dialog that was created
     * and shown here.
     */
    private AlertDialog mDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow marks a closed filter and the down arrow an open one; setCompoundDrawables
        // draws with the bounds already set, so both get a 15dp square here.
        mUp = mContext.getResources().getDrawable(R.mipmap.arrow_triangle_up);
        mDown = mContext.getResources().getDrawable(R.mipmap.arrow_triangle_down);
        int zoom = DeviceUtil.dpToPx(15);
        mUp.setBounds(0, 0, zoom, zoom);
        mDown.setBounds(0, 0, zoom, zoom);
        ExamCategory allType = new ExamCategory();
        allType.setId("-1");
        allType.setName("全部课程");
        mPresenter = new CoursePresenter(this);
        ArrayList<String> data = new ArrayList<>();
        data.add("不限");
        data.add("免费课程");
        data.add("收费课程");
        // The popup is built once and reused. A pick sets the label and mPriceParam, then
        // dismisses; the dismiss listener restores the look and reloads page 1, and it runs on any
        // dismissal, with or without a pick.
        mPriceWindow = PopupUtil.showScreenPopupWindow(mContext,data, new PopupUtil.OnDialogItemClickListener() {
            @Override
            public void onItemClick(String selectText, int pos) {
                mPrice.setText(selectText);
                // Labels map to request values, e.g. picking "免费课程" sends "0" and "收费课程" sends
                // "2".
                if(TextUtils.equals(selectText, "不限")){
                    mPriceParam = "";
                }else if(TextUtils.equals(selectText, "免费课程")){
                    mPriceParam = "0";
                }else{
                    mPriceParam = "2";
                }
                mPriceWindow.dismiss();
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPrice.setTextColor(mContext.getResources().getColor(R.color.primary_text));
                mPrice.setCompoundDrawables(null, null, mUp, null);
                // onRefresh only starts the request, so the spinner is shown here and cleared
                // again in onGetCourseList.
                mSwipeToRefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.course_list);
        mRecyclerView.setRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        // Kept so onGetCourseList and the price popup can start and stop the pull-to-refresh
        // spinner.
        mSwipeToRefresh = mRecyclerView.getSwipeToRefresh();

        mType = (TextView) view.findViewById(R.id.course_screen_type);
        mPrice = (TextView) view.findViewById(R.id.course_screen_price);

        mChooseCourseList = (RelativeLayout) view.findViewById(R.id.rl_choose_course_list);
        mType.setOnClickListener(this);
        mPrice.setOnClickListener(this);
        mPrice.setText("不限");
        // The type filter is not chosen on this screen; it is reread from saved preferences each
        // time the view is created.
        mTypeParam = SharePreUtils.getStudyType(getActivity());
        mPrice.setCompoundDrawables(null, null, mUp, null);
        mType.setCompoundDrawables(null, null, mUp, null);
        mBottomLine = view.findViewById(R.id.course_bottom_line);
        mAdapter = new CourseAdapter(mContext);
        mAdapter.setListener(this);
        // Registers this fragment as the load-more listener, while setNoMore supplies the footer
        // shown once stopMore is called.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load shows the loading overlay on the list, and hideLoading removes it only
        // when a non-empty page arrives.
        showLoading(null);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_screen_price:
                // Opening a filter turns it blue with a down arrow; the popup's dismiss listener
                // switches it back.
                mPrice.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                mPrice.setCompoundDrawables(null, null, mDown, null);
                mPriceWindow.showAsDropDown(mBottomLine);
                break;
            case R.id.course_screen_type:
                // 类型筛选弹窗尚未创建时不响应
                if (mTypeWindow == null) {
                    break;
                }
                mType.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                mType.setCompoundDrawables(null, null, mDown, null);
                mTypeWindow.showAsDropDown(mBottomLine);
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_course;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }



    @Override
    public void onRefresh() {
        // Always page 1 with 20 items, so the callback clears the adapter and fills it anew.
        mStatus = STATUS_REFRESH;
        mPresenter.getCourseList(mPriceParam, mTypeParam, 1, 20);
    }

    @Override
    public void onLoadMore() {
        mStatus = STATUS_MORE;
        // Asks for the page after the adapter's current index with the same filters, and the
        // result is appended.
        mPresenter.getCourseList(mPriceParam, mTypeParam, mAdapter.getIndex() + 1, 20);
    }

    @Override
    public void onGetCourseList(List<Course> data) {
        // The spinner is stopped whatever the result, including an empty or null list.
        if(mSwipeToRefresh.isRefreshing()){
            mSwipeToRefresh.setRefreshing(false);
        }

        if(data != null && data.size() > 0){
            hideLoading();
            // A refresh replaces the whole list, while load-more appends one page through addPage.
            if(mStatus == STATUS_REFRESH){
                mAdapter.clear();
                mAdapter.addAll(data);
            }else{
                mAdapter.addPage(data);
            }
            // A short page is taken as the last one: 13 items stops paging, but exactly 20 keeps
            // it on, and a following empty page then stops it in the else branch.
            if(data.size() < 20){
                mAdapter.stopMore();
            }
        }else{
            // A null or empty list on a refresh shows the empty view, whose retry shows the
            // loading overlay and reloads page 1. On load-more it only ends paging.
            if(mStatus == STATUS_REFRESH){
                mStatus = STATUS_EMPTY;
                toggleShowEmpty(true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading(null);
                        onRefresh();
                    }
                });
            }else{
                mAdapter.stopMore();
            }

        }
    }

    @Override
    public void onItemClick(final Course course, int pos) {
        //暂未登录
        if (SharePreUtils.readUserInfo(getActivity()) == null) {
            showLoginDialog();
        } else {
            String isPay = course.getPayed();
            Bundle bundle = new Bundle();
            // Only a payed value of "1" counts as bought.
            if (!TextUtils.equals("1", isPay)) {
                //未购买，是否能免费学习
                if (course.getFee_flag() != 0 && course.getExist_free() != 1) {
                    /*弹窗
                    是否前往购买课程*/
                    mDialog = PopupUtil.showAlertDialog(mContext, "您尚未购买该课程，是否前往购买？", "立即购买", "暂不购买", new PopupUtil.OnDialogClickListener() {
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
                    //免费课程
                } else if (course.getFee_flag() == 0) {
                    bundle.putBoolean("pay",true);
                }
            } else if(course.getExpired() == 0){
                bundle.putBoolean("pay",true);
            } else if(course.getExpired() == 1){
                /*弹窗
                        是否前往重新购买课程*/
                mDialog = PopupUtil.showAlertDialog(mContext, "您购买该课程已经过期，是否前往重新购买？", "立即购买", "暂不购买", new PopupUtil.OnDialogClickListener() {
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
            // These extras are sent every time the detail screen opens.
            bundle.putString("id", course.getId());
            bundle.putString("schoolId",course.getSchool_id());
            bundle.putString("name",course.getTitle());
            bundle.putDouble("price", course.getPrice_float());
            // Marks an unbought course whose free part may be studied.
            if (course.getExist_free() == 1 && !"1".equals(course.getPayed())) {
                bundle.putInt("exist_free", 1);
            }
            readyGo(CourseDetailActivity.class, bundle);
            //按学习类型和课程名称上报统计事件
            if ("38".equals(SharePreUtils.getStudyType(getActivity()))) {
                if("内分泌学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_endocrinology");
                } else if("泌尿外科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_urology");
                } else if("眼科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_ophthalmology");
                } else if("临床肿瘤学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_oncology");
                } else if("神经内科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_neurosurgery");
                } else if("传染病学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_epidemiology");
                } else if("普通外科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_general_surgery");
                } else if("心血管内科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_cardiovascular_science");
                } else if("消化内科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_gastroenterology");
                } else if("心血管外科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_cardiovascular_surgery");
                } else if("临床检验基础".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_basis_of_clinical_examination");
                } else if("老年心血管病学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_geriatric_cardiology");
                } else if("临床血液学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_hematology");
                } else if("临床生物化学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_biochemistry");
                } else if("妇产科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_obstetrics_gynecology");
                } else if("临床免疫学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_immunology");
                } else if("临床微生物学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_microbiology");
                } else if("呼吸内科学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "lcyx_respiratory_science");
                }
            } else {
                if ("护理学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "gjzc_nursing");
                } else if ("内科护理学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "gjzc_internal_medicine_nursing");
                } else if ("外科护理学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "gjzc_surgical_nursing");
                } else if ("妇产科护理学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "gjzc_obstetrics_gynecology_nursing");
                } else if ("儿科护理学".equals(course.getTitle())) {
                    UMADplus.track(getActivity(), "gjzc_pediatric_nursing");
                }
            }
        }
    }

    @Override
    public void onSubItemClick(int redId, Course course, int pos) {

    }
}
