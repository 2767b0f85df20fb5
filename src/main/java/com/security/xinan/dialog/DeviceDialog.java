/*
 * Pops up a card with a receiver's avatar, name and time text, closed by its close icon or by a
 * tap outside. All setup happens in the constructor, and only when the activity is not finishing.
 * Otherwise no layout is set and the view fields stay null.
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

public class DeviceDialog extends Dialog {
    ReceiverDto receiverDto;
    private BaseActivity activity;
    CircleImageView ivAvatar;
    TextView tvName;
    ImageView ivClose;
    TextView tvRemind;
    TextView tvDeviceNumber;

    public DeviceDialog(BaseActivity activity, ReceiverDto receiverDto) {
        super(activity, R.style.dialog);
        this.receiverDto = receiverDto;
        this.activity = activity;
        // Checked so the dialog is not built on an activity that is closing.
        if (!activity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_device);
            ivAvatar = findViewById(R.id.iv_avatar);
            tvName = findViewById(R.id.tv_name);
            ivClose = findViewById(R.id.iv_close);
            tvRemind = findViewById(R.id.tv_remind);
            tvDeviceNumber = findViewById(R.id.tv_device_number);
            initListener();
            GlideUtil.loadPicture(receiverDto.getImage(), ivAvatar, R.drawable.default_image);
            tvName.setText(receiverDto.getUname());
            // The device-number view gets the receiver's creation time from getCreateTime.
            tvDeviceNumber.setText(receiverDto.getCreateTime());
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
