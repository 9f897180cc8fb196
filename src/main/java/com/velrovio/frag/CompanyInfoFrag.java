/*
 * Loads, edits and saves the company profile. initIntentData registers with EventBus, shows a
 * loading layout and fetches the profile by the cached company id; fillData copies it into the
 * views and into hidden fields (type, coordinates, province/city/area codes, industry_id) and
 * locks the name and type while certification is pending or approved. Taps open picker pages
 * through SimpleBackActivity, and their choices return as EventBus events that update those hidden
 * fields. The save menu validates the required fields, sends everything and, on success, caches
 * the name and closes the screen. Registration in initIntentData is paired with unregistration in
 * onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.CityEvent;
import com.velrovio.event.IndustryEvent;
import com.velrovio.model.CompanyInfoModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 企业信息
 */
public class CompanyInfoFrag extends TitleBarFragment
{

	@BindView(id = R.id.et_add_company_name)
	private EditText mEtCompanyName;

	/**
	 * 地址
	 */
	@BindView(id = R.id.et_add_address)
	private EditText mEtCompanyAddress;

	@BindView(id = R.id.tv_add_bussiness, click = true)
	private TextView mTvBussiness;

	@BindView(id = R.id.iv_add_latlon, click = true)
	private ImageView ivLatlon;

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Coordinates come from the fetched profile or an AddressEvent and are sent as-is, so they
	 * stay "" if neither supplies them.
	 */
	String lon = "";
	String lat = "";
	String localPosition = "";
	String takePhotoSavePath = "";

	@BindView(id = R.id.et_linkname)
	private EditText mEtLinkName;

	@BindView(id = R.id.et_phone)
	private EditText mEtPhone;

	@BindView(id = R.id.et_tel)
	private EditText mEtTel;

	@BindView(id = R.id.et_email)
	private EditText mEtEmail;

	@BindView(id = R.id.et_qq)
	private EditText mEtQQ;

	@BindView(id = R.id.et_web)
	private EditText mEtWeb;

	@BindView(id = R.id.et_introduce)
	private EditText mEtIntroduce;

	@BindView(id = R.id.linyout_company, click = true)
	private LinearLayout mLayoutCompany;

	@BindView(id = R.id.rb_company, click = true)
	private RadioButton rbCompany;

	@BindView(id = R.id.rb_dealers, click = true)
	private RadioButton rbDealers;

	@BindView(id = R.id.iv_pic_close, click = true)
	private ImageView ivClose;

	@BindView(id = R.id.iv_pic_restart, click = true)
	private ImageView ivRestart;

	@BindView(id = R.id.et_add_address)
	private EditText mEditAddress;

	@BindView(id = R.id.tv_area, click = true)
	private TextView mTvArea;

	/**
	 * 1 means producer and 2 dealer; fillData maps a fetched 0 to 1.
	 */
	int companyType = 1;
	/**
	 * Sent to the server as the chosen industries and passed back to the industry picker so it can
	 * preselect them.
	 */
	String industry_id = "";

	/**
	 * Province, city and area codes come from a CityEvent or the fetched profile; area must be
	 * non-empty before a save is sent.
	 */
	String provice = "";

	String city = "";

	String area = "";
	
	@BindView(id=R.id.tv_company_approve_state,click=true)
	private TextView tvState;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return View.inflate(actContext, R.layout.frag_company_info, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBar)
	{
		super.setActionBarRes(actionBar);
		actionBar.backImageId = R.drawable.top_back;
		actionBar.title = "企业信息";
		// The save text that triggers onMenuClick is only set when permission 103-02 is held; the
		// text colour is set either way.
		if (UserPermissionUtil.getInstance().hasPermission("103-02"))
		{
			actionBar.menuText = "保存";
		}
		actionBar.menuTextColor = "#fe531f";
	}

	@Override
	protected void initIntentData()
	{
		super.initIntentData();
		// Registering before the fetch lets picker events arrive while this screen is open;
		// onDestroy unregisters to balance it.
		EventBus.getDefault().register(this);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getCompanyInfo();

	}

	@Override
	public void onMenuClick()
	{
		super.onMenuClick();
		addCompanyInfo();
	}

	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.iv_add_latlon:
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.ADDRESSSELECT);
			break;
		case R.id.tv_add_bussiness:
			Bundle b = new Bundle();
			// The current industry_id string is split on "," into the "check" array the industry
			// page receives, for example "3,7" gives two entries.
			b.putStringArray("check", StringUtils.converToUrl(industry_id, ","));
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.INDUSTRYTYPE, b);
			break;
		case R.id.rb_company:
			companyType = 1;
			break;
		case R.id.rb_dealers:
			companyType = 2;
			break;
		case R.id.tv_area:
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.SYSTEMCITY);
			break;
		case R.id.tv_company_approve_state:
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.COMPANYAPPROVE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackClick()
	{
		super.onBackClick();
		actContext.finish();
	}

	/**
	 * EventBus calls these onEventMainThread methods on the main thread for each posted event of
	 * the matching type, so updating views here is allowed.
	 */
	public void onEventMainThread(AddressEvent addressEvent)
	{
		lon = addressEvent.getLon();
		lat = addressEvent.getLat();
		localPosition = addressEvent.getAddress();
		mEtCompanyAddress.setText(localPosition);
	}

	public void onEventMainThread(IndustryEvent industryEvent)
	{
		industry_id = industryEvent.getId();
		mTvBussiness.setText(industryEvent.getName());
	}

	/**
	 * Only the codes are kept for saving; the readable name returned by getCityName is only
	 * displayed.
	 */
	public void onEventMainThread(CityEvent cityEvent)
	{
		provice = cityEvent.province;
		city = cityEvent.city;
		area = cityEvent.area;

		mTvArea.setText(cityEvent.getCityName());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Checks run in a fixed order and the first empty field stops the save with its own toast; qq,
	 * web and introduce are optional. The region check reads the area field, not the label, so a
	 * label filled from the server with an empty area code still fails.
	 */
	private void addCompanyInfo()
	{
		final String companyname = mEtCompanyName.getText().toString();
		String address = mEtCompanyAddress.getText().toString();
		String business = mTvBussiness.getText().toString();
		String linkName = mEtLinkName.getText().toString();
		String tel = mEtTel.getText().toString();
		String email = mEtEmail.getText().toString();
		String phone = mEtPhone.getText().toString();
		String qq = mEtQQ.getText().toString();
		String web = mEtWeb.getText().toString();
		String introduce = mEtIntroduce.getText().toString();
		if (StringUtils.isEmpty(companyname))
		{
			ToastUtil.showmToast(actContext, "请填写公司名称");
			return;
		}
		if (StringUtils.isEmpty(area))
		{
			ToastUtil.showmToast(actContext, "请填写公司所属地区");
			return;
		}
		if (StringUtils.isEmpty(address))
		{
			ToastUtil.showmToast(actContext, "请填写公司地址");
			return;
		}
		if (StringUtils.isEmpty(business))
		{
			ToastUtil.showmToast(actContext, "请填写公司主营业务");
			return;
		}
		if (StringUtils.isEmpty(linkName))
		{
			ToastUtil.showmToast(actContext, "请填写公司联系人");
			return;
		}
		if (StringUtils.isEmpty(tel))
		{
			ToastUtil.showmToast(actContext, "请填写手机号码");
			return;
		}

		if (StringUtils.isEmpty(email))
		{
			ToastUtil.showmToast(actContext, "请填写公司邮箱地址");
			return;
		}
		if (StringUtils.isEmpty(phone))
		{
			ToastUtil.showmToast(actContext, "请填写公司电话号码");
			return;
		}

		// After the contact name the arguments go phone, email, tel, followed by the optional
		// fields, coordinates and region codes.
		SysApi.getInstance().saveCompany(actContext, companyType, companyname,
				address, industry_id, linkName, phone, email, tel, qq, web,
				introduce, lon, lat, provice, city, area,
				new NetListener<String>()
				{

					@Override
					public void onSuccess(String info)
					{
						ToastUtil.showmToast(actContext, "保存成功");
						UserCache.getInstance(getActivity()).setCompanyName(
								companyname);
						// Closing the host activity on success returns the user to the previous
						// screen.
						actContext.finish();
					}

					@Override
					public void onFaild(String error)
					{
						ToastUtil.showmToast(actContext, "保存失败");
					}
				}, true);
	}

	private void getCompanyInfo()
	{
		// Integer.parseInt throws NumberFormatException if the cached company id is not a decimal
		// integer, before any request is made.
		SysApi.getInstance().getCompanyInfo(
				actContext,
				Integer.parseInt(UserCache.getInstance(getActivity())
						.getCompanyId()), new NetListener<CompanyInfoModel>()
				{

					@Override
					public void onSuccess(CompanyInfoModel info)
					{
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						fillData(info);
					}

					@Override
					public void onFaild(String error)
					{
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}, false);
	}

	private void fillData(CompanyInfoModel info)
	{

		companyType = info.type;
		// Null coordinates keep the current "" values, so saveCompany does not receive null from
		// here.
		if (info.lon != null)
		{
			lon = info.lon;
		}
		if (info.lat != null)
		{
			lat = info.lat;
		}
		// A fetched type of 0 is treated as producer, so one radio button is always checked.
		if (companyType == 0)
		{
			companyType = 1;
		}
		if (companyType == 1)
		{
			rbCompany.setChecked(true);
		} else
		{
			rbDealers.setChecked(true);
		}

		// Pending (1) and approved (2) lock the type buttons and the name field and clear its
		// background; not certified (0) and rejected (3) unlock them with the framed background.
		// Any other value keeps the current state.
		switch (info.is_check)
		{
		case 0:
			// 未认证
			rbDealers.setClickable(true);
			rbCompany.setClickable(true);
			mEtCompanyName.setBackgroundResource(R.drawable.layout_et_solid);
			mEtCompanyName.setClickable(true);
			mEtCompanyName.setEnabled(true);
			break;
		case 1:
			// 待审核
			rbDealers.setClickable(false);
			rbCompany.setClickable(false);
			mEtCompanyName.setBackgroundColor(0x00000000);
			mEtCompanyName.setClickable(false);
			mEtCompanyName.setEnabled(false);

			break;
		case 2:
			// 审核通过
			rbDealers.setClickable(false);
			rbCompany.setClickable(false);
			mEtCompanyName.setEnabled(false);
			mEtCompanyName.setBackgroundColor(0x00000000);
			mEtCompanyName.setClickable(false);
			break;
		case 3:
			// 审核未通过
			rbDealers.setClickable(true);
			rbCompany.setClickable(true);
			mEtCompanyName.setEnabled(true);
			mEtCompanyName.setBackgroundResource(R.drawable.layout_et_solid);
			mEtCompanyName.setClickable(true);

			break;
		}
		// The fetched codes replace any picked ones, so the area check in addCompanyInfo depends
		// on the server's area until the user picks a city.
		provice = info.province;
		city = info.city;
		area = info.area;
		mEtCompanyName.setText(info.name);
		// String concatenation turns a null name part into the text "null" in the label.
		mTvArea.setText(info.province_name + " " + info.city_name + " "
				+ info.area_name);
		mEditAddress.setText(info.address);
		mTvBussiness.setText(info.industry_name);
		industry_id = info.industry_id;
		mEtLinkName.setText(info.linkman);
		mEtPhone.setText(info.phone);
		mEtTel.setText(info.tel);
		mEtEmail.setText(info.email);
		mEtQQ.setText(info.qq);
		mEtWeb.setText(info.url);
		mEtIntroduce.setText(info.remark);

		// The certification label keeps its layout text unless the server supplies a non-empty
		// version_name.
		if (!TextUtils.isEmpty(info.version_name))
		{
			tvState.setText(info.version_name);
		}
	}
}
