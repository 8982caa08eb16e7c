package com.selrilia.angelschool.study.widget.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the target view in its parent for another view (loading, empty, error) at the same index
 * and with the same layout params, and puts the target back on restoreView.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    /**
     * The parent and index are read on first use, while the target is still in place. A target
     * without a parent falls back to the window's content view.
     */
    private void init() {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        if (parentView == null) {
            return;
        }
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        if (parentView == null) {
            return;
        }
        // 当前显示的就是这个view时不做替换
        if (currentView == view) {
            return;
        }
        this.currentView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        parentView.removeViewAt(viewIndex);
        parentView.addView(view, viewIndex, params);
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
