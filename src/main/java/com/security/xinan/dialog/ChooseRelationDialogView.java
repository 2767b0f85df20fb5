/*
 * Offers a wheel picker with two entries, user and guardian, and passes the confirmed label and
 * its code to CallBack. onCreate builds matching lists, reuses the blood-group layout, makes the
 * window a full-width bottom sheet and binds the labels last. Confirm reads the wheel's index into
 * both lists and then dismisses; cancel only dismisses. The confirm listener calls the callback
 * directly, so setCallBack must be called first.
 */
package com.security.xinan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.security.xinan.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelationDialogView extends Dialog {
    private Context context;
    List<String> mData = new ArrayList<>();
    List<Integer> codes = new ArrayList<>();
    private CallBack mCallBack;
    WheelView wheelView;
    TextView tvCancel;
    TextView tvConfirm;

    public ChooseRelationDialogView(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps two entries in each list if onCreate runs again, so index 0 stays
        // user=1 and index 1 stays guardian=2.
        mData.clear();
        codes.clear();
        mData.add("" + getContext().getString(R.string.relation_user));
        codes.add(1);
        mData.add("" + getContext().getString(R.string.relation_guardian));
        codes.add(2);
        setContentView(R.layout.layout_dialog_choose_blood);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        wheelView = findViewById(R.id.wheelview);
        // 不循环显示
        wheelView.setCyclic(false);
        wheelView.isCenterLabel(true);
        // The back key and taps outside the window both close the dialog without calling the
        // callback.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the wheel on its second row, this passes the guardian label and code 2,
                // then closes the dialog.
                mCallBack.callBack(mData.get(wheelView.getCurrentItem()), codes.get(wheelView.getCurrentItem()));
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheelView.setAdapter(new ArrayWheelAdapter(mData));
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void callBack(String str, int id);
    }
}
