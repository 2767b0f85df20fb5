package com.library.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.library.R;
import com.library.utils.CheckUtil;
import com.library.utils.DialogUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限检测用的 fragment 基类
 *
 */

public abstract class BasePermissionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks{

    /** 请求权限 的 requestCode */
    private final static int RC_PERMISSION = 0x8002;

    /**
     * the permission you want to ask for
     * 申请的 权限组 :
     * <br/>
     * <pre>{@code
     * e.g. = new String[]{Manifest.permission.READ_CONTACTS,
     *                     Manifest.permission.WRITE_CONTACTS,
     *                     Manifest.permission.WRITE_EXTERNAL_STORAGE}
     * }</pre>
     */
    private String[] mPerms;

    /** the reason you want the permission */
    protected String mReason = "";

    /** positive button string */
    protected String mPositiveBtnStr = "";

    /**  negative button string */
    protected String mNegativeBtnStr = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * set which permissions you want to get
     * 动态申请权限 指定 申请的 权限 和 申请权限的原因:
     * <br/>
     * <pre>{@code
     * e.g.
     * requiresPermission(new String[]{
     *                             Manifest.permission.READ_CONTACTS,
     *                             Manifest.permission.WRITE_CONTACTS,
     *                             Manifest.permission.WRITE_EXTERNAL_STORAGE}
     *                     , "If you disagree,this app can't run! ");
     * }</pre>
     *
     * @param perms the permissions you want to ask for
     * @param reason the reason you want the permission
     */
    protected void requiresPermission(String[] perms, String reason){

        // mReason must be set before the request, because the no-argument overload uses it as the
        // rationale. perms must not be null.
        this.mReason = reason;
        this.mPerms = perms;
        requiresPermission();
    }

    /**
     * set which permissions you want to get
     * 动态申请权限 指定 申请的 权限  和 申请的原因
     * <br/>
     * <pre>{@code
     * e.g.
     * requiresPermission(new String[]{
     *                             Manifest.permission.READ_CONTACTS,
     *                             Manifest.permission.WRITE_CONTACTS,
     *                             Manifest.permission.WRITE_EXTERNAL_STORAGE}
     *                     , "If you disagree,this app can't run! "
     *                     , "go settings"
     *                     , "nothing my business");
     * }</pre>
     *
     * @param perms the permissions you want to ask for
     * @param reason the reason you want the permission
     * @param positiveBtnStr positive button string
     * @param negativeBtnStr negative button string
     */
    protected void requiresPermission(String[] perms, String reason , String positiveBtnStr , String negativeBtnStr){

        // Empty button texts fall back to the default cancel and confirm strings in refuseOperate.
        this.mReason = reason;
        this.mPerms = perms;
        this.mPositiveBtnStr = positiveBtnStr;
        this.mNegativeBtnStr = negativeBtnStr;
        requiresPermission();
    }

    /**
     * 申请权限
     */
    @AfterPermissionGranted(RC_PERMISSION)
    private void requiresPermission(){

        // getContext() is called several times in this method, so the fragment must be attached
        // when it runs. It also reruns after the last grant; permissionsGranted is then reached
        // from here alone, as onPermissionsGranted skips it when all are granted.
        if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
            // Already have permission, do the thing

            boolean needCheckOp = false;
            // Only a location permission triggers the app-op check. The loop stops at the first
            // match.
            for(String perm : mPerms){

                if(CheckUtil.checkEqual(perm, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || CheckUtil.checkEqual(perm, Manifest.permission.ACCESS_FINE_LOCATION)){

                    needCheckOp = true;
                    break;
                }
            }

            boolean needReturn = false;
            // The app-op API exists from KITKAT (API 19). Below that, only the runtime grant is
            // checked.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && needCheckOp){

                AppOpsManager appOps = (AppOpsManager) getContext().getApplicationContext()
                        .getSystemService(Context.APP_OPS_SERVICE);
                // The fine-location op is checked even when only coarse location was requested.
                // The op can be MODE_IGNORED while the runtime permission reports granted.
                int op = appOps.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, android.os.Process.myUid(), getContext().getPackageName());
                needReturn = op == AppOpsManager.MODE_IGNORED;

            }

            // The op blocks location although it is granted: the dialog leads to the settings.
            if(needReturn){
                refuseOperate();
                return;
            }

            permissionsGranted(mPerms);

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, mReason, RC_PERMISSION, mPerms);
        }
    }

    /**
     * permissions granted 权限允许回调
     * @param perms 已获得权限的集合
     */
    protected abstract void permissionsGranted(String[] perms);

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 0x8002 differs from the activity's 0x8001, so a fragment and its host activity do not
        // treat each other's results as their own.
        if (requestCode == RC_PERMISSION && !EasyPermissions.hasPermissions(getContext(), mPerms)) {
            // Only a part granted in this round (fewer than mPerms) is passed on here; with all
            // granted, the annotated rerun of requiresPermission calls permissionsGranted.
            String[] permissions = new String[perms.size()];
            for(int i = 0 ,size = perms.size() ; i < size ; i++){
                permissions[i] = perms.get(i);
            }
            permissionsGranted(permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // This is true when at least one denied permission was denied with "don't ask again".
        // After that, the system no longer shows its own prompt.
        boolean hasPermissionDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);

        if(hasPermissionDenied){

            // This dialog uses the caller's mReason as its rationale, so it must be built before
            // mReason is overwritten below.
            new AppSettingsDialog.Builder(BasePermissionFragment.this)
                    .setTitle(R.string.no_permission)
                    .setRationale(mReason)
                    .setPositiveButton(R.string.confirm)
                    .setNegativeButton(R.string.cancel)
                    .build()
                    .show();

            // This replaces the caller's reason. Later uses of mReason, including a rerun of the
            // no-argument requiresPermission, show the no-permission text unless an overload sets
            // it again.
            mReason = getString(R.string.no_permission);

            // A second confirm dialog is shown here in addition to AppSettingsDialog, now carrying
            // the no-permission text.
            refuseOperate();
        }
    }

    /**
     * refuse ro get permission and show the rationale
     * 拒绝授权，弹出dialog
     */
    protected void refuseOperate(){

        DialogUtil.showConfirmDialog(mContext
                , mReason
                , TextUtils.isEmpty(mNegativeBtnStr) ? getString(R.string.cancel) : mNegativeBtnStr
                , TextUtils.isEmpty(mPositiveBtnStr) ? getString(R.string.confirm) : mPositiveBtnStr
                , new DialogUtil.OnBtnClickListener() {
                    @Override
                    public void onPositive() {

                        // This opens this app's system details page so a permanently denied
                        // permission can be granted by hand. The result comes back with
                        // RC_PERMISSION.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, RC_PERMISSION);
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }
}
