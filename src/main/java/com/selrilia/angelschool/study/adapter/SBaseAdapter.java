/*
 * A generic ListView adapter that keeps a raw bean list and hands row work to two callbacks: an
 * SItemViewGener builds a view and its holder when no recycled view is offered, and an
 * SItemViewSetter fills that holder for each bean. The holder travels as the view's tag, so
 * recycled views skip the build step. setBinder wires the list and callbacks together; clear, add
 * and addAll never call notifyDataSetChanged, so callers do that themselves.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrilia.angelschool.study.adapter.binder.SContainer;
import com.selrilia.angelschool.study.adapter.binder.SItemViewBinder2;
import com.selrilia.angelschool.study.adapter.binder.SItemViewGener;
import com.selrilia.angelschool.study.adapter.binder.SItemViewSetter;
import com.selrilia.angelschool.study.adapter.pager.SPagerAdapterBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SBaseAdapter extends BaseAdapter implements
        SPagerAdapterBase {

    @Override
    public void clear() {
        mBeans.clear();
    }

    @Override
    public void addAll(Collection<?> beans) {
        mBeans.addAll(beans);
    }

    public <T_Bean, T_Holder> SBaseAdapter(SItemViewBinder2<T_Bean, T_Holder> binder) {
        setBinder(new ArrayList<T_Bean>(), binder, binder);
    }

    /**
     * Leaves the list and callbacks null; setBinder must run before the adapter is attached, or
     * getCount fails.
     */
    public SBaseAdapter() {
    }


    public <T_Bean, T_Holder> SBaseAdapter(final List<T_Bean> beans, final SItemViewBinder2<T_Bean, T_Holder> binder) {
        setBinder(beans, binder, binder);
    }

    @SuppressWarnings("unchecked")
    public <T_Bean, T_Holder> SBaseAdapter(
            SItemViewGener<T_Holder> gener,
            SItemViewSetter<T_Bean, T_Holder> setter
    ) {
        // The cast only changes the static type of a new empty list; it holds no elements that
        // could mismatch.
        setBinder((List<T_Bean>) new ArrayList<Object>(), gener, setter);
    }

    @SuppressWarnings("unchecked")
    public <T_Bean, T_Holder> SBaseAdapter(
            List<T_Bean> beans,
            SItemViewGener<T_Holder> gener,
            SItemViewSetter<T_Bean, T_Holder> setter
    ) {
        setBinder(beans, gener, setter);
    }

    public <T_Bean, T_Holder> void setBinder(List<T_Bean> beans, SItemViewGener<T_Holder> gener, SItemViewSetter<T_Bean, T_Holder> setter) {
        mBeans = beans;
        mItemSetter = setter;
        mItemGener = gener;
    }

    private List mBeans;

    private SItemViewGener mItemGener;

    private SItemViewSetter mItemSetter;

    /**
     * Taken from the parent's context on the first getView that has to build a row, then reused.
     */
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    public Object getItem(long position) {
        return mBeans.get((int) position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow a bean when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object bean = mBeans.get(position);
        Object holder = null;
        View view = null;
        // A null convertView means a fresh row: build the view and holder and tag the view with
        // the holder; otherwise the tag stored at build time is reused.
        if (convertView == null) {

            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            SContainer container = mItemGener.buildViewAndHolder(parent, inflater);
            view = container.view;
            holder = container.holder;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = view.getTag();
        }

        mItemSetter.setViewData(bean, holder, position);
        return view;
    }


    public void add(Object bean) {
        mBeans.add(bean);
    }

    public List getBeanList() {
        return mBeans;
    }

    public void setBeanList(List beans) {
        mBeans = beans;
    }

    public LayoutInflater getLayoutInflater() {
        // Until getView has built at least one row there is no inflater, so this and getContext,
        // which goes through it, both throw.
        if (inflater == null) {
            throw new NullPointerException(getClass().getName() + ":" + "You should not try to obtain inflater before the first time"
                    + "  getView() was invoked.");
        }
        return inflater;
    }

    public Context getContext() {
        return getLayoutInflater().getContext();
    }

}
