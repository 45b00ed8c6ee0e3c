/*
 * Holds one game entry and its award tiers as plain getter and setter fields. Every value,
 * numeric-looking ones included, is a String, and nothing here parses, checks or defaults them, so
 * a field that is never set reads as null.
 */
package com.lz.aiwan.littlegame.bean;

import java.util.List;

public class GameModel {

    private String gid;
    private String gname;
    private String icon;
    private String bigicon;
    private String playcnt;
    private String tag;
    private String playedtag;
    private String totalaward;
    private String unit;
    /**
     * The getter returns this same list object and the setter stores the caller's list, so changes
     * made through either are shared.
     */
    private List<Awards> awards;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigicon() {
        return bigicon;
    }

    public void setBigicon(String bigicon) {
        this.bigicon = bigicon;
    }

    public String getPlaycnt() {
        return playcnt;
    }

    public void setPlaycnt(String playcnt) {
        this.playcnt = playcnt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPlayedtag() {
        return playedtag;
    }

    public void setPlayedtag(String playedtag) {
        this.playedtag = playedtag;
    }

    public String getTotalaward() {
        return totalaward;
    }

    public void setTotalaward(String totalaward) {
        this.totalaward = totalaward;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<Awards> getAwards() {
        return awards;
    }

    public void setAwards(List<Awards> awards) {
        this.awards = awards;
    }

    /**
     * A non-static inner class: creating an Awards in code needs an enclosing GameModel instance,
     * as in model.new Awards().
     */
    public class Awards {

        private String dlevel;
        private String needscore;
        private String rwmoney;
        /**
         * Kept per tier as well as on the game; the two are not linked here.
         */
        private String unit;
        private String userstatus;

        public String getDlevel() {
            return dlevel;
        }

        public void setDlevel(String dlevel) {
            this.dlevel = dlevel;
        }

        public String getNeedscore() {
            return needscore;
        }

        public void setNeedscore(String needscore) {
            this.needscore = needscore;
        }

        public String getRwmoney() {
            return rwmoney;
        }

        public void setRwmoney(String rwmoney) {
            this.rwmoney = rwmoney;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUserstatus() {
            return userstatus;
        }

        public void setUserstatus(String userstatus) {
            this.userstatus = userstatus;
        }
    }
}
