package com.ccit.mkey.sof.mkey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.UserCert;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the certificate SDK's soft key (the SDK and its CA server cannot be had).
 * initialize answers later, on the main thread, through the context's InitializeCallBack: it
 * accepts a business user, a business number and a signature that are all given. The key holds
 * the certificates issued to it.
 */
public class MKeyWithPin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<CertInfo> certs = new ArrayList<>();
    private Context context;

    public MKeyWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public void initialize(String userName, String busiNo, String sign) {
        final Context target = context;
        final ResultVo result = TextUtils.isEmpty(userName) || TextUtils.isEmpty(busiNo) || TextUtils.isEmpty(sign)
                ? new ResultVo(i.SAR_FAIL.a(), "初始化参数不完整") : new ResultVo(i.SAR_OK.a(), "初始化成功");
        MAIN.post(() -> ((InitializeCallBack) target).initializeCallBack(result));
    }

    public UserCert getUserList() {
        return new UserCert(new ArrayList<>(certs));
    }
}
