/*
 * Robolectric tests of the launch flow: the consent dialog, the splash, the main screen's tabs and
 * the agreement links. Each test builds SplashActivity, presses a dialog button or advances the
 * main looper's simulated clock, then checks the Intent the splash recorded. The consent flag in
 * AppConfig is the state the tests share, so it is reset to false before each test.
 */
package com.cyrelia.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrelia.charging.config.AppConfig;
import com.cyrelia.charging.ui.MainActivity;
import com.cyrelia.charging.ui.TwoFragment;
import com.cyrelia.charging.ui.home.HomeFragment;
import com.cyrelia.charging.ui.mine.MineFragment;
import com.cyrelia.charging.ui.splash.SplashActivity;
import com.cyrelia.charging.ui.splash.TTNewSplashFragment;
import com.cyrelia.play.activity.WebViewActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rentenia.videosdk.fragment.NextBoxVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() {
        // SPUtils keeps its preferences across tests in one process.
        AppConfig.saveAgreement(false);
    }

    /**
     * Runs main-looper tasks due within the given span of simulated time. idle(0) runs only tasks
     * that are already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Ten simulated seconds cover the splash. The splash must have asked for MainActivity and be
     * finishing. MainActivity is then built from that same Intent so it receives its extras.
     */
    private static MainActivity waitForMain(Activity splash) {
        idle(10);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void notAgreed_asksAgreement_thenSplash_thenMainScreenWithItsTabs() {
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        // The positive button must store consent and place TTNewSplashFragment in fl_splash.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(AppConfig.isAgree());
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fl_splash) instanceof TTNewSplashFragment);

        MainActivity main = waitForMain(splash);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof HomeFragment);
        main.findViewById(R.id.tab_video).performClick();
        idle(1);
        // Checks for a visible TwoFragment among all fragments. Its NextBoxVideoFragment sits in
        // TwoFragment's child manager under contianer_video.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TwoFragment && f.isVisible()));
        Fragment two = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertTrue(two.getChildFragmentManager().findFragmentById(R.id.contianer_video) instanceof NextBoxVideoFragment);
        main.findViewById(R.id.tab_mine).performClick();
        idle(1);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
    }

    @Test
    public void agreed_goesStraightToSplash_thenMainScreen() {
        AppConfig.saveAgreement(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent already stored, no dialog may have been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        waitForMain(splash);
    }

    @Test
    public void splashAdArrivingAfterTheSplashIsRemoved_isDropped() {
        AppConfig.saveAgreement(true);
        // create().start() without resume gives the splash fragment its view. Removing the
        // fragment with commitNow before the looper runs means a later ad result finds no
        // fragment, so idle(0) must leave no started activity.
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().get();
        Fragment fragment = splash.getSupportFragmentManager().findFragmentById(R.id.fl_splash);
        assertTrue(fragment instanceof TTNewSplashFragment && fragment.getView() != null);
        splash.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle(0);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashAdFailingToLoad_opensTheMainScreenAtOnce() {
        AppConfig.saveAgreement(true);
        // failLoads makes TTAdSdk loads fail. The finally block resets it, since the static field
        // would otherwise carry into later tests.
        TTAdSdk.failLoads = true;
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A failed load must open MainActivity without waiting, so running only the tasks
            // already due is enough.
            idle(0);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            TTAdSdk.failLoads = false;
        }
    }

    @Test
    public void disagreeing_closesTheAppWithoutStoringConsent() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining must finish the splash and leave consent false.
        idle(1);
        assertTrue(splash.isFinishing());
        assertFalse(AppConfig.isAgree());
    }

    @Test
    public void agreementLinks_openThePagesInTheWebScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) agreement.findViewById(android.R.id.message)).getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        // The message must hold exactly two ClickableSpans. The second, at index 1, is checked
        // through the url and title extras of the Intent it records.
        assertEquals(2, links.length);
        links[1].onClick(agreement.findViewById(android.R.id.message));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://203.0.113.10/page/yd/yd-privacy.html", web.getStringExtra("url"));
        assertEquals("隐私协议", web.getStringExtra("title"));
        // Building WebViewActivity from that Intent checks that the title extra reaches the action
        // bar.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("隐私协议", page.getSupportActionBar().getTitle());
    }
}
