/*
 * Builds a combined dialog from the dialog_sos layout, with an SOS section and a device section,
 * each having an avatar, text views and a close icon. The constructor only finds views and wires
 * listeners, and only when the activity is not finishing. It sets no text or images itself. Either
 * close icon dismisses the whole dialog. The navigation view forwards to a SosDialog.Callback set
 * through setCallback.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.activity.BaseActivity;
import com.library.widget.CircleImageView;
import com.security.xinan.R;

public class SosAndDeviceDialog extends Dialog {

    private BaseActivity activity;
    CircleImageView ivSosAvatar;
    TextView tvSosName;
    TextView tvSosTime;
    ImageView ivSosClose;
    TextView tvSosAddress;
    TextView tvSosNav;
    CircleImageView ivDeviceAvatar;
    TextView tvDeviceName;
    TextView tvDeviceRemind;
    ImageView ivDeviceClose;
    TextView tvDeviceNumber;
    /**
     * Typed as SosDialog.Callback rather than the Callback declared in this class, so setCallback
     * takes that type.
     */
    private SosDialog.Callback callback;


    public SosAndDeviceDialog(BaseActivity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        if (!activity.isFinishing()) {
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_sos);
            ivSosAvatar = findViewById(R.id.iv_sos_avatar);
            tvSosName = findViewById(R.id.tv_sos_name);
            tvSosTime = findViewById(R.id.tv_sos_time);
            ivSosClose = findViewById(R.id.iv_sos_close);
            tvSosAddress = findViewById(R.id.tv_sos_address);
            tvSosNav = findViewById(R.id.tv_sos_nav);
            ivDeviceAvatar = findViewById(R.id.iv_device_avatar);
            tvDeviceName = findViewById(R.id.tv_device_name);
            tvDeviceRemind = findViewById(R.id.tv_device_remind);
            ivDeviceClose = findViewById(R.id.iv_device_close);
            tvDeviceNumber = findViewById(R.id.tv_device_number);
            initListener();
        }
    }


    private void initListener() {
        ivSosClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Closes the whole dialog, the SOS section included, not only the device section.
        ivDeviceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSosNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls navCallback without a null check, so setCallback must run before the
                // navigation view is tapped.
                callback.navCallback();

            }
        });
    }

    public void setCallback(SosDialog.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void navCallback();
    }
}
