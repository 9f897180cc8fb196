/*
 * Lets the user choose which fields appear on a printout for one document type, and stores those
 * choices per type through PrintSettingsDao. initIntentData reads the integer type from the
 * launching intent's bundle and loads the stored PrintSettingsEntity for it. On first use it
 * instead builds one with every listed field switched on and saves it at once. The entity's flags
 * become label/flag rows, with a label set and order chosen by type, shown through PrintSettingAdp
 * on a bare ListView. The save menu item reads the rows back, maps each label to its entity flag,
 * updates the stored entity and closes the activity, while the back button closes without saving.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PrintSettingAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.PrintSettingsDao;
import com.velrovio.dao.PrintSettingsEntity;
import com.velrovio.model.PrintSettingModel;
import com.velrovio.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 打印字段选择
 */
public class PrintSettingFrag extends TitleBarFragment {

	/**
	 * Built in inflaterView; initIntentData calls setAdapter on it, so it must already exist by
	 * then.
	 */
	private ListView listView;
	/**
	 * Assigned only in initIntentData; onMenuClick reads the edited rows from it, so a save before
	 * initIntentData has run would hit a null adapter.
	 */
	private PrintSettingAdp printSettingAdp;
	/**
	 * Rows of label plus show flag; on save this is replaced by the adapter's own list, which
	 * holds the user's toggles.
	 */
	private List<PrintSettingModel> list = new ArrayList<>();
	/**
	 * Placeholder only: initIntentData replaces it with the stored or newly created entity, and
	 * onMenuClick writes that same object back.
	 */
	PrintSettingsEntity entity = new PrintSettingsEntity();
	/**
	 * Taken from the bundle key "type" and used to pick the label set. Bundle.getInt gives 0 for a
	 * missing key, which falls to the default branches and yields no rows.
	 */
	private int type;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// The whole screen is one ListView made in code, with no layout resource.
		listView = new ListView(actContext);
		return listView;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "打印字段选择";
		res.backImageId = R.drawable.top_back;
		// This menu text is the save button; its tap runs onMenuClick.
		res.menuText = "保存";
		res.menuTextColor = "#f9761c";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// Closes without touching the DAO, so unsaved toggles are lost, although a first-time
		// entity has already been stored by initIntentData.
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		list = printSettingAdp.getList();
		// Map each field label back to its flag on the entity
		for (int i = 0; i < list.size(); i++) {
			PrintSettingModel m = list.get(i);
			// Several labels share one flag because different types rename the same column: type
			// 3's "退货单号" and type 4's "收款单号" both write showOrderId. A label not listed here
			// reaches default and changes nothing.
			switch (m.name) {
			case "订单编号":
			case "收款单号":
			case "退货单号":
				entity.setShowOrderId(m.isShow);
				break;
			case "客户名称":
				entity.setShowcustomerName(m.isShow);
				break;
			case "客户地址":
			case "收款账户":
				entity.setShowAddress(m.isShow);
				break;
			case "联系人员":
				entity.setShowLinkName(m.isShow);
				break;
			case "业务人员":
			case "经办人员":
				entity.setShowBussinessName(m.isShow);
				break;
			case "下单时间":
			// Example: on type 3 the user unticks "退货日期", so setShowCreateDate(false) runs; on the
			// next visit the else branch of initIntentData shows that row from isShowCreateDate()
			// as false.
			case "退货日期":
			case "收款日期":
				entity.setShowCreateDate(m.isShow);
				break;
			case "结算方式":
			case "收款金额":
				entity.setShowBalance(m.isShow);
				break;
			case "送货人员":
				entity.setShowSongHuo(m.isShow);
				break;
			case "发货仓库":
			case "收货仓库":
				entity.setShowWareHose(m.isShow);
				break;
			case "退货仓库":
				entity.setShowWareHoseSr(m.isShow);
				break;
			case "备注信息":
				entity.setRemark(m.isShow);
				break;
			case "条形码":
				entity.setCodeBar(m.isShow);
				break;
			case "页尾图片":
				entity.setShowCode(m.isShow);
				break;
			case "生产日期":
				entity.setProduceTime(m.isShow);
				break;
			case "保质期":
				entity.setShelfDay(m.isShow);
				break;
			case "到期日期":
				entity.setEndTime(m.isShow);
				break;
			case "批号":
				entity.setLot(m.isShow);
				break;
			// Only type 4 lists this label.
			case "账目类型":
				entity.setType(m.isShow);
				break;
			default:
				break;
			}
		}
		// Writes the whole entity for this type; flags whose labels are not in this type's rows
		// keep the values they had when initIntentData loaded or built the entity.
		PrintSettingsDao.getInstance().Update(actContext, type, entity);
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The intent must carry a bundle under SimpleBackActivity.DATA_KEY; if getBundleExtra
		// returns null, the getInt call throws a NullPointerException.
		type = actContext.getIntent()
				.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");

		// A null result means nothing is stored yet for this type, which selects the first-time
		// branch below.
		entity = PrintSettingsDao.getPSE(actContext, type);

		// Debug log of every stored settings record.
		KJLoger.debug("-------------"+PrintSettingsDao.getInstance().getList(actContext).toString());
		if (entity == null) {
			// 首次创建
			entity = new PrintSettingsEntity();
			// The cached user id is a string and is parsed here; a non-numeric value throws
			// NumberFormatException.
			entity.setUserId(Integer.parseInt(UserCache.getInstance(actContext)
					.getUserId()));
			// Stores the type on the new record so that later calls to getPSE for this type can
			// find it.
			entity.setType(type);
			// First-time branch: each flag is set true next to a row added as true, so the saved
			// entity and the rows agree from the start. Type 1 yields 16 rows, type 2 yields 17,
			// type 3 yields 12 and type 4 yields 13. Flags a type does not list are not set here.
			switch (type) {
			case 1:
				entity.setShowOrderId(true);
				list.add(new PrintSettingModel("订单编号", true));
				entity.setShowcustomerName(true);
				list.add(new PrintSettingModel("客户名称", true));
				entity.setShowAddress(true);
				list.add(new PrintSettingModel("客户地址", true));
				entity.setShowLinkName(true);
				list.add(new PrintSettingModel("联系人员", true));
				entity.setShowBussinessName(true);
				list.add(new PrintSettingModel("业务人员", true));
				entity.setShowCreateDate(true);
				list.add(new PrintSettingModel("下单时间", true));
				entity.setShowBalance(true);
				list.add(new PrintSettingModel("结算方式", true));
				entity.setShowWareHose(true);
				list.add(new PrintSettingModel("发货仓库", true));
				entity.setShowWareHoseSr(true);
				list.add(new PrintSettingModel("退货仓库", true));
				entity.setRemark(true);
				list.add(new PrintSettingModel("备注信息", true));
				entity.setCodeBar(true);
				list.add(new PrintSettingModel("条形码", true));
				entity.setShowCode(true);
				list.add(new PrintSettingModel("页尾图片", true));
				entity.setProduceTime(true);
				list.add(new PrintSettingModel("生产日期", true));
				entity.setEndTime(true);
				list.add(new PrintSettingModel("到期日期", true));
				entity.setShelfDay(true);
				list.add(new PrintSettingModel("保质期", true));
				entity.setLot(true);
				list.add(new PrintSettingModel("批号", true));
				break;
			// Same as type 1 plus a "送货人员" row after "退货仓库", the only type with that row.
			case 2:
				entity.setShowOrderId(true);
				list.add(new PrintSettingModel("订单编号", true));
				entity.setShowcustomerName(true);
				list.add(new PrintSettingModel("客户名称", true));
				entity.setShowAddress(true);
				list.add(new PrintSettingModel("客户地址", true));
				entity.setShowLinkName(true);
				list.add(new PrintSettingModel("联系人员", true));
				entity.setShowBussinessName(true);
				list.add(new PrintSettingModel("业务人员", true));
				entity.setShowCreateDate(true);
				list.add(new PrintSettingModel("下单时间", true));
				entity.setShowBalance(true);
				list.add(new PrintSettingModel("结算方式", true));
				entity.setShowWareHose(true);
				list.add(new PrintSettingModel("发货仓库", true));
				entity.setShowWareHoseSr(true);
				list.add(new PrintSettingModel("退货仓库", true));
				entity.setShowSongHuo(true);
				list.add(new PrintSettingModel("送货人员", true));
				entity.setRemark(true);
				list.add(new PrintSettingModel("备注信息", true));
				entity.setCodeBar(true);
				list.add(new PrintSettingModel("条形码", true));
				entity.setShowCode(true);
				list.add(new PrintSettingModel("页尾图片", true));
				entity.setProduceTime(true);
				list.add(new PrintSettingModel("生产日期", true));
				entity.setEndTime(true);
				list.add(new PrintSettingModel("到期日期", true));
				entity.setShelfDay(true);
				list.add(new PrintSettingModel("保质期", true));
				entity.setLot(true);
				list.add(new PrintSettingModel("批号", true));
				break;
			// Reuses the order id, create date and warehouse flags under return labels, and has no
			// address, contact, settlement, delivery or shelf-life row.
			case 3:
				entity.setShowOrderId(true);
				list.add(new PrintSettingModel("退货单号", true));
				entity.setShowcustomerName(true);
				list.add(new PrintSettingModel("客户名称", true));
				entity.setShowBussinessName(true);
				list.add(new PrintSettingModel("业务人员", true));
				entity.setShowCreateDate(true);
				list.add(new PrintSettingModel("退货日期", true));
				entity.setShowWareHose(true);
				list.add(new PrintSettingModel("收货仓库", true));
				entity.setShowWareHoseSr(true);
				list.add(new PrintSettingModel("退货仓库", true));
				entity.setRemark(true);
				list.add(new PrintSettingModel("备注信息", true));
				entity.setCodeBar(true);
				list.add(new PrintSettingModel("条形码", true));
				entity.setShowCode(true);
				list.add(new PrintSettingModel("页尾图片", true));
				entity.setProduceTime(true);
				list.add(new PrintSettingModel("生产日期", true));
				entity.setEndTime(true);
				list.add(new PrintSettingModel("到期日期", true));
				entity.setLot(true);
				list.add(new PrintSettingModel("批号", true));
				break;
			// Reuses the balance flag for "收款金额", the address flag for "收款账户" and the
			// business-person flag for "经办人员".
			case 4:
				entity.setShowcustomerName(true);
				list.add(new PrintSettingModel("客户名称", true));
				entity.setShowOrderId(true);
				list.add(new PrintSettingModel("收款单号", true));
				entity.setShowBalance(true);
				list.add(new PrintSettingModel("收款金额", true));
				entity.setShowAddress(true);
				list.add(new PrintSettingModel("收款账户", true));
				entity.setShowCreateDate(true);
				list.add(new PrintSettingModel("收款日期", true));
				entity.setShowBussinessName(true);
				list.add(new PrintSettingModel("经办人员", true));
				entity.setRemark(true);
				list.add(new PrintSettingModel("账目类型", true));
				entity.setType(true);
				list.add(new PrintSettingModel("备注信息", true));
				entity.setShowCode(true);
				list.add(new PrintSettingModel("页尾图片", true));
				entity.setProduceTime(true);
				list.add(new PrintSettingModel("生产日期", true));
				entity.setShelfDay(true);
				list.add(new PrintSettingModel("保质期", true));
				entity.setEndTime(true);
				list.add(new PrintSettingModel("到期日期", true));
				entity.setLot(true);
				list.add(new PrintSettingModel("批号", true));
				break;
			// Any other type adds no rows; the entity is still saved with only its user id and
			// type set.
			default:
				break;
			}
			// Saved right away, before the user presses save, so the record exists even if the
			// user leaves with the back button.
			PrintSettingsDao.getInstance().create(actContext, entity);
			printSettingAdp = new PrintSettingAdp(actContext, list);
			listView.setAdapter(printSettingAdp);

		} else {
			// Rebuilds the rows from the stored flags with the same labels as the first-time
			// branch, so that onMenuClick's label mapping finds each one on save.
			switch (type) {
			case 1:
				list.add(new PrintSettingModel("订单编号", entity.isShowOrderId()));
				list.add(new PrintSettingModel("客户名称", entity.isShowcustomerName()));
				list.add(new PrintSettingModel("客户地址", entity.isShowAddress()));
				list.add(new PrintSettingModel("联系人员", entity.isShowLinkName()));
				list.add(new PrintSettingModel("业务人员", entity
						.isShowBussinessName()));
				list.add(new PrintSettingModel("下单时间", entity.isShowCreateDate()));
				list.add(new PrintSettingModel("结算方式", entity.isShowBalance()));
				list.add(new PrintSettingModel("发货仓库", entity.isShowWareHose()));
				list.add(new PrintSettingModel("退货仓库", entity.isShowWareHoseSr()));
				list.add(new PrintSettingModel("备注信息", entity.isRemark()));
				list.add(new PrintSettingModel("条形码", entity.isCodeBar()));
				list.add(new PrintSettingModel("页尾图片", entity.isShowCode()));
				list.add(new PrintSettingModel("生产日期", entity.isProduceTime()));
				list.add(new PrintSettingModel("到期日期", entity.isEndTime()));
				list.add(new PrintSettingModel("保质期", entity.isShelfDay()));
				list.add(new PrintSettingModel("批号", entity.isLot()));
				break;
			case 2:
				list.add(new PrintSettingModel("订单编号", entity.isShowOrderId()));
				list.add(new PrintSettingModel("客户名称", entity.isShowcustomerName()));
				list.add(new PrintSettingModel("客户地址", entity.isShowAddress()));
				list.add(new PrintSettingModel("联系人员", entity.isShowLinkName()));
				list.add(new PrintSettingModel("业务人员", entity
						.isShowBussinessName()));
				list.add(new PrintSettingModel("下单时间", entity.isShowCreateDate()));
				list.add(new PrintSettingModel("结算方式", entity.isShowBalance()));
				list.add(new PrintSettingModel("发货仓库", entity.isShowWareHose()));
				list.add(new PrintSettingModel("退货仓库", entity.isShowWareHoseSr()));
				list.add(new PrintSettingModel("送货人员", entity.isShowSongHuo()));
				list.add(new PrintSettingModel("备注信息", entity.isRemark()));
				list.add(new PrintSettingModel("条形码", entity.isCodeBar()));
				list.add(new PrintSettingModel("页尾图片", entity.isShowCode()));
				list.add(new PrintSettingModel("生产日期", entity.isProduceTime()));
				list.add(new PrintSettingModel("到期日期", entity.isEndTime()));
				list.add(new PrintSettingModel("保质期", entity.isShelfDay()));
				list.add(new PrintSettingModel("批号", entity.isLot()));
				break;
			case 3:
				list.add(new PrintSettingModel("退货单号", entity.isShowOrderId()));
				list.add(new PrintSettingModel("客户名称", entity.isShowcustomerName()));
				list.add(new PrintSettingModel("业务人员", entity
						.isShowBussinessName()));
				list.add(new PrintSettingModel("退货日期", entity.isShowCreateDate()));
				list.add(new PrintSettingModel("收货仓库", entity.isShowWareHose()));
				list.add(new PrintSettingModel("退货仓库", entity.isShowWareHoseSr()));
				list.add(new PrintSettingModel("备注信息", entity.isRemark()));
				list.add(new PrintSettingModel("条形码", entity.isCodeBar()));
				list.add(new PrintSettingModel("页尾图片", entity.isShowCode()));
				list.add(new PrintSettingModel("生产日期", entity.isProduceTime()));
				list.add(new PrintSettingModel("到期日期", entity.isEndTime()));
				list.add(new PrintSettingModel("批号", entity.isLot()));
				break;
			case 4:
				list.add(new PrintSettingModel("客户名称", entity.isShowcustomerName()));
				list.add(new PrintSettingModel("收款单号", entity.isShowOrderId()));
				list.add(new PrintSettingModel("收款金额", entity.isShowBalance()));
				list.add(new PrintSettingModel("收款账户", entity.isShowAddress()));
				list.add(new PrintSettingModel("收款日期", entity.isShowCreateDate()));
				list.add(new PrintSettingModel("经办人员", entity
						.isShowBussinessName()));
				list.add(new PrintSettingModel("备注信息", entity.isRemark()));
				list.add(new PrintSettingModel("账目类型", entity.isType()));
				list.add(new PrintSettingModel("页尾图片", entity.isShowCode()));
				list.add(new PrintSettingModel("生产日期", entity.isProduceTime()));
				list.add(new PrintSettingModel("到期日期", entity.isEndTime()));
				list.add(new PrintSettingModel("保质期", entity.isShelfDay()));
				list.add(new PrintSettingModel("批号", entity.isLot()));
				break;
			default:
				break;
			}
			// Both branches end by building the adapter over the rows, which onMenuClick later
			// reads back.
			printSettingAdp = new PrintSettingAdp(actContext, list);
			listView.setAdapter(printSettingAdp);
		}
	}
}
