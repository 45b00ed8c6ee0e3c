// Stand-in for the GDT ad SDK (com.qq.e) error; also holds the switch that makes every stand-in GDT load fail.
package com.qq.e.comm.util;

public class AdError {
    /** Set only by tests: every GDT load then reports this SDK's no-ad/error callback. */
    public static boolean failLoads;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error every failing stand-in load reports. */
    public static AdError noAd() {
        return new AdError(-1, "no ad (stand-in)");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
