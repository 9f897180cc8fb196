/*
 * Plain unit tests, run without the Android runtime, fix how the string helpers round and lay out
 * numbers. Prices and totals show two decimals, rounded half up. Quantities and printed prices
 * drop trailing zeros. Report figures appear either in units of 万 or grouped in thousands.
 */
package com.velrovio.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How orders, prints and reports show money and quantities. */
public class AmountFormatTest {

    @Test
    public void amountsAreRoundedHalfUpToTheCentAndShownWithTwoDecimals() {
        // a float line total of 2.675 shows as 2.68, not as the binary 2.67499...
        assertEquals("2.68", StringUtils.formatDouble(StringUtils.acountAmount(2.675f)));
        // 10.005 also rounds up, to 10.01.
        assertEquals("10.01", StringUtils.formatDouble(StringUtils.acountAmount(10.005)));
        // The float and the double product of 3 and 2.5 both show as 7.50.
        assertEquals("7.50", FuckFormatUtil.bigPriceDoubleFormat(3f * 2.5f));
        assertEquals("7.50", FuckFormatUtil.bigPriceDoubleFormat(3 * 2.5));
        assertEquals("42.50", StringUtils.formatFloatNumber(12.5 + 30));
        // formatFloatNumber takes a number or a string, and pads both to two decimals.
        assertEquals("1234.50", StringUtils.formatFloatNumber("1234.5"));
        assertEquals("0.00", StringUtils.formatDouble(0));
    }

    @Test
    public void quantitiesAndPrintedPricesDropTrailingZeros() {
        assertEquals("12.5", StringUtils.getReplacPointWithZeroValue("12.50"));
        assertEquals("12", StringUtils.getReplacPointWithZeroValue("12.00"));
        assertEquals("120", StringUtils.getReplacPointWithZeroValue("120"));
        assertEquals("3", StringUtils.converZeroPointToInt("3.00"));
        assertEquals("3", FuckFormatUtil.float2StringV1IgnoreEndsZeros(3.0f));
        assertEquals("2.5", FuckFormatUtil.float2StringV1IgnoreEndsZeros(2.5f));
        assertEquals("3", StringUtils.formatFloatNumber2(3.0));
    }

    @Test
    public void reportTotalsAndEmptyValues() {
        // 123456 / 10000 = 12.3456, shown as 12.35万. 999 stays in plain units with two decimals.
        assertEquals("12.35万", StringUtils.setBigNumConver("123456"));
        assertEquals("999.00", StringUtils.setBigNumConver("999"));
        assertEquals("1,234,567.80", StringUtils.makePretty(1234567.8).toString());
        // Text that is not a number parses as 0 instead of throwing.
        assertEquals(0f, StringUtils.parseFloat("abc"), 0f);
        // Blank text and a zero number both count as empty, but the text 0 does not.
        assertTrue(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isEmpty(0.0));
        assertFalse(StringUtils.isEmpty("0"));
    }
}
