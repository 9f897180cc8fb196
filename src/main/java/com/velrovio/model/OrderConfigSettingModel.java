package com.velrovio.model;

public class OrderConfigSettingModel {
	public int wareOrderDeliveryCheck;// 0 不强制填送货时间 1 强制填送货时间
	public int wareOrderBalanceCheck;// 0非客户仓库超卖，1非客户仓库超卖，2深圳超少免费装
	public int lotInventory;// 商品批次保质期，0不分批次，1分批次
	public int wareOrderClearCheck;// 0不强制填结算方式，1强制填结算方式
	// v3 决定签到配置
	public int wareOrderStatus;// 10 下单后订单状态
	public int saleStatus;// 20 订单转销售单
	public int outStorageStatus;// 30 销售单 转 销售退货单
	public int inStorageStatus;// 40 销售单 转 库存变更单
	// v5 拜访
	public int visitDistance;// 签到距离
	/**
	 * The visit flags have no helper methods, so test them for 1 directly.
	 */
	public int visitNoSignIn;//是否可跳过签到  1可以，0不可以
	public int visitNoWater;//签到是否可拍无水印照  1可以，0不可以
	public int visitSignOutImage;//签退是否可拍照1可以，0不可以

	/**
	 * / / 送货日期
	 * @return true 需要选择送货日期
	 */
	public boolean hasConfigForceSelectWareHours() {
		// Only 1 forces a delivery date. Any other value, including an unset 0, returns false.
		return wareOrderDeliveryCheck == 1;
	}

	/**
	 * // 商品批次
	 * @return true 订单需要管理批次
	 */
	public boolean hasConfigLotInventory() {
		return lotInventory == 1;
	}

	/**
	 *超卖，超少，免费装
	 * @return 是否可选择货品dy
	 */
	public boolean hasConfigChaodanSaleGiftExchangeProductViewerCountFilter() {
		// Only 1 returns true. The documented value 2 returns false, like 0.
		return wareOrderBalanceCheck == 1;
	}

	/**
	 * // 结算方式
	 * @return true 结算方式必填
	 */
	public boolean hasConfigForceSelectPay() {
		return wareOrderClearCheck == 1;
	}


}
