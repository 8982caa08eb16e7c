package com.selrilia.angelschool.study.adapter.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Builds a new row view and its holder.
 */
public interface SItemViewGener<T_Holder> {
    SContainer<T_Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater);
}
