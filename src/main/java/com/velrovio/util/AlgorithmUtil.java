/*
 * Compares characters one at a time to check whether a pattern occurs in a text at a given start
 * index.
 */
package com.velrovio.util;

public class AlgorithmUtil {
    /**
     * Caller must ensure startPosition + matchString.length() ≤ text.length(), or charAt throws;
     * an empty pattern always returns true.
     */
    private static boolean isMatchFromPos(String text, String matchString, int startPosition) {//扫描匹配模式字符串整串
        for (int k = 0; k < matchString.length(); k++) {
            char strTmp = text.charAt(startPosition + k);
            char matTmp = matchString.charAt(k);
            if (strTmp != matTmp) {//有一个不匹配，则立即退出
                return false;
            }
        }
        return true;
    }
}
