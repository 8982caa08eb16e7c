package com.selrilia.angelschool.angel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.Manifest;
import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.FragmentUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

/**
 * 学习 tab of the angel home screen. A logged-in user who has bought (sp is_buy "1") sees
 * BuyFragment, everyone else NoBuyFragment. The choice is made again whenever the tab is shown
 * and on the showBuy, showLogined and showLoginout broadcasts; showLoginout (also sent when the
 * account logs in on another device) clears the stored user first.
 */
public class StudyFragment extends BaseFragment {

    private BuyFragment buyFragment = new BuyFragment();
    private NoBuyFragment noBuyFragment = new NoBuyFragment();
    private Fragment[] fragments = new Fragment[]{buyFragment, noBuyFragment};
    private FragmentUtil fragmentUtil;

    private ShowBuyFragmentBroadcastReceiver showBuyFragmentBroadcastReceiver = new ShowBuyFragmentBroadcastReceiver();
    private ShowLoginedFragmentBroadcastReceiver showLoginedFragmentBroadcastReceiver = new ShowLoginedFragmentBroadcastReceiver();
    private ShowLoginoutFragmentBroadcastReceiver showLoginoutFragmentBroadcastReceiver = new ShowLoginoutFragmentBroadcastReceiver();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        initHToolBar(getActivity(), view, "学习");
        // Child fragments live in this fragment's own manager, inside fl_content.
        fragmentUtil = new FragmentUtil(fragments, getChildFragmentManager(), R.id.fl_content);
        showHome();

        getActivity().registerReceiver(showBuyFragmentBroadcastReceiver, new IntentFilter("Intent.action.showBuy"), Manifest.permission.BROADCAST, null);//注册显示购买或未购买页面广播
        getActivity().registerReceiver(showLoginedFragmentBroadcastReceiver, new IntentFilter("Intent.action.showLogined"), Manifest.permission.BROADCAST, null);//注册登录后刷新页面广播
        getActivity().registerReceiver(showLoginoutFragmentBroadcastReceiver, new IntentFilter("Intent.action.showLoginout"), Manifest.permission.BROADCAST, null);//注册退出登录广播
        return view;
    }

    /**
     * 0 = BuyFragment for a logged-in buyer, 1 = NoBuyFragment otherwise.
     */
    private void showHome() {
        if (ClientUtil.isUserLogin() && "1".equals(SharePreUtils.getHasBuy(getActivity()))) {
            fragmentUtil.switchTo(0);
        } else {
            fragmentUtil.switchTo(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Login, logout or a purchase may have happened on another tab or screen.
        if (!hidden && fragmentUtil != null) {
            showHome();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(showBuyFragmentBroadcastReceiver);
        getActivity().unregisterReceiver(showLoginedFragmentBroadcastReceiver);
        getActivity().unregisterReceiver(showLoginoutFragmentBroadcastReceiver);
    }

    class ShowBuyFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showHome();
        }
    }

    class ShowLoginedFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showHome();
        }
    }

    class ShowLoginoutFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharePreUtils.setName(MyApplication.CONTEXT, "");
            SharePreUtils.setNickName(MyApplication.CONTEXT, "");
            SharePreUtils.setMobile(MyApplication.CONTEXT, "");
            SharePreUtils.setEmail(MyApplication.CONTEXT, "");
            SharePreUtils.setUserHead(MyApplication.CONTEXT, "");
            SharePreUtils.setAccessToken(MyApplication.CONTEXT, "");
            SharePreUtils.setSessionKey(MyApplication.CONTEXT, "");
            SharePreUtils.setHasBuy(MyApplication.CONTEXT, "");
            SharePreUtils.setMoney(MyApplication.CONTEXT, "");
            fragmentUtil.switchTo(1);
            startActivity(new Intent(getActivity(), AngelHomeActivity.class));
        }
    }
}
