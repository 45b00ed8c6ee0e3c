/*
 * Lets plugins reach the hosting Activity and its Context.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import android.app.Activity;
import android.content.Context;

public interface LDJSActivityInterface {

    Activity getActivity();

    Context getContext();
}
