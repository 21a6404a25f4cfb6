/*
 * Robolectric tests of the user profile screen, of the user center tab hosted by LauncherActivity,
 * and of the profile editor with its screens for intro, region, school, work and tags. Screens are
 * reached through routes or LauncherFacade; the helper open turns each recorded intent into a
 * running activity by loading the class it names and calling setup. Edits are committed through
 * the editor's title bar by save. Results are checked on a screen opened afterwards or directly in
 * StubServer's state and request log. Timing helpers step the paused main looper so wheel scrolls
 * finish, and pause between taps so consecutive taps are not treated as a double tap.
 */
package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.usercenter.LauncherActivity;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** A user's profile (usercenter/userprofile) and editing one's own (usercenter/edituserinfo). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void profileShowsTheUsersCard() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // LauncherFacade only records the start; open then builds the profile screen from that
        // intent.
        LauncherFacade.User.launchUserProfile(app, "1002");
        Activity a = open(shadowOf(app).getNextStartedActivity());
        TextView number = a.findViewById(R.id.tv_user_profile_number);
        // The card loads from the server, so only the first field is awaited; the other fields are
        // read afterwards without waiting.
        TestSession.waitFor(() -> "in号：10000002".equals(number.getText().toString()));
        assertEquals("1993年08月15日", ((TextView) a.findViewById(R.id.tv_user_profile_birthday)).getText().toString());
        assertEquals("杂志社", ((TextView) a.findViewById(R.id.tv_user_profile_work)).getText().toString());
        // For this user, both the emotion row and the empty-profile view are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_user_profile_emotion).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_profile_empty).getVisibility());
    }

    @Test
    public void theUserCenterTabShowsTheServersProfile() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        StubServer.state().findById("1001").name = "小林同学"; // renamed elsewhere since this sign-in
        // the module's own host of usercenter/ucfragment, once its sign-in step reports success
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // On creation the host starts its sign-in step for a result. Feeding RESULT_OK back lets
        // it show the tab, which must then display the server's current name, not the one known at
        // sign-in.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestSession.waitFor(() -> {
            TextView name = host.findViewById(R.id.usercenter_username);
            return name != null && "小林同学".equals(name.getText().toString());
        });
    }

    @Test
    public void anEditedNicknameIsWhatTheProfileThenShows() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity edit = openEditor();
        EditText name = edit.findViewById(R.id.usercenter_editinfo_et_nickname);
        name.setText("林小林");
        save(edit);
        // The editor finishes only after a successful save. Waiting on isFinishing therefore puts
        // the profile check after the update.
        TestSession.waitFor(edit::isFinishing);

        Application app = RuntimeEnvironment.getApplication();
        LauncherFacade.User.launchUserProfile(app, "1001");
        Activity profile = open(shadowOf(app).getNextStartedActivity());
        TextView nick = profile.findViewById(R.id.tv_user_profile_nickname);
        TestSession.waitFor(() -> "林小林".equals(nick.getText().toString()));
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // IN number already changed
        StubServer.state().findById("1002").verified = false; // the plain save path
        Activity edit = openEditor();
        ((EditText) edit.findViewById(R.id.usercenter_editinfo_et_nickname)).setText("");
        save(edit);
        // The toast's text is gathered from its view with texts rather than read as plain toast
        // text. The assertions after it require the editor to stay open and the server name to be
        // unchanged.
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("昵称不能为空"));
        assertFalse(edit.isFinishing());
        assertEquals("阿杰", StubServer.state().findById("1002").name);
    }

    /** A verified user's changed name is saved only once confirmed in its dialog. */
    @Test
    public void aVerifiedUsersNewNameIsConfirmedThenSaved() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // verified, IN number already changed
        Activity edit = openEditor();
        ((EditText) edit.findViewById(R.id.usercenter_editinfo_et_nickname)).setText("阿杰同学");
        save(edit);
        // The dialog is checked right after save, with no wait, while the server still holds the
        // old name. Only the touch on dialog_sure sends the update.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("阿杰", StubServer.state().findById("1002").name);
        TestSession.touch(confirm.findViewById(R.id.dialog_sure));
        TestSession.waitFor(() -> "阿杰同学".equals(StubServer.state().findById("1002").name));
        assertFalse(confirm.isShowing());
    }

    /** 中心's 金币 (a finger) opens the coin page of the user, who holds 600 coins. */
    @Test
    public void theCoinRowOpensTheUsersCoinPage() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The coin count is awaited first, so the profile has loaded before the labels are
        // compared.
        TestSession.waitFor(() -> "600".equals(((TextView) host.findViewById(R.id.usercenter_gold)).getText().toString()));
        String[] words = {"关注", "等级", "金币"};
        int[] counts = {R.id.usercenter_follow_text, R.id.usercenter_level_text, R.id.usercenter_gold};
        for (int i = 0; i < 3; i++) { // each entry under the name reads its word before its number
            // Each count's parent group holds its label as child 0.
            assertEquals(words[i], ((TextView) ((ViewGroup) host.findViewById(counts[i]).getParent()).getChildAt(0)).getText().toString());
        }
        TestSession.touch(host.findViewById(R.id.usercenter_level_rl)); // 等级 opens the user's level page
        Activity level = open(shadowOf(host).getNextStartedActivity());
        assertFalse(level.isFinishing());
        // The level page opens in a browser activity, and its URL carries the uid of the signed-in
        // account.
        assertEquals("http://m.photoapp.example/diary/level?uid=1001",
                shadowOf((android.webkit.WebView) level.findViewById(com.bellaza.app.component.R.id.browser_webview)).getLastLoadedUrl());
        Thread.sleep(1000); // InLauncher opens the same browser again only a second later
        TestSession.touch(host.findViewById(R.id.usercenter_gold_rl));
        Activity browser = open(shadowOf(host).getNextStartedActivity());
        assertFalse(browser.isFinishing());
        assertEquals("http://m.photoapp.example/usercenter/coin?uid=1001",
                shadowOf((android.webkit.WebView) browser.findViewById(com.bellaza.app.component.R.id.browser_webview)).getLastLoadedUrl());
    }

    /** 编辑资料's 简介 opens 个人介绍, whose bar's 完成 (a finger) saves the text. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp") // the 简介 row on the screen
    public void theIntroIsSavedWithTheBarsDone() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity edit = openEditor();
        assertEquals("编辑资料", ((TextView) edit.findViewById(R.id.intitlebar_title)).getText().toString());
        TestSession.touch(edit.findViewById(R.id.usercenter_editinfo_rl_info));
        // The intro screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Activity intro = open(shadowOf(edit).getNextStartedActivityForResult().intent);
        assertEquals("个人介绍", ((TextView) intro.findViewById(R.id.intitlebar_title)).getText().toString());
        ((EditText) intro.findViewById(R.id.personal_intro_content)).setText("爱拍照也爱旅行");
        TextView done = intro.findViewById(R.id.intitlebar_right_tv);
        assertEquals("完成", done.getText().toString());
        TestSession.touch(done);
        // The save is checked on the server's desc field, not on the editor.
        TestSession.waitFor(() -> "爱拍照也爱旅行".equals(StubServer.state().findById("1001").desc));
    }

    /** 编辑资料's 地区 opens the province and city wheels; 上海's cities are fetched, and the city picked is the profile's. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp") // the 地区 row on the screen
    public void aCityPickedOnTheWheelsIsTheProfilesPlace() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity edit = openEditor();
        TestSession.touch(edit.findViewById(R.id.usercenter_editinfo_rl_address));
        // Touching the region row opens a dialog with a province wheel and a city wheel; it is
        // used only after it is showing.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView city = cities.findViewById(R.id.uc_city);
        // Turning the province wheel to item 1 starts a fetch of that province's cities. The city
        // wheel's first item changes only once that answer arrives, which the next wait detects.
        assertEquals("上海", turnWheel("uc_province", 1));
        TestSession.waitFor(() -> "黄浦区".equals(city.getAdapter().getItem(0))); // 上海's cities
        // The city is turned only after the new list is in place, so item 1 comes from the fetched
        // cities.
        assertEquals("徐汇区", turnWheel("uc_city", 1));
        TestSession.touch(cities.getButton(DialogInterface.BUTTON_POSITIVE));
        save(edit);
        TestSession.waitFor(edit::isFinishing);

        Application app = RuntimeEnvironment.getApplication();
        LauncherFacade.User.launchUserProfile(app, "1001");
        Activity profile = open(shadowOf(app).getNextStartedActivity());
        TextView place = profile.findViewById(R.id.tv_user_profile_city);
        TestSession.waitFor(() -> "上海 徐汇区".equals(place.getText().toString()));
        // The city is checked twice: as the text shown on the profile and as the code stored on
        // the server.
        assertEquals("0202", StubServer.state().findById("1001").cityCode);
    }

    /** A city turned on 北京's wheel, then 上海 turned and its first city confirmed: 黄浦区 is the city saved. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp") // the 地区 row on the screen
    public void aNewProvincesFirstCityIsTheCitySaved() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity edit = openEditor();
        TestSession.touch(edit.findViewById(R.id.usercenter_editinfo_rl_address));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView city = cities.findViewById(R.id.uc_city);
        // The city is turned while the first province's cities are shown. Turning the province
        // afterwards replaces the list, so the confirmed city is the new list's first item, 0201,
        // and not item 1 turned earlier.
        assertEquals("西城区", turnWheel("uc_city", 1));
        assertEquals("上海", turnWheel("uc_province", 1));
        TestSession.waitFor(() -> "黄浦区".equals(city.getAdapter().getItem(0)));
        TestSession.touch(cities.getButton(DialogInterface.BUTTON_POSITIVE));
        save(edit);
        TestSession.waitFor(edit::isFinishing);
        assertEquals("0201", StubServer.state().findById("1001").cityCode);
    }

    @Test
    public void aSchoolIsFoundBySearchForTheProfile() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity edit = openEditor();
        // These rows are clicked with performClick, with afterATap between taps so that each tap
        // falls outside the double-tap window.
        edit.findViewById(R.id.usercenter_editinfo_rl_school).performClick();
        Activity schools = open(shadowOf(edit).getNextStartedActivity());
        afterATap();
        schools.findViewById(R.id.uc_school_daxue).performClick();
        Activity school = open(shadowOf(schools).getNextStartedActivity());
        afterATap();
        school.findViewById(R.id.uc_addschool_rl_school).performClick();
        // The search field appears only after the tap, so it is awaited before its hint is read.
        TestSession.waitFor(() -> school.findViewById(R.id.uc_cet_addschool) != null);
        assertEquals("搜索学校", ((EditText) school.findViewById(R.id.uc_cet_addschool)).getHint().toString()); // seen before typing
        ((EditText) school.findViewById(R.id.uc_cet_addschool)).setText("师范");
        ListView found = school.findViewById(R.id.uc_lv_add_school);
        TestSession.waitFor(() -> found.getAdapter().getCount() == 1);
        // performItemClick with a null view selects the single result by its position.
        found.performItemClick(null, 0, 0);
        assertEquals("北京师范大学", ((TextView) school.findViewById(R.id.uc_addschool_text)).getText().toString());
    }

    @Test
    public void aWorkWithItsJobFromTheWheelShowsOnTheEditor() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity edit = openEditor();
        edit.findViewById(R.id.usercenter_editinfo_rl_work).performClick();
        Activity works = open(shadowOf(edit).getNextStartedActivity());
        afterATap();
        // The works title bar's right icon opens the add screen. Its intent is kept so that the
        // add screen's result can be delivered back for it.
        works.findViewById(R.id.intitlebar_right_iv).performClick();
        Intent toAdd = shadowOf(works).getNextStartedActivity();
        Activity add = open(toAdd);
        ((EditText) add.findViewById(R.id.uc_addwork_company)).setText("示例公司");
        add.findViewById(R.id.uc_addwork_rl_job).performClick();
        AlertDialog jobs = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView job = jobs.findViewById(R.id.uc_job);
        TestSession.waitFor(() -> job.getAdapter() != null); // the industries' answer: 确定 before it sets no job
        jobs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> ((TextView) add.findViewById(R.id.uc_addwork_job)).length() > 0); // the button answers through the main looper
        add.findViewById(R.id.uc_addwork_title_bar).findViewById(R.id.intitlebar_right_tv).performClick();
        // Robolectric does not pass results between activities on its own, so each result is
        // handed back by hand: first from the add screen to the works list, then from the works
        // list to the editor.
        shadowOf(works).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestSession.touch(works.findViewById(R.id.uc_work_title_bar).findViewById(R.id.intitlebar_left_iv)); // the screen's one back
        shadowOf(edit).receiveResult(new Intent(edit, UcWorkActivity.class), shadowOf(works).getResultCode(), shadowOf(works).getResultIntent());
        assertEquals("示例公司", ((TextView) edit.findViewById(R.id.usercenter_editinfo_tv_work)).getText().toString());
        // The editor is expected to send the profile update once it receives the work result.
        TestSession.waitFor(() -> String.valueOf(StubServer.requests()).contains("client/user/updateprofile"));
    }

    /** A new work with its company but no job picked: the bar's 完成 (a finger) refuses it. */
    @Test
    public void aWorkWithoutAJobIsRefused() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Activity edit = openEditor();
        edit.findViewById(R.id.usercenter_editinfo_rl_work).performClick();
        Activity works = open(shadowOf(edit).getNextStartedActivity());
        afterATap();
        works.findViewById(R.id.intitlebar_right_iv).performClick();
        Activity add = open(shadowOf(works).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.uc_addwork_company)).setText("示例公司");
        TestSession.touch(add.findViewById(R.id.uc_addwork_title_bar).findViewById(R.id.intitlebar_right_tv));
        // With no job picked, the save is refused with a toast and the add screen stays open.
        assertEquals("行业不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theTagsOthersUseAreOfferedAndOneIsAdded() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // 旅行, 胶片; 阿杰 has 美食, 胶片, 猫
        Activity edit = openEditor();
        edit.findViewById(R.id.usercenter_editinfo_rl_tag).performClick();
        Activity tags = open(shadowOf(edit).getNextStartedActivityForResult().intent);
        ViewGroup offered = tags.findViewById(R.id.uc_edittag_listview2);
        // texts ends each child's text with "|". Of the other user's three tags, the one this
        // account already holds is left out, so two are offered.
        TestSession.waitFor(() -> "美食|猫|".equals(texts(offered)));
        // Child 1 is the second offered tag; clicking it appends the tag to the held list.
        offered.getChildAt(1).performClick();
        assertEquals("旅行|胶片|猫|", texts(tags.findViewById(R.id.uc_edittag_listview1)));

        EditText field = tags.findViewById(R.id.uc_edittag_edit); // a field a finger finds, with its hint
        // Running pending main-thread work gives the field a measured size before its dimensions
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The sizes are compared in pixels: 100 by 44 dp, each multiplied by the screen density.
        float dp = field.getResources().getDisplayMetrics().density;
        assertTrue(field.getWidth() >= 100 * dp && field.getHeight() >= 44 * dp);
        assertEquals("输入标签，最多7个字", field.getHint().toString());
        TestSession.touch(field);
        field.setText("街拍");
        // The add button appends the typed tag after the held ones.
        TestSession.touch(tags.findViewById(R.id.uc_edittag_add));
        assertEquals("旅行|胶片|猫|街拍|", texts(tags.findViewById(R.id.uc_edittag_listview1)));
    }

    /**
     * Opens the editor by route and waits until the IN number field holds a number starting with
     * 1000000, so callers edit data already loaded from the server.
     */
    private static Activity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/edituserinfo");
        Activity a = open(shadowOf(app).getNextStartedActivity());
        EditText number = a.findViewById(R.id.usercenter_editinfo_et_inNumber);
        TestSession.waitFor(() -> number.getText().toString().startsWith("1000000"));
        return a;
    }

    /**
     * The shown dialog's wheel scrolled to an item, as a fling ends (the drive tool calls it too): the wheel posts each
     * frame of its scroll at once, so the paused clock is moved on a frame at a time until it stops. Returns the item.
     */
    public static String turnWheel(String id, int item) {
        // The wheel id is resolved by name in the dialog context's package, so callers pass a
        // resource name such as "uc_city".
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
        wheel.setCurrentItem(item, true);
        // Each pass moves the clock by one 16 ms frame and runs a single task. The loop ends when
        // the looper goes idle or after 100 frames, which is about 1.6 seconds of scroll.
        for (int frame = 0; frame < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The item is read after the scroll settles, so it is the one the wheel finally selected.
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** DoubleClickUtil takes a tap within 600 ms of the last one as a double tap. */
    private static void afterATap() throws InterruptedException {
        // 650 ms clears the 600 ms window with a 50 ms margin.
        Thread.sleep(650);
    }

    private static void save(Activity edit) {
        // The right text of the editor's title bar is its save action.
        edit.findViewById(R.id.uc_editinfo_title_bar).findViewById(R.id.intitlebar_right_tv).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so any intent naming an activity
        // can be opened; an intent without a component fails at getComponent().
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A TextView yields its own text with no separator. A ViewGroup yields each child's text
     * followed by "|", recursively, and any other view yields an empty string. For example, a
     * group of two TextViews reading 美食 and 猫 gives "美食|猫|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }
}
