/*
 * Hosts three tabs in a ViewPager, each tab header being a text with an indicator icon. init
 * builds the pager once, with the featured, video and news pages. A swipe to another page and a
 * tap on a header both go through setTextSize, which resets all three headers and then highlights
 * the selected one. Header positions 0 to 2 have to match the order in which pages are added to
 * the fragments list.
 */
package com.security.xinan.ui.find;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseFragment;
import com.security.xinan.R;
import com.security.xinan.ui.find.adapter.MainViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页(发现)
 *
 */

public class FindFragment extends BaseFragment {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv3)
    ImageView iv3;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Pages in tab order: index 0 belongs to tv1 and iv1, index 1 to tv2 and iv2, and index 2 to
     * tv3 and iv3.
     */
    List<BaseFragment> fragments  = new ArrayList<>();
    MainViewPageAdapter mAdapter;
    @Override
    protected int getViewId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A return to the tab reuses the view, its pager and pages with it: they are set up once.
        if (viewPager.getAdapter() != null) {
            return;
        }
        fragments.clear();
        fragments.add(new FeaturedFragment());
        fragments.add(new VideoFragment());
        fragments.add(new NewsFragment());
        // getChildFragmentManager makes the pages children of this fragment, so they follow its
        // lifecycle.
        mAdapter = new MainViewPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);


        // setOnPageChangeListener replaces any earlier listener instead of adding another.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 如果页面发生改变，底部菜单也要跟着变化
            public void onPageSelected(int position) {
                setTextSize(position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.ll1,R.id.ll2,R.id.ll3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll1:
                // The header is set here as well as through onPageSelected, because setCurrentItem
                // on the page already shown reports no selection.
                setTextSize(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll2:
                setTextSize(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll3:
                setTextSize(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }
    /**
     * 放大选中标签的文字并显示其指示图标
     */
    public void setTextSize(int position) {

        // getDimensionPixelOffset gives whole pixels, and COMPLEX_UNIT_PX stops setTextSize from
        // scaling them again. All three headers first drop to the smaller size and hide their
        // icons, so only one is highlighted afterwards. A position outside 0 to 2 leaves all three
        // plain.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px30dp));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px30dp));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px30dp));

        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);

        switch (position) {
            case 0:
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px38dp));
                iv1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px38dp));
                iv2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.px38dp));
                iv3.setVisibility(View.VISIBLE);
                break;
        }
    }
}
