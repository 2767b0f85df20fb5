/*
 * Shows a bitmap in a dialog with close, save and share actions. Save and share go to the Callback
 * set by setCallback and leave the dialog open, while close dismisses it. The dialog is built only
 * when the activity is not finishing; otherwise the views stay null.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.activity.BaseActivity;
import com.security.xinan.R;

public class MineShareDialog extends Dialog {
    Bitmap bitmap;
    private Callback callback;
    private BaseActivity activity;
    ImageView ivClose;
    ImageView iv;
    TextView tvSave;
    TextView tvShare;


    public MineShareDialog(BaseActivity activity, Bitmap bitmap) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.bitmap = bitmap;
        if (!activity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_share);
            ivClose = findViewById(R.id.iv_close);
            iv = findViewById(R.id.iv);
            tvSave = findViewById(R.id.tv_save);
            tvShare = findViewById(R.id.tv_share);
            // The bitmap passed to the constructor is set directly on the image view.
            iv.setImageBitmap(bitmap);
            initListener();
        }
    }


    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCallback must be called before save or share is tapped, because both
                // listeners call the callback without a null check.
                callback.saveCallback();

            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.shareCallback();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void saveCallback();

        void shareCallback();
    }
}
