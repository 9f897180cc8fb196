/*
 * Serializable order detail: ids, customer and contact data, delivery and storage staff, money
 * totals, warehouse choices, approval steps and several ware lists. Each list field except
 * approval_process starts as an empty ArrayList, so those lists are non-null unless reassigned,
 * while approval_process stays null until set. Java serialization of this object also requires the
 * element type of every list to be Serializable.
 */
package com.velrovio.model;

import com.velrovio.bean.FuckApprovalBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetModel implements Serializable {
	public int id;//订单id
	public int order_id;//订单id
	public String ref;
	public String pic;//返回高清图
	public String printPageHead;
	public String printPageFoot;
	public String msg;
	public int ret;
	public String tel;//电话
	public String address;//收货地址
	public String approval;//审批意见
	/**
	 * list and gift_list share the CustomerGoodsEditModel type; list2 and wareList use other item
	 * types.
	 */
	public List<CustomerGoodsEditModel> list = new ArrayList<>();//产品列表
	public List<OrderDetItem> list2 = new ArrayList<>();//产品列表
	public List<CustomerGoodsEditModel> gift_list = new ArrayList<>();//有反馈的产品列表
	public List<WareModel> wareList = new ArrayList<>();//有反馈的产品列表
	public String order_no;//订单号
	public String remark;// 备注;
	public String link_name;// 联系人;
	public String phone;// 手机;
	public int status;//状态
	public List<FuckApprovalBean> approval_process;
	public String delivery_nick_name;
	public String delivery_phone;
	public String storage_nick_name;
	public String storage_phone;
	public long order_time;//下单时间
	public long bizdt;//送货时间
	public String customer_name;//客户名y
	public int customer_id;
	public String nick_name;
	public String employee_phone;
	public int clearingform_id;
	public String cleraingform_name;
	public String discount_money;//优惠
	public String sell_money;//货款
	/**
	 * order_amount is the only numeric money field; discount_money, sell_money and sr_money are
	 * strings and need parsing before arithmetic.
	 */
	public double order_amount;//
	public int ware_type_count;//购买商品种类数
	public String ware_total_num;//购买总数量
	public String ware_total_num_d;
	public String ware_total_num_z;
	public String ware_total_num_s;
	public String ware_total_num_t;
	public String ware_total_num_h;
	public int warehouse_id;// 默认仓库;
	public String warehouse_name;// 默认仓库名;
	public int order_count;// 订单修改次数;
	public int ware_order_id;// 订单标识(判断是否可点击,编辑)
	public int sr_warehouse_id;// 入库库房ID
	public String sr_warehouse_name;// 入库库房

	public int is_audit;//是否具有审批权限 = 1,有 = 0,没有

	public String sr_money;// 入库全款
	public List<String> pic_v2 = new ArrayList<>();
}
