/*
 * Supplies a LinearLayoutManager whose smoothScrollToPosition override has an empty body, so a
 * RecyclerView using it does nothing on smooth-scroll requests; the constructors only forward to
 * the matching LinearLayoutManager constructors and add no state.
 */
package com.rentenia.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This is the signature RecyclerView uses when the layout manager is named in XML.
     */
    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Smooth scrolling is intentionally disabled.
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    }

}
