/*
 * Wires PerfecUserDataActivity to its layout, following the ButterKnife binding pattern. The
 * constructor looks up the five form widgets and stores them in the activity's fields. It then
 * attaches click listeners to the four clickable views, all of which forward to the activity's
 * single onClick. unbind reverses both steps and may run only once.
 */
package com.security.xinan.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class PerfecUserDataActivity_ViewBinding implements Unbinder {
    private PerfecUserDataActivity target;

    private View rlSexView;
    private View rlAgeView;
    private View rlBloodView;
    private View tvSaveView;

    public PerfecUserDataActivity_ViewBinding(PerfecUserDataActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PerfecUserDataActivity_ViewBinding(final PerfecUserDataActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or has another widget type, so a
        // layout mismatch fails here rather than later.
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
        target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);
        // The four click targets share one handler, which switches on the view id. Each view is
        // also kept in a field so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onClick'");
        rlSexView = view;
        // The debouncing listener ignores a tap that comes before the previous one has been
        // released, which guards against double taps firing onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_age, "method 'onClick'");
        rlAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_blood, "method 'onClick'");
        rlBloodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PerfecUserDataActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of clearing the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSex = null;
        target.tvAge = null;
        target.etHeight = null;
        target.etWeight = null;
        target.tvBlood = null;

        // Removing the listeners drops the inner classes that hold a reference to the activity.
        rlSexView.setOnClickListener(null);
        rlSexView = null;
        rlAgeView.setOnClickListener(null);
        rlAgeView = null;
        rlBloodView.setOnClickListener(null);
        rlBloodView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
