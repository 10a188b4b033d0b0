/*
 * Sets up a certificate SDK and forwards its results. onCreate marks choose_bzt in AppConfig,
 * stores this instance in the static activity field (cleared in onDestroy), and either asks for
 * the PermissionUtil permissions or starts the SDK straight away; after the permission reply the
 * SDK starts only if they were granted. initBztSdk sends a signed initialise request, and on
 * success initializeCallBack puts the SDK into CertStore.sdk. The certificate callbacks report
 * through the static callback field, and each successful apply or reapply saves the PIN first.
 * check, download and choose open getbztToken URLs through BusinessCrypto.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.factory.MKeyFactory;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.ccit.mkey.sof.mkey.MKeyWithPin;
import com.quaralia.app.R;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.bzt.cert.CertStore;
import com.quaralia.app.bzt.cert.SignUtil;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.sm.SmCrypto;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class LAChooseBztActivity extends FrmBaseActivity implements ApplyEnterpriseCertCallBack, ApplyUserCertCallBack, DelayCertCallBack,
        InitializeCallBack, ReApplyEnterpriseCertCallBack, ReApplyUserCertCallBack, UpdateCertCallBack {

    /**
     * SDK instance made in initBztSdk; initializeCallBack copies it to CertStore.sdk only when
     * initialisation succeeds.
     */
    MKeyWithPin mKey;
    private static final String[] HEX_CHARS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * initCompleted becomes true on any initialisation result, while initialized is true only on
     * success.
     */
    private Boolean initialized = false;
    private boolean initCompleted = false;
    public static Activity activity;
    /**
     * Receives every certificate result; a success calls applySuccess, and most failures call
     * apply with the result code in the map.
     */
    static Callback callback;


    public static void go(Context context) {
        Intent intent = new Intent(context, LAChooseBztActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_la_choose_bzt);
        pageControl.getNavBar().hide();
        AppConfig.set("choose_bzt","1");
        activity = this;
        if (!PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS
        )) {
            PermissionUtil.requestPermissions(getContext(), PermissionUtil.PERMISSIONS, PermissionUtil.REQUEST_CODE
                    );
        } else {
            initBztSdk();
        }

    }

    /**
     * check, download and choose all use getbztToken with the saved phone; they differ only in the
     * uri passed on. check passes the redirection URL, and download adds redirection=1 to it.
     */
    public void check() {
        BusinessCrypto.open(getContext(), UserSession.getInstance().getRestUrl() + "getbztToken?phone="
                + AppConfig.get("ejs_phone") +
                "&uri=" + Uri.encode( AppConfig.get("ejs_bzt_redirection_url")));
    }

    public void download() {
        BusinessCrypto.open(getContext(), UserSession.getInstance().getRestUrl() + "getbztToken?phone="
                + AppConfig.get("ejs_phone") +
                "&uri=" + Uri.encode( AppConfig.get("ejs_bzt_redirection_url") + "?redirection=1"));
    }

    /**
     * Asks for a QR code id and opens the choose-CA URL only when the reply has qrCodeId; a
     * failure is ignored.
     */
    public void choose() {
        Call<ResponseBody> call = LoginApi.getBztQr();
        new SimpleRequest(call, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

                if (result.has("qrCodeId")) {

                    BusinessCrypto.open(getContext(), UserSession.getInstance().getRestUrl() + "getbztToken?phone="
                            + AppConfig.get("ejs_phone") +
                            "&uri=" + Uri.encode( AppConfig.get("ejs_bzt_chooseca_url") + "?qrcodeId="+ result.get("qrCodeId").getAsString()+ "&source=internalJump"));
                }
            }

            @Override
            public void onFailure(int eCode, String eMsg, JsonObject error) {

            }
        }).call();
    }

    public void loginOut() {
    }

    /**
     * Signs busiNo, the encrypted user name and key with SignUtil and passes the same encrypted
     * name and business number to initialize, so the signature covers the values sent.
     * initializeCallBack, which this activity implements, handles the result.
     */
    private void initBztSdk() {
        mKey = MKeyFactory.getMKeyWithPinInstance();
        String userName = "YOUR_BZT_USER_NAME";

        String str = "busiNo=" + AppConfig.get("businessno")
                + "&businessUserName=" + BusinessCrypto.encrypt(userName)
                + "&key=" + AppConfig.get("businesskey");
        Log.i("bztlog","initBztSdk: "+ userName);
        mKey.setContext(getContext()).initialize(BusinessCrypto.encrypt(userName), AppConfig.get("businessno"), SignUtil.sign(str));
    }

    /**
     * 证书SDK 初始化回调
     */
    @Override
    public void initializeCallBack(ResultVo vo) {
        // initCompleted is set for both outcomes; on failure a toast shows the SDK's description.
        initCompleted = true;
        if (vo.getResultCode() == com.ccit.mkey.sof.c.i.SAR_OK.a()) {
            CertStore.sdk = mKey;
            initialized = true;
            Log.i("bztlog", "initializeCallBack: 证书初始化成功");
        } else {
            initialized = false;
            ToastUtil.show(getActivity(), "失败"+vo.getResultDesc());
            Log.i("bztlog", "initializeCallBack: 证书初始化失败");
        }
    }


    @Override
    public void updateCertCallBack(ApplyCertResultVo vo) {
        // A result code of 0 means success; any other code goes to apply with the description and
        // the code as a string.
        if (vo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            Map map = new HashMap();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo vo) {
        if (vo.getResultCode() == 0) {
            callback.applySuccess();
        } else {
            Map map = new HashMap();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo vo) {
        // After a successful user certificate, the cached PIN is saved before the success is
        // reported.
        if (vo.getResultCode() == 0) {
            saveEncryptedPin();
            callback.applySuccess();
        } else {
            Map map = new HashMap();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
        if (vo.getResultCode() == 0) {
            saveEncryptedPin();
            callback.applySuccess();
        } else {
            Map map = new HashMap();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        Log.i("getLastError",vo.getResultDesc()+vo.getResultCode());
        // Unlike the other callbacks, an enterprise failure passes only the code string to
        // applyFail.
        if (vo.getResultCode() == 0) {
            saveEncryptedPin();
            callback.applySuccess();
        } else {
            callback.applyFail(vo.getResultCode() + "");
        }
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        if (vo.getResultCode() == 0) {
            saveEncryptedPin();
            callback.applySuccess();
        } else {
            Map map = new HashMap();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }


    /**
     * Only a six-character PIN is saved: the salt literal is put between its first two and last
     * four characters, then the result is encrypted with SmCrypto and stored under encPIN_ plus
     * the user's userguid. Example: 123456 becomes 12, the salt, then 3456. The cache is cleared
     * in every case, even when nothing was saved.
     */
    public void saveEncryptedPin() {
        String pin = AppConfig.get("temporarycache");
        if (!TextUtils.isEmpty(pin) && pin.length() == 6) {
            //重新加密
            String reEncryptPin =
                    pin.substring(0, 2) + "YOUR_PIN_SALT" + pin.substring(2, 6);
            String pwd = SmCrypto.encrypt(reEncryptPin);
            String userguid = UserSession.getInstance().getUserInfo().optString("userguid");
            String pinKey = "encPIN_" + userguid;
            AppConfig.set(pinKey, pwd);
        }
        AppConfig.set("temporarycache", "");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's own request code is handled: with the permissions granted the SDK
        // starts; otherwise a confirm dialog either opens the app settings and finishes, or just
        // finishes.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS
            )) {
                //允许授权
                initBztSdk();
            } else {
                AlertDialogHelper.showConfirm(getContext(), getString(R.string.contact_phone),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PermissionUtil.openAppSettings(getActivity());
                                finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding a destroyed activity.
        activity = null;
    }
}
