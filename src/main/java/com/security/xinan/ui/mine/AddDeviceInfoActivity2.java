/*
 * Lets the user fill in or edit the profile tied to one device code (name, avatar, age from a
 * birthday, height, weight, blood type and relation), then saves it and shows that code as a QR
 * image. The code, relation hint and addUp flag come from the bundle. init fetches the stored
 * info, and initView copies it into the views and into the age, avatar and bloodType fields. Every
 * avatar choice ends up in picPath: preset buttons copy an asset to a file after a storage
 * permission, and the photo picker, album and camera set it in onActivityResult. On save, a set
 * picPath is compressed and uploaded first and the returned string becomes the image sent to
 * saveDeviceUser; otherwise the server avatar is sent again, and success opens the QR dialog.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.ScanCodeDto;
import com.security.xinan.util.QRCodeUtil;
import com.yuyh.library.imgsel.ISCameraConfig;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.widget.ISNav;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceInfoActivity2 extends BasePermissionActivity {

    /**
     * Request codes for the image selector library's album and camera screens, used only below
     * Android 13; the Android 13 photo picker uses 100 instead, and onActivityResult checks the
     * SDK level before the code.
     */
    private static final int REQUEST_CODE_PHOTO = 2001;  //相册选取
    private static final int REQUEST_CODE_TAKEPHOTO = 2002;  //拍照

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_blood)
    TextView tvBlood;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tvRelation)
    TextView tvRelation;

    /**
     * When true, a successful save also posts SaveDeviceSuccess for this code on the default
     * EventBus.
     */
    private boolean addUp = false;

    /**
     * Device code from the bundle; it is the key for every server call here and the text encoded
     * in the QR image.
     */
    private String code = "";
    /**
     * Age in whole years, from the server or the birthday picker; save refuses to proceed while it
     * is 0.
     */
    private int age = 0;
    /**
     * Image string from the loaded device info, sent again unchanged on save when no new picture
     * has been picked.
     */
    private String avatar = "";
    /**
     * Relation hint from the bundle: when empty, init also calls selectDevice; otherwise it only
     * picks the relation and name labels before server data arrives.
     */
    private String deviceRelated = ""; //监护人还是用户
    /**
     * Blood type code, 1 A, 2 B, 3 AB, 4 O, 5 other as mapped in initView; set from server data or
     * the blood dialog and sent as text on save.
     */
    private int bloodType = 0;
    private int relationType = 0;

    /**
     * Last response from either lookup; each success overwrites it.
     */
    ScanCodeDto scanCodeDto;

    @Override
    protected int getViewId() {
        return R.layout.activity_add_device_info2;
    }

    @Override
    protected boolean isNeedActionVisible() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Missing keys give empty strings and false, so a bare bundle sends init down the
        // selectDevice path.
        code = bundle.getString("code", "");
        deviceRelated = bundle.getString("deviceRelated", "");
        addUp = bundle.getBoolean("addUp");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.add_basic_info);
        setActionRes(R.mipmap.icon_qrcode);
        mIvAction.setVisibility(View.VISIBLE);

        // With no relation hint both selectDevice and getDeviceInfo run; each success calls
        // initView, so the views show whichever response arrives last.
        if (TextUtils.isEmpty(deviceRelated)) {
            selectDevice();
        } else {
            // Only this exact value picks the user labels; any other non-empty value picks the
            // guardian labels. initView may later replace either choice from the server's
            // relation.
            if (deviceRelated.equals("穿戴者")) {
                tvRelation.setText(getString(R.string.relation_user));
                tvName.setText(getString(R.string.nick_name));
            } else {
                tvRelation.setText(getString(R.string.relation_guardian));
                tvName.setText(getString(R.string.call));
            }
        }
        mIvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR action does nothing until a code is present.
                if (!TextUtils.isEmpty(code)) {
                    showQrCodeDialog();
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDeviceInfo();
            }
        });

    }

    /**
     * Loads the stored profile for code and fills the form; on failure it only shows the server
     * message and leaves the fields as they were.
     */
    private void getDeviceInfo() {
        showLoading();
        Api.MINE_API.getDeviceInfo(code).enqueue(new CallBack<ScanCodeDto>() {
            @Override
            public void success(ScanCodeDto response) {
                dismissLoading();
                scanCodeDto = response;
                initView(scanCodeDto);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Same flow as getDeviceInfo through a different endpoint, used only when no relation hint was
     * passed.
     */
    private void selectDevice() {
        showLoading();
        Api.MINE_API.selectDevice(code).enqueue(new CallBack<ScanCodeDto>() {
            @Override
            public void success(ScanCodeDto response) {
                dismissLoading();
                scanCodeDto = response;
                initView(scanCodeDto);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Copies server data into the views and into the bloodType, age and avatar fields that save
     * reads. Height and weight are shown as plain numbers, so a 0 from the server shows as "0".
     */
    private void initView(ScanCodeDto scanCodeDto) {
        GlideUtil.loadPicture(scanCodeDto.getImage(), ivAvatar, R.drawable.default_image);
        etName.setText(scanCodeDto.getUname());
        tvAge.setText(scanCodeDto.getAge() + "");
        etHeight.setText(scanCodeDto.getHeight() + "");
        etWeight.setText(scanCodeDto.getWeight() + "");
        bloodType = scanCodeDto.getBloodType();
        age = scanCodeDto.getAge();
        avatar = scanCodeDto.getImage();
        //bloodType
        switch (scanCodeDto.getBloodType()) {
            // Codes outside 1 to 5 leave the blood text unchanged, though bloodType still keeps
            // the server value.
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

        // Relation 1 selects the user labels and 2 the guardian labels; saveDeviceUser later turns
        // the label text back into 1 or 2.
        switch (scanCodeDto.getRelation()) {
            case 1:
                tvRelation.setText(getString(R.string.relation_user));
                tvName.setText(getString(R.string.nick_name));
                break;
            case 2:
                tvRelation.setText(getString(R.string.relation_guardian));
                tvName.setText(getString(R.string.call));
                break;
        }
    }

    /**
     * Asset and file names kept between saveImage and permissionsGranted, because the permission
     * result arrives after saveImage returns.
     */
    String resourceName;
    String fileName;

    /**
     * Writes nothing itself: it stores the names and asks for write access, and permissionsGranted
     * does the copy. Until that runs, picPath still holds any earlier choice.
     */
    public void saveImage(String resourceName, String fileName) {
        this.resourceName = resourceName;
        this.fileName = fileName;
        requiresPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "需要权限");
    }

    @OnClick({R.id.iv_avatar, R.id.iv_add_avatar, R.id.iv_name, R.id.ll_age, R.id.ll_blood, R.id.tv_save, R.id.tv_grandma, R.id.tv_grandpa,
            R.id.tv_mother, R.id.tv_father, R.id.llRelation})
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset relative sets the name, shows the bundled avatar at once and queues the
            // same image as the file to upload.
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
            case R.id.iv_avatar:
                showPicChoose();
                break;
            case R.id.iv_add_avatar:
                showPicChoose();
                break;
            case R.id.iv_name:
                // The dialog's type numbers map 1 father, 2 mother, 3 grandpa, 4 grandma, reusing
                // the same assets as the preset buttons.
                ChooseNameDialogView nameDialogView = new ChooseNameDialogView(mContext);
                nameDialogView.setCallBack(new ChooseNameDialogView.CallBack() {
                    @Override
                    public void callBack(String text, int type) {
                        // Like the preset buttons, the member's avatar is also written to a file,
                        // so picPath points at the image shown and saving uploads it.
                        etName.setText(text);

                        // Types other than 1 to 4 only set the name and leave the avatar and
                        // picPath as they were.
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
                nameDialogView.show();
                break;
            case R.id.tv_save:
                // A birthday less than a year ago also gives age 0, so it is rejected the same way
                // as no birthday.
                if (age == 0) {
                    showToast(R.string.Please_select_a_birthday);
                    return;
                }

                // A blank height or weight is sent as 0; any other text is parsed as an integer.
                int height = CheckUtil.isNull(etHeight.getText().toString().trim()) ? 0 : Integer.valueOf(etHeight.getText().toString().trim());

                int weight = CheckUtil.isNull(etWeight.getText().toString().trim()) ? 0 : Integer.valueOf(etWeight.getText().toString().trim());

                // Image priority: a newly picked file is uploaded first, otherwise the server's
                // existing avatar is reused, and with neither the save stops with a toast.
                if (CheckUtil.isNull(picPath)) {
                    if (CheckUtil.isNull(avatar)) {
                        showToast(R.string.Please_select_an_avatar);
                        return;
                    } else {
                        saveDeviceUser(height, weight, avatar);
                    }
                } else {
                    uploadImg(height, weight);
                }

                break;
            case R.id.ll_blood:
                ChooseBloodDialogView dialogView = new ChooseBloodDialogView(mContext);
                dialogView.setCallBack(new ChooseBloodDialogView.CallBack() {
                    @Override
                    public void callBack(String text, int type) {
                        tvBlood.setText(text);
                        bloodType = type;
                    }
                });
                dialogView.show();
                break;
            case R.id.ll_age:
                timeDialog();
                break;
        }
    }

    /**
     * Compresses the file at picPath and sends it as a multipart part named image, with a type
     * part whose value is also "image". The response string goes straight to saveDeviceUser as the
     * image; on failure the server message is shown and nothing is saved.
     */
    private void uploadImg(int height, int weight) {
        mContext.showLoading();
        File file = new File(picPath);
        file.mkdirs();
        File newFile = CompressHelper.getDefault(mContext).compressToFile(file);
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
        MultipartBody.Part fileRequest = MultipartBody.Part.createFormData("image", newFile.getName(), requestBody);
        Api.MINE_API.uploadImage(typeBody, fileRequest).enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                mContext.dismissLoading();
                saveDeviceUser(height, weight, response);
            }

            @Override
            public void fail(int code, String msg) {
                mContext.dismissLoading();
                mContext.showToast(msg);
            }
        });

    }

    private void saveDeviceUser(int height, int weight, String image) {
        showLoading();
        // All fields are sent as strings. Relation comes from the shown label: text equal to
        // relation_user sends 1 and anything else sends 2, so the label must match the relation
        // the server expects.
        Api.MINE_API.saveDeviceUser(code, image,
                etName.getText().toString(),
                bloodType + "", weight + "", height + "",
                age + "", tvRelation.getText().toString().equals(getString(R.string.relation_user)) ? 1 : 2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();

                // Posted before the QR dialog opens, so listeners hear of the save even if the
                // user closes the dialog without saving the image.
                if (addUp) {
                    EventBus.getDefault().post(new SaveDeviceSuccess(code, 1));
                }

                // The screen stays open here; it finishes only from the dialog's save button.
                showQrCodeDialog();
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    private void showPicChoose() {
        // On Android 13 and later, media permissions are requested and the system photo picker
        // starts at once with request code 100, without waiting for the permission results;
        // onActivityResult reads the picked image under that code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 100);
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 100);
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 100);
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(intent, 100);
        } else {
            // Older versions show an action sheet with take picture at position 0 and album at
            // position 1; cancel reaches neither branch.
            new AlertView(getString(R.string.Update_avatar), null, mContext.getString(R.string.cancel), null, new String[]{getString(R.string.take_picture), getString(R.string.Photo_album)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        // Album selection allows one image, with no camera tile, cropped square to
                        // 200 by 200.
                        ImgSelConfig config = new ImgSelConfig.Builder(mContext, new ImageLoader() {
                            /**
                             * 用Glide加载图片
                             */
                            @Override
                            public void displayImage(Context context, String path, ImageView imageView) {
                                GlideUtil.loadPicture(path, imageView);
                            }
                        })
                                .needCamera(false)
                                .needCrop(true)
                                .rememberSelected(false)
                                .maxNum(1)
                                .cropSize(1, 1, 200, 200)
                                .build();
                        ImgSelActivity.startActivity(mContext, config, REQUEST_CODE_PHOTO);
                    } else if (position == 0) {  //点击拍照
                        // Camera shots get the same square 200 by 200 crop, so both paths return a
                        // cropped file path.
                        ISCameraConfig config = new ISCameraConfig.Builder()
                                .needCrop(true)
                                .cropSize(1, 1, 200, 200)
                                .build();
                        ISNav.getInstance().toCameraActivity(mContext, config, REQUEST_CODE_TAKEPHOTO);  //跳转拍照页面
                    }
                }
            }).show();

        }
    }

    /**
     * Local file path of the avatar to upload; null or empty means save reuses the server avatar.
     * It is set by onActivityResult and permissionsGranted.
     */
    String picPath;

    private void timeDialog() {
        // The picker shows only year, month and day wheels. A future date shows a toast and keeps
        // the old age; otherwise age becomes completed years, so a birthday ten years and one day
        // ago gives 10, and the label adds the year-old suffix.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date.after(new Date())) {
                    showToast(getString(R.string.please_select_birthday));
                } else {
                    age = getAgeByBirth(date);
                    tvAge.setText(age + getString(R.string.year_old));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
    }


    /**
     * Runs inside runOnUiThread and is reached from the action icon and from the save callback.
     * The QR bitmap encodes code at 480 by 480 pixels.
     */
    private void showQrCodeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //加载到布局中显示
                View view = View.inflate(mContext, R.layout.dialog_save_qrcode, null);
                Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(code, 480, 480);
                ImageView userQrcodeView = view.findViewById(R.id.iv_qrcode);
                ImageView close = view.findViewById(R.id.iv_close);
                TextView saveQrcode = view.findViewById(R.id.tv_save_qrcode);
                userQrcodeView.setImageBitmap(qrCodeBitmap);
                AlertDialog qrCodeDialog = new AlertDialog.Builder(mContext).setView(view).show();

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only dismisses the dialog; the activity stays open.
                        qrCodeDialog.dismiss();
                    }
                });

                saveQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving stores the bitmap in the gallery, then dismisses the dialog and
                        // finishes the activity.
                        saveImageToGallery(qrCodeBitmap);
                        qrCodeDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Creates a gallery entry named title and streams source into it. From Android 10 the entry
     * goes under Pictures by relative path; earlier versions get an absolute path under Pictures
     * in external storage. A null source or a failed insert that returns a null Uri writes
     * nothing.
     */
    private void insert2Album(InputStream source, String title) {
        if (source == null) {
            return;
        }

        ContentValues values = new ContentValues();
        //设置显示的名字
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        //存入的图库位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + title);
        }

        Uri external = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write2File(external, source);
    }


    private void write2File(Uri targetUri, InputStream source) {
        if (targetUri == null || source == null) {
            return;
        }

        try {
            // Copies in 1024-byte chunks until read returns -1, flushing each chunk; a 2500-byte
            // source takes writes of 1024, 1024 and 452. Any exception is only logged.
            OutputStream outputStream = getContentResolver().openOutputStream(targetUri);
            byte[] buffer = new byte[1024];
            int len;
            do {
                len = source.read(buffer);
                if (len != -1 /* EOF */) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
            } while (len != -1);
            source.close();
            outputStream.close();
        } catch (Exception e) {
            LogUtil.d("test", e.getLocalizedMessage());
        }
    }

    //保存文件到指定路径
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the bitmap is inserted through MediaStore, and the returned content
            // URI is offered in a share chooser.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null);
            Uri parse = Uri.parse(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, parse);
            Intent share = Intent.createChooser(intent, "share");

            startActivity(share);
            sendBroadcast(share);
        } else {
            // Before Android 10 the image is written as a full-quality JPEG into the named folder
            // at the external storage root. Each file is named by the current time in
            // milliseconds, so repeated saves get different names. The scan broadcast then makes
            // the file visible to gallery apps; write errors are only printed.
            File appDir = new File(Environment.getExternalStorageDirectory(), "xinan");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing, so picPath keeps any earlier choice.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Branches by SDK level to match showPicChoose: only code 100 is handled on Android 13 and
        // later, and only the library codes below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requestCode == 100) {//适配android13
                // Turns the picked content URI into a file path through its DATA column, reading
                // the first row, because uploadImg needs a File path.
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                picPath = cursor.getString(column_index);
                LogUtil.d(picPath);
                GlideUtil.loadPicture(picPath, ivAvatar);
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:       //相册选择
                    // The album returns a list under "result" and only the first entry is used,
                    // which matches maxNum(1). Its file URI is parsed back to a path for upload,
                    // while Glide gets the file URI.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    for (String path : pathList) {
                        LogUtil.e(path + "\n");
                    }
                    picPath = Uri.parse("file:///" + pathList.get(0)).getPath();
                    GlideUtil.loadPicture("file:///" + pathList.get(0), ivAvatar);
                    break;
                case REQUEST_CODE_TAKEPHOTO:   //拍照返回
                    // The camera returns one path under "result", used as is for both upload and
                    // display.
                    String pathTake = data.getStringExtra("result");
                    picPath = pathTake;
                    GlideUtil.loadPicture(pathTake, ivAvatar);

                    break;
            }
        }


    }

    /**
     * Age is the difference in calendar years, less one while today's month and day are before the
     * birth's, so leap years shift nothing: a 1 March birthday is reached on 1 March.
     */
    private static int getAgeByBirth(Date birthday) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance(); // 当前时间
            now.setTime(new Date());// 当前时间

            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);

            if (birth.after(now)) {//如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // Example: 30 years apart, with today 1 May and the birthday 1 July, gives
                // 30 - 1 = 29.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // birthday not yet reached this year
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age -= 1;
                }
            }
            return age;
        } catch (Exception e) {//兼容性更强，异常后返回数据
            // Any exception in the calendar work also gives 0, which save treats the same as no
            // birthday.
            return 0;
        }
    }

    /**
     * Builds the file for a preset avatar from the resourceName and fileName stored by saveImage,
     * the only place here that calls requiresPermission.
     */
    @Override
    protected void permissionsGranted(String[] permissions) {
        // The asset is copied to the project folder only when the file is missing and reused on
        // later picks; either way picPath ends up pointing at the file for the chosen relative.
        if (new File(SdCardUtil.PROJECT_FILE_PATH + fileName).exists()) {
            picPath = SdCardUtil.PROJECT_FILE_PATH + fileName;
        } else {
            Bitmap bitmap = BitmapUtil.getImageFromAssetsDef(mContext, resourceName);
            BitmapUtil.savePicture(SdCardUtil.PROJECT_FILE_PATH + fileName, bitmap);
            picPath = SdCardUtil.PROJECT_FILE_PATH + fileName;
        }
    }
}
