// Stand-in for the GDT video option: the builder takes the settings; only the auto-play policy (always) is read back.
package com.qq.e.ads.cfg;

public class VideoOption {

    public int getAutoPlayPolicy() {
        return AutoPlayPolicy.ALWAYS;
    }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }

    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }
}
