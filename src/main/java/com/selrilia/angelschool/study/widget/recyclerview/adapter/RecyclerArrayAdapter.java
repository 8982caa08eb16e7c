package com.selrilia.angelschool.study.widget.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with header/footer views, a load-more footer and a page index.
 * <p>
 * Load more: setMore shows the "more" view as the last row once data has been added; when that
 * row is bound (scrolled into sight) the OnLoadMoreListener is called once, and again only after
 * the next add. stopMore swaps it for the "no more" view. clear() hides the footer.
 * <p>
 * Paging: getIndex() starts at 1 and clear() puts it back to 1; addPage adds the data and counts
 * one more page, so callers ask for getIndex() + 1 next.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 加载更多的监听
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 条目点击：onItemClick为整行点击，onSubItemClick为行内某个view的点击（resId为该view的id）
     */
    public interface OnRecyclerItemClickListener<T> {
        void onItemClick(T data, int pos);

        void onSubItemClick(int resId, T data, int pos);
    }

    /**
     * 头部或尾部的view
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    protected List<T> mObjects;
    protected Context mContext;
    protected ArrayList<ItemView> headers = new ArrayList<>();
    protected ArrayList<ItemView> footers = new ArrayList<>();
    protected OnRecyclerItemClickListener<T> mListener;

    private EventDelegate mEventDelegate;
    private int mIndex = 1;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public void setListener(OnRecyclerItemClickListener<T> listener) {
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    private EventDelegate getEventDelegate() {
        if (mEventDelegate == null) {
            mEventDelegate = new MoreFooter();
        }
        return mEventDelegate;
    }

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        setMore(LayoutInflater.from(mContext).inflate(res, null, false), listener);
    }

    public void setMore(View view, OnLoadMoreListener listener) {
        getEventDelegate().setMore(view, listener);
    }

    public void setNoMore(@LayoutRes int res) {
        setNoMore(LayoutInflater.from(mContext).inflate(res, null, false));
    }

    public void setNoMore(View view) {
        getEventDelegate().setNoMore(view);
    }

    /**
     * 没有更多数据：显示noMore视图，不再回调加载更多
     */
    public void stopMore() {
        getEventDelegate().stopLoadMore();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(ItemView view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        dataAdded(collection == null ? 0 : collection.size());
    }

    /**
     * 添加下一页数据，页码加一
     */
    public void addPage(Collection<? extends T> collection) {
        addAll(collection);
        mIndex++;
    }

    /**
     * 当前已加载到的页码，从1开始
     */
    public int getIndex() {
        return mIndex;
    }

    public void clear() {
        mObjects.clear();
        mIndex = 1;
        if (mEventDelegate != null) {
            mEventDelegate.clear();
        }
        notifyDataSetChanged();
    }

    private void dataAdded(int size) {
        if (mEventDelegate != null) {
            mEventDelegate.addData(size);
        }
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * 数据条数，不含头部和尾部
     */
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public final int getItemCount() {
        return mObjects.size() + headers.size() + footers.size();
    }

    /**
     * Headers and footers use their ItemView's hashCode as view type. Data rows get
     * getViewType(position), where position is the adapter position (headers counted).
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headers.get(position).hashCode();
        }
        int footer = position - headers.size() - mObjects.size();
        if (footer >= 0) {
            return footers.get(footer).hashCode();
        }
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * 是否为数据行（不是头部或尾部）
     */
    public boolean isItemType(int position) {
        return position >= headers.size() && position < headers.size() + mObjects.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = findItemView(viewType);
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            // 头部和尾部占满整行宽度
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new StateViewHolder(view);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    private ItemView findItemView(int viewType) {
        for (ItemView view : headers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        for (ItemView view : footers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int footer = position - headers.size() - mObjects.size();
        if (footer >= 0) {
            footers.get(footer).onBindView(holder.itemView);
            return;
        }
        final int dataPosition = position - headers.size();
        // 整行点击回调数据位置（不含头部）
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(getItem(dataPosition), dataPosition);
                }
            });
        }
        OnBindViewHolder(holder, dataPosition);
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position), position);
    }

    private static class StateViewHolder extends BaseViewHolder<Object> {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The load-more footer: one footer row whose content is the "more" view, the "no more" view
     * or nothing.
     */
    private class MoreFooter implements EventDelegate, ItemView {
        private static final int HIDE = 0;
        private static final int SHOW_MORE = 1;
        private static final int SHOW_NO_MORE = 2;

        private FrameLayout container;
        private View moreView;
        private View noMoreView;
        private View errorView;
        private OnLoadMoreListener loadMoreListener;
        private int status = HIDE;
        private boolean paused;
        private boolean loading;

        MoreFooter() {
            container = new FrameLayout(mContext);
            addFooter(this);
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            ViewGroup old = (ViewGroup) container.getParent();
            if (old != null) {
                old.removeView(container);
            }
            return container;
        }

        @Override
        public void onBindView(View headerView) {
            // 显示“加载更多”时滑到底部，回调一次加载
            if (status == SHOW_MORE && !loading && !paused && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }

        private void show(int status) {
            this.status = status;
            container.removeAllViews();
            View view = null;
            if (status == SHOW_MORE) {
                view = moreView;
            } else if (status == SHOW_NO_MORE) {
                view = paused ? errorView : noMoreView;
            }
            if (view != null) {
                ViewGroup old = (ViewGroup) view.getParent();
                if (old != null) {
                    old.removeView(view);
                }
                container.addView(view);
            }
        }

        @Override
        public void setMore(View more, OnLoadMoreListener listener) {
            moreView = more;
            loadMoreListener = listener;
            if (status == SHOW_MORE) {
                show(SHOW_MORE);
            }
        }

        @Override
        public void setNoMore(View view) {
            noMoreView = view;
            if (status == SHOW_NO_MORE) {
                show(SHOW_NO_MORE);
            }
        }

        @Override
        public void setErrorMore(View view) {
            errorView = view;
        }

        @Override
        public void stopLoadMore() {
            loading = false;
            show(SHOW_NO_MORE);
        }

        @Override
        public void pauseLoadMore() {
            paused = true;
            loading = false;
            show(SHOW_NO_MORE);
        }

        @Override
        public void resumeLoadMore() {
            paused = false;
            show(SHOW_MORE);
        }

        @Override
        public void clear() {
            loading = false;
            paused = false;
            show(HIDE);
        }

        @Override
        public void addData(int size) {
            loading = false;
            if (moreView == null) {
                return;
            }
            if (size > 0) {
                show(SHOW_MORE);
            } else if (status != HIDE) {
                show(SHOW_NO_MORE);
            }
        }
    }
}
