/*
 * Shows a paged list of exam papers and routes a tap on an item's pay control either to a purchase
 * prompt or to the exam detail screen. BaseListFragment calls onRefreshData and onLoadMoreData,
 * which ask ExamPresenter for page 1 or the next page. The presenter answers through
 * onGetExamPaperList, which replaces or appends rows depending on mStatus. The presenter is built
 * in onCreate, so it exists before any refresh is requested.
 */
package com.selrilia.angelschool.study.view.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.adapter.ExamAdapter;
import com.selrilia.angelschool.study.bean.ExamContent;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.presenter.home.ExamPresenter;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 选择模拟考试
 */
public class ExamFragment extends BaseListFragment implements IExamView, RecyclerArrayAdapter.OnRecyclerItemClickListener<ExamPaper> {

	private ExamAdapter mAdapter;
	private ExamPresenter mPresenter;
	private AlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new ExamPresenter(this);
	}


	@Override
	protected void createAdapter() {
		mAdapter = new ExamAdapter(mContext);
		mAdapter.setListener(this);
	}

	@Override
	protected RecyclerArrayAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected void onRefreshData() {
		mPresenter.getExamPaperList(1);
	}

	@Override
	protected void onLoadMoreData() {
		// The next page number is the adapter's getIndex() plus one, while a refresh always
		// restarts at page 1.
		mPresenter.getExamPaperList(mAdapter.getIndex() + 1);
	}

	@Override
	public void onItemClick(ExamPaper examPaper, int pos) {

	}

	@Override
	public void onSubItemClick(int resId, ExamPaper examPaper, int pos) {
		switch (resId) {
			case R.id.item_exam_pay:
				// A price string that is not a number makes parseDouble throw
				// NumberFormatException before any dialog or navigation happens.
				double price = Double.parseDouble(examPaper.getPaper_price());
				// The prompt appears only when payed is exactly "0" and the price is above zero. A
				// free paper (price 0), or any other payed value, opens ExamDetailActivity
				// directly with the paper under the "data" key.
				if (TextUtils.equals("0", examPaper.getPayed()) && price > 0) {
					mDialog = PopupUtil.showAlertDialog(mContext, "您尚未开通该试卷，是否前往开通？",
							"立即开通", "暂不开通", new PopupUtil.OnDialogClickListener() {
								@Override
								public void onConfirm() {
									PayActivity.startActivity(getActivity(), 1, examPaper);
									mDialog.dismiss();
								}

								@Override
								public void onCancel() {
									mDialog.dismiss();
								}
							});
					mDialog.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", examPaper);
					readyGo(ExamDetailActivity.class, bundle);
				}
				break;
		}
	}

	/**
	 * 模拟考试列表数据返回
	 *
	 * @param data 考试列表
	 */
	@Override
	public void onGetExamPaperList(List<ExamPaper> data) {
		stopRefresh();
		if (data != null && data.size() > 0) {
			hideLoading();
			// A refresh result replaces every row, and a load-more result is appended as a new
			// page.
			if (mStatus == STATUS_REFRESH) {
				mAdapter.clear();
				mAdapter.addAll(data);
			} else {
				mAdapter.addPage(data);
			}
			// Fewer than 10 items marks the last page: for example, a page of 7 stops further
			// load-more calls.
			if (data.size() < 10) {
				mAdapter.stopMore();
			}
		} else {
			// A null or empty list shows the empty state, whether it came from a refresh or from a
			// load-more.
			onEmpty();
		}
	}

	/**
	 * 考试详情数据返回
	 * @param data 考试题目信息
	 */
	@Override
	public void onGetExamDetail(List<ExamContent> data, String timeLength) {
		// no-op
	}

	/**
	 * 收藏返回
	 * @param fromId 收藏uid
	 * @param message 收藏失败返回错误信息
	 * @param value 收藏状态
	 */
	@Override
	public void onGetCollectResult(String fromId, String message, boolean value) {
		// no-op
	}

}
