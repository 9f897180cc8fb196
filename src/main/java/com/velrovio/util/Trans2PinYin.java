/*
 * Converts Chinese text to toneless lowercase pinyin with one ICU transliterator, held by a shared
 * instance that the synchronized getInstance creates on first use.
 */
package com.velrovio.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于联系人按拼音排序和检索
 */
public class Trans2PinYin {

    private static Trans2PinYin sInstance;
    /**
     * Han-Latin gives spaced pinyin with tone marks, Latin-ASCII strips the marks and Lower
     * lowercases the result.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized Trans2PinYin getInstance() {
        if (sInstance == null) {
            sInstance = new Trans2PinYin();
        }
        return sInstance;
    }

    /**
     * 全拼，不带声调和空格，如 "张三" -> "zhangsan"；其他字符原样保留
     */
    public String convertAll(String text) {
        if (text == null) {
            return "";
        }
        // Removing whitespace joins the syllables that the transliterator separates.
        return transliterator.transliterate(text).replaceAll("\\s+", "");
    }
}
