package com.lz.aiwan.littlegame.bean;

public interface IGamePlayCallback {

    /**
     * Reports which game was tapped, by id and name.
     */
    void gameClickCallback(String gid, String gname);

    /**
     * @param type 游戏奖励类型（LzLittleGame.TYPE_TIME / TYPE_RANK / TYPE_REWARD）
     * @param time 游戏时长（秒）
     */
    void gamePlayTimeCallback(String gid, String gname, String type, int time);
}
