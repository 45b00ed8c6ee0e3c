/*
 * Declares no fields or methods and holds no behaviour.
 */
package com.cyrelia.play.util;

public class ToastUtil {
}
