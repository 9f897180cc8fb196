/*
 * Holds upgrade information plus a ret and msg pair: notes, version code and name, update type,
 * file name, lowest version and an update URL. Version codes are text, so comparing them needs
 * parsing.
 */
package com.velrovio.model;

public class UpgradeModel {

    /**
     * desc : 更新日志设置
     * version_code : 24
     * update_type : 0
     * name : ps-version-07.apk
     * version_name : 1.1.2
     * lowest_version : 19
     */

    public String desc;
    public String version_code;
    public int update_type;
    public String name;
    public String version_name;
    public String lowest_version;
    public String update_url;
    public int ret;
    public String msg;
}
