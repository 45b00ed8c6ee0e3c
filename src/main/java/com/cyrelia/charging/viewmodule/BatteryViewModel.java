/*
 * Turns system battery and power broadcasts into LiveData updates for observers. Constructing the
 * view model registers one receiver on the application context for six actions, and onCleared
 * unregisters it. Each battery-changed broadcast posts a BatteryChangeEvent with formatted
 * voltage, temperature and percentage, then a BatteryConnectEvent derived from the charging
 * status. Power-connected and power-disconnected broadcasts post their own connect events, and
 * only power-connected posts to the charge LiveData. The last computed percentage is kept in a
 * field so connect events can carry it.
 */
package com.cyrelia.charging.viewmodule;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cyrelia.charging.module.BatteryChangeEvent;
import com.cyrelia.charging.module.BatteryConnectEvent;

import java.text.DecimalFormat;

public class BatteryViewModel extends AndroidViewModel {


    /**
     * Kept so onCleared can unregister from the same application context the receiver was
     * registered on.
     */
    private Application mApp;
    /**
     * One receiver per view model; unregisterReceiver must be given this same instance.
     */
    private BatteryBroadcastReceiver batteryBroadcastReceiver = new BatteryBroadcastReceiver();

    /**
     * Gets one event per battery-changed broadcast; postValue hands values to the main thread, and
     * several posts made before delivery collapse to the latest.
     */
    private MutableLiveData<BatteryChangeEvent> batteryChangeEventMutableLiveData = new MutableLiveData<>();
    /**
     * Fed from three branches: battery-changed (connected derived from status), power-connected
     * (always connected) and power-disconnected (not connected).
     */
    private MutableLiveData<BatteryConnectEvent> batteryConnectEventMutableLiveData = new MutableLiveData<>();
    /**
     * Only ever posted true, on power-connected; nothing here posts false.
     */
    private MutableLiveData<Boolean> chargeEventLiveData = new MutableLiveData<>();

    /**
     * Last percentage computed from a battery-changed broadcast; it stays 0 until the first one is
     * handled.
     */
    private int percent;

    /**
     * Registration happens here, so broadcasts flow from creation until onCleared.
     */
    public BatteryViewModel(@NonNull Application application) {
        super(application);
        mApp = application;
        registerReceiver(application);
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the
     * current battery state right away.
     */
    private void registerReceiver(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY);

        application.registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        try {
            // Any exception from unregistering is swallowed so clearing the view model does not
            // throw.
            mApp.unregisterReceiver(batteryBroadcastReceiver);
        } catch (Exception exception) {

        }
    }

    public MutableLiveData<BatteryChangeEvent> getBatteryChangeEventMutableLiveData() {
        return batteryChangeEventMutableLiveData;
    }

    public MutableLiveData<BatteryConnectEvent> getBatteryConnectEventMutableLiveData() {
        return batteryConnectEventMutableLiveData;
    }

    public MutableLiveData<Boolean> getChargeEventLiveData() {
        return chargeEventLiveData;
    }


    /**
     * Inner, not static, so it can post to the enclosing view model's LiveData and update its
     * percent field.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    BatteryChangeEvent batteryChangeEvent = new BatteryChangeEvent();
                    // One decimal place with at least one integer digit, shared by voltage and
                    // temperature.
                    DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                    // EXTRA_VOLTAGE is in millivolts, hence the division by 1000: 4215 becomes
                    // 4.215 and formats as 4.2V; a missing extra gives 0.0V.
                    int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    String cale = decimalFormat.format(voltage / 1000.0) + "V";
                    batteryChangeEvent.setBatteryVoltage(cale);
                    String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                    Log.d("BatteryState", "technology=" + technology);//电池类型


                    //电池温度
                    int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 285 becomes 28.5℃; a
                    // missing extra gives 0.0℃.
                    String tem = decimalFormat.format(temperature / 10.0) + "℃";
                    batteryChangeEvent.setBatteryTem(tem);
                    Log.d("BatteryState", "temperature=" + temperature);


                    //电池状态
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Stored as the raw BatteryManager status constant; the connect event below is
                    // derived from it.
                    batteryChangeEvent.setStatus(status);
                    Log.d("BatteryState", "status=" + status);//电池状态


                    // 电池电量 最大电量
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    Log.d("BatteryState", "level=" + level);
                    // The percentage is level over scale in float arithmetic, times 100, truncated
                    // by the int cast: level 127 of scale 255 gives 49.8, stored as 49.
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    Log.d("BatteryState", "scale=" + scale);

                    // 电池百分比
                    int levelPercent = (int) (((float) level / scale) * 100);
                    // Cached so the power-connected branch, which reads no level, can report the
                    // last known percentage.
                    percent = levelPercent;
                    Log.d("BatteryState", "levelPercent=" + levelPercent + "%");
                    batteryChangeEvent.setPercent(levelPercent);
                    // The event carries both the number and its display text, for example 49 and
                    // "49%".
                    batteryChangeEvent.setBatteryPercent(levelPercent + "%");


                    // Health is stored raw; the switch below only logs, and values it does not
                    // list, such as BATTERY_HEALTH_UNKNOWN, log nothing.
                    int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                    batteryChangeEvent.setBatteryHealth(health);
                    switch (health) {
                        case BatteryManager.BATTERY_HEALTH_COLD:
                            Log.d("BatteryState", "BATTERY_HEALTH_COLD");
                            break;
                        case BatteryManager.BATTERY_HEALTH_DEAD:
                            Log.d("BatteryState", "BATTERY_HEALTH_DEAD");
                            break;
                        case BatteryManager.BATTERY_HEALTH_GOOD:
                            Log.d("BatteryState", "BATTERY_HEALTH_GOOD");
                            break;
                        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                            Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT");
                            break;
                        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                            Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE");
                            break;
                        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                            Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE");
                            break;
                    }

                    batteryChangeEventMutableLiveData.postValue(batteryChangeEvent);


                    // Battery-changed also refreshes the connect LiveData, so its observers get a
                    // current state even when no power-connected or power-disconnected broadcast
                    // arrives.
                    BatteryConnectEvent batteryConnectEvent2 = new BatteryConnectEvent();
                    // Charging, or full with the charger still plugged in, counts as connected.
                    batteryConnectEvent2.setConnected(status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL);
                    // The plug type comes from EXTRA_PLUGGED, read as the connect broadcast reads it.
                    batteryConnectEvent2.setConncectType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
                    // This is the percentage just computed in this branch, because the field was
                    // updated above.
                    batteryConnectEvent2.setPercent(percent);
                    batteryConnectEventMutableLiveData.postValue(batteryConnectEvent2);

                    break;
                // Low and okay broadcasts are only logged and change no LiveData.
                case Intent.ACTION_BATTERY_LOW:
                    Log.d("BatteryState", "ACTION_BATTERY_LOW");
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY");
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED");
                    // Falls back to AC when the extra is absent; the switch below only logs, and
                    // plug types it does not list log nothing.
                    int chargeType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
                    switch (chargeType) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC");
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB");
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS");
                            break;
                    }
                    BatteryConnectEvent batteryConnectEvent = new BatteryConnectEvent();
                    // Set true unconditionally, unlike the status-derived value in the
                    // battery-changed branch.
                    batteryConnectEvent.setConnected(true);
                    batteryConnectEvent.setConncectType(chargeType);
                    batteryConnectEvent.setPercent(percent);
                    batteryConnectEventMutableLiveData.postValue(batteryConnectEvent);
                    // The only place the charge LiveData is posted.
                    chargeEventLiveData.postValue(true);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED");
                    // Built from the boolean constructor alone; no plug type or percent is set in
                    // this branch.
                    batteryConnectEventMutableLiveData.postValue(new BatteryConnectEvent(false));
                    break;
                case Intent.ACTION_POWER_USAGE_SUMMARY:
                    // Usage summary broadcasts are only logged.
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY");

                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    Log.d("ConnectivityManager", "receiver");
                    break;
            }
        }
    }
}
