/*
 * Generic RecyclerView adapter that keeps a list of items, an optional header and footer view, and
 * a page counter for paged loading. The header and footer use their hashCode as view type, which
 * onCreateViewHolder matches to wrap them in a plain StateViewHolder. Other positions are shifted
 * by one when a header exists and are bound through OnBindViewHolder, which passes the item to the
 * holder's setData. Mutators change the list and call notifyDataSetChanged, and clear, addPage and
 * addFromTop also move the page index.
 */
package com.selrilia.angelschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.utils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter 基类**
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> data = new ArrayList<>();

    protected OnItemClickListener<T> listener;

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }


    private View headerView;

    public View footerView;

    /**
     * Holds the next page number to request. It starts at 1, clear resets it to 1, and addPage
     * adds one per loaded page.
     */
    private int index = 1;

    public int getIndex() {
        return index;
    }

    private int pageSize=20;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void addHeaderView(View view) {
        headerView = view;
    }

    public void addFooterView(View view) {
        footerView = view;
    }

    public void removeFooterView() {
        footerView = null;
    }

    /**
     * New items go in front. The list is trimmed to its first 20 entries only when the incoming
     * list itself has more than 20. The index becomes 2, so the next request asks for the page
     * after the first.
     */
    public void addFromTop(List<? extends T> data) {
        this.data.addAll(0, data);
        if (data.size() > 20) {
            this.data = this.data.subList(0, 20);
        }
        notifyDataSetChanged();
        index = 2;
    }

    public void removeHeaderView() {
        headerView = null;
    }

    public BaseRecyclerAdapter() {
    }

    public void add(int position, T data) {
        this.data.add(position, data);
        notifyDataSetChanged();
    }

    public void add(T data) {
        this.data.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        index = 1;
        data.clear();
        notifyDataSetChanged();
    }

    public void clearNo() {
        data.clear();
        notifyDataSetChanged();
    }
    public void addAll(List<? extends T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addPage(List<? extends T> data) {
        addAll(data);
        index++;
        notifyDataSetChanged();
    }

    public void addTops(List<? extends T> data) {
        this.data.addAll(0, data);
        notifyDataSetChanged();
    }

    public void addTop(T data) {
        this.data.add(0, data);
        notifyDataSetChanged();
    }
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public T get(long position) {
        return (T) getItem((int) position);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    protected class StateViewHolder extends BaseViewHolder {
        public StateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 根据ViewType返回header、footer或普通条目的Holder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type equal to the header's or footer's hashCode selects that stored view instead
        // of asking the subclass.
        if (headerView != null && headerView.hashCode() == viewType) return new StateViewHolder(headerView);
        if (footerView != null && footerView.hashCode() == viewType) return new StateViewHolder(footerView);
        return OnCreateViewHolder(viewGroup, viewType);
    }

    /**
     * 创建普通条目Holder
     *
     * @param parent   Adapter.ViewGroup
     * @param viewType Adapter.ViewType
     * @return 条目Holder
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 通过当前item位置为header和footer赋值
     *
     * @param viewHolder ViewHolder
     * @param position1  当前item位置
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position1) {
        final int position;
        if (headerView == null) {
            position = position1;
            if (footerView != null && position == data.size())
                return;
        }
        else {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            // 判断条件视项目具体情况而定
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                headerView.setLayoutParams(layoutParams);
            }
            // With a header, adapter position 0 is the header and data starts at 1. For example,
            // three items plus a header and footer give position 0 for the header, positions 1 to
            // 3 for items 0 to 2, and position 4 for the footer.
            position = position1 - 1;
            if (position1 == 0 || footerView != null && position1 == data.size() + 1)
                return;
        }

        if (listener != null) {
            // The data index is captured at bind time. Every mutator calls notifyDataSetChanged,
            // so rows are rebound and the captured index is refreshed after each change.
            final int clickPosition = position;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data.get(clickPosition), clickPosition);
                }
            });
        }
        OnBindViewHolder(viewHolder, position);
    }

    public void OnBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.setData(data.get(position), position);
    }

    /**
     * 返回ItemCount
     *
     * @return List.Size()
     */
    @Override
    public int getItemCount() {
        int size = data.size();
        if (headerView != null)
            size++;
        // The footer is counted only when there is at least one item, so an empty list shows at
        // most the header.
        if (data.size() > 0 && footerView != null)
            size++;
        return size;
    }

    /**
     * 获取条目ViewType
     *
     * @param position adapter 当前item 位置
     * @return 条目viewtype
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) return headerView.hashCode();
        if (position == getItemCount() - 1 && footerView != null) return footerView.hashCode();
        // Subclasses override getViewType to add row types for normal items. It receives the raw
        // adapter position, not the header-shifted data index, and by default returns 0.
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

}
