/*
 * Binds a related-videos list that mixes ad rows and video rows, each with its own layout. Ad rows
 * are handed to AdRenderer and dropped from the data when closed. Video rows show a cover, an
 * author avatar, the title, the author name and a formatted duration.
 */
package com.rentenia.videosdk.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.ad.AdRenderer;
import com.rentenia.videosdk.base.adapter.BaseMultiItemQuickAdapter;
import com.rentenia.videosdk.base.adapter.BaseViewHolder;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.tools.DurationFormatter;
import com.rentenia.videosdk.widget.ImageLoader;

import java.util.List;

public class VideoAboutAdapter extends BaseMultiItemQuickAdapter<ChannleVideoBean, BaseViewHolder> {
    private List<ChannleVideoBean> list;
    private Activity context;

    public VideoAboutAdapter(Activity context, List<ChannleVideoBean> datas) {
        super(datas);
        addItemType(ChannleVideoBean.AD, R.layout.bmh_layout_ad_content);
        addItemType(ChannleVideoBean.VIDEO, R.layout.bmh_layout_video_about_iteam);
        this.context = context;
        list = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannleVideoBean item) {
        // Branches on the item's own type rather than the holder's view type. Any item that is not
        // AD is bound as a video row and needs the video layout's views.
        if (item.getItemType() == ChannleVideoBean.AD) {
            AdRenderer.showAd(mData.indexOf(item), item.getAdModel(), helper.getView(R.id.adRootFL), context, new AdCloseCallback() {
                @Override
                public void onClose(int position) {
                    mData.remove(position);
                    // Drops the closed ad at the position passed back and redraws every row.
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageView icon = helper.getView(R.id.item_video_img);
            ImageLoader.getInstance().loadImage(context, icon, item.getCoverImgs());
            ImageView iconIV = helper.getView(R.id.iteam_tv_head);
            ImageLoader.getInstance().loadHeadImage(context, iconIV, item.getHeadImg());
            ((TextView) helper.getView(R.id.item_video_title)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.iteam_video_name)).setText(item.getNickName());
            ((TextView) helper.getView(R.id.iteam_tv_time)).setText(DurationFormatter.formatDuration(item.getDuration()));
        }
    }
}
