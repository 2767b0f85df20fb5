/*
 * Shows a wheel picker of blood groups at the bottom of the screen and passes the confirmed choice
 * to a callback. onCreate rebuilds a list of labels and a list of integer codes, sets the layout,
 * makes the window a full-width bottom sheet and hands the labels to the wheel. On confirm, the
 * wheel's current index picks both the label and the code sent to CallBack.callBack. setCallBack
 * must be called before confirm is tapped, because the listener calls the callback without a null
 * check.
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

public class ChooseBloodDialogView extends Dialog {
    private Context context;
    List<String> mData = new ArrayList<>();
    List<Integer> codes = new ArrayList<>();
    private CallBack mCallBack;
    WheelView wheelView;
    TextView tvCancel;
    TextView tvConfirm;

    public ChooseBloodDialogView(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing both lists first keeps them the same length if onCreate runs again, so each
        // index still pairs a label with its code.
        mData.clear();
        codes.clear();
        // mData and codes are parallel lists, so index i of one belongs with index i of the other.
        // That gives A=1, B=2, AB=3, O=4 and other=5, so add each label and its code together.
        mData.add("A" + getContext().getString(R.string.blood_group));
        codes.add(1);
        mData.add("B" + getContext().getString(R.string.blood_group));
        codes.add(2);
        mData.add("AB" + getContext().getString(R.string.blood_group));
        codes.add(3);
        mData.add("O" + getContext().getString(R.string.blood_group));
        codes.add(4);
        // The last entry has only the "other" string, with no blood-group suffix.
        mData.add("" + getContext().getString(R.string.other));
        codes.add(5);
        setContentView(R.layout.layout_dialog_choose_blood);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        wheelView = findViewById(R.id.wheelview);
        // 不循环显示
        wheelView.setCyclic(false);
        wheelView.isCenterLabel(true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make a full-width sheet. The
        // changed attributes take effect only when setAttributes writes them back.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the third row passes the AB label and code 3, then closes the dialog.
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
        // The adapter is set last, once mData holds all five entries.
        wheelView.setAdapter(new ArrayWheelAdapter(mData));
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void callBack(String str, int id);
    }
}
