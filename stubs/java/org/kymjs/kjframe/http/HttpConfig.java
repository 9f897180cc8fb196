// Stand-in for kjframe (not served by any registry): HTTP settings.
package org.kymjs.kjframe.http;

public class HttpConfig {
    /** Relative cache folder for HTTP responses. */
    public static String CACHEPATH = "KJLibrary/cache";
}
