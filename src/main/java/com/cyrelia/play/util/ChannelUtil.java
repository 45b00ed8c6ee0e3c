/*
 * Splits the channel string that WalleChannelReader reads from the installed package. For
 * "abc-xyz", getChannel returns "xyz" and getSubChannel returns "abc". With no channel, they
 * return "android" and "".
 */
package com.cyrelia.play.util;

import com.meituan.android.walle.WalleChannelReader;
import com.cyrelia.play.App;

public class ChannelUtil {
    public static String getChannel(){
        String channel = WalleChannelReader.getChannel(App.getInstance());
        if (null != channel){
            // A channel with no "-" is kept whole, and for "a-b-c" only "b" is kept.
            if (channel.contains("-"))
                channel = channel.split("-")[1];
        }else {
            channel = "android";
        }
        return channel;
    }
    public static String getSubChannel(){
        String channel = WalleChannelReader.getChannel(App.getInstance());
        if (null != channel && channel.contains("-"))
            channel = channel.split("-")[0];
        else
            channel = "";
        return channel;
    }
}
