/*
 * Styles a clickable text span by drawing it in the CFC3F1F colour resource with underlining
 * turned off, and it keeps the Context only to resolve that colour when drawing.
 */
package com.security.xinan.ui.auth;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.security.xinan.R;

public class PrivacyAgreementClickSpan extends ClickableSpan {

    private Context context;

    public PrivacyAgreementClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.CFC3F1F));//设置文字颜色
        ds.setUnderlineText(false);
    }
}
