/*
 * A confirm/cancel tips dialog built as a DialogFragment whose title and content are HTML strings.
 * The setters and the Builder write them into the arguments Bundle; onViewCreated binds the views
 * and renders the text, and the two buttons forward to a TipsOnClick listener. Text must be set
 * before the view is created, because it is read only in onViewCreated.
 */
package com.security.xinan.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.security.xinan.R;

public class TipsDialog extends DialogFragment {
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    Unbinder unbinder;
    /**
     * Held in a plain field, not in the arguments, so a dialog the framework recreates has no
     * listener and its buttons then do nothing.
     */
    private TipsOnClick tipsOnClick;

    /**
     * The style is set in the constructor so it applies before the dialog is created. Title and
     * content are kept in the arguments, which a dialog the framework recreates gets back.
     */
    public TipsDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_base_dialog_style_72);
        setArguments(new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Missing keys fall back to an empty string, and fromHtml turns markup such as <b> into
        // styled text.
        tvTitle.setText(Html.fromHtml(getArguments().getString("title", "")));
        tvContent.setText(Html.fromHtml(getArguments().getString("content", "")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated; bind and unbind pair up once per view
        // lifecycle.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Neither branch dismisses the dialog; the listener decides whether to close it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (tipsOnClick != null) {
                    tipsOnClick.onCancel();
                }
                break;
            case R.id.tv_confirm:
                if (tipsOnClick != null) {
                    tipsOnClick.onConfirm();
                }
                break;
        }
    }

    public void setTitle(String title) {
        getArguments().putString("title", title);
    }

    public void setContent(String content) {
        getArguments().putString("content", content);
    }

    public void setOnClick(TipsOnClick tipsOnClick) {
        this.tipsOnClick = tipsOnClick;
    }

    public interface TipsOnClick {
        void onCancel();

        void onConfirm();
    }

    /**
     * Wraps one TipsDialog created up front, and each setter changes that same instance. builder()
     * returns it, so calling builder() twice yields the same object.
     */
    public static class Builder {
        TipsDialog dialog;

        public Builder() {
            dialog = new TipsDialog();
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            dialog.setContent(content);
            return this;
        }
        public Builder setOnClick(TipsOnClick tipsOnClick){
            dialog.setOnClick(tipsOnClick);
            return this;
        }

        public TipsDialog builder() {
            return dialog;
        }
    }
}
