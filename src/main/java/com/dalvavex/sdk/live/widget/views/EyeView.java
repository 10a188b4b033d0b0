/*
 * Shows a looping eye animation as the view background, built in every constructor from numbered
 * drawables played forward then back; playback starts only when start() is called on the
 * AnimationDrawable from getBackground().
 */
package com.dalvavex.sdk.live.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 活体检测眼睛
 */
@SuppressLint("ViewConstructor")
public class EyeView extends View {

    public EyeView(Context context) {
        super(context);
        // 加载图片帧
        loadFrames(context);
    }

    public EyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载图片帧
        loadFrames(context);
    }

    public EyeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载图片帧
        loadFrames(context);
    }


    private void loadFrames(Context context) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);

        // Frames jy_eyes_1 to jy_eyes_6 play forward, then the second loop adds 5 down to 2,
        // giving 10 frames of 100 ms, a 1 s cycle; stopping at 2 keeps frames 6 and 1 from showing
        // twice at the turns.
        for (int i = 1; i <= 6; i++) {
            // getIdentifier returns 0 for a missing name and getDrawable(0) then throws
            // Resources.NotFoundException, so every numbered frame must exist.
            int resId = context.getResources().getIdentifier("jy_eyes_" + i, "drawable",
                    context.getPackageName());
            animationDrawable.addFrame(context.getResources().getDrawable(resId), 100);
        }
        for (int i = 5; i > 1; i--) {
            int resId = context.getResources().getIdentifier("jy_eyes_" + i, "drawable",
                    context.getPackageName());
            animationDrawable.addFrame(context.getResources().getDrawable(resId), 100);
        }
        setBackground(animationDrawable);
    }
}
