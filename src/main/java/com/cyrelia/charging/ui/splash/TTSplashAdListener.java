/*
 * Listener contract for splash ad events: present, exposure, click, countdown tick, dismissal and
 * no-ad errors.
 */
package com.cyrelia.charging.ui.splash;

public interface TTSplashAdListener {
    void onADDismissed();

    void onNoAD(String error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
