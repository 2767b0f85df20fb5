// Stands in for imgsel's picker screen, built in code. Album mode lists the device's images
// (MediaStore, newest first; a camera row first when asked); a tap chooses one image, or marks up
// to maxNum and OK returns them. Camera mode (ISNav) asks the system camera for a photo. With crop
// on, a single image is cut to the aspect and scaled to the output size given. Results: extra
// "result", an ArrayList<String> of file paths from the album, a String path from camera mode.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.ImageFiles;

public class ImgSelActivity extends Activity {
    private static final int TAKE_PHOTO = 1;
    private static final String CAMERA_ROW = "";
    private static ImageLoader pendingLoader;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ImageLoader loader;
    private boolean cameraMode;
    private int maxNum;
    private int[] crop;
    private Button ok;
    private BaseAdapter adapter;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        pendingLoader = config.loader;
        Intent intent = new Intent(activity, ImgSelActivity.class)
                .putExtra("maxNum", config.maxNum)
                .putExtra("needCamera", config.needCamera)
                .putExtra("crop", config.needCrop ? config.crop : null);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent cameraIntent(Context context, ISCameraConfig config) {
        return new Intent(context, ImgSelActivity.class)
                .putExtra("cameraMode", true)
                .putExtra("crop", config.needCrop ? config.crop : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = pendingLoader;
        cameraMode = getIntent().getBooleanExtra("cameraMode", false);
        maxNum = Math.max(1, getIntent().getIntExtra("maxNum", 1));
        crop = getIntent().getIntArrayExtra("crop");
        if (cameraMode) {
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }
        if (getIntent().getBooleanExtra("needCamera", false)) {
            images.add(CAMERA_ROW);
        }
        images.addAll(queryImages());
        ok = new Button(this);
        ok.setOnClickListener(v -> {
            if (!chosen.isEmpty()) {
                finishWith(chosen);
            }
        });
        ListView list = new ListView(this);
        adapter = new Rows();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(images.get(position)));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pendingLoader = null;
        }
    }

    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no permission or no media store: an empty album
        }
        return paths;
    }

    private void choose(String path) {
        if (CAMERA_ROW.equals(path)) {
            takePhoto();
        } else if (maxNum == 1) {
            chosen.clear();
            chosen.add(path);
            finishWith(chosen);
        } else {
            if (chosen.contains(path)) {
                chosen.remove(path);
            } else if (chosen.size() < maxNum) {
                chosen.add(path);
            }
            adapter.notifyDataSetChanged();
            showCount();
        }
    }

    private void showCount() {
        ok.setText(getString(android.R.string.ok) + " (" + chosen.size() + "/" + maxNum + ")");
    }

    private void takePhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            if (cameraMode) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PHOTO) {
            return;
        }
        // Without an output file the camera app hands back only a small preview bitmap in extra
        // "data", and this stub saves that thumbnail to the cache; imgsel instead gives the camera
        // a file to write, so its photo keeps full size.
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        String path = photo == null ? null : save(photo, "photo");
        if (path != null) {
            chosen.clear();
            chosen.add(path);
            finishWith(chosen);
        } else if (cameraMode) {
            finish();
        }
    }

    private void finishWith(List<String> paths) {
        ArrayList<String> result = new ArrayList<>(paths);
        if (crop != null && result.size() == 1) {
            result.set(0, crop(result.get(0)));
        }
        Intent data = new Intent();
        if (cameraMode) {
            data.putExtra("result", result.get(0));
        } else {
            data.putStringArrayListExtra("result", result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The image cut to crop's aspect (centred) and scaled to its output size, in a new file. */
    private String crop(String path) {
        // This stub cuts the centred region and scales it in-process, with no screen on which the
        // user can move the frame; imgsel sends the image to the system crop activity with these
        // aspect and output values instead. For example, a 400x300 image at 1:1 gives cw =
        // min(400, 300) = 300 and ch = min(300, 300) = 300, cut from x 50, y 0, then scaled to
        // 500x500.
        Bitmap source = ImageFiles.decode(path, Math.max(crop[2], crop[3]));
        if (source == null) {
            return path;
        }
        int w = source.getWidth(), h = source.getHeight();
        int cw = Math.min(w, h * crop[0] / crop[1]);
        int ch = Math.min(h, cw * crop[1] / crop[0]);
        Bitmap cut = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        String saved = save(Bitmap.createScaledBitmap(cut, crop[2], crop[3], true), "crop");
        return saved != null ? saved : path;
    }

    private String save(Bitmap bitmap, String prefix) {
        File file = new File(getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            float density = getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImgSelActivity.this);
                row.setPadding((int) (8 * density), (int) (4 * density), 0, (int) (4 * density));
                ImageView image = new ImageView(ImgSelActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams((int) (72 * density), (int) (72 * density)));
                TextView name = new TextView(ImgSelActivity.this);
                name.setPadding((int) (12 * density), 0, 0, 0);
                row.addView(name);
            }
            String path = images.get(position);
            ImageView image = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            if (CAMERA_ROW.equals(path)) {
                image.setImageResource(android.R.drawable.ic_menu_camera);
                name.setText("Camera");
            } else {
                image.setImageDrawable(null);
                if (loader != null) {
                    loader.displayImage(ImgSelActivity.this, path, image);
                }
                name.setText(new File(path).getName());
            }
            row.setBackgroundColor(chosen.contains(path) ? 0xFFD3E3FB : 0x00000000);
            return row;
        }
    }
}
