package com.velrovio.frag;

/**
 * Page kinds returned by getPageName; UnKnow is the base AddFrag default.
 */
public enum AddFragPageName {
    //我都不知道自己的pagename
    UnKnow,

    //生产入库
    InAddFragment,
    //生产出库
    OutAddFragment,
    //盘点
    PandianAddFragment,
    //调拨
    DiaoboAddFragment
}
