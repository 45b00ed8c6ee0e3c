/*
 * Decorates a two-column vertical grid. It converts interval from dp to pixels and gives every
 * item that much top space. Horizontal space is split so each outer edge gets the full amount and
 * the gap between columns gets two halves. The cast in getItemOffsets requires
 * GridLayoutManager.LayoutParams on each item.
 */
package com.rentenia.videosdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 瀑布流列表 分割器
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int interval;
    /**
     * Bottom offset in raw pixels, not converted from dp. Left at 0, it adds no bottom space.
     */
    private int bot;
    private Context context;


    public StaggeredDividerItemDecoration(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    public StaggeredDividerItemDecoration(Context context, int interval,int bot) {
        this.context = context;
        this.interval = interval;
        this.bot = bot;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //布局参数统一按GridLayoutManager处理
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = params.getSpanIndex();
        //position是当前Item所在的列
        //这里只考虑竖直方向上的滑动

        int itemOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,interval, context.getResources().getDisplayMetrics());
        // An even span index is the left column. With interval 10 at density 2, itemOffset is 20:
        // left items get left 20 and right 10, right items get left 10 and right 20, so the gutter
        // totals 20.
        int i = position % 2;

        //如果是最左边的一列
        if (i == 0){
            outRect.right = itemOffset / 2;
        }else {
            outRect.right = itemOffset;
        }
        if (bot != 0){
            outRect.bottom = bot;
        }
        if (i == 0 ){
            outRect.left = itemOffset;
        }else {
            outRect.left = itemOffset / 2;
        }
        outRect.top = itemOffset;

    }

}
