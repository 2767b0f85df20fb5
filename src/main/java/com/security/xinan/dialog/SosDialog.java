/*
 * Shows one received SOS entry in a popup: the constructor inflates the layout, finds the views,
 * wires the two tap handlers and fills avatar, name, time and address from the ReceiverDto. The
 * close control only dismisses. The nav control does nothing itself but forwards to the Callback,
 * so callers set it with setCallback before the dialog is shown.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.activity.BaseActivity;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.security.xinan.R;
import com.security.xinan.dto.ReceiverDto;

//SOS 对话框
public class SosDialog extends Dialog {
    CircleImageView ivAvatar;
    TextView tvName;
    TextView tvTime;
    ImageView ivClose;
    TextView tvAddress;
    TextView tvNav;
    private BaseActivity activity;
    private Callback callback;
    /**
     * Kept as given; the views are filled from it once, in the constructor, so later changes to
     * the object are not shown.
     */
    ReceiverDto receiverDto;

    public SosDialog(BaseActivity baseActivity, ReceiverDto receiverDto) {
        super(baseActivity, R.style.dialog);
        this.activity = baseActivity;
        this.receiverDto = receiverDto;
        // Layout, view lookup, listeners and content are set up only while the activity is still
        // running.
        if (!baseActivity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_sos);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            tvTime = findViewById(R.id.tv_time);
            ivClose = findViewById(R.id.iv_close);
            tvAddress = findViewById(R.id.tv_address);
            tvNav = findViewById(R.id.tv_nav);
            initListener();

            GlideUtil.loadPicture(receiverDto.getImage(), ivAvatar, R.drawable.default_image);
            tvName.setText(receiverDto.getUname());
            tvTime.setText(receiverDto.getCreateTime());
            tvAddress.setText(receiverDto.getAddress());
        }
    }

    /**
     * Called only from the constructor after the views are found, since both listeners are set on
     * those views.
     */
    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The nav tap does not dismiss; closing after navigation is left to the callback.
        tvNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callback.navCallback();
            }
        });

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void navCallback();
    }
}
