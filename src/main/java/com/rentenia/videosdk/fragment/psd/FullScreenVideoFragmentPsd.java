/*
 * Presenter for VideoListContract that fetches one page of a channel's videos. loadVideoPage turns
 * the request into JSON and posts it to the host stored under "hostkey" in the "JWT_Name"
 * preferences. It decrypts the response with a key derived from the call id and passes the parsed
 * list to the attached view. Each outcome is reported through channelVideoPageListEd with an error
 * type and the requested page. Nothing is delivered before attachView or after detachView.
 */
package com.rentenia.videosdk.fragment.psd;

import com.rentenia.videosdk.VideoListContract;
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

public class FullScreenVideoFragmentPsd implements VideoListContract.Presenter {

    /**
     * Null until attachView; each callback checks it, so responses that arrive after detachView
     * are dropped.
     */
    private VideoListContract.VideoListView view;

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * The requested page is passed back in every callback, so the view can tell which request
     * succeeded or failed.
     */
    public void loadVideoPage(int page, int pageSize, String classId) {

        ChannelVideoRequest request = new ChannelVideoRequest();
        request.ChannelId = String.valueOf(classId);
        request.pageIndex = page;
        request.pageSize = pageSize;
        request.TickTime = TimeUtils2.getTickTime();

        final String requestString = GsonUtils.toJson(request);
        final String hostKey = SPUtils.getInstance("JWT_Name").getString("hostkey");
        // Without a stored host, no request is sent and the view gets INIT_SDK_ERROR at once.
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
                        if (view != null) {
                            // Decrypts and parses only while a view is attached. There is no check
                            // for an empty result, so success carries whatever list Gson returns.
                            String data = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(false, callId));
                            List<ChannleVideoBean> bean = new Gson().fromJson(data, new TypeToken<List<ChannleVideoBean>>() {
                            }.getType());
                            view.channelVideoPageListEd(true, bean, response.getMsg(), NoNetWorkView.EeeorType.NETWORK_ok, page);
                        }
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        if (view != null) {
                            view.channelVideoPageListEd(false, null, "", NoNetWorkView.EeeorType.NETWORK_ERROR, page);
                        }
                    }
                });
    }

    @Override
    public void attachView(BaseView baseView) {
        setView((VideoListContract.VideoListView) baseView);
    }

    public void setView(VideoListContract.VideoListView view) {
        this.view = view;
    }

    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the request the server
     * receives.
     */
    class ChannelVideoRequest implements Serializable {
        public String ChannelId;

        public int pageIndex;

        public int pageSize;

        public String TickTime;

    }
}
