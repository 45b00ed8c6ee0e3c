/*
 * Extends RecyclerView with a scroll listener, which every constructor attaches through init, that
 * acts only when scrolling comes to rest. It returns early while the loading flag is set.
 * Otherwise it reads the last completely visible position from a LinearLayoutManager, or the
 * largest of the per-span last positions from a StaggeredGridLayoutManager. The flag starts false,
 * setLoadingFinish clears it and isLoading reports it. Replacing the layout manager also re-runs
 * the current adapter's attach callback.
 */
package com.rentenia.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FullRecyclerView extends RecyclerView {
    /**
     * Read by the idle handler and isLoading; setLoadingFinish resets it to false.
     */
    private boolean mIsLoading = false;

    public FullRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Returns early when there is no layout manager to query.
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mIsLoading) {
                        return;
                    }
                    LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // One slot per span. The staggered manager fills each slot with that
                        // span's last completely visible position, which is
                        // RecyclerView.NO_POSITION for a span with none.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
                        // Starting at Integer.MIN_VALUE lets any entry win, so span results {7, 9}
                        // leave max at 9.
                        int max = Integer.MIN_VALUE;
                        for (int value : lastPositions) {
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        });
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * After the layout manager is swapped, the current adapter's onAttachedToRecyclerView runs
     * again, so an adapter that reads the layout manager in that callback sees the new one. The
     * call is skipped when the adapter or the new manager is null.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout != null && getAdapter() != null) {
            getAdapter().onAttachedToRecyclerView(this);
        }
    }

    public void setLoadingFinish() {
        mIsLoading = false;
    }
}
