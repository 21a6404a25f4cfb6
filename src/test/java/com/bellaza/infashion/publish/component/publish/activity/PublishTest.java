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
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish2.PhotoEditActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Publishing: the editor's next step opens publish2/publish, whose send uploads the photo and posts it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private ActivityController<PhotoEditActivity> editor;
    private ActivityController<PublishActivity> publish;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (publish != null) {
            publish.destroy();
        }
        if (editor != null) {
            editor.destroy();
        }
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

    @Test
    public void theEditedPhotoIsUploadedAndPostedToTheFollowFeed() throws Exception {
        BeanLoginData me = signInWithAPickedPhoto();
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

        PublishActivity page = openPublish(next);
        ((EditText) page.findViewById(R.id.et_input)).setText("Sunday look");
        page.findViewById(R.id.pub_body_send).performClick();

        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && "Sunday look".equals(state.feedFor(me.id).get(0).desc));
        ServerState.Post post = state.feedFor(me.id).get(0);
        assertEquals(me.id, post.userId);
        assertEquals(1, post.photos.size());
        assertTrue(page.isFinishing());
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
