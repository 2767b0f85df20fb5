/*
 * Bitmap helpers that decode from resources or assets and write a bitmap to a PNG file.
 */
package com.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap decodeBitmapResourse(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 读取assets中的图片，失败返回null
     */
    public static Bitmap getImageFromAssetsDef(Context context, String fileName) {
        // try-with-resources closes the asset stream. A missing asset is logged and gives null,
        // and data that cannot be decoded also yields null from decodeStream.
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogUtil.e(e.toString());
            return null;
        }
    }

    /**
     * 保存为PNG，父目录不存在时创建
     */
    public static boolean savePicture(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // getParentFile is null for a bare relative name, which is then opened as it stands.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored. The result is whether compress
            // wrote the image; a failure to open or write returns false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(e.toString());
            return false;
        }
    }
}
