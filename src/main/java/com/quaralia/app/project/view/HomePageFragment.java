/*
 * Home screen that offers three login rows and a scan icon, and switches the app's configuration
 * before each login. A row click saves the current app GUID in userGuid, puts a fixed GUID into
 * UserSession, and calls fetchAppConfig. That call clears the session when the platform or GUID
 * changed, downloads the app config into AppConfig, configures SsoManager, and only then runs the
 * row's callback. The rl_jy row checks for installed certificates and opens a token URL through
 * BusinessCrypto; the other two rows log in through LoginPresenter, whose results come back to
 * onLoginSuccess or onLoginFailed. An EventBus subscription, registered in onActivityCreated and
 * removed in onDestroy, starts a further login from a MessageEvent.
 */
package com.quaralia.app.project.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;

import com.quaralia.app.R;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.bzt.cert.CertHelper;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.module.ModuleManager;
import com.quaralia.app.presenter.LoginPresenter;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.sso.bean.SsoConfigBean;
import com.quaralia.sso.manager.SsoManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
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

public class HomePageFragment extends FrmBaseFragment implements View.OnClickListener, LoginContract.IView {

    /**
     * Last saved phone number, read from the ejs_phone key in init and reused as the login name by
     * the rl_fw and rl_jg rows.
     */
    String phone;
    /**
     * App GUID the session held before a row click replaced it; fetchAppConfig compares it with
     * the new GUID to decide whether to reset the session.
     */
    String userGuid;
    String platformUrl;
    private LoginContract.IPresenter presenter;
    private String initJumpUrl;

    /**
     * Written only by loadLocalState: true when key_isFirst is empty, and isOffline mirrors the
     * session login state.
     */
    private boolean isFirst;
    private boolean isOffline = false;
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Collects the entries of permissions that are not yet granted, so that one request covers all
     * of them.
     */
    List<String> mPermissionList = new ArrayList<>();

    public static HomePageFragment newInstance() {

        Bundle args = new Bundle();

        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.home_page_fragment);
        EventBus.getDefault().register(this);
        init();
        presenter = new LoginPresenter(pageControl, this);
        presenter.start();
    }

    /**
     * Reads the saved phone, hides the navigation bar and asks for every runtime permission that
     * is still missing.
     */
    public void init() {
        phone = AppConfig.get("ejs_phone");
        pageControl.getNavBar().hide();
        requestMissingPermissions();
    }

    @Override
    public void onClick(View v) {
        // Each login row first keeps the old GUID and sets a row-specific one, because
        // fetchAppConfig tests the pair to decide whether to wipe the session.
        switch (v.getId()) {
            case R.id.rl_jy:
                userGuid = UserSession.getInstance().getAppGuid();
                UserSession.getInstance().setAppGuid("YOUR_APP_GUID_JY");

                fetchAppConfig(new NetCallback() {
                    @Override
                    public void onResponse(Object userInfo) {
                        // userType records which row was used: 0 for rl_jy, 1 for rl_fw, 2 for
                        // rl_jg.
                        AppConfig.set("userType", "0");
                        // The certificate count is turned into a string and compared with "0", so
                        // the toast appears only when no certificate is installed; otherwise the
                        // token page is opened.
                        String certNum = CertHelper.getCertList(pageControl.getContext()).size() + "";
                        if ("0".equals(certNum)) {
                            toast(getResources().getString(R.string.la_please_download_cert));
                        } else {
                            openBztToken();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        toast(errorMsg);
                    }
                });
                break;
            case R.id.rl_fw:
                userGuid = UserSession.getInstance().getAppGuid();
                UserSession.getInstance().setAppGuid("YOUR_APP_GUID_FW");
                fetchAppConfig(new NetCallback() {
                    @Override
                    public void onResponse(Object userInfo) {
                        AppConfig.set("userType", "1");

                        String lastLoginPhone = phone;
                        Map<String, String> extra = new HashMap<>();
                        extra.put("phone", lastLoginPhone);
                        extra.put("yanzm", "aaaa");
                        extra.put("loadtype", "100");
                        extra.put("usertype", "");
                        // The same literal is passed as the password and as the yanzm extra;
                        // loadtype 100 and an empty usertype go along with the phone.
                        presenter.login(phone, "aaaa", extra);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        pageControl.toast(errorMsg);
                    }
                });


                break;
            case R.id.rl_jg:
                userGuid = UserSession.getInstance().getAppGuid();
                UserSession.getInstance().setAppGuid("YOUR_APP_GUID_JG");
                fetchAppConfig(new NetCallback() {
                    @Override
                    public void onResponse(Object userInfo) {
                        AppConfig.set("userType", "2");
                        String lastLoginPhone = phone;
                        Map<String, String> extra = new HashMap<>();
                        extra.put("phone", lastLoginPhone);
                        extra.put("yanzm", "aaaa");
                        extra.put("loadtype", "100");
                        extra.put("usertype", "");
                        presenter.login(phone, "aaaa", extra);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        pageControl.toast(errorMsg);
                    }
                });
                break;
            // The scanner is started from the fragment when one is available, so that the result
            // reaches onActivityResult below; otherwise it is started from the host activity.
            case R.id.iv_head:
                if (pageControl.getFragment() != null)
                    ScanCaptureActivity.go(pageControl.getFragment());
                else if (pageControl.getActivity() != null) {
                    ScanCaptureActivity.go(pageControl.getActivity());
                }
                break;
        }
    }

    /**
     * Asks the server for a QR code id and, only if the reply has qrCodeId, opens a getbztToken
     * URL on the session REST URL; the id goes inside the encoded uri parameter. Nothing happens
     * when the reply lacks the id or the call is null.
     */
    private void openBztToken() {
        Call<ResponseBody> call = LoginApi.getBztQr();
        if (call != null) {
            new SimpleRequest(call, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result.has("qrCodeId")) {
                        BusinessCrypto.open(getContext(), UserSession.getInstance().getRestUrl() + "getbztToken?phone="
                                + AppConfig.get("ejs_phone") +
                                "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_chooseca_url") + "?source=internalJump&qrcodeId=" + result.get("qrCodeId").getAsString()));
                    }
                }

                @Override
                public void onFailure(int eCode, String eMsg, JsonObject error) {
                    toast(eMsg);
                }
            }).call();
        }

    }

    /**
     * Resets the session when the platform or GUID changed, then loads the app config and calls
     * netCallback.onResponse(null) once the config has been applied. Example: after a rl_jy login,
     * userGuid holds the jy GUID; clicking rl_fw sets the fw GUID, the two differ, and modules,
     * user data, token and login state are cleared. If the request cannot be built, or the reply
     * is null, netCallback is never called.
     */
    public void fetchAppConfig(final NetCallback netCallback) {
        platformUrl = AppConfig.get("key_PlatformURL");
        // The saved phone and user GUID are read before the request and written back after it,
        // because the loop below copies every key of commonparams into AppConfig and could
        // overwrite them.
        String lastLoginPhone = AppConfig.get("ejs_phone");
        String lastUserGuid = AppConfig.get("ejs_userguid");
        if ((!TextUtils.isEmpty(platformUrl) && !platformUrl.equals(UserSession.getInstance().getPlatformUrl()))
                || (!TextUtils.isEmpty(userGuid) && !userGuid.equals(UserSession.getInstance().getAppGuid()))) {
            ModuleManager moduleManager = ModuleManager.getInstance();
            if (moduleManager != null) {
                moduleManager.clear();
            }

            UserSession.getInstance().clearUserData();
            UserSession.getInstance().clearToken();
            UserSession.getInstance().setUserInfo(null);
            UserSession.getInstance().setToken("");
            UserSession.getInstance().setLoginState(false);
            loadLocalState();
        }
        Call<ResponseBody> call = EmpApiCall.getAppConfig();
        if (call != null) {
            new SimpleRequest(call, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null) {
                        if (result.has("commonparams")) {
                            JsonObject commonparams = result.get("commonparams").getAsJsonObject();
                            for (Map.Entry<String, JsonElement> entry : commonparams.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue().getAsString();
                                // Two keys have side effects before being stored: a non-empty
                                // app-init-jump-url reloads the modules, and business-rest-url
                                // becomes the session platform URL.
                                switch (key) {
                                    case "app-init-jump-url":
                                        if (!TextUtils.isEmpty(value)) {
                                            ModuleManager.reload();
                                        }
                                        break;
                                    case "business-rest-url":
                                        UserSession.getInstance().setPlatformUrl(value);
                                        break;
                                }
                                AppConfig.set(key, value);
                            }
                            // Storing the platform URL here gives the next fetchAppConfig a value
                            // to compare with the session, so the session is reset only when that
                            // URL actually changes.
                            AppConfig.set("key_PlatformURL", UserSession.getInstance().getPlatformUrl());
                            ModuleManager.reload();
                        }
                        if (result.has("entermenuparams")) {
                            AppConfig.set("entermenuparams", result.get("entermenuparams").toString());
                        }
                        // The SSO settings are built from AppConfig keys that the loop above may
                        // have just written, so they reflect the newly downloaded config.
                        SsoConfigBean ssoConfigBean = new SsoConfigBean();
                        ssoConfigBean.oauthresturl = AppConfig.get("oauth-rest-url");
                        ssoConfigBean.oauthclientid = AppConfig.get("oauth-client-id");
                        ssoConfigBean.oauthclientsecret = AppConfig.get("oauth-client-secret");
                        ssoConfigBean.oauthscope = AppConfig.get("oauth-client-scope");
                        SsoManager.getInstance().setConfig(ssoConfigBean);
                        HashMap<String, String> map = new HashMap<>();
                        SsoManager.getInstance().setParams(map);
                        AppConfig.set("ejs_phone", lastLoginPhone);
                        AppConfig.set("ejs_userguid", lastUserGuid);
                        // The cached state is refreshed after the restore so that it reflects the
                        // downloaded config.
                        loadLocalState();
                        netCallback.onResponse(null);
                    }
                }

                @Override
                public void onFailure(int eCode, String eMsg, JsonObject error) {
                    netCallback.onFailure(eCode, eMsg, error);
                }
            }).call();
        }
    }

    /**
     * Copies the init jump URL, the first-run flag and the session login state into fields; it is
     * called after a session reset and after each config load.
     */
    public void loadLocalState() {
        initJumpUrl = AppConfig.get("app-init-jump-url");
        isFirst = TextUtils.isEmpty(AppConfig.get("key_isFirst"));
        isOffline = UserSession.getInstance().getLoginState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 looks only at the first result. Code 2, the code used by
        // requestMissingPermissions, shows a toast for each permission that was denied and for
        // which the system still advises showing a rationale.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getContext(), "权限已申请");
            } else {
                ToastUtil.show(getContext(), "权限已拒绝");
            }
        } else if (requestCode == 2) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        permissions[i])) {
                    ToastUtil.show(getContext(), "权限未申请");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Example: if only CAMERA and READ_CONTACTS are missing, those two are added to
     * mPermissionList and requested together with code 2; if all are granted, no request is made.
     */
    public void requestMissingPermissions() {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            String[] missingPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(getActivity(), missingPermissions, 2);

        }
    }

    @Override
    public void onTokenResult(String token) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoginSuccess() {
        // The loading indicator is hidden here as well as on failure, so the showLoading in
        // onReceiveMsg is always closed by one of the two results.
        hideLoading();
        UserSession.getInstance().setLoginState(true);
        MainActivity.go(getContext(), true);
    }

    @Override
    public void onLoginFailed(String msg) {
        hideLoading();
        // The message is shown only while the host activity is not finishing; an empty message
        // falls back to the login_fail string.
        if (!getActivity().isFinishing()) {
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.login_fail);
            }
            toast(msg);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan opens getbztToken on the jy-business-rest-url base. The scanned text
        // is encoded on its own and then the whole inner uri is encoded again, so its query
        // survives as one parameter value.
        if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            //编码  qrcodeId
            BusinessCrypto.open(getContext(), AppConfig.get("jy-business-rest-url") + "getbztToken?phone="
                    + AppConfig.get("ejs_phone") +
                    "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_chooseca_url")
                    + "?redirection=6&qrcodeId=" + Uri.encode(result) + "&scan=1&source=internalNoJump"));
        }

    }

    /**
     * Runs on the main thread because it shows the loading indicator and starts a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent messageEvent) {
        // Reacts only to type 111111 events whose data maps goJYLogin to the same string; it logs
        // in with dognum as the name and usertype 3.
        if (111111 == messageEvent.type) {
            if (messageEvent.data != null) {
                if ("goJYLogin".equals(messageEvent.data.get("goJYLogin"))) {
                    String dognum = messageEvent.data.get("dognum").toString();
                    Map<String, String> extra = new HashMap<>();
                    extra.put("usertype", "3");
                    showLoading();
                    presenter.login(dognum, "aaaa", extra);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onActivityCreated, so that later events
        // do not reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
