/*
 * Builds the news screen: a banner strip on top, and below it a two-page pager whose pages (news
 * list, notice list) are mirrored by two radio buttons. onCreateView wires the views and registers
 * this fragment as listener on both the radio group and the pager. It then calls getBannerList,
 * whose callback fills the banner. Radio selection and pager page are kept in step in both
 * directions through onCheckedChanged and onPageSelected, using the fixed mapping rb_news to page
 * 0 and rb_notice to page 1.
 */
package com.selrilia.angelschool.country.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.selrilia.angelschool.country.bean.Banner;
import com.selrilia.angelschool.country.net.ClientTask;

import java.util.List;

/**
 * 我的资讯
 */
public class CountryNewsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioButton rbNews;
	private RadioButton rbNotice;
	private RadioGroup rg;
	private ViewPager vp;
	private LinearLayout llBanner;
	private MainBannerView bannerView;
	private FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Set to 1 or 2 by onCheckedChanged, alongside the page index 0 or 1.
	 */
	private int info_type = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_country_news, container, false);
		initHToolBar(getActivity(), view, "我的资讯");
		rbNews = (RadioButton) view.findViewById(R.id.rb_news);
		rbNotice = (RadioButton) view.findViewById(R.id.rb_notice);
		rg = (RadioGroup) view.findViewById(R.id.rg);
		rbNews = (RadioButton) view.findViewById(R.id.rb_news);
		rbNotice = (RadioButton) view.findViewById(R.id.rb_notice);
		// The default check is made before the listener is attached, so it never reaches
		// onCheckedChanged, which would call setCurrentItem while vp is still unassigned.
		rbNews.setChecked(true);
		rg.setOnCheckedChangeListener(this);
		llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
		bannerView = new MainBannerView(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Banner height is half the screen width, e.g. a 1080 pixel wide screen gives a 540 pixel
		// tall banner.
		final int bannerHeight = (int) (dm.widthPixels * (1 / 2.0));
		bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight));
		llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
		llBanner.addView(bannerView);
		vp = (ViewPager) view.findViewById(R.id.vp);
		vp.addOnPageChangeListener(this);
		fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
		// Add order fixes the page indexes: NewsListFragment is page 0 and NoticeListFragment page
		// 1, matching onCheckedChanged and onPageSelected.
		fragmentPagerAdapter.add(new NewsListFragment());
		fragmentPagerAdapter.add(new NoticeListFragment());
		vp.setAdapter(fragmentPagerAdapter);
		getBannerList();
		return view;
	}

	/**
	 * 获取轮播广告
	 */
	private void getBannerList() {
		ClientTask.getBanner("app_notice", new HttpCallBack.CommonCallback<List<Banner>>() {
			@Override
			public void onSuccessData(List<Banner> result) {
				// A null or empty reply leaves whatever the banner already shows; only a non-empty
				// list clears it and adds one item per Banner, in list order.
				if (result != null && result.size() > 0) {
					bannerView.clear();
					for (int i = 0; i < result.size(); i++) {
						bannerView.addItem(result.get(i).getTitle(), result.get(i).getImage_url(), new
								MyClickListener(getActivity(), result.get(i).getHref_url(), result.get(i).getTitle()));
					}
				}
			}

			@Override
			public boolean onError(ErrorStatus status) {
				return false;
			}
		});
	}

	/**
	 * Opens WebActivity with one banner's link and title; the context is captured when the banner
	 * item is built.
	 */
	class MyClickListener implements View.OnClickListener {
		String url;
		String title;
		Context context;

		public MyClickListener(Context context, String url, String title) {
			this.url = url;
			this.title = title;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			WebActivity.startActivity(context, url, title);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		switch (checkedId) {
			case R.id.rb_news:
				info_type = 1;
				vp.setCurrentItem(0);
				break;
			case R.id.rb_notice:
				info_type = 2;
				vp.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking a button here fires onCheckedChanged, which requests the page that is already
		// shown.
		if (position == 0) {
			rbNews.setChecked(true);
		} else if (position == 1) {
			rbNotice.setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
