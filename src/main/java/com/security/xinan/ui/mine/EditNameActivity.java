/*
 * Edits the nickname. The name passed in is shown with the cursor at its end. A save tap sends the
 * trimmed text through updateUserData. On success the screen closes; on failure the server's
 * message shows.
 */
package com.security.xinan.ui.mine;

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

/**
 * 更改昵称. Starts with the current name (extra "name") and saves the new one through
 * updateUserData; UserDataActivity reloads the profile when it resumes.
 */
public class EditNameActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Starts as "", and getString's default also gives "" when the bundle has no "name", so the
     * input never gets null.
     */
    private String name = "";

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        name = bundle.getString("name", "");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.mine_edit_name);
        etName.setText(name);
        // Puts the cursor after the last character, so typing appends to the current name.
        etName.setSelection(etName.getText().length());
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String newName = etName.getText().toString().trim();
            // A name that is empty after trimming is refused with a toast, and no request is made.
            if (CheckUtil.isNull(newName)) {
                showToast(R.string.enter_name_please);
                return;
            }
            updateName(newName);
        }
    }

    private void updateName(String newName) {
        showLoading();
        // Only the first argument is set; ChangePhoneActivity uses the second and fourth for phone
        // and code.
        Api.MINE_API.updateUserData(newName, null, null, null).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto data) {
                dismissLoading();
                showToast(R.string.Successfully_modified);
                finish();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }
}
