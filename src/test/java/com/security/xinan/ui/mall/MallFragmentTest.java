/*
 * A single Robolectric test, under a Chinese locale, showing that the Mall tab's grid lists four
 * items from the test server with the name and a yuan price to two decimals.
 */
package com.security.xinan.ui.mall;

import static com.security.xinan.ui.auth.Screens.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.security.xinan.R;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.find.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class MallFragmentTest {

    @Test
    public void theMallTabShowsTheServersItemsWithTheirPrices() throws Exception {
        MainActivity main = Pages.main(R.id.rb_mall);
        GridView grid = main.findViewById(R.id.gridview);
        // Waits for both the count and laid-out children, because getChildAt(0) is null until the
        // grid has laid out a row.
        await(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() > 0);
        View first = grid.getChildAt(0);
        assertEquals("Smart watch 4G", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥599.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
    }
}
