// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): init keeps nothing, loads answer with ads that show nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** Set only by tests: every load then reports onError. */
    public static boolean failLoads;

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
