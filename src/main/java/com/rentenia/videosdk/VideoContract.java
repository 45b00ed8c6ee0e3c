package com.rentenia.videosdk;

import com.rentenia.videosdk.base.BasePresenter;
import com.rentenia.videosdk.base.BaseView;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.widget.NoNetWorkView;

import java.util.List;

/**
 * Presenter and view of a page of videos related to the one shown; the page is echoed back as asked.
 */
public interface VideoContract {
    /**
     * Adds nothing to BasePresenter; attach and detach are its whole contract.
     */
    interface VideoDetailPresenter extends BasePresenter {
    }

    interface VideoDataView extends BaseView {
        /**
         * page is the page that was asked for, returned unchanged with its result.
         */
        void relatedVideoListEd(Boolean isSuccess, List<ChannleVideoBean> datas, String returnMsg, NoNetWorkView.EeeorType eeeorType, int page);
    }
}
