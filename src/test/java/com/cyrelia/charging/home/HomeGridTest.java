/*
 * Robolectric test of the home screen against the local AppServer. StubHosts points the app's
 * server address at the port returned by AppServer.start(0), then MainActivity is built and the
 * test waits for two banners and the ad switch to arrive. It then walks the home grid, clicking
 * each item and checking that the started screen matches SCREENS in order and receives the item's
 * label as its title extra.
 */
package com.cyrelia.charging.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrelia.charging.R;
import com.cyrelia.charging.ad.AdConfig;
import com.cyrelia.charging.ui.MainActivity;
import com.cyrelia.charging.ui.home.AntivirusActivity;
import com.cyrelia.charging.ui.home.BatteryDetailActivity;
import com.cyrelia.charging.ui.home.BatteryMonitoringActivity;
import com.cyrelia.charging.ui.home.BatterySaveActivity;
import com.cyrelia.charging.ui.home.ClearActivity;
import com.cyrelia.charging.ui.home.PhoneTemperatureActivity;
import com.cyrelia.charging.ui.home.SaveElectricity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import servers.AppServer;
import servers.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    /**
     * Target screen for each grid position, in adapter order; its size must equal the adapter's
     * item count.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(BatteryDetailActivity.class, BatteryMonitoringActivity.class,
            BatterySaveActivity.class, ClearActivity.class, PhoneTemperatureActivity.class, AntivirusActivity.class,
            SaveElectricity.class);

    /**
     * Stops the server and resets the ad switch that the server's answer turned on.
     */
    @After
    public void stopServer() {
        AppServer.stop();
        AdConfig.getInstance().setShowAd(false);
    }

    @Test
    public void gridOpensEachScreenAndServerFeedsBannersAndAdSwitch() throws Exception {
        StubHosts.install("203.0.113.10:8081=127.0.0.1:" + AppServer.start(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout banners = main.findViewById(R.id.ll_banner);
        Wait.until(() -> banners.getChildCount() == 2 && AdConfig.getInstance().isShowAd());
        assertEquals("充电小贴士", banners.getChildAt(0).getContentDescription());
        // The second banner's image arrives later than the banner views themselves, so it gets its
        // own wait.
        Wait.until(() -> ((ImageView) banners.getChildAt(1)).getDrawable() != null);

        RecyclerView grid = main.findViewById(R.id.rv_home);
        assertEquals(SCREENS.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < SCREENS.size(); i++) {
            // Scrolling and draining the looper lays out the item, so
            // findViewHolderForAdapterPosition returns a holder instead of null.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            String text = ((TextView) item.findViewById(R.id.tv_item_content)).getText().toString();
            item.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS.get(i).getName(), started.getComponent().getClassName());
            assertEquals(text, started.getStringExtra("title"));
        }
    }
}
