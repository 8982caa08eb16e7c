/*
 * Generic ListView adapter base that keeps its items in a list, builds each row once through
 * buildViewAndHolder, stores the holder in the view's tag, then fills it through setViewData on
 * every getView. It also tracks paging: pageIndex grows with addPage, reset sets it back, and
 * addFromTop puts fresh items in front. Every method that changes the list calls
 * notifyDataSetChanged itself.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 共用代码，和holder，和引用的view
 */
@SuppressWarnings("unused")
public abstract class MyBaseAdapter<Bean, Holder> extends BaseAdapter {

    protected List<Bean> list = new ArrayList<>();
    LayoutInflater inflater;

    /**
     * Subclasses must override this, because the default null makes getView fail when it reads
     * viewAndHolder.first.
     */
    public Pair<View, Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        return null;
    }

    public void setViewData(Bean bean, Holder holder, int position) {

    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The inflater is created on the first getView and kept; getLayoutInflater and
            // getContext depend on it.
            if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
            final Pair<View, Holder> viewAndHolder = buildViewAndHolder(parent, inflater);
            convertView = viewAndHolder.first;
            holder = viewAndHolder.second;
            convertView.setTag(holder);
        } else {
            //noinspection unchecked
            holder = (Holder) convertView.getTag();
        }
        setViewData(get(position), holder, position);
        // -200 marks the absence of a custom background; any other value from getBackGround is
        // used as the row colour, and otherwise rows get #F9F9F9.
        if (getBackGround() != -200) {
            convertView.setBackgroundColor(getBackGround());
        }else {
            convertView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        return convertView;
    }

    public int getBackGround() {
        return -200;
    }


    ///////////////////////////////////////////////////////////////////////////
    // for pageSize
    ///////////////////////////////////////////////////////////////////////////

    int pageSize = 20;
    int pageIndex;

    public final int getPageSize() {
        return pageSize;
    }

    public final MyBaseAdapter<Bean, Holder> setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void resetPageInfo() {
        pageIndex = 0;
    }

    /**
     * 下拉刷新的时候使用 清空 重设page 所有资源
     */
    public final void reset() {
        resetPageInfo();
        clear();
    }

    /**
     * 下一页，pageIndex 增加
     */
    public final void addPage(List<? extends Bean> list) {
        // The index advances only after the items are added, so it counts pages loaded since the
        // last reset.
        addAll(list);
        pageIndex++;
    }

    /**
     * 添加到最顶层
     */
    public void addFromTop(List<? extends Bean> data) {
        list.addAll(0, data);
        // New items go in front and the list is cut to its first 20 entries: 15 old plus 10 new
        // keeps the 10 new and the first 10 old. pageIndex is then set to 2.
        if (list.size() > 20) {
            list.subList(20, list.size()).clear();
        }
        notifyDataSetChanged();
        pageIndex = 2;
    }


    public final Bean get(long position) {
        //noinspection unchecked
        return (Bean) getItem((int) position);
    }

    public final void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public final void add(int position, Bean bean) {
        list.add(position, bean);
        notifyDataSetChanged();
    }

    public final void add(Bean bean) {
        list.add(bean);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends Bean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 基本方法
    ///////////////////////////////////////////////////////////////////////////

    public MyBaseAdapter() {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public MyBaseAdapter(List<Bean> list) {
        addAll(list);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    public final LayoutInflater getLayoutInflater() {
        if (inflater == null) {
            // Throws until getView has run once, since the inflater only exists from then on.
            throw new IllegalAccessError("在第一次getview之后调用");
        }
        return inflater;
    }

    public final Context getContext() {
        return getLayoutInflater().getContext();
    }


}
