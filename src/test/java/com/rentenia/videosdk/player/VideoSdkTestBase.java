package com.rentenia.videosdk.player;

import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Objects;

import servers.StubHosts;
import servers.VideoServer;

/** Starts the video server stand-in, points the SDK at it and starts the SDK with its key. */
public abstract class VideoSdkTestBase {
    /**
     * The same key is set as a system property and passed to initSDK.
     */
    protected static final String KEY = "0123456789abcdef0123456789abcdef";

    @Before
    public void startSdk() throws Exception {
        System.setProperty("videosdk.appkey", KEY);
        StubHosts.install("video-api.example=127.0.0.1:" + VideoServer.start(0));
        // The token is read before initSDK; the wait then needs a non-null token that differs from
        // it, so this test's login has finished, not an earlier one.
        String oldToken = HttpClientHolder.getInstance().getToken();
        NextBoxManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), KEY);
        Wait.until(() -> HttpClientHolder.getInstance().getToken() != null && !Objects.equals(oldToken, HttpClientHolder.getInstance().getToken()));
    }

    @After
    public void stopSdk() {
        // The manager and GSYVideoManager are singletons shared by all tests, so players are
        // released and listeners cleared here.
        GSYVideoManager.releaseAllVideos();
        NextBoxManager.getInstance().removeMohoThirdAdLoadListener();
        NextBoxManager.getInstance().removeAllOnlineEarning();
        VideoServer.stop();
    }

    /**
     * Advances the paused main looper's clock, running each task that falls due in that span.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found as soon as host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
