/*
 * Robolectric tests that take the photo editor's tag tool from a picked photo through the tag
 * screen, and in one test on to publishing and the post's photo detail. Each test calls
 * openTheTagScreen, which signs in, stores a photo (with GPS EXIF if asked), starts publishing,
 * opens PhotoEditActivity, switches to the tag menu, taps one entry and builds PublishTagActivity
 * from the intent the editor started for a result. The activity controllers live in fields so
 * tearDown can destroy whichever ones a test built, then clear the shared singletons and login
 * data and stop the stub server. The helper texts flattens a view tree's text for assertions on
 * the flow layouts.
 */
package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.bellaza.infashion.publish.widget.tag.TagLayer;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter.MenuType;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.ServerState;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo editor's tag tool: its entry opens the tag screen, whose tag is placed on the photo, published with it and shown on the post's photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTagTest {

    /**
     * Each controller is null unless the running test built that screen; tearDown skips the null
     * ones.
     */
    private ActivityController<PhotoEditActivity> editor;
    private ActivityController<PublishTagActivity> tagScreen;
    private ActivityController<PublishActivity> publish;
    private ActivityController<com.bellaza.infashion.photo.PhotoCoreActivity> detail;

    @Before
    public void setUp() {
        // Storage reads as mounted and MediaStoreProvider answers MediaStore.AUTHORITY before each
        // test, so the photos the tests store land in that provider.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed newest first, the editor last, and all of them before the shared
        // state below is cleared and the server stopped.
        for (ActivityController<?> c : new ActivityController<?>[] {detail, tagScreen, publish, editor}) {
            if (c != null) {
                c.destroy();
            }
        }
        // the tag screen keeps its recent tags in this singleton
        java.lang.reflect.Field recent = RecentPrefs.class.getDeclaredField("sInstance");
        recent.setAccessible(true);
        // Setting the static field to null drops the instance, and the recent tags it holds,
        // between tests.
        recent.set(null, null);
        // The preferences are reset through the current instance before getInstanceReset discards
        // that instance.
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Signed in, the picked photo (with its EXIF GPS latitude and longitude, if given) open in the editor, its tag tool's entry (status, brand, place) tapped: the tag screen it starts. */
    private PublishTagActivity openTheTagScreen(String photo, int entry, String... gps) throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto(photo, 1_600_000_000L);
        // GPS is written only when exactly two values come in, latitude then longitude, each as
        // EXIF rationals: "31/1,14/1,2400/100" is 31°, 14', 2400/100 = 24".
        if (gps.length == 2) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gps[0]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gps[1]);
            // The EXIF is saved to the file before initPublish takes the path, so publishing reads
            // the new coordinates.
            exif.saveAttributes();
        }
        // The id and token from signIn tie the publish session to the signed-in account.
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/photoedit")))
                .putExtra("from", "gallery");
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        ImageView shown = (ImageView) editor.get().findViewById(R.id.publish_core_img);
        // The photo loads asynchronously; the tag menu is opened only once it shows.
        TestSession.waitFor(() -> shown.getDrawable() != null);
        editor.get().onItemClick(MenuType.MENU_TYPE_TAG);
        assertTrue(editor.get().findViewById(entry).isShown());
        View tagEntry = editor.get().findViewById(entry);
        // Dips become pixels through the density: at density 2 the entry must be at least 96 px
        // tall before it is tapped.
        TestSession.waitFor(() -> tagEntry.getHeight() >= 48 * tagEntry.getResources().getDisplayMetrics().density); // a finger's size
        editor.get().findViewById(entry).performClick();
        // This call consumes the started intent, and the tag screen is built from that same intent
        // so it gets the extras the editor sent.
        ShadowActivity.IntentForResult asked = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(PublishTagActivity.class.getName(), asked.intent.getComponent().getClassName());
        tagScreen = Robolectric.buildActivity(PublishTagActivity.class, asked.intent).setup();
        return tagScreen.get();
    }

    @Test
    public void aTagFoundOnTheTagScreenIsPlacedOnThePhotoAndPublishedWithIt() throws Exception {
        PublishTagActivity tags = openTheTagScreen("IMG_21.jpg", R.id.iv_publish_entry_tag_status);
        ((EditText) tags.findViewById(R.id.et_tag_content)).setText("街拍");
        RecyclerView found = (RecyclerView) tags.findViewById(R.id.rv_tag_result);
        // the list's header, then the seed's topic the keyword finds
        TestSession.waitFor(() -> found.getAdapter().getItemCount() == 2 && found.findViewHolderForAdapterPosition(1) != null);
        TextView first = (TextView) found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tag_search_result);
        assertEquals("街拍日记", first.getText().toString());
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(tags.isFinishing());
        TagLayer layer = (TagLayer) editor.get().findViewById(R.id.v_publish_tag_layer);
        assertEquals(1, layer.getAllTags().size());
        // The tag's name is read from the tag view's tv_tag_right text inside the editor's tag
        // layer.
        assertEquals("街拍日记", ((TextView) layer.getAllTags().get(0).findViewById(R.id.tv_tag_right)).getText().toString());

        editor.get().findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(editor.get()).peekNextStartedActivityForResult() != null);
        // PublishActivity is built from the intent the finish button started, so it publishes the
        // session that already holds the tag.
        publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(editor.get()).getNextStartedActivityForResult().intent).setup();
        ((EditText) publish.get().findViewById(R.id.et_input)).setText("Tagged");
        publish.get().findViewById(R.id.pub_body_send).performClick();
        ServerState state = StubServer.state();
        String me = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getLoginData().id;
        // The newest feed item must carry this test's text, so the tags read next come from this
        // post.
        TestSession.waitFor(() -> !state.feedFor(me).isEmpty() && "Tagged".equals(state.feedFor(me).get(0).desc));
        com.alibaba.fastjson.JSONArray onPhoto = state.feedFor(me).get(0).photos.get(0).tags;
        assertEquals(1, onPhoto.size());
        assertEquals("101", onPhoto.getJSONObject(0).getString("tag_id"));
        assertEquals("街拍日记", onPhoto.getJSONObject(0).getString("tag_name"));
        // the reports that follow a post, before this test's server stops
        TestSession.waitFor(() -> StubServer.requests().stream().filter(q -> q.contains("client/photo/exif") || q.contains("client/publish/feedback")).count() == 2);

        // the post's photo detail shows the tag on the photo; a tap on it opens the tag's page
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop drains every intent started so far, so the next one read is the detail's.
        while (shadowOf(app).getNextStartedActivity() != null) { } // screens the steps above started
        // the detail is kept to be closed at the end: its late answers and picture loads end with it, not in the next test
        com.bellaza.infashion.lib.protocol.ProtocolManager.execProtocol(app, "in://photodetail?userid=" + me + "&pid=" + state.feedFor(me).get(0).id);
        // The protocol call starts the detail through the application, which is why the intent
        // comes from the app's shadow.
        detail = Robolectric.buildActivity(com.bellaza.infashion.photo.PhotoCoreActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View head = PhotoDetailTest.header(detail.get()).itemView;
        ViewGroup onScreen = (ViewGroup) head.findViewById(com.bellaza.infashion.lib.R.id.tag_layer);
        // Exactly one tag view must be on the detail's photo, matching the single tag the post
        // sent.
        assertEquals(1, onScreen.getChildCount());
        assertTrue(onScreen.getChildAt(0).isShown());
        onScreen.getChildAt(0).performClick();
        Intent tagPage = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("tag/detial"), tagPage.getComponent().getClassName());
        // The tag page gets the same id the feed recorded for the post, "101".
        assertEquals("101", tagPage.getStringExtra("tag_id"));
        // the detail's other requests, before this test's server stops
        TestSession.waitFor(() -> StubServer.requests().stream().filter(q -> q.contains("client/comment ") || q.contains("client/brand/attach")).count() == 2);
    }

    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the tags' rows lie where a finger finds them
    public void theTagScreenSuggestsTagsForTheRecognizedPhoto() throws Exception {
        PublishTagActivity tags = openTheTagScreen("IMG_23.jpg", R.id.iv_publish_entry_tag_status);
        // A one-slot array lets the lambda store the view it finds, since a lambda can only use
        // effectively final locals.
        View[] suggested = new View[1];
        // The view is looked up again on every poll, so the check holds once the suggestions are
        // inflated, visible, hold two children and the first has a width.
        TestSession.waitFor(() -> (suggested[0] = tags.findViewById(R.id.flowlayout_recommend2)) != null
                && suggested[0].getVisibility() == View.VISIBLE && ((ViewGroup) suggested[0]).getChildCount() == 2
                && ((ViewGroup) suggested[0]).getChildAt(0).getWidth() > 0); // laid out, for a finger to find
        // The failure message lists every text found, to show what was suggested instead.
        assertTrue(texts(suggested[0]).toString(), texts(suggested[0]).contains("街拍日记"));
        // a finger on a suggested tag's middle picks it, the mood icon grid showing above the lists
        TestSession.touch(((ViewGroup) suggested[0]).getChildAt(0));
        // Picking a suggestion closes the tag screen, just as picking a search result does.
        assertTrue(tags.isFinishing());
    }

    @Test
    public void theBrandEntryListsTheBrandsByTheirFirstLetter() throws Exception {
        PublishTagActivity tags = openTheTagScreen("IMG_21.jpg", R.id.iv_publish_entry_tag_brand);
        ExpandableListView brands = (ExpandableListView) tags.findViewById(R.id.elv_tag_brand);
        // Two groups stand for two first letters; the check waits for the adapter to be set and
        // filled.
        TestSession.waitFor(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 2);
        // getChild takes the group, then the row inside it, so these are the first brand under
        // each letter.
        assertEquals("Lumen", ((BeanPublishTagBrandList.BeanPublishTagBrandData) brands.getExpandableListAdapter().getChild(0, 0)).name);
        assertEquals("Nova", ((BeanPublishTagBrandList.BeanPublishTagBrandData) brands.getExpandableListAdapter().getChild(1, 0)).name);
    }

    @Test
    public void thePlaceEntryListsTheSeedsPlacesNearThePhotosGpsNearestFirst() throws Exception {
        // 31°14'24" N, 121°29'24" E: by the Bund, some 5 km from Jing'an Temple, far from West Lake
        PublishTagActivity tags = openTheTagScreen("IMG_24.jpg", R.id.iv_publish_entry_tag_address, "31/1,14/1,2400/100", "121/1,29/1,2400/100");
        View[] where = new View[1];
        // The flow layout is counted only once it is shown with at least one place in it.
        TestSession.waitFor(() -> (where[0] = tags.findViewById(R.id.flowlayout_where)) != null && where[0].isShown() && ((ViewGroup) where[0]).getChildCount() > 0);
        // The list is an exact, ordered comparison: nearest place first, and no third place.
        assertEquals(List.of("外滩", "静安寺"), texts(where[0]));
    }

    /**
     * Collects texts depth-first in layout order: a TextView adds its own text, and a ViewGroup
     * adds its children's texts in child order, so a row of two labels "a", "b" gives [a, b]; a
     * view of neither kind gives an empty list.
     */
    private static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof test sits in the loop condition, so for a view that is not a ViewGroup
        // the body never runs and no cast is tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** A blank tag name is not added: the screen stays open and the photo gets no tag. */
    @Test
    public void aBlankTagNameIsNotAdded() throws Exception {
        PublishTagActivity tags = openTheTagScreen("IMG_22.jpg", R.id.iv_publish_entry_tag_status);
        ((EditText) tags.findViewById(R.id.et_tag_content)).setText("   ");
        // The add button is tapped with three spaces only, a name that is blank once trimmed.
        tags.findViewById(R.id.tv_tag_add).performClick();
        assertFalse(tags.isFinishing());
        // The editor's tag layer is checked as well, so the blank name reaches neither the
        // screen's result nor the photo.
        assertEquals(0, ((TagLayer) editor.get().findViewById(R.id.v_publish_tag_layer)).getAllTags().size());
    }
}
