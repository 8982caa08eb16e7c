/*
 * Lists practice items and lets the user pick one, returning the chosen position to the caller.
 * getBundleExtras builds the adapter from the passed list and the current index, and initView
 * attaches it to a divided vertical list. A row tap sets the result and closes the screen.
 */
package com.selrilia.angelschool.study.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.ChoosePracticeAdapter;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;
import com.selrilia.angelschool.study.widget.recyclerview.decoration.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 切换知识点
 */

public class ChoosePracticeActivity extends BaseActivity implements RecyclerArrayAdapter.OnRecyclerItemClickListener<Practice> {
    private RecyclerView mRecyclerView;
    private ChoosePracticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initHToolBar("知识点切换");
        mRecyclerView = (RecyclerView) findViewById(R.id.choose_practice_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,layoutManager.getOrientation()));
        // mAdapter is created in getBundleExtras; if initView ran first, the list would be given a
        // null adapter.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(Practice practice, int pos) {
        // The result carries only the tapped position under index. For example, tapping the third
        // row returns 2 with RESULT_OK, so the caller must map it back into its own list.
        Intent data = new Intent();
        data.putExtra("index", pos);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSubItemClick(int redId, Practice data, int pos) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a parcelable list under data. index defaults to 0, which marks the first item as
        // current when the key is absent.
        ArrayList<Practice> data = extras.getParcelableArrayList("data");
        int index = extras.getInt("index", 0);
        mAdapter = new ChoosePracticeAdapter(this, data);
        mAdapter.setListener(this);
        mAdapter.setCurrentIndex(index);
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
        return R.layout.activity_choose_practice;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
