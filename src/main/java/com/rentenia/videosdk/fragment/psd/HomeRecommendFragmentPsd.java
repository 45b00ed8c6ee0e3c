/*
 * Presenter for VideoListContract2 that fetches one page of a channel's videos. It posts JSON to
 * the stored host and decrypts the reply with a key derived from the call id. Only a non-empty
 * parsed list is reported as success. The JSON of page 1 is saved under "channel_video" plus the
 * channel id, and SmallVideoFragment reads that key when a later page-1 request fails. Results and
 * failures both reach the view through channelVideoPageListEd, together with the requested page.
 */
package com.rentenia.videosdk.fragment.psd;

import com.rentenia.videosdk.VideoListContract2;
import com.rentenia.videosdk.base.BaseView;
import com.rentenia.videosdk.base.okhttp.BaseResponse;
import com.rentenia.videosdk.base.okhttp.HttpManager;
import com.rentenia.videosdk.base.okhttp.ResponseCallback;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.tools.CryptoUtils;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.TimeUtils2;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class HomeRecommendFragmentPsd implements VideoListContract2.Presenter {
    /**
     * Null before attachView and after detachView; no callbacks are made without it.
     */
    private VideoListContract2.VideoPageListener view;

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * page is passed back unchanged in every callback, and page 1 decides whether the reply is
     * cached.
     */
    public void loadVideoPage(int page, int pageSize, String classId) {

        ChannelVideoRequest request = new ChannelVideoRequest();
        request.ChannelId = String.valueOf(classId);
        request.pageIndex = page;
        request.pageSize = pageSize;
        request.TickTime = TimeUtils2.getTickTime();

        final String requestString = GsonUtils.toJson(request);
        final String hostKey = SPUtils.getInstance("JWT_Name").getString("hostkey");
        // A missing host fails at once with INIT_SDK_ERROR and sends no request.
        if (StringUtils.isEmpty(hostKey)) {
            if (view != null) {
                view.channelVideoPageListEd(false, null, "", NoNetWorkView.EeeorType.INIT_SDK_ERROR, page);
            }
            return;
        }
        HttpManager.getInstance()
                .url(hostKey + "/api/video/getCdsVideoPageList")
                .post()
                .json(requestString)
                .build()
                .enqueue(new ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onStatusError(int errorCode) {
                        if (view != null) {
                            view.channelVideoPageListEd(false, null, "", NoNetWorkView.EeeorType.SERVICE_ERROC, page);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response, String callId) {
                        super.onSuccess(response, callId);
                        // Decrypts and parses before checking for a view, so this runs even after
                        // detachView.
                        String data = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(false, callId));
                        List<ChannleVideoBean> bean = new Gson().fromJson(data, new TypeToken<List<ChannleVideoBean>>() {
                        }.getType());
                        // Requires a non-empty encrypted payload and at least one parsed item. An
                        // empty page is therefore reported as a failure, not as the end of the
                        // list.
                        if (view != null && bean != null && !StringUtils.isEmpty(response.getData()) && response.getData().length() > 0 && bean.size() > 0) {
                            if (page == 1) {
                                // Only page 1 is cached, and it replaces the earlier copy for this
                                // channel.
                                SPUtils.getInstance("JWT_Name").put("channel_video" + classId, data);
                            }
                            view.channelVideoPageListEd(true, bean, response.getMsg(), NoNetWorkView.EeeorType.NETWORK_ok, page);
                        } else {
                            if (view != null) {
                                // A reply with no items reaches the view as SERVICE_ERROC, the
                                // same type as a bad server status.
                                view.channelVideoPageListEd(false, null, "", NoNetWorkView.EeeorType.SERVICE_ERROC, page);
                            }
                        }
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        if (view != null) {
                            // Network failures carry NETWORK_ERROR and the page, so the view can
                            // step its page count back.
                            view.channelVideoPageListEd(false, null, "", NoNetWorkView.EeeorType.NETWORK_ERROR, page);
                        }
                    }
                });
    }

    @Override
    public void attachView(BaseView baseView) {
        setView((VideoListContract2.VideoPageListener) baseView);
    }

    public void setView(VideoListContract2.VideoPageListener view) {
        this.view = view;
    }

    /**
     * Gson writes these field names as the JSON keys of the request.
     */
    class ChannelVideoRequest implements Serializable {
        public String ChannelId;

        public int pageIndex;

        public int pageSize;

        public String TickTime;

    }
}
