package com.library.widget;

import android.app.Dialog;
import android.content.Context;

import com.library.R;

/**
 * Loading indicator shown by BaseActivity while a request runs. Touches outside do not close it;
 * the back key does.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
