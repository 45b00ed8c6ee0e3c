/*
 * Binds a mixed recommendation feed of video rows, each with an inline player, and ad rows, each
 * with an ad view. For each video row it fills the share and like counts from VideoCountStore,
 * picks the like icon from VideoLikeStore, and gives BmhPlayer the item and a play-record map. The
 * player's playback events go through one shared callback to DetailEventDispatcher. Closing an ad
 * deletes that row from the data and redraws the list.
 */
package com.rentenia.videosdk.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.VideoLikeStore;
import com.rentenia.videosdk.ad.AdRenderer;
import com.rentenia.videosdk.base.adapter.BaseMultiItemQuickAdapter;
import com.rentenia.videosdk.base.adapter.BaseViewHolder;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.tools.NumberFormatUtils;
import com.rentenia.videosdk.widget.ImageLoader;
import com.rentenia.videosdk.widget.VideoCountStore;
import com.rentenia.videosdk.widget.player.BmhPlayer;
import com.rentenia.videosdk.widget.player.DetailEventDispatcher;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<ChannleVideoBean, BaseViewHolder> {
    public static final String TAG = RecommendAdapter.class.getSimpleName();
    private List<ChannleVideoBean> list;
    private Activity context;
    private int playIndex;
    /**
     * Sent with every play record as "video_cat", so events from this adapter carry the name given
     * at construction.
     */
    private String className;

    public RecommendAdapter(Activity context, List<ChannleVideoBean> list, String className) {
        super(list);
        // Each item type maps to its own row layout, and the view-type check in convert relies on
        // these registrations.
        addItemType(ChannleVideoBean.AD, R.layout.bmh_layout_ad_content);
        addItemType(ChannleVideoBean.VIDEO, R.layout.bmh_layout_recommend_recyclerview_iteam);
        this.context = context;
        this.list = list;
        this.className = className;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChannleVideoBean item) {
        if (helper.getItemViewType() == ChannleVideoBean.VIDEO) {
            final FrameLayout playerFL = helper.getView(R.id.playerFL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerFL.getLayoutParams();
            // Gives the player a 16:9 box based on the app screen width. For example, 1080 px wide
            // gives 1080 * 9 / 16 = 607 px high after integer division.
            params.height = ScreenUtils.getAppScreenWidth() * 9 / 16;
            playerFL.setLayoutParams(params);
            ((TextView) helper.getView(R.id.tv_share_num)).setText(String.valueOf(VideoCountStore.getShareCount(item.getVideo_ID())));
            ((TextView) helper.getView(R.id.item_home_default_fragment_dianzan_num_tv)).setText(String.valueOf(VideoCountStore.getLikeCount(item.getVideo_ID())));
            ImageView favImg = helper.getView(R.id.item_home_default_fragment_dianzan_img_iv);
            String likeDate = VideoLikeStore.getLikeState(context, String.valueOf(item.getVideo_ID()));
            int favRes = R.mipmap.icon_zan_default;
            // The icon stays the default unless a stored state exists and equals
            // VideoLikeStore.LIKED. A missing, empty or any other stored value shows as not liked.
            if (!StringUtils.isEmpty(likeDate)) {
                boolean like = StringUtils.equals(likeDate, VideoLikeStore.LIKED);
                if (like) {
                    favRes = R.mipmap.icon_zan_like;
                }

            }
            favImg.setBackgroundResource(favRes);
            // Routes taps on the like row to the adapter's child-click listener instead of
            // handling them here.
            helper.addOnClickListener(R.id.item_home_default_fragment_dianzan_ll);
            BmhPlayer bmhPlayer = helper.getView(R.id.bmhPlayer);
            // The player receives the item together with the row's current adapter position.
            bmhPlayer.setVideoData(item, helper.getAdapterPosition());
            bmhPlayer.setPlayTag(TAG);
            ImageView headUrl = helper.getView(R.id.video_head);
            ImageLoader.getInstance().loadHeadImage(context, headUrl, item.getHeadImg());
            ((TextView) helper.getView(R.id.video_name)).setText(String.valueOf(item.getNickName()));
            ((TextView) helper.getView(R.id.video_play_num)).setText(NumberFormatUtils.formatCount(item.getViews()));
            // "location" 0 marks records from this list; SmallPlayVideoAdapter sends 2 for its
            // rows.
            Map<String, Object> playRecordParam = new HashMap<>();
            playRecordParam.put("location", 0);
            playRecordParam.put("video_cat", className);
            playRecordParam.put("keyVideoInfo",item);
            bmhPlayer.bindPlayRecord(playRecordParam, detailBusinessCallback);
        } else {
            // The ad's index in mData at bind time is passed to the renderer. onClose removes
            // whatever row sits at the position it receives, then rebinds every visible row.
            AdRenderer.showAd(mData.indexOf(item), item.getAdModel(), helper.getView(R.id.adRootFL), context, new AdCloseCallback() {
                @Override
                public void onClose(int position) {
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

    }

    public void startPlayPostion(int position) {
    }

    /**
     * Shared by every video row. Each of the five playback events is passed unchanged to the
     * DetailEventDispatcher singleton.
     */
    private PlayerBusinessCallback detailBusinessCallback = new PlayerBusinessCallback() {
        @Override
        public void onPlayStatsStart(Map<String, Object> map) {
            DetailEventDispatcher.getInstance().onPlayStatsStart(map);
        }

        @Override
        public void onPlayPause(Map<String, Object> map) {
            DetailEventDispatcher.getInstance().onPlayPause(map);
        }

        @Override
        public void onPlayResume(Map<String, Object> map) {
            DetailEventDispatcher.getInstance().onPlayResume(map);
        }

        @Override
        public void onPlayComplete(Map<String, Object> map) {
            DetailEventDispatcher.getInstance().onPlayComplete(map);
        }

        @Override
        public void onPlayStatsStop(Map<String, Object> map) {
            DetailEventDispatcher.getInstance().onPlayStatsStop(map);
        }
    };
}
