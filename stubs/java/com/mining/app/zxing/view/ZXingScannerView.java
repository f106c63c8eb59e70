// Stand-in for the zxing scanner view: the camera's picture is the image file named by the system
// property stub.scan.image, decoded with the zxing core when the camera starts.
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.ZXingResult;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ZXingScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(ZXingResult rawResult);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private ResultHandler resultHandler;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty("stub.scan.image");
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap == null || resultHandler == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(
                        new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
                resultHandler.handleResult(new ZXingResult(result, path));
            } catch (NotFoundException e) {
                // no code in the picture: the scanner keeps looking and reports nothing
            }
        }
    };

    /**
     * scanMode: 0 codes other than QR, 1 QR codes, 2 all formats.
     */
    public ZXingScannerView(Context context, int scanMode) {
        super(context);
        EnumSet<BarcodeFormat> qr = EnumSet.of(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, scanMode == 1 ? qr
                : scanMode == 0 ? EnumSet.complementOf(qr) : EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * A real scanner view opens the device camera and keeps decoding its frames. This stub only
     * decodes the stub.scan.image file, once per call, on the main thread. A missing file, a
     * picture with no code or an unset result handler ends the scan without a callback.
     */
    public void startCamera() {
        handler.post(scan);
    }

    public void stopCamera() {
        handler.removeCallbacks(scan);
    }

    public boolean toggleFlash() {
        return CameraManager.get().toggleFlash();
    }
}
