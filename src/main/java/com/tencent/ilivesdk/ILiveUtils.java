/*
 * Stateless static helpers for the SDK: callback dispatch that tolerates null, string joining, the
 * CPU ABI lookup that ILiveSDK logs, and screen size, orientation and rotation arithmetic read
 * from a Context. Only isReverseRotation builds on another helper, getDisplayRotation.
 */
package com.tencent.ilivesdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * 工具类
 */
public class ILiveUtils {
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 通知回调成功
    * @param callback 回调
    * @param t 结果
     */
    public static void notifyCallback(Callback2 callback, Object t) {
        // A null callback is skipped silently, so callers may pass null when they need no result;
        // notifyErrorCallback follows the same rule.
        if (null != callback) {
            callback.onResult(t);
        }
    }
    /**
     * 通知回调错误
    * @param callback 回调
    * @param module 模块
    * @param errorCode 错误码
    * @param errorMsg 错误信息
     */
    public static void notifyErrorCallback(Callback2 callback, String module, int errorCode, String errorMsg) {
        if (null != callback) {
            callback.onError(module, errorCode, errorMsg);
        }
    }

    /**
     * 合并字符串
    * @param strings 字符串列表
    * @return
     */
    public static String joinStrings(List<String> strings) {
        String ret = "";
        if (strings != null) {
            // Every element, including the last, is followed by a comma, and a null element
            // becomes "null": ["a","b"] gives "a,b,", and a null or empty list gives an empty
            // string.
            for (String str: strings) {
                ret += str + ",";
            }
        }
        return ret;
    }

    /**
     * 获取CPU架构类型
    * @return
     */
    public static String getCpuAbi() {
        String abi = "";
        // Before Lollipop only the single CPU_ABI field exists; from Lollipop on, the first
        // SUPPORTED_ABIS entry is the preferred ABI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }
        return abi;
    }

    /**
     * 是否大屏幕显示
     * @param context 上下文
     * @return
     */
    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        int size = screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK);
        if (size < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return false;
        }
        return true;
    }

    /**
     * 是否是水平屏
     * @param context
     * @return
     */
    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取显示方向
    * @param context
    * @return
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * 是否反显
    * @param context
    * @return
     */
    public static boolean isReverseRotation(Context context) {
        boolean ret = false;
        int display = getDisplayRotation(context);
        // Rotations of 180 and 270 degrees count as reversed; 0 and 90 do not.
        if (Surface.ROTATION_180 == display || Surface.ROTATION_270 == display) {
            ret = true;
        }
        return ret;
    }

    /**
     * 角度相加
    * @param ori
    * @param add
    * @return
     */
    public static int addAngles(int ori, int add) {
        // Only add is brought to zero or above by adding 360s; ori is used as given. For
        // addAngles(90, -180), add becomes 180 and (90 + 180) % 360 = 270.
        while (add < 0) {
            add += 360;
        }
        return (ori + add) % 360;
    }

    /**
     * 角度对应索引
    * @param orientation
    * @return
     */
    public static int rotationToIndex(int orientation) {
        // The mapping runs in the opposite direction: 90 gives 3 and 270 gives 1, and 450 reduces
        // to 90 and also gives 3. Angles that are not multiples of 90, and negatives such as -90
        // whose remainder stays -90, fall through to 0.
        switch (orientation % 360) {
            case 90:
                return 3;
            case 180:
                return 2;
            case 270:
                return 1;
            case 0:
            default:
                return 0;
        }
    }
}
