// Stands in for BGA QRCodeView. The camera is a device and is not rebuilt: startCamera reports to
// the Delegate that no camera opened, and the view only draws its scan frame. decodeQRCode reads an
// image file with zxing on a worker thread and reports the text found to the Delegate on the main
// looper (nothing is reported when the image holds no QR code).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import standin.ImageFiles;

public class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean showScanRect;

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
        main.post(() -> {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        });
    }

    public void stopCamera() {
    }

    public void showScanRect() {
        showScanRect = true;
        invalidate();
    }

    public void startSpot() {
    }

    public void onDestroy() {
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
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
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
