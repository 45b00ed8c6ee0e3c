/*
 * Robolectric test with native graphics that runs a full launch and saves each screen through
 * Screens. Before the test, local HTTP servers start on free ports and StubHosts maps the app's
 * host names onto them. Each step then advances the main looper's simulated clock so posted work
 * runs before the next screen is captured. Activities the app starts are recorded, not launched,
 * so each one is built from its recorded Intent.
 */
package com.cyrelia.charging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.cyrelia.charging.ui.MainActivity;
import com.cyrelia.charging.ui.splash.SplashActivity;
import com.cyrelia.play.activity.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import servers.AppServer;
import servers.GameServer;
import servers.StubHosts;
import servers.VideoServer;

/**
 * The README's start command: starts the server stand-ins and points the setting "stub.hosts" at
 * them, then launches the app from its launcher activity as Android would, accepts
 * the agreement, waits out the splash, opens each tab of the main screen and the user agreement,
 * printing what each screen shows and writing its PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the server pick a free port. The returned value is the port actually bound,
        // which goes into the mappings.
        int app = AppServer.start(0);
        // Takes comma-separated "from=to" pairs, and a source host may be given with or without a
        // port.
        StubHosts.install("203.0.113.10:8081=127.0.0.1:" + app + ",203.0.113.10=127.0.0.1:" + app
                + ",video-api.example=127.0.0.1:" + VideoServer.start(0));
        int game = GameServer.start(0);
        // These host names all point at the one game server, with one install call per name.
        for (String host : new String[] {"api.game.example", "h5service.example", "game-api.example", "api.example",
                "api.game-host.example", "api.host.example", "apitest.host.example"}) {
            StubHosts.install(host + "=127.0.0.1:" + game);
        }
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() has run create, start and resume, so the agreement dialog is already showing as
        // the latest dialog.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.show("1-agreement", agreement.getWindow().getDecorView());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.show("2-splash", splash.getWindow().getDecorView());
        // Ten simulated seconds let the splash finish and record the Intent of the activity it
        // starts next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout banners = main.findViewById(R.id.ll_banner);
        // Blocks until the first banner view holds a drawable, so the home screenshot shows a
        // loaded banner.
        Wait.until(() -> banners.getChildCount() > 0 && ((ImageView) banners.getChildAt(0)).getDrawable() != null);
        Screens.show("3-main-home", main.getWindow().getDecorView());
        main.findViewById(R.id.tab_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.show("4-main-video", main.getWindow().getDecorView());
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.show("5-main-mine", main.getWindow().getDecorView());
        main.findViewById(R.id.ll_user_agreement).performClick();
        // The agreement row's click only records an Intent, so the web activity is built from it
        // here.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.show("6-user-agreement", web.getWindow().getDecorView());
    }
}
