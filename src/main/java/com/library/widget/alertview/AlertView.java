/*
 * Builds the dialog once, in the constructor. Header texts are shown or hidden, and destructive
 * then other names become rows in ll_alert_items. The cancel text is placed by style. Every row
 * and the action sheet's cancel view go through onItemClick, which dismisses before calling the
 * listener. show only displays the prepared dialog.
 */
package com.library.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.R;

/**
 * A list of choices in a dialog: a sheet at the bottom of the screen (ActionSheet) or a box in the
 * middle (Alert). A click closes it and reports the row; destructive rows are red.
 */
public class AlertView {

    /**
     * Chooses where the dialog sits and where the cancel choice goes.
     */
    public enum Style {
        ActionSheet,
        Alert
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mLlItems;
    private final OnItemClickListener mListener;
    private final boolean mHasHeader;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        mContext = context;
        mListener = onItemClickListener;
        mDialog = new Dialog(context, R.style.Dialog);
        mDialog.setContentView(R.layout.layout_alertview);
        // An outside touch closes the dialog without calling the listener.
        mDialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = mDialog.findViewById(R.id.tv_alert_title);
        TextView tvMsg = mDialog.findViewById(R.id.tv_alert_msg);
        TextView tvCancel = mDialog.findViewById(R.id.tv_alert_cancel);
        mLlItems = mDialog.findViewById(R.id.ll_alert_items);
        setTextOrHide(tvTitle, title);
        setTextOrHide(tvMsg, msg);
        // This must be set before any addItem call, since it decides whether the first row gets a
        // line above it.
        mHasHeader = title != null || msg != null;

        // Positions count from 0 across both arrays: destructive {Delete} and others {A, B} give
        // Delete 0, A 1 and B 2.
        int position = 0;
        if (destructive != null) {
            for (String name : destructive) {
                addItem(name, position++, R.color.CFF3B30);
            }
        }
        if (others != null) {
            for (String name : others) {
                addItem(name, position++, R.color.main_color);
            }
        }

        Window window = mDialog.getWindow();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (style == Style.ActionSheet) {
            // Cancel stands apart below the choices.
            tvCancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
            tvCancel.setText(cancel);
            // The action sheet's cancel reports -1, the same as the Alert style's cancel row.
            tvCancel.setOnClickListener(v -> onItemClick(-1));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            tvCancel.setVisibility(View.GONE);
            if (cancel != null) {
                // In Alert style, cancel is the last row of the list, after the choices, and still
                // reports -1.
                addItem(cancel, -1, R.color.main_color);
            }
            window.setGravity(Gravity.CENTER);
            // The Alert box takes four fifths of the screen width, 864 px on a 1080 px screen.
            window.setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void addItem(String name, final int position, int colorRes) {
        // A 1 px line above every row that has something above it.
        if (mHasHeader || mLlItems.getChildCount() > 0) {
            View line = new View(mContext);
            line.setBackgroundResource(R.color.CE5E5E5);
            mLlItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // Inflated with the list as parent only for layout params, then added by hand below.
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_alertview, mLlItems, false);
        item.setText(name);
        item.setTextColor(ContextCompat.getColor(mContext, colorRes));
        // position is captured per row, so each click reports the index given when the row was
        // added.
        item.setOnClickListener(v -> onItemClick(position));
        mLlItems.addView(item);
    }

    private void onItemClick(int position) {
        // The dialog is dismissed before the listener runs, so the callback already sees it
        // closed.
        mDialog.dismiss();
        if (mListener != null) {
            mListener.onItemClick(this, position);
        }
    }

    public void show() {
        mDialog.show();
    }
}
