/*
 * Receives WeChat's result intent and lets the SDK route it to onReq or onResp. It answers the
 * waiting page through the static callback, then closes. callback answers one time only: it is
 * cleared after answering, and a pay response that arrives with no callback set answers nothing.
 */
package com.quaralia.mobileframenew.tb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quaralia.core.config.AppConfig;
import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's answer to a payment: it hands the result to the page that asked for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConfig.get("wx_pay_app_id")).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.applySuccess();
            } else {
                Map<String, Object> data = new HashMap<>();
                data.put("code", String.valueOf(resp.errCode));
                // A failure answers with code 0 and WeChat's error text, and puts WeChat's error
                // code as a string in result.code.
                callback.apply(0, resp.errStr, data);
            }
            callback = null;
        }
        // Finishes after any response, paid or not, so this screen does not stay open.
        finish();
    }
}
