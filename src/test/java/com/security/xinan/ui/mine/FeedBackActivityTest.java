/*
 * Checks the feedback form. Three gallery photos picked through the system picker are each
 * uploaded and sent together. The form refuses to submit until content, phone and at least one
 * photo are given. add taps the grid's add tile and answers the picker the screen starts by
 * calling Photos.pick. tiles rebuilds each grid cell and reports p for a picture or + for the add
 * tile. The picker's max-pick extra shows how many of the three places remain.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackActivityTest {

    /** Taps the grid's add tile; the photo picker it opens. */
    private static Intent add(FeedBackActivity screen, Uri... photos) {
        GridView grid = screen.findViewById(R.id.gridview);
        // The add tile is the adapter's last item, so its position is the count minus one. The
        // view is built only to hand performItemClick a child to click.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // Runs what the click posted, so the picker intent has been started before Photos.pick
        // looks for it.
        ShadowLooper.idleMainLooper();
        return Photos.pick(screen, photos);
    }

    /** What the grid shows: the pictures, with + for the add tile. */
    private static String tiles(FeedBackActivity screen) {
        GridView grid = screen.findViewById(R.id.gridview);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // A tile whose add icon is visible counts as +, and every other tile as p. So "p+"
            // means one picture followed by the add tile.
            shown.append(tile.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE ? "+" : "p");
        }
        return shown.toString();
    }

    @Test
    public void feedbackWithThreePicturesSendsAllTheirUrls() throws Exception {
        TestMyApplication.logIn();
        FeedBackFrontActivity front = Robolectric.buildActivity(FeedBackFrontActivity.class).setup().get();
        tap(front, R.id.tv_save);
        // The front screen's save tap starts the form, and that intent is reused to build the form
        // itself.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, next(front)).setup().get();
        type(screen, R.id.et_content, "The SOS button is hard to press");
        type(screen, R.id.et_phone, "13800000000");
        Intent picker = add(screen, Photos.photo(Color.RED), Photos.photo(Color.GREEN), Photos.photo(Color.BLUE));
        // No picture is chosen yet, so the picker may return all three at once.
        assertEquals(3, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        assertEquals("ppp", tiles(screen));
        tap(screen, R.id.tv_feed_back);
        awaitToast(screen.getString(R.string.Feedback_successfully));
        assertTrue(screen.isFinishing());
        // The request is read back from the log: the first entry naming saveFeedBack.json? holds
        // the query, and pic is taken from after "pic=" to the end of that entry.
        String sent = ShadowLog.getLogs().stream().filter(l -> l.msg.contains("saveFeedBack.json?")).findFirst().get().msg;
        String pic = URLDecoder.decode(sent.substring(sent.indexOf("pic=") + 4), StandardCharsets.UTF_8);
        String files = TestMyApplication.server.url() + "files/upload-";
        // With server url U, pic must be three entries of U + "files/upload-" + digits + ".jpg",
        // joined by two commas. So each picked picture became its own upload URL.
        assertTrue(pic, pic.matches("(" + files + "\\d+\\.jpg,){2}" + files + "\\d+\\.jpg"));
    }

    @Test
    public void contentPhoneAndAPictureAreNeededAndAFourthPictureIsRefused() throws Exception {
        TestMyApplication.logIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each tap stops at the first missing field in turn: content, then phone, then photo.
        tap(screen, R.id.tv_feed_back);
        assertEquals(screen.getString(R.string.Please_enter_content), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_content, "Hello");
        tap(screen, R.id.tv_feed_back);
        assertEquals(screen.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, "13800000000");
        tap(screen, R.id.tv_feed_back);
        assertEquals(screen.getString(R.string.Please_select_a_photo), ShadowToast.getTextOfLatestToast());

        assertEquals(3, add(screen, Photos.photo(Color.RED)).getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        assertEquals("p+", tiles(screen));
        // One picture is in, so two places are left and the picker's max drops to two.
        assertEquals(2, add(screen, Photos.photo(Color.GREEN)).getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        // One place left: a single pick.
        assertFalse(add(screen, Photos.photo(Color.BLUE)).hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
        // The third pick fills the grid: the add tile is gone, so no fourth picture can be added.
        assertEquals("ppp", tiles(screen));
    }
}
