package com.bellaza.infashion.diary.other.v303;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.infashion.diary.activity.RecWatchActivity;
import java.util.ArrayList;
import java.util.List;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.diary.other.v260.adapter.DiaryOtherGridAdapter280;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.widget.dialog.DialogAddFriendAndChoseType;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.stubserver.DiaryHandlers;
import com.bellaza.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Another user's diary (diary/other), opened by its in:// link. */
@RunWith(RobolectricTestRunner.class)
public class NewDiaryOtherActivityTest {

    /** Opens in://diary/other?userid=uid as the link processor does. */
    public static NewDiaryOtherActivity openDiaryOf(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://diary/other?userid=" + uid);
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // picks up the activity its own execProtocol started. If nothing was started, the next
        // line throws on the null intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDiaryOtherActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent so it sees the userid from the link;
        // setup() runs it through create, start and resume before views are read.
        return Robolectric.buildActivity(NewDiaryOtherActivity.class, intent).setup().get();
    }

    static DiaryOtherGridAdapter280 grid(NewDiaryOtherActivity a) {
        // The grid's RecyclerView sits inside PullZoomRecyclerView, and the cast fails if any
        // other adapter was set.
        RecyclerView rv = ((PullZoomRecyclerView) a.findViewById(R.id.pull_zoom_other_diary)).getRecyclerView();
        return (DiaryOtherGridAdapter280) rv.getAdapter();
    }

    @Test
    public void showsHisPublicItemsAndLeavesAVisit() {
        TestSession.signIn("13800000001", "test1234");
        NewDiaryOtherActivity a = openDiaryOf("1002");
        TextView name = a.findViewById(R.id.tv_diary_user_header_nickname);
        // the grid (client/user/record) and the header (client/user/head) answer in either order
        TestSession.waitFor(() -> grid(a).getBasicItemCount() == 8 && name.getText().length() > 0); // 8 items, one private, and his ended live's replay
        assertEquals("阿杰", name.getText().toString());
        View pill = a.findViewById(R.id.ll_diary_user_header_visitor); // "你是今天第1个访客" ends clear of its round end
        // getRight is compared against the pill's width, and density turns 8dp into pixels. At
        // density 2.0, a 300px pill allows a right edge of at most 284.
        assertTrue(a.findViewById(R.id.tv_diary_user_header_visitor).getRight() <= pill.getWidth() - 8 * pill.getResources().getDisplayMetrics().density);
        assertEquals("in号：10000002", ((TextView) a.findViewById(R.id.tv_diary_other_name)).getText().toString());
        // |= keeps scanning every recorded visit, so one match anywhere sets the flag. 1001 is the
        // id these tests use for the first sign-in account.
        boolean visited = false;
        for (DiaryHandlers.Visit v : StubServer.state().diary.visitorsOf("1002")) {
            visited |= v.visitorId.equals("1001");
        }
        assertTrue(visited);
    }

    /** The header's avatar badge and 认证/达人 line: 阿杰 verified, Mia a talent, 小林 neither. */
    @Test
    public void theHeaderShowsHisVerifiedOrTalentLine() {
        TestSession.signIn("13800000001", "test1234");
        assertEquals("认证 街拍摄影师", verifiedLine(openDiaryOf("1002")));
        assertEquals("达人 旅行达人", verifiedLine(openDiaryOf("1003")));
        // Switching to the second account before opening 1001 makes the third case a visit from
        // someone else.
        TestSession.signIn("13800000002", "test1234");
        assertEquals("", verifiedLine(openDiaryOf("1001")));
    }

    private static String verifiedLine(NewDiaryOtherActivity a) {
        // A non-empty nickname marks the header response as applied, so the visibility read next
        // reflects server data and not the layout's default.
        TestSession.waitFor(() -> ((TextView) a.findViewById(R.id.tv_diary_user_header_nickname)).getText().length() > 0);
        boolean line = a.findViewById(R.id.ll_diary_user_header_vrf_view).isShown();
        // The avatar badge must be visible exactly when the 认证/达人 line is, so the two never
        // disagree.
        assertEquals(line, a.findViewById(R.id.hv_diary_user_header_avatar).findViewById(R.id.transition_avatar_vip_id).isShown());
        // Yields "" when hidden. Otherwise it joins title and description with one space, e.g.
        // "认证" + " " + "街拍摄影师".
        return !line ? "" : ((TextView) a.findViewById(R.id.vrf_title)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_diary_user_header_vrf_desc)).getText();
    }

    @Test
    public void aDiaryLockedByAQuestionShowsTheLock() {
        TestSession.signIn("13800000001", "test1234");
        // A question with its answer locks 1002's diary for visitors on the stub.
        StubServer.state().diary.setQuestion("1002", "我的猫叫什么", "咪咪");
        try {
            NewDiaryOtherActivity a = openDiaryOf("1002");
            // A locked diary shows one cell of the locked type instead of its items.
            TestSession.waitFor(() -> grid(a).getBasicItemCount() == 1
                    && grid(a).getBasicItemType(0) == DiaryOtherGridAdapter280.VIEW_TYPE_LOCKED);
        } finally {
            // Null question and answer clear the lock even if the wait above failed, so the other
            // tests see the open diary.
            StubServer.state().diary.setQuestion("1002", null, null);
        }
    }

    /** 客服君 has no photos: the grid holds the empty cell alone, and it shows no word but its own. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aDiaryWithNoPhotosShowsTheEmptyCell() {
        TestSession.signIn("13800000001", "test1234");
        NewDiaryOtherActivity a = openDiaryOf("1000");
        RecyclerView rv = ((PullZoomRecyclerView) a.findViewById(R.id.pull_zoom_other_diary)).getRecyclerView();
        // Basic item 0 sits at adapter position 1 because the header holds position 0. Waiting for
        // a non-null holder ensures the cell has been laid out and bound.
        TestSession.waitFor(() -> grid(a).getBasicItemCount() == 1 && grid(a).getBasicItemType(0) == DiaryOtherGridAdapter280.VIEW_TYPE_EMPTY
                && rv.findViewHolderForAdapterPosition(1) != null); // after the header
        // The list prints as "[text]", so this checks that exactly one shown text exists and that
        // it is the empty-diary string.
        assertEquals("[" + a.getString(R.string.diary_wt_other_empty) + "]", shownTexts(rv.findViewHolderForAdapterPosition(1).itemView).toString());
    }

    /**
     * Walks depth-first and collects only TextViews that are shown, meaning visible along with all
     * ancestors. A hidden container is still walked, but its children fail isShown and add
     * nothing.
     */
    private static List<String> shownTexts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Following someone not followed: a finger picks "interest" in the dialog the follow button opens, and its OK follows. */
    @Test
    @Config(qualifiers = "w360dp-h900dp") // her 达人 line puts the button below a short screen
    public void aFingerFollowsThroughTheChoiceDialog() {
        TestSession.signIn("13800000001", "test1234");
        // Without this the button would read as followed and would not open the choice dialog.
        StubServer.state().unfollow("1001", "1003");
        try {
            followThroughTheDialog(openDiaryOf("1003"));
            TestSession.waitFor(() -> StubServer.state().isFollowing("1001", "1003"));
        } finally {
            StubServer.stop(); // its follows go with it
        }
    }

    private static void followThroughTheDialog(NewDiaryOtherActivity a) {
        TextView watch = a.findViewById(R.id.tv_diary_user_header_watch);
        // Waiting for the nickname as well keeps the touch from landing before the header has set
        // the button's follow state.
        TestSession.waitFor(() -> watch.isShown() && ((TextView) a.findViewById(R.id.tv_diary_user_header_nickname)).getText().length() > 0);
        TestSession.touch(watch);
        // The latest dialog must be the one this touch opened. The instanceof check fails if the
        // button opened anything else.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof DialogAddFriendAndChoseType);
        TestSession.touch(choice.findViewById(R.id.dialog_chose_friend_type_ll_interest));
        // The interest row's text view must be selected before OK, so OK follows with that choice.
        assertTrue(choice.findViewById(R.id.dialog_chose_friend_type_tv_interest).isSelected());
        TestSession.touch(choice.findViewById(R.id.dialog_tv_ok));
    }

    /** A finger on "已关注" opens the unfollow menu; its entry unfollows him and the button offers to follow again. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerOnFollowedUnfollowsHimThroughItsMenu() {
        TestSession.signIn("13800000001", "test1234");
        NewDiaryOtherActivity a = openDiaryOf("1002");
        TextView watch = a.findViewById(R.id.tv_diary_user_header_watch);
        // contentEquals compares the String with the view's CharSequence. The label reaching
        // "followed" shows the relationship has loaded.
        TestSession.waitFor(() -> a.getString(R.string.diary_has_watched).contentEquals(watch.getText()));
        try {
            TestSession.touch(watch);
            Dialog menu = ShadowDialog.getLatestDialog();
            TestSession.touch(menu.findViewById(R.id.cancel_watch));
            // The server change is awaited first, then the button relabels to the follow text.
            TestSession.waitFor(() -> !StubServer.state().isFollowing("1001", "1002"));
            TestSession.waitFor(() -> a.getString(R.string.diary_follow).contentEquals(watch.getText()));
        } finally {
            // Restores the follow this test removed, so other tests still see 1001 following 1002.
            StubServer.state().follow("1001", "1002");
        }
    }

    /** 私信 on the diary of one who does not follow back opens the chat request with the server's invitation. */
    @Test
    public void aFingerOnChatOpensTheChatRequest() {
        TestSession.signIn("13800000002", "test1234");
        // With 1002 not following 1001 back, the pair is not mutual, which is the case where 私信
        // sends a chat request.
        StubServer.state().unfollow("1002", "1001");
        try {
            NewDiaryOtherActivity a = openDiaryOf("1001");
            TextView chat = a.findViewById(R.id.tv_diary_user_header_chat);
            TestSession.waitFor(() -> chat.isShown() && ((TextView) a.findViewById(R.id.tv_diary_user_header_nickname)).getText().length() > 0);
            TestSession.touch(chat);
            // peek leaves the intent queued, so the get below still reads the same chat intent.
            TestSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            // The request travels as a serialized BeanChat under the "go_to_chat" extra.
            BeanChat request = (BeanChat) shadowOf(a).getNextStartedActivity().getSerializableExtra("go_to_chat");
            assertEquals(7, request.chatType);
            assertEquals("你们还不是互相关注的好友，发个聊天请求吧", request.inviteString);
        } finally {
            StubServer.state().follow("1002", "1001");
        }
    }

    /** A finger on a recommended user's 关注 follows her, on his × takes him out of the row; "more" (RecWatchActivity) leaves him out too. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerSetsARecommendedUserAside() {
        TestSession.signIn("13800000001", "test1234");
        // Unfollowing 1003 lets Mia appear in 1002's recommended row.
        StubServer.state().unfollow("1001", "1003");
        try {
            NewDiaryOtherActivity a = openDiaryOf("1002");
            RecyclerView rec = a.findViewById(R.id.rv_diary_rec);
            // Both recommendations must be loaded and the collapse toggle shown before it is
            // touched.
            TestSession.waitFor(() -> rec.getAdapter().getItemCount() == 2 && a.findViewById(R.id.iv_diary_rec_collapse).isShown());
            TestSession.touch(a.findViewById(R.id.iv_diary_rec_collapse));
            TestSession.waitFor(() -> names(rec, R.id.tv_diary_rec_name).contains("Mia") && !rec.hasPendingAdapterUpdates() && !rec.isAnimating()
                    && !rec.getRootView().isLayoutRequested()); // else the × reads no position, or lies elsewhere once laid out
            // The index from names matches getChildAt because both read the same attached children
            // in the same order.
            TestSession.touch(rec.getChildAt(names(rec, R.id.tv_diary_rec_name).indexOf("Mia")).findViewById(R.id.tv_diary_rec_watch));
            TestSession.waitFor(() -> StubServer.state().isFollowing("1001", "1003") && !rec.isAnimating() && !rec.getRootView().isLayoutRequested()); // her whole 关注
            // Names are read again because following her can rebind or move rows.
            TestSession.touch(rec.getChildAt(names(rec, R.id.tv_diary_rec_name).indexOf("Mia")).findViewById(R.id.ic_close));
            TestSession.waitFor(() -> !names(rec, R.id.tv_diary_rec_name).contains("Mia")); // the touch reached her ×
            // The ignore must reach the server before "more" loads, or the next screen could still
            // list Mia.
            TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/friend/knowignore"))); // kept before "more" asks
            TestSession.touch(a.findViewById(R.id.tv_diary_other_rec_more));
            // The started activity is read from the application's shadow, which records starts
            // made from the activity too.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            RecyclerView more = Robolectric.buildActivity(RecWatchActivity.class, intent).setup().get().findViewById(R.id.rv_rec_watch);
            TestSession.waitFor(() -> more.getChildCount() > 0);
            // The row lists only 客服君, so Mia, who was set aside, is absent.
            assertEquals("[客服君]", names(more, R.id.tv_diary_rec_watch_name).toString());
        } finally {
            StubServer.stop(); // its follows and ignored users go with it
        }
    }

    /**
     * Covers only attached children, not every adapter item. Each child must hold a TextView with
     * the given id, or the cast or getText throws.
     */
    private static List<String> names(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }
}
