/*
 * Lets a logged-in user change the password. The confirm button reads the old password and the new
 * one typed twice, checks them locally, then sends the old and new passwords to the server and
 * closes the screen on success.
 */
package com.security.xinan.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.security.xinan.R;
import com.security.xinan.api.Api;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_pawd)
    EditText etPawd;
    @BindView(R.id.et_pawd1)
    EditText etPawd1;
    @BindView(R.id.et_old_pawd)
    EditText etOldPawd;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_reset_passwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.reset_password));

    }

    @OnClick(R.id.tv_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirm(etOldPawd.getText().toString(),etPawd.getText().toString(),etPawd1.getText().toString());
                break;
        }
    }

    /**
     * Checks stop at the first failure, and both empty-field checks show the same prompt. newPwd2
     * is only compared with newPwd1, so an empty confirmation next to a filled new password gives
     * the mismatch message.
     */
    private void confirm(String oldPwd,String newPwd1, String newPwd2) {

        if (CheckUtil.isNull(oldPwd)) {
            showToast(R.string.input_password);
            return;
        }

        if (CheckUtil.isNull(newPwd1)) {
            showToast(R.string.input_password);
            return;
        }
        if (!newPwd2.equals(newPwd1)) {
            showToast(R.string.twice_psw_uncorrect);
            return;
        }

        showLoading();
        Api.AUTH_API.updateUserPassword(oldPwd,newPwd1)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoading();
                        // The message asks the user to log in again, but nothing in this method
                        // clears the stored login.
                        showToast(R.string.change_psw_success_relogin);
                        finish();

                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Shows the server's message text as received, then hides the loading
                        // indicator.
                        showToast(msg);
                        dismissLoading();
                    }
                });
    }


}
