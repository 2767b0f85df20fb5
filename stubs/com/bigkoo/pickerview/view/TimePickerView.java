// Stands in for the picker view's TimePickerView: a bottom dialog, built in code, with one
// WheelView for each field the type asks for (years 1900-2100), set to now; submit gives the chosen
// date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIRST = {1900, 1, 1, 0, 0, 0};
    private static final int[] LAST = {2100, 12, 31, 23, 59, 59};

    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String cancelText,
                          String submitText) {
        dialog = new Dialog(context);
        Calendar now = Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        for (int f = 0; f < 6; f++) {
            if (f < type.length && type[f]) {
                List<Integer> values = new ArrayList<>();
                // Each day wheel offers 1 to 31 whatever the month, unlike the library, whose day
                // wheel follows the chosen month's length.
                for (int v = FIRST[f]; v <= LAST[f]; v++) {
                    values.add(v);
                }
                wheels[f] = new WheelView(context);
                // Every wheel but the year turns round in this stub, unlike the library, where
                // wheels are not cyclic unless setCyclic(true) is called.
                wheels[f].setCyclic(f > 0);
                wheels[f].setAdapter(new ArrayWheelAdapter<>(values));
                wheels[f].setCurrentItem(now.get(FIELDS[f]) + (f == 1 ? 1 : 0) - FIRST[f]);
                row.addView(wheels[f], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(chosen(now).getTime(), v);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar);
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The wheels' values; a field without a wheel is now's (time fields: 0); the day is kept in its month. */
    private Calendar chosen(Calendar now) {
        Calendar date = Calendar.getInstance();
        date.clear();
        int[] values = new int[6];
        for (int f = 0; f < 6; f++) {
            values[f] = wheels[f] != null ? FIRST[f] + wheels[f].getCurrentItem()
                    : f < 3 ? now.get(FIELDS[f]) + (f == 1 ? 1 : 0) : 0;
        }
        date.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(values[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return date;
    }

    public void show() {
        dialog.show();
    }
}
