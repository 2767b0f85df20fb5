/*
 * Butter Knife view binding for SearchDeviceActivity. The constructor looks up each bound id under
 * a root view and assigns the matching field, failing if a view is missing or has the wrong type.
 * unbind clears those fields.
 */
package com.security.xinan.ui.bluetooth;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
    private SearchDeviceActivity target;

    @UiThread
    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
        // Uses the activity's decor view as the root, so it must run after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
        target.llNoSearch = Utils.findRequiredViewAsType(source, R.id.ll_no_search, "field 'llNoSearch'", LinearLayout.class);
        target.llSearching = Utils.findRequiredViewAsType(source, R.id.ll_searching, "field 'llSearching'", LinearLayout.class);
        target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
        target.tvSearchDevice = Utils.findRequiredViewAsType(source, R.id.tv_search_device, "field 'tvSearchDevice'", TextView.class);
        target.tvHow = Utils.findRequiredViewAsType(source, R.id.tv_how, "field 'tvHow'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDeviceActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the references to the views while the activity object itself
        // stays alive.
        target.recyclerView = null;
        target.mChronometer = null;
        target.llNoSearch = null;
        target.llSearching = null;
        target.cbOpen = null;
        target.tvSearchDevice = null;
        target.tvHow = null;
        target.ivImg = null;
        target.ivLoading = null;
    }
}
