/*
 * Shows one picture full screen: the "url" string from the launch bundle is kept in mImageUrl,
 * loaded into a zoomable photo view by init, and a tap on the photo closes the activity.
 */
package com.library.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.library.R;
import com.library.utils.GlideUtil;
import com.library.widget.photoview.PhotoView;
import com.library.widget.photoview.PhotoViewAttacher;

public class BigImageShowActivity extends BaseActivity {

    private PhotoView pv;
    private String mImageUrl;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing "url" key leaves mImageUrl null, and that value is passed unchanged to
        // GlideUtil.loadPicture.
        mImageUrl = bundle.getString("url");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_big_image_show;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pv = findViewById(R.id.pv);
        GlideUtil.loadPicture(mImageUrl, pv);

        // Any tap on the photo finishes the activity; the tap coordinates are ignored.
        pv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
