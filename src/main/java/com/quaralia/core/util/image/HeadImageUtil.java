package com.quaralia.core.util.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A user's head: the picture at the head URL, else the last character of the name over the
 * default head.
 */
public class HeadImageUtil {
    public static void showHead(ImageView ivHead, TextView tvHead, String name, String headUrl) {
        showHeadWithOptions(ivHead, tvHead, name, headUrl, -1, 0);
    }

    /**
     * defaultRes, when not -1, is the image shown when there is neither URL nor name; textSize,
     * when not 0, sets the name's size in sp.
     */
    public static void showHeadWithOptions(ImageView ivHead, TextView tvHead, String name, String headUrl, int defaultRes, int textSize) {
        if (!TextUtils.isEmpty(headUrl)) {
            tvHead.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(headUrl, ivHead);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            tvHead.setVisibility(View.GONE);
            if (defaultRes != -1) {
                ivHead.setImageResource(defaultRes);
            }
            return;
        }
        tvHead.setVisibility(View.VISIBLE);
        tvHead.setText(name.substring(name.length() - 1));
        if (textSize != 0) {
            tvHead.setTextSize(textSize);
        }
    }
}
