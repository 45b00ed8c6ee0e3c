/*
 * Presenter for TabSelectContract that loads the channel list. loadChannelList posts a JSON
 * request that holds only a tick time to the host stored in preferences. It decrypts the response
 * with a key derived from the call id and parses it into ChannleListBean items. On success the
 * decrypted JSON is saved under "channel_json" and the list goes to the attached view through
 * channelListEd. Every failure goes through channelListEd as well, with an error type that tells a
 * missing host, a server status error, a bad payload and a network failure apart.
 */
package com.rentenia.videosdk.fragment.psd;

import android.util.Log;

import com.rentenia.videosdk.TabSelectContract;
import com.rentenia.videosdk.base.BaseView;
import com.rentenia.videosdk.base.okhttp.BaseResponse;
import com.rentenia.videosdk.base.okhttp.HttpManager;
import com.rentenia.videosdk.base.okhttp.ResponseCallback;
import com.rentenia.videosdk.bean.ChannleListBean;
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

public class HomeFragmentPsd implements TabSelectContract.Presenter {

    /**
     * Set by attachView or setView and cleared by detachView; callbacks that arrive while it is
     * null are dropped.
     */
    private TabSelectContract.TabSelectListener view;

    @Override
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        setView((TabSelectContract.TabSelectListener) baseView);
    }

    public void setView(TabSelectContract.TabSelectListener view) {
        this.view = view;
    }


    public void loadChannelList() {
        ChannelListRequest request = new ChannelListRequest();
        request.TickTime = TimeUtils2.getTickTime();
        String requestString = GsonUtils.toJson(request);

        // With no host saved in "JWT_Name", no request is made and the view gets INIT_SDK_ERROR.
        final String hostKey = SPUtils.getInstance("JWT_Name").getString("hostkey");
        if (StringUtils.isEmpty(hostKey)) {
            if (view != null) {
                view.channelListEd(false, null, "", NoNetWorkView.EeeorType.INIT_SDK_ERROR);
            }
            return;
        }
        HttpManager.getInstance()
                .url(hostKey + "/api/video/getCdsChannelList")
                .post()
                .json(requestString)
                .build()
                .enqueue(new ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onStatusError(int errorCode) {
                        if (view != null) {
                            view.channelListEd(false, null, "", NoNetWorkView.EeeorType.SERVICE_ERROC);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response, String callId) {
                        super.onSuccess(response, callId);
                        // A payload that does not parse is logged and reported as a service error.
                        try {
                            // Decrypting and parsing happen even when no view is attached, but
                            // their result is only used when one is.
                            String data = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(false, callId));
                            List<ChannleListBean> list = new Gson().fromJson(data, new TypeToken<List<ChannleListBean>>() {
                            }.getType());
                            // Cache and report success only for a non-empty encrypted payload that
                            // decrypts; the parsed list may still be empty.
                            if (view != null && list != null && !StringUtils.isEmpty(response.getData()) && response.getData().length() > 0) {
                                // The raw decrypted JSON is kept, not the parsed list, so a reader
                                // of "channel_json" must parse it again.
                                SPUtils.getInstance("JWT_Name").put("channel_json", data);
                                view.channelListEd(true, list, response.getMsg(), NoNetWorkView.EeeorType.NETWORK_ok);
                            } else {
                                if (view != null) {
                                    // An empty or undecryptable payload is reported as
                                    // INIT_SDK_ERROR, not as a service error.
                                    view.channelListEd(false, null, "", NoNetWorkView.EeeorType.INIT_SDK_ERROR);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while decrypting, parsing or caching ends up
                            // here.
                            Log.e(HomeFragmentPsd.class.getSimpleName(), "分类初始化异常");
                            if (view != null) {
                                view.channelListEd(false, null, "", NoNetWorkView.EeeorType.SERVICE_ERROC);
                            }
                        }
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        if (view != null) {
                            // Transport failures reach the view as NETWORK_ERROR.
                            view.channelListEd(false, null, "", NoNetWorkView.EeeorType.NETWORK_ERROR);
                        }
                    }
                });
    }

    /**
     * Gson takes the key TickTime from this field name.
     */
    class ChannelListRequest implements Serializable {
        public String TickTime;
    }
}
