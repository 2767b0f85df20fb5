/*
 * Screen where the profile of a device's wearer is entered: name, age, height, weight, blood type,
 * relation and avatar. On start it fetches the record for the code passed in the bundle and fills
 * the form. On save it sends the form to the server with an avatar URL. If a local picture is set
 * in picPath, that file is uploaded first and the returned URL is used; otherwise the URL already
 * on record is used. picPath is set by the picker and camera results, or by copying a preset
 * avatar from the assets once storage permission is granted.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.library.activity.BasePermissionActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.BitmapUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.CircleImageView;
import com.library.widget.alertview.AlertView;
import com.library.widget.alertview.OnItemClickListener;
import com.nanchen.compresshelper.CompressHelper;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.ChooseBloodDialogView;
import com.security.xinan.dialog.ChooseNameDialogView;
import com.security.xinan.dialog.ChooseRelationDialogView;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.ScanCodeDto;
import com.yuyh.library.imgsel.ISCameraConfig;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.widget.ISNav;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceInfoActivity extends BasePermissionActivity {
    @BindView(R.id.tv_blood)
    TextView tvBlood;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tvRelation)
    TextView tvRelation;

    /**
     * When true, a successful save also posts a SaveDeviceSuccess event before the screen closes.
     */
    private boolean addUp = false;
    /**
     * Device code sent with every request here; it is empty when the bundle has none.
     */
    private String code = "";

    /**
     * Zero means no birthday is known; save refuses to go on while it stays zero.
     */
    private int age = 0;
    /**
     * Blood type code, 1 to 5 as labelled in initView; it is sent to the server as a string.
     */
    private int bloodType = 0;
    /**
     * Avatar URL from the fetched record; it is reused on save only when no new local picture was
     * chosen.
     */
    private String avatar = "";
    private int relationType = 0;
    private static final int REQUEST_CODE_PHOTO = 2001;
    private static final int REQUEST_CODE_TAKEPHOTO = 2002;

    /**
     * Local file path of a newly chosen avatar; when it is non-empty, save uploads it before
     * saving.
     */
    String picPath;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Both values default to empty or false when the caller leaves them out.
        code = bundle.getString("code", "");
        addUp = bundle.getBoolean("addUp");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.Add_basic_information);
        // The form is filled only after this request returns; until then the fields keep their
        // layout defaults.
        selectDevice();
    }

    private void getDeviceInfo(){
        showLoading();
        Api.MINE_API.getDeviceInfo(code).enqueue(new CallBack<ScanCodeDto>() {
            @Override
            public void success(ScanCodeDto dto) {
                dismissLoading();
                scanCodeDto = dto;
                initView(dto);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    private void selectDevice(){
        showLoading();
        // On failure only the server message is shown, so the form stays unfilled and age stays 0.
        Api.MINE_API.selectDevice(code).enqueue(new CallBack<ScanCodeDto>() {
            @Override
            public void success(ScanCodeDto dto) {
                dismissLoading();
                scanCodeDto = dto;
                initView(dto);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * Besides filling the views, this seeds age, bloodType and avatar, so saving without edits
     * resends the fetched values.
     */
    private void initView(ScanCodeDto dto){
        GlideUtil.loadPicture(dto.getImage(),ivAvatar,R.drawable.default_image);
        etName.setText(dto.getUname());
        tvAge.setText(""+dto.getAge());
        etHeight.setText(""+dto.getHeight());
        etWeight.setText(""+dto.getWeight());
        bloodType = dto.getBloodType();
        age = dto.getAge();
        avatar = dto.getImage();
        // Codes 1 to 4 put the letter in front of the blood_type string and 5 shows "other". Any
        // other code leaves the label unchanged while bloodType still takes the code.
        switch (dto.getBloodType()){
            case 1:
                tvBlood.setText("A"+getResources().getString(R.string.blood_type));
                break;
            case 2:
                tvBlood.setText("B"+getResources().getString(R.string.blood_type));
                break;
            case 3:
                tvBlood.setText("AB"+getResources().getString(R.string.blood_type));
                break;
            case 4:
                tvBlood.setText("O"+getResources().getString(R.string.blood_type));
                break;
            case 5:
                tvBlood.setText(getResources().getString(R.string.other));
                break;
        }
        // Only 1 (user) and 2 (guardian) are labelled. Save later derives the relation from this
        // label's text.
        switch (dto.getRelation()){
            case 1:
                tvRelation.setText(getString(R.string.relation_user));
                break;
            case 2:
                tvRelation.setText(getString(R.string.relation_guardian));
                break;
        }

    }


    ScanCodeDto scanCodeDto;

    @Override
    protected int getViewId() {
        return R.layout.activity_add_device_info;
    }

    @OnClick({R.id.ll_blood, R.id.tv_save,R.id.iv_avatar,R.id.tv_father
            ,R.id.tv_mother,R.id.tv_grandma,R.id.tv_grandpa,R.id.ll_age,R.id.iv_add_avatar,R.id.iv_name,R.id.llRelation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRelation:
                ChooseRelationDialogView chooseRelationDialogView = new ChooseRelationDialogView(mContext);
                chooseRelationDialogView.setCallBack((name,type)->{
                    tvRelation.setText(name);
                    relationType = type;
                });
                chooseRelationDialogView.show();
                break;
            // Both the add button and the avatar itself open the same picture chooser.
            case R.id.iv_add_avatar:
                showPicChoose(mContext);
                break;
            case R.id.iv_avatar:
                showPicChoose(mContext);
                break;
            case R.id.iv_name:
                ChooseNameDialogView chooseNameDialogView = new ChooseNameDialogView(mContext);
                chooseNameDialogView.setCallBack(new ChooseNameDialogView.CallBack() {
                    @Override
                    public void callBack(String name, int type) {
                        etName.setText(name);
                        // Types 1 to 4 map to father, mother, grandpa and grandma; any other value
                        // keeps the current image. As with the preset buttons, picPath then points
                        // at a file of the picture shown.
                        switch (type) {
                            case 1:
                                ivAvatar.setImageResource(R.mipmap.me_avatar_father);
                                saveImage("me_avatar_father.png", "me_avatar_father.png");
                                break;
                            case 2:
                                ivAvatar.setImageResource(R.mipmap.me_avatar_mother);
                                saveImage("me_avatar_mother.png", "me_avatar_mother.png");
                                break;
                            case 3:
                                ivAvatar.setImageResource(R.mipmap.me_avatar_grandpa);
                                saveImage("me_avatar_grandpa.png", "me_avatar_grandpa.png");
                                break;
                            case 4:
                                ivAvatar.setImageResource(R.mipmap.me_avatar_grandma);
                                saveImage("me_avatar_grandma.png", "me_avatar_grandma.png");
                                break;
                        }
                    }
                });
                chooseNameDialogView.show();
                break;
            case R.id.ll_blood:
                ChooseBloodDialogView chooseBloodDialogView = new ChooseBloodDialogView(mContext);
                chooseBloodDialogView.setCallBack(new ChooseBloodDialogView.CallBack() {
                    @Override
                    public void callBack(String blood, int bloodType) {
                        tvBlood.setText(blood);
                        // The callback parameter hides the field of the same name, so the field is
                        // reached through the outer instance.
                        AddDeviceInfoActivity.this.bloodType = bloodType;
                    }
                });
                chooseBloodDialogView.show();
                break;
            // Each preset sets the name, shows the bundled image and copies the matching asset to
            // a file. That way the save step has a local picture to upload.
            case R.id.tv_grandma:
                etName.setText(getString(R.string.grandma));
                ivAvatar.setImageResource(R.mipmap.me_avatar_grandma);
                saveImage("me_avatar_grandma.png", "me_avatar_grandma.png");
                break;
            case R.id.tv_grandpa:
                etName.setText(getString(R.string.grandpa));
                ivAvatar.setImageResource(R.mipmap.me_avatar_grandpa);
                saveImage("me_avatar_grandpa.png", "me_avatar_grandpa.png");
                break;
            case R.id.tv_mother:
                etName.setText(getString(R.string.mother));
                ivAvatar.setImageResource(R.mipmap.me_avatar_mother);
                saveImage("me_avatar_mother.png", "me_avatar_mother.png");
                break;
            case R.id.tv_father:
                etName.setText(getString(R.string.father));
                ivAvatar.setImageResource(R.mipmap.me_avatar_father);
                saveImage("me_avatar_father.png", "me_avatar_father.png");
                break;
            case R.id.tv_save:
                // The age check runs first, so nothing is sent while no birthday is known.
                if(age == 0){
                    showToast(R.string.Please_select_a_birthday);
                    return;
                }
                // Blank height or weight counts as 0.
                int height = CheckUtil.isNull(etHeight.getText().toString().trim())?0:Integer.valueOf(etHeight.getText().toString().trim());
                int weight = CheckUtil.isNull(etWeight.getText().toString().trim())?0:Integer.valueOf(etWeight.getText().toString().trim());
                // A chosen local picture takes priority over the stored URL. With neither one,
                // save stops with a toast.
                if(CheckUtil.isNull(picPath)){
                    if(CheckUtil.isNull(avatar)){
                        showToast(R.string.Please_select_an_avatar);
                        return;
                    }
                    saveDeviceUser(height,weight,avatar);
                }else {
                    uploadImg(height,weight);
                }
                break;
            case R.id.ll_age:
                timeDialog();
                break;
        }
    }

    private void uploadImg(int height,int weight) {
        mContext.showLoading();
        // The picture is compressed into a new file before upload; the form part is named "image"
        // and carries that file's name.
        File file = CompressHelper.getDefault(mContext).compressToFile(new File(picPath));
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Api.MINE_API.uploadImage(typeBody, fileBody).enqueue(new CallBack<String>() {
            @Override
            public void success(String url) {
                mContext.dismissLoading();
                // The uploaded image's URL replaces the stored avatar for this save only; the
                // avatar field itself is not updated.
                saveDeviceUser(height,weight,url);
            }

            @Override
            public void fail(int code, String message) {
                mContext.dismissLoading();
                mContext.showToast(message);
            }
        });
    }

    private void saveDeviceUser(int height,int weight,String avatar){
        showLoading();
        Api.MINE_API.saveDeviceUser(code,avatar,etName.getText().toString(),""+bloodType,""+weight,""+height
                ,""+age,getString(R.string.relation_user).equals(tvRelation.getText().toString())?1:2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                // Only callers that set addUp get the event; the screen closes either way once the
                // save succeeds.
                if(addUp){
                    EventBus.getDefault().post(new SaveDeviceSuccess(code,1));
                }
                finish();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * From API 33 up, the system photo picker opens under request code 100. Older versions show an
     * action sheet instead: position 0 opens the camera and position 1 opens the album, both
     * cropping to a 200 by 200 square.
     */
    private void showPicChoose(final Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES},100);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_AUDIO},100);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_VIDEO},100);
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(intent,100);
        }else {
            //底部弹窗
            new AlertView(getString(R.string.Update_avatar), null, mContext.getString(R.string.cancel), null,
                    new String[]{
                            getString(R.string.take_picture),
                            getString(R.string.Photo_album)
                    },
                    AddDeviceInfoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 1:
                            ImgSelConfig photoConfig = new ImgSelConfig.Builder(
                                    mContext,
                                    new ImageLoader() {
                                        @Override
                                        public void displayImage(Context context, String path, ImageView imageView) {
                                            GlideUtil.loadPicture(path,imageView);
                                        }
                                    })
                                    .needCamera(false)
                                    .needCrop(true)
                                    .rememberSelected(false)
                                    .maxNum(1)
                                    .cropSize(1, 1, 200, 200)
                                    .build();
                            ImgSelActivity.startActivity(mContext, photoConfig, REQUEST_CODE_PHOTO);
                            break;
                        case 0:
                            ISCameraConfig config = new ISCameraConfig.Builder()
                                    .needCrop(true)
                                    .cropSize(1, 1, 200, 200)
                                    .build();
                            ISNav.getInstance().toCameraActivity(mContext, config, REQUEST_CODE_TAKEPHOTO);
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Only year, month and day are offered. A future date shows a toast and keeps the previous
     * age; any other date replaces age and its label.
     */
    private void timeDialog() {
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                if (date.after(new Date())) {
                    showToast(getString(R.string.please_select_birthday));
                } else {
                    age = getAgeByBirth(date);
                    tvAge.setText(age + getString(R.string.year_old));
                }
            }
        }).setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results leave picPath and the shown avatar unchanged.
        if (resultCode == RESULT_OK) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                switch (requestCode) {
                    case 100:
                        // The picker returns a content Uri; its file path is read from the DATA
                        // column of the first row, so picPath holds a path that the upload can
                        // open as a file.
                        Uri uri = intent.getData();
                        String[] pro = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri, pro, null, null, null);
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        picPath = cursor.getString(index);
                        LogUtil.d(picPath);
                        GlideUtil.loadPicture(picPath,ivAvatar);
                        break;
                }
            }else {
                switch (requestCode) {
                    case REQUEST_CODE_PHOTO:
                        List<String> pathList = intent.getStringArrayListExtra("result");
                        for (String path : pathList) {
                            LogUtil.e(path + "\n");
                        }
                        Uri photoUri = Uri.parse("file:///" + pathList.get(0));
                        picPath = photoUri.getPath();
                        GlideUtil.loadPicture("file:///" + pathList.get(0),ivAvatar);
                        break;
                    case REQUEST_CODE_TAKEPHOTO:
                        // The camera returns the cropped picture's path directly under "result".
                        picPath  = intent.getStringExtra("result");
                        GlideUtil.loadPicture(picPath,ivAvatar);
                        break;
                }
            }
        }
    }

    /**
     * Age is the difference in calendar years, less one while today's month and day are before the
     * birth's. A birth 30 years back gives 29 until the birthday, then 30. A future date or any
     * exception gives 0.
     */
    private static int getAgeByBirth(Date birthday) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();// 当前时间

            now.setTime(new Date());// 设置为当前系统时间

            Calendar birth = Calendar.getInstance();

            birth.setTime(birthday);

            if (birth.after(now)) {//如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // When the birth month comes later in the year than today's month, or the month is
                // the same but the birth day is later, the birthday has not yet come this year, so
                // one year is taken off.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age -= 1;
                }
            }
            return age;
        } catch (Exception e) {//异常后返回0岁
            return 0;
        }
    }



    /**
     * These hold the names passed to saveImage until the permission callback, which gets no
     * arguments, can use them.
     */
    String resourceName;
    String fileName;

    @Override
    protected void permissionsGranted(String[] permissions) {
        // An earlier copy is reused if it exists. Otherwise the asset is decoded and written
        // there, and either way picPath ends up pointing at that file.
        if (new File(SdCardUtil.PROJECT_FILE_PATH + fileName).exists()) {
            picPath = SdCardUtil.PROJECT_FILE_PATH + fileName;
        } else {
            Bitmap avatarbp = BitmapUtil.getImageFromAssetsDef(mContext, resourceName);
            BitmapUtil.savePicture(SdCardUtil.PROJECT_FILE_PATH + fileName, avatarbp);
            picPath = SdCardUtil.PROJECT_FILE_PATH + fileName;
        }
    }

    /**
     * picPath changes only once the permission callback runs, not when this returns.
     */
    public void saveImage(String resourceName, String fileName) {
        this.resourceName = resourceName;
        this.fileName = fileName;
        requiresPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "需要权限");
    }
}
