/*
 * RecyclerView adapter base that holds a list of items and optional single header and footer
 * views. The header and footer are recognised by view type: each reports its own hashCode, and
 * onCreateViewHolder matches that to wrap it in a StateViewHolder. A header shifts every content
 * position by one, and onBindViewHolder maps adapter positions back to list indexes before calling
 * the overridable OnBindViewHolder. The index field tracks the next page to request.
 */
package com.selrilia.angelschool.angel.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> data = new ArrayList<>();//数据
    public View footerView;//底部状态view
    private View headerView;//顶部状态view
    /**
     * Page numbering starts at 1. clear resets it to 1, addPage advances it, and addFromTop sets
     * it to 2.
     */
    private int index = 1;//请求数据时的页码
    private int pageSize = 20;//每次请求的 的数量
    protected OnItemClickListener<T> listener;//点击监听

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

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
     * Only the incoming list's size is checked. With 15 items held and 25 arriving, 40 are trimmed
     * to 20; with 30 held and 10 arriving, all 40 remain. index becomes 2, as if one page had been
     * loaded.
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

    /**
     * Unlike clear, this keeps the current page index.
     */
    public void clearNo() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * For example, the first addPage after clear moves index from 1 to 2.
     */
    public void addPage(List<? extends T> data) {
        addAll(data);
        index++;
        notifyDataSetChanged();
    }

    //顶部添加数据
    public void addTops(List<? extends T> data) {
        this.data.addAll(0, data);
        notifyDataSetChanged();
    }
    public void addTop(T data) {
        this.data.add(0,data);
        notifyDataSetChanged();
    }

    //删除一行
    public void removeItem(int i) {
        data.remove(i);
        notifyDataSetChanged();
    }

    public T get(long position) {
        // The long position is cast to int before the lookup.
        return (T) getItem((int) position);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Header and footer view types are their hashCodes, so getViewType must not return either
        // value or content rows would be built as header or footer.
        if (headerView != null && headerView.hashCode() == i) {
            return new StateViewHolder(headerView);
        }
        if (footerView != null && footerView.hashCode() == i) {
            return new StateViewHolder(footerView);
        }
        return OnCreateViewHolder(viewGroup, i);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i);

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int adapterPosition) {
        // With a header and footer around 3 items, getItemCount is 5. Position 0 is the header,
        // positions 1 to 3 map to items 0 to 2, and position 4 is the footer, which is skipped.
        final int position;
        if (headerView == null) {
            position = adapterPosition;
            if ((footerView != null) && (adapterPosition == data.size())) return;
        } else {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            // In a staggered grid the header spans all columns instead of sitting in one.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                headerView.setLayoutParams(layoutParams);
            }
            position = adapterPosition - 1;
            if (adapterPosition == 0) return;
            if ((footerView != null) && (adapterPosition == data.size() + 1)) return;
        }
        // The listener captures the list index from bind time and is only set when a listener
        // exists.
        if (listener != null) viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(data.get(position), position);
            }
        });
        OnBindViewHolder(viewHolder, position);
    }

    /**
     * The default hands the item and its index to the holder's setData; subclasses may override
     * it.
     */
    public void OnBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        int size = data.size();
        if (headerView != null) size++;
        if (footerView != null) size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) return headerView.hashCode();
        // The footer always takes the last adapter position, after the header and all items.
        if (position == getItemCount() - 1 && footerView != null) return footerView.hashCode();
        return getViewType(position);
    }

    /**
     * Receives the raw adapter position, which still includes the header offset.
     */
    public int getViewType(int index) {
        return 0;
    }

    protected class StateViewHolder extends BaseViewHolder {
        public StateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
