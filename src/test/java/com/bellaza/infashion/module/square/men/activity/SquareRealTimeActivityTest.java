package com.bellaza.infashion.module.square.men.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.TextView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanAppSnsTxt;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanFinalData;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.robolectric.Robolectric;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-time photos (in://square/intime, SquareRealTimeActivity): the newest posts of the device's city. */
@RunWith(RobolectricTestRunner.class)
public class SquareRealTimeActivityTest {

    /**
     * The position as it was before the test. BigObject's fields are static, so without this a
     * test's coordinates would carry into later tests.
     */
    private double lng;
    private double lat;

    @Before
    public void keepPosition() {
        lng = BigObject.longitude;
        lat = BigObject.latitude;
    }

    /**
     * Runs even after a failure, restoring the saved coordinates, blanking the login data and
     * stopping the server.
     */
    @After
    public void restore() {
        BigObject.longitude = lng;
        BigObject.latitude = lat;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** photo id -> the cell showing it. */
    private static Map<String, View> shown(ViewGroup cells) {
        // A TreeMap sorts ids as strings, so keySet() lists them the same way whatever order the
        // cells sit in. For example, 5004, 5001, 5002 prints as [5001, 5002, 5004]. The string
        // order would also put "5010" before "502".
        Map<String, View> m = new TreeMap<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Children with no bound data under this tag key are skipped, so unbound cells are
            // never counted.
            Object data = cells.getChildAt(i).getTag(R.id.delegate_companionship_final_data);
            if (data != null) {
                // If two cells show the same id, the later child replaces the earlier one in the
                // map.
                m.put(((BeanFinalData) data).id, cells.getChildAt(i));
            }
        }
        return m;
    }

    /** Steps the cells' view animations as a drawing pass would (the host draws no frames). */
    private static void drawn(ViewGroup cells) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            Animation a = cells.getChildAt(i).getAnimation();
            if (a != null) {
                // The call's side effect is what matters: the first call starts the animation at
                // the current time, and later calls move it on. The returned Transformation is
                // thrown away.
                a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
        }
    }

    @Test
    public void theLinkShowsTheCitysNewestPostsAndACellOpensItsPhoto() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The coordinates are set before the screen opens, so its first request uses this
        // position.
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity realtime = PhotoDetailTest.open("in://square/intime");
        assertEquals(SquareRealTimeActivity.class, realtime.getClass());
        ViewGroup cells = realtime.findViewById(R.id.av_container);
        // Shanghai's posts one may see: 5001, 5002 and one's own 5004 (5003 is private)
        TestSession.waitFor(() -> {
            // Animations are stepped on every poll, because nothing else advances them between
            // checks.
            drawn(cells);
            return shown(cells).size() == 3;
        });
        // The ids are compared as the sorted string from shown(), so the order in which cells were
        // laid out does not matter.
        assertEquals("[5001, 5002, 5004]", shown(cells).keySet().toString());
        TextView city = realtime.findViewById(R.id.square_men_rt_city);
        assertEquals("上海", city.getText().toString());
        float dp = realtime.getResources().getDisplayMetrics().density;
        // At least 48 dp on both sides. For example, at density 2.0 that means 96 px wide and 96
        // px tall.
        assertTrue(city.getWidth() >= 48 * dp && city.getHeight() >= 48 * dp); // a finger's size
        View cell = shown(cells).get("5001");
        assertEquals("上海", ((TextView) cell.findViewById(R.id.tv_real_time_content)).getText().toString());
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) cell.findViewById(R.id.iv_real_time_image)).getDrawable(); // its picture, fetched from the picture host
        // The image view must hold a decoded bitmap, not a placeholder drawable or an empty bitmap
        // drawable.
        assertEquals(true, picture instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) picture).getBitmap() != null);

        cell.performClick();
        Intent detail = shadowOf(realtime).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("photo/photodetailnew"), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("photo_id"));
    }

    @Test
    public void theCityChooserListsTheCitiesMostPostsFirstAndAPickIsShown() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity realtime = PhotoDetailTest.open("in://square/intime");
        realtime.findViewById(R.id.square_men_rt_city).performClick();
        // The request is kept so the same intent can be matched when the chooser's result is
        // handed back.
        Intent ask = shadowOf(realtime).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(SquareRealTimeCityChooseActivity.class, ask).setup().get();
        // The grid is found by searching the whole decor view.
        GridView cities = grid(chooser.getWindow().getDecorView());
        TestSession.waitFor(() -> cities.getAdapter().getCount() == 2);
        TextView second = cities.getAdapter().getView(1, null, cities).findViewById(R.id.item_name);
        assertEquals("杭州", second.getText().toString());
        // Selects position 1, the second city, with id 1. The view argument is null because the
        // selection here does not need one.
        cities.performItemClick(null, 1, 1);
        // Delivers the chooser's result intent to the screen as onActivityResult for the original
        // request. After that, the city label must show the picked city.
        shadowOf(realtime).receiveResult(ask, 0, shadowOf(chooser).getResultIntent());
        assertEquals("杭州", ((TextView) realtime.findViewById(R.id.square_men_rt_city)).getText().toString());
    }

    /** The city chooser shows its title and each group's heading, as the stand-in answers them. */
    @Test
    public void theCityChooserShowsItsTitleAndEachGroupsHeading() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity realtime = PhotoDetailTest.open("in://square/intime");
        TestSession.touch(realtime.findViewById(R.id.square_men_rt_city));
        Intent ask = shadowOf(realtime).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(SquareRealTimeCityChooseActivity.class, ask).setup().get();
        TextView current = chooser.findViewById(R.id.tv_city_loc_1);
        // The wait lasts until the label is visible and has text, since the headings arrive after
        // setup.
        TestSession.waitFor(() -> current.isShown() && current.getText().length() > 0);
        assertEquals("选择城市", ((TextView) chooser.findViewById(R.id.transition_common_navigation_bar_mid)).getText().toString());
        assertEquals("当前城市", current.getText().toString());
        assertEquals("热门城市", ((TextView) chooser.findViewById(R.id.tv_city_loc_2)).getText().toString());
    }

    @Test
    public void theShareButtonGetsTheCitysShareTextsAndOpensTheSharePanel() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity realtime = PhotoDetailTest.open("in://square/intime");
        ViewGroup cells = realtime.findViewById(R.id.av_container);
        TestSession.waitFor(() -> {
            drawn(cells);
            return shown(cells).size() == 3;
        });
        // The navigation bar's right button opens the share panel. The dialog appears later, hence
        // the poll on the next line.
        realtime.findViewById(R.id.transition_common_navigation_bar_right).performClick();
        TestSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The share texts are read back from the stored settings, so the assertions prove the
        // city's texts were fetched and saved before the panel opened.
        BeanAppSnsTxt.BeanShareItem weixin = LoginPrefs.getInstance(realtime).getSettingData().shareRealTime.weixin;
        assertEquals("上海此刻的照片", weixin.title);
        assertEquals("3张实时照片", weixin.desc);
    }

    /** The chooser's grid of cities (its items' layout repeats the grid's id). */
    private static GridView grid(View v) {
        // A matching id alone is not enough, because each item view carries the same id. Only the
        // view that has an adapter is taken as the grid.
        if (v.getId() == R.id.square_men_rt_city_loc_2_grid && ((GridView) v).getAdapter() != null) {
            return (GridView) v;
        }
        // Depth-first search in child order that returns the first match. For a view that is not a
        // ViewGroup, the loop stops at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        // Returns null when no matching grid exists under this view, which lets the parent try its
        // next child.
        return null;
    }
}
