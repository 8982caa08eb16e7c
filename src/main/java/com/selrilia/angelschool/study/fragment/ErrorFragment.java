package com.selrilia.angelschool.study.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.angelschool.study.view.common.BaseFragment;

/**
 * 无法显示的内容：居中显示提示文字，imgRes大于0时在文字上方显示该图片
 */
public class ErrorFragment extends BaseFragment {

    public static ErrorFragment newInstance(String msg, int imgRes) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putInt("imgRes", imgRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(mContext);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText(getArguments().getString("msg"));
        int imgRes = getArguments().getInt("imgRes");
        if (imgRes > 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
        }
        return text;
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
