// Stand-in for Umeng share (not served by any registry): a share board entry.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
