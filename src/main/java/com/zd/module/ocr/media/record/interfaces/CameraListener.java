package com.zd.module.ocr.media.record.interfaces;

import android.hardware.Camera;

/**
 * Hears CameraHelp open the camera (preview running) and close it.
 */
public interface CameraListener {
    void onCameraOpened(Camera camera);

    void onCameraClosed();
}
