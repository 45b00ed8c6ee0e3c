/*
 * Receives the outcome of a game list request as status, games and message.
 */
package com.lz.aiwan.littlegame.bean;

import java.util.List;

public interface IGameListCallback {

    /**
     * @param status 200 成功，其他为错误码
     */
    void onGameListCallBack(int status, List<GameModel> list, String msg);
}
