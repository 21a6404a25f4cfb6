/*
 * Tests the diary lock end to end: user 1002 opens the lock screen from his timeline header, saves
 * a question and answer, and user 1001 then answers it on DiaryQuestionVerifyActivity. Both the
 * saved question and the viewing rights are read back from StubServer's diary store. That store is
 * shared by every test in the run, so the question set here is cleared in a finally block.
 * openLock, toastText and type are visible outside the class, for use by other tests.
 */
package com.bellaza.infashion.diary.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.mine.TimeLineTest;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The diary lock (diary/lock, from the lock on my diary's header) and its question (diary/question). */
@RunWith(RobolectricTestRunner.class)
public class DiaryLockTest {

    /** 1002 opens his diary and taps the lock on its header. */
    static DiaryLockActivity openLock() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity timeline = TimeLineTest.openTimeline();
        // The lock is tapped only after the header description has arrived, so the header is bound
        // to the server's data when the click runs.
        TestSession.waitFor(() -> "街拍".contentEquals(((TextView) timeline.findViewById(R.id.tv_diary_self_header_desc)).getText()));
        timeline.findViewById(R.id.iv_diary_self_header_status_lock).performClick();
        // getNextStartedActivity removes the intent the click started from the queue; the class
        // check fails early if the tap opened some other screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaryLockActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume with the very intent the
        // header built, so its extras reach the lock screen.
        return Robolectric.buildActivity(DiaryLockActivity.class, intent).setup().get();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String toastText() {
        // With no toast yet the view passed on is null, which collect ignores, so the result is
        // the empty string.
        Toast t = ShadowToast.getLatestToast();
        StringBuilder sb = new StringBuilder();
        collect(t == null ? null : t.getView(), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text in child order; for example
     * a layout holding an icon and one TextView with 答案不正确 yields just 答案不正确. A TextView's own
     * children, if any, are not visited.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aQuestionLocksMyDiaryAndTheRightAnswerOpensIt() throws Exception {
        DiaryLockActivity lock = openLock();
        type(lock, R.id.diary_question, "我的猫叫什么");
        type(lock, R.id.diary_answer, "咪咪");
        lock.findViewById(R.id.diary_save).performClick();
        try {
            // The lock screen finishes only once the save has gone through, so the store can be
            // checked after this wait.
            TestSession.waitFor(lock::isFinishing);
            assertArrayEquals(new String[]{"我的猫叫什么", "咪咪"}, StubServer.state().diary.question("1002"));

            TestSession.signIn("13800000001", "test1234");
            // The intent carries what the verify screen needs: the question to show and the uid of
            // the diary's owner.
            Intent intent = new Intent().putExtra("diary_question", "我的猫叫什么").putExtra("uid", "1002");
            DiaryQuestionVerifyActivity verify = Robolectric.buildActivity(DiaryQuestionVerifyActivity.class, intent).setup().get();
            type(verify, R.id.diary_answer, "旺财");
            ((InTitleBar) verify.findViewById(R.id.intitlebar)).getRightTextView().performClick();
            TestSession.waitFor(() -> toastText().contains("答案不正确"));
            assertFalse(verify.isFinishing());
            // A wrong answer must leave user 1001 without viewing rights on 1002's diary.
            assertFalse(StubServer.state().diary.mayView("1001", "1002"));

            type(verify, R.id.diary_answer, "咪咪");
            ((InTitleBar) verify.findViewById(R.id.intitlebar)).getRightTextView().performClick();
            TestSession.waitFor(verify::isFinishing);
            // Only the right answer closes the verify screen, and it does so with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        } finally {
            // Passing null for both question and answer removes the lock, so later tests find
            // 1002's diary unlocked whatever the asserts above did.
            StubServer.state().diary.setQuestion("1002", null, null);
        }
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        DiaryLockActivity lock = openLock();
        type(lock, R.id.diary_question, "");
        type(lock, R.id.diary_answer, "咪咪");
        // The setquestion requests are counted before the click, so the comparison below shows
        // that no new request was sent, however many earlier tests sent one.
        long sent = StubServer.requests().stream().filter(r -> r.contains("client/timeline/setquestion")).count();
        lock.findViewById(R.id.diary_save).performClick();
        TestSession.waitFor(() -> toastText().contains("问题不能为空"));
        assertFalse(lock.isFinishing());
        assertEquals(sent, StubServer.requests().stream().filter(r -> r.contains("client/timeline/setquestion")).count());
        // This holds only because the other test clears 1002's question in its finally block.
        assertNull(StubServer.state().diary.question("1002"));
    }
}
