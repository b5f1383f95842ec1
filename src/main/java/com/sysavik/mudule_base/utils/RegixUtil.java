package com.sysavik.mudule_base.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RegixUtil {

    /** Rounds half up to at most two decimals: 1.5 gives "1.5", 2.345 gives "2.35", 999.0 gives "999". */
    public static String roundTwo(double value) {
        // Locale.US symbols keep the decimal point as '.' whatever the device locale.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Without this, DecimalFormat rounds half even.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
