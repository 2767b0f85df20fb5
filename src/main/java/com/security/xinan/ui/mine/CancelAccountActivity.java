/*
 * Account removal screen. init starts two independent requests: one renders the statement into
 * tvContent as HTML behind a loading indicator, and the other rebuilds the reason radio group from
 * a list of strings. Confirm takes the checked button's text and opens a dialog, and only
 * rightCallback sends removeAccount. On success, the stored login flag, login data and session id
 * are cleared, AppManager finishes its activities, and LoginActivity starts with the task cleared.
 */
package com.security.xinan.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.widget.CustomDialog;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.GetRemoveAccountStatementDto;
import com.security.xinan.ui.auth.LoginActivity;

import java.util.List;

/**
 * 注销账号. Shows the server's statement and its list of reasons; the chosen reason goes with the
 * removal, and the app then starts again at the login screen, as after logout.
 */
public class CancelAccountActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rg_cause)
    RadioGroup rgCause;

    @Override
    protected int getViewId() {
        return R.layout.activity_cancel_account;
    }

    /**
     * No extras are read; the screen needs nothing from its caller.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.mine_cancel_account);
        // Both requests are enqueued without waiting on each other; only the statement request
        // shows the loading indicator.
        getStatement();
        getWordList();
    }

    //注销说明
    private void getStatement() {
        showLoading();
        Api.AUTH_API.getRemoveAccountStatement().enqueue(new CallBack<GetRemoveAccountStatementDto>() {
            @Override
            public void success(GetRemoveAccountStatementDto dto) {
                // dismissLoading runs in both the success and the failure callback, so the
                // indicator cannot stay up after the statement request ends.
                dismissLoading();
                // An empty statement leaves tvContent as the layout defines it. Html.fromHtml
                // turns the content's tags into styled text.
                if (!CheckUtil.isNull(dto.getContent())) {
                    tvContent.setText(Html.fromHtml(dto.getContent()));
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    //注销原因
    private void getWordList() {
        Api.AUTH_API.getWordList().enqueue(new CallBack<List<String>>() {
            @Override
            public void success(List<String> words) {
                // Old buttons are removed first, so a repeated reply does not add the same reasons
                // twice.
                rgCause.removeAllViews();
                for (String word : words) {
                    RadioButton radioButton = new RadioButton(mContext);
                    // onClick finds the chosen reason through getCheckedRadioButtonId and
                    // findViewById, so each button needs an id of its own. generateViewId gives
                    // one that does not clash with resource ids.
                    radioButton.setId(View.generateViewId());
                    radioButton.setText(word);
                    rgCause.addView(radioButton);
                }
            }

            @Override
            public void fail(int code, String message) {
                showToast(message);
            }
        });
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // With nothing checked, getCheckedRadioButtonId returns View.NO_ID and findViewById
            // returns null, which the check below catches.
            RadioButton checked = rgCause.findViewById(rgCause.getCheckedRadioButtonId());
            if (checked == null) {
                showToast(R.string.mine_choose_reason);
                return;
            }
            // The reason sent is the button's visible text, that is, the same string getWordList
            // delivered.
            confirmRemove(checked.getText().toString());
        }
    }

    private void confirmRemove(String cause) {
        CustomDialog dialog = new CustomDialog(mContext, "", getString(R.string.mine_confirm_cancel_account),
                new String[]{getString(R.string.cancel), getString(R.string.confirm)});
        // Only rightCallback starts the removal. leftCallback is empty, so that button sends no
        // request.
        dialog.setCallback(new CustomDialog.Callback() {
            @Override
            public void rightCallback() {
                removeAccount(cause);
            }

            @Override
            public void leftCallback() {
            }
        });
        dialog.show();
    }

    private void removeAccount(String cause) {
        showLoading();
        Api.AUTH_API.removeAccount(cause).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto data) {
                dismissLoading();
                showToast(R.string.mine_account_cancelled);
                // The same local sign-out as UserDataActivity's logout.
                Hawk.put("hawk_has_login", false);
                Hawk.delete("hawk_logindto");
                // Both the in-memory Http.sessionId and the stored hawk_session_id are reset, so
                // neither the running process nor a later launch keeps the old value.
                Http.sessionId = "";
                Hawk.put("hawk_session_id", "");
                AppManager.getInstance().finishAllActivity();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, so Back
                // cannot return to a screen from the signed-in session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void fail(int code, String message) {
                // On failure nothing local is cleared: the login state stays as it was and the
                // server's message is shown.
                dismissLoading();
                showToast(message);
            }
        });
    }
}
