/*
 * Robolectric tests that drive the little-game SDK against a local GameServer, reached by routing
 * the SDK's host names to loopback through StubHosts. Each test launches the SDK singleton with a
 * fixed AdConfig and a plain host Activity. The tests then open game, rank and list pages through
 * the SDK, replay the page's ldjsbridge URLs on the shadow WebViewClient, and read answers back
 * from the last loaded URL. The SDK is torn down after each test. One test breaks the route on
 * purpose, so launch routes to the live port again before every test.
 */
package com.lz.aiwan.littlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lz.aiwan.littlegame.activity.CommonWebViewActivity;
import com.lz.aiwan.littlegame.activity.H5GameActivity;
import com.lz.aiwan.littlegame.bean.AdConfig;
import com.lz.aiwan.littlegame.bean.GameModel;
import com.lz.aiwan.littlegame.bean.IGameListCallback;
import com.lz.aiwan.littlegame.bean.IGamePlayCallback;
import com.lz.aiwan.littlegame.utils.H5GamePaihangbangDialog;
import com.lz.aiwan.littlegame.utils.JavaScriptInterface;
import com.lz.aiwan.littlegame.utils.LzLittleGame;
import com.lz.aiwan.littlegame.utils.OvalImageView;
import com.lz.aiwan.littlegame.utils.ResWebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import servers.GameServer;
import servers.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class LittleGameTest {
    /**
     * Host names that route maps to the loopback port, so the SDK's requests to any of them reach
     * GameServer.
     */
    private static final String[] HOSTS = {"api.game.example", "h5service.example", "game-api.example", "api.example", "api.game-host.example"};
    /**
     * Shared by every test; set once in startServer from GameServer.start(0) and reused by launch
     * to re-point the hosts.
     */
    private static int port;
    private Application app;
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        port = GameServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void launch() {
        // Re-routing before each test matters because the failure test points the hosts at a
        // closed port; without this, a later test would inherit the dead route.
        route(port);
        app = RuntimeEnvironment.getApplication();
        LzLittleGame.getInstance().init(app);
        AdConfig config = new AdConfig();
        // A userid is required: launchRefusesAConfigWithoutUserid shows that LaunchLGSDK with an
        // empty config leaves getAdConfig and getAppid null.
        config.setUserid("u1");
        config.setNickName("tester");
        config.setTtRewardVideo_v_code("rv1");
        config.setTtLoadingNativeCode("load1");
        config.setTtGameEndFeedAdId("end1");
        config.setGdtAppid("gdt1");
        config.setGdtBannerCode("banner1");
        // The appid and the userid set above are what the error and rank page URLs asserted later
        // carry, as appid=lgdemo&userid=u1.
        LzLittleGame.getInstance().LaunchLGSDK(app, "lgdemo", "demokey", config);
        // A plain started Activity acts as the caller; the SDK openers start activities from it,
        // and tests read the intents back with getNextStartedActivity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void destroy() {
        // Tears the singleton down so the next test's launch does not build on this test's SDK
        // state.
        LzLittleGame.getInstance().onSdkDestory();
    }

    @Test
    public void gameOpens_itsPageBridgeCallsAreAnswered_andCloseReportsPlayTime() {
        // The callback appends one string per event, so index 0 is the click reported on opening
        // and index 1 is the play-time report on close.
        final List<String> reports = new ArrayList<>();
        LzLittleGame.getInstance().setGamePlayCallback(new IGamePlayCallback() {
            @Override
            public void gameClickCallback(String gid, String gname) {
                reports.add("click " + gid + " " + gname);
            }

            @Override
            public void gamePlayTimeCallback(String gid, String gname, String type, int time) {
                reports.add("time " + gid + " " + gname + " " + type);
            }
        });
        H5GameActivity game = openGame("101");
        WebView view = game.findViewById(R.id.mywebview);
        ShadowWebView web = shadowOf(view);
        // Opening the game alone reports the click, with gid 101 and the game name the server
        // returns for it.
        assertEquals("[click 101 金币消消乐]", reports.toString());

        // The page lifecycle is driven by hand through the shadow's WebViewClient; once the page
        // finishes, the activity loads a javascript URL that dispatches LDJSBridgeServiceReady to
        // the page.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals("javascript:document.dispatchEvent(new Event('LDJSBridgeServiceReady'));", web.getLastLoadedUrl());

        // Each bridge call uses its own callback id, so the wait inside bridge cannot be met by
        // the previous call's leftover callback URL. Submitting a score of 120 answers 0 and shows
        // a toast.
        assertEquals("0", bridge(view, "submitRanking?p=120", 5));
        assertEquals("成绩已提交", ShadowToast.getTextOfLatestToast());
        // getHighScore hands back the server's JSON as a string, here with userscore 120, the
        // value just submitted, and userrank 4.
        assertEquals("{\"status\":200,\"userscore\":\"120\",\"userrank\":\"4\",\"msg\":\"\"}", bridge(view, "getHighScore", 6));
        // Repeated p parameters form a key and value pair, level and 3, which are read back below
        // through getAppLocalData.
        assertEquals("0", bridge(view, "setAppLocalData?p=level&p=3", 7));
        assertEquals("0", bridge(view, "submitUserAction?p=1", 8));

        // The same bridge is also exposed as a JavaScript interface named android, whose methods
        // the test calls directly.
        JavaScriptInterface js = (JavaScriptInterface) web.getJavascriptInterface("android");
        assertEquals("3", js.getAppLocalData("level"));
        // The ad check and start answers are posted to the main looper, so idle runs them before
        // the loaded URL is checked.
        js.h5GameCheckVideoAd("0");
        idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("CheckVideoAdDelegate('0','1')"));
        js.h5GameStartVideoAd("0");
        idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("h5GameShowAdComplete('0')"));

        // playAd and the banner calls answer with codes: a banner with only x gets 1001, while one
        // with both x and y gets 1000.
        assertEquals("1000", bridge(view, "playAd?p=2", 9));
        assertEquals("1001", bridge(view, "showBannerAd?j=" + Uri.encode("{\"x\":0.5}"), 11));
        assertEquals("1000", bridge(view, "showBannerAd?j=" + Uri.encode("{\"x\":0.5,\"y\":0.9}"), 10));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_h5game_title_whole).getVisibility());
        // Closing asks for confirmation first; only the dialog's confirm button finishes the
        // activity and triggers the play-time report of type 1.
        game.findViewById(R.id.rl_h5game_close).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("再玩一会儿就能上榜了", text(exit.getWindow().getDecorView(), R.id.tv_notice));
        exit.getWindow().findViewById(R.id.tv_alert_game_finish_confirm).performClick();
        assertTrue(game.isFinishing());
        assertEquals("time 101 金币消消乐 1", reports.get(1));

        // A second game instance reads level 3 back, so the setAppLocalData storage outlives the
        // activity that wrote it.
        JavaScriptInterface again = (JavaScriptInterface) shadowOf((WebView) openGame("101").findViewById(R.id.mywebview)).getJavascriptInterface("android");
        assertEquals("3", again.getAppLocalData("level"));
    }

    @Test
    public void rankingDialogListsTheServersRanks() {
        H5GameActivity game = openGame("101");
        WebView view = game.findViewById(R.id.mywebview);
        ((JavaScriptInterface) shadowOf(view).getJavascriptInterface("android")).h5GameShowUserStage();
        H5GamePaihangbangDialog dialog = (H5GamePaihangbangDialog) ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.list_h5_game_paihangbang);
        // The ranking rows arrive from the server asynchronously, so the adapter is polled until
        // it holds all three entries.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        // Each row joins rank, nick and score with spaces; the first row is rank 1 with score 980,
        // and its avatar view is an OvalImageView.
        assertEquals("1 小明 980", text(first, R.id.tv_h5_game_paihangbang_rank) + " "
                + text(first, R.id.tv_h5_game_paihangbang_nick) + " " + text(first, R.id.tv_h5_game_paihangbang_score));
        assertTrue(first.findViewById(R.id.iv_h5_game_paihangbang_head) instanceof OvalImageView);
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("3 Tom 430", text(third, R.id.tv_h5_game_paihangbang_rank) + " "
                + text(third, R.id.tv_h5_game_paihangbang_nick) + " " + text(third, R.id.tv_h5_game_paihangbang_score));
    }

    @Test
    public void gameListReachesItsCallback_withTheServersErrorCode_andRefusesNoType() {
        ListResult ok = new ListResult();
        // Type -1 yields both games with status 200; the first, gid 101, carries two awards, and
        // the second award's rwmoney is 2.
        LzLittleGame.getInstance().getGameListData(app, "-1", ok);
        Wait.until(() -> ok.msg != null);
        assertEquals(200, ok.status);
        assertEquals(2, ok.list.size());
        GameModel first = ok.list.get(0);
        assertEquals("101 金币消消乐 2", first.getGid() + " " + first.getGname() + " " + first.getAwards().size());
        assertEquals("2", first.getAwards().get(1).getRwmoney());

        ListResult error = new ListResult();
        // An unknown type 99 still reaches the callback, carrying the server's status 1 and its
        // message with an empty list rather than null.
        LzLittleGame.getInstance().getGameListData(app, "99", error);
        Wait.until(() -> error.msg != null);
        assertEquals(1, error.status);
        assertEquals("no such game type", error.msg);
        assertTrue(error.list.isEmpty());

        ListResult noType = new ListResult();
        // An empty type is refused without a request: no wait precedes the asserts, so the
        // callback has already run with status -101 and a null list when the call returns.
        LzLittleGame.getInstance().getGameListData(app, "", noType);
        assertEquals(-101, noType.status);
        assertNull(noType.list);
    }

    @Test
    public void failedRequestsReachTheirCallersAsFailure_andAGameWithoutItsInfoCloses() throws Exception {
        // The game is opened while the server is reachable, so its web view exists before the
        // route is broken.
        WebView view = openGame("101").findViewById(R.id.mywebview);
        int closed;
        // Binding port 0 picks a free port, and closing the socket straight away leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        route(closed);
        ListResult failed = new ListResult();
        LzLittleGame.getInstance().getGameListData(app, "-1", failed);
        Wait.until(() -> failed.msg != null);
        // A failed request is reported as status -100 with a message that begins with a fixed
        // failure prefix.
        assertEquals(-100, failed.status);
        assertTrue(failed.msg, failed.msg.startsWith("请求失败"));

        // The bridge answers -1 when getHighScore cannot reach the server.
        assertEquals("-1", bridge(view, "getHighScore", 6));
        // A game whose info cannot be fetched closes itself, hence the wait on isFinishing instead
        // of on a loaded URL.
        LzLittleGame.getInstance().openGameByGid(host, "101");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until(game::isFinishing);
    }

    @Test
    public void unknownGameShowsTheErrorPage_andAGameWithoutLaunchClosesUnloaded() {
        // Gid 999 is unknown to the server; the activity then loads the error page with the appid
        // and userid from launch.
        LzLittleGame.getInstance().openGameByGid(host, "999");
        H5GameActivity unknown = Robolectric.buildActivity(H5GameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until(() -> unknown.findViewById(R.id.mywebview) != null && shadowOf((WebView) unknown.findViewById(R.id.mywebview)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) unknown.findViewById(R.id.mywebview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.game.example//page/game_error.aspx?appid=lgdemo&userid=u1"));

        // After onSdkDestory the SDK is no longer launched, so the game activity finishes without
        // loading any URL into its web view.
        LzLittleGame.getInstance().onSdkDestory();
        LzLittleGame.getInstance().openGameByGid(host, "101");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until(game::isFinishing);
        assertNull(shadowOf((WebView) game.findViewById(R.id.mywebview)).getLastLoadedUrl());
    }

    @Test
    public void launchRefusesAConfigWithoutUserid() {
        // The launch done in setup is undone first, so the null results come from this empty
        // config alone.
        LzLittleGame.getInstance().onSdkDestory();
        LzLittleGame.getInstance().LaunchLGSDK(app, "lgdemo", "demokey", new AdConfig());
        assertNull(LzLittleGame.getInstance().getAdConfig());
        assertNull(LzLittleGame.getInstance().getAppid());
    }

    @Test
    public void rankPageOpensByGid_andTheGameListViewOpensAGame() {
        // The rank page opens in a CommonWebViewActivity whose URL carries the gid, stoprefresh=1
        // and the launch's appid and userid, with mixed content never allowed.
        LzLittleGame.getInstance().openGameRankByGid(host, "101");
        Intent rank = shadowOf(host).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, rank).setup().get();
        ShadowWebView pageWeb = shadowOf((WebView) page.findViewById(R.id.mywebview));
        Wait.until(() -> pageWeb.getLastLoadedUrl() != null);
        assertEquals("https://api.example/page/detail.html?gid=101&stoprefresh=1&appid=lgdemo&userid=u1",
                pageWeb.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.mywebview)).getSettings().getMixedContentMode());

        FrameLayout box = new FrameLayout(host);
        // addGameView fills the container asynchronously with a single ResWebView that shows the
        // game list page.
        LzLittleGame.getInstance().addGameView(box, host);
        Wait.until(() -> box.getChildCount() == 1);
        ResWebView list = (ResWebView) box.getChildAt(0);
        assertTrue(shadowOf(list).getLastLoadedUrl().startsWith("https://api.game.example/page/list.html?appid=lgdemo"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, list.getSettings().getMixedContentMode());
        // The list page asks to open a game through the bridge scheme; the JSON number 101 arrives
        // in the started intent as the string extra "101".
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list,
                "ldjsbridge://H5GameBridge/openH5GameWebView?j=" + Uri.encode("{\"gid\":101}"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("gid"));
    }

    private H5GameActivity openGame(String gid) {
        LzLittleGame.getInstance().openGameByGid(host, gid);
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until(() -> game.findViewById(R.id.mywebview) != null
                && ("https://api.game.example/page/game.html?gid=" + gid).equals(shadowOf((WebView) game.findViewById(R.id.mywebview)).getLastLoadedUrl()));
        return game;
    }

    /** Calls the game bridge as the page does and returns what the page's callback receives. */
    private static String bridge(WebView view, String call, int callbackId) {
        ShadowWebView web = shadowOf(view);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "ldjsbridge://H5GameBridge/" + call + "#" + callbackId));
        String prefix = "javascript:mapp.execGlobalCallback(" + callbackId + ",'";
        Wait.until(() -> web.getLastLoadedUrl().startsWith(prefix));
        String url = web.getLastLoadedUrl();
        // Strips the prefix and the closing quote and parenthesis:
        // javascript:mapp.execGlobalCallback(5,'0') gives 0, and a JSON answer comes back as
        // written between the quotes.
        return url.substring(prefix.length(), url.length() - 2);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void route(int to) {
        StringBuilder spec = new StringBuilder();
        for (String name : HOSTS) spec.append(name).append("=127.0.0.1:").append(to).append(',');
        StubHosts.install(spec.toString());
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, so posted UI work takes effect before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records the last callback's arguments for the test thread to read.
     */
    private static class ListResult implements IGameListCallback {
        int status;
        List<GameModel> list;
        volatile String msg;

        @Override
        public void onGameListCallBack(int status, List<GameModel> list, String msg) {
            this.status = status;
            this.list = list;
            // Written after status and list, so this volatile write publishes both to a thread
            // that sees msg non-null.
            this.msg = msg;
        }
    }
}
