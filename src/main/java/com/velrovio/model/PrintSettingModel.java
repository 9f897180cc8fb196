/*
 * Pairs a setting name with a flag that says whether it is shown, and the constructor sets both.
 */
package com.velrovio.model;

public class PrintSettingModel
{
    public String name;

    public boolean isShow;

    public PrintSettingModel(String name, boolean isShow)
    {
        this.name = name;
        this.isShow = isShow;

    }
}
