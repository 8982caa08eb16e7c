package com.selrilia.angelschool.study.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.widget.loading.VaryViews;

/**
 * Template for the study screens. onCreate reads the extras (getBundleExtras), sets the layout
 * (getContentViewLayoutID) and calls initView. The toolbar helpers, the progress dialog and the
 * status bar come from the angel base, so fragments that cast their host to the angel
 * BaseActivity work here too. Loading, empty and error states cover getLoadingTargetView().
 */
public abstract class BaseActivity extends com.selrilia.angelschool.angel.activity.base.BaseActivity {

    /**
     * 页面进出的动画方式
     */
    public enum TransitionMode {
        RIGHT
    }

    private final VaryViews mVaryViews = new VaryViews();
    private AlertDialog mLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            applyTransition(getOverridePendingTransitionMode());
        }
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        // isApplyStatusBarTranslucency(): every screen answers true, and the angel base has
        // already set up the light status bar, so nothing more is done for it here.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            applyTransition(getOverridePendingTransitionMode());
        }
    }

    private void applyTransition(TransitionMode mode) {
        if (mode == TransitionMode.RIGHT) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * 读取启动时传入的参数，没有参数时不调用
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 布局id
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 初始化界面，在setContentView之后调用
     */
    protected abstract void initView();

    /**
     * 加载、空数据、错误提示所覆盖的view，null表示不显示这些状态
     */
    protected abstract View getLoadingTargetView();

    /**
     * 是否使用沉浸式状态栏
     */
    protected abstract boolean isApplyStatusBarTranslucency();

    /**
     * 是否使用页面切换动画
     */
    protected abstract boolean toggleOverridePendingTransition();

    /**
     * 页面切换动画的方式
     */
    protected abstract TransitionMode getOverridePendingTransitionMode();

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
     * 收起软键盘
     */
    protected void closeInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 未登录时提示前往登录，确认后打开登录页（请求码501，flag 1）
     */
    protected void showLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = PopupUtil.showAlertDialog(this, "您需要登录后才能进行后续操作，是否前往登录？", "立即登录", "取消",
                    new PopupUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            HLoginCodeActivity.startActivityForResult(BaseActivity.this, 501, 1);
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
