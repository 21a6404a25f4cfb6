package com.bellaza.infashion.publish.component.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.attention.AttentionFeedTest;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish.component.publish.adapter.PublishRecLocationAdapter;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.bellaza.infashion.publish2.PhotoEditActivity;
import com.bellaza.lib.in.delegate.component.location.activity.PublishLocationActivity;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.PublishHandlers;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Publishing: the editor's next step opens publish2/publish, whose send uploads the photo and posts it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private ActivityController<PhotoEditActivity> editor;
    private ActivityController<PublishActivity> publish;
    private ActivityController<PublishAddTopicActivity> topicScreen;
    private final List<ActivityController<?>> choosers = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // the follow feed a test opened (AttentionFeedTest.openFeed keeps no controller) closes: a late answer of its is dropped as for a closed screen
        BaseApplication.getInstance().finishAllActivities();
        choosers.forEach(ActivityController::destroy);
        // the @friends screen keeps its recent picks in this singleton
        java.lang.reflect.Field recent = PublishInfo.class.getDeclaredField("INSTANCE");
        recent.setAccessible(true);
        recent.set(null, null);
        if (topicScreen != null) {
            topicScreen.destroy();
        }
        if (publish != null) {
            publish.destroy();
        }
        if (editor != null) {
            editor.destroy();
        }
        // the server stops before its answer arrives: the post stays unsent in the publish database, which outlives a test
        UnfinishedPublishTest.dropUnfinished(LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getLoginData().id);
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    private BeanLoginData signInWithAPickedPhoto() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_9.jpg", 1_600_000_000L);
        // as the album does before it opens the editor
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        return me;
    }

    private PublishActivity openPublish(Intent intent) {
        publish = Robolectric.buildActivity(PublishActivity.class, intent).setup();
        return publish.get();
    }

    /** The editor's next step opens the publish page, as after editing the picked photo. */
    private PublishActivity openPublishFromTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        Intent edit = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/photoedit")))
                .putExtra("from", "gallery");
        editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup();
        ImageView photo = (ImageView) editor.get().findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        editor.get().findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(editor.get()).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        return openPublish(next);
    }

    @Test
    public void theEditedPhotoIsUploadedAndPostedToTheFollowFeed() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        PublishActivity page = openPublishFromTheEditor();
        assertFalse(page.findViewById(R.id.publish_send_progress).isShown()); // no "publishing" text before sending
        ((EditText) page.findViewById(R.id.et_input)).setText("Sunday look");
        page.findViewById(R.id.pub_body_send).performClick();

        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Sunday look".equals(state.feedFor(me.id).get(0).desc));
        ServerState.Post post = state.feedFor(me.id).get(0);
        assertEquals(me.id, post.userId);
        assertEquals(1, post.photos.size());
        assertTrue(page.isFinishing());
    }

    /** Published while the follow tab is away, the photo's card gets its print offer when the tab comes back; its print icon opens the offer's page. */
    @Test
    public void thePublishedPhotosCardInTheFollowFeedGetsItsPrintOffer() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        BigObject.sIsLiteMode = false; // as the start (MainActivity) decides on a full device
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        TabHost tabs = home.get().findViewById(android.R.id.tabhost);
        try {
            tabs.getTabWidget().getChildTabViewAt(0).performClick(); // the follow tab
            AttentionFragment[] feed = new AttentionFragment[1];
            TestSession.waitFor(() -> (feed[0] = (AttentionFragment) home.get().getSupportFragmentManager()
                    .findFragmentByTag(tabs.getCurrentTabTag())) != null && feed[0].getView() != null);
            tabs.getTabWidget().getChildTabViewAt(1).performClick(); // away to the discover tab
            shadowOf(Looper.getMainLooper()).idle();
            PublishActivity page = openPublishFromTheEditor();
            ((EditText) page.findViewById(R.id.et_input)).setText("Print me");
            page.findViewById(R.id.pub_body_send).performClick();
            ServerState state = StubServer.state();
            TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Print me".equals(state.feedFor(me.id).get(0).desc));
            String id = state.feedFor(me.id).get(0).id;
            tabs.getTabWidget().getChildTabViewAt(0).performClick(); // and back: the feed's view is made again
            // the new photo's card gets the print product for it
            TestSession.waitFor(() -> feed[0].getView() != null && AttentionFeedTest.adapter(feed[0]).getList().stream().anyMatch(c -> c.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem
                    && ((BeanFriendInfoFlow.BeanFriendData.BeanItem) c.data).photo_info != null && id.equals(((BeanFriendInfoFlow.BeanFriendData.BeanItem) c.data).photo_info.id) && ((BeanFriendInfoFlow.BeanFriendData.BeanItem) c.data).beanPrintCustom != null));
            // and its popup opens over the card, above the card's bar, centred on the card's print button
            RecyclerView list = (RecyclerView) feed[0].getView().findViewById(R.id.rv_attention_main_listview);
            View[] card = new View[1];
            TestSession.waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View popup = list.getChildAt(i).findViewById(R.id.v_print_custom);
                    if (popup != null && popup.isShown() && popup.getHeight() > 0 && popup.getLeft() >= 0 && popup.getRight() <= list.getWidth()) { // within the screen's width
                        card[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
            assertFalse(StubServer.unanswered().toString(), StubServer.unanswered().stream().anyMatch(p -> p.contains("photo/" + me.id + "/"))); // the card's picture is served
            int[] offer = new int[2], text = new int[2];
            card[0].findViewById(R.id.v_print_custom).getLocationInWindow(offer);
            card[0].findViewById(R.id.tv_friend_card_item_desc).getLocationInWindow(text);
            assertTrue(offer[1] + card[0].findViewById(R.id.v_print_custom).getHeight() <= text[1]); // and leaves the card's text to a finger
            card[0].findViewById(R.id.friend_card_item_user_op_content_recomment).getLocationInWindow(text);
            assertTrue(offer[1] + card[0].findViewById(R.id.v_print_custom).getHeight() <= text[1]); // and its 评论 too
            Application app = RuntimeEnvironment.getApplication();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the start and the publish opened before
            }
            card[0].findViewById(R.id.iv_custom_print).performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals("com.bellaza.app.component.webview.BrowserForNativeActivity", browser.getComponent().getClassName());
            assertTrue(browser.getStringExtra("webview_url"), browser.getStringExtra("webview_url").endsWith("?photo_id=" + id));
        } finally {
            home.pause().stop().destroy();
            BigObject.sIsLiteMode = true; // its value before any start
        }
    }

    /** A topic tapped in the page's strip of the server's topics goes with the post (a second tap adds it once) and shows on its card. */
    @Test
    public void aRecommendedTopicGoesWithThePostAndShowsOnItsFeedCard() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        PublishActivity page = openPublishFromTheEditor();
        RecyclerView strip = (RecyclerView) page.findViewById(R.id.rv_publish_rec_topic);
        TestSession.waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, strip.getAdapter().getItemCount()); // the seed's two topics, then the search entry
        TextView first = ((PublishRecLocationAdapter.ViewHolder) strip.findViewHolderForAdapterPosition(0)).tvLocation;
        assertTrue(first.getHeight() > 0); // the strip shows its row, for a finger to reach
        first.performClick();
        first.performClick();
        ViewGroup chips = (ViewGroup) page.findViewById(R.id.fl_topic_container);
        assertEquals(1, chips.getChildCount());
        TextView chip = chips.getChildAt(0).findViewById(R.id.tv_publish_tag_name);
        assertEquals(first.getText().toString(), chip.getText().toString());
        View del = chips.getChildAt(0).findViewById(R.id.iv_publish_delete_tag);
        TestSession.waitFor(() -> chip.getHeight() > 0);
        assertEquals(del.getTop() + del.getHeight() / 2, chip.getTop() + chip.getHeight() / 2, 1); // the chip's word sits level with 删除
        ((EditText) page.findViewById(R.id.et_input)).setText("Street");
        page.findViewById(R.id.pub_body_send).performClick();
        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Street".equals(state.feedFor(me.id).get(0).desc)
                && PublishHandlers.gpsOf(state.feedFor(me.id).get(0).id) != null); // the post's tags are stored with it
        com.alibaba.fastjson.JSONArray tags = PublishHandlers.attachedTags(state.feedFor(me.id).get(0).id);
        assertEquals(1, tags.size());
        assertEquals("101", tags.getJSONObject(0).getString("tag_id"));
        // the post's card in the follow feed shows the topic in its tag row
        RecyclerView feed = (RecyclerView) AttentionFeedTest.openFeed().getView().findViewById(R.id.rv_attention_main_listview);
        RecyclerView[] row = new RecyclerView[1];
        TestSession.waitFor(() -> {
            for (int i = 0; i < feed.getChildCount() && row[0] == null; i++) {
                RecyclerView t = (RecyclerView) feed.getChildAt(i).findViewById(R.id.rv_friend_card_item_tag_list);
                row[0] = t != null && t.isShown() && t.getChildCount() > 0 ? t : null;
            }
            return row[0] != null;
        });
        assertEquals(1, row[0].getChildCount());
        TextView tag = (TextView) row[0].getChildAt(0).findViewById(R.id.tv_friend_tag_name);
        assertTrue(tag.getText().toString().contains(first.getText().toString()));
        assertTrue(tag.getHeight() > 0);
        assertEquals(row[0].getChildAt(0).getHeight() + row[0].getPaddingTop() + row[0].getPaddingBottom(), row[0].getHeight());
    }

    /** The add-topic screen searches the server's topics; the one picked comes back to the page. */
    @Test
    @Config(qualifiers = "+w360dp-h800dp") // the page's buttons below its text box on the screen
    public void aTopicFoundOnTheTopicScreenIsAddedToThePage() throws Exception {
        signInWithAPickedPhoto();
        PublishActivity page = openPublish(new Intent());
        TestSession.touch(com.bellaza.infashion.photo.PhotoDetailTest.withText(page.findViewById(R.id.bottom_container), "话题")); // a finger on the word, as on its icon
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PublishAddTopicActivity.class.getName(), asked.intent.getComponent().getClassName());
        topicScreen = Robolectric.buildActivity(PublishAddTopicActivity.class, asked.intent).setup();
        PublishAddTopicActivity topics = topicScreen.get();
        ((EditText) topics.findViewById(R.id.cet_publish_search_topic)).setText("胶片");
        ListView found = (ListView) topics.findViewById(R.id.lv_search_topic);
        TestSession.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertTrue(topics.isFinishing());
        shadowOf(page).receiveResult(asked.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        ViewGroup chips = (ViewGroup) page.findViewById(R.id.fl_topic_container);
        assertEquals(1, chips.getChildCount());
        assertEquals("胶片时光", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_publish_tag_name)).getText().toString());
    }

    /** The chooser the page started, built as started. */
    private <T extends android.app.Activity> T openChooser(PublishActivity page, Class<T> cls) {
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), asked.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, asked).setup();
        choosers.add(c);
        return c.get();
    }

    /** "Friends except" chosen again, a friend's tick changed and the chooser left with back: only the friend picked before is left out. */
    @Test
    public void aChoiceLeftWithBackKeepsTheFriendLeftOut() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        ServerState state = StubServer.state();
        state.follow("1003", me.id);
        PublishActivity page = openPublishFromTheEditor();
        String left = null;
        for (int round = 0; round < 2; round++) {
            page.findViewById(R.id.ll_privacy_layout).performClick();
            PublishPrivacyActivity privacy = openChooser(page, PublishPrivacyActivity.class);
            privacy.findViewById(R.id.publish_send_to_friends_except).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(privacy).getNextStartedActivityForResult();
            ActivityController<PublishChooseFriendsActivity> chooser = Robolectric.buildActivity(PublishChooseFriendsActivity.class, asked.intent).setup();
            choosers.add(chooser);
            ListView friendList = (ListView) chooser.get().findViewById(R.id.lv_poke_friends);
            TestSession.waitFor(() -> friendList.getAdapter().getCount() == 2);
            friendList.performItemClick(null, 1, 0);
            if (round == 0) {
                left = ((BeanBasePublishChooseFriends.BeanDataPublishChooseFriends) friendList.getAdapter().getItem(1)).id;
                chooser.get().findViewById(R.id.tv_publish_choose_friends_finish).performClick();
            } else {
                chooser.get().findViewById(R.id.iv_publish_choose_friends_back).performClick();
                privacy.findViewById(R.id.publish_send_privacy_save).performClick();
            }
            shadowOf(privacy).receiveResult(asked.intent, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
            assertTrue(privacy.isFinishing());
        }
        ((EditText) page.findViewById(R.id.et_input)).setText("Still close");
        page.findViewById(R.id.pub_body_send).performClick();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Still close".equals(state.feedFor(me.id).get(0).desc)
                && PublishHandlers.gpsOf(state.feedFor(me.id).get(0).id) != null);
        assertEquals(List.of(left), state.feedFor(me.id).get(0).privacyExcept);
    }

    /** A place, "only me" and a friend chosen on their screens show on the page and go with the post. */
    @Test
    @Config(qualifiers = "+w360dp-h800dp") // the page's buttons below its text box on the screen
    public void aPlaceThePrivacyAndAnAtFriendGoWithThePost() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        PublishActivity page = openPublishFromTheEditor();

        TestSession.touch(page.findViewById(R.id.tv_publish_location_btn));
        PublishLocationActivity places = openChooser(page, PublishLocationActivity.class);
        ListView placeList = (ListView) places.findViewById(R.id.lv_publish_location_list);
        TestSession.waitFor(() -> placeList.getAdapter().getCount() == 4); // "no location", then the seed's three
        android.view.View confirm = places.findViewById(R.id.tv_publish_location_confirm); // 确定, finger-sized
        assertTrue(Math.min(confirm.getWidth(), confirm.getHeight()) >= 44 * places.getResources().getDisplayMetrics().density);
        ((EditText) places.findViewById(R.id.cet_publish_input_location)).setText("外滩");
        TestSession.waitFor(() -> placeList.getAdapter().getCount() == 2);
        placeList.performItemClick(null, 1, 0);
        assertTrue(places.isFinishing());
        assertEquals("外滩", ((TextView) page.findViewById(R.id.location_text)).getText().toString());

        page.findViewById(R.id.ll_privacy_layout).performClick();
        PublishPrivacyActivity privacy = openChooser(page, PublishPrivacyActivity.class);
        privacy.findViewById(R.id.publish_send_to_myself).performClick();
        privacy.findViewById(R.id.publish_send_privacy_save).performClick();
        assertEquals(page.getString(R.string.publish_privacy_set_myself), ((TextView) page.findViewById(R.id.tv_private_btn)).getText().toString());

        ImageView atBtn = (ImageView) page.findViewById(R.id.tv_at_btn);
        android.graphics.drawable.Drawable unchosen = atBtn.getDrawable().getCurrent();
        TestSession.touch(atBtn);
        PublishAtFriendsActivity friends = openChooser(page, PublishAtFriendsActivity.class);
        ListView friendList = (ListView) friends.findViewById(R.id.lv_poke_friends);
        TestSession.waitFor(() -> friendList.getAdapter().getCount() == 2 && friendList.getChildCount() == 2); // the two users 1001 follows, laid out
        TestSession.touch(friendList.getChildAt(1).findViewById(R.id.tv_publish_friends_name)); // a finger on the second friend's name
        TestSession.waitFor(() -> friends.findViewById(R.id.tv_publish_choose_friends_selected_num).isShown()); // the list's click comes after the tap
        TestSession.touch(friends.findViewById(R.id.tv_publish_choose_friends_finish));
        assertTrue(atBtn.isSelected());
        // the chosen button shows its own image, not the unchosen one (nor none)
        assertTrue(atBtn.getDrawable().getCurrent() != unchosen);
        String friendId = PublishHelper.getInstance().getPublish().mAtFriendsList.get(0).id;

        ((EditText) page.findViewById(R.id.et_input)).setText("Bund");
        page.findViewById(R.id.pub_body_send).performClick();
        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Bund".equals(state.feedFor(me.id).get(0).desc)
                && PublishHandlers.gpsOf(state.feedFor(me.id).get(0).id) != null); // stored right after the post shows
        ServerState.Post post = state.feedFor(me.id).get(0);
        assertEquals("外滩", post.location);
        assertEquals("31.2400,121.4900", PublishHandlers.gpsOf(post.id));
        assertEquals("1", post.isPrivate);
        com.alibaba.fastjson.JSONArray at = PublishHandlers.atUsers(post.id);
        assertEquals(1, at.size());
        assertEquals(friendId, at.getJSONObject(0).getString("id"));
    }

    /** "Friends except" with a friend picked on its chooser's list: the post is "3" and that friend alone doesn't see it. */
    @Test
    public void friendsExceptLeavesThePickedFriendOut() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        ServerState state = StubServer.state();
        state.follow("1003", me.id); // Mia follows back: 1001 has two friends, 1002 and 1003
        PublishActivity page = openPublishFromTheEditor();
        page.findViewById(R.id.ll_privacy_layout).performClick();
        PublishPrivacyActivity privacy = openChooser(page, PublishPrivacyActivity.class);
        privacy.findViewById(R.id.publish_send_to_friends_except).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(privacy).getNextStartedActivityForResult();
        ActivityController<PublishChooseFriendsActivity> chooser = Robolectric.buildActivity(PublishChooseFriendsActivity.class, asked.intent).setup();
        choosers.add(chooser);
        ListView friendList = (ListView) chooser.get().findViewById(R.id.lv_poke_friends);
        TestSession.waitFor(() -> friendList.getAdapter().getCount() == 2);
        friendList.performItemClick(null, 1, 0);
        String left = ((BeanBasePublishChooseFriends.BeanDataPublishChooseFriends) friendList.getAdapter().getItem(1)).id;
        chooser.get().findViewById(R.id.tv_publish_choose_friends_finish).performClick();
        shadowOf(privacy).receiveResult(asked.intent, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
        assertTrue(privacy.isFinishing());

        ((EditText) page.findViewById(R.id.et_input)).setText("Close friends");
        page.findViewById(R.id.pub_body_send).performClick();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Close friends".equals(state.feedFor(me.id).get(0).desc)
                && PublishHandlers.gpsOf(state.feedFor(me.id).get(0).id) != null); // stored right after the post shows
        ServerState.Post post = state.feedFor(me.id).get(0);
        assertEquals("3", post.isPrivate);
        assertEquals(List.of(left), post.privacyExcept);
        String other = "1002".equals(left) ? "1003" : "1002";
        assertFalse(state.feedFor(left).contains(post));
        assertTrue(state.feedFor(other).contains(post));
    }

    /** A phone on mobile data alone, with no Wi-Fi at all: a tap on send still publishes. */
    @Test
    public void onMobileDataWithNoWifiAtAllThePostIsStillPublished() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // no Wi-Fi on the phone; its mobile data stays connected
        PublishActivity page = openPublishFromTheEditor();
        ((EditText) page.findViewById(R.id.et_input)).setText("On the bus");
        TestSession.touch(page.findViewById(R.id.pub_body_send));
        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "On the bus".equals(state.feedFor(me.id).get(0).desc));
        assertEquals(1, state.feedFor(me.id).get(0).photos.size());
    }

    @Test
    public void withoutANetworkSendingIsRefused() throws Exception {
        signInWithAPickedPhoto();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        PublishActivity page = openPublish(new Intent());
        page.findViewById(R.id.pub_body_send).performClick();
        // the app's own toast (FlexibleToast): its first line is a TextView in a LinearLayout
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView hint = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(page.getString(R.string.publish_no_network), hint.getText().toString());
        assertFalse(page.isFinishing());
        assertTrue(StubServer.requests().stream().noneMatch(q -> q.contains("client/publish/getuploadtoken") || q.contains("client/publish/photo")));
    }
}
