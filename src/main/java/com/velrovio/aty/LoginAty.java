/*
 * Logs a user in by phone and password, or through the fixed demo account, using UserApi. After a
 * successful login it starts two follow-up requests, the employee list and the hx chat account
 * call, and opens MainActivity only after both have succeeded. netCount tracks those two successes
 * and is reset before they start. Once a push user id is cached, it also binds the push ids to the
 * account.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.velrovio.R;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.AccountApi;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UserApi;
import com.velrovio.util.BaiDuPushCache;
import com.velrovio.util.SPUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.InputMethodUtil;

public class LoginAty extends KJActivity {
   @BindView(id = R.id.et_login_phone)
   private EditText etPhone;
   @BindView(id = R.id.et_login_pwd)
   private EditText etPwd;
   @BindView(id = R.id.titlebar_text_title)
   private TextView tvTitle;
   @BindView(click = true, id = R.id.tv_login_register)
   private TextView tvRegister;
   @BindView(click = true, id = R.id.btn_login_submit)
   private Button btnSubmit;
   @BindView(click = true, id = R.id.tv_forget)
   private TextView tvForget;
   @BindView(click = true, id = R.id.tv_try_login)
   private TextView tvTryLogin;
   private boolean isPressed = false;
   /**
    * Counts follow-up successes after login; showActivity opens the main screen only when it
    * reaches exactly 2.
    */
   private int netCount = 0;

   @Override
   public void setRootView() {
      setContentView(R.layout.aty_login_new);
   }

   @Override
   public void initActivityIntentData() {
      super.initActivityIntentData();
      // Pre-fills the last cached phone number and puts the cursor after it.
      etPhone.setText(UserCache.getInstance(this).getPhone());
      etPhone.setSelection(etPhone.getText().length());
   }

   @Override
   public void widgetClick(View v) {
      super.widgetClick(v);
      switch (v.getId()) {
         case R.id.tv_login_register:
            //注册
            SimpleBackActivity.postShowWith(aty, SimpleBackPage.REGISTER);
            break;
         case R.id.btn_login_submit:
            //登录
            String oaids = SPUtil.getString("oaid");
            login(etPhone.getText().toString(), etPwd.getText().toString(), oaids, 1);
            break;
         case R.id.tv_try_login:
            // Status 2 skips the empty-field checks in login and sends an empty oaid.
            login("demo", "DEMO_PASSWORD", "", 2);
            break;
         case R.id.tv_forget:
            //找回密码
            Bundle bundle = new Bundle();
            bundle.putInt("TAG", 1);
            SimpleBackActivity.postShowWith(aty, SimpleBackPage.FORGETPASS, bundle);
            break;
      }
   }

   private void login(final String username, final String password, String oaid, int status) {

      // Only manual logins (status 1) are checked; an empty phone stops before the password check,
      // so only one toast is shown.
      if (status == 1) {
         if (username.equals("")) {
            ViewInject.toast("手机号码不能为空!");
            return;
         }
         if (password.equals("")) {
            ViewInject.toast("密码不能为空!");
            return;
         }
      }

      InputMethodUtil.hideInputForced(this, etPhone);
      UserApi.getInstance().login(aty, username, password, oaid, new NetListener<String>() {
         @Override
         public void onSuccess(String response) {
            // Push binding is attempted only when a push user id has already been cached; its
            // result does not affect navigation.
            if(!StringUtils.isEmpty(BaiDuPushCache.getInstance(LoginAty.this).getUserId())){
               setPush();
            }
            // Reset before starting both follow-up requests, so counts left from an earlier
            // attempt whose follow-up failed cannot trigger navigation.
            netCount = 0;
            getColleagueList();
            // hx and getColleagueList are started back to back and may finish in either order;
            // each success calls showActivity.
            AccountApi.getInstance().hx(aty, UserCache.getInstance(aty).getPhone(), new NetListener<String>() {
               @Override
               public void onSuccess(String response) {
                  // The chat server knows the user by the phone that hx was given. A failed chat
                  // login does not stop the app's login.
                  EMClient.getInstance().login(UserCache.getInstance(aty).getPhone(), password, new EMCallBack() {
                     @Override
                     public void onSuccess() {
                     }

                     @Override
                     public void onError(int code, String error) {
                     }

                     @Override
                     public void onProgress(int progress, String status) {
                     }
                  });
                  // Counted as soon as the chat login is started, without waiting for its
                  // callback.
                  netCount++;
                  showActivity();
               }

               @Override
               public void onFaild(String error) {
                  ViewInject.toast(error);
               }
            });
         }

         @Override
         public void onFaild(String error) {
            ViewInject.toast(error);
         }
      }, true);
   }

   private void showActivity() {
      // Example: the employee list returns first (1, nothing happens), then hx returns (2,
      // MainActivity opens and this screen finishes); if either fails, the count stays below 2 and
      // the user stays here.
      if (netCount == 2) {
         showActivity(aty, MainActivity.class);
         aty.finish();
      }
   }

   private void getColleagueList() {
      EmployeeApi.getInstance().getEmployeeList(this, "", 0, 1, 0, new NetListener<List<EmployeeListModel>>() {
         @Override
         public void onSuccess(List<EmployeeListModel> response) {
            List<EaseUser> euserList = new ArrayList<EaseUser>();

            for (int i = 0; i < response.size(); i++) {
               EmployeeListModel employeeListModel = response.get(i);
               // Each colleague's phone, converted to a string, is used as the EaseUser name.
               EaseUser easeUser = new EaseUser(employeeListModel.phone+"");
               easeUser.setAvatar(employeeListModel.pic);
               easeUser.setNick(employeeListModel.nick_name);
               euserList.add(easeUser);
            }
            netCount++;
            showActivity();
         }

         @Override
         public void onFaild(String error) {
            ViewInject.toast(error);
         }
      }, false);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back sends the whole task to the background instead of closing the login screen, and
      // returning true consumes every key press.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         this.moveTaskToBack(true);
      }
      return true;
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // Each time the activity comes back from stopped, UserCache.loginout is called before the
      // user can log in again.
      UserCache.getInstance(aty).loginout();

   }

   @Override
   public void onResume() {
      super.onResume();
      // The analytics resume and pause calls are paired across onResume and onPause.
      MobclickAgent.onResume(this);
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   private void setPush() {
      // Sends the cached push user and channel ids; only on success are they copied into
      // UserCache, and a failure is ignored.
      PushApi.getInstance().setPush(this, BaiDuPushCache.getInstance(this).getUserId(), BaiDuPushCache.getInstance(this).getChannelId(), new NetListener<String>() {
         @Override
         public void onSuccess(String response) {
            KLog.d("推送绑定成功");
            UserCache.getInstance(LoginAty.this).setBaiDuUserId(BaiDuPushCache.getInstance(LoginAty.this).getUserId());
            UserCache.getInstance(LoginAty.this).setBaiDuChannel(BaiDuPushCache.getInstance(LoginAty.this).getChannelId());
         }

         @Override
         public void onFaild(String error) {
         }
      });
   }

}
