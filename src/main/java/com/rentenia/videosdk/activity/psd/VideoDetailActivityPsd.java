/*
 * Fetches the related-video list for one video and hands it to the attached detail view. It fills
 * a request with the numeric video id, page numbers and a tick time, sends it as JSON to the
 * stored host, then decrypts the reply's data and parses it into ChannleVideoBean items. Each
 * result goes to relatedVideoListEd with a success flag, an error type and the requested
 * pageIndex; a missing host, an HTTP status error, empty data and a network failure each produce a
 * failure call with a null list. Callbacks do nothing while no view is attached, so detachView
 * stops late replies from reaching a closed screen.
 */
package com.rentenia.videosdk.activity.psd;

import com.rentenia.videosdk.VideoContract;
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
 * 视频详细页
 */
public class VideoDetailActivityPsd implements VideoContract.VideoDetailPresenter {
    /**
     * Request body for related videos; Gson serializes these field names directly into the JSON.
     */
    class RelatedVideoListRequest implements Serializable
    {
        public long Video_ID;//视频id
        public String TickTime;//时间戳
        public int pageIndex;//当前页
        public int pageSize;//每页大小
        /**
         * loadRelatedVideoList never assigns this field, so it keeps its default null in every
         * request built here.
         */
        public String ChannelId;//栏目id
    }

    /**
     * Written by attachView or setView and cleared by detachView; each callback reads it before
     * reporting.
     */
    private VideoContract.VideoDataView view;


    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }


    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException when the view does not implement VideoDataView.
        setView((VideoContract.VideoDataView) view);
    }

    public void setView(VideoContract.VideoDataView view) {
        this.view = view;
    }



    public void loadRelatedVideoList(String videoId,int pageIndex,int pageSize)
    {
        RelatedVideoListRequest relatedVideoListRequest = new RelatedVideoListRequest();

        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric id; "123"
        // becomes 123, but "abc" throws before any request is sent or the view is told.
        relatedVideoListRequest.Video_ID = Long.parseLong(videoId);
        relatedVideoListRequest.TickTime = TimeUtils2.getTickTime();
        relatedVideoListRequest.pageIndex =pageIndex;
        relatedVideoListRequest.pageSize = pageSize;

        String json = GsonUtils.toJson(relatedVideoListRequest);
        String hostKey=SPUtils.getInstance("JWT_Name").getString("hostkey");;
        // An empty stored host means the request is skipped, and the view gets INIT_SDK_ERROR for
        // this pageIndex.
        if(StringUtils.isEmpty(hostKey)){
            if (view != null) {
                view.relatedVideoListEd(false, null,"",NoNetWorkView.EeeorType.INIT_SDK_ERROR,pageIndex);
            }
            return;
        }
        HttpManager.getInstance().url(hostKey+"/api/video/getRelatedVideoList")
                .post().json(json).build().enqueue(new ResponseCallback<BaseResponse<String>>() {

            @Override
            public void onStatusError(int code) {
                if (view != null) {
                    // Here a non-success HTTP status is reported with the NETWORK_ERROR type.
                    view.relatedVideoListEd(false, null, "", NoNetWorkView.EeeorType.NETWORK_ERROR,pageIndex);
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> response,
                           String responseKey) {
                super.onSuccess(response,responseKey);

                if (view != null) {
                    // Empty data counts as a failure and returns early, so decrypt and Gson never
                    // receive an empty string.
                    if(StringUtils.isEmpty(response.getData())){
                        view.relatedVideoListEd(false, null, "", NoNetWorkView.EeeorType.NETWORK_ERROR,pageIndex);
                        return;
                    }
                    //解密
                    String responseValue = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(false, responseKey));

                    // The decrypted text must be a JSON array of video items; the server message
                    // is passed to the view along with the list.
                    List<ChannleVideoBean> dataList = new Gson().fromJson(responseValue, new TypeToken<List<ChannleVideoBean>>(){}.getType());
                    view.relatedVideoListEd(true, dataList,response.getMsg(),NoNetWorkView.EeeorType.NETWORK_ok,pageIndex);
                }
            }

            @Override
            public void onNetworkFailure(Call call, IOException e) {
                if (view != null) {
                    // An IOException from the transport is reported with the SERVICE_ERROC type.
                    view.relatedVideoListEd(false, null,"",NoNetWorkView.EeeorType.SERVICE_ERROC,pageIndex);
                }
            }
        });
    }

}
