// Stand-in for kjframe (not served by any registry): string helpers.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /** True for null, "" and text of only spaces, tabs and line breaks. */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) return true;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') return false;
        }
        return true;
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defValue;
        }
    }
}
