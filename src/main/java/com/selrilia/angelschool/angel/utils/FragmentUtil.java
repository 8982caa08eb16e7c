package com.selrilia.angelschool.angel.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在同一个容器里切换一组 Fragment：首次切到时添加，之后只显示/隐藏，不重建。
 */
public class FragmentUtil {
    private Fragment[] fragments;
    private FragmentManager manager;
    private int containerId;
    private int currentIndex = -1;

    public FragmentUtil(Fragment[] fragments, FragmentManager manager, int containerId) {
        this.fragments = fragments;
        this.manager = manager;
        this.containerId = containerId;
    }

    public void switchTo(int index) {
        if (index < 0 || index >= fragments.length || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        Fragment target = fragments[index];
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target, target.getClass().getName() + index);
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}
