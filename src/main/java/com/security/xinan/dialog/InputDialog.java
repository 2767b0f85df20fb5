/*
 * Shows a translucent dialog without a title, holding a text field and a send button, and asks for
 * the soft keyboard once the view is built. The caller sets the send action with
 * setOnClickListener, reads and clears the text with getInput, and can hear of any dismissal
 * through setCallBack. The arguments bundle must be set before showing, since init reads "reply"
 * from it. Tapping the content area hides the keyboard and dismisses, and the back key dismisses
 * too.
 */
package com.security.xinan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.xinan.R;

public class InputDialog extends DialogFragment {

    protected Activity context;
    private EditText message;
    private TextView tvSend;
    private View mRootView;
    private View.OnClickListener listener;
    private boolean state = false;
    private Handler handler = new Handler();
    InputMethodManager imm;
    private LinearLayout content;
    CallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style
                .Theme_Translucent_NoTitleBar);
        context = getActivity();
        // Taken here, before onCreateView, because init and its click handlers use it.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_input_layout, container);
        init();
        return mRootView;
    }

    private void init() {
        message = mRootView.findViewById(R.id.et_sendmessage);
        tvSend = mRootView.findViewById(R.id.tv_send);
        // Attaches the listener that setOnClickListener stored before the view existed; if none
        // was stored, this sets null.
        tvSend.setOnClickListener(listener);
        content = mRootView.findViewById(R.id.content);
        content.setOnClickListener((v) -> {
            imm.hideSoftInputFromWindow(message.getWindowToken(), 0);
            dismiss();
        });
        // A non-null "reply" argument removes the hint.
        if (getArguments().getString("reply") != null) {
            message.setHint("");
        }
        message.setOnClickListener(v -> {
            imm.showSoftInput(message, InputMethodManager.SHOW_FORCED);
        });
        // Fires the listener set just above, so the keyboard is requested as soon as the view is
        // built.
        message.performClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is optional, so it is checked for null here. Every dismiss() call,
        // including those from the back key and the content tap, ends up in this method.
        if (callBack != null) {
            callBack.dissmidss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the default handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(message.getWindowToken(), 0);
    }


    public String getInput() {
        // Concatenating with "" turns the Editable into a String. The field is cleared after it is
        // read, so a repeat call with no new typing returns nothing.
        String input = "" + message.getText();
        message.setText("");
        return input;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Before onCreateView, tvSend is null, so the listener is kept for init to attach. After
        // that, it is set on the button directly.
        if (tvSend == null) {
            listener = onClickListener;
        } else {
            tvSend.setOnClickListener(onClickListener);
        }

    }


    public interface CallBack {
        void dissmidss();
    }
}
