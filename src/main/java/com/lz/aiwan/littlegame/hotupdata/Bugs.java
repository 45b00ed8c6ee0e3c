/*
 * Returns one fixed message string from a single static method.
 */
package com.lz.aiwan.littlegame.hotupdata;

public class Bugs {
    public static String getBugs() {
        return "有bug！";
    }
}
