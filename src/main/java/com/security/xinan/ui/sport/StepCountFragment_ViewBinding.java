/*
 * ButterKnife binding for StepCountFragment. It looks up five required views from the inflated
 * layout and stores them in the fragment's fields. The week and month buttons send clicks through
 * debouncing listeners to the fragment's onClick. Unbind clears these fields and listeners, and a
 * second unbind throws.
 */
package com.security.xinan.ui.sport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.banner.BannerLayout;
import com.security.xinan.R;
import com.security.xinan.widget.ChartView;

public class StepCountFragment_ViewBinding implements Unbinder {
  private StepCountFragment target;

  /**
   * These references are kept only so that unbind can detach the click listeners.
   */
  private View tvWeekView;
  private View tvMonthView;

  public StepCountFragment_ViewBinding(final StepCountFragment target, View source) {
    this.target = target;

    View view;
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", BannerLayout.class);
    // The lookup fails with the quoted description if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onClick'");
    target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    tvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartview, "field 'chartView'", ChartView.class);
    target.tvDayStep = Utils.findRequiredViewAsType(source, R.id.tv_day_step, "field 'tvDayStep'", TextView.class);
  }

  @Override
  public void unbind() {
    StepCountFragment target = this.target;
    // Clearing target first means any later unbind call reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerLayout = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.chartView = null;
    target.tvDayStep = null;

    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
  }
}
