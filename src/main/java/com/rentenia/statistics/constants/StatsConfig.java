package com.rentenia.statistics.constants;

import com.rentenia.statistics.utils.PrefsStore;

/**
 * Statistics settings of this app start: times is the number of this start (1 for the first),
 * counted once per process.
 */
public class StatsConfig {
    private static StatsConfig instance;
    private final int times;

    private StatsConfig() {
        String last = PrefsStore.getInstance().get("times");
        // No stored value gives 1; a stored "4" gives 5. A stored value that is not a number
        // throws.
        times = last == null ? 1 : Integer.parseInt(last) + 1;
        // Written on the first getInstance only, so each process counts once.
        PrefsStore.getInstance().put("times", String.valueOf(times));
    }

    public static synchronized StatsConfig getInstance() {
        if (instance == null) {
            instance = new StatsConfig();
        }
        return instance;
    }

    public int getTimes() {
        return times;
    }
}
