/*
 * Shows a centred column with a guide text and a start button. A click on the button calls the
 * callback given to newInstance, and the host moves on from there.
 */
package com.dalvavex.sdk.live.widget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user what the check asks, until "开始" starts it.
 */
public class GuideFragment extends Fragment {
    public interface GuideFragmentCallback {
        void onGuideFinished();
    }

    private GuideFragmentCallback callback;

    /**
     * The callback is kept in a field, not in the arguments, so only instances made here have one.
     */
    public static GuideFragment newInstance(GuideFragmentCallback callback) {
        GuideFragment fragment = new GuideFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView guide = new TextView(inflater.getContext());
        guide.setText("请正对屏幕，光线充足，按提示完成动作");
        Button start = new Button(inflater.getContext());
        start.setText("开始");
        // Each click calls onGuideFinished again, because the button stays enabled after the first
        // click.
        start.setOnClickListener(v -> callback.onGuideFinished());
        root.addView(guide);
        root.addView(start);
        return root;
    }
}
