/*
 * Robolectric tests of the print photo-selection screen, run against a stub server with a
 * signed-in test account. openPrint reaches the screen the way a link would: it runs the printer
 * protocol from a timeline host, checks that the started intent targets PhotoSelectActivity, and
 * builds that screen from it. Gallery loading is asynchronous, so each test polls with
 * TestSession.waitFor before opening the folder menu, picking the first folder and finding the
 * visible list through shownGallery. tearDown must run after every test so that screens, login
 * data and the stub server do not leak into the next one.
 */
package com.bellaza.infashion.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.diary.mine.TimeLineActivity;
import com.bellaza.infashion.diary.mine.TimeLineTest;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.stubserver.PrintHandlers;
import com.bellaza.stubserver.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Print: choosing photos (diary/photoselect), opened by the print page's in://printer/publish link. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    @After
    public void tearDown() {
        // the screens close (a late answer is dropped as for a closed screen) and the session ends, not left to the next test
        BaseApplication.getInstance().finishAllActivities();
        // Clearing login data after the screens finish means a fresh sign-in is needed at the
        // start of each test.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Builds the screen from the intent the protocol produced, not from a hand-made one, so the
     * link's parsing is covered too.
     */
    static PhotoSelectActivity openPrint() {
        TestSession.signIn("13800000001", "test1234");
        Activity host = Robolectric.buildActivity(TimeLineActivity.class).get();
        // The query sets the selection limits; the refusal test relies on min_count=1 here.
        ProtocolManager.execProtocol(host, "in://printer/publish?type=photo&max_count=9&min_count=1");
        // This pops the intent recorded on the host; if the protocol started nothing it is null
        // and the next line fails.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
    }

    @Test
    public void theDiaryFolderShowsMyDiaryPhotosAndOneIsChosenInItsBigPicture() {
        PhotoSelectActivity a = openPrint();
        RecyclerView menu = a.findViewById(R.id.gallery_menu);
        // Two menu items are the two folders; the diary folder is expected first.
        TestSession.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.album).performClick();
        // The adapter count alone is not enough: getChildAt needs the rows to exist as views.
        TestSession.waitFor(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick(); // the first folder is my diary
        // A one-slot array, because a lambda cannot assign a local variable; the poll stores the
        // list it found for use after the wait.
        RecyclerView[] lists = new RecyclerView[1];
        TestSession.waitFor(() -> (lists[0] = shownGallery(a)) != null && lists[0].getAdapter().getItemCount() == 7
                && lists[0].findViewHolderForAdapterPosition(0) != null); // laid out, for a finger to find

        // a finger on a photo opens its big picture; its select mark there comes back chosen
        TestSession.touch(lists[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_photo));
        // The big picture was started for a result, which is why it is read from the for-result
        // queue.
        ShadowActivity.IntentForResult big = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PrintBigPicActivity.class.getName(), big.intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain(); // the system hands the page a copy of the photo
        big.intent.writeToParcel(parcel, 0);
        // Rewinding to zero is required before reading; without it createFromParcel would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        PrintBigPicActivity pic = Robolectric.buildActivity(PrintBigPicActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The low-resolution notice stays hidden for this photo.
        assertEquals(View.GONE, pic.findViewById(R.id.tv_print_low_pix_toast).getVisibility()); // 640 px sides
        TestSession.touch(pic.findViewById(R.id.fl_print_select));
        assertTrue(pic.isFinishing());
        // Robolectric does not pass a result back by itself, so it is handed over here with the
        // original request intent, which carries the matching request code.
        shadowOf(a).receiveResult(big.intent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        assertEquals(1, a.getSelectedNum());

        // back with a photo chosen asks first, in words, before the choice is dropped
        a.onBackPressed();
        // The latest dialog is taken as the quit prompt; its two buttons are checked by their
        // text.
        android.app.Dialog quit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) quit.findViewById(R.id.btn_print_dialog_confirm)).getText().toString());
        assertEquals("取消", ((TextView) quit.findViewById(R.id.btn_print_dialog_cancel)).getText().toString());
    }

    @Test
    public void theDiarysPrintEntrySendsTheChosenPhotosToPrint() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity diary = TimeLineTest.openTimeline();
        TextView print = diary.findViewById(R.id.ll_diary_self_header_print);
        TestSession.waitFor(() -> print.getVisibility() == View.VISIBLE && "冲印".equals(print.getText().toString()));
        print.performClick();
        // The diary header's print entry starts the selection screen for a result, unlike the
        // protocol path in openPrint.
        Intent intent = shadowOf(diary).getNextStartedActivityForResult().intent;
        PhotoSelectActivity a = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView menu = a.findViewById(R.id.gallery_menu);
        TestSession.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.album).performClick();
        TestSession.waitFor(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick(); // my diary's photos
        RecyclerView[] list = new RecyclerView[1];
        TestSession.waitFor(() -> (list[0] = shownGallery(a)) != null && list[0].getAdapter().getItemCount() == 7
                && list[0].findViewHolderForAdapterPosition(1) != null); // laid out, for a finger to find
        // Touching the frame of a tile selects it, while touching its image opens the big picture
        // as in the first test.
        for (int i = 0; i < 2; i++) {
            // Idling first lets the list re-bind after the previous choice, so the holder fetched
            // next is current.
            shadowOf(Looper.getMainLooper()).idle(); // the list lays out again after a choice
            TestSession.touch(list[0].findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fl_item_photo));
        }
        a.findViewById(R.id.tv_goto_next).performClick();
        // Finishing is the signal that submission completed; the stub server's record is read only
        // after it.
        TestSession.waitFor(a::isFinishing);
        // Orders are read from the stub's print handler under the key "1001"; exactly one photo
        // order with both chosen photos is expected.
        List<JSONObject> orders = PrintHandlers.current().orders("1001");
        assertEquals(1, orders.size());
        assertEquals("photo", orders.get(0).getString("type"));
        assertEquals(2, orders.get(0).getJSONArray("photos").size());
    }

    @Test
    public void goingOnWithNoPhotoChosenIsRefused() {
        PhotoSelectActivity a = openPrint();
        a.findViewById(R.id.tv_goto_next).performClick();
        // The toast is read through DiaryLockTest's helper; the screen must stay open after the
        // refusal.
        TestSession.waitFor(() -> DiaryLockTest.toastText().contains("最少选择1张照片"));
        assertFalse(a.isFinishing());
    }

    /** The gallery list of the fragment on show. */
    static RecyclerView shownGallery(Activity a) {
        android.view.ViewGroup container = a.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View f = container.getChildAt(i);
            // isShown also checks ancestors, so a fragment view inside a hidden parent is skipped.
            if (f.getVisibility() == View.VISIBLE && f.isShown()) {
                return f.findViewById(R.id.rv_gallery);
            }
        }
        // Null while no fragment is visible yet; callers poll until a list appears.
        return null;
    }
}
