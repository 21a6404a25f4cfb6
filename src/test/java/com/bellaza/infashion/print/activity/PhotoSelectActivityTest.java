package com.bellaza.infashion.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.diary.mine.TimeLineActivity;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Print: choosing photos (diary/photoselect), opened by the print page's in://printer/publish link. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    static PhotoSelectActivity openPrint() {
        TestSession.signIn("13800000001", "test1234");
        Activity host = Robolectric.buildActivity(TimeLineActivity.class).get();
        ProtocolManager.execProtocol(host, "in://printer/publish?type=photo&max_count=9&min_count=1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
    }

    @Test
    public void theDiaryFolderShowsMyDiaryPhotosAndOneIsChosenInItsBigPicture() {
        PhotoSelectActivity a = openPrint();
        RecyclerView menu = a.findViewById(R.id.gallery_menu);
        TestSession.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.album).performClick();
        TestSession.waitFor(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick(); // the first folder is my diary
        RecyclerView[] lists = new RecyclerView[1];
        TestSession.waitFor(() -> (lists[0] = shownGallery(a)) != null && lists[0].getAdapter().getItemCount() == 7);

        // a tap on a photo opens its big picture; choosing it there comes back chosen
        lists[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_photo).performClick();
        ShadowActivity.IntentForResult big = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PrintBigPicActivity.class.getName(), big.intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain(); // the system hands the page a copy of the photo
        big.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PrintBigPicActivity pic = Robolectric.buildActivity(PrintBigPicActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals(View.GONE, pic.findViewById(R.id.tv_print_low_pix_toast).getVisibility()); // 640 px sides
        pic.findViewById(R.id.fl_print_select).performClick();
        assertTrue(pic.isFinishing());
        shadowOf(a).receiveResult(big.intent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        assertEquals(1, a.getSelectedNum());
    }

    @Test
    public void goingOnWithNoPhotoChosenIsRefused() {
        PhotoSelectActivity a = openPrint();
        a.findViewById(R.id.tv_goto_next).performClick();
        TestSession.waitFor(() -> DiaryLockTest.toastText().contains("最少选择1张照片"));
        assertFalse(a.isFinishing());
    }

    /** The gallery list of the fragment on show. */
    static RecyclerView shownGallery(Activity a) {
        android.view.ViewGroup container = a.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View f = container.getChildAt(i);
            if (f.getVisibility() == View.VISIBLE && f.isShown()) {
                return f.findViewById(R.id.rv_gallery);
            }
        }
        return null;
    }
}
