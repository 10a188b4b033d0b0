package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.quaralia.app.R;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.sm.SmCrypto;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The module home a role tile opens after its login. Its tab pages (modules, messages,
 * settings) are not part of the build yet; until they join it shows the tab frame only. Like the
 * home page, it receives the certificate SDK's answers to operations its pages start and hands
 * them to the page that asked.
 */
public class MainActivity extends FrmBaseActivity implements ApplyUserCertCallBack, ApplyEnterpriseCertCallBack,
        UpdateCertCallBack, DelayCertCallBack, ReApplyUserCertCallBack, ReApplyEnterpriseCertCallBack {
    public static Activity activity;
    static Callback callback;

    public static void go(Context context, boolean fromLogin) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("fromLogin", fromLogin ? 1 : 0));
    }

    public static void setCallback(Callback c) {
        callback = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        pageControl.setNavBarVisible(false);
        setLayout(R.layout.wpl_main_activity);
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        if (vo.getResultCode() == 0) {
            answer(vo, true);
        } else {
            callback.applyFail(vo.getResultCode() + "");
        }
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo vo) {
        answer(vo, false);
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo vo) {
        answer(vo, false);
    }

    /** Success, keeping the PIN the page cached for a new certificate, or the failure's code. */
    private void answer(ApplyCertResultVo vo, boolean keepPin) {
        if (vo.getResultCode() == 0) {
            String pin = AppConfig.get("temporarycache");
            if (keepPin && !TextUtils.isEmpty(pin) && pin.length() == 6) {
                AppConfig.put(UserSession.getInstance().getUserInfo().optString("userguid"), SmCrypto.encrypt(pin));
            }
            AppConfig.put("temporarycache", "");
            callback.applySuccess();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }
}
