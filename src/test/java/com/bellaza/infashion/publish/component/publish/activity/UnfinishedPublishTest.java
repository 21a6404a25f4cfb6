package com.bellaza.infashion.publish.component.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.util.PublishDBUtil;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish2.PhotoEditActivity;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** A publish whose sending fails stays in the publish database, shows in the follow feed and goes at the next start. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedPublishTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private String meId;

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
        dropUnfinished(meId); // a publish left unsent must not be resumed by a later test's home screen
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
        System.clearProperty(StubServer.HOST_PROPERTY); // the refusing port, if the test stopped before the server came back
    }

    /** As a long press on a draft in the feed does: the user's unfinished publishes (the database outlives a test) are deleted. */
    static void dropUnfinished(String meId) {
        List<Publish> left = meId == null ? null : PublishHelper.getInstance().getUnFinishedPublishIds(meId, "");
        for (int i = 0; left != null && i < left.size(); i++) {
            new PublishDBUtil(RuntimeEnvironment.getApplication()).setPublishDelete(left.get(i).getId());
        }
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void aPublishWhoseSendingFailsIsKeptAndSentAtTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        meId = me.id;
        dropUnfinished(meId); // an earlier test's publish whose answer came after its server stopped
        String path = PhotoPickerTest.putPhoto("IMG_7.jpg", 1_600_000_000L);
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        PhotoEditActivity editor = open(PhotoEditActivity.class, new Intent().setComponent(
                new ComponentName(app, Router.getActivityClassName("publish2/photoedit"))).putExtra("from", "gallery"));
        TestSession.waitFor(() -> ((ImageView) editor.findViewById(R.id.publish_core_img)).getDrawable() != null);
        editor.findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        PublishActivity page = open(PublishActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent);
        ((EditText) page.findViewById(R.id.et_input)).setText("Sent later");

        // the server goes down (its port refuses) before the upload asks it for a token
        int port = StubServer.port();
        StubServer.stop();
        System.setProperty(StubServer.HOST_PROPERTY, "127.0.0.1:" + port);
        page.findViewById(R.id.pub_body_send).performClick();
        Publish[] kept = new Publish[1];
        TestSession.waitFor(() -> (kept[0] = last(PublishHelper.getInstance().getUnFinishedPublishIds(me.id, me._token))) != null
                && PublishHelper.getInstance().getBeanSet(kept[0].getId()).isUploadFailed);
        assertTrue(page.isFinishing());

        // the home screen started while still offline: the follow feed shows the kept publish, to retry
        InActivity offline = open(InActivity.class, null);
        TabHost tabs = offline.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        ViewGroup[] shown = new ViewGroup[1];
        String retrying = app.getString(com.bellaza.lib.in.delegate.R.string.delegate_upload_retrying);
        TestSession.waitFor(() -> (shown[0] = publishContainer((AttentionFragment) offline.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()))) != null
                && shown[0].getChildCount() == 1
                && retrying.equals(((TextView) shown[0].getChildAt(0).findViewById(R.id.tv_publish_status)).getText().toString()));
        assertTrue(shown[0].getChildAt(0) instanceof PublishStatusView);
        opened.remove(opened.size() - 1).destroy();

        // back online, signed in anew: the next start of the home screen sends it
        TestSession.signIn("13800000001", "test1234");
        open(InActivity.class, null);
        ServerState state = StubServer.state();
        PublishDBUtil db = new PublishDBUtil(app);
        TestSession.waitFor(() -> db.checkPublishSuccessful(kept[0].getId())
                && StubServer.requests().stream().anyMatch(q -> q.contains("client/publish/feedback")));
        List<ServerState.Post> sent = state.feedFor(me.id).stream().filter(p -> "Sent later".equals(p.desc)).collect(java.util.stream.Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).photos.size());
    }

    /** The follow feed's header row of publishes in progress (the list's header view, shown once laid out). */
    private static ViewGroup publishContainer(AttentionFragment feed) {
        try {
            java.lang.reflect.Field field = AttentionFragment.class.getDeclaredField("mPublishContainer");
            field.setAccessible(true);
            return (ViewGroup) field.get(feed);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Publish last(List<Publish> publishes) {
        return publishes == null ? null : publishes.get(publishes.size() - 1);
    }
}
