/*
 * Receives two kinds of coin rewards from the SDK coin display, plus its clicks.
 */
package com.rentenia.videosdk;

import android.view.View;

public interface NextBoxOnlineEarningCallback {

    void rewardCoinForEgg(int coins);

    void rewardCoinForCircle(int coins);

    void onClick(View view);

}
