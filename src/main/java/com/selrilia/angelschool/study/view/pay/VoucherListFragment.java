/*
 * Lists vouchers in pages, either all of them or only the usable ones, and returns a tapped
 * voucher to the calling activity as its result. The flag and optional school id from newInstance
 * decide which PayPresenter query is used. Both refresh and load-more send results to
 * onGetVouchers, which either replaces or appends a page. BaseListFragment drives refresh and
 * paging through mStatus.
 */
package com.selrilia.angelschool.study.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrilia.angelschool.study.adapter.VoucherAdapter;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.presenter.pay.PayPresenter;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class VoucherListFragment extends BaseListFragment implements IPayView, RecyclerArrayAdapter.OnRecyclerItemClickListener<Voucher> {

    private VoucherAdapter mAdapter;
    private PayPresenter mPresenter;
    private String mFlag;   // 0:可用的优惠券 空:全部的优惠券
    private String mSchoolId;

    /**
     * Passing a null or empty flag lists all vouchers, and "0" lists only the usable ones.
     */
    public static VoucherListFragment newInstance(String flag) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle b = new Bundle();
        b.putString("flag", flag);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The school id narrows the usable list, but only when the flag is "0".
     */
    public static VoucherListFragment newInstance(String flag, String schoolId) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle b = new Bundle();
        b.putString("flag", flag);
        b.putString("school_id", schoolId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PayPresenter(this);
        mFlag = getArguments().getString("flag");
        mSchoolId = getArguments().getString("school_id");
    }

    @Override
    protected void createAdapter() {
        mAdapter = new VoucherAdapter(mContext);
        mAdapter.setListener(this);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        // The query is picked by checking the school-specific case before the general "0" case.
        // Any other flag value sends no request.
        if (TextUtils.isEmpty(mFlag)) {
            mPresenter.getVoucherList(1);
        } else if (TextUtils.equals("0", mFlag) && !TextUtils.isEmpty(mSchoolId)) {
            mPresenter.getAvailableVoucherListWithSchoolId(1, mSchoolId);
        } else if (TextUtils.equals("0", mFlag)) {
            mPresenter.getAvailableVoucherList(1);
        }
    }

    @Override
    protected void onLoadMoreData() {
        if (TextUtils.isEmpty(mFlag)) {
            // Requests the page after the adapter's current index, so pages load in order after a
            // refresh starts at page 1.
            mPresenter.getVoucherList(mAdapter.getIndex() + 1);
        } else if (TextUtils.equals("0", mFlag) && !TextUtils.isEmpty(mSchoolId)) {
            mPresenter.getAvailableVoucherListWithSchoolId(mAdapter.getIndex() + 1, mSchoolId);
        } else if (TextUtils.equals("0", mFlag)) {
            mPresenter.getAvailableVoucherList(mAdapter.getIndex() + 1);
        }
    }

    @Override
    public void onGetVouchers(List<Voucher> data) {
        stopRefresh();
        // An empty result, even from load-more, shows the empty message.
        if (data == null || data.size() <= 0) {
            onEmpty("您还没有优惠券");
        } else {
            hideLoading();
            // A refresh replaces the list, and any other status appends the page.
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }
            // A page with fewer than 10 items is taken as the last one, which stops further
            // load-more calls.
            if (data.size() < 10) mAdapter.stopMore();
        }
    }

    @Override
    public void onGetOrderInfo(String orderNo, String msg) {

    }

    @Override
    public void onGetPaymentResult(double money, String msg) {

    }

    @Override
    public void onGetAvailableVoucher(Voucher data) {

    }

    @Override
    public void onItemClick(Voucher voucher, int pos) {
        // Returns the voucher under the "data" extra with RESULT_OK and closes the host activity,
        // so the calling screen receives the pick in its onActivityResult.
        Intent i = new Intent();
        i.putExtra("data", voucher);
        ((BaseActivity) mContext).setResult(Activity.RESULT_OK, i);
        ((BaseActivity) mContext).finish();
    }

    @Override
    public void onSubItemClick(int resId, Voucher voucher, int pos) {

    }
}
