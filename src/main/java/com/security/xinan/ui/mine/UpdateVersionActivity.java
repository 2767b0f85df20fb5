/*
 * Shows the installed app version name with a V prefix. Taps on the device-version and app-version
 * rows are routed to onClick.
 */
package com.security.xinan.ui.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.security.xinan.R;

import java.text.MessageFormat;

public class UpdateVersionActivity extends BaseActivity {

  @BindView(R.id.tv_app_version)
  TextView tvAppVersion;

  @Override
  protected int getViewId() {
    return R.layout.activity_update_version;
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
  }

  @Override
  protected void init(Bundle bundle) {
    setTitle(R.string.update);
    // MessageFormat fills {0} with the version, so "1.2.3" shows as "V1.2.3" and a null name shows
    // as "Vnull".
    tvAppVersion.setText(MessageFormat.format("V{0}", versionName(this)));
  }

  @OnClick({R.id.ll_device_version, R.id.ll_app_version})
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }


  /**
   * Reads versionName for this app's own package from the PackageManager. If the lookup throws
   * NameNotFoundException, it prints the stack trace and returns null.
   */
  public static String versionName(Context context) {
    PackageManager manager = context.getPackageManager();
    String name = null;
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      name = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return name;
  }
}
