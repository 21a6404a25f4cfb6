package com.bellaza.infashion.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.friend.activity.StoryPrivacyActivity;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.story.widget.QZoomRecyclerView;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import java.util.List;

/** A story's detail, shared from its "more" menu, (diary/storydetail) from in://story/detail, and its settings and privacy (friend/storyprivacy). */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailsTest {

    @After
    public void signOut() {
        // this test's screens closed: an answer that comes late is dropped as for a closed screen, instead of laying out
        // a story page in the next test's set-up, where its comment box's keyboard watcher finds no app yet
        BaseApplication.getInstance().finishAllActivities();
        ReflectionHelpers.setStaticField(StoryHelper.class, "sInstance", null); // the story an edit loaded
        ReflectionHelpers.setStaticField(StoryTempManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.bellaza.infashion.lib.launcher.InLauncher.class, "sCN", null); // the last launch, not throttling the next test's (its clock starts again)
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanInitialData();
        StubServer.stop();
    }

    private static Activity openStory() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        assertEquals(StoryDetailsAct.class, page.getClass());
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        return page;
    }

    /** A text of the header the pull-to-zoom list shows over the story's cover. */
    private static String headerText(Activity page, int id) {
        View header = ((QZoomRecyclerView) page.findViewById(R.id.story_detail_zoom_rcyv)).getHeaderView();
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** A finger drawn up the view, from near its bottom to near its top. */
    private static void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, v.getHeight() * 0.9f, 0));
        for (int k = 1; k <= 20; k++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * k, android.view.MotionEvent.ACTION_MOVE, x, v.getHeight() * (0.9f - 0.04f * k), 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, v.getHeight() * 0.1f, 0));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    private Intent toSettings;

    /** Opens the settings from the "more" menu as the author does. */
    private Activity openSettings(Activity story) {
        while (shadowOf(story).getNextStartedActivityForResult() != null) {
            // the link's own start of this page
        }
        story.findViewById(R.id.story_detail_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View item = withText(menu.getWindow().getDecorView(), story.getString(R.string.business_setting_button));
        TestSession.touch((View) item.getParent());
        TestSession.waitFor(() -> shadowOf(story).peekNextStartedActivityForResult() != null);
        toSettings = shadowOf(story).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StorySettingActivity.class, toSettings).setup().get();
    }

    @Test
    public void aStoryLinkShowsTheStoryWithItsAuthorLikesAndComments() throws Exception {
        Activity page = openStory();
        assertEquals("by:小林", headerText(page, R.id.story_detail_nickname));
        View header = ((QZoomRecyclerView) page.findViewById(R.id.story_detail_zoom_rcyv)).getHeaderView();
        for (int id : new int[]{R.id.story_detail_title, R.id.story_detail_header_time, R.id.story_detail_head_loc,
                R.id.story_detail_watch_count, R.id.story_detail_nickname, R.id.story_detail_descrip}) {
            assertEquals(android.graphics.Color.WHITE, ((TextView) header.findViewById(id)).getCurrentTextColor()); // light over the dimmed cover
        }
        assertEquals("1", ((TextView) page.findViewById(R.id.like_count)).getText().toString());
        assertEquals("6", ((TextView) page.findViewById(R.id.comment_count)).getText().toString()); // a comment, five replies
    }

    /** A brand's story opened from the feed shows the brand's badge over it. */
    @Test
    public void aBrandsStoryShowsTheBrandsBadge() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brand = new com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo();
        brand.tag_id = "1";
        brand.name = "小林的店";
        com.bellaza.infashion.lib.facade.LauncherFacade.DIARY.launchStoryDetail(RuntimeEnvironment.getApplication(), "1001", "s1001-1", "friend", null, null, false, brand);
        Activity page = Robolectric.buildActivity(StoryDetailsAct.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        assertEquals("小林的店", headerText(page, R.id.brand_name));
    }

    /** A comment raises the story's count by one, and the story reopened, its comments loaded, counts the same. */
    @Test
    public void theStorysCommentCountStaysTheSameAfterReopening() throws Exception {
        Activity page = openStory();
        TestSession.touch(page.findViewById(R.id.comment_container));
        ((EditText) page.findViewById(R.id.comment_view).findViewById(R.id.et_content)).setText("好看");
        TestSession.touch(page.findViewById(R.id.comment_view).findViewById(R.id.tv_send));
        TestSession.waitFor(() -> "7".equals(((TextView) page.findViewById(R.id.comment_count)).getText().toString()));
        Activity again = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(again, R.id.story_detail_title)));
        assertEquals("7", ((TextView) again.findViewById(R.id.comment_count)).getText().toString());
        com.bellaza.infashion.story.fragments.StoryDetailsFrg frg = (com.bellaza.infashion.story.fragments.StoryDetailsFrg)
                ((android.support.v4.app.FragmentActivity) again).getSupportFragmentManager().findFragmentById(R.id.story_fragment_holder);
        TestSession.waitFor(() -> { // the comments step of the story's list, whose row reads 评论 and this count
            frg.loadComments("0", true);
            return !frg.mCommentsList.isEmpty();
        });
        assertEquals("7", frg.mStory.data.story.comment_info.comment_count);
    }

    /** A reply to a comment in the story's list shows under it at once, and the list's 评论 row counts it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h900dp") // a phone's height: the list shows its rows
    public void aReplyToAStoryCommentIsListedAndCountedAtOnce() throws Exception {
        Activity page = openStory();
        QZoomRecyclerView list = (QZoomRecyclerView) page.findViewById(R.id.story_detail_zoom_rcyv);
        View root = page.getWindow().getDecorView();
        TestSession.waitFor(() -> { // the list scrolled down by a finger until its comments load
            swipeUp(list);
            return withText(root, "日出真好看") != null;
        });
        View avatar = page.findViewById(R.id.civ_friend_item_comment_user_avatar);
        int[] a = new int[2];
        int[] n = new int[2];
        avatar.getLocationInWindow(a);
        page.findViewById(R.id.tv_friend_item_comment_user_name).getLocationInWindow(n);
        assertTrue(n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight()); // the name beside the avatar
        assertTrue(page.findViewById(R.id.ctv_friend_item_comment_like_btn).getHeight() >= 48 * page.getResources().getDisplayMetrics().density); // 更多
        TestSession.touch(withText(root, "日出真好看"));
        ((EditText) page.findViewById(R.id.comment_view).findViewById(R.id.et_content)).setText("我也去");
        TestSession.touch(page.findViewById(R.id.comment_view).findViewById(R.id.tv_send));
        TestSession.waitFor(() -> withText(root, "评论7") != null);
        assertEquals(6, ((android.widget.ListView) page.findViewById(R.id.lv_friend_item_comment_sub_comment)).getCount());
    }

    /** The story's cover shows in the header through the mask over it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the cover drawn as on a device
    public void theStorysCoverShowsThroughItsMask() throws Exception {
        Activity page = openStory();
        android.widget.ImageView cover = (android.widget.ImageView) ((QZoomRecyclerView) page.findViewById(R.id.story_detail_zoom_rcyv))
                .getZoomView().findViewById(R.id.transition_background_id);
        TestSession.waitFor(() -> cover.getTag() instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) cover.getTag()).isComplete());
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cover.draw(new android.graphics.Canvas(shown));
        int mask = page.getResources().getColor(R.color.story_detail_mask) | 0xFF000000;
        assertTrue(shown.getPixel(cover.getWidth() / 2, cover.getHeight() / 2) != mask); // not one flat mask colour
    }

    /** A description of three lines or more: its last line lies on the dimmed cover, which grows with the header over it, on the detail and on its edit page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its text measured as on a device
    public void aLongDescriptionsLastLineLiesOnTheCover() throws Exception {
        openStory(); // once before: opened again, the story is at hand when its page is first laid out
        String desc = "海边的三天：第一天到了海边，踩着细软的沙子一直走到天黑；第二天五点就起来看日出，云被染成了金色；第三天在老城区的小巷里逛了一整天。";
        StubServer.state().diary.updateStory("s1001-1", "desc", desc);
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> desc.equals(headerText(page, R.id.story_detail_descrip)));
        assertLastLineOnCover(page);
        Activity edit = openEdit(page);
        assertEquals(desc, headerText(edit, R.id.story_detail_descrip));
        assertLastLineOnCover(edit);
    }

    private static void assertLastLineOnCover(Activity page) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out
        QZoomRecyclerView list = (QZoomRecyclerView) page.findViewById(R.id.story_detail_zoom_rcyv);
        TextView text = (TextView) list.getHeaderView().findViewById(R.id.story_detail_descrip);
        int[] cover = new int[2];
        int[] at = new int[2];
        list.getZoomView().getLocationInWindow(cover);
        text.getLocationInWindow(at);
        assertTrue(text.getLineCount() >= 3);
        assertEquals(0, ((View) list.getHeaderView().getParent()).getTop()); // opened at the top of its header, not scrolled to a story text
        assertEquals(android.graphics.Color.WHITE, text.getCurrentTextColor()); // light over the dimmed cover
        assertTrue(at[1] + text.getTotalPaddingTop() + text.getLayout().getLineBottom(text.getLineCount() - 1)
                <= cover[1] + list.getZoomView().getHeight());
    }

    @Test
    public void anotherUserOpensTheStoryAndSeesItsAuthor() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        assertEquals("by:小林", headerText(page, R.id.story_detail_nickname));
    }

    @Test
    public void theCommentBoxOpensThroughTheCommentButtonAndSendsTheComment() throws Exception {
        Activity page = openStory();
        View box = page.findViewById(R.id.comment_view);
        assertEquals(View.GONE, box.getVisibility()); // no box to type into before the comment button binds it to the story
        TestSession.touch(page.findViewById(R.id.comment_container));
        ((EditText) box.findViewById(R.id.et_content)).setText("好看");
        TestSession.touch(box.findViewById(R.id.tv_send));
        TestSession.waitFor(() -> StubServer.state().story.topComments("s1001-1", null).size() == 2);
        TestSession.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())); // its answer reached the box in this test
    }

    /** Another user collects the story from its more menu and finds it under his collections' stories. */
    @Test
    public void aStoryCollectedFromTheMoreMenuIsListedInMyCollections() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        TestSession.touch(page.findViewById(R.id.story_detail_title_more_btn));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏"));
        TestSession.waitFor(() -> StubServer.state().story.collectors("s1001-1").contains("1002"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the link opened before
        }
        com.bellaza.router.Router.toActivity(app, "usercenter/mycollect"); // as 中心's 我的收藏 opens it
        Activity mine = Robolectric.buildActivity(com.bellaza.infashion.usercenter.activity.MyCollectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TestSession.touch(mine.findViewById(R.id.uc_collected_story));
        TestSession.waitFor(() -> withText(mine.getWindow().getDecorView(), "夏天的故事") != null);
    }

    /** Another user reports the story from its more menu with one of the stand-in's reasons: the stand-in holds the report. */
    @Test
    public void anotherUserReportsTheStoryFromTheMoreMenu() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        TestSession.fetchInitialData(); // as the start does
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        TestSession.touch(page.findViewById(R.id.story_detail_title_more_btn));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告营销"));
        TestSession.waitFor(() -> com.bellaza.stubserver.LiveHandlers.current().reports().contains("story:s1001-1"));
        TestSession.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 其他 asks for his own words in a text box above finger-sized 取消 and 确定: the typed reason reaches the stand-in. */
    @Test
    public void anotherUserReportsTheStoryInHisOwnWords() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        TestSession.fetchInitialData();
        Activity page = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "夏天的故事".equals(headerText(page, R.id.story_detail_title)));
        TestSession.touch(page.findViewById(R.id.story_detail_title_more_btn));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list's click follows its pressed state
        Dialog own = ShadowDialog.getLatestDialog();
        EditText box = own.findViewById(R.id.dialog_report_text);
        View ok = own.findViewById(R.id.dialog_report_ok);
        TestSession.touch(box);
        for (View v : new View[] {own.findViewById(R.id.dialog_report_cancel), ok}) {
            assertTrue(v.getHeight() >= 48 * page.getResources().getDisplayMetrics().density);
            assertTrue(v.getTop() + ((View) v.getParent()).getTop() >= box.getBottom()); // below the box
        }
        box.setText("封面盗用了我的照片");
        TestSession.touch(withText(own.getWindow().getDecorView(), "确定"));
        TestSession.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> reports = com.bellaza.stubserver.LiveHandlers.current().reports();
        assertEquals("封面盗用了我的照片", com.bellaza.stubserver.LiveHandlers.current().reasons().get(reports.indexOf("story:s1001-1")));
    }

    @Test
    public void aStoryCommentsNodePictureOpensItsNode() throws Exception {
        Activity page = openStory();
        com.bellaza.infashion.story.fragments.StoryDetailsFrg frg = (com.bellaza.infashion.story.fragments.StoryDetailsFrg)
                ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.story_fragment_holder);
        TestSession.waitFor(() -> { // the comments step of the story's list
            frg.loadComments("0", true);
            return !frg.mCommentsList.isEmpty();
        });
        // the comment rows as the story's comment list makes them
        com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter comments =
                new com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter(page, frg.mCommentsList);
        comments.setStoryId(frg.mStoryID);
        comments.setStoryUserId(frg.mStoryUID);
        View node = comments.getView(0, null, new android.widget.FrameLayout(page)).findViewById(R.id.imgNode);
        assertEquals(View.VISIBLE, node.getVisibility());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the link opened before
        }
        node.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("s1001-1", next.getStringExtra("sid"));
        assertEquals(frg.mCommentsList.get(0).group_id, next.getStringExtra("gid"));
    }

    /** A comment made on a node over the story comes first in the story's comments; its node picture opens that node. */
    @Test
    public void aNewNodeCommentsPictureOpensItsNode() throws Exception {
        Activity page = openStory();
        com.bellaza.infashion.story.fragments.StoryDetailsFrg frg = (com.bellaza.infashion.story.fragments.StoryDetailsFrg)
                ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.story_fragment_holder);
        TestSession.waitFor(() -> { // the comments step of the story's list
            frg.loadComments("0", true);
            return !frg.mCommentsList.isEmpty();
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the link opened before
        }
        Activity node = PhotoDetailTest.open("in://story/nodedetail?storyId=s1001-1&uid=1001&groupId=g2");
        android.widget.ListView list = (android.widget.ListView) node.findViewById(com.bellaza.app.friend.R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        ((com.bellaza.infashion.lib.widget.material.MaterialDrawable) list.getChildAt(0)
                .findViewById(com.bellaza.app.friend.R.id.iv_friend_photo_detail_comment).getBackground()).start();
        View box = node.findViewById(com.bellaza.app.friend.R.id.comment_box);
        ((EditText) box.findViewById(R.id.et_content)).setText("真美");
        box.findViewById(R.id.tv_send).performClick();
        TestSession.waitFor(() -> "真美".equals(frg.mCommentsList.get(0).content));
        com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter comments =
                new com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter(page, frg.mCommentsList);
        comments.setStoryId(frg.mStoryID);
        comments.setStoryUserId(frg.mStoryUID);
        comments.getView(0, null, new android.widget.FrameLayout(page)).findViewById(R.id.imgNode).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("g2", next.getStringExtra("gid"));
    }

    @Test
    public void theAuthorMakesTheStoryPrivateThroughItsSettings() throws Exception {
        Activity story = openStory();
        Activity settings = openSettings(story);
        TestSession.waitFor(() -> settings.findViewById(R.id.rl_story_cover_set) != null);
        assertEquals("2026.12.10", ((TextView) settings.findViewById(R.id.tv_story_set_date)).getText().toString()); // the story's time
        assertTrue(settings.findViewById(R.id.story_vp_cover_change).getHeight() > 0); // its cover pager shows
        settings.findViewById(R.id.rl_story_cover_set).performClick();
        Intent toPrivacy = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(StoryPrivacyActivity.class.getName(), toPrivacy.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(StoryPrivacyActivity.class, toPrivacy).setup().get();
        privacy.findViewById(com.bellaza.app.friend.R.id.rl_friend_privacy_myself).performClick();
        privacy.findViewById(com.bellaza.app.friend.R.id.tv_friend_right).performClick();

        shadowOf(settings).receiveResult(toPrivacy, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        settings.findViewById(R.id.tv_story_set_done).performClick();
        shadowOf(story).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        TestSession.waitFor(() -> "1".equals(StubServer.state().diary.story("s1001-1").getString("privacy")));
        TestSession.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The story's edit page, opened from the "more" menu's 编辑 once the story's editable details came from the server. */
    private static StoryDetailsAct openEdit(Activity story) {
        while (shadowOf(story).getNextStartedActivity() != null) {
            // the link's own start of this page
        }
        story.findViewById(R.id.story_detail_more).performClick();
        View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                story.getString(com.bellaza.lib.in.delegate.R.string.business_edit_button));
        TestSession.touch((View) item.getParent());
        TestSession.waitFor(() -> shadowOf(story).peekNextStartedActivity() != null);
        StoryDetailsAct edit = Robolectric.buildActivity(StoryDetailsAct.class, shadowOf(story).getNextStartedActivity()).setup().get();
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn) != null
                && edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** 下移 in the editor puts the first group after the second; published, the story keeps the new order. */
    @Test
    public void aGroupMovedDownInTheEditorKeepsItsPlaceOncePublished() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup().get();
        TestSession.waitFor(() -> editor.findViewById(R.id.story_edit_item_down_btn) != null);
        for (int id : new int[] {R.id.et_story_cover_date, R.id.et_story_cover_location}) { // a finger opens the date and the place
            assertTrue(editor.findViewById(id).getHeight() >= 48 * editor.getResources().getDisplayMetrics().density);
        }
        editor.findViewById(R.id.story_edit_item_down_btn).performClick();
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn));
        TestSession.waitFor(() -> "g2".equals(StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(0).getString("id")));
        assertEquals("g1", StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(1).getString("id"));
    }

    /** Whether an image view in v shows a picture. */
    private static boolean showsPicture(View v) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (showsPicture(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger held on the first group's photo in the editor, drawn below it and kept there while the list narrows
     * (both groups side by side), then drawn onto the second group and lifted there: the photo joins that group after its two photos;
     * 完成 and the story's 完成 send it so, and the story keeps it there.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h1200dp") // a tall phone: under the cover, the first group's photo and the list below it show
    public void aPhotoDraggedIntoTheNextGroupStaysThereOncePublished() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<StoryEditActivity> shown = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup();
        StoryEditActivity editor = shown.get();
        TestSession.waitFor(() -> editor.findViewById(R.id.story_edit_item_image_layout) != null
                && showsPicture(editor.findViewById(R.id.story_edit_item_image_layout))); // the photo fetched: a finger on it lifts it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out
        shown.windowFocusChanged(true); // the window shown, as a device gives it the focus: the editor measures the list it narrows for a drag
        View photo = editor.findViewById(R.id.story_edit_item_image_layout); // the first group's only photo, sp1
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float x = at[0] + photo.getWidth() / 2f, y = at[1] + photo.getHeight() / 2f, to = at[1] + photo.getHeight() * 1.1f;
        View root = editor.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held: the photo floats under the finger
        for (int k = 1; k <= 10 + 24; k++) { // drawn below the photo, then kept there while the list narrows
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(k <= 10 ? 30 : 50));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    x, y + (to - y) * Math.min(k, 10) / 10f, 0));
        }
        View next = ((android.support.v7.widget.RecyclerView) editor.findViewById(R.id.diary_id_timeline_recyclerview)).findViewHolderForAdapterPosition(3).itemView; // the second group, beside the first
        next.getLocationInWindow(at);
        for (int k = 1; k <= 10; k++) { // drawn onto the second group
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    at[0] + next.getWidth() / 2f, at[1] + next.getHeight() / 2f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP,
                at[0] + next.getWidth() / 2f, at[1] + next.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(4, ((android.support.v7.widget.RecyclerView) editor.findViewById(R.id.diary_id_timeline_recyclerview)).getAdapter().getItemCount()); // one group left
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn));
        TestSession.waitFor(() -> StubServer.state().diary.story("s1001-1").getJSONArray("groups").size() == 1);
        com.alibaba.fastjson.JSONObject group = StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(0);
        assertEquals("g2", group.getString("id"));
        com.alibaba.fastjson.JSONArray photos = group.getJSONArray("photos");
        assertEquals(3, photos.size());
        assertEquals("sp1", photos.getJSONObject(2).getString("id"));
    }

    /**
     * The second group's first photo held in the editor, drawn aside while the list narrows, then lifted on the empty
     * slot after the last group (新建一组): published, the story holds that new group after the second, with the photo.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h1000dp") // a tall phone: the second group's photos and the slot after them show
    public void aPhotoDroppedAfterTheLastGroupIsANewGroupOncePublished() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<StoryEditActivity> shown = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup();
        StoryEditActivity editor = shown.get();
        android.support.v7.widget.RecyclerView list = editor.findViewById(R.id.diary_id_timeline_recyclerview);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5); // the list scrolled to its end
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ViewGroup photos = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.story_edit_item_image_layout)).getChildAt(0);
        TestSession.waitFor(() -> showsPicture(photos.getChildAt(0))); // the second group's first photo fetched: a finger on it lifts it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shown.windowFocusChanged(true); // the editor measures the list it narrows for a drag
        View photo = photos.getChildAt(0);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float x = at[0] + photo.getWidth() / 2f, y = at[1] + photo.getHeight() / 2f;
        View root = editor.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held: the photo floats under the finger
        for (int k = 1; k <= 30; k++) { // drawn aside, kept there while the list narrows
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    x, y - photo.getHeight() * Math.min(k, 10) / 10f, 0));
        }
        View slot = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView; // 新建一组
        slot.getLocationInWindow(at);
        for (int k = 1; k <= 10; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    at[0] + slot.getWidth() / 2f, at[1] + slot.getHeight() / 2f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP,
                at[0] + slot.getWidth() / 2f, at[1] + slot.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn));
        TestSession.waitFor(() -> StubServer.state().diary.story("s1001-1").getJSONArray("groups").size() == 3);
        com.alibaba.fastjson.JSONArray groups = StubServer.state().diary.story("s1001-1").getJSONArray("groups");
        assertEquals("g2", groups.getJSONObject(1).getString("id"));
        assertEquals("story/sp2.jpg", groups.getJSONObject(2).getJSONArray("photos").getJSONObject(0).getString("key"));
    }

    /**
     * On a phone set to German (a comma before the decimals), the second group's first photo held in the editor and
     * lifted on its second photo: the two change places, and published, the group holds them so.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE-w360dp-h1000dp") // a German phone, tall: the second group's photos show
    public void twoPhotosOfAGroupSwappedOnAGermanPhoneArePublishedSo() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<StoryEditActivity> shown = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup();
        StoryEditActivity editor = shown.get();
        android.support.v7.widget.RecyclerView list = editor.findViewById(R.id.diary_id_timeline_recyclerview);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ViewGroup photos = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.story_edit_item_image_layout)).getChildAt(0);
        TestSession.waitFor(() -> showsPicture(photos.getChildAt(0)) && showsPicture(photos.getChildAt(1))); // both photos fetched
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shown.windowFocusChanged(true);
        int[] at = new int[2];
        photos.getChildAt(0).getLocationInWindow(at);
        float x = at[0] + photos.getChildAt(0).getWidth() / 2f, y = at[1] + photos.getChildAt(0).getHeight() / 2f;
        photos.getChildAt(1).getLocationInWindow(at);
        float toX = at[0] + photos.getChildAt(1).getWidth() / 2f, toY = at[1] + photos.getChildAt(1).getHeight() / 2f;
        View root = editor.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held: the photo floats under the finger
        for (int k = 1; k <= 10; k++) { // drawn onto the group's second photo
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    x + (toX - x) * k / 10f, y + (toY - y) * k / 10f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn));
        TestSession.waitFor(() -> "sp3".equals(StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(1)
                .getJSONArray("photos").getJSONObject(0).getString("id")));
        assertEquals("sp2", StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(1)
                .getJSONArray("photos").getJSONObject(1).getString("id"));
    }

    /** The edit page's 编辑 shows the themes side by side under a finger-sized 收起; 旅行 picked, the story takes it and shows its header. */
    @Test
    public void theThemeChooserShowsItsThemesSideBySide() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        TestSession.touch(edit.findViewById(R.id.story_float_edit_btn));
        Dialog themes = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out
        assertTrue(themes.findViewById(R.id.btn_story_theme_choose_dialog_hide).getHeight() >= 48 * edit.getResources().getDisplayMetrics().density);
        assertTrue(((ViewGroup) themes.findViewById(R.id.story_theme_choose_rv)).getChildCount() > 1);
        TestSession.touch(withText(themes.getWindow().getDecorView(), "旅行"));
        assertEquals("THEME_TRAVEL", StoryTempManager.getInstance().getCurrentThemeName()); // its theme read, not fallen back to 旧版
        assertEquals("THEME_TRAVEL", StoryHelper.getInstance().getStory().cover.theme_id);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View header = edit.findViewById(R.id.story_header_view);
        assertTrue(header.isShown() && header.findViewById(R.id.header_container).getHeight() > 0); // the theme's header on the preview
    }

    /** 旅行 picked, the editor heads the story with the theme's one-line title; the keyboard's 完成 on it (no key with it) leaves the editor open. */
    @Test
    public void theKeyboardsDoneOnTheThemedTitleLeavesTheEditorOpen() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        TestSession.touch(edit.findViewById(R.id.story_float_edit_btn));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "旅行"));
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        TextView title = (TextView) withText(editor.findViewById(R.id.text_layout), "夏天的故事");
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertFalse(editor.isFinishing());
    }

    /** The editor's place row opens the place page: a finger picks a place there, and the cover shows it. */
    @Test
    public void aPlacePickedOnThePlacePageShowsOnTheCover() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        TestSession.waitFor(() -> editor.findViewById(R.id.et_story_cover_location) != null);
        TestSession.touch(editor.findViewById(R.id.et_story_cover_location));
        Intent toPlaces = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity places = Robolectric.buildActivity(StoryLocationActivity.class, toPlaces).setup().get();
        android.support.v7.widget.RecyclerView list = places.findViewById(R.id.rv_story_publish_location_list);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() > 1); // 不显示地点, then the stand-in's places
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out
        float finger = 48 * places.getResources().getDisplayMetrics().density;
        assertTrue(places.findViewById(R.id.cet_story_publish_input_location).getWidth() > list.getWidth() * 0.8f);
        assertTrue(places.findViewById(R.id.tv_story_publish_location_cancel).getHeight() >= finger);
        assertTrue(places.findViewById(R.id.tv_story_publish_location_confirm).getHeight() >= finger);
        View row = list.getChildAt(1);
        assertTrue(row.getHeight() >= finger);
        String name = ((TextView) row.findViewById(R.id.tv_story_publish_location)).getText().toString();
        TestSession.touch(row);
        assertEquals(name, shadowOf(places).getResultIntent().getStringExtra(StoryLocationActivity.RESULT_VALUE_KEY));
        shadowOf(editor).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals(name, ((TextView) editor.findViewById(R.id.et_story_cover_location)).getText().toString());
    }

    /** A group's 菜单 opened and closed with a finger, twice: its block rests where it was, 菜单 whole on the screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h1200dp") // a tall phone: under the cover, the first group's 菜单 shows without scrolling
    public void aGroupsBlockComesBackOnceItsMenuCloses() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        TestSession.waitFor(() -> editor.findViewById(R.id.story_edit_item_right_menu) != null);
        View block = editor.findViewById(R.id.story_edit_item_block);
        View menu = editor.findViewById(R.id.story_edit_item_right_menu);
        float x = block.getX();
        for (int i = 0; i < 2; i++) {
            int[] was = new int[2];
            menu.getLocationInWindow(was);
            TestSession.touch(menu);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.story_edit_item_menu).getVisibility());
            int[] rm = new int[2];
            editor.findViewById(R.id.story_edit_item_rm).getLocationInWindow(rm);
            assertTrue(Math.abs(rm[1] - was[1]) < menu.getHeight() / 2); // 删除 where 菜单 was, 加图 just above: beside 菜单 however tall the group's row
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the block slid
            TestSession.touch(editor.findViewById(R.id.story_edit_item_description)); // outside the open menu
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(x, block.getX(), 0.5f);
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        assertTrue(menu.isShown() && at[0] + menu.getWidth() <= editor.getWindow().getDecorView().getWidth());
    }

    /** 菜单 → 加图 on the first group, a photo of the phone picked in the gallery: published, the group holds its photo and the new one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h1200dp") // a tall phone: under the cover, the first group's 菜单 shows without scrolling
    public void aPhotoAddedToAGroupJoinsItsPhotosOncePublished() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup().get();
        TestSession.waitFor(() -> editor.findViewById(R.id.story_edit_item_right_menu) != null);
        TestSession.touch(editor.findViewById(R.id.story_edit_item_right_menu));
        TestSession.touch(editor.findViewById(R.id.story_edit_item_add));
        Intent toGallery;
        do {
            toGallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        } while (!com.bellaza.infashion.album.StoryGalleryActivity.class.getName().equals(toGallery.getComponent().getClassName()));
        // the gallery's answer with the phone's photo picked (StoryGalleryActivity.goToDone)
        java.io.File picked = new java.io.File(editor.getCacheDir(), "beach.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<com.bellaza.infashion.album.GalleryItem> photos = new java.util.ArrayList<>();
        photos.add(new com.bellaza.infashion.album.GalleryItem(picked.getAbsolutePath()));
        shadowOf(editor).receiveResult(toGallery, 1060, new Intent().putExtra("extra_photos", photos));
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn));
        TestSession.waitFor(() -> StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(0).getJSONArray("photos").size() == 2);
        com.alibaba.fastjson.JSONArray stored = StubServer.state().diary.story("s1001-1").getJSONArray("groups").getJSONObject(0).getJSONArray("photos");
        assertEquals("sp1", stored.getJSONObject(0).getString("id"));
        assertTrue(StubServer.state().uploads().containsKey(stored.getJSONObject(1).getString("key")));
    }

    /** 更多 → 保存长图 draws the story as one long picture and saves it. */
    @Test
    public void theMoreMenusLongPictureIsSaved() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity story = openStory();
        story.findViewById(R.id.story_detail_more).performClick();
        TestSession.touch((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                story.getString(R.string.business_save_long_pic_button)).getParent());
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(com.bellaza.infashion.story.screenshoot.ScreenShootService.class, save).create().startCommand(0, 1);
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream() // the saved picture handed to the media library
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && new java.io.File(i.getData().getPath()).length() > 0));
    }

    @Test
    public void theAuthorRenamesTheStoryFromTheMoreMenusEdit() throws Exception {
        StoryDetailsAct edit = openEdit(openStory());
        assertFalse(edit.isFinishing());
        // its photos come whole (display_area_info), as the editor keeps a photo's shown part
        BeanStoryNode second = null;
        for (BeanStoryNode node : StoryHelper.getInstance().getStory().nodes) {
            second = "g2".equals(node.remoteId) ? node : second;
        }
        assertEquals(2, second.images.size());
        for (BeanStoryNodeImage photo : second.images) {
            assertEquals("0.0 0.0 1.0 1.0", photo.image.leftPercent + " " + photo.image.topPercent + " "
                    + photo.image.rightPercent + " " + photo.image.bottomPercent);
        }

        edit.findViewById(R.id.story_float_edit_btn).performClick();
        Intent toEditor = shadowOf(edit).getNextStartedActivityForResult().intent;
        StoryEditActivity editor = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup().get();
        EditText[] name = new EditText[1];
        TestSession.waitFor(() -> (name[0] = editor.findViewById(R.id.et_story_cover_name)) != null);
        assertEquals("夏天的故事", name[0].getText().toString());
        name[0].setText("海边的夏天");
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        shadowOf(edit).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSession.waitFor(() -> edit.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
        TestSession.touch(edit.findViewById(R.id.story_detail_title_publish_btn)); // a finger on 完成 in the title bar
        TestSession.waitFor(() -> "海边的夏天".equals(StubServer.state().diary.story("s1001-1").getString("name")));
    }

    @Test
    public void aStorySharedToQqFromTheMoreMenuReachesTheQqStandIn() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity story = openStory();
        story.findViewById(R.id.story_detail_more).performClick();
        View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                story.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        ((View) item.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share;
        do {
            share = shadowOf(story).getNextStartedActivity();
        } while (!ShareBaseActivity.class.getName().equals(share.getComponent().getClassName()));

        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        List<Bundle> shares = Tencent.shares();
        Bundle sent = shares.get(shares.size() - 1);
        assertEquals("夏天的故事", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("海边的三天", sent.getString(QQShare.SHARE_TO_QQ_SUMMARY));
        assertEquals("http://www.photoapp.example/story/s1001-1", sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("http://img.photoapp.example/story/sp1.jpg", sent.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
    }

    /** in://121 (a page's use of my recommended photos) fetches the photos by id and opens a new story made of them. */
    @Test
    public void theRecommendedPhotosLinkOpensANewStoryOfThosePhotos() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity use = PhotoDetailTest.open("in://121?pids=p1001-1-1%2Cp1001-0-0");
        assertEquals(StoryUseRecPhotoActivity.class, use.getClass());
        TestSession.waitFor(() -> shadowOf(use).peekNextStartedActivity() != null);
        Intent next = shadowOf(use).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        TestSession.waitFor(() -> StoryHelper.getInstance().getStory() != null && StoryHelper.getInstance().getStory().nodes != null
                && StoryHelper.getInstance().getStory().nodes.stream().mapToInt(n -> n.images.size()).sum() == 2);
    }
}
