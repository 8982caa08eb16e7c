package com.selrilia.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：内部是一个横向 LinearLayout，第一个子 View 是菜单，第二个是内容。
 * 菜单宽度为屏幕宽度减去右边留出的 80dp；开始时菜单藏在左边，toggleClick 打开或关上，
 * 手指抬起时滑过一半就打开，否则关上。
 */
public class SlideMenuHorizontalScrollView extends HorizontalScrollView {
    private int menuWidth;
    private boolean measured;
    private boolean isOpen;

    public SlideMenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            menuWidth = screenWidth - rightPadding;
            menu.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = screenWidth;
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(isOpen ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (getScrollX() >= menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 打开或关上菜单
     */
    public void toggleClick() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        isOpen = true;
    }

    private void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        isOpen = false;
    }
}
