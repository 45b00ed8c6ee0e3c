/*
 * Binds a list of small autoplay video rows and ad rows, with one layout registered per item type.
 * Video rows show a title, author name and avatar, and set up an embedded BmhPlayer with tap
 * handling off and bottom controls hidden. Each video row then binds a play-record map whose
 * events go to the callback given at construction, or to the DetailEventDispatcher singleton when
 * that callback is null. Ad rows are drawn by AdRenderer and removed from the data when closed.
 */
package com.rentenia.videosdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.ad.AdRenderer;
import com.rentenia.videosdk.base.adapter.BaseMultiItemQuickAdapter;
import com.rentenia.videosdk.base.adapter.BaseViewHolder;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.widget.ImageLoader;
import com.rentenia.videosdk.widget.player.BmhPlayer;
import com.rentenia.videosdk.widget.player.DetailEventDispatcher;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallPlayVideoAdapter extends BaseMultiItemQuickAdapter<ChannleVideoBean, BaseViewHolder> {
    private List<ChannleVideoBean> list;
    private Activity context;
    /**
     * Package-private and optional. A null value is replaced by the dispatcher on each row at bind
     * time.
     */
    PlayerBusinessCallback detailBusinessCallback;

    public SmallPlayVideoAdapter(List<ChannleVideoBean> list, Activity context, PlayerBusinessCallback playerBusinessCallback) {
        super(list);
        addItemType(ChannleVideoBean.VIDEO, R.layout.bmh_layout_video_play_iteam);
        addItemType(ChannleVideoBean.AD, R.layout.bmh_drawfee_ad_layout);
        this.detailBusinessCallback = playerBusinessCallback;
        this.list = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannleVideoBean item) {
        if (helper.getItemViewType() == ChannleVideoBean.VIDEO) {
            // The close button is hidden only when the adapter was built with a null list.
            // Otherwise it stays visible and is registered for child-click handling below.
            if (list == null) {
                helper.getView(R.id.colse).setVisibility(View.GONE);
            }
            ((TextView) helper.getView(R.id.video_title)).setText(item.getTitle());
            helper.addOnClickListener(R.id.colse);
            ((TextView) helper.getView(R.id.video_name)).setText(item.getNickName());
            ImageView iconIV = helper.getView(R.id.video_head);
            ImageLoader.getInstance().loadHeadImage(context, iconIV, item.getHeadImg());
            BmhPlayer bmhPlayer = helper.getView(R.id.bmhPlayer);
            bmhPlayer.setVideoData(item, helper.getAdapterPosition());
            bmhPlayer.setPlayTag(TAG);
            bmhPlayer.setCanClickUI(false);
            bmhPlayer.setHideBottomControlViews(true);
            Map<String, Object> playRecordParam = new HashMap<>();
            // "location" 2 sets these records apart from the recommendation list, which sends 0.
            // No "video_cat" entry is added here.
            playRecordParam.put("location", 2);
            playRecordParam.put("keyVideoInfo", item);
            bmhPlayer.bindPlayRecord(playRecordParam, detailBusinessCallback == null ? DetailEventDispatcher.getInstance() : detailBusinessCallback);
        } else {
            AdRenderer.showAd(mData.indexOf(item), item.getAdModel(), helper.getView(R.id.adRootFL), context, new AdCloseCallback() {
                @Override
                public void onClose(int position) {
                    // Removes the row at the position reported on close and redraws the whole
                    // list.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
