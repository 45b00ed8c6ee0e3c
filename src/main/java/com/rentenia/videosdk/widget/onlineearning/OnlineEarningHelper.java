package com.rentenia.videosdk.widget.onlineearning;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * State of the SDK coin display: seconds played in the current round, and rounds finished today
 * (stored per day).
 */
public class OnlineEarningHelper {
    private static final String PREFS = "bmh_online_earning";
    /**
     * Kept in memory only: the round in progress restarts from zero with the process.
     */
    private static int seconds;

    static int getSeconds() {
        return seconds;
    }

    static void setSeconds(int value) {
        seconds = value;
    }

    static int getRoundsToday() {
        SPUtils prefs = SPUtils.getInstance(PREFS);
        // A stored day other than today counts as zero rounds, so a new day resets the count
        // without a write.
        return today().equals(prefs.getString("day")) ? prefs.getInt("rounds", 0) : 0;
    }

    /** Counts a finished round and returns how many rounds are finished today. */
    static int finishRound() {
        // Writing today's day with the count replaces any earlier day's count.
        int rounds = getRoundsToday() + 1;
        SPUtils.getInstance(PREFS).put("day", today());
        SPUtils.getInstance(PREFS).put("rounds", rounds);
        seconds = 0;
        return rounds;
    }

    public static void clear() {
        seconds = 0;
        // Also wipes the stored day and rounds, so today's count starts over.
        SPUtils.getInstance(PREFS).clear();
    }

    private static String today() {
        return TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.US));
    }
}
