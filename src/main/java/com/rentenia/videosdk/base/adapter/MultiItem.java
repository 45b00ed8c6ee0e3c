package com.rentenia.videosdk.base.adapter;

/**
 * A list item that tells a BaseMultiItemQuickAdapter which layout it binds to.
 */
public interface MultiItem {
    /**
     * Must be a type registered with addItemType and differ from the header and footer types.
     */
    int getItemType();
}
