/*
 * Sets up the little-game SDK and a small screen around it. onCreate initializes and launches the
 * SDK with an ad configuration and registers a play callback. It then builds a column of two
 * labels, two buttons and a game container, and asks for the game list. The SDK reports back
 * through callbacks that write into the games and plays labels, which StartLittleGame also reads.
 * onResume and onDestroy forward the activity's lifecycle to the same SDK instance.
 */
package com.lz.aiwan.littlegame.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.aiwan.littlegame.bean.AdConfig;
import com.lz.aiwan.littlegame.bean.GameModel;
import com.lz.aiwan.littlegame.bean.IGamePlayCallback;
import com.lz.aiwan.littlegame.utils.LzLittleGame;

/** A host app's part: sets up the little-game SDK, shows its game list and opens a game and its ranking. */
public class GameHostActivity extends Activity {
    /**
     * Both buttons pass this same id, so the game they open and the ranking they open belong to
     * one game.
     */
    public static final String GID = "101";
    TextView games;
    TextView plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LzLittleGame sdk = LzLittleGame.getInstance();
        sdk.init(getApplication());
        AdConfig adConfig = new AdConfig();
        adConfig.setUserid("demo-user");
        adConfig.setNickName("玩家");
        adConfig.setTtRewardVideo_v_code("demo-reward");
        adConfig.setTtLoadingNativeCode("demo-loading");
        adConfig.setGdtAppid("demo-gdt");
        adConfig.setGdtBannerCode("demo-banner");
        sdk.LaunchLGSDK(this, "lgdemo", "demokey", adConfig);
        // The callbacks read the plays field when they run, not when they are registered; plays is
        // only assigned further down in onCreate.
        sdk.setGamePlayCallback(new IGamePlayCallback() {
            @Override
            public void gameClickCallback(String gid, String gname) {
                plays.setText("打开了 " + gname);
            }

            @Override
            public void gamePlayTimeCallback(String gid, String gname, String type, int time) {
                plays.setText(gname + " 玩了 " + time + " 秒");
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        games = new TextView(this);
        games.setText("游戏列表加载中…");
        plays = new TextView(this);
        Button play = new Button(this);
        play.setText("开始游戏");
        play.setOnClickListener(v -> sdk.openGameByGid(this, GID));
        Button rank = new Button(this);
        rank.setText("排行榜");
        rank.setOnClickListener(v -> sdk.openGameRankByGid(this, GID));
        FrameLayout gameView = new FrameLayout(this);
        root.addView(games);
        root.addView(plays);
        root.addView(play);
        root.addView(rank);
        // Height 0 with weight 1 lets the game container take all the height left under the labels
        // and buttons.
        root.addView(gameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        sdk.addGameView(gameView, this);
        // Builds a header with the status, then each name followed by a space. For status 0 and
        // games A and B the label reads 游戏列表（0）：A B with a trailing space, and a null list leaves
        // only the header.
        sdk.getGameListData(this, "-1", (status, list, msg) -> {
            StringBuilder text = new StringBuilder("游戏列表（" + status + "）：");
            if (list != null) {
                for (GameModel game : list) text.append(game.getGname()).append(' ');
            }
            games.setText(text);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LzLittleGame.getInstance().onGameListActive(LzLittleGame.GAME_LIST_ONRESUME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LzLittleGame.getInstance().onSdkDestory();
    }
}
