/*
 * Runs the phone-and-SMS-code login screen. onCreate registers with EventBus, hides the status and
 * navigation bars, sets the layout, wires listeners, starts a LoginPresenter, asks for missing
 * runtime permissions and shows the agreement dialog unless the stored "secretagree" flag is "1".
 * The get-code button validates the phone, starts a 60 second countdown and sends the SMS request.
 * The login path checks both inputs, lets the presenter vet and possibly intercept, then calls
 * LoginApi.appLogin and routes on the response's "isrz" field. Values pass between steps through
 * AppConfig keys, and onDestroy unregisters from EventBus and cancels the timer.
 */
package com.quaralia.app.project.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccit.mkey.sof.utils.ValidateUtil;
import com.quaralia.app.R;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.presenter.LoginPresenter;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.dialog.AgreementDialog;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.core.util.screen.ScreenUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class LALoginActivity extends FrmBaseActivity implements View.OnClickListener, LoginContract.IView {

    /**
     * The view fields are assigned by LALoginActivity_ViewBinding; setListeners and the callbacks
     * below need them non-null.
     */
    EditText etPhone;
    EditText etCode;
    ImageView ivHead;
    TextView tvHead;
    Button btnLogin;
    TextView tvRegister;
    Button btnGetCode;
    /**
     * Overwritten by every login() call with the trimmed input, so they hold the last attempt's
     * values.
     */
    String loginId = "";
    String code = "";
    CountDownTimer countDownTimer;

    private LoginContract.IPresenter presenter;
    /**
     * requestAppPermissions checks each entry and asks only for those not yet granted.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * Filled by requestAppPermissions and turned into the array passed to requestPermissions.
     */
    List<String> pendingPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        pageControl.setStatusPadding(false);
        pageControl.setStatusBarVisible(false);
        pageControl.getNbBar().hide();
        setLayout(R.layout.la_login_activity);

        setListeners();

        //清空go back app标志
        AppConfig.setConfigValue("gobackAPP", "0");

        presenter = new LoginPresenter(pageControl, this);
        presenter.start();

        requestAppPermissions();

        // The agreement dialog appears on every start until the "secretagree" preference holds
        // exactly "1"; a missing key reads as "" and shows it.
        if(!"1".equals(getSharedPreferences("secretagree",MODE_PRIVATE).getString("secretagree",""))){

            showAgreementDialog();
        }
    }

    public void setListeners() {
        btnLogin.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        //焦点事件
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String currentPhone = etPhone.getText().toString();
                    // The saved avatar is shown only when the typed phone equals the session's
                    // "loginid"; an empty field or any other number resets to the default image
                    // and blank text.
                    if ("".equals(currentPhone) || !TextUtils.equals(currentPhone,UserSession.getInstance().getUserInfo().optString("loginid"))){
                        tvHead.setText("");
                        ivHead.setImageResource(R.mipmap.img_head_default_bg);
                    }else{
                        HeadImageUtil.showHead(ivHead, tvHead, UserSession.getInstance().getUserInfo().optString("displayname"), UserSession.getInstance().getHeadUrl());
                    }
                }
            }
        });
        //输入验证码事件
        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Login fires on the IME Go action or on an Enter key-down; both branches return
                // true, so the editor action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    login();
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the bound fields, since this one listener serves
        // both buttons.
        if (v == btnLogin) {
            login();
        } else if (v == btnGetCode){
            // Empty input is rejected before the format check, so requestVerifyCode only receives
            // a non-empty string that ValidateUtil accepts as a phone number.
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtil.showToast(getContext(),"请输入手机号或身份证");
                return;
            } else if (!ValidateUtil.isPhoneNumber(etPhone.getText().toString())){
                ToastUtil.showToast(getContext(),"请输入正确的手机号");
                return;
            }

            requestVerifyCode(etPhone.getText().toString());
        }
    }

    /**
     * 填充手机号
     */
    @Override
    public void fillPhone(String phoneNumber) {
        // An empty number leaves the phone field untouched and shows only the default avatar.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
            etCode.requestFocus();

            HeadImageUtil.showHead(ivHead, tvHead, UserSession.getInstance().getUserInfo().optString("displayname"), UserSession.getInstance().getHeadUrl());
        }else {
            ivHead.setImageResource(R.mipmap.img_head_default_bg);
        }
    }


    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess() {
        hideLoading();
        // Hides the keyboard from the phone field if it has focus, otherwise from the code field.
        ScreenUtil.hideSoftInput(etPhone.hasFocus() ? etPhone : etCode);
        UserSession.getInstance().setLoggedIn(true);

        // Stores the typed phone under "ejs_phone" once login has succeeded.
        AppConfig.setConfigValue("ejs_phone",etPhone.getText().toString());
        MainActivity.go(getContext(), true);

    }
    /**
     * 多渠道登录失败回调
     */
    @Override
    public void showLoginMoreFail() {
        hideLoading();
        AlertDialogHelper.showDialog(pageControl.getContext(), getString(R.string.login_more_fail), null, false, getString(R.string.confirm), "", null, null);

    }
    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFailed(String msg) {
        hideLoading();
        btnLogin.setClickable(true);
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(msg) ? getString(R.string.login_fail) : msg);
        }
    }


    /**
     * 登录
     */
    public void login() {
        // The id is trimmed and lower-cased before any check, e.g. " 138ABC " becomes "138abc";
        // the code is only trimmed.
        loginId = etPhone.getText().toString().trim().toLowerCase();
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            toast(getString(R.string.login_id_empty));
        } else if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.login_pwd_empty));
        } else if (presenter.checkLoginId(loginId)) {
            // Stored before the request because the "isrz" branch reads "ejs_phone" back to build
            // its redirect URL.
            AppConfig.setConfigValue("ejs_phone",loginId);
            showLoading(getString(R.string.login_ing));
            // When interceptLogin returns true, no request is made here.
            if (!presenter.interceptLogin()) {
                Call<ResponseBody> call = LoginApi.appLogin(code,loginId);
                new SimpleRequest<JsonObject>(call, new NetCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // "isrz" equal to "0" opens a web page through the plugin manager; any
                        // other value opens HomePageActivity and finishes this screen. Without
                        // "isrz" neither happens.
                        if (response.has("isrz")) {
                            String rz = response.get("isrz").getAsString();
                            hideLoading();
                            if ("0".equals(rz)) {
                                // The redirect URL with its "?redirection=5" suffix is passed
                                // through Uri.encode, which escapes '?', '=' and '/', so it stays
                                // a single "uri" query value instead of splitting the outer query.
                                String path = AppConfig.getConfigValue("jy-business-rest-url") + "getbztToken?phone=" + AppConfig.getConfigValue("ejs_phone") + "&uri=" + Uri.encode(AppConfig.getConfigValue("ejs_bzt_redirection_url") + "?redirection=5");

                                Map<String, String> params = new HashMap<>();
                                params.put("pageurl",  path);
                                PluginManager.getInstance().invoke(LALoginActivity.this.getContext(), "ejs.provider.openNewPage", params, null);
                            } else {
                                HomePageActivity.go(LALoginActivity.this.getContext());
                                finish();
                            }
                        }
                        // "ejs_admin" is the name LAMainSettingFragment.showUserInfo later
                        // displays.
                        if (response.has("username")) {
                            AppConfig.setConfigValue("ejs_admin",response.get("username").getAsString());
                        }
                        if (response.has("userguid")) {
                            AppConfig.setConfigValue("ejs_userguid",response.get("userguid").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        // On failure the loading indicator is cleared and the server's message is
                        // toasted.
                        hideLoading();
                        ToastUtil.showToast(getActivity(),errorMsg);

                    }
                }).call();


            }
        }
    }

    /**
     * 注册
     */
    public void register(){
        BusinessCrypto.openPage(getContext(),AppConfig.getConfigValue("ejs_register_url"));
    }

    public static void go(Context context) {
        // Defaults to not requesting an update check.
        go(context, false);
    }

    public static void go(Context context, boolean needCheckUpdate) {
        Intent intent = new Intent(context, LALoginActivity.class);
        // The flag travels as the "needCheckUpdate" extra on the launch intent.
        intent.putExtra("needCheckUpdate", needCheckUpdate);
        context.startActivity(intent);
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1 looks only at the first result; code 2 is the code requestAppPermissions uses.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(this, "权限已申请");
            } else {
                ToastUtil.showToast(this, "权限已拒绝");
            }

        } else if (requestCode == 2) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A toast appears only for denied permissions whose rationale would still be
                    // shown, so permissions the user blocked from being asked again are skipped
                    // silently.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        ToastUtil.showToast(this, "权限未申请");
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    public void requestAppPermissions() {
        // Collects each permission from the list that is not yet granted.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(permissions[i]);
            }
        }

        // The request goes out only when something is missing, with code 2, and its result arrives
        // in onRequestPermissionsResult.
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 2);
        }
    }


    /**
     * 手机号登录获取验证码
     *
     * @param phone
     */
    public void requestVerifyCode(String phone){

        //使用CountDownTimer的内部类创建一个实例 //millisInFuture，即总的倒计时时长 //countDownInterval，即间隔时长（每隔多少毫秒回调一次方法onTick）
        countDownTimer =new CountDownTimer(60000,1000) {
            @Override            //重写父类方法onTick() 在这里执行倒计时逻辑
            public void onTick(long millisUntilFinished) {
                // Every tick reapplies the disabled style, so the button stays locked for the
                // whole 60 seconds.
                btnGetCode.setBackground(getContext().getDrawable(R.drawable.getcodeunclick_bg));
                btnGetCode.setTextColor(Color.parseColor("#d7d7d7"));
                btnGetCode.setEnabled(false);
                // Integer division gives whole seconds, e.g. 59999 ms shows "59s".
                btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }
            @SuppressLint("NewApi")
            @Override            //重写父类方法onFinish() 倒计时结束后调用
            public void onFinish() {
                // When the countdown ends, the enabled style and original label are restored so a
                // new code can be requested.
                btnGetCode.setBackground(getDrawable(R.drawable.getcode_bg));
                btnGetCode.setTextColor(Color.parseColor("#4162FF"));
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        }.start();
        // Focus moves to the code field before the request, so the user can type while the SMS is
        // on its way.
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        etCode.requestFocus();
        // The countdown is already running, so the button stays locked whether this request
        // succeeds or fails.
        Call<ResponseBody> call = LoginApi.sendSmsCode(phone);
        new SimpleRequest<JsonElement>(call, new NetCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {

                ToastUtil.showToast(getContext(),"验证码已发送至您的手机");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                ToastUtil.showToast(getActivity(),errorMsg);

            }
        }).call();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks from touching btnGetCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 关闭侧滑
     *
     * @return
     */
    @Override
    protected boolean enableSlidClose() {
        return false;
    }
    /**
     * 展示签约弹窗
     */
    public void showAgreementDialog(){



     // The dialog is built with this activity as its context and shown at once.
     AgreementDialog  dialog= new AgreementDialog(LALoginActivity.this);
     dialog.show();
    }



}
