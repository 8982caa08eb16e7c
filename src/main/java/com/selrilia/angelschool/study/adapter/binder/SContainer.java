package com.selrilia.angelschool.study.adapter.binder;

import android.view.View;

/**
 * A row view together with the holder made for it.
 */
public class SContainer<T_Holder> {
    public final T_Holder holder;
    public final View view;

    public SContainer(T_Holder holder, View view) {
        this.holder = holder;
        this.view = view;
    }
}
