/*
 * Adapter positions are laid out as an optional header at 0, then the data items, then a load-more
 * footer. The footer exists only while a load-more listener is set and the data is not empty.
 * getItemViewType maps each position to HEADER_VIEW, an item type or LOADING_VIEW, and
 * onCreateViewHolder and onBindViewHolder branch on it. Binding the footer in the idle state is
 * what asks the listener for the next page. loadMoreComplete, loadMoreEnd and loadMoreFail move
 * the footer's state and rebind it.
 */
package com.rentenia.videosdk.base.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: one layout per item type, an optional header view, a
 * load-more footer that asks its listener for the next page, and item / child click listeners.
 * Positions given to listeners and taken by the methods are data positions (header excluded).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    /**
     * Footer states: IDLE asks for a page when the footer is next bound, LOADING waits for the
     * caller to report, FAIL offers a tap to retry, and END shows that nothing more will come.
     */
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    protected List<T> mData;
    private final int mLayoutResId;
    private View mHeaderView;
    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mLoadState = LOAD_IDLE;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        // Replacing the list resets the footer to IDLE, so a list that had reached END can load
        // pages again.
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        // Skipped when the argument is the adapter's own list, since clearing it first would empty
        // the source and leave no items.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        // The insert count includes the footer when this insert makes it appear. With a listener
        // set and an empty list, the footer goes from 0 to 1, so 1 + 1 - 0 = 2 rows are inserted.
        int footer = getLoadMoreViewCount();
        mData.add(position, data);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), 1 + getLoadMoreViewCount() - footer);
    }

    public void addData(Collection<? extends T> newData) {
        int footer = getLoadMoreViewCount();
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size() + getLoadMoreViewCount() - footer);
    }

    public void remove(int position) {
        int footer = getLoadMoreViewCount();
        mData.remove(position);
        // Removing the last item also removes the footer: footer 1 before and 0 after, so 1 + 1 -
        // 0 = 2 rows are removed.
        notifyItemRangeRemoved(position + getHeaderLayoutCount(), 1 + footer - getLoadMoreViewCount());
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        // This recycler view is the one getViewByPosition(position, viewId) searches until the
        // adapter is attached to a recycler view, which replaces it.
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        // The footer needs both a listener and at least one item, so an empty list shows no footer
        // and never requests a page.
        return mRequestLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
    }

    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    private void setLoadState(int state) {
        mLoadState = state;
        if (getLoadMoreViewCount() > 0) {
            // The footer is always the last adapter position when it exists, so only that row is
            // rebound.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // The data position is shifted past the header to a layout position. The result is null
        // when no recycler view is known or when that row is not currently laid out.
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder == null ? null : holder.getView(viewId);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int dataPosition = position - getHeaderLayoutCount();
        // Positions past the data can only be the footer, since getItemCount adds at most one row
        // after the items.
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // A view can have only one parent, so the header is detached from any earlier parent
            // before a new holder wraps it.
            if (mHeaderView.getParent() != null) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return createBaseViewHolder(mHeaderView);
        }
        if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setMinHeight((int) (40 * parent.getResources().getDisplayMetrics().density));
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(footer);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        // Only data-item holders get the adapter reference, so header and footer holders never
        // forward child clicks.
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW) {
            return;
        }
        if (type == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    private void bindLoadMore(TextView footer) {
        // The click listener is cleared first, because a recycled footer may still carry the retry
        // listener from an earlier FAIL bind.
        footer.setOnClickListener(null);
        if (mLoadState == LOAD_END) {
            footer.setText("没有更多了");
        } else if (mLoadState == LOAD_FAIL) {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadState(LOAD_IDLE);
                }
            });
        } else {
            footer.setText("加载中...");
            // Only the IDLE to LOADING switch requests a page, so rebinding a footer that is
            // already loading does not ask twice. The request is posted to run after the bind pass
            // rather than during it.
            if (mLoadState == LOAD_IDLE) {
                mLoadState = LOAD_LOADING;
                footer.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Remembered so getViewByPosition(position, viewId) can look up holders without being
        // handed a view.
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Header and footer fill a whole grid row; every data item takes one span.
                    return type == HEADER_VIEW || type == LOADING_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
