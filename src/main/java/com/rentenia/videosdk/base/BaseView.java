package com.rentenia.videosdk.base;

/**
 * A screen a presenter reports to.
 */
public interface BaseView {
}
