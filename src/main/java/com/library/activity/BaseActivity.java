/*
 * Template activity that fixes the order of screen setup. onCreate inflates the subclass's layout
 * and looks up optional title-bar views. It then binds ButterKnife, registers with AppManager,
 * builds the loading dialog, passes intent extras to onGetBundle, optionally registers with
 * EventBus, and finally calls init. Subclasses supply the layout id, the extras handler and init,
 * and may override the title, back-button and EventBus switches. Navigation helpers add slide
 * animations, and toast, title and loading helpers post their work to the UI thread.
 */
package com.library.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.library.R;
import com.library.constant.EventCenter;
import com.library.utils.AppManager;
import com.library.utils.Dp2PxUtil;
import com.library.widget.DialogLoading;
import com.sahooz.library.Country;
import com.sahooz.library.CountryPicker;
import com.sahooz.library.OnPick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mContext;

    protected ImageView mIvBack, mIvAction;
    protected TextView mTvTitle;
    protected LinearLayout mllTitle;
    private DialogLoading mLoading;
    private Toast mToast;

    /**
     * Set when the configuration changes and cleared after the country picker opens. This tells
     * the next picker whether it has to reload.
     */
    protected boolean reGet = false;
    protected boolean actionVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById. The title views are optional and stay
        // null if the layout lacks them, which is why later code checks for null.
        setContentView(this.getViewId());
        mIvBack = findViewById(R.id.iv_back);
        mIvAction = findViewById(R.id.iv_action);
        mTvTitle = findViewById(R.id.tv_title);
        mllTitle = findViewById(R.id.ll_title);

        // ButterKnife binds against the content view just set, so this must follow setContentView.
        ButterKnife.bind(this);
        // This depends on mIvBack having been looked up above. A layout without iv_back simply
        // gets no back handler.
        setBackClick();//返回事件
        AppManager.getInstance().addActivity(this);
        mContext = this;
        mLoading = new DialogLoading(mContext);
        // onGetBundle runs only when extras exist, so subclasses receive a non-null bundle, and
        // they receive it before init.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            onGetBundle(this.getIntent().getExtras());
        }
        // Registration and unregistration in onDestroy both use isBindEventBusHere, so an override
        // must return the same value for the activity's whole life.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // init runs after extras and EventBus registration, so it can use both. The title padding
        // and back-button visibility are applied after it.
        init(savedInstanceState);
        if (isNeedSetTitle()) {
            setTopTitle();
        }
        if (isNeedBackVisible()) {
            if (null != mIvBack) {
                mIvBack.setVisibility(View.VISIBLE);
            }
        } else {

            if (null != mIvBack) {
                mIvBack.setVisibility(View.INVISIBLE);
            }

        }

    }

    private void setBackClick() {
        if (null != mIvBack) {
            // The back button goes through the overridden finish, so it plays the slide-right exit
            // animation.
            mIvBack.setOnClickListener(view -> finish());
        }
    }

    protected abstract void onGetBundle(Bundle bundle);

    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * EventBus delivers on the main thread, and null events are dropped before reaching
     * onEventComing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter event) {
        if (event != null) {
            onEventComing(event);
        }
    }

    protected void onEventComing(EventCenter eventCenter) {

    }

    /**
     * 设置布局ID
     */
    protected abstract int getViewId();

    /**
     * 初始赋值操作
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 是否需要设置标题
     */
    protected boolean isNeedSetTitle() {
        return true;
    }

    /**
     * 是否需要返回按钮
     */
    protected boolean isNeedBackVisible() {
        return true;
    }


    /**
     * 右侧按钮显示隐藏
     */
    protected boolean isNeedActionVisible() {
        return actionVisible;
    }

    /**
     * 右侧按钮图标切换
     */
    protected void setActionRes(int res) {
        // This assumes the layout has iv_action. It only ever shows the button, and only when
        // isNeedActionVisible is true, and never hides it.
        mIvAction.setImageResource(res);
        if (isNeedActionVisible()) {
            mIvAction.setVisibility(View.VISIBLE);
        }
    }

    public void setTopTitle() {
        if (mllTitle != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status-bar height is added to the existing top padding. For example, a 10px
            // padding with a 24px status bar becomes 34px. Each call adds the height again.
            mllTitle.setPadding(mllTitle.getPaddingLeft(), Dp2PxUtil.getStatusBarHeight(mContext) + mllTitle.getPaddingTop(), mllTitle.getPaddingRight(), mllTitle.getPaddingBottom());
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(final String title) {
        // Posted to the UI thread, so setTitle may be called from a background thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (mTvTitle != null) {
                    mTvTitle.setText(title);
                }

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-right animation runs after every finish, including finishResult. finishSimple
        // skips it.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void finishSimple() {
        super.finish();
    }

    public void finishResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before its reference is dropped, so it is not left attached to a
        // finishing window.
        dismissLoading();
        mLoading = null;
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 普通跳转
     */
    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);

        // A null bundle is allowed and just starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * 返回结果的跳转
     */
    public void startForResult(Bundle bundle, int code, Class<?> cls) {
        Intent intent = new Intent(this, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void setStatusBarColor() {//设置状态栏颜色

    }

    /**
     * 显示Toast
     */
    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    /**
     * 显示Toast
     */
    public void showToast(final Object message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (mToast == null) {
                    // One Toast is reused, so a rapid second call replaces the text instead of
                    // queueing. String concatenation turns a null message into the text "null".
                    mToast = Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    mToast.setText("" + message);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }

        });
    }

    /**
     * 显示加载提示
     */
    public void showLoading() {
        // isShowing is checked on the calling thread, while show is posted to the UI thread.
        if (mLoading != null && !mLoading.isShowing()) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mLoading.show();
                }
            });

        }
    }

    /**
     * 关闭加载提示
     */
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        reGet = true;// 配置改变，重新选择
    }

    protected void showCountrySelector(ImageView iv_country) {

        Bundle bundle = new Bundle();
        // reGet is passed to the picker and then cleared after show, so only the first picker
        // after a configuration change sees true.
        bundle.putBoolean("reGet", reGet);
        CountryPicker picker = CountryPicker.newInstance(bundle, new OnPick() {

            @Override
            public void onPick(Country country) {
                Country.setLocalCountry(BaseActivity.this, country);

                // A flag of 0 means no image, so the view keeps its current drawable. The chosen
                // country is still saved first.
                if (country.flag != 0) {
                    iv_country.setImageResource(country.flag);
                }
            }
        });

        picker.show(getSupportFragmentManager(), "country");
        reGet = false;

    }

    @Override
    public Resources getResources() {
        // Every call resets the resources' configuration to defaults. Resources therefore resolve
        // with default values, such as the font scale, whatever the system setting is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
