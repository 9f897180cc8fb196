package com.velrovio.ui

/**
 * 进页面的各种业务分支 正向逻辑
 */
enum class LotSelectActivityFromLogic {
    /**
     * Default is the ordinary branch with no special display rule.
     */
    Default,
    ShowViewerKuchun0Prodeuct,//只针对在查看模式 是否展示所有的商品 在添加商品的模式下 需要有0的特殊商品 在修改模式下 也没有0个库存的 在查看模式下 可以展示
}
