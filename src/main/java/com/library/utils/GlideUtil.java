/*
 * Wraps Glide behind static calls that share one RequestManager and Context, both set by init, so
 * init has to run before any other method. Most loaders build a request from a URL, resource id or
 * other model, add options such as a placeholder, disk-cache strategy, rounded corners, circle
 * crop or blur, and put the result into an ImageView. Others hand a Bitmap to a listener or a
 * notification builder. Only some loaders check isInit and return quietly when it fails. Two
 * helpers draw square thumbnail bitmaps with a white rounded border, and the clear methods empty
 * Glide's caches.
 */
package com.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.library.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 功能描述: Glide的简单封装
 */
public class GlideUtil {

    public static final String TAG = "GlideUtil";
    /**
     * Shared by every static method and null until init runs. Glide ties a manager obtained for an
     * activity to that activity's lifecycle, while one from the application context lasts as long
     * as the app, so the context given to init decides how long these requests stay live.
     */
    private static RequestManager mRequestManager;
    private static Context mContext;

    /**
     * A later call replaces both shared fields, so requests made afterwards use the new context.
     */
    public static void init(Context context) {
        mContext = context;
        mRequestManager = GlideApp.with(context);
    }

    /**
     * Loaders that call this return without loading anything when it reports false.
     */
    public static boolean isInit() {
        if (mContext == null || mRequestManager == null) {
            Log.i(TAG, "GlideUtilnot init");
            return false;
        }
        return true;
    }

    public static void loadPicture(String url, ImageView view) {
        // Falls back to the library's default_image as the placeholder while the URL loads.
        loadPicture(url, view, R.drawable.default_image);
    }

    public static void loadPicture(int iconID, ImageView view) {
        if (!isInit()) {
            return;
        }
        if (view == null) {
            return;
        }
        mRequestManager.load(iconID)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * Each axis is scaled on its own to the 58.965 dp target, so a non-square source is stretched
     * to a square before the 2 dp white rounded border is drawn on the scaled copy.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = Dp2PxUtil.dip2px(mContext, 58.965f);
        int newHeight = Dp2PxUtil.dip2px(mContext, 58.965f);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        // 设置边框颜色
        paint.setColor(0xFFFFFFFF);
        // 边框宽度
        int borderWidth = Dp2PxUtil.dip2px(mContext, 2f);
        // The stroke is centred on the rectangle's edge, so insetting by half the border keeps it
        // inside the bitmap: a 6-pixel border gives a 3-pixel inset and a stroke covering pixels 0
        // to 6.
        RectF rectF = new RectF(borderWidth / 2, borderWidth / 2,
                newWidth - borderWidth / 2, newWidth - borderWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(rectF, Dp2PxUtil.dip2px(mContext, 7.862f), Dp2PxUtil.dip2px(mContext, 7.862f), paint);
        return bitmap;
    }

    /**
     * Builds a placeholder thumbnail of the same size from scratch: a dark rounded square,
     * default_image stretched inside it, and a white 2 dp rounded border on top.
     */
    public static Bitmap createBitmapDefault() {
        int newWidth = Dp2PxUtil.dip2px(mContext, 58.965f);
        final Bitmap output = Bitmap.createBitmap(newWidth, newWidth,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 边框宽度
        int borderWidth = Dp2PxUtil.dip2px(mContext, 2f);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_image);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Raw pixels, not dp, and applied only at the top and bottom of the image rectangle.
        int padding = 10;

        RectF rectF = new RectF(borderWidth / 2, borderWidth / 2,
                newWidth - borderWidth / 2, newWidth - borderWidth / 2);

        RectF dst2 = new RectF(0, 0, newWidth, newWidth);

        // Drawing order matters: the dark fill first, then the image over it, then the border last
        // so nothing covers the stroke.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff1c1c1c);
        dst2.set(borderWidth, borderWidth, newWidth - borderWidth, newWidth - borderWidth);
        canvas.drawRoundRect(dst2, Dp2PxUtil.dip2px(mContext, 7.862f), Dp2PxUtil.dip2px(mContext, 7.862f), paint);

        RectF dst = new RectF(borderWidth, borderWidth + padding, newWidth - borderWidth, newWidth - borderWidth - padding);

        canvas.drawBitmap(bitmap, src, dst, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(rectF, Dp2PxUtil.dip2px(mContext, 7.862f), Dp2PxUtil.dip2px(mContext, 7.862f), paint);
        return output;
    }

    public static void asynLoadBitmapForUrl(String urlString, final OnLoadBitmapFromUrlListener listener) {
        // The bitmap reaches the listener on the main thread once ready; on a failed load the
        // listener is never called, and a null listener just drops the result.
        mRequestManager.asBitmap()
                .load(urlString)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadBitmapFromUrl(resource);
                        }
                    }
                });
    }

    /**
     * asGif decodes only GIF data, so other image types make the load fail.
     */
    public static void loadGIF(Object resourceId, ImageView view) {
        mRequestManager.asGif().load(resourceId).into(view);
    }

    public static void loadFitCenter(Object resourceId, ImageView view) {
        mRequestManager.load(resourceId).fitCenter().into(view);
    }

    public static void loadAsBitmap(Object resourceId, ImageView view) {
        mRequestManager.asBitmap().load(resourceId).into(view);
    }

    public static void loadHead(String url, ImageView view) {
        loadPicture(url, view, -1);
    }

    public static void loadPicture(String url, ImageView view, int placeId) {
        if (!isInit()) {
            return;
        }
        if (view == null) {
            return;
        }
        // dontAnimate drops the transition, so the image replaces the placeholder at once.
        RequestBuilder requestBuilder = mRequestManager.load(url)
                .dontAnimate();
        // -1 is the sentinel for no placeholder; loadHead passes it, and the round, circle and
        // blur loaders use the same sentinel.
        if (placeId != -1) {
            requestBuilder.placeholder(placeId);
        }
        requestBuilder.into(view);
    }

    /**
     * get() blocks the calling thread until a 120 x 120 centre-cropped bitmap is ready, so this
     * has to run off the main thread. Any exception, such as a failed load or an interruption, is
     * printed and null is returned.
     */
    public static Bitmap loadLargeIcon(String url, NotificationCompat builder) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .into(120, 120)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void loadLargeIcon(String url, NotificationCompat.Builder builder) {
        // The icon is set only when the bitmap arrives; a notification already built from this
        // builder does not change, so it must be built and posted again to show the icon.
        mRequestManager.asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (builder != null) {
                            builder.setLargeIcon(bitmap);
                        }
                    }
                });
    }

    public static void loadDrawableRequestBuilder(String url, final ImageView imageView) {
        mRequestManager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling for the view to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // FIT_XY stretches the drawable over the whole view, and the height set
                        // below keeps that stretch at the drawable's own aspect ratio.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        // Example: a content width of 1080 px and a 540 x 300 drawable give scale
                        // 2 and vh 600, then the vertical padding is added back for the view
                        // height.
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale);
                        params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        imageView.setLayoutParams(params);
                        // Runs before Glide sets the drawable; returning false lets Glide still
                        // put it into the view after the resize.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * @param resourceId 资源ID
     * @param view       需要加载的ImageView
     * @param round      圆角尺寸
     */
    public static void loadRoundPicture(String resourceId, ImageView view, float round, int placeholderResourceId) {
        // GlideRoundTransform receives round together with the shared context; the -1 placeholder
        // sentinel works as in loadPicture.
        RequestBuilder requestBuilder = mRequestManager.load(resourceId).dontAnimate()
                .transform(new GlideRoundTransform(mContext, round));
        if (placeholderResourceId != -1) {
            requestBuilder.placeholder(placeholderResourceId);
        }
        requestBuilder.into(view);
    }

    public static void loadRoundPicture(int resourceId, ImageView view, float round) {
        mRequestManager.load(resourceId).dontAnimate()
                .transform(new GlideRoundTransform(mContext, round))
                .into(view);
    }

    public static void loadRoundPicture(String resourceId, ImageView view) {
        // Defaults to a round of 5 with default_image as the placeholder.
        loadRoundPicture(resourceId, view, 5f, R.drawable.default_image);
    }

    public static void loadCirclePicture(String resourceId, ImageView view) {
        loadCirclePicture(resourceId, view, R.drawable.default_image);
    }

    public static void loadCirclePicture(String resourceId, ImageView view, int placeholderResourceId) {
        if (!isInit()) {
            return;
        }
        if (view == null) {
            return;
        }
        // CropCircleTransformation cuts the image to a circle before it reaches the view.
        RequestBuilder requestBuilder = mRequestManager.load(resourceId).dontAnimate()
                .transform(new CropCircleTransformation());
        if (placeholderResourceId != -1) {
            requestBuilder.placeholder(placeholderResourceId);
        }
        requestBuilder.into(view);
    }

    public static void loadBlurPicture(String resourceId, ImageView view) {
        loadBlurPicture(resourceId, view, R.drawable.default_image);
    }

    public static void loadBlurPicture(String resourceId, ImageView view, int placeholderResourceId) {
        if (!isInit()) {
            return;
        }
        if (view == null) {
            return;
        }
        RequestBuilder requestBuilder = mRequestManager.load(resourceId).dontAnimate()
                .transform(new BlurTransformation(12, 1));
        if (placeholderResourceId != -1) {
            requestBuilder.placeholder(placeholderResourceId);
        }
        requestBuilder.into(view);
    }

    public static void clearAll() {
        // 清除磁盘缓存，需要在子线程中执行
        new Thread() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        }.start();

        // 清除内存缓存。只能在主线程中调用
        Glide.get(mContext).clearMemory();
    }

    // 清除内存缓存。只能在主线程中调用
    public static void clearMemory() {
        Glide.get(mContext).clearMemory();
    }

    public interface OnLoadBitmapFromUrlListener {
        void onLoadBitmapFromUrl(Bitmap bitmap);
    }
}
