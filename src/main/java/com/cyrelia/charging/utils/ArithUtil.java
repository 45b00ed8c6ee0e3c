package com.cyrelia.charging.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithUtil {

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double round(double v, int scale) {
        // Double.toString comes first, so 2.675 rounds to 2.68 instead of the binary value's 2.67.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
