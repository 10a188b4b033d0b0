/*
 * Shows a VideoView as the whole page content and starts playing the URI passed in the "url" extra
 * as soon as the activity is created.
 */
package com.quaralia.app.vip.tencent.zb.views;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Plays the live stream at the extra "url".
 */
public class LivePlayer extends FrmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.live_title));
        VideoView video = new VideoView(this);
        pageControl.setContent(video);
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
