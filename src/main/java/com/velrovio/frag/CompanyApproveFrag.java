/*
 * Shows the company certification screen and submits a new certification request. initIntentData
 * shows a loading layout and fetches the certificate record; its callback stores it in model and
 * imageUrl, then checkIsApprove uses the status to choose between the editable form and the status
 * summary. Tapping upload hands the handler to PicSelectUtil, and the handler stores the uploaded
 * path in imageUrl. Submit, gated by permission, sends imageUrl, the typed name and type. The
 * "重新认证" menu text reopens the form from model, so it relies on the fetch having succeeded first.
 */
package com.velrovio.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.model.CompanyCertificateModel;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 企业认证
 */
public class CompanyApproveFrag extends TitleBarFragment
{

	@BindView(id = R.id.iv_company_pic)
	private ImageView mIvPic;

	@BindView(id = R.id.iv1)
	private ImageView mIvPreview;

	@BindView(id = R.id.tv_status)
	private TextView mTvStatus;

	@BindView(id = R.id.tv_status2)
	private TextView mTvStatus2;

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.tv_company_approve_type)
	private TextView tvType;

	@BindView(id = R.id.tv_company_name)
	private TextView mTvCompanyName;

	@BindView(id = R.id.tv_upload, click = true)
	private TextView mTvUpload;

	@BindView(id = R.id.layout_no_approve)
	private LinearLayout mLayoutNoApprove;

	@BindView(id = R.id.layout_approved)
	private LinearLayout mLayoutApproved;

	@BindView(id = R.id.layout_hasphoto)
	private LinearLayout mLayoutHasPhoto;

	@BindView(id = R.id.et_company_approve_name)
	private EditText etName;

	@BindView(id = R.id.btn_submit, click = true)
	private Button mBtnSubmit;

	@BindView(id = R.id.rb_company, click = true)
	private RadioButton rbCompany;

	@BindView(id = R.id.rb_dealers, click = true)
	private RadioButton rbDealers;

	/**
	 * Licence image path that submit sends; it starts from the fetched licence_url and is replaced
	 * by the handler after each upload.
	 */
	String imageUrl;
	CompanyCertificateModel model;
	private String name;
	int mStatus;
	String takePhotoSavePath;

	// receives the uploaded image path from PicSelectUtil
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler()
	{
		// The cast expects PicSelectUtil to post the uploaded path as a String in msg.obj; storing
		// it here makes the next submit send the new image.
		@Override
		public void handleMessage(Message msg)
		{
			imageUrl = (String) msg.obj;

			mLayoutHasPhoto.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"http://www.host.example" + imageUrl, mIvPic);
		}
	};

	// 照片操作
	private PicSelectUtil picSelectUtil;

	/**
	 * Both strings start empty, so submit sends "" rather than null if neither the fetch nor an
	 * upload has set imageUrl.
	 */
	public CompanyApproveFrag()
	{
		this.imageUrl = "";
		this.takePhotoSavePath = "";
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return View.inflate(actContext, R.layout.frag_company_approve, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBar)
	{
		super.setActionBarRes(actionBar);
		actionBar.backImageId = R.drawable.top_back;
		actionBar.title = "企业认证";
	}

	@Override
	public void onBackClick()
	{
		super.onBackClick();
		actContext.finish();
	}

	/**
	 * Only views bound with click = true reach this switch: upload, submit and the two type radio
	 * buttons.
	 */
	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.tv_upload:
			// A new PicSelectUtil is built on each tap and given this fragment, so picker results
			// come back through onActivityResult.
			picSelectUtil = new PicSelectUtil(handler, getActivity(), this);
			picSelectUtil.handleSelectPicture();
			break;
		case R.id.btn_submit:

			// Submission needs permission code 106-01; without it only a toast is shown and
			// nothing is sent.
			if (UserPermissionUtil.getInstance().hasPermission("106-01"))
			{
				submit();
			} else
			{
				// 无权限
				ToastUtil.show("您暂无权限进行企业认证");
			}
			break;
		case R.id.rb_company:
			// 生产商
			type = 1;
			break;
		case R.id.rb_dealers:
			// 经销商
			type = 2;
			break;

		default:
			break;
		}
	}

	@Override
	protected void initIntentData()
	{
		super.initIntentData();
		name = UserCache.getInstance(getActivity()).getCompanyName();
		// The loading overlay stays until getCompanyCertificate's callback hides it or switches it
		// to the error state.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getCompanyCertificate();
	}

	/**
	 * Maps the certification status to a layout: 0 (not certified) and 3 (rejected) show the
	 * editable form, while 1 (pending) and 2 (approved) show the summary and set the "重新认证" right
	 * text that leads to onMenuClick. Other values leave every view unchanged. Case 0 reads model,
	 * so model must already be set.
	 */
	private void checkIsApprove(int status)
	{
		switch (status)
		{
		case 0:
			// 未认证
			mLayoutApproved.setVisibility(View.GONE);
			mLayoutNoApprove.setVisibility(View.VISIBLE);
			mTvStatus.setText("企业未认证");
			mTvStatus.setVisibility(View.GONE);
			etName.setText(model.name);
			// Puts the cursor after the prefilled name so typing appends to it.
			etName.setSelection(etName.getText().length());
			ImageLoader.getInstance().displayImage(model.licence_url,
					mIvPreview, AppContext.getInstance().getOptions());
			break;
		case 1:
			// 待审核
			mLayoutApproved.setVisibility(View.VISIBLE);
			mLayoutNoApprove.setVisibility(View.GONE);
			mTvStatus2.setText("认证审核中");
			setTvRight("重新认证");
			break;
		case 2:
			// 审核通过
			mLayoutApproved.setVisibility(View.VISIBLE);
			mLayoutNoApprove.setVisibility(View.GONE);
			mTvStatus2.setText("已通过认证");
			setTvRight("重新认证");
			break;
		case 3:
			// 审核未通过
			mLayoutApproved.setVisibility(View.GONE);
			mLayoutNoApprove.setVisibility(View.VISIBLE);
			mTvStatus.setText("认证审核未通过");
			// Unlike case 0, the rejected case keeps the status line visible and does not refill
			// the name or preview from model.
			mTvStatus.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onMenuClick()
	{
		super.onMenuClick();
		// Forces the form layout as if the company were uncertified, refilled from the last
		// fetched model, so the user can submit again.
		checkIsApprove(0);
	}

	/**
	 * Only toasts the upload outcome and leaves imageUrl unchanged, so the path sent by submit
	 * comes from the handler instead.
	 */
	private void uploadimg(File file)
	{
		FileApi.getInstance().upload(actContext, file,
				new NetListener<String>()
				{

					@Override
					public void onSuccess(String info)
					{
						ViewInject.toast("上传成功");
					}

					@Override
					public void onFaild(String error)
					{
						ViewInject.toast(error);
					}
				}, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ViewInject.toast(requestCode + "");
		// picSelectUtil is only created by the upload tap, so forwarding here assumes that tap
		// came first.
		picSelectUtil.OnResult(requestCode, resultCode, data);
	}

	private int type = 1;

	private void getCompanyCertificate()
	{
		SysApi.getInstance().getCompanyCertificate(actContext,
				new NetListener<CompanyCertificateModel>()
				{

					@Override
					public void onSuccess(CompanyCertificateModel info)
					{
						// model is kept for checkIsApprove(0), which refills the form when the
						// user chooses to certify again.
						model = info;
						imageUrl = info.licence_url;
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						int is_check = info.is_check;
						checkIsApprove(is_check);
						// Type 1 shows producer; every other value shows dealer.
						if (info.type == 1)
						{
							tvType.setText("生产商");
						} else
						{
							tvType.setText("经销商");
						}
						mTvCompanyName.setText(info.name);
						ImageLoader.getInstance().displayImage(info.licence_url,
								mIvPic);
					}

					@Override
					public void onFaild(String error)
					{
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}, false);
	}

	private void submit()
	{
		// On success the screen is updated locally rather than refetched: the name is cached, the
		// pending layout is shown and the labels and picture mirror what was sent.
		SysApi.getInstance().saveCertificate(actContext, imageUrl,
				etName.getText().toString(),
				type ,
				new NetListener<String>()
				{

					@Override
					public void onSuccess(String info)
					{
						ToastUtil.showmToast(actContext, "提交成功");
						UserCache.getInstance(getActivity()).setCompanyName(
								etName.getText().toString());
						checkIsApprove(1);
						if (type == 1)
						{
							tvType.setText("生产商");
						} else
						{
							tvType.setText("经销商");
						}
						mTvCompanyName.setText(etName.getText().toString());
						// imageUrl is treated as a path under the server root and prefixed with
						// the host before display.
						ImageLoader.getInstance().displayImage(
								"https://www.host.example/" + imageUrl,
								mIvPic);
					}

					@Override
					public void onFaild(String error)
					{
						ToastUtil.showmToast(actContext, "提交失败");
					}
				}, true);
	}
}
