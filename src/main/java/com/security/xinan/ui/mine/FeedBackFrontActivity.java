/*
 * Entry screen for feedback that only sets its title; tapping the save view opens
 * FeedBackActivity, passing null as the bundle argument.
 */
package com.security.xinan.ui.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.security.xinan.R;

public class FeedBackFrontActivity extends BaseActivity {
    @Override
    protected int getViewId() {
        return R.layout.activity_feed_back_front;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.Feedback);
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // This screen is not finished here, so going back from the form returns to it.
            startActivity(null, FeedBackActivity.class);
        }
    }
}
