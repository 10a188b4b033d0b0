/*
 * Sends debug messages to logcat, and optionally to a listener, only while enabled is true.
 */
package com.veldevia.so;

import android.util.Log;

public class SdkLog {
    /**
     * 是否调试输出logcat
     */
    public static boolean enabled;
    /**
     * 日志监听
     */
    public static LogListener listener;

    public static void debug(String TAG, String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
    public static void debugNotify(String TAG,String message){
        if(enabled){
            Log.d(TAG,message);
            // Copies the listener to a local so a concurrent reset to null between the check and
            // the call cannot cause a null dereference.
            LogListener current = listener;
            if(current!=null){
                current.onMessage(message);
            }
        }
    }
    public interface LogListener {
        void onMessage(String message);
    }
}
