package com.security.xinan.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list: one page per item. Subclasses build each page in instantiateItem, add
 * it to the container and return it; the page view is its own key.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> mData;
    protected Context mContext;

    public BaseViewPagerAdapter(List<T> data) {
        this(null, data);
    }

    public BaseViewPagerAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public BaseViewPagerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
