/*
 * Passes every argument unchanged to HeadImageUtil.showHeadWithOptions, so defaultRes -1 and
 * textSize 0 keep their meaning there.
 */
package com.quaralia.core.util.image;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The name the settings screen uses for HeadImageUtil.showHeadWithOptions.
 */
public class AvatarLoader {
    public static void load(ImageView ivHead, TextView tvHead, String name, String headUrl, int defaultRes, int textSize) {
        HeadImageUtil.showHeadWithOptions(ivHead, tvHead, name, headUrl, defaultRes, textSize);
    }
}
