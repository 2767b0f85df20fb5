// Stands in for BGA QRCodeView. The camera is a device and is not rebuilt: startCamera opens the
// host's first camera (android.hardware.Camera) when it has one, else reports to the Delegate that
// no camera opened; while spotting, each preview frame (NV21) is read with zxing, and the view only
// draws its scan frame. decodeQRCode reads an image file with zxing. Both decode on a worker thread
// and report the text found to the Delegate on the main looper (nothing when there is no QR code);
// a success ends the spotting until startSpot.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import standin.ImageFiles;

/**
 * Camera frames are decoded on a worker thread, one at a time, and results come back on the main
 * looper. While a frame is being decoded, the decoding flag makes the preview callback drop the
 * frames that follow; that flag is cleared on the main looper. The spotting flag is set by
 * startSpot and cleared by stopCamera or by a successful scan. onDestroy releases the camera,
 * drops pending posts and forgets the delegate, so results still in flight reach no one.
 */
public class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls this method, while the library reports the camera's ambient
         * brightness through it.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean showScanRect;
    private Camera camera;
    private boolean spotting, decoding;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (Camera.getNumberOfCameras() == 0) {
            main.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            });
            return;
        }
        if (camera == null) {
            camera = Camera.open(0);
            camera.setPreviewCallback((data, cam) -> {
                if (spotting && !decoding) {
                    decoding = true;
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    new Thread(() -> {
                        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                                size.width, size.height, false));
                        main.post(() -> {
                            decoding = false;
                            if (text != null && spotting) {
                                spotting = false;
                                if (delegate != null) {
                                    delegate.onScanQRCodeSuccess(text);
                                }
                            }
                        });
                    }).start();
                }
            });
            camera.startPreview();
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void showScanRect() {
        showScanRect = true;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
    }

    public void onDestroy() {
        stopCamera();
        main.removeCallbacksAndMessages(null);
        delegate = null;
    }

    public void decodeQRCode(String path) {
        new Thread(() -> {
            String text = decode(path);
            if (text != null) {
                main.post(() -> {
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(text);
                    }
                });
            }
        }).start();
    }

    /** The QR code's text in the image file, or null. Large images are read reduced. */
    static String decode(String path) {
        Bitmap bitmap = ImageFiles.decode(path, 800);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException again) {
                return null;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF202020);
        if (showScanRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(0xFF2A7DE1);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
