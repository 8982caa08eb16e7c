package com.selrilia.angelschool.study.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.widget.loading.VaryViews;

/**
 * Base for the study fragments. mContext is the host, set before any onAttach override runs. The
 * toolbar helpers (initHToolBar, clickRight) come from the angel base. Loading, empty and error
 * states cover getLoadingTargetView().
 */
public abstract class BaseFragment extends com.selrilia.angelschool.angel.fragment.BaseFragment {

    protected Context mContext;

    private final VaryViews mVaryViews = new VaryViews();
    private AlertDialog mLoginDialog;

    @Override
    public void onAttach(Context context) {
        // Set first: Fragment.onAttach(Context) calls onAttach(Activity), which subclasses
        // override and which already reads mContext.
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 布局id
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 加载、空数据、错误提示所覆盖的view，null表示不显示这些状态
     */
    protected abstract View getLoadingTargetView();

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在view所在的界面底部提示
     */
    protected void showToast(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    protected void showLoading(String msg) {
        mVaryViews.showLoading(getLoadingTargetView(), msg);
    }

    protected void hideLoading() {
        mVaryViews.restore(getLoadingTargetView());
    }

    /**
     * toggle为true时显示空数据提示，点击回调onClickListener；为false时恢复原view
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (toggle) {
            mVaryViews.showEmpty(getLoadingTargetView(), msg, onClickListener);
        } else {
            mVaryViews.restore(getLoadingTargetView());
        }
    }

    protected void showError(String msg) {
        mVaryViews.showError(getLoadingTargetView(), msg);
    }

    /**
     * 未登录时提示前往登录，确认后打开登录页（请求码501，flag 1）
     */
    protected void showLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = PopupUtil.showAlertDialog(mContext, "您需要登录后才能进行后续操作，是否前往登录？", "立即登录", "取消",
                    new PopupUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(getActivity(), HLoginCodeActivity.class);
                            intent.putExtra("flag", 1);
                            startActivityForResult(intent, 501);
                            mLoginDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            mLoginDialog.dismiss();
                        }
                    });
        }
        mLoginDialog.show();
    }
}
