/*
 * Base fragment for fragments hosted by a BaseActivity. It inflates its layout once and reuses
 * that root view each time the view is recreated, rebinds ButterKnife on each view creation, and
 * calls init once the activity exists. Navigation, result and toast helpers forward to the host
 * activity.
 */
package com.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.library.R;

public abstract class BaseFragment extends Fragment {

    public BaseActivity mContext;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.mContext = (BaseActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return setContentView(inflater, getViewId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs again for every new view, even when it is the same retained root.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init may run more than once, because this callback repeats after the view is recreated.
        // Subclasses that must set up once need their own guard.
        init(savedInstanceState);
    }

    /**
     * 设置布局id
     */
    protected abstract int getViewId();

    /**
     * 初始化数据
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    public View setContentView(LayoutInflater inflater, int layoutResID) {

        if (mRootView == null) {
            // Inflated once without a parent. After that the same view is returned, so its state
            // survives even when the fragment's view is torn down.
            mRootView = inflater.inflate(layoutResID, null);
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();

        if (parent != null) {
            // A retained root can still be attached to its old container, and it must be detached
            // before it is returned, or adding it again would fail.
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    public View getContentView() {
        return mRootView;
    }

    protected void finish() {
        mContext.finish();
    }

    protected void finishSimple() {
        mContext.finishSimple();
    }

    public void finishResult(Intent data) {
        mContext.finishResult(data);
    }

    public void finishResult() {
        mContext.finishResult();
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        mContext.startActivity(bundle, cls);
    }

    public void startForResult(Bundle bundle, int code, Class<?> cls) {
        // This uses the fragment's own startActivityForResult so that the result reaches this
        // fragment, while the animation still runs on the host activity.
        Intent intent = new Intent(this.mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
        mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    public void showToast(Object text) {
        mContext.showToast(text);
    }

    /**
     * 返回键处理，可重写该方法，默认返回false
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

}
