package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuView;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The photo editor's word art tool (publish2/photoedit): the server's word arts put on the photo. */
@RunWith(RobolectricTestRunner.class)
public class WordArtEditTest {

    private ActivityController<PhotoEditActivity> editor;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (editor != null) {
            editor.destroy();
        }
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Opens the editor on a picked photo and its word art tool, once the server's word arts are listed. */
    private RecyclerView openTheWordArts(String photoName) throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(PhotoEditTest.colouredPhoto(photoName)), false));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/photoedit")))
                .putExtra("from", "gallery");
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        ImageView photo = (ImageView) editor.get().findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        // the server's word arts are newer than any visit of the tool: its menu item is marked new
        TestSession.waitFor(() -> ((BottomMenuView) editor.get().findViewById(R.id.publish_photo_edit_edit_layout))
                .isMenuItemHasNewIcon(BottomMenuAdapter.MenuType.MENU_TYPE_ARTTEXT));
        editor.get().onItemClick(BottomMenuAdapter.MenuType.MENU_TYPE_ARTTEXT);
        RecyclerView list = (RecyclerView) editor.get().findViewById(R.id.rv_word_template);
        // the mall's entry, then the server's four word arts
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(2) != null);
        return list;
    }

    /**
     * A tapped word art is fetched and lies on the photo's decoration layer; the photo keeps it,
     * and the editor's finish hands it on to publishing.
     */
    @Test
    public void aTappedWordArtLiesOnThePhotoAndGoesToPublishing() throws Exception {
        RecyclerView list = openTheWordArts("IMG_30.jpg");
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // w101
        ViewOperation layer = (ViewOperation) editor.get().findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 1);
        assertEquals("w101", PublishHelper.getInstance().getBeanPublishPhoto(0).mArtTexts.get(0).id);
        // it lies in the middle of the photo
        Field width = ViewOperation.class.getDeclaredField("mImageWidth");
        Field height = ViewOperation.class.getDeclaredField("mImageHeight");
        width.setAccessible(true);
        height.setAccessible(true);
        PointF centre = layer.getObjects().get(0).getObjectInfo().mCenter;
        assertEquals(width.getInt(layer) / 2f, centre.x, 1f);
        assertEquals(height.getInt(layer) / 2f, centre.y, 1f);

        editor.get().findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(editor.get()).peekNextStartedActivityForResult() != null);
        // the photo goes on to publishing marked edited (its picture drawn with its decorations), the word art kept
        BeanPublishPhoto saved = PublishHelper.getInstance().getBeanPublishPhoto(0);
        assertTrue(saved.mHasEdited);
        assertEquals("w101", saved.mArtTexts.get(0).id);
    }

    /** A word art whose picture can't be fetched (the server is gone) is not put on the photo. */
    @Test
    public void aWordArtWhosePictureCantBeFetchedIsNotAdded() throws Exception {
        RecyclerView list = openTheWordArts("IMG_31.jpg");
        StubServer.stop();
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // w102
        TestSession.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewOperation) editor.get().findViewById(R.id.publish_sticker_layer)).getObjects().size());
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mArtTexts.isEmpty());
    }

    /**
     * The server's word art with a date element (w103), put on the photo: its date element opens the
     * month and day wheels; they reach December and the 31st, and once used the element's text becomes
     * that date, with the server's picture of it.
     */
    @Test
    public void theDateWheelsReachDecemberThe31st() throws Exception {
        RecyclerView list = openTheWordArts("IMG_32.jpg");
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // w103
        ViewOperation layer = (ViewOperation) editor.get().findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 1);
        // its date element, tapped on the layer, asks for its input as the sticker layer's holder does
        TextInfo info = ((TextObject) layer.getObjects().get(0)).getTextInfo();
        EventBus.getDefault().post(new RequestArtTextEditInfoEvent(info, info.getElement("w103_2")));
        WheelView month = (WheelView) editor.get().findViewById(R.id.wv_month);
        WheelView day = (WheelView) editor.get().findViewById(R.id.wv_day);
        assertTrue(month.isShown());
        assertEquals(2, month.getCurrentItem()); // the server's "3\n5"
        drag(month, 12);
        drag(day, 31);
        assertEquals("12\n31", ((EditText) editor.get().findViewById(R.id.et_content)).getText().toString());
        // 使用: the server makes the new date's picture, and the element shows it
        editor.get().findViewById(R.id.tv_send).performClick();
        TextInfo.ElementInfo date = info.getElement("w103_2");
        TestSession.waitFor(() -> "12\n31".equals(date.text));
        assertTrue(date.url.contains("wordart/text/") && date.bitmap != null);
    }

    /**
     * w102's text element, tapped on the photo, offers the server's words that fit it (four
     * characters: not "今天也要加油"), with no date wheels; a word picked and used becomes the element's text.
     */
    @Test
    public void aTextElementOffersTheServersWords() throws Exception {
        RecyclerView list = openTheWordArts("IMG_33.jpg");
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // w102
        ViewOperation layer = (ViewOperation) editor.get().findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 1);
        TextInfo info = ((TextObject) layer.getObjects().get(0)).getTextInfo();
        // a finger on the word art's middle, where its text lies (the layer draws the photo's area centred)
        Field width = ViewOperation.class.getDeclaredField("mImageWidth");
        Field height = ViewOperation.class.getDeclaredField("mImageHeight");
        width.setAccessible(true);
        height.setAccessible(true);
        PointF centre = layer.getObjects().get(0).getObjectInfo().mCenter;
        float x = centre.x + (layer.getMeasuredWidth() - width.getInt(layer)) / 2f;
        float y = centre.y + (layer.getMeasuredHeight() - height.getInt(layer)) / 2f;
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ViewGroup words = (ViewGroup) editor.get().findViewById(R.id.v_business_word_art_group);
        TestSession.waitFor(() -> words.getChildCount() == 3);
        assertEquals("冲呀", ((TextView) words.getChildAt(1)).getText().toString());
        TestSession.waitFor(() -> words.getChildAt(1).getHeight() >= 48 * words.getResources().getDisplayMetrics().density); // a finger's size
        assertEquals(Color.BLACK, ((TextView) words.getChildAt(1)).getCurrentTextColor()); // on the light grounds the words lie on
        // typing a text, not a date: the month and day wheels don't show over the photo
        assertFalse(editor.get().findViewById(R.id.wv_month).isShown() || editor.get().findViewById(R.id.wv_day).isShown());
        words.getChildAt(1).performClick();
        assertEquals("冲呀", ((EditText) editor.get().findViewById(R.id.et_content)).getText().toString());
        editor.get().findViewById(R.id.tv_send).performClick();
        TestSession.waitFor(() -> "冲呀".equals(info.getElement("w102_3").text));
    }

    /**
     * A word of one's own typed into w102's text element and used: the element takes the server's
     * lettering of it at a readable size on the word art (a fifth of the picture: 60 a character,
     * 75 a line), not a few pixels.
     */
    @Test
    public void aTypedWordIsLetteredReadablyOnTheWordArt() throws Exception {
        RecyclerView list = openTheWordArts("IMG_34.jpg");
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // w102
        ViewOperation layer = (ViewOperation) editor.get().findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 1);
        TextInfo info = ((TextObject) layer.getObjects().get(0)).getTextInfo();
        EventBus.getDefault().post(new RequestArtTextEditInfoEvent(info, info.getElement("w102_3")));
        ((EditText) editor.get().findViewById(R.id.et_content)).setText("你好呀");
        editor.get().findViewById(R.id.tv_send).performClick();
        TextInfo.ElementInfo text = info.getElement("w102_3");
        TestSession.waitFor(() -> "你好呀".equals(text.text));
        assertEquals(180f, text.width, 0.5f);
        assertEquals(75f, text.height, 0.5f);
    }

    /** A finger drawn up the wheel by the given number of rows, then let go. */
    private static void drag(WheelView wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        float y = 2000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= rows; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, y - i * 70, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + rows * 100 + 1000, MotionEvent.ACTION_UP, 50, y - rows * 70, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
