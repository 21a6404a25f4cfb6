/*
 * Drives the live broadcast screen end to end under Robolectric. Each test signs a test account in
 * against the stub server, runs the live host link from a throwaway activity, and builds
 * PushLiveAct from the intent that link started. The stub server's live records decide whether a
 * running live is resumed or a new one is created. The tests then read those same records back to
 * check what the screen sent: finished, started, shares, bans and uploads. Dialogs are reached
 * through ShadowDialog's latest dialog, so each step must open its dialog before the next one is
 * fetched. tearDown destroys the controller, clears login data and stops the stub server, so every
 * test starts signed out against fresh server state.
 */
package com.bellaza.livecam.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.live.CreateStreamBean;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.livecam.bean.FinishShareBean;
import com.bellaza.livecam.dialog.PushLiveFinishDialog;
import com.bellaza.livecam.dialog.UserInfomationDialog;
import com.bellaza.livecam.views.SlidingLayout;
import com.bellaza.router.Router;
import com.bellaza.stubserver.LiveHandlers;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Broadcasting (livecam/inlivecreate), opened by the live host link in://live/host (LiveHostProcessor). */
@RunWith(RobolectricTestRunner.class)
public class PushLiveActTest {

    /**
     * Holds the broadcast activity's controller so tearDown can walk it through pause, stop and
     * destroy; it stays null in tests that never call openHost.
     */
    private ActivityController<PushLiveAct> controller;

    @After
    public void tearDown() {
        // The finish-page tests build and destroy their own controllers and leave this field null,
        // so the null check skips them.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clearing login data leaves the next test's signIn to choose the account, and with it the
        // live that gets resumed or created.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Runs the host link; the server's answers decide whether a live is resumed or created. */
    private PushLiveAct openHost() {
        // the page that carries the link hosts it
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The link runs from a real activity, so the screen it starts is recorded on that page's
        // shadow and not on the application's.
        ProtocolManager.execProtocol(page, "in://live/host");
        // The link may wait on server answers before it starts anything, so this polls. Peek
        // leaves the intent queued for the get on the next line.
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        // The route is checked first; the activity is then built from the very intent the link
        // produced, so every extra the link set reaches PushLiveAct.
        assertEquals(Router.getActivityClassName("livecam/inlivecreate"), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(PushLiveAct.class, started).setup();
        return controller.get();
    }

    private static String text(Dialog d, int id) {
        // The cast is unchecked, so an id that is missing from the dialog or is not a TextView
        // fails the test with an exception rather than an assertion.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aRunningLiveIsResumedAndFinishingItShowsItsResult() {
        TestSession.signIn("13800000001", "test1234"); // 1001's live 7003 is still running
        // The record is changed before the screen opens, so the added viewer and likes are part of
        // what the server reports when the live finishes.
        LiveHandlers.Live live = LiveHandlers.current().live("7003");
        live.viewers.add("1002");
        live.likes.put("1002", 3);
        PushLiveAct act = openHost();
        assertEquals(View.VISIBLE, act.findViewById(R.id.live_layout_after_start).getVisibility());
        // Close opens a confirm dialog. Its over button must be looked up while that dialog is the
        // latest one.
        act.findViewById(R.id.live_actor_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_over).performClick();
        // Finishing goes through the server, so the test polls until the result dialog has
        // replaced the confirm dialog.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushLiveFinishDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(live.finished);
        // One viewer liked three times, so the likes field reads "3" and the watchers field ends
        // with " 1人".
        assertEquals("3", text(result, R.id.push_live_finish_share_img_layout_zan));
        assertTrue(text(result, R.id.push_live_finish_share_img_layout_live_watch_people).endsWith(" 1人"));
        // Checks each stat text against each cover picture. The text must be shown, and its
        // vertical span must not overlap the picture: its bottom is at or above the picture's top,
        // or its top is at or below the picture's bottom.
        for (int shown : new int[] {R.id.push_live_finish_share_img_layout_live_time, R.id.push_live_finish_share_img_layout_live_watch_people}) {
            View t = result.findViewById(shown); // below the covers' pictures, not under them
            for (int cover : new int[] {R.id.push_live_finish_share_img_layout_qr_code, R.id.push_live_finish_share_img_layout_rounded_imageview}) {
                View c = result.findViewById(cover);
                assertTrue(t.isShown() && (t.getBottom() <= c.getTop() || t.getTop() >= c.getBottom()));
            }
        }
    }

    /** QQ空间 on the live's result, on a phone with QQ but no WeChat: the share goes to QQ with the result's picture. */
    @Test
    @Config(qualifiers = "+w360dp-h640dp") // a phone's screen: the share row on it
    public void theResultSharesToQqZoneWithoutWeChat() {
        // Registers a package under QQ's name so the share row treats QQ as installed. No WeChat
        // package is registered.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        TestSession.signIn("13800000001", "test1234"); // 1001's live 7003 is still running
        PushLiveAct act = openHost();
        act.findViewById(R.id.live_actor_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_over).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushLiveFinishDialog);
        TestSession.touch((View) AudienceWatchLiveActTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ空间").getParent());
        Intent share;
        // Drains started intents until the share activity comes up, because other screens may be
        // started first. If the queue runs out, the null intent throws and the test fails.
        do {
            share = shadowOf(act).getNextStartedActivity();
        } while (!ShareBaseActivity.class.getName().equals(share.getComponent().getClassName()));
        InShareContent sent = (InShareContent) share.getSerializableExtra("share content");
        // The first share item's image object is used as a file path. A non-null decode shows that
        // the result picture was written to disk.
        assertNotNull(BitmapFactory.decodeFile((String) sent.getshareContent().get(0).getImgObj()));
    }

    /** The anchor shares his running live to QQ: a title and a summary of one pick, each with his name. */
    @Test
    public void theAnchorSharesHisLiveToQqUnderHisName() {
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // signIn returns the account. Its name is what the title and the summary must both carry.
        String name = TestSession.signIn("13800000001", "test1234").name; // 1001's live 7003 is still running
        PushLiveAct act = openHost();
        TestSession.touch(act.findViewById(R.id.live_actor_share));
        TestSession.touch(AudienceWatchLiveActTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ"));
        Intent share;
        do {
            share = shadowOf(act).getNextStartedActivity();
        } while (!ShareBaseActivity.class.getName().equals(share.getComponent().getClassName()));
        // Building the share activity runs the share through Tencent, whose recorded share bundles
        // are read below.
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        // The share count on live 7003 reaching exactly 1 shows that one success report arrived.
        TestSession.waitFor(() -> LiveHandlers.current().live("7003").shares == 1); // 分享成功 reaches the server
        // Reads the most recent recorded bundle, which is the share just made.
        android.os.Bundle sent = Tencent.shares().get(Tencent.shares().size() - 1);
        // Undoes the formatting: replacing the name with %s must give back one entry of the title
        // array exactly. For example, a title built from entry 2 maps back to entry 2, so pick is
        // 2.
        int pick = Arrays.asList(act.getResources().getStringArray(R.array.live_share_title_push))
                .indexOf(sent.getString(QQShare.SHARE_TO_QQ_TITLE).replace(name, "%s"));
        // If the title matches no entry, indexOf gives -1, so pick >= 0 proves the title came from
        // the array.
        assertTrue(sent.getString(QQShare.SHARE_TO_QQ_TITLE).contains(name) && pick >= 0);
        // The summary must come from the same index in the description array, so the title and the
        // summary are paired by position.
        assertEquals(String.format(act.getResources().getStringArray(R.array.live_share_desc_push)[pick], name),
                sent.getString(QQShare.SHARE_TO_QQ_SUMMARY));
    }

    /** 菜单, folded once the live shows, unfolds its items; 清屏 hides the chat (a ClassCastException before). */
    @Test
    public void theMenuUnfoldsAndItsClearHidesTheChat() {
        TestSession.signIn("13800000001", "test1234"); // 1001's live 7003 is still running
        PushLiveAct act = openHost();
        // A positive translationY means the items are shifted out of place, that is, folded.
        View items = act.findViewById(R.id.push_live_menu_items);
        TestSession.waitFor(() -> items.getTranslationY() > 0);
        TestSession.touch((View) act.findViewById(R.id.push_live_menu).getParent()); // the turned toggle's place
        // A translationY back at 0 means the unfold animation has finished.
        TestSession.waitFor(() -> items.getTranslationY() == 0);
        TestSession.touch(act.findViewById(R.id.push_live_menu_clear));
        assertEquals(View.GONE, act.findViewById(R.id.live_chat_msg_holder).getVisibility());
    }

    @Test
    public void aNewLiveWaitsForItsCover() {
        TestSession.signIn("13800000002", "test1234"); // 1002 has no running live: one is created
        PushLiveAct act = openHost();
        assertEquals(View.VISIBLE, act.findViewById(R.id.live_prepare_layout).getVisibility());
        assertEquals("开始直播", ((TextView) act.findViewById(R.id.btn_live_prepare_start)).getText().toString());
        act.findViewById(R.id.btn_live_prepare_start).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing()); // "set a cover first": nothing is started
        LiveHandlers.Live created = null;
        // Searches ids 8000 through 8009 for the live the screen created and stops at the first
        // that exists. If none exists, created stays null and the next line fails the test.
        for (int id = 8000; id < 8010 && created == null; id++) {
            created = LiveHandlers.current().live(String.valueOf(id));
        }
        assertEquals("1002", created.userId);
        // The live exists on the server but is not started, because no cover was set.
        assertFalse(created.started);
    }

    /** The cover is picked and cropped (their screens answer as they do), uploaded, and the live starts with it. */
    @Test
    public void aNewLiveStartsWithTheCoverItUploaded() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // 1002 has broadcast before (7002)
        PushLiveAct act = openHost();
        TestSession.touch(act.findViewById(R.id.ll_live_prepare_cover)); // a finger on the cover picker
        TestSession.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // Takes the picker intent so that the result below is delivered against it.
        Intent picker = shadowOf(act).getNextStartedActivity();
        // Writes an 8×8 PNG into the cache, so the path handed back is a real, decodable image.
        File photo = new File(act.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with request code 1011 and the photo path, in a list under
        // "extra_photos". The screen must then start the crop screen, which is fetched next.
        shadowOf(act).receiveResult(picker, 1011, new Intent().putExtra("extra_photos", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = shadowOf(act).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/publishcrop"), crop.getComponent().getClassName());
        // The crop returns a file URI to the same photo, which becomes the cover.
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) act.findViewById(R.id.et_live_prepare_title)).setText("Evening walk");
        act.findViewById(R.id.iv_live_prepare_wechat_moments).performClick(); // no share first (preselected)
        act.findViewById(R.id.btn_live_prepare_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_over).performClick(); // "not on WIFI": go on
        TestSession.waitFor(() -> act.findViewById(R.id.live_layout_after_start).getVisibility() == View.VISIBLE);
        LiveHandlers server = LiveHandlers.current();
        // Exactly one upload is expected: the cover. Its key must be the last path segment of the
        // live's cover address.
        assertEquals(1, StubServer.state().uploads().size());
        String key = StubServer.state().uploads().keySet().iterator().next();
        // The live id comes from the CreateStreamBean the screen put on its own intent, that is,
        // the live created for this session.
        LiveHandlers.Live live = server.live(act.getIntent().<CreateStreamBean>getParcelableExtra("bean").data.live_id);
        assertTrue(live.started);
        assertEquals("Evening walk", live.title);
        // The leading "/" makes the key match a whole path segment, not only the tail of one.
        assertTrue(live.cover.endsWith("/" + key));
    }

    /** The broadcaster's end page opened with its share and its poster: the poster shows above the share buttons. */
    @Test
    public void theFinishPageShowsItsPosterAndShareButtons() throws Exception {
        // Writes a decodable poster into the cache for the finish page to load.
        File poster = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FinishShareBean bean = new FinishShareBean();
        bean.shareDesc = "Evening walk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushLiveFinishAct.class)
                .putExtra(PushLiveFinishAct.SHARE_CONTENT, bean).putExtra(PushLiveFinishAct.SHARE_LOCAL_PATH, poster.getPath());
        ActivityController<PushLiveFinishAct> finish = Robolectric.buildActivity(PushLiveFinishAct.class, intent).setup();
        PushLiveFinishAct act = finish.get();
        // Polls until the poster has been decoded into the rounded image view.
        TestSession.waitFor(() -> ((ImageView) act.findViewById(R.id.push_live_finish_share_img_layout_rounded_imageview)).getDrawable() != null);
        // The bottom container must hold exactly one child.
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.publish_live_finish_bottom_container)).getChildCount());
        // This controller is not kept in the field, so the test destroys it itself.
        finish.pause().stop().destroy();
    }

    /** 关闭 on the broadcaster's end page closes it. */
    @Test
    public void theFinishPageClosesFromItsCloseButton() {
        // No poster path is passed: closing must work without one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushLiveFinishAct.class)
                .putExtra(PushLiveFinishAct.SHARE_CONTENT, new FinishShareBean());
        ActivityController<PushLiveFinishAct> finish = Robolectric.buildActivity(PushLiveFinishAct.class, intent).setup();
        TestSession.touch(finish.get().findViewById(R.id.push_live_finish_share_close));
        // isFinishing is checked straight after the touch, so close must finish the page
        // synchronously.
        assertTrue(finish.get().isFinishing());
        finish.pause().stop().destroy();
    }

    /** A viewer's card, opened by the anchor from the likes list: he bans the viewer from commenting. */
    @Test
    public void theAnchorBansAViewerFromHisCard() {
        TestSession.signIn("13800000001", "test1234");
        // One like from 1002 gives the likes list exactly one row.
        LiveHandlers.current().live("7003").likes.put("1002", 3);
        PushLiveAct act = openHost();
        ((SlidingLayout) act.findViewById(R.id.fl_live_drawer)).openDrawer();
        ListView likes = (ListView) act.findViewById(R.id.lv_zan_list);
        TestSession.waitFor(() -> likes.getAdapter().getCount() == 1);
        // Clicks row 0, using a row view the adapter builds itself, with item id 0.
        likes.performItemClick(likes.getAdapter().getView(0, null, likes), 0, 0);
        UserInfomationDialog card = (UserInfomationDialog) ShadowDialog.getLatestDialog();
        TextView ban = (TextView) card.findViewById(R.id.live_cam_user_information_report);
        // The label is filled in once the card knows the viewer's state, so the test waits for it
        // to read as ban before clicking.
        TestSession.waitFor(() -> act.getString(R.string.ban).contentEquals(ban.getText()));
        ban.performClick();
        // Waits until the server records 1002 as banned on live 7003. Only then is the label
        // expected to change.
        TestSession.waitFor(() -> LiveHandlers.current().isBanned("7003", "1002"));
        assertEquals(act.getString(R.string.banned), ban.getText().toString());
    }
}

