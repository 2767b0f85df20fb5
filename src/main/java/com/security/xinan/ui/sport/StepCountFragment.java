/*
 * Shows the user's step statistics: today's count, an ad banner and a chart of step history that
 * switches between a week view and a month view. On first load a background thread starts three
 * API requests, for today's count, the history list and the ads. Each history response is
 * reversed, turned into axis labels, a label-to-step map and y-axis ticks, and then passed to
 * chartView. The `type` field is shared by the toggle buttons and the history request, so it
 * decides both which period is asked for and which builder handles the reply. An EventBus event
 * with code 2001 reloads today's count and the chart.
 */
package com.security.xinan.ui.sport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseFragment;
import com.library.constant.EventCenter;
import com.library.http.CallBack;
import com.library.widget.banner.BannerLayout;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.AdListDto;
import com.security.xinan.dto.StepNumListDto;
import com.security.xinan.widget.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCountFragment extends BaseFragment {
    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.chartview)
    ChartView chartView;
    @BindView(R.id.tv_day_step)
    TextView tvDayStep;
    /**
     * Labels for the chart's x-axis. In month mode this list holds only every fifth day; in week
     * mode it holds every day.
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Labels for every day in month mode; week mode leaves this list unused.
     */
    private List<String> xMonthValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Maps each x label to its step count. It is rebuilt on every load.
     */
    private Map<String, Integer> value = new HashMap<>();
    private List<String> bannerUrls = new ArrayList<>();
    private List<Integer> bannerUrlsI = new ArrayList<>();
    /**
     * Passed as the period argument of getMotionNumList, and read again when the reply arrives to
     * choose between initMonthData and initWeekData.
     */
    int type = 2;//1:月，2：周

    @Override
    protected int getViewId() {
        return R.layout.fragment_step_count;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The guard avoids a second registration when init runs again, because EventBus throws if
        // an already registered subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMotionNum();
                getMotionNumList();
                getAdList();
            }
        }).start();
    }

    private void getAdList() {
        Api.MINE_API.getAdList(3).enqueue(new CallBack<List<AdListDto>>() {
            @Override
            public void success(List<AdListDto> list) {
                // A null or empty ad list falls back to three copies of the default image, so the
                // banner is never left empty. A failed request changes nothing.
                if (list != null && list.size() != 0) {
                    bannerUrls.clear();
                    for (int i = 0; i < list.size(); i++) {
                        bannerUrls.add(list.get(i).getPicPath());
                    }
                    bannerLayout.setViewUrls(bannerUrls);
                } else {
                    bannerUrlsI.clear();
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerLayout.setViewRes(bannerUrlsI);
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventCenter eventCenter) {
        // ThreadMode.POSTING runs this on the thread that posted the event. Only code 2001
        // triggers a refresh.
        if (eventCenter != null && eventCenter.getEventCode() == 2001) {
            getMotionNum();
            getMotionNumList();
        }
    }

    private void getMotionNum() {
        Api.MINE_API.getMotionNum().enqueue(new CallBack<StepNumListDto>() {
            @Override
            public void success(StepNumListDto stepNumListDto) {
                tvDayStep.setText(stepNumListDto.getStep() + "");
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * Each createTime is split on "-" and must have at least three parts, or the indexing throws.
     * The first entry is labelled month-day (for example "05-01") and the later ones day only. For
     * 30 entries, xValue gets labels from indices 0, 5, 10, 15, 20 and 25. Index 30 is out of
     * range, so only six of the seven possible slots are filled.
     */
    private void initMonthData(List<StepNumListDto> data) {
        xValue.clear();
        xMonthValue.clear();
        value.clear();
        yValue.clear();
        for (int i = 0; i < data.size(); i++) {
            String[] split = data.get(i).getCreateTime().split("-");
            if (i == 0) {
                xMonthValue.add(split[1] + "-" + split[2]);
                value.put(split[1] + "-" + split[2], data.get(i).getStep());
            } else {
                xMonthValue.add(split[2]);
                value.put(split[2], data.get(i).getStep());
            }
        }

        for (int i = 0; i < 7; i++) {
            int j = i * 5;
            if (j < data.size()) {
                String[] split = data.get(j).getCreateTime().split("-");
                if (i == 0) {
                    xValue.add(split[1] + "-" + split[2]);
                } else {
                    xValue.add(split[2]);
                    value.put(split[2], data.get(j).getStep());
                }
            }
        }

        getYValue(data);
        chartView.setValue(value, xMonthValue, xValue, yValue);
    }

    /**
     * Appends three ticks, 0, s and 2s, where s is picked from the largest step count. For
     * example, a maximum of 3200 falls in the "< 10000" branch and gives 0, 5000, 10000. Empty
     * data leaves the maximum at 0, which gives 0, 50, 100. Nothing is cleared here, so callers
     * must clear yValue first.
     */
    public void getYValue(List<StepNumListDto> data) {
        int maxY = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getStep() > maxY) {
                maxY = data.get(i).getStep();
            }
        }
        if (maxY < 100) {
            for (int i = 0; i < 3; i++) {
                yValue.add(i * 50);
            }
        } else if (maxY < 1000) {
            for (int i = 0; i < 3; i++) {
                yValue.add(i * 500);
            }
        } else if (maxY < 10000) {
            for (int i = 0; i < 3; i++) {
                yValue.add(i * 5000);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                yValue.add(i * 10000);
            }
        }
    }

    /**
     * Every entry becomes both an x label and a map key. The first is labelled month-day, the rest
     * day only. The same list is passed as both label arguments of setValue.
     */
    private void initWeekData(List<StepNumListDto> data) {
        xValue.clear();
        value.clear();
        yValue.clear();
        for (int i = 0; i < data.size(); i++) {
            String[] split = data.get(i).getCreateTime().split("-");
            if (i == 0) {
                xValue.add(split[1] + "-" + split[2]);
                value.put(split[1] + "-" + split[2], data.get(i).getStep());
            } else {
                xValue.add(split[2]);
                value.put(split[2], data.get(i).getStep());
            }
        }
        getYValue(data);
        chartView.setValue(value, xValue, xValue, yValue);
    }

    @OnClick({R.id.tv_week, R.id.tv_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_week:
                // Only a real switch of period restyles the two buttons and fetches new data.
                // Tapping the button that is already active does nothing.
                if (type != 2) {
                    tvWeek.setBackgroundResource(R.mipmap.movement_btn_bai);
                    tvWeek.setTextColor(ContextCompat.getColor(mContext, R.color.C222222));
                    tvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvMonth.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    type = 2;
                    getMotionNumList();
                }
                break;
            case R.id.tv_month:
                if (type != 1) {
                    tvWeek.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    tvWeek.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.C222222));
                    tvMonth.setBackgroundResource(R.mipmap.movement_btn_bai);
                    type = 1;
                    getMotionNumList();
                }
                break;
        }
    }

    public void getMotionNumList() {
        mContext.showLoading();
        Api.MINE_API.getMotionNumList(type).enqueue(new CallBack<List<StepNumListDto>>() {
            @Override
            public void success(List<StepNumListDto> stepNumListDto) {
                mContext.dismissLoading();
                // The response is reversed in place before labelling, so the element that arrived
                // last becomes index 0 and gets the month-day label.
                Collections.reverse(stepNumListDto);
                if (type == 1) {
                    initMonthData(stepNumListDto);
                } else {
                    initWeekData(stepNumListDto);
                }
            }

            @Override
            public void fail(int code, String msg) {
                mContext.dismissLoading();
                showToast(msg);
            }
        });
    }
}
