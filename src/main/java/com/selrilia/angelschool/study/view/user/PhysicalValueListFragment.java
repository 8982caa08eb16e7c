/*
 * Shows a paged list of PhysicalRecords fetched through UserTask.getPhysical. onRefreshData asks
 * for page 1 and onLoadMoreData asks for the page after the adapter's getIndex(), and both pass
 * the result to getList. getList uses the base class's mStatus to choose between replacing the
 * adapter's contents and appending a page. The fragment also registers itself as the adapter's
 * item click listener.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.adapter.PhysicalValueAdapter;
import com.selrilia.angelschool.study.bean.PhysicalRecords;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class PhysicalValueListFragment extends BaseListFragment implements RecyclerArrayAdapter.OnRecyclerItemClickListener<PhysicalRecords>{

    private PhysicalValueAdapter mAdapter;


    @Override
    protected void createAdapter() {
        mAdapter = new PhysicalValueAdapter(mContext);
        mAdapter.setListener(this);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override protected void onRefreshData() {
        // Page 1 goes with mStatus == STATUS_REFRESH, so getList replaces the list instead of appending.
        UserTask.getPhysical(1, new HttpCallBack.CommonCallback<List<PhysicalRecords>>() {
            @Override public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

            @Override public void onSuccessData(List<PhysicalRecords> physicalRecordses) {
                getList(physicalRecordses);
            }
        });
    }
    public void getList(List<PhysicalRecords> data){
        // stopRefresh runs before the null and size check, so it is called for every result,
        // including an empty one.
        stopRefresh();
        if (data != null && data.size() > 0){
            hideLoading();
            // status 1: first page, replace contents
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }

            // A page shorter than 10 records calls stopMore on the adapter; 7 records trigger it,
            // while exactly 10 do not.
            if (data.size() < 10) {
                mAdapter.stopMore();
            }
        }else{
            // Null or empty data, from either refresh or load-more, goes to onEmpty with this
            // screen's empty-state message.
            onEmpty("您还没有激活记录");
        }
    }

    @Override protected void onLoadMoreData() {
        // Requests the page after the adapter's getIndex(); if getIndex() returns 2, page 3 is
        // fetched, and getList appends it unless mStatus is STATUS_REFRESH.
        UserTask.getPhysical(mAdapter.getIndex() + 1, new HttpCallBack.CommonCallback<List<PhysicalRecords>>() {
            @Override public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

            @Override public void onSuccessData(List<PhysicalRecords> physicalRecordses) {
                getList(physicalRecordses);
            }
        });
    }

    @Override public void onItemClick(PhysicalRecords physicalRecords, int pos) {

    }

    @Override public void onSubItemClick(int resId, PhysicalRecords physicalRecords, int pos) {

    }
}
