/*
 * Checks the sport tab of the main screen on data the server derives from uploaded status frames:
 * the device chooser, the steps page with its banner and week or month chart, the track page, and
 * the track detail. The track page covers its history list and the phone's marker on three map
 * views. device() links a device and uploads frames, openSport() opens the tab once today's steps
 * show, and page() finds the visible child fragment. Maps and charts are judged by the draw calls
 * recorded on a canvas by drawn(). Positions reach the app through the shadow LocationManager in
 * locate().
 */
package com.security.xinan.ui.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.widget.banner.BannerLayout;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dialog.TrajectoryDialog;
import com.security.xinan.dto.EventBusModel.TrajectoryMessage;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The sport tab (S1 to S4) on data the server stand-in computes from the frames a device uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    /** Device codes of their own: the server keeps its devices for all tests. */
    static final String A = "A9:00:00:00:00:01", B = "A9:00:00:00:00:02", C = "A9:00:00:00:00:03",
            D = "A9:00:00:00:00:04", E = "A9:00:00:00:00:05", F = "A9:00:00:00:00:06", G = "A9:00:00:00:26:07";

    /** Links a device to the logged-in account, then uploads a status frame for each {step, lat, lng}. */
    static void device(String code, double[]... frames) throws Exception {
        // Each frame is uploaded with the same id, type and battery values; only step and position
        // vary.
        Host.link(code, "Ann", 1);
        for (double[] f : frames) {
            Map<String, String> m = new HashMap<>();
            m.put("id", code);
            m.put("type", "1");
            m.put("bat", "80");
            // The step is cast to int, so 1200.0 is sent as "1200", while lat and lng keep double
            // text such as "31.2" or "0.0".
            m.put("step", "" + (int) f[0]);
            m.put("lat", "" + f[1]);
            m.put("lng", "" + f[2]);
            // Blocking, and the responses are not checked.
            Api.MINE_API.uploadBluetoothInfo(m).execute();
        }
    }

    /** Opens the sport tab of the main screen as the user does, until it shows today's steps and settles. */
    static SportFragment openSport(String todaysSteps) throws Exception {
        MainActivity main = Screens.main().get();
        main.findViewById(R.id.rb_sport).performClick();
        // The null check comes first because the step view may not be inflated yet; the text is
        // read under the view pager.
        Screens.await(() -> main.findViewById(R.id.tv_day_step) != null && text(main.findViewById(R.id.viewPager), R.id.tv_day_step).equals(todaysSteps));
        // The tab's own bind then reloads the pages (event 2001): those answers come before a test goes on.
        Host.settle();
        return (SportFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_sport");
    }

    /** The page of the sport tab that shows. */
    static <T extends Fragment> T page(SportFragment sport, Class<T> type) {
        // The child manager may hold a fragment of the type without a view; only one with a view
        // counts, and none at all fails with the type's name.
        for (Fragment f : sport.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** To the map tab and back, which pauses the pages and loads them again. */
    static void leaveAndReturn(Fragment page) {
        // Idling after each tap lets the tab switch finish before the next one.
        page.getActivity().findViewById(R.id.rb_location).performClick();
        ShadowLooper.idleMainLooper();
        page.getActivity().findViewById(R.id.rb_sport).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** To the map tab and back, then a fix of the phone: the map shows its one track under the phone's marker. */
    static void assertTrackUnderThePhoneAfterAReturn(Fragment trajectory, View map) throws InterruptedException {
        leaveAndReturn(trajectory);
        Host.settle();
        locate(31.3, 121.5);
        ShadowCanvas withPhone = drawn(map);
        // Exactly one path, and the recorded draws name the phone's marker icon.
        assertEquals(1, withPhone.getPathPaintHistoryCount());
        assertTrue(withPhone.getDescription().contains("c2_ic_positioning"));
    }

    /** A tap; ButterKnife takes the next one only once the main looper has run. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What a view draws, as recorded by Robolectric's canvas. */
    static ShadowCanvas drawn(View view) {
        // A fixed 320 by 480 bitmap; the shadow canvas keeps the paths, circles and texts drawn on
        // it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    static void layOut(View list) {
        // Exact measure and layout make the RecyclerView create its children, so getChildAt
        // returns rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
    }

    /** The phone's location, granted as the track page asks for it. */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    static void locate(double lat, double lng) {
        // Stamped with the current time, then the looper is idled so the update reaches the
        // listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theAvatarChoosesTheDeviceBothPagesShowAndTheTabsSwitchPages() throws Exception {
        TestMyApplication.logIn();
        // B is linked first with one frame; A second with two, whose last step count of 1300 is
        // what today shows.
        device(B, new double[]{3400, 0, 0});
        device(A, new double[]{1200, 31.2, 121.4}, new double[]{1300, 31.201, 121.401});
        // The device the server lists first (the last saved) is chosen: its steps and its track.
        SportFragment sport = openSport("1300");
        View root = sport.getView();
        View trajectory = page(sport, TrajectoryFragment.class).getView();
        // A's two positions draw as a single path.
        Screens.await(() -> drawn(trajectory.findViewById(R.id.googlemapview)).getPathPaintHistoryCount() == 1);
        Host.settle();

        click(root, R.id.iv_avatar);
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        assertEquals(2, devices.getAdapter().getCount());
        // Item 1 of the popup is B, confirmed by its 3400 steps below.
        devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
        // Bound on the server, then event 2001 reloads both pages with B's data: no track.
        Screens.await(() -> text(root, R.id.tv_day_step).equals("3400")
                && trajectory.findViewById(R.id.list_view).getVisibility() == View.GONE
                && drawn(trajectory.findViewById(R.id.googlemapview)).getPathPaintHistoryCount() == 0);

        ViewPager pager = root.findViewById(R.id.viewPager);
        // The second tab shows page 1 and its indicator; the first tab brings back page 0 and
        // hides that indicator.
        click(root, R.id.ll2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv2).getVisibility());
        click(root, R.id.ll1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv2).getVisibility());
    }

    @Test
    public void stepsPageShowsTodayAWeekOrAMonthOfStepsAndTheBanner() throws Exception {
        TestMyApplication.logIn();
        // Today shows 4200, the step count of the last frame, not the sum of both.
        device(C, new double[]{500, 0, 0}, new double[]{4200, 0, 0});
        View steps = page(openSport("4200"), StepCountFragment.class).getView();
        ViewPager banner = (ViewPager) ((BannerLayout) steps.findViewById(R.id.banner_layout)).getChildAt(0);
        Screens.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);

        // Week: seven points, today's (the last) at the top of the 0-5000-10000 axis, the other days at 0.
        Screens.await(() -> drawn(steps.findViewById(R.id.chartview)).getCirclePaintHistoryCount() == 7);
        ShadowCanvas week = drawn(steps.findViewById(R.id.chartview));
        // A smaller centerY is higher on screen, so today's point lies above the others at zero.
        float zero = week.getDrawnCircle(0).centerY, today = week.getDrawnCircle(6).centerY;
        assertTrue(today < zero);
        // Three axis labels plus seven day labels; the third text drawn is the top label.
        assertEquals(3 + 7, week.getTextHistoryCount());
        assertEquals("10000", week.getDrawnTextEvent(2).text);

        // Month: thirty points, today's still the last.
        click(steps, R.id.tv_month);
        Screens.await(() -> drawn(steps.findViewById(R.id.chartview)).getCirclePaintHistoryCount() == 30);
        // Today's point on the month chart sits at the same height as on the week chart, within
        // 0.01.
        assertEquals(today, drawn(steps.findViewById(R.id.chartview)).getDrawnCircle(29).centerY, 0.01f);
        click(steps, R.id.tv_week);
        Screens.await(() -> drawn(steps.findViewById(R.id.chartview)).getCirclePaintHistoryCount() == 7);
    }

    @Test
    public void tracksStayOnTheMapUnderThePhonesPositionAndAHistoryItemOpensTheDetail() throws Exception {
        grantLocation();
        TestMyApplication.logIn();
        // Three frames 0.0009 degrees of latitude apart span 0.0018 degrees, about 0.2 km at
        // roughly 111 km per degree, hence "0.20km" below.
        device(D, new double[]{10, 31.2, 121.4}, new double[]{20, 31.2009, 121.4}, new double[]{30, 31.2018, 121.4});
        TrajectoryFragment trajectory = page(openSport("30"), TrajectoryFragment.class);
        View map = trajectory.getView().findViewById(R.id.googlemapview);
        RecyclerView list = trajectory.getView().findViewById(R.id.list_view);
        // Two list items: a day header and one track row.
        Screens.await(() -> list.getAdapter().getItemCount() == 2 && drawn(map).getPathPaintHistoryCount() == 1);

        assertTrackUnderThePhoneAfterAReturn(trajectory, map);

        // Header: the day; row: start time, about 200 m, 0 min.
        layOut(list);
        // The first track of the first day in the fragment's own data.
        StepHistoryListDto.ListBean track = trajectory.mData.get(0).getList().get(0);
        // The header shows the start time's part before the space.
        assertEquals(track.getStartTime().split(" ")[0], text(list.getChildAt(0), R.id.tv_date));
        assertEquals("0.20km", text(list.getChildAt(1), R.id.tv_distance));
        list.getChildAt(1).performClick();
        Intent started = shadowOf(trajectory.getActivity()).getNextStartedActivity();
        assertEquals(TrajectoryDetailActivity.class.getName(), started.getComponent().getClassName());
        // The click posts the same track as a sticky event for the detail screen.
        assertEquals(track, EventBus.getDefault().getStickyEvent(TrajectoryMessage.class).getData());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseTheTracksAndThePhoneShowOnTheAMap() throws Exception {
        grantLocation();
        TestMyApplication.logIn();
        device(F, new double[]{10, 31.2, 121.4}, new double[]{20, 31.2009, 121.4}, new double[]{30, 31.2018, 121.401});
        TrajectoryFragment trajectory = page(openSport("30"), TrajectoryFragment.class);
        // Under this locale the tracks are drawn on this map view instead of the Google one.
        View map = trajectory.getView().findViewById(R.id.mapview);
        assertEquals(View.VISIBLE, map.getVisibility());
        Screens.await(() -> drawn(map).getPathPaintHistoryCount() == 1);
        assertTrackUnderThePhoneAfterAReturn(trajectory, map);
    }

    @Test
    public void onHuaweiThePhoneFollowsItsFixesBeforeAndAfterAReturn() throws Exception {
        // The manufacturer makes the page draw on the Huawei map view.
        ShadowBuild.setManufacturer("HUAWEI");
        grantLocation();
        TestMyApplication.logIn();
        device(G, new double[]{10, 31.2, 121.4}, new double[]{20, 31.2009, 121.4});
        TrajectoryFragment trajectory = page(openSport("20"), TrajectoryFragment.class);
        View map = trajectory.getView().findViewById(R.id.huaweimapview);
        Screens.await(() -> drawn(map).getPathPaintHistoryCount() == 1);
        locate(31.3, 121.5);
        // The marker's latitude follows each new position, before leaving the tab and after coming
        // back, and the track is still drawn once.
        assertEquals(31.3, phone(map), 0);
        leaveAndReturn(trajectory);
        Host.settle();
        locate(31.4, 121.6);
        assertEquals(31.4, phone(map), 0);
        assertEquals(1, drawn(map).getPathPaintHistoryCount());
    }

    /** The latitude of the phone's marker on a map. */
    static double phone(View map) {
        // Reads the map's shape list by reflection and returns the first latitude of the shape
        // carrying the phone icon.
        for (Object shape : (List<?>) ReflectionHelpers.getField(map, "shapes")) {
            if ((int) ReflectionHelpers.getField(shape, "icon") == R.mipmap.c2_ic_positioning) {
                return ((double[]) ReflectionHelpers.getField(shape, "lats"))[0];
            }
        }
        // NaN when there is no marker, which fails the assertEquals checks that call this.
        return Double.NaN;
    }

    @Test
    public void anEmptyHistoryHidesTheListAndShowsOnlyThePhone() throws Exception {
        grantLocation();
        TestMyApplication.logIn();
        // A single frame makes no track: the list hides and the map draws no path, only the
        // phone's marker.
        device(E, new double[]{10, 31.2, 121.4});
        TrajectoryFragment trajectory = page(openSport("10"), TrajectoryFragment.class);
        Screens.await(() -> trajectory.getView().findViewById(R.id.list_view).getVisibility() == View.GONE);
        Host.settle();
        locate(31.3, 121.5);
        ShadowCanvas map = drawn(trajectory.getView().findViewById(R.id.googlemapview));
        assertEquals(0, map.getPathPaintHistoryCount());
        assertTrue(map.getDescription().contains("c2_ic_positioning"));
    }

    @Test
    public void theDetailShowsTheTrackWithItsDistanceDurationSpeedAndCalories() throws Exception {
        // Gson's fromJson accepts unquoted names and single quotes. Time 7265 is 121 minutes 5
        // seconds (121 × 60 + 5), shown as "121'5〞".
        String json = "{time:7265,startTime:'2024-05-01 08:30',startAddress:'Gate',endAddress:'Park',distance:'3000',"
                + "speed:'1.49',calorie:'186.5',motionList:[{lat:31.2,lng:121.4},{lat:31.21,lng:121.4},{lat:31.22,lng:121.41}]}";
        StepHistoryListDto.ListBean track = new Gson().fromJson(json, StepHistoryListDto.ListBean.class);
        // Posted sticky before the activity is built, so the screen finds it while starting.
        EventBus.getDefault().postSticky(new TrajectoryMessage(track));
        TrajectoryDetailActivity detail = Robolectric.buildActivity(TrajectoryDetailActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = detail.getWindow().getDecorView();
        assertEquals("Park", text(root, R.id.tv_end_address));
        // Calories and distance show two decimals: 186.5 becomes "186.50" and 3000 m becomes
        // "3.00".
        assertEquals("186.50", text(root, R.id.tv1));
        assertEquals("3.00", text(root, R.id.tv2));
        assertEquals("121'5〞", text(root, R.id.tv3));
        assertEquals("1.49", text(root, R.id.tv4));
        assertTrue(text(root, R.id.tv_content).contains("3000m  121 min  1.49km/h"));
        // The three motion points draw as one path.
        assertEquals(1, drawn(root.findViewById(R.id.googlemapview)).getPathPaintHistoryCount());

        // The history list shows the same track in whole minutes (here in the dialog that holds one).
        TrajectoryDialog dialog = new TrajectoryDialog(detail, new Gson().fromJson("[{list:[" + json + "]}]",
                new TypeToken<List<StepHistoryListDto>>() { }.getType()));
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.list_vieww);
        layOut(list);
        // The row drops the 5 seconds and shows whole minutes only.
        assertEquals("121 min", text(list.getChildAt(1), R.id.tv_time).trim());
    }
}
