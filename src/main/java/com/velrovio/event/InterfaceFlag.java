package com.velrovio.event;

/**
 * Action codes compared as ints. Keep each value distinct so receivers can switch on them.
 */
public interface InterfaceFlag {
    // 打印
    int PRINT = 1001;
    // 修改状态
    int UPDATE = 1002;
    //删除
    int DELETE = 1003;
}
