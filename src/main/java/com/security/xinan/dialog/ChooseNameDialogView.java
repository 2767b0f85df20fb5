/*
 * Shows a wheel picker of family members at the bottom of the screen and returns the confirmed
 * label and its code through CallBack. It reuses the blood-group layout. onCreate fills matching
 * lists of labels and codes, makes the window a full-width bottom sheet and binds the labels to
 * the wheel. setCallBack has to be called before confirm is tapped, because the listener calls it
 * with no null check.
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

public class ChooseNameDialogView extends Dialog {
    private Context context;
    List<String> mData = new ArrayList<>();
    List<Integer> codes = new ArrayList<>();
    private CallBack mCallBack;
    WheelView wheelView;
    TextView tvCancel;
    TextView tvConfirm;

    public ChooseNameDialogView(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData.clear();
        codes.clear();
        // Each code is added just before its label, so the pairs by index are father=1, mother=2,
        // grandpa=3 and grandma=4.
        codes.add(1);
        mData.add(getContext().getString(R.string.father));
        codes.add(2);
        mData.add(getContext().getString(R.string.mother));
        codes.add(3);
        mData.add(getContext().getString(R.string.grandpa));
        codes.add(4);
        mData.add(getContext().getString(R.string.grandma));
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
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Writing the changed LayoutParams back is what applies the full width and the bottom
        // placement.
        dialogWindow.setAttributes(lp);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's current index picks both values. Choosing the second row passes the
                // mother label and 2.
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
