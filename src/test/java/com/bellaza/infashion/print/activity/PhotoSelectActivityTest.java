package com.bellaza.infashion.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
    public void theDiaryFolderShowsMyDiaryPhotos() {
        PhotoSelectActivity a = openPrint();
        RecyclerView menu = a.findViewById(R.id.gallery_menu);
        TestSession.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.album).performClick();
        TestSession.waitFor(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick(); // the first folder is my diary
        RecyclerView[] lists = new RecyclerView[1];
        TestSession.waitFor(() -> (lists[0] = shownGallery(a)) != null && lists[0].getAdapter().getItemCount() == 7);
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
