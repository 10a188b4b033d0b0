package com.dalvavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a camera host tells the frames' user: its view, the camera opened and closed, and each
 * frame.
 */
public interface CameraCallback {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void init(Context context);

    void onCameraOpened();

    void updatePreview(Bitmap bitmap);

    void onCameraClosed();

    void release();
}
