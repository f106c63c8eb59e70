// Stand-in for the zxing scanner's camera manager: there is no camera here, only the torch state.
package com.mining.app.zxing.camera;

public class CameraManager {
    private static final CameraManager cameraManager = new CameraManager();
    private boolean flashOn;

    public static CameraManager get() {
        return cameraManager;
    }

    public boolean toggleFlash() {
        flashOn = !flashOn;
        return flashOn;
    }

    public void closeFlash() {
        flashOn = false;
    }
}
