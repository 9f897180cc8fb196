/*
 * Builds byte payloads and fixed-width text layouts for a receipt printer. Text width is measured
 * by calcStringLength, which counts CJK ideographs as two columns and everything else as one, and
 * the padding helpers lay strings out against the LINE_* widths. The getByte* factories wrap text
 * into PrintData together with an estimated wait duration. StartBmpToPrintCode turns a Bitmap into
 * one-bit rows through encodeYUV420SP and b2i. getPrintDataFromIntent rebuilds a FIFO queue of
 * PrintData from Bundles stored in an Intent under the PRINT_* keys.
 */
package com.velrovio.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PrintUtils {

    private static final String TAG = "PrintUtils";

    /**
     * Font selectors; getByteBT writes one of these as the third header byte and turns any other
     * value into TEXTFONT_BIG.
     */
    public static final int TEXTFONT_SMALL = 1;

    public static final int TEXTFONT_BIG = 2;

    public static final int REQUEST_CODE = 0x7f01;

    //一行打印字符个数
    public static final int LINE_1 = 48;
    //一行打印字符个数
    public static final int LINE_2 = 32;
    //一行打印字符个数
    public static final int LINE_3 = 18;
    //一行打印字符个数
    public static final int LINE_4 = 16;

    public static final int VERSION = 0x30;
    public static final int versionCode = 1000002;
    public static String getversionCode() {
        return String.valueOf(versionCode);
    }

    public static final String PRINT_ACTION = "yunnex.intent.action.print";

    /**
     * Bundle keys read by getPrintDataFromIntent; PRINT_DATA_TYPE_BYTE must hold a non-empty byte
     * array for an entry to be kept.
     */
    public static final String PRINT_EXTRA = "print_extra";
    public static final String PRINT_ALL_DATA = "print_all_data";
    public static final String PRINT_DURION = "print_durtion";
    public static final String PRINT_TYPE = "print_type";
    public static final String PRINT_DATA_TYPE_BYTE = "print_byte_data";


    /**
     * Keeps queue order equal to the Bundle list order under PRINT_ALL_DATA. Null bundles, and
     * bundles whose byte array is missing or empty, are skipped. A missing list yields an empty
     * queue rather than null. A missing duration reads as 0, which PrintData.getDurtion later
     * raises to 500.
     */
    public static Queue<PrintData> getPrintDataFromIntent(Intent data) {
        ArrayList<Bundle> bundles = data.getParcelableArrayListExtra(PRINT_ALL_DATA);
        Queue<PrintData> datas = new LinkedList<>();
        if (bundles != null) {
            for (Bundle bundle : bundles) {
                if (bundle == null) continue;
                byte[] bytes = bundle.getByteArray(PRINT_DATA_TYPE_BYTE);
                int durtion = bundle.getInt(PrintUtils.PRINT_DURION);

                String type = bundle.getString(PRINT_TYPE);
                String extra = bundle.getString(PRINT_EXTRA);
                if (bytes != null && bytes.length > 0) {
                    Log.i(TAG, "print_byte_data length:" + bytes.length);
                    Log.i(TAG, "print_durtion:" + durtion);
                    datas.add(new PrintData(bytes, durtion, type, extra));
                }
            }
        }
        return datas;
    }

    /**
     * One queued print job: raw bytes, a wait duration, one of the PRINT_TYPE_* strings, and an
     * extra that getByteSP and getByteSPN fill with the font number as text.
     */
    public static class PrintData {
        public byte[] data;
        public String extra;
        public int durtion = 0;
        private String type;

        public PrintData(byte[] bytes, int durtion, String type, String extra) {
            this.data = bytes;
            this.durtion = durtion;
            this.extra = extra;
            this.type = type;
        }
        public static final String PRINT_TYPE_OEM_IMG = "print_type_oem_img"; //oem img
        public static final String PRINT_TYPE_OEM_TEXT = "print_type_oem_text"; //oem text
        public static final String PRINT_TYPE_BITMAP = "print_type_bitmap"; //bitmap img
        public static final String PRINT_TYPE_TEXT = "print_type_text"; //text
        public static final String PRINT_TYPE_END = "print_type_end"; // end text

        public String getType() {
            return this.type;
        }

        /**
         * Never returns less than 500, so durtion 120 yields 500 while 800 stays 800.
         */
        public long getDurtion() {
            return Math.max(500, durtion);
        }
    }

    /**
     * 面板打印BT文字
     */
    protected static PrintData getByteBT(String text, int textFont) {
        // Any font other than the two known values falls back to TEXTFONT_BIG, so the header byte
        // is always 1 or 2.
        if (textFont != TEXTFONT_SMALL && textFont != TEXTFONT_BIG) {
            textFont = TEXTFONT_BIG;
        }

        // Estimates printed lines as 1 plus, for each newline-separated segment, its char count
        // divided by LINE_2 and rounded up; "abc\n" followed by a 40-char line gives 1 + 1 + 2 =
        // 4. Empty segments add nothing, and double-width ideographs still count as one char here.
        int lines = 1;
        for (String line : text.split("\n")) {
            lines += Math.ceil(line.length() * 1.0f / LINE_2);
        }
        byte[] message = null;
        // GBK encoding is tried first; if the runtime lacks it, the platform default charset is
        // used instead.
        try {
            message = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            message = text.getBytes();
        }
        // Prepends a three-byte header whose last byte is the font value, then copies the encoded
        // text after it.
        byte[] data = new byte[message.length + 3];
        data[0] = 0x1b;
        data[1] = 0x38;
        data[2] = (byte) textFont;
        System.arraycopy(message, 0, data, 3, message.length);
        // Allows 100 per estimated line with a floor of 500, so the 4-line example gives 500 and 8
        // lines give 800.
        int durtion = Math.max(lines * 100, 500);
        return new PrintData(data, durtion, PrintData.PRINT_TYPE_TEXT, null);
    }

    /**
     * 面板打印文字
     */
    protected static PrintData getByteSP(String text, int textFont) {
        // Unlike getByteBT, no header is added and the default charset is used. Duration 0 makes
        // getDurtion report 500, and the font travels in extra.
        byte[] message = text.getBytes();
        return new PrintData(message, 0, PrintData.PRINT_TYPE_TEXT, textFont + "");
    }

    /**
     * 面板打印需拆单文字
     */
    protected static PrintData getByteSPN(String text, int textFont) {
        // Starts i at 1, adds calcStringLength of every line, then applies a per-column factor
        // with a floor: 10 and 100 for TEXTFONT_SMALL, 28 and 250 otherwise. For "ab中", small
        // gives i = 5 and max(50, 100) = 100, and big gives max(140, 250) = 250. If split returns
        // no elements, as for text made only of newlines, the factors stay 1 and 0 and the
        // duration is 1.
        String[] split = text.split("\n");
        int i = 1;
        int wait_duty = 0;
        int per_duty = 1;
        for (String s : split) {
            if (textFont == TEXTFONT_SMALL) {
                i += calcStringLength(s);
                wait_duty = 100;
                per_duty = 10;
            } else {
                i += calcStringLength(s);
                wait_duty = 250;
                per_duty = 28;
            }
        }
        Log.i(TAG, "lib spn text size :" + textFont);
        Log.i(TAG, "lib spn data length :" + i);
        byte[] message = text.getBytes();
        return new PrintData(message, Math.max(i * per_duty, wait_duty), PrintData.PRINT_TYPE_TEXT, textFont + "");
    }


    /**
     * Scales both axes by w divided by the current width to keep the aspect ratio, with filtering
     * on; a 768x200 bitmap with w = 384 becomes 384x100.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();

        // 按宽度等比缩放
        float scale = (float) w / (float) width;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Returns null for a null bitmap. Otherwise marks every pixel 1 (dark) or 0 (light) and packs
     * 8 pixels per byte, first pixel in the high bit. It then pads the height to a multiple of 24
     * rows with zero bytes and emits each row behind a four-byte header carrying the row's byte
     * width.
     */
    private static byte[] StartBmpToPrintCode(Bitmap mBitmap) {
        if (mBitmap == null) {
            return null;
        }
        int imgWidth = mBitmap.getWidth();
        int imgHeight = mBitmap.getHeight();
        int bmpWidth = imgWidth;
        int bmpHeight = imgHeight;
        int[] imgData = new int[imgWidth * imgHeight];
        byte[] bmpData = new byte[imgWidth * imgHeight];
        mBitmap.getPixels(imgData, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        encodeYUV420SP(bmpData, imgData, imgWidth, imgHeight);

        // Rows line up with widthbyte only when the width is a multiple of 8, because packing runs
        // over the whole pixel array rather than row by row.
        byte[] newImgData = new byte[imgWidth * imgHeight / 8];
        byte value = 0;
        int j = 0;
        int k = 7;
        for (int i = 0; i < bmpData.length; i++) {
            // value is a byte, so the compound addition casts back. Each bit position is set at
            // most once per byte, so the sum equals OR-ing the bits; pixels 1,0,1 then zeros give
            // 0x80 + 0x20 = 0xA0.
            value += (byte) (bmpData[i] << k);
            k--;
            if (k < 0) {
                k = 7;
            }
            if (i % 8 == 7) {
                newImgData[j] = value;
                j++;
                value = 0;
            }
        }
        // Stores a trailing byte only when the pixel count leaves a partial group of fewer than 8.
        if (k != 7) {
            newImgData[j] = value;
        }
        // moredata is 24 minus the remainder, so a height already divisible by 24 still gains 24
        // blank rows; height 100 gains 20 rows to reach 120.
        int bit = bmpHeight % 24;
        int moredata = 24 - bit;
        int widthbyte = bmpWidth / 8;
        byte[] bitmapimgdata = new byte[newImgData.length
                + moredata * widthbyte];
        System.arraycopy(newImgData, 0, bitmapimgdata, 0, newImgData.length);

        // Each output row is widthbyte plus 4 bytes; width 384 and height 100 give 48-byte rows,
        // 120 rows and 120 * 52 = 6240 bytes.
        int number = (bmpHeight + moredata) * (widthbyte + 4);
        byte[] data1 = new byte[number];

        byte[] b = {0x1f, 0x10, (byte) widthbyte, 0x00};
        for (int i = 0; i < bmpHeight + moredata; i++) {

            System.arraycopy(b, 0, data1, i * (4 + widthbyte), 4);
            System.arraycopy(bitmapimgdata, i * widthbyte, data1, i
                    * (4 + widthbyte) + 4, widthbyte);

        }
        return data1;
    }


    /**
     * Writes one value per pixel, the integer luma Y = ((66R + 129G + 25B + 128) >> 8) + 16, which
     * runs from 16 for black to 235 for white, reduced to a 0/1 flag by b2i.
     */
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width,
                                       int height) {

        int yIndex = 0;

        int a, R, G, B, Y;

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {

                a = (argb[yIndex] & 0xff000000) >> 24; // 透明度
                R = (argb[yIndex] & 0xff0000) >> 16;
                G = (argb[yIndex] & 0xff00) >> 8;
                B = argb[yIndex] & 0xff;
                // Y
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                if (Y > 255) {
                    Y = 255;
                } else if (Y < 0) {
                    Y = 0;
                }
                // Casting Y to a signed byte makes 128 to 235 negative, so b2i gives 1 for Y from
                // 16 to 127 and 0 from 128 up; black (16) prints, while white (235, stored as -21)
                // does not.
                yuv420sp[yIndex++] = (byte) b2i((byte) Y);

            }
        }
    }

    //  是否为黑色点
    private static int b2i(byte b) {
        // Positive signed bytes count as dark pixels; zero and negative ones count as light.
        if (b > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Terminates one line of receipt text.
     */
    public static String print(String textdata) {
        return textdata + "\n";
    }

    /**
     * 左右打印
     */
    public static String printSide(String str1, String str2, int length) {
        // Fills the gap with length minus both widths minus 1 spaces; with length 32, "Total" and
        // "12.00" get 21 spaces and the line is 31 columns. When the widths leave no room, the
        // strings are joined directly.
        int str1len = calcStringLength(str1);
        int str2len = calcStringLength(str2);

        StringBuilder sb = new StringBuilder();
        sb.append(str1);

        for (int i = 0; i < length - str1len - str2len - 1; i++) {
            sb.append(" ");
        }
        sb.append(str2);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Only CJK unified ideographs U+4E00 to U+9FA5 count as width 2; full-width punctuation,
     * letters and digits count as 1, so "总计ab" measures 6.
     */
    public static int calcStringLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.substring(i, i + 1).matches("[\\u4e00-\\u9fa5]")) {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * 三个参数打印
     */
    public static String printThree(String str1, String str2, String str3,
                                    int column1, int column2, int column3,
                                    int total) throws UnsupportedEncodingException {

        // str1 is wrapped into chunks of column1 width; only the first line also carries str2 and
        // str3, and later lines hold the remaining chunks of str1 alone.
        int str1len = calcStringLength(str1);
        int str3len = calcStringLength(str3);

        // The spare columns (total minus the three widths) are split into two gaps; total 32 with
        // 16, 8 and 6 leaves 2, so each gap is 1.
        int ylen = total - column1 - column2 - column3;
        int half = ylen / 2;
        int leftlen1 = half;
        int leftlen2 = ylen - half;

        // column1 must be non-zero. Width 20 with column1 16 gives one full chunk plus a remainder
        // of 4, so two lines. Width 32 gives two full chunks, and the third pass prints nothing.
        // An empty str1 prints no line at all, so str2 and str3 are dropped too.
        int col_line = str1len / column1;
        int col_line_last = str1len % column1;

        int count = col_line;

        StringBuilder sb = new StringBuilder();
        StringBuilder stemp = null;
        boolean bfirstline = true;
        int sublen = 0;

        int ionestart = 0;
        int ipos = 0;

        for (int i = 0; i <= count; i++) {
            if (i == count) {
                sublen = str1len - ionestart;
            } else {
                sublen = column1;
            }
            ionestart += sublen;

            stemp = new StringBuilder();
            // ipos carries the char index between calls, while sublen is a GBK byte budget, so
            // each chunk stops before a character that would overflow it.
            ipos = subString(str1, ipos, sublen, stemp);
            if (col_line_last != 0 || i != count) {

                sb.append(stemp);
                if (bfirstline) {
                    if (bfirstline) {
                        int i1len = calcStringLength(stemp.toString());
                        // A first chunk narrower than column1 widens the first gap by the
                        // shortfall, so str2 still starts at the same column.
                        if (i1len < column1) {
                            leftlen1 += column1 - calcStringLength(stemp.toString());
                        }
                    }

                    // The gap loops write one space fewer than the computed gap size.
                    for (int il = 0; il < leftlen1 - 1; il++) {
                        sb.append(" ");
                    }
                    sb.append(printColumns(column2, str2));
                    // A str3 narrower than column3 is pushed right by its shortfall.
                    if (str3len < column3) {
                        leftlen2 += column3 - str3len;
                    }
                    for (int il = 0; il < leftlen2 - 1; il++) {
                        sb.append(" ");
                    }
                    sb.append(str3);
                    bfirstline = false;
                } else {
                    bfirstline = false;
                }
                sb.append("\n");
            }

        }

        return sb.toString();
    }

    /**
     * 截取特定长度字符串,一个汉字的长度为2,一个英文的长度为1
     *
     * @return line为null返回-1,否则返回处理到的位置INDEX
     */
    private static int subString(String line, int start, int len,
                                 StringBuilder resultstr)
            throws UnsupportedEncodingException {
        // Returns -1 for null. Otherwise appends characters from start while the running GBK byte
        // count stays within len, and returns the index of the first character not taken; "中文abc"
        // from 0 with len 3 appends 中 and returns 1.
        if (line == null) {
            return -1;
        }
        int icount = 0;

        int istrlen = line.toCharArray().length;
        char mychar;
        byte[] bt;
        int iRet = 0;
        int i;
        for (i = start; i < istrlen; i++) {
            mychar = line.charAt(i);
            bt = String.valueOf(mychar).getBytes("GBK");
            iRet = bt.length;
            icount += iRet;
            if (icount <= len) {
                resultstr.append(mychar);
            } else {
                break;
            }
        }
        return i;
    }

    public static String printColumns(int column, String value) {
        // Trimming happens before measuring, so padding is based on the visible text only.
        value = value.trim();// 去空格，防止后台数据有空格字符
        int length = calcStringLength(value);
        StringBuilder sb = new StringBuilder();
        sb.append(value);

        // Pads to column plus one: width 2 in column 8 gets 7 spaces, making 9. Values at or over
        // the width get no padding and are not cut.
        if (length < column) {
            for (int i = length; i <= column; i++) {
                sb.append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * 打印出居中的字符串
     */
    public static String printCenter(String value, int column) {
        int length = calcStringLength(value);
        StringBuilder sb = new StringBuilder();
        // The same count of spaces goes on both sides, so an odd leftover column is dropped; "小票"
        // (width 4) in 32 columns gets 14 on each side. A value wider than column gets no padding.
        int start = (column - length) >> 1;

        for (int i = 0; i < start; i++) {
            sb.append(" ");
        }

        sb.append(value);

        for (int i = 0; i < start; i++) {
            sb.append(" ");
        }
        sb.append("\n");

        return sb.toString();
    }

    /**
     * 打印出的字符串靠后
     */
    public static String printColumns2(int column, String value) {
        int length = calcStringLength(value);
        StringBuilder sb = new StringBuilder();

        if (length < column) {
            // Mirrors printColumns with the spaces in front, right-aligning the value at the same
            // column-plus-one width.
            for (int i = length; i <= column; i++) {
                sb.append(" ");
            }
        }
        sb.append(value);

        return sb.toString();
    }

    /**
     * 虚线间隔
     *
     * @param count -- 总长度48 / 32 / 16
     */
    public static String printLine(int count) {
        StringBuilder str = new StringBuilder();
        // Appends "--" count/4 times, so 48 yields 24 dashes.
        for (int i = 0; i < count / 4; i++) {
            str.append("--");
        }
        str.append("\n");
        return str.toString();
    }

    /**
     * 实线间隔
     *
     * @param count -- 总长度48 / 32 / 16
     */
    public static String printDottedLine(int count) {
        StringBuilder str = new StringBuilder();
        // One dash per column, so 48 yields 48 dashes.
        for (int i = 0; i < count; i++) {
            str.append("-");
        }
        str.append("\n");
        return str.toString();
    }
}
