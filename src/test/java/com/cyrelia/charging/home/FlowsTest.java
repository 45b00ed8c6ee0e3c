/*
 * Parameterized Robolectric tests that run four multi-screen flows twice, once for each ad switch
 * value; the switch is set in AdConfig before each run and reset after it. Each step advances the
 * main looper's virtual clock. next() then pops the activity the current screen started, checks
 * its class and that the current screen is finishing, and the test builds the following screen
 * from that captured intent. Every flow ends in FinishActivity, whose tag extra and completion
 * text are checked.
 */
package com.cyrelia.charging.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyrelia.charging.R;
import com.cyrelia.charging.ad.AdConfig;
import com.cyrelia.charging.module.MessageWrap;
import com.cyrelia.charging.ui.home.AntivirusActivity;
import com.cyrelia.charging.ui.home.ClearActivity;
import com.cyrelia.charging.ui.home.ClearTwoActivity;
import com.cyrelia.charging.ui.home.FinishActivity;
import com.cyrelia.charging.ui.home.PhoneTemperatureActivity;
import com.cyrelia.charging.ui.home.SaveElectricity;
import com.cyrelia.charging.ui.home.TempStepActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each flow runs from its first screen through the video ad to FinishActivity, with the ad switch off and on. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FlowsTest {
    private final boolean showAd;
    /**
     * Collects MessageWrap payloads while this test object is registered on the default EventBus;
     * only saveElectricity registers it.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * Two runs, reported as showAd=false and showAd=true.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "showAd={0}")
    public static List<Object[]> switches() {
        return Arrays.asList(new Object[]{false}, new Object[]{true});
    }

    public FlowsTest(boolean showAd) {
        this.showAd = showAd;
    }

    @Before
    public void setUp() {
        AdConfig.getInstance().setShowAd(showAd);
    }

    /**
     * Resets the singleton switch so that tests run after this one start with ads off.
     */
    @After
    public void tearDown() {
        AdConfig.getInstance().setShowAd(false);
    }

    @Subscribe
    public void onMessage(MessageWrap message) {
        messages.add(message.getMessage());
    }

    /**
     * Pops one intent from the shadow's started-activity queue, so each call consumes one start.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    /**
     * idleFor advances virtual time, running delayed posts that fall due within the span without
     * any real waiting.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The tag says which flow finished; the tests below expect 0 for clean, 4 for cooling, 2 for
     * antivirus and 3 for save electricity.
     */
    private static void assertFinished(Activity activity, int tag, String done) {
        Intent intent = next(activity, FinishActivity.class);
        assertEquals(tag, intent.getIntExtra("tag", -1));
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        assertEquals(done, ((TextView) finish.findViewById(R.id.tv_finish)).getText().toString());
    }

    @Test
    public void clean() {
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class).setup().get();
        idleSeconds(3);
        Intent two = next(clear, ClearTwoActivity.class);
        // The size handed to the second screen must equal the text the first screen displayed.
        String size = two.getStringExtra("size");
        assertEquals(size, ((TextView) clear.findViewById(R.id.tv_tata_size)).getText().toString());
        ClearTwoActivity second = Robolectric.buildActivity(ClearTwoActivity.class, two).setup().get();
        idleSeconds(3);
        // After 3 s of virtual time the second screen must have counted the size down to 0.0.
        assertEquals("0.0", ((TextView) second.findViewById(R.id.tv_tata_size)).getText().toString());
        assertFinished(second, 0, "垃圾清理已完成");
    }

    @Test
    public void cooling() throws Exception {
        PhoneTemperatureActivity temp = Robolectric.buildActivity(PhoneTemperatureActivity.class,
                new Intent().putExtra("title", "手机降温")).setup().get();
        // Waits in real time, draining the looper, until the screen finishes itself, instead of
        // advancing virtual time.
        Wait.until(temp::isFinishing);
        Intent step = next(temp, TempStepActivity.class);
        assertEquals("手机降温", step.getStringExtra("title"));
        TempStepActivity second = Robolectric.buildActivity(TempStepActivity.class, step).setup().get();
        // 365 tenths of a degree must be shown as 36, with the fraction dropped.
        second.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365));
        idleSeconds(3);
        assertEquals("36", ((TextView) second.findViewById(R.id.tv_temp_size)).getText().toString());
        assertFinished(second, 4, "手机降温已完成");
    }

    @Test
    public void antivirus() {
        AntivirusActivity antivirus = Robolectric.buildActivity(AntivirusActivity.class).setup().get();
        idleSeconds(3);
        assertFinished(antivirus, 2, "病毒查杀已完成");
    }

    @Test
    public void saveElectricity() {
        // Registered before setup so that the "action" message sent while SaveElectricity is
        // created gets captured. It is unregistered in finally so a failed assertion does not
        // leave this object on the shared bus.
        EventBus.getDefault().register(this);
        try {
            SaveElectricity save = Robolectric.buildActivity(SaveElectricity.class).setup().get();
            assertEquals(Arrays.asList("action"), messages);
            idleSeconds(3);
            assertFinished(save, 3, "省电优化已完成");
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
