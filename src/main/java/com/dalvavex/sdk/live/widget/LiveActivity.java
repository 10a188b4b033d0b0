/*
 * Screen that hosts the detection flow. Once camera permission is granted, it shows a guide
 * fragment or goes straight to the action fragment, which is configured from Intent extras. The
 * outcome is delivered both as the activity result and through the static resultListener, and the
 * activity finishes one second later. If permission is refused, a dialog appears and dismissing it
 * finishes the activity; if the Intent carries no actions, the activity finishes at once.
 */
package com.dalvavex.sdk.live.widget;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalvavex.sdk.live.LiveEngine;
import com.dalvavex.sdk.live.widget.fragment.ActionFragment;
import com.dalvavex.sdk.live.widget.fragment.GuideFragment;
import com.dalvavex.sdk.live.widget.bean.Action;

import java.util.ArrayList;

public class LiveActivity extends AppCompatActivity {

    /**
     * Receives the outcome alongside the activity result: onSuccess gets the picture bytes and
     * onError gets the code.
     */
    public interface ResultListener{
        void onError(int errorCode);
        void onSuccess(byte[] data);
    }
    private String[] permissions = new String[]{ Manifest.permission.CAMERA};

    private ActionFragment actionFragment;

    /**
     * Static, so one listener is shared by all instances and stays set after an activity ends
     * until it is replaced.
     */
    static ResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 9999 is the request code matched again in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,permissions, 9999);
        } else {
            startFlow();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9999){
            // An empty result array is treated the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LiveActivity.this.finish();
                    }
                }).setTitle("")
                        .setMessage("无相机权限无法使用此功能")
                        .setPositiveButton("", null)
                        .create().show();
            } else {
                startFlow();
            }
        }
    }

    /**
     * 开始执行
     */
    private void startFlow(){
        boolean showGuide = getIntent().getBooleanExtra("", true);
        // The guide is shown unless the extra is explicitly false.
        if (showGuide){
            showGuidePage();
        } else {
            showActionPage();
        }
    }

    /**
     * 显示导览页
     */
    private void showGuidePage(){
        GuideFragment guideFragment = GuideFragment.newInstance(new GuideFragment.GuideFragmentCallback() {
            @Override
            public void onGuideFinished() {
                // The guide leads on to the action page only through this callback.
                showActionPage();
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, guideFragment)
                .commit();
    }

    /**
     * 显示检测处理页
     */
    private void showActionPage(){
        Intent intent = getIntent();
        // Actions arrive as a Parcelable list and are copied into an array for the fragment; a
        // null or empty list takes the else branch.
        ArrayList<Action> actionArray = intent.getParcelableArrayListExtra("actionArray");
        if (actionArray != null && !actionArray.isEmpty()){
            actionFragment = ActionFragment.newInstance(actionArray.toArray(new Action[actionArray.size()]));
            actionFragment.setStopWhenWrong(intent.getBooleanExtra("stopWhenWrong", false));
            // Defaults apply when an extra is absent: no stop on a wrong action, a timeout of 0
            // and 3 pictures.
            actionFragment.setTimeout(intent.getIntExtra("timeout", 0));
            actionFragment.setTakePictureCount(intent.getIntExtra("takePictureCount", 3));
            actionFragment.setCallback(new ActionFragment.ActionFragmentCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    // Success is returned with result code 1 and the picture bytes in the data
                    // extra.
                    setResult(1, intent);
                    if (resultListener != null){
                        resultListener.onSuccess(data);
                    }
                    // finish runs 1000 ms later on the main looper, after both the result and the
                    // listener have been set.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                }

                @Override
                public void onError(int code) {
                    // The error code itself becomes the activity result code, with no data Intent.
                    setResult(code);
                    if (resultListener != null){
                        resultListener.onError(code);
                    }
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                }
            });
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, actionFragment)
                    .commit();
        } else {
            //参数错误
            finish();
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Releases the engine whenever the activity is destroyed, including after a success, an
        // error or the back button.
        LiveEngine.getInstance().release();
        super.onDestroy();
    }
}
