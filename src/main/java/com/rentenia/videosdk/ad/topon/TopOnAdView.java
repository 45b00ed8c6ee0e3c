package com.rentenia.videosdk.ad.topon;

import android.content.Context;
import android.os.SystemClock;
import android.widget.FrameLayout;

/**
 * View of a TopOn feed ad; a list drops it once it has expired (an hour after it was loaded).
 */
public class TopOnAdView extends FrameLayout {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long EXPIRY_MS = 60 * 60 * 1000;
    /**
     * Set when the view is constructed, so the hour counts from creation.
     */
    private final long loadedAt = SystemClock.elapsedRealtime();

    public TopOnAdView(Context context) {
        super(context);
    }

    public boolean isAdExpired() {
        // Exactly one hour old is not yet expired; only time past it counts.
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MS;
    }
}
