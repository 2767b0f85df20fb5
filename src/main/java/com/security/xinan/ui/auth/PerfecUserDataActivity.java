/*
 * Collects the user's sex, age, height, weight and blood type and sends them to the server in one
 * save request. It runs in two modes, chosen by the "from" bundle value. After sign-up,
 * RegisterActivity passes a LoginDto, and a successful save stores the login locally, opens
 * MainActivity and returns RESULT_OK so the register screen closes as well. Otherwise the screen
 * first loads the current profile with getUserInfo, and a successful save just shows a toast and
 * closes. The click handlers fill the shared sex, age and bloodType fields, and onClick reads them
 * when Save is tapped.
 */
package com.security.xinan.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.widget.alertview.AlertView;
import com.library.widget.alertview.OnItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.ChooseBloodDialogView;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class PerfecUserDataActivity extends BaseActivity {

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_blood)
    TextView tvBlood;

    /**
     * Decides the mode: "RegisterActivity" means a first-time profile after sign-up, and any other
     * value means editing an existing profile.
     */
    private String from="";
    private String phone = "";
    private String pawd = "";
    private LoginDto loginDto;
    /**
     * These codes are sent to the server as they stand, and 0 means not chosen yet. Sex is 1 for
     * male and 2 for female. Blood type 1 to 5 maps to A, B, AB, O and other, as shown in
     * getUserInfo.
     */
    private int age=0;
    private int bloodType=0;
    private int sex=0;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Only register mode reads the LoginDto, phone and pawd. In the other mode loginDto stays
        // null until getUserInfo succeeds.
        from = bundle.getString("from", "");
        if (from.equals("RegisterActivity")) {
            loginDto= (LoginDto) bundle.getSerializable("LoginDto");
            phone = bundle.getString("phone", "");
            pawd = bundle.getString("pawd", "");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.add_basic_info));
        // In edit mode the form is prefilled from the server, so saving an unchanged form sends
        // the same values back.
        if (!from.equals("RegisterActivity")){
            getUserInfo();
        }
    }

    @OnClick({R.id.rl_sex, R.id.rl_age, R.id.rl_blood, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sex:
                showSexChoose();//选择性别
                break;
            case R.id.rl_age:
                timeDialog();//选择年龄
                break;
            case R.id.rl_blood:
                ChooseBloodDialogView bloodDialogView = new ChooseBloodDialogView(mContext);
                bloodDialogView.setCallBack(new ChooseBloodDialogView.CallBack() {
                    @Override
                    public void callBack(String name, int id) {
                        tvBlood.setText(name);
                        bloodType = id;
                    }
                });
                bloodDialogView.show();
                break;
            case R.id.tv_save:
                // Saving requires a non-zero sex and age, while height and weight may be left
                // blank and are then sent as 0. getAgeByBirth returns 0 for a birth date less than
                // a year ago or in the future, so such a pick is rejected here as if no birthday
                // had been chosen.
                if (sex == 0){
                    showToast(getResources().getString(R.string.please_select_gender));
                    return;
                }
                if (age == 0){
                    showToast(getResources().getString(R.string.please_select_birthday));
                    return;
                }
                String height = etHeight.getText().toString().trim();
                int newHeight = CheckUtil.isNull(height) ? 0 : Integer.valueOf(height);
                String weight = etWeight.getText().toString().trim();
                int newWeight = CheckUtil.isNull(weight) ? 0 : Integer.valueOf(weight);
                // Both modes send the same request, and saveUserMessage's success handler tells
                // them apart by checking from again.
                if (from.equals("RegisterActivity")){
                    saveUserMessage(newHeight,newWeight);
                }else{
                    //此接口同上
                    saveUserMessage(newHeight,newWeight);
                }
                break;
        }
    }

    public void getUserInfo() {
        showLoading();
        // Copies the server values into the shared fields and the form. A height or weight of 0
        // shows as blank. The sex label shows male only for 1, and female for any other value,
        // including 0. A blood type outside 1 to 5 leaves the blood label unchanged.
        Api.MINE_API.getUserInfo().enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto dto) {
                dismissLoading();
                loginDto = dto;
                sex = dto.getSex();
                age = dto.getAge();
                bloodType = dto.getBloodType();
                tvSex.setText(sex == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
                tvAge.setText(age == 0?"":age+getResources().getString(R.string.year_old));
                etHeight.setText(dto.getHeight() == 0?"":dto.getHeight()+"");
                etWeight.setText(dto.getWeight() == 0?"":dto.getWeight()+"");
                switch (bloodType){
                    case 1:
                        tvBlood.setText("A" + getResources().getString(R.string.blood_type));
                        break;
                    case 2:
                        tvBlood.setText("B" + getResources().getString(R.string.blood_type));
                        break;
                    case 3:
                        tvBlood.setText("AB" + getResources().getString(R.string.blood_type));
                        break;
                    case 4:
                        tvBlood.setText("O" + getResources().getString(R.string.blood_type));
                        break;
                    case 5:
                        tvBlood.setText(getResources().getString(R.string.other));
                        break;
                }
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                // A failed load only hides the progress, so the fields keep their defaults of 0
                // and Save stays blocked until sex and birthday are chosen.
                dismissLoading();
            }
        });
    }

    //保存用户信息
    private void saveUserMessage(int height,int weight) {
        showLoading();
        // Uses the session from loginDto when there is one, either passed in from registration or
        // loaded by getUserInfo, and otherwise falls back to Http.sessionId. Note that weight is
        // passed before height.
        Api.AUTH_API.saveUserMessage(
                loginDto == null ? Http.sessionId : loginDto.getSessionid(),
                sex,
                age,
                weight,
                height,
                bloodType)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoading();
                        // In register mode the login is persisted before MainActivity starts.
                        // RESULT_OK tells RegisterActivity's onActivityResult to finish itself and
                        // pass RESULT_OK further up.
                        if (from.equals("RegisterActivity")){
                            saveLogin();
                            startActivity(null, MainActivity.class);
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            showToast(getResources().getString(R.string.improve_personal_data_success));
                            finish();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissLoading();
                        showToast(errorMsg);
                    }
                });
    }

    //保存登陆信息
    private void saveLogin(){
        // Marks the user as logged in and stores the phone, an empty password string, the session
        // id and the user id. It also sets Http.sessionId so later requests carry the new session.
        Hawk.put("hawk_logindto", loginDto);
        Hawk.put("hawk_has_login", true);
        Hawk.put("hawk_phone",phone);
        Hawk.put("hawk_password", "");
        Hawk.put("hawk_session_id", loginDto.getSessionid());
        Hawk.put("hawk_id", loginDto.getId());
        Http.sessionId = loginDto.getSessionid();
    }

    private void timeDialog(){
        // The picker shows only year, month and day, and the chosen date is turned into whole
        // years of age right away.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                age = getAgeByBirth(date);
                tvAge.setText(age+getResources().getString(R.string.year_old));
            }
        }) .setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.show();
    }

    /**
     * 选择性别
     */
    private void showSexChoose() {
        new AlertView(getResources().getString(R.string.gender), null, getString(R.string.cancel),
                null, new String[]{getResources().getString(R.string.male), getResources().getString(R.string.female)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 maps to code 1 (male) and position 1 to code 2 (female). Cancelling
                // calls neither branch, so the previous choice stays.
                if (position == 0) {
                    sex = 1;
                    tvSex.setText(getResources().getString(R.string.male));
                } else if (position == 1) {
                    sex = 2;
                    tvSex.setText(getResources().getString(R.string.female));
                }
            }
        }).show();
    }

    /**
     * Computes age in whole years as the difference in calendar years, minus one when today's day
     * of the year is still before the birthday's. For example, with today on day 100 of 2024 and a
     * birth on day 150 of 2000, 24 drops to 23.
     */
    private static int getAgeByBirth(Date birthDay){
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthDay);

            //出生日期晚于当前时间，无法计算
            if (birth.after(cal)){
                // A future date gives 0, which onClick treats as no birthday chosen.
                return 0;
            }
            //当前年份
            int yearNow = cal.get(Calendar.YEAR);
            //当前日期在一年中的天数
            int dayNow = cal.get(Calendar.DAY_OF_YEAR);
            //生日年份
            int yearBirth = birth.get(Calendar.YEAR);
            //生日在一年中的天数
            int dayBirth = birth.get(Calendar.DAY_OF_YEAR);
            //年份差
            int age = yearNow - yearBirth;
            //今年的生日还没到，年龄减一
            if (dayNow < dayBirth){
                age--;
            }
            return age;
        } catch (Exception e) {
            // Any exception during the calculation also gives 0.
            return 0;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_perfect_user_data;
    }
}
