package com.rentenia.videosdk.widget.onlineearning;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.rentenia.videosdk.NextBoxCustomPlayViewListener;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxOnlineEarningCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The SDK coin display (NextBoxManager.useSDKOnlineEarning): a draggable round progress over each
 * player that fills once per OnlineEarningCofing round while a video plays; a full round rewards
 * coins from the round's range (the last round of the day from the last-round range), a round
 * that is a multiple of everyCountHaveGold gives a golden egg instead. Rounds run only for a
 * logged-in user, up to the day's count; short (vertical) video screens (positions 2 and 3) show
 * it only when the config includes them. A tap goes to the host's callback.
 */
public class OnlineEarningListener implements NextBoxCustomPlayViewListener {
    /**
     * One progress view per player root; a root is never given a second one.
     */
    private final Map<FrameLayout, SimpleRoundProgress> views = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * One tick is shared by all players; it reposts itself every second while it runs.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            OnlineEarningCofing cofing = NextBoxManager.getInstance().onlineEarningCofing;
            // Returns without reposting, so with no login or the day's rounds used up the tick
            // stops until the next startPlay.
            if (!cofing.isLogin() || OnlineEarningHelper.getRoundsToday() >= cofing.getTatalCircleEveryDayCount()) {
                return;
            }
            int seconds = OnlineEarningHelper.getSeconds() + 1;
            OnlineEarningHelper.setSeconds(seconds);
            // finishRound resets seconds to 0, so showProgress below draws the new round empty.
            if (seconds >= cofing.getEachCircleTime()) {
                reward(cofing, OnlineEarningHelper.finishRound());
            }
            showProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private void reward(OnlineEarningCofing cofing, int round) {
        NextBoxOnlineEarningCallback callback = NextBoxManager.getInstance().onlineEarningCallback;
        // Without a host callback the round is still counted, but no coins are given.
        if (callback == null) {
            return;
        }
        // Only the round that reaches the day's total uses the last-round range.
        boolean last = round == cofing.getTatalCircleEveryDayCount();
        int min = last ? cofing.getLastCircleMinRewardCoin() : cofing.getEachCircleMinRewardCoin();
        int max = last ? cofing.getLastCircleMaxRewardCoin() : cofing.getEachCircleMaxRewardCoin();
        // The range is inclusive: min 10, max 20 give 10 + nextInt(11), so 10 to 20. max must not
        // be below min, or nextInt throws.
        int coins = min + random.nextInt(max - min + 1);
        // The check for a positive interval keeps the modulo from dividing by zero; with 3, rounds
        // 3, 6 and 9 give an egg instead of circle coins.
        if (cofing.isHaveGoldenEggs() && cofing.getEveryCountHaveGold() > 0 && round % cofing.getEveryCountHaveGold() == 0) {
            callback.rewardCoinForEgg(coins);
        } else {
            callback.rewardCoinForCircle(coins);
        }
    }

    private void showProgress() {
        OnlineEarningCofing cofing = NextBoxManager.getInstance().onlineEarningCofing;
        for (SimpleRoundProgress progress : views.values()) {
            // Max is set each time, so a reloaded config also changes the round length shown.
            progress.setMax(cofing.getEachCircleTime());
            progress.setProgress(OnlineEarningHelper.getSeconds());
        }
    }

    @Override
    public void createView(FrameLayout rootView, int position) {
        OnlineEarningCofing cofing = NextBoxManager.getInstance().onlineEarningCofing;
        // Positions 2 and up get the display only when the config includes vertical video.
        if (views.containsKey(rootView) || (position >= 2 && !cofing.isIncloudeVerticalPlateVideo())) {
            return;
        }
        AutoAttachView attachView = new AutoAttachView(rootView.getContext());
        SimpleRoundProgress progress = new SimpleRoundProgress(rootView.getContext());
        // A 48dp square, in pixels for the screen's density.
        int size = SizeUtils.dp2px(48);
        attachView.addView(progress, new FrameLayout.LayoutParams(size, size));
        attachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NextBoxManager.getInstance().onlineEarningCallback != null) {
                    NextBoxManager.getInstance().onlineEarningCallback.onClick(view);
                }
            }
        });
        rootView.addView(attachView, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        views.put(rootView, progress);
        // Shows the current round's seconds at once, not after the first tick.
        showProgress();
    }

    @Override
    public void startPlay(FrameLayout rootView, int position) {
        // Only players with the display start the tick; removing the pending one first keeps a
        // second startPlay from running two ticks at double speed.
        if (views.containsKey(rootView)) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void stopPlay(FrameLayout rootView, int position) {
        // Stops the one shared tick, whichever player stopped.
        handler.removeCallbacks(tick);
    }

    @Override
    public void destoryView(FrameLayout rootView, int position) {
        SimpleRoundProgress progress = views.remove(rootView);
        if (progress != null) {
            handler.removeCallbacks(tick);
            // The progress view's parent is the AutoAttachView added in createView, so the whole
            // holder goes.
            rootView.removeView((View) progress.getParent());
        }
    }

    /** Takes the coin display off every player. */
    public void release() {
        // Seconds stay in OnlineEarningHelper, so the round carries on where it was.
        handler.removeCallbacks(tick);
        for (Map.Entry<FrameLayout, SimpleRoundProgress> entry : views.entrySet()) {
            entry.getKey().removeView((View) entry.getValue().getParent());
        }
        views.clear();
    }

    /** Applies a new OnlineEarningCofing to the views shown. */
    public void reload() {
        showProgress();
    }
}
