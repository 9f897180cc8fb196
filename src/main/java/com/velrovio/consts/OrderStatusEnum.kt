/*
 * Order states, each paired with the server's integer code; no state uses the code 3.
 */
package com.velrovio.consts

enum class OrderStatusEnum(val serverState: Int) {
    /**
     * 待审批
     */
    WaitingApproval(0),
    /**
     * 待发货
     */
    WaitingDelivery(1),
    /**
     * 已发货
     */
    Deliveryed(2),
    /**
     * 被驳回
     */
    Failed(4),
    /**
     * 被取消
     */
    Nullifyed(5);

}
