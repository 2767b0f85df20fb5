/*
 * Collects a feedback message, a phone number and up to three pictures, then submits them.
 * Pictures live in pictureViewDtos, which the grid adapter shows; while fewer than three pictures
 * are held, the last entry is an add tile named "更多" that opens the picker, and onActivityResult
 * appends picked paths and re-adds the tile. On submit, uploadImg compresses and uploads the paths
 * one after another and collects each returned string in url. Only after the last upload succeeds
 * does saveFeedBack send the phone, the text and the comma-joined picture strings, closing the
 * screen on success.
 */
package com.security.xinan.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.widget.NGridView;
import com.library.widget.alertview.AlertView;
import com.library.widget.alertview.OnItemClickListener;
import com.nanchen.compresshelper.CompressHelper;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.PictureViewDto;
import com.security.xinan.ui.mine.adapter.PictureAdapter;
import com.yuyh.library.imgsel.ISCameraConfig;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.widget.ISNav;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.gridview)
    NGridView gridView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Hard cap on message length, enforced in onTextChanged by truncation; the counter text in
     * afterTextChanged hardcodes the same 500.
     */
    private int maxNum = 500;
    PictureAdapter mAdapter;
    /**
     * Backing list shared with the grid adapter by reference, so each change shows after
     * notifyDataSetChanged; pictures come first in pick order and the add tile, when present, is
     * last.
     */
    private List<PictureViewDto> pictureViewDtos = new ArrayList<>();
    /**
     * Request codes for the album selector and camera used below API 33; the system photo picker
     * on API 33 and above uses 100 instead.
     */
    private static final int REQUEST_CODE_PHOTO = 2001;
    private static final int REQUEST_CODE_TAKEPHOTO = 2002;
    /**
     * Permission explanation bubble built in init and shown by showTop.
     */
    private PopupWindow popupWindow;
    /**
     * Hold the last parsed result Uri and camera path; each new result overwrites them.
     */
    Uri uri;
    String path;
    /**
     * Strings returned by each image upload, in upload order; cleared before every submit and
     * joined by saveFeedBack.
     */
    List<String> url = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.Feedback);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bubble_popup, null);
        TextView textViewMessage = view.findViewById(R.id.textViewMessage);

        SpannableString spanString = new SpannableString("存储空间/照片权限说明\n用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容");
        // Bolds the first 11 characters, the heading before the line break, leaving the
        // explanation below it in normal weight.
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textViewMessage.setText(spanString);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that setOutsideTouchable can dismiss the bubble on a
        // tap outside it, which older Android versions need a background for.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The adapter must exist before addAddItem runs, since that method calls
        // notifyDataSetChanged on it.
        mAdapter = new PictureAdapter(mContext, pictureViewDtos, true);
        gridView.setAdapter(mAdapter);
        //添加图片
        addAddItem();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to taps; picture entries carry numeric names and do
                // nothing here.
                if (pictureViewDtos.get(position).getName().equals("更多")) {
                    showPicChoose(REQUEST_CODE_PHOTO, REQUEST_CODE_TAKEPHOTO);
                }
            }
        });
        //删除图片
        mAdapter.setCallBack(new PictureAdapter.CallBack() {
            @Override
            public void callBack(int position) {
                // The position from the adapter indexes pictureViewDtos directly; addAddItem then
                // strips any existing tile and appends a fresh one, so a full list of three
                // pictures gets its tile back after one is deleted.
                pictureViewDtos.remove(position);
                addAddItem();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etContent.getText();
                int len = editable.length();

                // Compares the raw length, spaces included. Example: a paste that brings the text
                // to 510 characters with the cursor at 510 cuts it to the first 500 and clamps the
                // cursor to 500. The setText call fires this watcher again, but the length is then
                // 500, so the branch is not taken a second time.
                if (len > maxNum) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, maxNum);
                    etContent.setText(newStr);
                    editable = etContent.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so leading and trailing spaces are not
                // counted even though they count toward the cap; when CheckUtil.isNull reports the
                // text empty it shows 0/500.
                if (CheckUtil.isNull(etContent.getText().toString())) {
                    tvNum.setText("0/500");
                } else {
                    tvNum.setText(etContent.getText().toString().trim().length() + "/500");
                }
            }
        });
    }

    @OnClick({R.id.tv_feed_back})
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: message, phone number, then at least
        // one picture.
        if (v.getId() == R.id.tv_feed_back) {
            if (CheckUtil.isNull(etContent.getText().toString())) {
                showToast(R.string.Please_enter_content);
                return;
            }
            if (CheckUtil.isNull(etPhone.getText().toString())) {
                showToast(R.string.input_phone_num);
                return;
            }
            // With the add tile kept last, a list of one entry holds only the tile, so at least
            // one picture is required.
            if (pictureViewDtos.size() == 1) {
                showToast(R.string.Please_select_a_photo);
                return;
            } else {
                // Collects the picture paths in list order, skipping the add tile; url is cleared
                // so strings from an earlier failed attempt are not sent again.
                List<String> filepaths = new ArrayList<>();
                for (int i = 0; i < pictureViewDtos.size(); i++) {
                    if (!pictureViewDtos.get(i).getName().equals("更多")) {
                        filepaths.add(pictureViewDtos.get(i).getUrl());
                    }
                }
                url.clear();
                uploadImg(filepaths);
            }
        }
    }

    /**
     * Uploads filepaths.get(0) and, on success, removes it and calls itself with the rest, so
     * uploads run one at a time in list order and the list must be non-empty on entry, which
     * onClick ensures. A failure shows the server message and stops the chain, leaving url partly
     * filled until the next submit clears it. Example: three paths give three requests, and url
     * holds three strings before saveFeedBack runs.
     */
    private void uploadImg(List<String> filepaths) {
        showLoading();
        //压缩列表中的第一张图片
        File file = CompressHelper.getDefault(mContext).compressToFile(new File(filepaths.get(0)));
        // Text part with the value "image", passed to uploadImage ahead of the file part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "image");
        //把上面的file添加到请求体RequestBody中
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //根据上面的requestFile创建表单部分
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        //把上面创建好的body放到网络请求的body中去
        Api.MINE_API.uploadImage(requestBody, body).enqueue(new CallBack<String>() {
            @Override
            public void success(String obj) {
                dismissLoading();
                // Appending before removing the head keeps url in the same order as the picked
                // pictures.
                url.add(obj);
                filepaths.remove(0);
                if (filepaths.size() > 0) {
                    uploadImg(filepaths);
                } else {
                    dismissLoading();
                    saveFeedBack();
                }
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Joins url with commas and no leading separator, so ["a", "b", "c"] becomes "a,b,c", then
     * sends phone, message and that string. Success shows a toast and finishes the activity;
     * failure only shows the message and leaves the form as it is.
     */
    private void saveFeedBack() {
        String pic = "";
        for (int i = 0; i < url.size(); i++) {
            if (i == 0) {
                pic = url.get(i);
            } else {
                pic = pic + "," + url.get(i);
            }
        }
        showLoading();
        Api.MINE_API.saveFeedBack(etPhone.getText().toString(), etContent.getText().toString(), pic).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto obj) {
                dismissLoading();
                showToast(R.string.Feedback_successfully);
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Removes any existing add tile, then appends a new one whose id is its index, so the tile
     * ends up last. It does not check the picture count itself; onActivityResult calls it only
     * when fewer than three entries remain.
     */
    public void addAddItem() {
        for (int i = 0; i < pictureViewDtos.size(); i++) {
            if (pictureViewDtos.get(i).getName().equals("更多")) {
                pictureViewDtos.remove(i);
            }
        }
        PictureViewDto pictureViewDto = new PictureViewDto();
        pictureViewDto.setRes(true);
        pictureViewDto.setNetUrl(false);
        pictureViewDto.setId(pictureViewDtos.size());
        pictureViewDto.setName("更多");
        pictureViewDto.setResid(R.mipmap.me_btn_add);
        pictureViewDtos.add(pictureViewDto);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Places the bubble at the top centre, offset by the content view's screen position, so it
     * sits at the top edge of the content area rather than under the status bar.
     */
    public void showTop() {
        // 获取内容视图的坐标
        View anchorView = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // 计算PopupWindow的坐标
        int x = location[0];
        int y = location[1];

        // 显示PopupWindow
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
    }

    /**
     * On API 33 and above, asks for the media read permissions and opens the system photo picker
     * under request code 100. Below that, an action sheet offers camera (position 0) or album
     * (position 1), with the request codes passed in.
     */
    private void showPicChoose(int photoRequestCode, int takePhotoRequestCode) {
        // The bubble is shown only when CheckUtil.isChinese() holds, and it appears before any
        // permission request or picker below is started.
        if (CheckUtil.isChinese()) {
            String[] perms = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // 只有在所有权限都未授予时才显示权限说明
            boolean isPermission = false;
            for (String perm : perms) {
                if (EasyPermissions.hasPermissions(mContext, perm)) {
                    isPermission = true;
                    break;
                }
            }
            if (!isPermission) {
                showTop();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                    100);
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{android.Manifest.permission.READ_MEDIA_AUDIO},
                    100);
            ActivityCompat.requestPermissions(
                    mContext,
                    new String[]{android.Manifest.permission.READ_MEDIA_VIDEO},
                    100);
            Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            // The system picker allows as many pictures as the list has room for (the add tile
            // counts as one); a limit of 1 is a single pick, which takes no limit.
            int max = 3 - pictureViewDtos.size() + 1;
            // Example: only the tile (size 1) gives 3; one picture plus tile (size 2) gives 2; two
            // pictures plus tile give 1, so no limit extra is added.
            if (max > 1) {
                pickIntent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, max);
            }
            // The result comes back to onActivityResult under request code 100, which is handled
            // only on API 33 and above.
            startActivityForResult(pickIntent, 100);
        } else {
            new AlertView(getString(R.string.picture), null, mContext.getString(R.string.cancel), null, new String[]{getString(R.string.take_picture), getString(R.string.Photo_album)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        //选照片
                        ImgSelConfig config = new ImgSelConfig.Builder(mContext, new ImageLoader() {
                            @Override
                            public void displayImage(Context context, String path, ImageView imageView) {
                                GlideUtil.loadPicture(path, imageView);
                            }
                        })
                                .needCamera(false)
                                .needCrop(false)
                                .rememberSelected(false)
                                .maxNum(3 - pictureViewDtos.size() + 1)
                                .cropSize(1, 1, 200, 200)
                                .build();
                        // The selector's result comes back under photoRequestCode as a string list
                        // extra named "result"; its maxNum uses the same room formula as the
                        // system picker.
                        ImgSelActivity.startActivity(mContext, config, photoRequestCode);
                    } else if (position == 0) {
                        //拍照
                        ISCameraConfig config = new ISCameraConfig.Builder().needCrop(false).
                                cropSize(1, 1, 200, 200).build();
                        // The camera result comes back under takePhotoRequestCode with one path
                        // string in the "result" extra.
                        ISNav.getInstance().toCameraActivity(mContext, config, takePhotoRequestCode);
                    }
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick leaves the list untouched.
        switch (resultCode) {
            case BaseActivity.RESULT_OK:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (requestCode == 100) {
                        // Reads each chosen item from the ClipData and queries its content Uri for
                        // the DATA column to get a file path, which uploadImg later opens as a
                        // File. New entries get id and name equal to their index, so their names
                        // are digits and never match the add tile's name.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Cursor cursor = managedQuery(data.getClipData().getItemAt(i).getUri(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            cursor.moveToFirst();
                            PictureViewDto pictureViewDto = new PictureViewDto();
                            pictureViewDto.setRes(false);
                            pictureViewDto.setId(pictureViewDtos.size());
                            pictureViewDto.setNetUrl(false);
                            pictureViewDto.setName(pictureViewDtos.size() + "");
                            pictureViewDto.setUrl(cursor.getString(index));
                            pictureViewDtos.add(pictureViewDto);
                        }
                        // Strips the add tile from the middle of the list, where the appended
                        // pictures left it, then re-adds it at the end only while fewer than three
                        // entries remain. Example: one picture plus tile (size 2) with two picked
                        // gives size 4; removing the tile leaves 3, so no tile is added and the
                        // adapter is only refreshed.
                        for (int i = 0; i < pictureViewDtos.size(); i++) {
                            if (pictureViewDtos.get(i).getName().equals("更多")) {
                                pictureViewDtos.remove(i);
                            }
                        }
                        if (pictureViewDtos.size() < 3) {
                            addAddItem();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                int i;
                // Code 100 matches neither case here, so picker results are handled only by the
                // block above.
                switch (requestCode) {
                    case REQUEST_CODE_PHOTO:
                        //图片
                        List<String> results = data.getStringArrayListExtra("result");
                        for (int j = 0; j < results.size(); j++) {
                            PictureViewDto pictureViewDto = new PictureViewDto();
                            pictureViewDto.setRes(false);
                            pictureViewDto.setId(pictureViewDtos.size());
                            pictureViewDto.setNetUrl(false);
                            pictureViewDto.setName(pictureViewDtos.size() + "");
                            uri = Uri.parse(results.get(j));
                            pictureViewDto.setUrl(uri.getPath());
                            pictureViewDtos.add(pictureViewDto);
                        }

                        for (i = 0; i < pictureViewDtos.size(); i++) {
                            if (pictureViewDtos.get(i).getName().equals("更多")) {
                                pictureViewDtos.remove(i);
                            }
                        }
                        if (pictureViewDtos.size() < 3) {
                            addAddItem();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case REQUEST_CODE_TAKEPHOTO:
                        //sdcard中拍照的图片
                        path = data.getStringExtra("result");
                        PictureViewDto pictureViewDto = new PictureViewDto();
                        pictureViewDto.setRes(false);
                        pictureViewDto.setId(pictureViewDtos.size());
                        pictureViewDto.setNetUrl(false);
                        pictureViewDto.setName(pictureViewDtos.size() + "");
                        uri = Uri.parse(path);
                        pictureViewDto.setUrl(uri.getPath());
                        pictureViewDtos.add(pictureViewDto);

                        for (i = 0; i < pictureViewDtos.size(); i++) {
                            if (pictureViewDtos.get(i).getName().equals("更多")) {
                                pictureViewDtos.remove(i);
                            }
                        }
                        if (pictureViewDtos.size() < 3) {
                            addAddItem();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
