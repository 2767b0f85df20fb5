/*
 * Both paths are built from external storage roots once, when the class loads, and each ends in a
 * separator.
 */
package com.library.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地保存路径（以 / 结尾）
 */
public class SdCardUtil {

    public static final String PROJECT_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "xinan" + File.separator;

    public static final String DEFAULT_PHOTO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
}
