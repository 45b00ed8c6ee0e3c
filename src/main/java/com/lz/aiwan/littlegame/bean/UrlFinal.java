/*
 * Fixes the server addresses at compile time: GAME_URL joins the host chosen by isDebug, test or
 * live, to the h5game path.
 */
package com.lz.aiwan.littlegame.bean;

public class UrlFinal {

    public static final boolean isDebug = false;
    public static final String TEST_HOST_URL = "http://apitest.host.example";
    public static final String HOST_URL = "https://api.host.example/";
    public static final String GAME_URL = isDebug ? (TEST_HOST_URL + "/api/h5game.ashx") : (HOST_URL + "/api/h5game.ashx");
}
