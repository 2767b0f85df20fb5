/*
 * A ClickableSpan that draws its text in colour CFC3F1F with no underline. Its onClick does
 * nothing, so callers subclass it to add the action.
 */
package com.security.xinan.ui.auth;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.security.xinan.R;

public class UserAgreementClickSpan extends ClickableSpan {
    /**
     * Used only to read the colour resource when drawing.
     */
    private Context context;

    public UserAgreementClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.CFC3F1F));
        ds.setUnderlineText(false);
    }
}
