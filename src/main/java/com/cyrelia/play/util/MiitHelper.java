/*
 * Obtains the device OAID through MdidSdk. getDeviceIds initialises the SDK with this object as
 * listener and records failure codes in App. The SDK then calls OnSupport, which stores the
 * support flag, reads the OAID, shuts the supplier down and passes the OAID to the AppIdsUpdater
 * given to the constructor.
 */
package com.cyrelia.play.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.cyrelia.play.App;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }



    public MiitHelper( AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt)  {

        long timeCost = System.currentTimeMillis();
        int errCode;

        // 方式一：反射调用
        errCode = CallFromReflect(cxt);

        timeCost = System.currentTimeMillis() - timeCost;

        // Each code listed here marks OAID as unsupported in App and stores the code. Any other
        // code leaves App's flag as it is.
        switch (errCode) {
            case 1008612 ://不支持的设备
                App.setIsSupportOaid(false,errCode);
                break;
            case 1008613 ://加载配置文件出错
                App.setIsSupportOaid(false,errCode);
                break;
            case 1008611 ://不支持的设备厂商
                App.setIsSupportOaid(false,errCode);
                break;
            case 1008614 ://获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                //当前环境的Oaid 不可用，以你支持的为准
                App.setIsSupportOaid(false,errCode);
                break;
            case 1008615 ://反射调用出错
                App.setIsSupportOaid(false,errCode);
                break;
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    // 方式一：反射调用
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    // 方式二：直接调用
    @SuppressWarnings("unused")
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier, neither App nor the listener is updated.
        if (_supplier == null)
            return;

        String oaid;

        App.setIsSupportOaid(isSupport);

        oaid = _supplier.getOAID();

        // The OAID has already been read, and the supplier is not used after shutDown.
        _supplier.shutDown();

        if (_listener != null)
            _listener.OnIdsAvalid(oaid);
    }
}
