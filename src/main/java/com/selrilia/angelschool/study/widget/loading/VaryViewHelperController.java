package com.selrilia.angelschool.study.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, empty and error states shown in place of one target view. The state views are built in
 * code, so no layout is needed.
 */
public class VaryViewHelperController {

    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * The view this controller covers.
     */
    public View getTargetView() {
        return helper.getView();
    }

    /**
     * 加载中：进度圈，msg不为空时显示在下方
     */
    public void showLoading(String msg) {
        LinearLayout layout = createContainer();
        layout.addView(new ProgressBar(helper.getContext()));
        if (!TextUtils.isEmpty(msg)) {
            layout.addView(createText(msg));
        }
        helper.showLayout(layout);
    }

    /**
     * 空数据：msg为空时显示“暂无数据”，点击整个区域回调onClickListener
     */
    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        showMessage(TextUtils.isEmpty(msg) ? "暂无数据" : msg, onClickListener);
    }

    /**
     * 出错：msg为空时显示“加载失败”
     */
    public void showError(String msg, View.OnClickListener onClickListener) {
        showMessage(TextUtils.isEmpty(msg) ? "加载失败" : msg, onClickListener);
    }

    public void restore() {
        helper.restoreView();
    }

    private void showMessage(String msg, View.OnClickListener onClickListener) {
        LinearLayout layout = createContainer();
        layout.addView(createText(msg));
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    private LinearLayout createContainer() {
        LinearLayout layout = new LinearLayout(helper.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private TextView createText(String msg) {
        Context context = helper.getContext();
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        return text;
    }
}
