/*
 * Every field starts as an empty string or zero, so an instance built by the default constructor
 * holds no nulls until something assigns one, and toString prints all nine fields, which lets a
 * logged response show exactly what came back.
 */
package com.velrovio.bean;

/**
 * description:http 上传图片返回数据
 */
public class UploadImageRespBean {

    public int ret = 0;

    public String msg = "";

    public String savepath = "";

    public String savename = "";

    public String name = "";

    public long size = 0L;

    public String type = "";

    public String extension = "";

    public long id = 0L;

    @Override
    public String toString() {
        return "UploadImageRespBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", savepath='" + savepath + '\'' +
                ", savename='" + savename + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", extension='" + extension + '\'' +
                ", id=" + id +
                '}';
    }
}
