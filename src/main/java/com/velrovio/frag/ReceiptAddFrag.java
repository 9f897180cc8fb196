/*
 * Runs a form that either records a new receipt or edits an existing one, depending on the
 * receiving_id passed in the launching intent's bundle. initIntentData reads that bundle and fills
 * the fields, using a serialized ReceiptDetModel when editing. It also sets up the picture grid
 * and keeps the balance field equal to the received amount minus the discount as either value
 * changes. The account, account type, customer and receiver pickers open as separate screens and
 * report back through EventBus events, which update the ids used on submit. Submitting validates
 * the form, asks for confirmation, and sends everything through InventoryApi, guarded against
 * repeated sends.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AccountTypeEvent;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.ReceiptTypeEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * initIntentData writes straight into the annotated views, so it depends on those fields being
 * bound before it is called.
 */
public class ReceiptAddFrag extends TitleBarFragment
{
    @BindView(id = R.id.mfgv_receipt_add)
    private MyFullGridView gridView;
    @BindView(id = R.id.et_receipt_add_in_money)
    private EditText etInMoney;
    @BindView(id = R.id.et_receipt_add_remark)
    private EditText etRemark;
    @BindView(id = R.id.tv_receipt_add_account_type, click = true)
    private TextView tvType;
    @BindView(id = R.id.tv_receipt_add_account_id)
    private TextView tvAccount;
    @BindView(id = R.id.tv_receipt_add_bizdt)
    private TextView tvBizDt;
    @BindView(id = R.id.tv_receipt_add_biz_user_id)
    private TextView tvBizUserId;
    /**
     * Shows the customer's receivable balance that getCustomerStatement fetches, prefixed with a
     * currency sign.
     */
    @BindView(id = R.id.tv_receipt_add_suremoney)
    private TextView tvSureMoney;
    
    @BindView(id = R.id.et_receipt_add_discount_money)
    private EditText etDiscount;
    /**
     * Held as a TextView: this class writes the computed balance into it and reads that text back
     * when submitting.
     */
    @BindView(id = R.id.et_receipt_add_balance_money)
    private TextView tvBalance;
    /**
     * Its visibility follows the discount field's focus and text length, through the focus
     * listener and text watcher set up in initIntentData.
     */
    @BindView(id = R.id.iv_clear_discount_money, click = true)
    private ImageView mDiscountClear;
    
    
    
    @BindView(id = R.id.tv_receipt_add_customer)
    private TextView tvCustomer;
    @BindView(id = R.id.tv_receipt_add_submit, click = true)
    private TextView tvSubmit;
    @BindView(id = R.id.iv_arrow)
    private ImageView mIvArrow;
    @BindView(id = R.id.iv_clear_base_price, click = true)
    private ImageView mIvClear;
    /**
     * Only set when editing (receiving_id non-zero); it supplies the initial values of every
     * field.
     */
    private ReceiptDetModel model;
    /**
     * Zero means no customer is chosen yet; it is set from the intent, from the model when
     * editing, or from a C_ChooseEvent.
     */
    private int customerId;
    /**
     * Stays 0 until the edit model or a ReceiptTypeEvent sets it.
     */
    private int account_id;
    PicChooseAdapter picAdapter;
    
    /**
     * Receives a picture path from PicSelectUtil in msg.obj and appends it to the grid with a
     * fixed host prefix. picAdapter must already exist, which holds because the grid that starts
     * the selection is only wired after the adapter is built.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            picAdapter.adddata("http://www.app.example" + msg.obj);
        }
    };
    /**
     * A new instance is created on each add-picture click; onActivityResult forwards results to
     * whichever instance was created last.
     */
    private PicSelectUtil util;
    /**
     * Holds the grid's initial pictures; in edit mode it is replaced by the model's list before
     * the adapter is built.
     */
    private List<String> lists = new ArrayList<>();
    private String customerName;
    /**
     * Zero means create mode, any other value means edit mode; it decides the title, the confirm
     * text and what happens after a successful save.
     */
    private int receiving_id = 0;
    /**
     * A positive value makes a successful create also call updateSignStatus instead of opening the
     * receipt list.
     */
    private int sign_id = 0;
    /**
     * Defaults to 1, which matches the default account type label set in create mode.
     */
    private int typeId = 1;
    /**
     * A user id string that Integer.valueOf parses at submit. It defaults to the current user and
     * is replaced by a model or a Receiver_Event.
     */
    private String receiver = "0";
    @BindView(id = R.id.ll_receipt_add_bizdt, click = true)
    private LinearLayout llBizDt;
    @BindView(id = R.id.ll_receipt_add_customer, click = true)
    private LinearLayout llCustomer;
    @BindView(id = R.id.ll_receipt_add_biz_user_id, click = true)
    private LinearLayout llBizUserId;
    
    @BindView(id = R.id.ll_receipt_add_account_id, click = true)
    private LinearLayout llAccount;
    /**
     * These two flags mirror the focus of the amount and discount fields, so the text watchers
     * only show a clear icon for the focused field.
     */
    private boolean hasFocus = false;
    private boolean hasDiscountFocus = false;
    
    /**
     * When true, no menu text is set and the customer row is locked.
     */
    private boolean fromOrder = false;
    
    /**
     * When set, a successful create with no sign_id just closes the screen instead of opening the
     * receipt list.
     */
    private boolean goBack = false;
    private boolean isfromCustomerVisit = false;
    /**
     * clickTime and canSubmit gate submission together: a send starts only if more than 2000 ms
     * have passed since the last send started and no request is still pending.
     */
    private long clickTime = 0;
    private boolean canSubmit = true;
    /**
     * When true, the menu text is blanked and onMenuClick returns early.
     */
    private boolean hideRightMenu;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return View.inflate(actContext, R.layout.frag_receipt_add, null);
    }
    
    @Override
    protected void setActionBarRes(ActionBarRes actionbarRes)
    {
        super.setActionBarRes(actionbarRes);
        actionbarRes.backImageId = R.drawable.top_back;
        // The menu text is set only outside the order flow. hideRightMenu is checked afterwards,
        // so it blanks the text in either case.
        if (!fromOrder)
        {
            actionbarRes.menuText = "收款记录";
            actionbarRes.menuTextColor = "#fa7a18";
        }
        if (hideRightMenu)
        {
        	actionbarRes.menuText = "";
        }
    	
    }
    
    @Override
    public void onBackClick()
    {
        super.onBackClick();
        // After the base back handling, the hosting activity is closed as well.
        actContext.finish();
    }
    
    @Override
    public void onMenuClick()
    {
        super.onMenuClick();
        if (hideRightMenu)
    	{
    		return;
    	}
        // Opens the receipt records page.
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.RECEIPTTAB);
    }
    
    @Override
    protected void initIntentData()
    {
        super.initIntentData();
        // Registered here and unregistered in onDestroy. While registered, picker results reach
        // the onEventMainThread overloads.
        EventBus.getDefault().register(this);
        
        // The launching intent must carry a bundle under DATA_KEY, because every read here
        // dereferences it directly. A missing receiving_id reads as 0, which means create mode.
        receiving_id =
            actContext.getIntent()
                .getBundleExtra(SimpleBackActivity.DATA_KEY)
                .getInt("receiving_id");
        // The current user is the default receiver; edit mode overwrites this from the model.
        receiver = UserCache.getInstance(actContext).getUserId();
        tvBizUserId.setText(UserCache.getInstance(actContext).getNickName());
        // Defaults the business date to today, in the same format the date picker writes later.
        tvBizDt.setText(DateUtil.getDateTo3String(System.currentTimeMillis()));
        customerId =
            actContext.getIntent()
                .getBundleExtra(SimpleBackActivity.DATA_KEY)
                .getInt("customer_id",
                    0);
        customerName =
            actContext
                .getIntent()
                .getBundleExtra(SimpleBackActivity.DATA_KEY)
                .getString("customer_name");
        fromOrder =
        	actContext
        	.getIntent()
        	.getBundleExtra(SimpleBackActivity.DATA_KEY)
        	.getBoolean("fromOrderManager");
        // A missing sign_id reads as 0, so a create from this path does not update any visit
        // status.
        sign_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id", 0);
        
        //是否从客户拜访跳过来的
        isfromCustomerVisit = actContext.getIntent()
                .getBundleExtra(SimpleBackActivity.DATA_KEY)
                .getBoolean("isUpdate", false);
         goBack = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("goBack", false);
         hideRightMenu = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("hide_right_menu", false);
         // In the visit and order flows the customer is fixed: the arrow is hidden, the row is
         // disabled, and the passed customer's balance is fetched straight away.
         if (isfromCustomerVisit || fromOrder)
         {
        	 mIvArrow.setVisibility(View.GONE);
        	 llCustomer.setEnabled(false);
        	 getCustomerStatement();
         }
        if (!TextUtils.isEmpty(customerName))
        {
            tvCustomer.setText(customerName);
        }
        if (receiving_id == 0)
        {
            typeId = 1;
            tvType.setText("销售收入");
            setTitleText("收款登记");
        }
        else
        {
            setTitleText("修改收款单");
            // In edit mode the bundle must also hold the model under "model". Its detail values
            // override the defaults set above, including customerId and receiver.
            model =
                (ReceiptDetModel) actContext.getIntent()
                    .getBundleExtra(SimpleBackActivity.DATA_KEY)
                    .getSerializable("model");
            tvAccount.setText(model.detail.account_name);
            customerId = model.detail.customer_id; // 客户id
            account_id = model.detail.account_id; // 账户id
            receiver = model.detail.biz_user_id + "";
            // bizdt is in seconds and is scaled to milliseconds. For example, 1500000000 becomes
            // 1500000000000. The L suffix makes the product a long, so it cannot overflow int.
            tvBizDt.setText(DateUtil.getDateTo3String(model.detail.bizdt * 1000L));
            tvBizUserId.setText(model.detail.biz_nick_name);
            tvCustomer.setText(model.detail.customer_name);
            etRemark.setText(model.detail.remark);
            etInMoney.setText(model.detail.in_money);
            etDiscount.setText(model.detail.discount_money);
            tvBalance.setText(model.detail.balance_money);
            tvType.setText(model.detail.account_item_name);
            // account_item_id must be a numeric string, or parseInt throws.
            typeId = Integer.parseInt(model.detail.account_item_id);
            // The model's pictures replace the empty list before the adapter is created, so the
            // grid opens with them shown.
            lists = model.detail.pic;
            getCustomerStatement();
        }
        picAdapter =
            new PicChooseAdapter(getActivity(), lists, 3,
                new PicChooseAdapter.OnPicClick()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // The instance is kept in util so onActivityResult can hand the picker
                        // result back to the same object.
                        util =
                            new PicSelectUtil(handler, actContext,
                                ReceiptAddFrag.this);
                        util.handleSelectPicture();
                    }
                });
        gridView.setAdapter(picAdapter);
        // Records focus first, so the amount watcher knows whether to show the clear icon. The
        // icon appears only while the field is focused and not empty.
        etInMoney.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                ReceiptAddFrag.this.hasFocus = hasFocus;
                if (ReceiptAddFrag.this.hasFocus
                    && etInMoney.getText().toString().length() > 0)
                {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                else
                {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        
        etDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                ReceiptAddFrag.this.hasDiscountFocus = hasFocus;
                if (ReceiptAddFrag.this.hasDiscountFocus
                    && etDiscount.getText().toString().length() > 0)
                {
                    mDiscountClear.setVisibility(View.VISIBLE);
                }
                else
                {
                    mDiscountClear.setVisibility(View.GONE);
                }
            }
        });
        
        // Recomputes the balance each time the received amount changes.
        etInMoney.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if (hasFocus)
                {
                    mIvClear.setVisibility(s.length() > 0 ? View.VISIBLE
                        : View.GONE);
                }
                // Partial entries that cannot be parsed, such as a leading "-" or ".", reset the
                // balance to "0" and skip the calculation.
                if (TextUtils.isEmpty(s.toString())
                    || "-".equals(s.toString())
                    || ".".equals(s.toString())
                    || "+".equals(s.toString())
                    || "-.".equals(s.toString()))
                {
                    tvBalance.setText("0");
                    return;
                }
                // For example, a received amount of 100 with a discount of 15.5 gives 84.5, shown
                // as "84.5". A whole result such as 100 minus 0 shows as "100.0" because of double
                // concatenation.
                double total = Double.valueOf(s.toString());
                double d =
                    TextUtils.isEmpty(etDiscount.getText().toString()) ? 0
                        : com.velrovio.util.StringUtils.parseDouble(etDiscount.getText().toString());
                double result = total - d;
                tvBalance.setText(result + "");
            }
        });
        etDiscount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if (hasDiscountFocus)
                {
                    mDiscountClear.setVisibility(s.length() > 0 ? View.VISIBLE
                        : View.GONE);
                }
                // The balance is recomputed only when a received amount exists; otherwise it keeps
                // its current text. For example, with 50 received, clearing the discount makes d 0
                // and the balance "50.0".
                if (!TextUtils.isEmpty(etInMoney.getText().toString()))
                {
                    double total =
                        com.velrovio.util.StringUtils.parseDouble(etInMoney.getText().toString());
                    double d =
                        TextUtils.isEmpty(etDiscount.getText().toString()) ? 0
                            : com.velrovio.util.StringUtils.parseDouble(s.toString());
                    double result = total - d;
                    tvBalance.setText(result + "");
                }
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // util is only assigned once the grid's add-picture action has been used.
        util.OnResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops event delivery once the fragment is gone, balancing the register call in
        // initIntentData.
        EventBus.getDefault().unregister(this);
        
    }
    
    @Override
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        int id = v.getId();
        switch (id)
        {
            // Opens the receiver picker with the "boolean" flag set. The choice comes back as a
            // Receiver_Event.
            case R.id.ll_receipt_add_biz_user_id:
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(),
                    SimpleBackPage.RECEIVER,
                    bundle);
                break;
            
            case R.id.ll_receipt_add_account_id:
                // The chosen account comes back as a ReceiptTypeEvent.
                SimpleBackActivity.postShowWith(actContext,
                    SimpleBackPage.RECEIPTSELECTTYPE);
                break;
            case R.id.ll_receipt_add_customer:
                // Opens the customer list in choose mode; the pick arrives as a C_ChooseEvent.
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;
            case R.id.ll_receipt_add_bizdt:
                // The picker's maximum is the current time, so a future date cannot be chosen. The
                // result is formatted the same way as the default date.
                new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setThemeColor(actContext.getResources()
                        .getColor(R.color.timepicker_dialog_bg))
                    .setCallBack(new OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView,
                                              long millseconds)
                        {
                            tvBizDt.setText(DateUtil
                                .getDateTo3String(millseconds));
                        }
                    })
                    .setTitleStringId("选择时间")
                    .build()
                    .show(actContext.getSupportFragmentManager(),
                        "year_month");
                break;
            case R.id.tv_receipt_add_submit:
                // Saving only starts when the user holds the permission code checked here;
                // otherwise a toast is shown.
                if (UserPermissionUtil.getInstance().hasPermission("129-02"))
                {
                    saveReceiving();
                }
                else
                {
                    ToastUtil.show("您暂无权限添加收款");
                }
                break;
            case R.id.iv_clear_base_price:
                // Clearing the text fires the amount watcher, which sees empty input and resets
                // the balance to "0".
                etInMoney.setText("");
                mIvClear.setVisibility(View.GONE);
                break;
            case R.id.tv_receipt_add_account_type:
                SimpleBackActivity.postShowWith(actContext,
                    SimpleBackPage.ACCOUNTTYPE);
                break;
            default:
                break;
        }
    }
    
    /**
     * Receives the account picked on the account selection page, and its id is sent on submit.
     */
    public void onEventMainThread(ReceiptTypeEvent event)
    {
        tvAccount.setText(event.getName());
        account_id = event.getId();
    }
    
    /**
     * The event id arrives as a string and must be numeric.
     */
    public void onEventMainThread(AccountTypeEvent event)
    {
        tvType.setText(event.getName());
        typeId = Integer.parseInt(event.getId());
    }
    
    public void onEventMainThread(C_ChooseEvent event)
    {
    	// Choosing a different customer clears the app-wide commodity map, while picking the same
    	// customer again keeps it. The balance is refreshed in either case.
    	if( customerId != event.getcId() ){
    		AppContext.getInstance().getCommodityMap().clear();
    	}
        tvCustomer.setText(event.getName());
        customerId = event.getcId();
        getCustomerStatement();
    }
    
    public void onEventMainThread(Receiver_Event event)
    {
        // Stores the ids as one string, which saveReceiving later parses as a single integer.
        receiver = event.getReceiverIds();
        tvBizUserId.setText(event.getReceiverNames());
    }
    
    /**
     * 获取客户应收余额
     */
    private void getCustomerStatement()
    {
        // Shows the currency sign plus balance_money from the JSON reply, or 0 when that value is
        // empty. A parse error is only printed, and a failure leaves the previous text in place.
        InventoryApi.getInstance().getCustomerStatement(actContext,
            customerId,
            new NetListener<String>()
            {
                
                @Override
                public void onSuccess(String str)
                {
                    try
                    {
                        String string =
                            new JSONObject(str).getString("balance_money");
                        if (StringUtils.isEmpty(string))
                        {
                            tvSureMoney.setText("￥0");
                        }
                        else
                        {
                            tvSureMoney.setText("￥" + string);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    
                }
                
                @Override
                public void onFaild(String errEvent)
                {
                    
                }
            },
            false);
    }
    
    
    /**
     * 提交创建或者修改
     */
    private void saveReceiving()
    {
        // An unpicked customer is 0; only a negative account id is rejected here.
        if (customerId <= 0)
        {
            // The checks run in order, and the first one that fails shows a toast and stops the
            // submit.
            ViewInject.toast("请选择客户名称");
            return;
        }
        if (account_id < 0)
        {
            ViewInject.toast("请选择收款账户");
            return;
        }
        if (StringUtils.isEmpty(etInMoney.getText().toString()))
        {
            ViewInject.toast("请输入收款金额");
            return;
        }
        if (StringUtils.isEmpty(tvType.getText().toString()))
        {
            ViewInject.toast("请选择账目类型");
            return;
        }
        if (StringUtils.isEmpty(tvAccount.getText().toString()))
        {
            ViewInject.toast("请选择收款账户");
            return;
        }
        String msg;
        // The confirmation text depends on whether this is a create or an edit.
        if (receiving_id == 0)
        {
            msg = "确定提交收款单吗？";
        }
        else
        {
            msg = "确定修改收款单吗？";
        }
        AlertDialogHelp.getConfirmDialog(actContext,
            msg,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The picture argument is the adapter's getRemoveList joined with "|".
                    String s =
                    		com.velrovio.util.StringUtils.converListToStr(picAdapter.getRemoveList()
                            , "|");
                    
                    
                    // For example, confirming again 1500 ms after a send has started is ignored,
                    // even if that request has already failed and reset canSubmit.
                    if( System.currentTimeMillis() - clickTime > 2000 && canSubmit ) {
                    	canSubmit = false;
                    	clickTime = System.currentTimeMillis();
                    	// An empty discount is sent as "0", and the balance is sent exactly as
                    	// shown in its field.
                    	InventoryApi.getInstance()
	                        .saveReceiving(actContext,
	                            customerId,
	                            receiving_id,
	                            tvBizDt.getText().toString(),
	                            Integer.valueOf(receiver),
	                            account_id,
	                            sign_id,
	                            etInMoney.getText().toString(),
	                            etRemark.getText().toString(),
	                            s,
	                            typeId,
	                            TextUtils.isEmpty(etDiscount.getText().toString()) ? "0" : etDiscount.getText().toString(),
	                            tvBalance.getText().toString(),
	                            new NetListener<String>()
	                            {
	                                
	                                @Override
	                                public void onSuccess(String str)
	                                {
	                                	canSubmit = true;
	                                    // Only a create reads the reply: its msg is shown as a
	                                    // toast and its status is passed to the receipt list page.
	                                    if (receiving_id == 0)
	                                    {
	                                        String status="";
	                                        try
	                                        {
	                                            JSONObject obj = new JSONObject(str);
	                                            status = obj.optString("status");
	                                        	ViewInject.toast(obj.optString("msg"));
	                                        }
	                                        catch (JSONException e)
	                                        {
	                                            e.printStackTrace();
	                                        }
	                                        Bundle bundle = new Bundle();
	                                        bundle.putString("status", status);
	                                        // A visit sign takes priority over goBack, and goBack
	                                        // takes priority over opening the receipt list.
	                                        if (sign_id > 0)
	                                        {
	                                        	//签到提交后修改拜访状态
	                                        	updateSignStatus();
	                                        }
	                                        else if (goBack)
	                                        {
	                                            actContext.finish();
	                                        }
	                                        else
	                                        {
	                                            SimpleBackActivity.postShowWith(actContext,
	                                                SimpleBackPage.RECEIPTTAB,
	                                                bundle);
	                                        }
	                                    }
	                                    else
	                                    {
	                                        // After an edit, subscribers are asked to refresh with
	                                        // code 1 instead of a new page being opened.
	                                        EventBus.getDefault().post(new RefreshEvent(1));
	                                    }
	                                    // Every success path ends by closing this screen.
	                                    actContext.finish();
	                                }
	                                
	                                @Override
	                                public void onFaild(String errEvent)
	                                {
	                                	// Re-enables submitting and shows the server's error text;
	                                	// clickTime still applies.
	                                	canSubmit = true;
	                                    ViewInject.toast(errEvent);
	                                }
	                            },
	                            false);
                    }

                }
            }).show();
    }

	/**
	 * Sends status 6 for the current sign_id. On success it posts RefreshEvent(-16) and closes the
	 * screen; a failure is ignored silently.
	 */
	private void updateSignStatus() {
		VisitsApi.getInstance().updateSignStatus(actContext,
				sign_id,
				6,
				new NetListener<String>() {

					@Override
					public void onSuccess(String t) {
						EventBus.getDefault().post(new RefreshEvent(-16));
                        actContext.finish();
					}

					@Override
					public void onFaild(String errEvent) {
					}

				},
				false);
	}
}
