/*
 * Binds a two-column grid of video cards in which video and ad items share one card layout. Both
 * item types get the same computed card size and a title. Only video items also get a play count
 * and a rounded cover image.
 */
package com.rentenia.videosdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.base.adapter.BaseMultiItemQuickAdapter;
import com.rentenia.videosdk.base.adapter.BaseViewHolder;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.widget.ImageLoader;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class SmallVideoAdapter extends BaseMultiItemQuickAdapter<ChannleVideoBean, BaseViewHolder> {
    private List<ChannleVideoBean> list;
    private Activity context;

    public SmallVideoAdapter(Activity context, List<ChannleVideoBean> datas) {
        super(datas);
        addItemType(ChannleVideoBean.VIDEO, R.layout.bmh_layout_ad_smallvideo_iteam);
        addItemType(ChannleVideoBean.AD, R.layout.bmh_layout_ad_smallvideo_iteam);
        this.context = context;
        list = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannleVideoBean item) {
        // The view count is written as a plain number, unlike the formatted count in
        // RecommendAdapter.
        if (helper.getItemViewType() == ChannleVideoBean.VIDEO) {
            setLayout(helper, R.id.cardview);
            ((TextView) helper.getView(R.id.video_title)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.video_play_num)).setText(String.valueOf(item.getViews()));
            ImageView icon = helper.getView(R.id.img_video);
            // The radius argument is 1 dp converted to pixels for the current density.
            ImageLoader.getInstance().loadRoundImage(context, icon, item.getCoverImgs(), SizeUtils.dp2px(1));
        } else {
            setLayout(helper, R.id.cardview);
            ((TextView) helper.getView(R.id.video_title)).setText(item.getTitle());
        }
    }

    /**
     * Splits the screen width minus 15 dp into two equal cards with a 3:4 width-to-height ratio.
     * For example, a 1080 px screen at 3x density gives (1080 - 45) / 2 = 517 px wide and 517 *
     * 400 / 300 = 689 px high, both by integer division. The view under id must be a CardView that
     * already has layout params.
     */
    public void setLayout(BaseViewHolder helper, int id) {
        int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15)) / 2;
        int height = width * 400 / 300;
        CardView cardView = helper.getView(id);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        cardView.setLayoutParams(layoutParams);
    }
}
