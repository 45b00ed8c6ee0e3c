/*
 * Robolectric tests for the battery screens. Each test builds an activity, feeds it fake
 * ACTION_BATTERY_CHANGED or power broadcasts through the application, and lets Wait.idle deliver
 * them on the main looper. It then reads the resulting texts and visibilities from the views. One
 * test destroys screens early and checks that their receivers and their delayed hand-off are gone.
 * Another checks that the monitoring screen's notice dialog writes AppConfig.
 */
package com.cyrelia.charging.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.cyrelia.charging.R;
import com.cyrelia.charging.config.AppConfig;
import com.cyrelia.charging.ui.home.BatteryDetailActivity;
import com.cyrelia.charging.ui.home.BatteryMonitoringActivity;
import com.cyrelia.charging.ui.home.BatterySaveActivity;
import com.cyrelia.charging.ui.home.PhoneTemperatureActivity;
import com.cyrelia.charging.ui.home.TempStepActivity;
import com.cyrelia.charging.utils.NotifaDialog;
import com.cyrelia.charging.view.UMExpandLayout;
import com.cyrelia.charging.viewmodule.BatteryViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    /**
     * Scale is 100, so level reads directly as a percentage. Voltage 4213 is in millivolts and
     * temperature 315 is in tenths of a degree, which is why the detail screen is expected to show
     * 4 and 31.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_VOLTAGE, 4213)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsBatteryBroadcast() throws Exception {
        BatteryDetailActivity a = Robolectric.buildActivity(BatteryDetailActivity.class,
                new Intent().putExtra("title", "电池详情")).setup().get();
        // sendBroadcast only queues the delivery, and Wait.idle lets the main looper hand it to
        // the screen's receiver before the views are read.
        a.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Wait.idle(100);
        assertEquals("电池详情", text(a, R.id.tv_title));
        assertEquals("50", text(a, R.id.tv_batter_precent));
        assertEquals("4", text(a, R.id.tv_dy));
        assertEquals("31", text(a, R.id.tv_wd));
        // Only the hours-and-minutes shape is checked, for example "3小时20分钟", not the numbers
        // themselves.
        assertTrue(text(a, R.id.tv_phone).matches("\\d+小时\\d+分钟"));
        // After a click on the type row, the section must report collapsed and have zero height;
        // the 500 ms wait gives it time to settle first.
        a.findViewById(R.id.ll_type).performClick();
        Wait.idle(500);
        UMExpandLayout section = a.findViewById(R.id.setting_about_content);
        assertFalse(section.isExpand());
        assertEquals(0, section.getHeight());
    }

    @Test
    public void saveShowsCharging() throws Exception {
        BatterySaveActivity a = Robolectric.buildActivity(BatterySaveActivity.class).setup().get();
        a.sendBroadcast(battery(75, BatteryManager.BATTERY_STATUS_CHARGING));
        Wait.idle(100);
        assertEquals("充电中", text(a, R.id.tv_battery_hint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_save).getVisibility());
        // Pins one input/output pair, level 75 while charging, without fixing the formula behind
        // it.
        assertEquals("1 小时 15 分钟", text(a, R.id.tv_save_time));
        // A bare POWER_DISCONNECTED with no new level must restore the not-charging hint and hide
        // the save row.
        a.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Wait.idle(100);
        assertEquals("良好", text(a, R.id.tv_battery_hint));
        assertEquals(View.GONE, a.findViewById(R.id.ll_save).getVisibility());

        // A FULL status with USB plugged still counts as charging. The plug type must also reach
        // the BatteryViewModel connect event, read from the same ViewModelProvider scope the
        // activity uses.
        a.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        Wait.idle(100);
        assertEquals("充电中", text(a, R.id.tv_battery_hint));
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, new ViewModelProvider(a).get(BatteryViewModel.class)
                .getBatteryConnectEventMutableLiveData().getValue().getConncectType());
    }

    /**
     * Builds three screens and destroys them at once. No remaining registered receiver may belong
     * to the detail or step screens, and the destroyed temperature screen must not start its next
     * screen afterwards.
     */
    @Test
    public void leavingEarly_stopsReceiversAndTheHandOff() throws Exception {
        ActivityController<BatteryDetailActivity> detail = Robolectric.buildActivity(BatteryDetailActivity.class).setup();
        ActivityController<TempStepActivity> step = Robolectric.buildActivity(TempStepActivity.class).setup();
        ActivityController<PhoneTemperatureActivity> temp = Robolectric.buildActivity(PhoneTemperatureActivity.class).setup();
        detail.pause().stop().destroy();
        step.pause().stop().destroy();
        temp.pause().stop().destroy();
        // The pattern also matches inner and anonymous receiver classes, whose names contain the
        // activity name followed by "$".
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver.getClass().getName(),
                    wrapper.broadcastReceiver.getClass().getName().matches(".*(BatteryDetail|TempStep)Activity.*"));
        }
        // 3.5 s of real time passes before checking that nothing was started.
        Thread.sleep(3500);
        assertNull(shadowOf(temp.get()).getNextStartedActivity());
    }

    /**
     * The notice dialog must already be showing when setup returns. Clicking its open button must
     * switch the notice setting on and dismiss the dialog.
     */
    @Test
    public void monitoringAsksForNoticeAndShowsConnection() throws Exception {
        BatteryMonitoringActivity a = Robolectric.buildActivity(BatteryMonitoringActivity.class,
                new Intent().putExtra("title", "电池监测")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotifaDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_notifa_open).performClick();
        assertTrue(AppConfig.isShowNotice());
        assertFalse(dialog.isShowing());
        a.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // A level broadcast is followed by POWER_CONNECTED: the hint must say charging while the
        // percentage keeps the last level, 60.
        a.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Wait.idle(100);
        assertEquals("充电中", text(a, R.id.tv_battery_hint));
        assertEquals("60", text(a, R.id.tv_battery_size));
    }
}
