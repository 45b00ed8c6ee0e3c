/*
 * Contract between the channel-tab presenter and the view that receives the loaded channel list.
 */
package com.rentenia.videosdk;

import com.rentenia.videosdk.base.BasePresenter;
import com.rentenia.videosdk.base.BaseView;
import com.rentenia.videosdk.bean.ChannleListBean;
import com.rentenia.videosdk.widget.NoNetWorkView;

import java.util.List;

/**
 * Presenter and view of the channel (tab) list.
 */
public interface TabSelectContract {
    interface Presenter extends BasePresenter {
    }

    interface TabSelectListener extends BaseView {
        /**
         * Receives the outcome of a channel-list load: the success flag, the channels, the server
         * message and the error kind for NoNetWorkView.
         */
        void channelListEd(Boolean isSuccess, List<ChannleListBean> datas, String returnMsg, NoNetWorkView.EeeorType eeeorType);
    }
}
