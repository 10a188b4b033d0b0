/*
 * Keeps one process-wide SDK object that owns the account settings, the application context, a
 * main-thread Handler and a default implementation of each module interface. Callers reach it
 * through getInstance, call init once with a context and IDs, and then fetch modules through the
 * getters, which hand back the field instances unchanged. Until init has run, getContext returns
 * null and getAppId and getAccountType return 0.
 */
package com.tencent.ilivesdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.log.report.EventReport;
import com.tencent.ilivesdk.api.Action2;
import com.tencent.ilivesdk.api.AudioController;
import com.tencent.ilivesdk.api.Collector;
import com.tencent.ilivesdk.api.CoreApi;
import com.tencent.ilivesdk.api.DeviceApi;
import com.tencent.ilivesdk.api.Marker;
import com.tencent.ilivesdk.api.MessageApi;
import com.tencent.ilivesdk.api.NetApi;
import com.tencent.ilivesdk.api.ReportApi;
import com.tencent.ilivesdk.api.VolumeApi;
import com.tencent.ilivesdk.api.impl.AvCollector;
import com.tencent.ilivesdk.api.impl.DefaultCoreApi;
import com.tencent.ilivesdk.api.task.DefaultAction;
import com.tencent.ilivesdk.sso.SsoReporter;
import com.tencent.ilivesdk.stub.DefaultDeviceApi;
import com.tencent.ilivesdk.stub.DefaultMessageApi;
import com.tencent.ilivesdk.stub.DefaultNetApi;
import com.tencent.ilivesdk.stub.NullReporter;
import com.tencent.ilivesdk.common.Logger;
import com.tencent.ilivesdk.common.app.AppContext;

/**
 * ILiveSDK
 */
public class ILiveSDK {

    private static String TAG = "ILiveSDK";
    private Context context;
    /**
     * The module implementations are created along with the object itself and this class has no
     * setters, so the getters keep returning these same instances.
     */
    private CoreApi core = new DefaultCoreApi();
    private NetApi net = new DefaultNetApi();
    private MessageApi message = new DefaultMessageApi();
    private Action2 task = new DefaultAction();
    private DeviceApi device = new DefaultDeviceApi();
    private Marker marker = new NullReporter();
    private ReportApi report = new SsoReporter();
    private Collector collector = new AvCollector();
    private int appId = 0;
    private int accountType = 0;
    /**
     * Selects the rule used by isSupported; it starts at 0 and nothing in this class changes it.
     */
    private int platformMode = 0;
    private String version = "1.8.5.5";
    private Handler mainHandler;

    /**
     * 运行任务
     * @param action
     * @param delay
     * @return
     */
    public boolean postDelayed(Runnable action, long delay) {
        // Runs the action on the main thread after delay milliseconds and returns the Handler's
        // own result, so false means the action was not queued.
        return mainHandler.postDelayed(action, delay);
    }

    private ILiveSDK() {
        // Bound to the main Looper, so postDelayed work runs on the UI thread whichever thread
        // first calls getInstance.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取SDK的应用id
     * @return 返回应用ID
     */
    public int getAppId() {
        return appId;
    }

    /**
     * 获取SDK的用户类型
     * @return 返回用户类型
     */
    public int getAccountType() {
        return accountType;
    }

    /**
     * 是否支持当前SDK的版本
     * @return
     */
    public boolean isSupported() {
        boolean ret = false;
        // Mode 0 requires API 24 (VERSION_CODES.N) or later, mode 1 is accepted on any device, and
        // any other mode value falls through to false.
        if (0 == platformMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ret = true;
            }
        } else if (1 == platformMode) {
            ret = true;
        }

        return ret;
    }
    /**
     * 获取SDK的实例
     * @return 返回SDK的实例
     */
    public static ILiveSDK getInstance() {
        // The JVM initialises Holder on its first use here, so the instance is created lazily and
        // only once.
        return Holder.INSTANCE;
    }

    /**
     * 初始化SDK
     * @param context 上下文
    * @param appId 应用ID
    * @param accountType 账户类型
     */
    public void init(Context context, int appId, int accountType) {
        // Only the application context is stored, so the SDK does not keep the passed Activity or
        // Service alive.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
        AppContext.init(this.context);

        report.init();
        device.release();
        core.clearCache();
        task.run();
        Logger.info(TAG, "initSdk->start", new Logger.LogBuilder()
        .put("appid", appId)
        .put("accountType", accountType)
        .put("version", getVersion())
        .put("abi", ILiveUtils.getCpuAbi()));

        // appId and accountType must already be set at this point, because the log above and the
        // event below read them back.
        getInstance().getReport().report(new com.tencent.liteav.basicDR.datareport.ReportEvent().a(1100));

        EventReport event = new EventReport();
        event.set(10002, getAppId(), "");
        event.send();
    }

    /**
     * 获取当前SDK的版本
     * @return 返回sdk版本号
     */
    public String getVersion() {
        return version;
    }
    /**
     * 获取当前SDK的AV中用于对房间相关的管理类
     * @return AV房间相关的管理类
     */
    public com.tencent.av.sdk.b_2 getAvSession() {
        // Casts whatever the core module holds as room info; null passes through, and any other
        // type throws ClassCastException.
        return (com.tencent.av.sdk.b_2)core.getRoomInfo();
    }

    @Deprecated
    public AVVideoCtrl getVideoCtrl() {
        // Returns null while the core module holds no room object.
        if (null != getAvSession()) {
            AVVideoCtrl avVideoCtrl = getAvSession().f();
            return avVideoCtrl;
        }

        return null;
    }
    /**
     * 获取核心模块
     * @return 核心模块
     */
    public CoreApi getCore() {
        return core;
    }

    /**
     * 获取音效设置实例
    * @return AudioController
     */
    public AudioController getAudioController() {
        return core.getAudioController();
    }


    /**
     * 获取音量控制实例
     * @return VolumeApi
     */
    public VolumeApi getVolumeApi() { return core.getVolumeApi(); }
    /**
     * 获取网络模块
     * @return 网络模块
     */
    public NetApi getNet() {
        return net;
    }

    /**
     * 获取消息模块
     * @return 消息模块
     */
    public MessageApi getMessage() {
        return message;
    }

    /**
     * 获取设备模块
     * @return 设备模块
     */
    public DeviceApi getDevice() {
        return device;
    }

    /**
     * 获取上报模块
     * @return 上报模块
     */
    public ReportApi getReport() {
        return report;
    }
    /**
     * 获取信息收集控件，音视频质量数据收集
     * @return
     */
    public Collector getCollector() {
        return collector;
    }
    /**
     * 获取上下文
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    public boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout: UNDEFINED 0, SMALL 1, NORMAL 2, LARGE
        // 3, XLARGE 4. A LARGE layout gives 3, which is not below LARGE, so the method returns
        // true; NORMAL gives 2 and returns false.
        int size = screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK);
        if (size < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return false;
        }

        return true;
    }

    private static class Holder {
        private static ILiveSDK INSTANCE = new ILiveSDK();
    }
}
