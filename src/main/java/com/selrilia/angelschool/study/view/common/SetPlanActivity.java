/*
 * Lets the user pick a study plan from a grid of exam categories and stores the chosen category id
 * in preferences. initView loads the categories. On success the first category's id is saved as
 * the default, and each grid tap overwrites it with the tapped one. A failed load shows a snackbar
 * whose action retries the request. onFinish goes to the study home screen, closing this one, only
 * once a stored type exists.
 */
package com.selrilia.angelschool.study.view.common;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.selrilia.angelschool.study.adapter.StudyPlanAdapter;
import com.selrilia.angelschool.study.bean.ExamCategory;
import com.selrilia.angelschool.study.net.UserTask;

import java.util.List;

public class SetPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private StudyPlanAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return R.layout.activity_set_plan;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.common_title)).setText("设置学习计划");

        mGridView = (GridView) findViewById(R.id.plan_gridView);
        mAdapter = new StudyPlanAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        initData(false);
    }

    /**
     * false sends the request. true only shows the failure snackbar, whose action calls back with
     * false, so each failure offers one more manual retry.
     */
    private void initData(boolean showSnack) {
        if(showSnack) {
            Snackbar.make(mGridView, "获取学习计划失败!", Snackbar.LENGTH_LONG).setAction("重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData(false);
                }
            }).show();
        } else {
            UserTask.getStudyPlay(new HttpCallBack.CommonCallback<List<ExamCategory>>() {
                @Override
                public void onSuccessData(List<ExamCategory> examCategories) {
                    mAdapter.addAll(examCategories);
                    // Saving the first category's id up front lets onFinish proceed even if the
                    // user never taps. An empty list saves nothing.
                    if (mAdapter.getCount() > 0) {
                        SharePreUtils.setStudyType(SetPlanActivity.this, mAdapter.getItem(0).getId());
                    }
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // Any error leads to the retry snackbar rather than an automatic resend.
                    initData(true);
                    return false;
                }
            });
        }
    }

    public void onFinish(View view) {
        String studyType = SharePreUtils.getStudyType(this);
        // The type is empty only when no category was saved by a load or a tap.
        if(TextUtils.isEmpty(studyType)) {
            showToast("您尚未选择学习计划!");
        } else {
            readyGoThenKill(StudyHomeActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped cell checked, then saves its category id as the chosen plan.
        mAdapter.setCurChecked(position);

        String type = mAdapter.getItem(position).getId();
        SharePreUtils.setStudyType(this, type);
    }
}
