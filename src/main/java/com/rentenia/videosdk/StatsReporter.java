package com.rentenia.videosdk;

import android.content.Context;

import com.rentenia.videosdk.tools.DebugLog;

/**
 * One statistics record (the stats app key, the host's app key, the channel, a result and a code).
 * No statistics server is named by the SDK, so send writes the record to the SDK log.
 */
public class StatsReporter {
    private final String statsKey;
    private final String appKey;
    private final String channel;
    private String result;
    private String code;

    private StatsReporter(String statsKey, String appKey, String channel) {
        this.statsKey = statsKey;
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * context is not kept; the record holds only the three keys.
     */
    public static StatsReporter create(Context context, String statsKey, String appKey, String channel) {
        return new StatsReporter(statsKey, appKey, channel);
    }

    /**
     * Setters return this so calls chain; a result or code never set logs as "null".
     */
    public StatsReporter setResult(String result) {
        this.result = result;
        return this;
    }

    public StatsReporter setCode(String code) {
        this.code = code;
        return this;
    }

    public void send(boolean immediately) {
        // Every call writes one log line built from the current fields, so the record can be sent
        // again.
        DebugLog.log("stats sk=" + statsKey + "&ak=" + appKey + "&ac=" + channel + "&result=" + result + "&code=" + code);
    }
}
