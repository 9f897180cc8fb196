/*
 * Static helpers that check text, parse numbers without throwing, format amounts and quantities
 * with half-up rounding, and split or join strings. Parsers return a default on bad input, and
 * most list helpers turn a null or blank input into an empty result, so callers can pass raw user
 * or server text.
 */
package com.velrovio.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串、金额、数量的格式化与转换
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * null、空白字符串、空集合、数值0都算空（如未定位的经纬度、未设的期限）
     */
    public static boolean isEmpty(Object input) {
        // Numbers are checked before the string test, so 0, 0.0 and 0L count as empty while the
        // string "0" does not.
        if (input instanceof Number) {
            return ((Number) input).doubleValue() == 0;
        }
        if (input instanceof Collection) {
            return ((Collection<?>) input).isEmpty();
        }
        // Any other object, a blank string included, is empty when its toString is only
        // whitespace.
        return input == null || input.toString().trim().length() == 0;
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 长度在[min, max]之间
     */
    public static boolean isLegnth(String str, int min, int max) {
        return str != null && str.length() >= min && str.length() <= max;
    }

    public static boolean isSame(String a, String b) {
        // A null first argument gives false even when both are null.
        return a != null && a.equals(b);
    }

    public static boolean isHave(List<String> list, String str) {
        return list != null && list.contains(str);
    }

    private static String format(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern);
        // Every format pattern below rounds half up; DecimalFormat would otherwise round
        // half-even.
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * 保留两位小数，如 3.5 -> "3.50"
     */
    public static String formatDouble(double value) {
        return format("0.00", value);
    }

    /**
     * 保留一位小数，如 12.345 -> "12.3"
     */
    public static String formatDouble1(double value) {
        return format("0.0", value);
    }

    /**
     * 金额保留两位小数，如 42.5 -> "42.50"
     */
    public static String formatFloatNumber(double value) {
        return format("0.00", value);
    }

    public static String formatFloatNumber(String value) {
        return formatFloatNumber(parseDouble(value));
    }

    /**
     * 数量去掉无意义的0，如 3.0 -> "3"，2.50 -> "2.5"
     */
    public static String formatFloatNumber2(double value) {
        return format("0.##", value);
    }

    /**
     * 单价、金额最多两位小数，去掉末尾的0
     */
    public static String formatFloatNumberSigngle(double value) {
        return format("0.##", value);
    }

    /**
     * 金额四舍五入到分
     */
    public static double acountAmount(double value) {
        // Going through Double.toString rounds the decimal text, not the binary value: 2.675
        // becomes "2.675" and then 2.68, where new BigDecimal(2.675) would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double acountAmount(float value) {
        // Float.toString keeps 0.1f as "0.1"; widening it to double first would give
        // 0.10000000149...
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 去掉小数点后末尾的0，如 "12.50" -> "12.5"，"12.00" -> "12"
     */
    public static String getReplacPointWithZeroValue(String value) {
        // Without a dot the value must stay as it is, or "100" would lose its zeros and become
        // "1".
        if (isEmpty(value) || value.indexOf('.') < 0) {
            return value;
        }
        // Trailing zeros go first, then a dot left at the end: "12.00" becomes "12." and then
        // "12".
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * 整数值的数量去掉小数部分，如 "3.00" -> "3"，"3.5" 不变
     */
    public static String converZeroPointToInt(String value) {
        return getReplacPointWithZeroValue(value);
    }

    /**
     * 大额以万为单位，如 123456 -> "12.35万"
     */
    public static String setBigNumConver(String value) {
        double num = parseDouble(value);
        // The absolute value is compared, so negatives are scaled too: -20000 gives "-2.00万",
        // while 9999 stays "9999.00". Unparseable text reads as 0 and gives "0.00".
        if (Math.abs(num) >= 10000) {
            return formatDouble(num / 10000) + "万";
        }
        return formatDouble(num);
    }

    /**
     * 千分位金额，如 1234567.8 -> "1,234,567.80"
     */
    public static CharSequence makePretty(double value) {
        return format("#,##0.00", value);
    }

    public static float parseFloat(String value) {
        try {
            // Null fails at trim and is caught, so null, "" and "abc" all give 0.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defValue) {
        try {
            // Surrounding spaces are allowed, so " 12 " gives 12, but "1.5" or null gives
            // defValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 工作日编号转文字，"1,2,0" -> "周一,周二,周日"
     */
    public static CharSequence translateWeeks(String days) {
        if (isEmpty(days)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String day : days.split(",")) {
            // -1 marks text that is not a number, so it is dropped along with out-of-range
            // numbers: "1,,9,6" gives "周一,周六". Input order and duplicates are kept.
            int index = toInt(day, -1);
            if (index < 0 || index >= WEEKS.length) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(WEEKS[index]);
        }
        return sb.toString();
    }

    public static String converListToStr(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null element is written as "null".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public static CharSequence converStrsToStr(String[] strs, String separator) {
        return strs == null ? "" : converListToStr(Arrays.asList(strs), separator);
    }

    public static String[] converListToStrs(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    public static ArrayList<String> converStringToList(String str, String separator) {
        ArrayList<String> list = new ArrayList<String>();
        if (!isEmpty(str)) {
            // Pattern.quote makes the separator literal, so "|" splits on the bar and is not read
            // as a regex alternation; split drops trailing empty parts, so "a||b|" gives [a, "",
            // b].
            list.addAll(Arrays.asList(str.split(Pattern.quote(separator))));
        }
        return list;
    }

    /**
     * "|"分隔的图片地址转集合
     */
    public static List<String> converStrToList(String str) {
        return converStringToList(str, "|");
    }

    public static List<String> converStrToList(String[] strs) {
        // Unlike the other list helpers, a null array gives null, not an empty list.
        return strs == null ? null : new ArrayList<String>(Arrays.asList(strs));
    }

    public static String[] converToUrl(String str, String separator) {
        return converListToStrs(converStringToList(str, separator));
    }
}
