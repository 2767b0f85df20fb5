package com.security.xinan.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.security.xinan.R;

/**
 * 权限说明弹窗: a bubble at the top of the screen that tells what the storage/photo permission is
 * used for while the system asks for it. Same bubble as the one FeedBackActivity builds itself.
 */
public class ShowPopupWindow {

    /**
     * How long the bubble stays after dismissPopupWindowDelayed.
     */
    private static final long DISMISS_DELAY = 3000;

    private Activity mContext;
    private PopupWindow popupWindow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow.isShowing() && !mContext.isDestroyed()) {
                popupWindow.dismiss();
            }
        }
    };

    public void init(Activity context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bubble_popup, null);
        TextView textViewMessage = view.findViewById(R.id.textViewMessage);
        SpannableString spanString = new SpannableString("存储空间/照片权限说明\n用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容");
        // The heading "存储空间/照片权限说明" is the first 11 characters.
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textViewMessage.setText(spanString);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Shows the bubble at the top of the content area. Does nothing while it is already showing.
     */
    public void showTop() {
        handler.removeCallbacks(dismissRunnable);
        View anchorView = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
    }

    /**
     * Hides the bubble after DISMISS_DELAY.
     */
    public void dismissPopupWindowDelayed() {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, DISMISS_DELAY);
    }
}
