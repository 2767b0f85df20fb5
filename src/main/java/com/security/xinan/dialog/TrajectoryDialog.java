/*
 * A bottom sheet that lists step history entries in a vertical RecyclerView. The constructor sets
 * the layout, binds the list view and keeps the given list. It then sizes and anchors the window
 * before attaching a TrajectoryAdapter over that same list.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.activity.BaseActivity;
import com.security.xinan.R;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.ui.sport.adapter.TrajectoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryDialog extends Dialog {

    private Window window = null;
    @BindView(R.id.list_vieww)
    RecyclerView mListVieww;
    TrajectoryAdapter mAdapter;
    List<StepHistoryListDto> mData = new ArrayList<>();
    BaseActivity baseActivity;

    public TrajectoryDialog(@NonNull Context context, List<StepHistoryListDto> list) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_trajectory);
        // Binding looks up views through the window's decor view, so it has to follow
        // setContentView.
        ButterKnife.bind(this);
        mData = list;
        // The context has to be a BaseActivity, and this must be assigned before windowDeploy,
        // which reads the display from it.
        baseActivity = (BaseActivity) context;
        windowDeploy();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListVieww.setLayoutManager(layoutManager);
        mAdapter = new TrajectoryAdapter(mData);
        mListVieww.setAdapter(mAdapter);


    }


    public void windowDeploy() {
        window = getWindow(); // 得到对话框窗口
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style); // 设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = baseActivity.getWindowManager().getDefaultDisplay();
        //设置dialog的宽为屏幕宽，高为屏幕高的30%
        wl.height = (int) (display.getHeight()  * 0.3);
        wl.width =   WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);


    }

}
