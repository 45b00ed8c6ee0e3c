/*
 * Holds settings for rounds of coin rewards: round time, coin ranges for ordinary and last rounds,
 * rounds per day, golden-egg spacing, and three flags. The constructor is private, so new
 * instances come from the nested Build class. Callers chain its setters, each of which returns the
 * builder, and then call Build(). Build() normalizes the builder's values and copies all ten into
 * a fresh object. The outer field initializers never reach a built instance, because Build() sets
 * every field. The outer setters store values without Build()'s checks. Both classes are
 * Serializable.
 */
package com.rentenia.videosdk.widget.onlineearning;

import java.io.Serializable;

public class OnlineEarningCofing implements Serializable {


    private int eachCircleTime = 60;//每轮赚钱时间
    private int eachCircleMinRewardCoin = 20;//每轮赚钱 开始最小范围
    private int eachCircleMaxRewardCoin = 60;//每轮赚钱  范围最大值
    private int tatalCircleEveryDayCount = 60;//总共每天赚钱次数
    private int everyCountHaveGold = 5;//每隔几轮出现金蛋
    private boolean isHaveGoldenEggs = true;//是否有金蛋
    /**
     * Differs from the builder's default of 40; a built instance carries the builder's value.
     */
    private int lastCircleMinRewardCoin = 60;//最后一轮赚钱 开始最小范围
    private int lastCircleMaxRewardCoin = 80;//最后一轮赚钱 范围最大值
    private boolean incloudeVerticalPlateVideo = true;//是否包含竖版视频
    /**
     * Defaults to false here but true in Build, and a built instance gets the builder's value.
     */
    private boolean isLogin = false;

    /**
     * Apart from deserialization, instances are created only by Build.Build().
     */
    private OnlineEarningCofing() {

    }


    public int getEachCircleMaxRewardCoin() {
        return eachCircleMaxRewardCoin;
    }

    public int getEachCircleMinRewardCoin() {
        return eachCircleMinRewardCoin;
    }

    public int getEachCircleTime() {
        return eachCircleTime;
    }

    public int getEveryCountHaveGold() {
        return everyCountHaveGold;
    }

    public int getLastCircleMaxRewardCoin() {
        return lastCircleMaxRewardCoin;
    }

    public int getLastCircleMinRewardCoin() {
        return lastCircleMinRewardCoin;
    }

    public int getTatalCircleEveryDayCount() {
        return tatalCircleEveryDayCount;
    }

    public boolean isHaveGoldenEggs() {
        return isHaveGoldenEggs;
    }

    public boolean isIncloudeVerticalPlateVideo() {
        return incloudeVerticalPlateVideo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Stores the value as given. Unlike Build(), these setters apply no clamping and no min/max
     * swap.
     */
    public void setEachCircleMaxRewardCoin(int eachCircleMaxRewardCoin) {
        this.eachCircleMaxRewardCoin = eachCircleMaxRewardCoin;
    }

    public void setEachCircleMinRewardCoin(int eachCircleMinRewardCoin) {
        this.eachCircleMinRewardCoin = eachCircleMinRewardCoin;
    }

    public void setEachCircleTime(int eachCircleTime) {
        this.eachCircleTime = eachCircleTime;
    }

    public void setEveryCountHaveGold(int everyCountHaveGold) {
        this.everyCountHaveGold = everyCountHaveGold;
    }

    public void setHaveGoldenEggs(boolean haveGoldenEggs) {
        isHaveGoldenEggs = haveGoldenEggs;
    }

    public void setIncloudeVerticalPlateVideo(boolean incloudeVerticalPlateVideo) {
        this.incloudeVerticalPlateVideo = incloudeVerticalPlateVideo;
    }

    public void setLastCircleMaxRewardCoin(int lastCircleMaxRewardCoin) {
        this.lastCircleMaxRewardCoin = lastCircleMaxRewardCoin;
    }

    public void setLastCircleMinRewardCoin(int lastCircleMinRewardCoin) {
        this.lastCircleMinRewardCoin = lastCircleMinRewardCoin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setTatalCircleEveryDayCount(int tatalCircleEveryDayCount) {
        this.tatalCircleEveryDayCount = tatalCircleEveryDayCount;
    }

    /**
     * Mutable builder whose Build() corrects its own fields in place, so a builder reused after
     * Build() keeps the corrected values.
     */
    public static class Build implements Serializable {
        private int eachCircleTime = 60;//每轮赚钱时间
        private int eachCircleMinRewardCoin = 20;//每轮赚钱 开始最小范围
        private int eachCircleMaxRewardCoin = 60;//每轮赚钱  范围最大值
        private int tatalCircleEveryDayCount = 60;//总共每天赚钱次数
        private int everyCountHaveGold = 5;//每隔几轮出现金蛋
        private boolean isHaveGoldenEggs = true;//是否有金蛋
        private int lastCircleMinRewardCoin = 40;//最后一轮赚钱 开始最小范围
        private int lastCircleMaxRewardCoin = 80;//最后一轮赚钱 范围最大值
        private boolean incloudeVerticalPlateVideo = true;//是否包含竖版视频
        private boolean isLogin = true;

        /**
         * Accepts min and max in either order; Build() swaps them when min is larger.
         */
        public Build setEachCircleRewardCoin(int min, int max) {
            eachCircleMinRewardCoin = min;
            eachCircleMaxRewardCoin = max;
            return this;
        }

        public Build setIncloudeVerticalPlateVideo(boolean value) {
            incloudeVerticalPlateVideo = value;
            return this;
        }

        /**
         * Handled like the ordinary range: negatives become 0 and an inverted pair is swapped in
         * Build().
         */
        public Build setLastCircleRewardCoin(int min, int max) {
            lastCircleMinRewardCoin = min;
            lastCircleMaxRewardCoin = max;
            return this;
        }

        /**
         * Build() replaces values below 1 with 60.
         */
        public Build setEachCircleTime(int time) {
            eachCircleTime = time;
            return this;
        }

        /**
         * Build() raises values below 1 to 1.
         */
        public Build setTatalCircleEveryDayCount(int count) {
            tatalCircleEveryDayCount = count;
            return this;
        }

        /**
         * Build() turns negative values into 1 but keeps 0, then caps the result at the
         * rounds-per-day count.
         */
        public Build setEveryCountHaveGold(int count) {
            everyCountHaveGold = count;
            return this;
        }

        public Build setHaveGoldenEggs(boolean havegold) {
            isHaveGoldenEggs = havegold;
            return this;
        }


        public Build setLogin(boolean login) {
            isLogin = login;
            return this;
        }

        /**
         * Normalizes in a fixed order before copying. Negatives are clamped to 0 before the
         * min/max comparison, so min 50 and max -1 end as 0 and 50.
         */
        public OnlineEarningCofing Build() {
            OnlineEarningCofing cofing = null;
            int tmp = 0;
            if (eachCircleMinRewardCoin < 0) {
                eachCircleMinRewardCoin = 0;
            }
            if (eachCircleMaxRewardCoin < 0) {
                eachCircleMaxRewardCoin = 0;
            }
            // Swaps an inverted range, so min 80 and max 30 become 30 and 80.
            if (eachCircleMinRewardCoin > eachCircleMaxRewardCoin) {
                tmp = eachCircleMinRewardCoin;
                eachCircleMinRewardCoin = eachCircleMaxRewardCoin;
                eachCircleMaxRewardCoin = tmp;
            }
            if (lastCircleMinRewardCoin < 0) {
                lastCircleMinRewardCoin = 0;
            }
            if (lastCircleMaxRewardCoin < 0) {
                lastCircleMaxRewardCoin = 0;
            }
            if (lastCircleMinRewardCoin > lastCircleMaxRewardCoin) {
                tmp = lastCircleMinRewardCoin;
                lastCircleMinRewardCoin = lastCircleMaxRewardCoin;
                lastCircleMaxRewardCoin = tmp;
            }
            if (eachCircleTime < 1) {
                eachCircleTime = 60;
            }
            if (everyCountHaveGold < 0) {
                everyCountHaveGold = 1;
            }
            // Clamped before the golden-egg cap below, so that cap never uses a count under 1.
            if (tatalCircleEveryDayCount < 1) {
                tatalCircleEveryDayCount = 1;
            }

            // Caps the golden-egg spacing at the daily round count, so spacing 10 with 6 rounds
            // becomes 6.
            if (everyCountHaveGold > tatalCircleEveryDayCount) {
                everyCountHaveGold = tatalCircleEveryDayCount;
            }
            // Every field is set explicitly, so none of the outer class's initializers survive
            // into the result.
            cofing = new OnlineEarningCofing();
            cofing.setEachCircleTime(eachCircleTime);
            cofing.setEachCircleMinRewardCoin(eachCircleMinRewardCoin);
            cofing.setEachCircleMaxRewardCoin(eachCircleMaxRewardCoin);
            cofing.setTatalCircleEveryDayCount(tatalCircleEveryDayCount);
            cofing.setEveryCountHaveGold(everyCountHaveGold);
            cofing.setHaveGoldenEggs(isHaveGoldenEggs);
            cofing.setLastCircleMinRewardCoin(lastCircleMinRewardCoin);
            cofing.setLastCircleMaxRewardCoin(lastCircleMaxRewardCoin);
            cofing.setIncloudeVerticalPlateVideo(incloudeVerticalPlateVideo);
            cofing.setLogin(isLogin);

            return cofing;
        }
    }
}
