/*
 * Scans a QR code with the camera, or decodes one from a gallery image, and passes the decoded
 * text to AddDeviceInfoActivity2. init asks for camera permission, sets this activity as the
 * scanner's delegate and wires the album and help icons. permissionsGranted then starts the camera
 * and scanning, and the QRCodeView reports back through the Delegate callbacks. A successful scan
 * vibrates, forwards the code with the deviceRelated value from the launching intent, and closes
 * this screen. onStop, onRestart and onDestroy keep the camera's lifetime in step with the screen.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.library.activity.BasePermissionActivity;
import com.library.http.Http;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.security.xinan.R;
import com.security.xinan.ui.bluetooth.HowToConnectWebViewActivity;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.List;

/**
 * 扫码二维码
 */
public class ScanQRCodeActivity extends BasePermissionActivity implements QRCodeView.Delegate {

  /**
   * 相册图片返回码
   */
  private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 2002;

  /**
   * Both are read from intent extras in onGetBundle, and getStringExtra gives null for an extra
   * the caller did not set.
   */
  String deviceRelated;
  String title;

  @BindView(R.id.zxingview)
  QRCodeView mQRCodeView;

  @BindView(R.id.ic_album)
  ImageView icAlbum;//相册

  @BindView(R.id.ic_info)
  ImageView icInfo;//信息


  @Override
  protected int getViewId() {
    return R.layout.activity_scan_qrcode;
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
    deviceRelated = getIntent().getStringExtra("deviceRelated");
    title = getIntent().getStringExtra("title");
  }

  @Override
  protected void init(Bundle bundle) {
    // The camera is not started here; permissionsGranted starts it.
    requiresPermission(new String[]{Manifest.permission.CAMERA},
      getString(R.string.Scanning_requires_camera_permissions));
    mQRCodeView.setDelegate(this);
    icAlbum.setOnClickListener(view -> {
      // The picker allows a single image, with no camera entry and no cropping. The chosen path
      // comes back in onActivityResult under REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
      ImgSelConfig config = new ImgSelConfig.Builder(mContext, (context, path, imageView)
        -> GlideUtil.loadPicture(path, imageView))
        .needCamera(false)
        .needCrop(false)
        .rememberSelected(false)
        .maxNum(1)
        .build();
      ImgSelActivity.startActivity(mContext, config, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    });
    icInfo.setOnClickListener(view -> {
      // title goes into the query as it is. For example, title "A" yields a URL ending in
      // app/html/toConnect?title=A&source=1.
      String url = Http.getBaseUrl() + "app/html/toConnect?title=" + title + "&source=1";
      HowToConnectWebViewActivity.startActivity(mContext, getString(R.string.how_to_link), url, "");
    });
  }

  @Override
  public void onScanQRCodeSuccess(String result) {
    vibrate();
    Bundle bundle = new Bundle();
    bundle.putString("code", result);
    bundle.putString("deviceRelated", deviceRelated);
    bundle.putBoolean("addUp", true);
    // finish after starting the next screen removes the scanner, so going back from that screen
    // does not return here.
    startActivity(bundle, AddDeviceInfoActivity2.class);
    finish();
  }

  @Override
  public void onScanQRCodeOpenCameraError() {
  }

  @Override
  protected void permissionsGranted(String[] perms) {
    mQRCodeView.startCamera();
    mQRCodeView.showScanRect();
    mQRCodeView.startSpot();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

  @Override
  public void onCameraAmbientBrightnessChanged(boolean isDark) {
  }

  @Override
  protected void onStop() {
    // Releases the camera whenever this screen is stopped; onRestart opens it again.
    mQRCodeView.stopCamera();
    // The camera is stopped before the base onStop runs.
    super.onStop();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Restarts the camera and scanning after onStop released it. Both calls are needed because
    // onStop stops the camera.
    mQRCodeView.startCamera();
    mQRCodeView.startSpot();
  }

  @Override
  public void onDestroy() {
    // Releases the scanner view before the base teardown.
    mQRCodeView.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
        // The picker returns its paths as a list under "result". The loop only logs them, and only
        // the first entry is decoded.
        List<String> imageList = data.getStringArrayListExtra("result");
        for (String s : imageList) {
          LogUtil.e(s + "\n");
        }
        final Uri mUri = Uri.parse("file:///" + imageList.get(0));
        // The path taken back from the file: Uri is handed to the scanner view to decode.
        mQRCodeView.decodeQRCode(mUri.getPath());
      }
    }
  }
}
