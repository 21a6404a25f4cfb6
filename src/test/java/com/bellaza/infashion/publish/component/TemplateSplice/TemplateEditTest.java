package com.bellaza.infashion.publish.component.TemplateSplice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.lang.reflect.Method;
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
import org.robolectric.util.ReflectionHelpers;

/** The template splice editor (publish2/templateedit) the album's puzzle tab opens on the chosen photos. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditTest {

    private ActivityController<TemplateEditAct> editor;
    private ActivityController<PublishActivity> publish;

    @After
    public void tearDown() {
        if (publish != null) {
            publish.destroy();
        }
        if (editor != null) {
            java.util.Timer timeout = ReflectionHelpers.getField(editor.get(), "mTimer"); // the page's 10 s load timeout, not to fire in a later test
            if (timeout != null) {
                timeout.cancel();
            }
            editor.destroy();
        }
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Opens the editor as LauncherFacade.EDIT.launchTemplateEdit does; waits for the first template's page. */
    private WebView open() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        java.io.File photo = new java.io.File(app.getCacheDir(), "IMG_T1.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> photos = new ArrayList<>(List.of(photo.getAbsolutePath()));
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/templateedit")))
                .putStringArrayListExtra("param_photo_list", photos);
        editor = Robolectric.buildActivity(TemplateEditAct.class, intent).setup();
        RecyclerView list = (RecyclerView) editor.get().findViewById(R.id.template_rec_view);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 3); // "none", then t1 and t3 (for one photo)
        WebView page = (WebView) ((ViewGroup) editor.get().findViewById(R.id.web_view_aspect_holder)).getChildAt(0);
        TestSession.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http://h5.photoapp.example/puzzle/t1.html"));
        return page;
    }

    /** What the template page tells the app through its "client" bridge. */
    private static void pageSays(WebView page, String url) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("client");
        Method m = bridge.getClass().getMethod("getprotocol", String.class);
        m.setAccessible(true);
        m.invoke(bridge, url);
    }

    /** The showing editor's page, whose part the drive tool plays with the two below (the host runs no page script). */
    private static WebView showingPage() {
        for (android.view.View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewGroup holder = root.findViewById(R.id.web_view_aspect_holder);
            if (holder != null && holder.getChildCount() > 0) {
                return (WebView) holder.getChildAt(0);
            }
        }
        throw new IllegalStateException("no template page shows");
    }

    public static void pageSays(String url) throws Exception {
        pageSays(showingPage(), url);
    }

    /** The page has loaded, as a WebView tells its clients. */
    public static void pageLoads() {
        WebView page = showingPage();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
    }

    /** The page gives its ratio and callback; "next" asks it to prepare, and the drawn splice goes to publishing. */
    @Test
    public void theSplicedPictureGoesToPublishing() throws Exception {
        WebView page = open();
        TemplateEditAct edit = editor.get();
        pageSays(page, "in://puzzle/rate?rate=1");
        pageSays(page, "in://puzzle/nextCallback?callback=onNext");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.template_next_btn).performClick();
        assertEquals("javascript:window.onNext()", shadowOf(page).getLastLoadedUrl());
        pageSays(page, "in://puzzle/prepareSuccess");
        TestSession.waitFor(() -> edit.isFinishing());
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/publish"), next.getComponent().getClassName());
        assertTrue(PublishHelper.getInstance().getBeanPublishPhoto(0).mPathOrigin.filePath.endsWith(".png"));

        // sent from the publish page, the spliced picture reaches the follow feed
        publish = Robolectric.buildActivity(PublishActivity.class, next).setup();
        String me = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getLoginData().id;
        int before = StubServer.state().feedFor(me).size();
        publish.get().findViewById(R.id.pub_body_send).performClick();
        // and the report the app sends once it has the server's answer: else the publish stays unfinished in the publish
        // database, which outlives the test, and a later home screen shows it in place of its banner
        TestSession.waitFor(() -> StubServer.state().feedFor(me).size() > before && publish.get().isFinishing()
                && StubServer.requests().stream().anyMatch(q -> q.contains("client/publish/feedback")));
        assertEquals(me, StubServer.state().feedFor(me).get(0).userId);
    }

    /** Another template tapped, then "none" before its page has loaded: the photos still reach the page that shows. */
    @Test
    public void thePhotosReachThePageAfterTwoQuickTaps() throws Exception {
        WebView page = open();
        pageLoads();
        TestSession.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("window.loadImageData("));
        page.evaluateJavascript("", null); // what the page was told so far is behind
        RecyclerView list = (RecyclerView) editor.get().findViewById(R.id.template_rec_view);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // t3
        TestSession.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/puzzle/t3.html"));
        Thread.sleep(300); // its photos wait for its page
        String t3 = shadowOf(page).getLastLoadedUrl();
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // "none", before t3's page has loaded
        TestSession.waitFor(() -> !t3.equals(shadowOf(page).getLastLoadedUrl()));
        pageLoads();
        TestSession.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("window.loadImageData("));
    }

    /** Before the page has given a ratio, "next" does nothing. */
    @Test
    public void nextWaitsForThePagesRatio() throws Exception {
        WebView page = open();
        editor.get().findViewById(R.id.template_next_btn).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://h5.photoapp.example/puzzle/t1.html"));
        assertFalse(editor.get().isFinishing());
    }
}
