/*
 * Loads one page of a channel's short-video list for the attached view. It builds a request from
 * the channel id, page numbers and a tick time, turns it into JSON with Gson, and posts it to the
 * host stored under "hostkey" in the "JWT_Name" preferences. The reply's data field is decrypted
 * and parsed into a list of ChannleVideoBean. Every outcome, including a missing host, reaches the
 * view through channelVideoPageListEd with a success flag, an error type and the requested
 * pageIndex, and each callback is skipped while no view is attached.
 */
package com.rentenia.videosdk.activity.psd;

import com.rentenia.videosdk.ChannelVideoContract;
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

/**
 * 小视频页
 */
public class SmallVideoPlayActivityPsd implements ChannelVideoContract.ChannelVideoPresenter {
    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes the request body
     * the server receives.
     */
    class ChannelVideoRequest implements Serializable
    {
        public String ChannelId;//栏目id
        public String TickTime;//时间戳
        public int pageIndex;//当前页
        public int pageSize;//每页大小
    }

    /**
     * Set by attachView or setView and cleared by detachView; each callback checks it, so a reply
     * that arrives after detach is dropped.
     */
    private ChannelVideoContract.ChannelVideoView view;

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }



    public void loadChannelVideoPage(int pageIndex, int pageSize,String channelId)
    {
        ChannelVideoRequest mChannelVideoRequest = new ChannelVideoRequest();
        // String.valueOf turns a null channelId into the text "null" rather than leaving the field
        // null.
        mChannelVideoRequest.ChannelId=String.valueOf(channelId);
        mChannelVideoRequest.pageIndex = pageIndex;
        mChannelVideoRequest.pageSize = pageSize;
        mChannelVideoRequest.TickTime = TimeUtils2.getTickTime();

        String json = GsonUtils.toJson(mChannelVideoRequest);
        // With no stored host the request is never sent, and the view gets INIT_SDK_ERROR with a
        // null list for the same pageIndex.
        String hostKey=SPUtils.getInstance("JWT_Name").getString("hostkey");;
        if(StringUtils.isEmpty(hostKey)){
            if (view != null) {
                view.channelVideoPageListEd(false, null,"",NoNetWorkView.EeeorType.INIT_SDK_ERROR,pageIndex);
            }
            return;
        }
        // enqueue returns at once and the callbacks run later, so pageIndex is echoed in each of
        // them to tell the view which page a result belongs to.
        HttpManager.getInstance().url(hostKey+"/api/video/getCdsVideoPageList")
                .post().json(json).build().enqueue(new ResponseCallback<BaseResponse<String>>() {

            @Override
            public void onStatusError(int code) {
                // A non-success HTTP status is reported as SERVICE_ERROC with a null list and an
                // empty message.
                if (view != null) {
                    view.channelVideoPageListEd(false, null,"",NoNetWorkView.EeeorType.SERVICE_ERROC,pageIndex);
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> response,
                           String responseKey) {
                super.onSuccess(response,responseKey);

                if (view != null) {
                    //解密
                    String responseValue = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(false, responseKey));
                    List<ChannleVideoBean> dataList = new Gson().fromJson(responseValue, new TypeToken<List<ChannleVideoBean>>(){}.getType());
                    view.channelVideoPageListEd(true, dataList,response.getMsg(),NoNetWorkView.EeeorType.NETWORK_ok,pageIndex);
                }
            }

            @Override
            public void onNetworkFailure(Call call, IOException e) {
                if (view != null) {
                    view.channelVideoPageListEd(false, null,"",NoNetWorkView.EeeorType.NETWORK_ERROR,pageIndex);
                }
            }
        });
    }







    @Override
    public void attachView(BaseView view)
    {
        // The cast throws ClassCastException when the given view does not implement
        // ChannelVideoView.
        setView((ChannelVideoContract.ChannelVideoView) view);
    }

    public void setView(ChannelVideoContract.ChannelVideoView view) {
        this.view = view;
    }


}
