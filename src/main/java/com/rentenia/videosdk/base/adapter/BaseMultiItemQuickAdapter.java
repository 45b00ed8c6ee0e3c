/*
 * Adapter variant that maps each item's type to a layout registered through addItemType.
 */
package com.rentenia.videosdk.base.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseQuickAdapter whose items pick their layout by MultiItem.getItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItem, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        // The base layout id 0 is never inflated here, because onCreateDefViewHolder looks up the
        // layout by view type instead.
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
