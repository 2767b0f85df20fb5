/*
 * Shows and edits the signed-in user's profile. onResume reloads the user from the server into
 * loginDto and the avatar, name and phone views. onClick sends each row to its editor screen, to
 * the avatar picker or to the logout prompt. The avatar picker uses the system photo picker on API
 * 33 and up, and below that an action sheet that offers the camera or a cropped album pick.
 * onActivityResult turns the result into picPath and previews it. uploadImg then compresses and
 * uploads the file, and updateAvatar saves the returned value to the profile and closes the
 * screen. Logging out clears the stored login state and restarts at the login screen.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BasePermissionActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.widget.CircleImageView;
import com.library.widget.CustomDialog;
import com.library.widget.alertview.AlertView;
import com.library.widget.alertview.OnItemClickListener;
import com.nanchen.compresshelper.CompressHelper;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.auth.LoginActivity;
import com.security.xinan.ui.auth.PerfecUserDataActivity;
import com.security.xinan.util.ShowPopupWindow;
import com.yuyh.library.imgsel.ISCameraConfig;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.widget.ISNav;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class UserDataActivity extends BasePermissionActivity {

  /**
   * Request codes for album and camera results below API 33. The API 33 photo picker uses 100
   * instead.
   */
  private static final int REQUEST_CODE_PHOTO = 2001;

  private static final int REQUEST_CODE_TAKEPHOTO = 2002;

  @BindView(R.id.tv_name)
  TextView tvName;

  @BindView(R.id.tv_phone)
  TextView tvPhone;

  @BindView(R.id.iv_avatar)
  CircleImageView ivAvatar;

  /**
   * loginDto stays null until the first getUserInfo succeeds, so the name row ignores taps before
   * then. picPath holds the local file for the upload in progress.
   */
  LoginDto loginDto;
  String picPath;
  private ShowPopupWindow showPopup;

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the views after returning from the editor screens.
    getUserInfo();
  }

  @Override
  protected int getViewId() {
    return R.layout.activity_user_data;
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    setTitle(R.string.personal_information);
    // The popup is created once and reused by showPicChoose, which shows it at the top and later
    // dismisses it with a delay.
    showPopup = new ShowPopupWindow();
    showPopup.init(mContext);
  }

  @OnClick({R.id.ll_avatar, R.id.ll_name, R.id.ll_perfect_user_data, R.id.ll_phone, R.id.tv_log_out})
  public void onClick(View view) {
    // One bundle serves all cases. Only the name and perfect-user-data rows put values in it, and
    // the phone row passes null instead.
    Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.ll_avatar://更新头像
        showPicChoose(mContext);
        break;
      case R.id.ll_name: //更改昵称
        if (loginDto == null) {
          return;
        }
        bundle.putString("name", loginDto.getUname());
        startActivity(bundle, EditNameActivity.class);
        break;
      case R.id.ll_perfect_user_data:
        bundle.putString("from", "UserDataActivity");
        startActivity(bundle, PerfecUserDataActivity.class);
        break;
      case R.id.ll_phone://更改手机号
        startActivity(null, ChangePhoneActivity.class);
        break;
      case R.id.tv_log_out:   //退出登录
        confirmLogout();
        break;
    }
  }

  //获取用户信息
  private void getUserInfo() {
    showLoading();
    Api.MINE_API
      .getUserInfo()
      .enqueue(
        new CallBack<LoginDto>() {
          @Override
          public void success(LoginDto loginDto) {
            // loginDto is stored before the views are filled so the name row can pass the current
            // name to EditNameActivity.
            UserDataActivity.this.loginDto = loginDto;
            dismissLoading();
            GlideUtil.loadPicture(
              loginDto.getImage(),
              ivAvatar,
              R.drawable.default_image);
            tvName.setText(loginDto.getUname());
            tvPhone.setText(loginDto.getPhone());
          }

          @Override
          public void fail(int code, String message) {
            // On failure the views keep whatever they showed before.
            dismissLoading();
          }
        });
  }

  //确认是否退出登录
  private void confirmLogout() {
    CustomDialog dialog = new CustomDialog(mContext, "", getString(R.string.Confirm_logout), new String[]{getString(R.string.cancel), getString(R.string.confirm)});
    dialog.setCallback(new CustomDialog.Callback() {
      @Override
      public void rightCallback() {
        // Both requests start at once, without waiting for logout to finish. The token call sends
        // an empty string with the value 2, and it ignores its result in either case.
        logout();
        bindDeviceToken("");
      }

      @Override
      public void leftCallback() {
      }
    });
    dialog.show();
  }

  private void bindDeviceToken(String token) {
    Api.AUTH_API
      .bindDeviceToken(token, 2)
      .enqueue(
        new CallBack<EmptyDto>() {
          @Override
          public void success(EmptyDto emptyDto) {
          }

          @Override
          public void fail(int code, String message) {
          }
        });
  }

  /**
   * 退出登录
   */
  public void logout() {
    showLoading();
    Api.AUTH_API
      .logout()
      .enqueue(
        new CallBack<EmptyDto>() {

          @Override
          public void success(EmptyDto data) {
            dismissLoading();
            // Clears the login flag, the cached user data and the session id in both Http and Hawk
            // before leaving the screen.
            Hawk.put("hawk_has_login", false);
            Hawk.delete("hawk_logindto");
            Http.sessionId = "";
            Hawk.put("hawk_session_id", "");
            // Closes every activity that AppManager tracks first. The CLEAR_TASK and NEW_TASK
            // flags then make the login screen the only activity, so Back cannot return to the
            // profile.
            AppManager.getInstance().finishAllActivity();
            Intent intent = new Intent(mContext, LoginActivity.class);
            //清除栈内所有Activity，并入新栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
          }

          @Override
          public void fail(int code, String message) {
            dismissLoading();
            // On failure the user stays logged in and sees the server's message.
            showToast(message);
          }
        });
  }

  private void showPicChoose(final Activity activity) {
    // The popup appears only when neither permission is held, because the loop stops at the first
    // permission that is granted. For example, with camera granted and storage not, isPermissions
    // is true and no popup is shown.
    if (CheckUtil.isChinese()) {
      String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
      boolean isPermissions = false;
      for (String perm : perms) {
        if (EasyPermissions.hasPermissions(mContext, perm)) {
          isPermissions = true;
          break;
        }
      }
      if (!isPermissions) {
        showPopup.showTop();
      }
    }
    // On API 33 and up, three permission requests are sent and the photo picker opens at once, all
    // under code 100. The result is handled in the matching API 33 branch of onActivityResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // 请求权限
      ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 100);
      ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_MEDIA_AUDIO}, 100);
      ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_MEDIA_VIDEO}, 100);
      // 启动图片选择更新
      Intent selectImageIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
      startActivityForResult(selectImageIntent, 100);
      showPopup.dismissPopupWindowDelayed();
    } else {
      // Below API 33 an action sheet lists take-picture at position 0 and album at position 1,
      // matching the order of the item array.
      new AlertView(getString(R.string.Update_avatar), null, mContext.getString(R.string.cancel), null, new String[]{getString(R.string.take_picture), getString(R.string.Photo_album)}, UserDataActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
          showPopup.dismissPopupWindowDelayed();
          if (position == 1) {
            // The album pick is limited to one image, cropped square at 200 by 200, with no camera
            // entry.
            ImgSelConfig config = new ImgSelConfig.Builder(activity, new ImageLoader() {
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
            ImgSelActivity.startActivity(activity, config, REQUEST_CODE_PHOTO);
          } else if (position == 0) {
            // The camera permission request and the camera screen start together in the same step,
            // and the photo is also cropped square at 200 by 200.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
            ISCameraConfig config = new ISCameraConfig.Builder()
              .needCrop(true)
              .cropSize(1, 1, 200, 200)
              .build();
            ISNav.getInstance().toCameraActivity(UserDataActivity.this.mContext, config, REQUEST_CODE_TAKEPHOTO);
          }
        }
      }).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results return here and leave picPath and the avatar unchanged.
    if (resultCode != RESULT_OK) {//返回结果失败
      return;
    }
    // The branch is chosen by the same SDK check as in showPicChoose, so each result reaches the
    // code that matches how it was launched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (requestCode == 100) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Uri uri = data.getData();
        // Queries the picked Uri for its DATA column and reads the first row to get a file path
        // for preview and upload.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor
          .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        picPath = cursor.getString(column_index);
        LogUtil.d(picPath);
        GlideUtil.loadPicture(picPath, ivAvatar);
        uploadImg();
      }
    } else {
      List<String> pathList;
      Uri mUri;
      switch (requestCode) {
        case REQUEST_CODE_PHOTO:
          pathList = data.getStringArrayListExtra("result");
          for (String s : pathList) {
            LogUtil.e(s + "\n");
          }
          // The preview loads the file: string, while picPath keeps the plain path taken back from
          // the Uri for the upload.
          mUri = Uri.parse("file:///" + pathList.get(0));
          picPath = mUri.getPath();
          GlideUtil.loadPicture("file:///" + pathList.get(0), ivAvatar);
          uploadImg();
          break;
        case REQUEST_CODE_TAKEPHOTO:
          // The camera screen returns its file path directly under "result".
          picPath = data.getStringExtra("result");
          GlideUtil.loadPicture(picPath, ivAvatar);
          uploadImg();
          break;
      }
    }

  }

  private void uploadImg() {
    mContext.showLoading();
    // The compressed copy is uploaded, not the original file. The request has two parts: a plain
    // part holding "image" and a file part named "image" that carries the compressed file's name.
    File file = CompressHelper.getDefault(mContext).compressToFile(new File(picPath));
    RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
    Api.MINE_API
      .uploadImage(typeBody, part)
      .enqueue(
        new CallBack<String>() {
          @Override
          public void success(String data) {
            mContext.dismissLoading();
            // The string from the server is passed to updateAvatar as the new avatar value.
            updateAvatar(data);
          }

          @Override
          public void fail(int code, String message) {
            mContext.dismissLoading();
            mContext.showToast(message);
          }
        });
  }

  private void updateAvatar(final String path) {
    showLoading();
    Api.MINE_API
      .updateUserData(null, null, path, null)
      .enqueue(
        new CallBack<EmptyDto>() {
          @Override
          public void success(EmptyDto data) {
            dismissLoading();
            showToast(R.string.Modify_avatar_successfully);
            // The screen closes only on success. On failure it stays open, with the preview
            // already showing the new picture.
            finish();
          }

          @Override
          public void fail(int code, String message) {
            dismissLoading();
            showToast(message);
          }
        });
  }

  @Override
  protected void permissionsGranted(String[] perms) {

  }
}
