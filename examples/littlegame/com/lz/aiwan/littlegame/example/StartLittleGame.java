/*
 * Runs the little-game example end to end under Robolectric against a local game server. The
 * server starts on a free port, and each host name the SDK uses is mapped to that port before
 * GameHostActivity is built. The test drives the screens in order, building each activity the host
 * starts from the intent it queued. Because the shadow WebView records loads without running
 * pages, the test calls the WebViewClient methods itself. Each step waits with Wait.until for the
 * state it needs before saving a screen, and the server is stopped in finally even when a step
 * fails.
 */
package com.lz.aiwan.littlegame.example;

import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrelia.charging.Screens;
import com.lz.aiwan.littlegame.R;
import com.lz.aiwan.littlegame.activity.CommonWebViewActivity;
import com.lz.aiwan.littlegame.activity.H5GameActivity;
import com.lz.aiwan.littlegame.utils.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import servers.GameServer;
import servers.StubHosts;

/**
 * Starts the little-game example as Android would start its host activity, with the game server
 * stand-in: the host screen (game list, game list page), a game and its bridge, the ranking dialog,
 * the exit dialog and the ranking page. Prints what each screen shows and writes target/screens/littlegame-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLittleGame {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; the returned port is the one the hosts are
        // mapped to.
        int port = GameServer.start(0);
        StringBuilder hosts = new StringBuilder();
        for (String host : new String[]{"api.game.example", "h5service.example", "game-api.example", "api.example", "api.game-host.example"}) {
            hosts.append(host).append("=127.0.0.1:").append(port).append(',');
        }
        StubHosts.install(hosts.toString());
        try {
            GameHostActivity host = Robolectric.buildActivity(GameHostActivity.class).setup().get();
            // The label starts as a text ending in …, so this waits for the game list callback to
            // replace it.
            Wait.until(() -> !host.games.getText().toString().endsWith("…"));
            Screens.show("littlegame-1-host", host.getWindow().getDecorView());

            clickText(host, "开始游戏");
            // getNextStartedActivity hands back the intent the click queued, so the game activity
            // is built from the intent the SDK made.
            H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            Wait.until(() -> game.findViewById(R.id.mywebview) != null);
            WebView view = game.findViewById(R.id.mywebview);
            ShadowWebView web = shadowOf(view);
            // String.valueOf turns a null URL into text, so the check can run before the first
            // load.
            Wait.until(() -> String.valueOf(web.getLastLoadedUrl()).contains("game.html"));
            System.out.println("[littlegame] game page: " + web.getLastLoadedUrl());
            web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
            // Sends a bridge call as the page would; the number after # comes back as the first
            // argument of the javascript: answer awaited next.
            web.getWebViewClient().shouldOverrideUrlLoading(view, "ldjsbridge://H5GameBridge/submitRanking?p=880#1");
            Wait.until(() -> web.getLastLoadedUrl().startsWith("javascript:mapp.execGlobalCallback(1,"));
            System.out.println("[littlegame] page asked submitRanking(880), bridge answered: " + web.getLastLoadedUrl());
            idle(7);
            Screens.show("littlegame-2-game", game.getWindow().getDecorView());

            ((JavaScriptInterface) web.getJavascriptInterface("android")).h5GameShowUserStage();
            Dialog ranking = ShadowDialog.getLatestDialog();
            // Waits for at least one row so the screenshot shows a filled ranking.
            Wait.until(() -> ((android.widget.ListView) ranking.findViewById(R.id.list_h5_game_paihangbang)).getCount() > 0);
            idle(1);
            Screens.show("littlegame-3-ranking", ranking.getWindow().getDecorView());
            ranking.dismiss();

            game.findViewById(R.id.rl_h5game_close).performClick();
            Dialog exit = ShadowDialog.getLatestDialog();
            Screens.show("littlegame-4-exit", exit.getWindow().getDecorView());
            exit.getWindow().findViewById(R.id.tv_alert_game_finish_confirm).performClick();
            System.out.println("[littlegame] game closed; host shows: " + host.plays.getText());

            clickText(host, "排行榜");
            CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ShadowWebView pageWeb = shadowOf((WebView) page.findViewById(R.id.mywebview));
            Wait.until(() -> pageWeb.getLastLoadedUrl() != null);
            System.out.println("[littlegame] ranking page: " + pageWeb.getLastLoadedUrl());
            Screens.show("littlegame-5-rank-page", page.getWindow().getDecorView());
        } finally {
            GameServer.stop();
        }
    }

    /**
     * Clicks the first touchable TextView, buttons included, whose text equals the given text;
     * contentEquals compares characters, so styled text matches too. Throws AssertionError when
     * nothing matches.
     */
    private static void clickText(Activity activity, String text) {
        for (android.view.View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

}
