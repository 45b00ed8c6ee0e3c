package com.rentenia.videosdk.base;

/**
 * Presenter of a screen: attached to its view when the screen is built, detached when it goes.
 */
public interface BasePresenter {
    /**
     * Called with the screen the presenter reports to until detachView.
     */
    void attachView(BaseView view);

    void detachView();
}
