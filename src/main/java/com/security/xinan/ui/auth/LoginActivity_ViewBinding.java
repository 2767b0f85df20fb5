/*
 * Connects LoginActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view, stores it in the activity's field, and for nine views
 * installs a debouncing listener that forwards to LoginActivity.onClick, keeping its own reference
 * to each of those views. unbind reverses this exactly once: it clears the activity's fields and
 * detaches every listener, and a second call throws.
 */
package com.security.xinan.ui.auth;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to detect a second call.
     */
    private LoginActivity target;

    /**
     * Clickable views are held here only so unbind can remove their listeners.
     */
    private View privacyPolicyView;

    private View countryView;

    private View smsLoginView;

    private View forgetPawdView;

    private View loginView;

    private View registerView;

    private View wechatView;

    private View agreementView;

    private View downView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPawd = Utils.findRequiredViewAsType(source, R.id.et_pawd, "field 'etPawd'", EditText.class);
        target.tvAgrement = Utils.findRequiredViewAsType(source, R.id.tv_aggrement, "field 'tvAgrement'", TextView.class);
        // Views that are both a field and a click target are looked up once, cast for the field,
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'privacyPolicy' and method 'onClick'");
        target.privacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'privacyPolicy'", TextView.class);
        privacyPolicyView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap on login or WeChat does not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_country, "field 'coutryImg' and method 'onClick'");
        target.coutryImg = Utils.castView(view, R.id.img_country, "field 'coutryImg'", ImageView.class);
        countryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'checkBox'", CheckBox.class);
        // Views used only for clicks are kept in this binding, not in the activity.
        view = Utils.findRequiredView(source, R.id.tv_sms_login, "method 'onClick'");
        smsLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pawd, "method 'onClick'");
        forgetPawdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_aggrement, "method 'onClick'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_down, "method 'onClick'");
        downView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops it from holding on to views after unbinding.
        target.etPhone = null;
        target.etPawd = null;
        target.tvAgrement = null;
        target.privacyPolicy = null;
        target.coutryImg = null;
        target.checkBox = null;

        // Removing each listener drops the listener's reference to the activity before the view
        // reference is released.
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        countryView.setOnClickListener(null);
        countryView = null;
        smsLoginView.setOnClickListener(null);
        smsLoginView = null;
        forgetPawdView.setOnClickListener(null);
        forgetPawdView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        downView.setOnClickListener(null);
        downView = null;
    }
}
