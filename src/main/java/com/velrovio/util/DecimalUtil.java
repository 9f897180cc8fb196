/*
 * Tells whether a double has no fractional part: the exact BigDecimal value, after stripping
 * trailing zeros, has scale zero or below.
 */
package com.velrovio.util;

import java.math.BigDecimal;

public class DecimalUtil {
    /**
     * 小数位是否全是0
     * @param val
     * @return
     */
    public static boolean isDecimalZero(double val){
        BigDecimal bigDecimal = new BigDecimal(val);
        bigDecimal = bigDecimal.stripTrailingZeros();
        int scale = bigDecimal.scale();
        // Whole numbers strip to a scale of zero or less (100.0 becomes 1E+2 with scale -2, so
        // true), while 2.5 keeps scale 1 and gives false.
        return scale <= 0;
    }
}
