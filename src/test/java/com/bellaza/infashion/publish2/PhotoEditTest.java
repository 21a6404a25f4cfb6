/*
 * Drives the publish2 photo editor under Robolectric, one test per tool or flow, from opening and
 * layout through filters, crop, doodle, blur, adjust, paint, draft keeping, the trace screen and
 * photo deletion. Each test signs in through TestSession, seeds PublishHelper with photo paths,
 * builds the editor from the router's class name with from=gallery, waits for the main image's
 * drawable, then works a tool and most often compares the centre pixel before and after. The
 * static helpers near the end build small test photos, read pixels and place views on screen, and
 * are reachable from other tests in the package. The editor controller, PublishHelper's singleton
 * and prefs, the login prefs and the stub server outlive a test, so tearDown resets them.
 */
package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish2.component.holder.trace.TracePaintView;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo editor (publish2/photoedit) opened on picked photos, as the album hands them over. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {

    /**
     * The editor last built by open(); tests that destroy it themselves set it back to null so
     * tearDown does not destroy it a second time.
     */
    private ActivityController<PhotoEditActivity> editor;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Null when the test opened no editor through open() or has already destroyed it.
        if (editor != null) {
            editor.destroy();
        }
        PublishHelper.getInstance().resetSharePreference(); // no draft left for later tests
        // Reset after the prefs are cleared, so the next getInstance builds a helper with no
        // photos.
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Callers must load photos into PublishHelper with initPublish first;
     * withoutPhotosTheEditorCloses shows the editor finishing when they don't.
     */
    private PhotoEditActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/photoedit")))
                .putExtra("from", "gallery");
        // setup() runs create, start, post-create, resume and visible, so the views exist, but
        // images may load later, which is why callers wait for the drawable after open().
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        return editor.get();
    }

    @Test
    public void opensThePickedPhotoWithItsEditingTools() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_5.jpg", 1_600_000_000L);
        // as the album does before it opens the editor
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        // The bottom menu is looked up so its adapter count and the on-screen place of its sixth
        // tool can be checked.
        RecyclerView menu = (RecyclerView) edit.findViewById(R.id.photo_edit_bottom_menu_rcv);
        assertEquals(10, menu.getAdapter().getItemCount()); // crop ... big head, tag included
        // six and a half tools fit the screen's width, as the menu spaces them; the rest scroll in
        TestSession.waitFor(() -> menu.findViewHolderForAdapterPosition(5) != null && onScreen(menu.findViewHolderForAdapterPosition(5).itemView));
        assertTrue(edit.findViewById(R.id.publish_edit_finish).getWidth() >= 48 * edit.getResources().getDisplayMetrics().density); // 下一步, a finger wide
    }

    /** The photo and the sticker layer over it lie on the screen, between the top bar and the tool menu. */
    @Test
    public void thePhotoAndItsStickerLayerLieOnTheScreen() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_16.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        // The height is awaited as well because the drawable can be set before layout, and the
        // position checks below need real sizes.
        TestSession.waitFor(() -> photo.getDrawable() != null && photo.getHeight() > 0);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        int[] menu = new int[2];
        edit.findViewById(R.id.publish_photo_edit_edit_layout).getLocationInWindow(menu);
        // The photo's bottom edge in window coordinates may touch but must not pass the top of the
        // edit layout below it.
        assertTrue(at[1] + photo.getHeight() <= menu[1]);
        android.view.View stickers = edit.findViewById(R.id.publish_sticker_layer);
        // The layer must be at least as tall as the photo so the picture area centred in it can
        // match the photo.
        assertTrue(stickers.getHeight() >= photo.getHeight());
        assertStickersLieOnThePhoto(photo, (com.bellaza.infashion.lib.widget.paster.ViewOperation) stickers);
    }

    /**
     * The sticker layer draws its stickers in the picture's area centred in the layer: that area is
     * where the photo shows, and each sticker's centre lies in it.
     */
    public static void assertStickersLieOnThePhoto(ImageView photo, com.bellaza.infashion.lib.widget.paster.ViewOperation layer) {
        int[] p = new int[2];
        int[] l = new int[2];
        photo.getLocationInWindow(p);
        layer.getLocationInWindow(l);
        // Centres are compared within 1 px since halving an odd size gives a half pixel: a layer
        // 401 px wide at x = 0 centres at 200.5.
        assertEquals(l[0] + layer.getWidth() / 2f, p[0] + photo.getWidth() / 2f, 1);
        assertEquals(l[1] + layer.getHeight() / 2f, p[1] + photo.getHeight() / 2f, 1);
        for (com.bellaza.infashion.lib.widget.paster.ObjectDrawable o : layer.getObjects()) {
            android.graphics.PointF c = o.getObjectInfo().mCenter;
            // Sticker centres are compared against the photo's own width and height, so they are
            // read as the photo's coordinates, not the window's; a centre exactly on an edge, such
            // as (0, 0), still passes.
            assertTrue(c.x >= 0 && c.x <= photo.getWidth() && c.y >= 0 && c.y <= photo.getHeight());
        }
    }

    /** The view shows whole on the screen, where a finger can reach it. */
    public static boolean onScreen(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        android.view.View root = v.getRootView();
        // Fails for a view of zero width or height, for a hidden view or a hidden parent (isShown
        // checks the parents too) and for any part past the root view's edges, such as a row
        // pushed below the screen's bottom.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    /** The photo strip's switch reads 展开 once a finger folds the strip (open at the first edit) and 收起 once it opens it again. */
    @Test
    public void thePhotoStripsSwitchReadsWhatItsTapDoes() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(PhotoPickerTest.putPhoto("IMG_6.jpg", 1_600_000_000L)), false));
        android.view.View toggle = open().findViewById(R.id.iv_gallery_switch);
        TestSession.touch(toggle);
        // The switch is an image, so its state is read from the content description; the strip
        // starts open, so the first touch folds it.
        TestSession.waitFor(() -> "展开".contentEquals(toggle.getContentDescription()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the fold's animation ends
        TestSession.touch(toggle);
        TestSession.waitFor(() -> "收起".contentEquals(toggle.getContentDescription()));
    }

    /**
     * The filter tool's strip lists the server's filters for the editor (scene "edit"); 管理 shows each filter's icon and
     * tick, and its 完成 leaves an unticked filter out of the open strip.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the tick drawn as on a device
    public void theFilterStripListsTheServersFilters() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_7.jpg", 1_600_000_000L);
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        // The filter tool is opened directly with its menu type, without scrolling the bottom menu
        // to it.
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_FILTER);
        RecyclerView strip = (RecyclerView) edit.findViewById(R.id.publish_filter_component_hrv);
        // Origin, Timing and Meishi (Meifu is only the camera's), then the settings footer
        TestSession.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 4);
        TestSession.waitFor(() -> onScreen(strip) && onScreen(photo)); // the drawer lifts the photo above it
        // With four items, position 3 is the footer and position 1 an ordinary filter cell;
        // findViewByPosition returns null for a cell not laid out, which would fail on the next
        // line.
        android.view.View footer = strip.getLayoutManager().findViewByPosition(3), cell = strip.getLayoutManager().findViewByPosition(1);
        // 管理 is a cell like a filter's: its picture as wide, its word on the screen
        assertEquals(cell.findViewById(R.id.publish_filter_component_iv_icon).getWidth(), footer.findViewById(R.id.publish_filter_component_iv_icon).getWidth());
        assertTrue(onScreen(footer.findViewById(R.id.publish_filter_component_tv_name)));
        TestSession.touch(footer); // 管理 opens the filter settings, whose button reads 完成
        Intent manage = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity();
        // The settings screen is built from the started intent's class name by reflection;
        // asSubclass fails at once if that class is not an Activity.
        android.app.Activity settings = Robolectric.buildActivity(Class.forName(manage.getComponent().getClassName()).asSubclass(android.app.Activity.class), manage).setup().get();
        assertEquals("完成", ((android.widget.TextView) settings.findViewById(R.id.tv_confirm)).getText().toString());
        RecyclerView filters = (RecyclerView) settings.findViewById(R.id.rcv_content); // every filter, each row shown
        // The first row's holder is awaited too, since the icon and tick below are read from that
        // row.
        TestSession.waitFor(() -> filters.getAdapter().getItemCount() == 5 && filters.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = filters.findViewHolderForAdapterPosition(0).itemView;
        ImageView icon = row.findViewById(R.id.iv_filter_icon), tick = row.findViewById(R.id.cb_select);
        TestSession.waitFor(() -> icon.getDrawable() != null); // the filter's icon, from the server's url
        assertTrue(markFilled(tick)); // ticked: a filled mark; a finger on the row unticks it: an empty one
        TestSession.touch(row);
        // Both the selected state and the drawn mark are checked, so a state change that is not
        // redrawn still fails.
        assertFalse(tick.isSelected() || markFilled(tick));
        // 完成: the open strip follows at once, with the ticked filters only (原图 gone)
        TestSession.touch(settings.findViewById(R.id.tv_confirm));
        // The first cell's name is read through the layout manager, which gives null until that
        // cell is laid out, hence the null check before the text is read.
        TestSession.waitFor(() -> settings.isFinishing() && strip.getAdapter().getItemCount() == 5
                && strip.getLayoutManager().findViewByPosition(0) != null
                && "时光".equals(((android.widget.TextView) strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.publish_filter_component_tv_name)).getText().toString()));
    }

    /** Whether the mark drawn by the view is filled at its middle. */
    static boolean markFilled(android.view.View v) {
        // Draws the view into a bitmap of its own size; createBitmap throws for a zero width or
        // height, so the view must be laid out first.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        // Only the alpha of the single middle pixel counts: any non-transparent value there reads
        // as filled, so a mark drawn as an outline with a clear middle reads as empty.
        return android.graphics.Color.alpha(b.getPixel(v.getWidth() / 2, v.getHeight() / 2)) > 0;
    }

    /**
     * A filter that comes as a package (Meishi) is downloaded and unpacked when tapped, and the
     * photo takes its colours; its strength slider shows.
     */
    @Test
    public void aTappedFilterIsDownloadedAndTintsThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_8.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        // The centre pixel of the loaded bitmap is the reference; the single-colour photo means
        // any tint moves it.
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_FILTER);
        RecyclerView strip = (RecyclerView) edit.findViewById(R.id.publish_filter_component_hrv);
        TestSession.waitFor(() -> strip.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is the third filter after Origin and Timing, the server's order that the
        // filter strip test counts.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSession.waitFor(() -> centre(photo) != before);
        // Checked after the tint shows, so the package request has been made by then.
        assertTrue(StubServer.requests().stream().anyMatch(q -> q.contains("filter/package/Meishi.zip")));
        // The choice is also stored on the first photo held by PublishHelper, not only drawn on
        // the screen.
        assertEquals("Meishi", PublishHelper.getInstance().getBeanPublishPhoto(0).mFilter.mFilters.get(0).key);
        assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.publish_filter_component_ratio).getVisibility());
    }

    /** The crop tool: cancel leaves the photo as it was; another ratio, confirmed, reshapes it. */
    @Test
    public void croppingToAnotherRatioReshapesThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_9.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto bean = PublishHelper.getInstance().getBeanPublishPhoto(0);
        // The same steps run twice, cancel first and confirm second, so mUseCrop must be false
        // after the first pass and true after the second.
        for (int button : new int[] {R.id.publish_common_iv_cancel, R.id.publish_common_iv_confirm}) {
            edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_CROP);
            android.view.View crop = edit.findViewById(R.id.component_crop_view);
            TestSession.waitFor(() -> crop.isShown() && onScreen(edit.findViewById(R.id.crop_ratio))
                    && onScreen(edit.findViewById(R.id.publish_crop_confirm)));
            TestSession.touch(edit.findViewById(R.id.crop_ratio)); // 4:3 (the photo's own) -> 16:9
            TestSession.touch(edit.findViewById(R.id.publish_crop_confirm).findViewById(button)); // a finger on the bar's cancel or confirm
            TestSession.waitFor(() -> !crop.isShown());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the tool closes 100 ms after it hides
            assertEquals(button == R.id.publish_common_iv_confirm, bean.mUseCrop);
        }
        // 16/9 is about 1.78 and the photo's own 40/30 about 1.33, so the 0.1 tolerance tells the
        // two apart; it is awaited because the reshaped drawable arrives later.
        TestSession.waitFor(() -> bean.mUseCrop && Math.abs(aspect(photo) - 16 / 9f) < 0.1f);
    }

    /** The doodle tool: the server's brushes are listed with their pictures, the first is fetched, and a stroke paints the photo. */
    @Test
    public void aDoodleStrokeWithTheServersBrushPaintsThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_10.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_TRACE);
        RecyclerView brushes = (RecyclerView) edit.findViewById(R.id.trace_rcv);
        com.bellaza.infashion.publish2.adapter.PublishTraceAdapter adapter = (com.bellaza.infashion.publish2.adapter.PublishTraceAdapter) brushes.getAdapter();
        TestSession.waitFor(() -> adapter.getDatas().size() == 2); // the server's two brushes
        TestSession.waitFor(() -> adapter.getItem(0).downloadType == 2); // the first is fetched at once
        TestSession.waitFor(() -> { // and its row shows its picture
            for (int i = 0; i < brushes.getChildCount(); i++) {
                android.graphics.drawable.Drawable icon = ((ImageView) brushes.getChildAt(i).findViewById(R.id.background)).getDrawable();
                // A row matches when its background is a BitmapDrawable whose top-left pixel has
                // exactly this opaque colour; one matching row ends the wait.
                if (icon instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) icon).getBitmap().getPixel(0, 0) == 0xFFFF3C6E) return true;
            }
            return false;
        });
        android.view.View paint = edit.findViewById(R.id.publish_trace_view);
        TestSession.waitFor(() -> onScreen(paint) && onScreen(edit.findViewById(R.id.trace_finish))
                && ((RecyclerView) edit.findViewById(R.id.rcv_colors)).getChildCount() > 1); // colours side by side
        // The stroke runs along the middle row from 40 px left of the centre to 40 px right, with
        // 20 moves every 4 px (dx from -36 to 40) timed t+14 to t+90 ms, and the up at t+200.
        float y = paint.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        paint.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, paint.getWidth() / 2f - 40, y, 0));
        for (int dx = -36; dx <= 40; dx += 4) {
            paint.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 + dx, android.view.MotionEvent.ACTION_MOVE, paint.getWidth() / 2f + dx, y, 0));
        }
        paint.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, paint.getWidth() / 2f + 40, y, 0));
        edit.findViewById(R.id.trace_finish).performClick();
        TestSession.waitFor(() -> centre(photo) != before);
        // The photo's trace data must name the brush t1, so the stroke is stored with that brush,
        // not only drawn.
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mTraceStatic.contains("t1"));
    }

    /** The blur tool: the whole photo blurred and confirmed replaces the photo (its stripes run together). */
    @Test
    public void aBlurredPhotoReplacesThePhotoOnConfirm() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        // Stripes are used because a blur mixes the bands at the centre, while a photo of one
        // colour would look the same after it.
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(stripedPhoto("IMG_11.png")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_BLUR);
        android.view.View loading = edit.findViewById(R.id.loading_container);
        TestSession.waitFor(() -> loading.getVisibility() == android.view.View.GONE); // the circle is drawn on the original
        ImageView preview = (ImageView) edit.findViewById(R.id.display_image);
        assertTrue(onScreen(preview) && onScreen(edit.findViewById(R.id.btn_blur)) && onScreen(edit.findViewById(R.id.publish_blur_confirm)));
        edit.findViewById(R.id.btn_blur).performClick();
        // The loader hiding is not enough on its own, as it was already hidden before the blur;
        // the changed preview centre shows the blur ran.
        TestSession.waitFor(() -> loading.getVisibility() == android.view.View.GONE && centre(preview) != before);
        edit.findViewById(R.id.publish_blur_confirm).findViewById(R.id.publish_common_iv_confirm).performClick();
        TestSession.waitFor(() -> centre(photo) != before);
        // The flag on the photo shows the blur was stored, not only drawn.
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mUseBlur);
    }

    /** The adjust tool: brightness turned up on its slider and confirmed brightens the photo. */
    @Test
    public void brightnessTurnedUpInTheAdjustToolBrightensThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_12.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_ADJUST);
        RecyclerView tools = (RecyclerView) edit.findViewById(R.id.rv_adjust_bar);
        TestSession.waitFor(() -> tools.findViewHolderForAdapterPosition(1) != null);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick(); // brightness, after beauty
        android.view.View slider = edit.findViewById(R.id.adjust_seek_bar);
        TestSession.waitFor(() -> onScreen(slider) && onScreen(edit.findViewById(R.id.iv_adjust_image)));
        long t = android.os.SystemClock.uptimeMillis();
        // One down and one up at 90% of the slider's width is a tap rather than a drag, setting
        // the value near the slider's top.
        float x = slider.getWidth() * 0.9f, y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ImageView preview = (ImageView) edit.findViewById(R.id.iv_adjust_image);
        // grey averages red, green and blue; the warm colour 0xFFC83C28 gives (200 + 60 + 40) / 3
        // = 100 before JPEG compression, so the preview must pass about 140.
        TestSession.waitFor(() -> preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && grey(centre(preview)) > grey(before) + 40);
        edit.findViewById(R.id.publish_adjust_confirm).findViewById(R.id.publish_common_iv_confirm).performClick();
        TestSession.waitFor(() -> grey(centre(photo)) > grey(before) + 40);
        // The stored brightness is checked as well, so the setting is kept on the photo and not
        // only drawn.
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mAdjust.brightness > 30);
    }

    /** The adjust tool's beauty (make-up) entry retouches the photo at once; confirmed, the photo keeps it. */
    @Test
    public void theBeautyEntryRetouchesThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_13.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_ADJUST);
        RecyclerView tools = (RecyclerView) edit.findViewById(R.id.rv_adjust_bar);
        TestSession.waitFor(() -> tools.findViewHolderForAdapterPosition(0) != null && onScreen(tools));
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        ImageView preview = (ImageView) edit.findViewById(R.id.iv_adjust_image);
        // instanceof guards the cast inside centre(), which works only on a BitmapDrawable.
        TestSession.waitFor(() -> preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && centre(preview) != before);
        assertEquals(0xff, centre(preview) >>> 24); // retouched, not blanked
        edit.findViewById(R.id.publish_adjust_confirm).findViewById(R.id.publish_common_iv_confirm).performClick();
        TestSession.waitFor(() -> centre(photo) != before);
        assertEquals(0xff, centre(photo) >>> 24);
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mBeauty.applied);
    }

    /** The paint tool: a stroke with its brush smears the stripes (undo takes it back); confirmed, the photo keeps the paint. */
    @Test
    public void aPaintStrokeSmearsThePhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(stripedPhoto("IMG_14.png")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        int before = centre(photo);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_PAINT);
        com.bellaza.infashion.publish2.component.function.oilpainting.OilPaintingView canvas =
                (com.bellaza.infashion.publish2.component.function.oilpainting.OilPaintingView) edit.findViewById(R.id.publish_oil_painting_view);
        android.graphics.Bitmap[] painting = new android.graphics.Bitmap[1];
        // The array keeps the bitmap the lambda found so later lines read the same object; it must
        // be mutable because strokes, undo and redo change its pixels in place.
        TestSession.waitFor(() -> (painting[0] = canvas.getPaintingBitmap()) != null && painting[0].isMutable() && onScreen(canvas)
                && onScreen(edit.findViewById(R.id.publish_oil_confirm)));
        int start = painting[0].getPixel(painting[0].getWidth() / 2, painting[0].getHeight() / 2);
        float y = canvas.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.3f, y, 0));
        // Moves every 2% of the width from 32% to just under 70%, timed t+32 to about t+68 ms,
        // cross the centre at 50%, which is the pixel compared.
        for (float f = 0.32f; f < 0.7f; f += 0.02f) {
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (long) (f * 100), android.view.MotionEvent.ACTION_MOVE, canvas.getWidth() * f, y, 0));
        }
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, canvas.getWidth() * 0.7f, y, 0));
        TestSession.waitFor(() -> painting[0].getPixel(painting[0].getWidth() / 2, painting[0].getHeight() / 2) != start);
        edit.findViewById(R.id.publish_oil_painting_undo).performClick(); // the stroke is taken back, then redone
        // Undo and redo are checked without waiting, so they must change the bitmap before
        // performClick returns.
        assertEquals(start, painting[0].getPixel(painting[0].getWidth() / 2, painting[0].getHeight() / 2));
        edit.findViewById(R.id.publish_oil_painting_redo).performClick();
        assertTrue(painting[0].getPixel(painting[0].getWidth() / 2, painting[0].getHeight() / 2) != start);
        edit.findViewById(R.id.publish_oil_confirm).findViewById(R.id.publish_common_iv_confirm).performClick();
        TestSession.waitFor(() -> centre(photo) != before);
        // The flag on the photo shows the paint was stored with it.
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mUsePaint);
    }

    static int grey(int c) {
        // A plain mean of red, green and blue that ignores alpha: 0xFF808080 gives (128 + 128 +
        // 128) / 3 = 128.
        return (((c >> 16) & 0xff) + ((c >> 8) & 0xff) + (c & 0xff)) / 3;
    }

    /** A 40x30 photo of 4-pixel red and blue stripes (a blur shows on it). */
    static String stripedPhoto(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // x / 4 % 2 gives bands 4 px wide that start with the first colour at x 0-3; the
                // centre column x = 20 gives 5 % 2 = 1, the second colour, in the band 20-23, with
                // the first colour starting at 24, so a blur shifts the centre pixel.
                b.setPixel(x, y, x / 4 % 2 == 0 ? 0xFFD02020 : 0xFF2020D0);
            }
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG keeps the exact colours and hard band edges that the blur and paint tests
            // compare against.
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static float aspect(ImageView v) {
        android.graphics.drawable.Drawable d = v.getDrawable();
        // Uses the drawable's intrinsic size, not the view's, so scaling on screen does not change
        // the ratio; the 40x30 photo gives about 1.33.
        return d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
    }

    static int centre(ImageView v) {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable, so callers wait
        // for the drawable first; a 40x30 bitmap gives pixel (20, 15).
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A 40x30 photo of one warm colour (a filter's tint shows on it). */
    static String colouredPhoto(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFC83C28);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG can shift the colour a little, so tests compare the centre before and after
            // instead of against the constant.
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** Back asks whether to keep the draft: "discard" drops it, "keep" leaves it for the next start. */
    @Test
    public void leavingTheEditorKeepsTheDraftOnlyWhenAskedTo() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_6.jpg", 1_600_000_000L);
        // The loop has no exit condition: the first pass uses the negative button and continues
        // with keep set to confirm, and the second pass returns, so exactly two passes run.
        for (int keep = R.id.publish_menu_save_tmp_negative; ; keep = R.id.publish_menu_save_tmp_confirm) {
            assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
            PhotoEditActivity edit = open();
            ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
            TestSession.waitFor(() -> photo.getDrawable() != null);
            edit.findViewById(R.id.publish_edit_back).performClick();
            // The latest dialog is taken to be the one the back tap showed.
            ShadowDialog.getLatestDialog().findViewById(keep).performClick();
            assertTrue(edit.isFinishing());
            // The editor is destroyed and the field cleared here so the second pass can open a new
            // editor and tearDown does not destroy it again.
            editor.destroy();
            editor = null;
            PublishHelper.getInstanceReset(); // as at the next start: only the saved draft comes back
            // Asked of the helper just reset, so the answer can only come from what the first
            // helper saved.
            boolean kept = PublishHelper.getInstance().checkSaveBefore();
            if (keep == R.id.publish_menu_save_tmp_negative) {
                assertFalse(kept);
                continue;
            }
            assertTrue(kept);
            // The kept draft holds the path of the photo that was picked.
            assertEquals(path, PublishHelper.getInstance().getBeanPublishPhoto(0).mPathOrigin.filePath);
            return;
        }
    }

    /**
     * A draft kept by a finger on the leave dialog's 保存 is offered when the album opens again; 继续编辑 opens the
     * editor on it, and from there it is published: the server has the post.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h900dp")
    public void aDraftKeptOnLeavingIsReopenedFromTheAlbumAndPublished() throws Exception {
        PublishHelper.getInstanceReset(); // the helper of this run's application, whose prefs the next start reads
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_7.jpg", 1_600_000_000L);
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        TestSession.touch(edit.findViewById(R.id.publish_edit_back));
        // A touch on 保存 (the confirm button) keeps the draft before the editor closes.
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.publish_menu_save_tmp_confirm));
        assertTrue(edit.isFinishing());
        editor.destroy();
        editor = null;
        PublishHelper.getInstanceReset(); // as at the next start: only the saved draft comes back
        Intent toAlbum = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("diary/album")))
                .putExtra("from", "camera_from_one_key_use"); // as in记's 相册 opens it
        ActivityController<com.bellaza.infashion.album.StoryGalleryActivity> album =
                Robolectric.buildActivity(com.bellaza.infashion.album.StoryGalleryActivity.class, toAlbum).setup();
        ActivityController<PublishActivity> publish = null;
        try {
            // Waits for the album to show a ReeditDialog, which is how it offers the kept draft.
            TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.bellaza.infashion.album.dialog.ReeditDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish_menu_commen_msg_confirm));
            Intent next = org.robolectric.Shadows.shadowOf(album.get()).getNextStartedActivity();
            assertEquals(PhotoEditActivity.class.getName(), next.getComponent().getClassName());
            // The draft is loaded into PublishHelper before the editor is built from the started
            // intent.
            assertEquals(path, PublishHelper.getInstance().getBeanPublishPhoto(0).mPathOrigin.filePath);
            editor = Robolectric.buildActivity(PhotoEditActivity.class, next).setup();
            ImageView again = (ImageView) editor.get().findViewById(R.id.publish_core_img);
            TestSession.waitFor(() -> again.getDrawable() != null);
            // Empties the queue of activities started for result so the peek after the finish tap
            // sees only the one that tap starts.
            while (org.robolectric.Shadows.shadowOf(editor.get()).getNextStartedActivityForResult() != null) {
                // what the album opened before
            }
            TestSession.touch(editor.get().findViewById(R.id.publish_edit_finish));
            // peek waits without taking the intent; the next line then takes that same intent.
            TestSession.waitFor(() -> org.robolectric.Shadows.shadowOf(editor.get()).peekNextStartedActivityForResult() != null);
            Intent toPublish = org.robolectric.Shadows.shadowOf(editor.get()).getNextStartedActivityForResult().intent;
            assertEquals(PublishActivity.class.getName(), toPublish.getComponent().getClassName());
            publish = Robolectric.buildActivity(PublishActivity.class, toPublish).setup();
            ((android.widget.EditText) publish.get().findViewById(R.id.et_input)).setText("Kept for later");
            TestSession.touch(publish.get().findViewById(R.id.pub_body_send));
            com.bellaza.stubserver.ServerState state = StubServer.state();
            // The feed is read from the stub server's state; isEmpty is checked first so get(0)
            // does not throw while the post is still being sent.
            TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Kept for later".equals(state.feedFor(me.id).get(0).desc));
            assertEquals(1, state.feedFor(me.id).get(0).photos.size());
        } finally {
            if (publish != null) {
                publish.destroy();
            }
            album.destroy();
        }
    }

    /** The trace screen (the album's trace sticker mode): a stroke on the photo is kept, and finish goes on to publishing. */
    @Test
    public void aTraceStrokeIsKeptAndFinishGoesOnToPublishing() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_17.jpg")), false));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/traceedit")))
                .putExtra("from", "gallery").putExtra("trace_id", "t1");
        ActivityController<TraceEditActivity> trace = Robolectric.buildActivity(TraceEditActivity.class, intent).setup();
        try {
            TracePaintView paint = trace.get().findViewById(R.id.publish_trace_view);
            RecyclerView brushes = trace.get().findViewById(R.id.trace_rcv);
            com.bellaza.infashion.publish2.adapter.PublishTraceAdapter adapter = (com.bellaza.infashion.publish2.adapter.PublishTraceAdapter) brushes.getAdapter();
            // The paint view's layout, a loaded brush list and the first brush's downloadType of 2
            // are all awaited before drawing.
            TestSession.waitFor(() -> paint.getHeight() > 0 && adapter.getDatas().size() > 0 && adapter.getItem(0).downloadType == 2);
            android.view.View photo = trace.get().findViewById(R.id.publish_core_img);
            // The photo sits centred vertically in the paint view: twice the gap above it equals
            // the height it leaves free, within 1 px; a 600 px view with a 400 px photo needs a
            // gap of 100.
            assertEquals(paint.getHeight() - photo.getHeight(), 2 * (photo.getTop() - paint.getTop()), 1); // where the stroke view puts the photo
            long t = android.os.SystemClock.uptimeMillis();
            // One down at (100, 100), moves every 4 px and an up at (180, 100) in the paint view's
            // coordinates make exactly one stroke, so exactly one path is expected.
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int d = 4; d <= 80; d += 4) {
                paint.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, 100 + d, 100, 0));
            }
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 180, 100, 0));
            assertEquals(1, paint.getDrawPathList().size());
            trace.get().findViewById(R.id.trace_finish).performClick();
            TestSession.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(PublishActivity.class.getName(),
                    org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The trace screen is not held in the editor field, so it is destroyed here, also on
            // failure.
            trace.destroy();
        }
    }

    /** The doodle tool: a finger on its bar's title, between cancel and confirm, leaves the painting open. */
    @Test
    public void aTouchOnTheDoodleBarsTitleKeepsThePainting() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_18.jpg")), false));
        PhotoEditActivity edit = open();
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        edit.onItemClick(com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType.MENU_TYPE_PAINT);
        android.view.View canvas = edit.findViewById(R.id.publish_oil_painting_view);
        TestSession.waitFor(() -> onScreen(canvas) && onScreen(edit.findViewById(R.id.publish_oil_confirm)));
        // After the touch the main looper runs for 1 s, so any delayed close has happened before
        // the canvas is checked.
        TestSession.touch(edit.findViewById(R.id.publish_oil_confirm).findViewById(R.id.publish_common_tv_title));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(canvas.isShown());
    }

    /** The photo strip, two photos: a finger held on the second shows the delete marks, and its 删除 removes that photo. */
    @Test
    public void aLongPressThenDeleteRemovesThatPhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        // Two photos with different names, so the one left can be told apart by its path.
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(colouredPhoto("IMG_19.jpg"), stripedPhoto("IMG_20.png")), false));
        PhotoEditActivity edit = open();
        android.view.ViewGroup strip = (android.view.ViewGroup) edit.findViewById(R.id.rv_photo);
        // Both children must be laid out and the second reachable before the long press.
        TestSession.waitFor(() -> strip.getChildCount() == 2 && onScreen(strip.getChildAt(1)));
        holdSwitchPhoto(1);
        android.view.View delete = strip.getChildAt(1).findViewById(R.id.iv_photo_switch_delete);
        assertTrue(onScreen(delete));
        TestSession.touch(delete);
        TestSession.waitFor(() -> strip.getChildCount() == 1);
        // PublishHelper drops the photo too, and the one left is the first, IMG_19.jpg.
        assertEquals(1, PublishHelper.getInstance().getBeanPublishPhotos().size());
        assertTrue(PublishHelper.getInstance().getBeanPublishPhotos().get(0).mPathOrigin.filePath.endsWith("IMG_19.jpg"));
    }

    /** A finger held (a long press) on the top screen's Nth photo of the editor's strip; drive calls it with `static`. */
    public static void holdSwitchPhoto(int n) {
        // The activity is taken from the application's top activity, not passed in, so any screen
        // showing the strip can be driven.
        android.app.Activity top = com.bellaza.infashion.lib.base.BaseApplication.getInstance().getTopActivity();
        android.view.View v = ((android.view.ViewGroup) top.findViewById(R.id.rv_photo)).getChildAt(n).findViewById(R.id.iv_photo_switch);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch point is the child's centre in window coordinates and is sent to the root
        // view, so it goes through the normal hit testing down to the strip.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 800 ms with the finger down runs the pending long-press check, as 800 ms is
        // longer than the platform's default long-press timeout.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the up event posted, so the delete marks can be looked for right after.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPhotosTheEditorCloses() {
        TestSession.signIn("13800000001", "test1234");
        // With no photos in PublishHelper, the editor finishes itself while it is being set up.
        assertTrue(open().isFinishing());
    }
}
