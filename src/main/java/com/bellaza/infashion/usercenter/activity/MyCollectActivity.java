/*
 * Shows the user's collected items under two tabs, photos and stories, each backed by its own
 * fragment in one shared container. initView builds the tab header, creates both fragments and
 * opens the photo tab. onClick handles the back button and the two tab labels: it updates
 * selection, underline visibility and text color, logs a statistics event and calls
 * replaceToFragment. replaceToFragment finds the fragments by the tags "pic" and "story". Once a
 * fragment is added it stays attached, and switching tabs only shows one fragment and hides the
 * other.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.MyCollectedFragment;
import com.bellaza.infashion.usercenter.fragment.MyStoryCollectedFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 我的收藏Activity 我的收藏主页
 */
@SuppressWarnings("deprecation")
@RouterPath(path = "usercenter/mycollect")
public class MyCollectActivity extends UserCenterBaseActivity {
    /**
     * Header views: the back button, the two tab labels and the underline under each label. Only
     * the selected tab's underline is visible.
     */
    private TextView mTvBack;
    private TextView mTvMyPic;
    private TextView mTvMyStory;
    private TextView mTvpicLine;
    private TextView mTvStoryLine;
    /**
     * @Fields myCollectedFragment：我收藏的照片Fragment
     */
    private MyCollectedFragment myCollectedFragment;
    /**
     * @Fields myStoryCollectedFragment：我收藏的故事Fragment
     */
    private MyStoryCollectedFragment myStoryCollectedFragment;

    /**
     * Robust hot-patch hook. When a patch for a method is loaded, PatchProxy.isSupport returns
     * true and accessDispatch runs the patched body instead, so the original body is skipped.
     * Every method guard in this class follows that pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21241, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21241, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21242, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.uc_activity_collected);
        mTvBack = (TextView) findViewById(R.id.uc_collected_back);
        mTvMyPic = (TextView) findViewById(R.id.uc_collected_pic);
        mTvMyStory = (TextView) findViewById(R.id.uc_collected_story);
        mTvpicLine = (TextView) findViewById(R.id.uc_collected_pic_line);
        mTvStoryLine = (TextView) findViewById(R.id.uc_collected_story_line);
        // Both fragments are created here, but each is added to the manager only the first time
        // its tab opens. If a fragment with the same tag already exists, for example after the
        // activity is recreated, that one is shown and the new instance stays unused.
        myCollectedFragment = new MyCollectedFragment();
        myStoryCollectedFragment = new MyStoryCollectedFragment();
        // The starting state mirrors a click on the photo tab. The photo label is selected and
        // gets color 0xffec584d, the story label gets 0xff777d90, and only the photo underline is
        // visible.
        mTvMyPic.setSelected(true);
        mTvMyStory.setSelected(false);
        mTvpicLine.setVisibility(View.VISIBLE);
        mTvStoryLine.setVisibility(View.INVISIBLE);
        mTvMyPic.setTextColor(0xffec584d);
        mTvMyStory.setTextColor(0xff777d90);
        replaceToFragment(myCollectedFragment.getClass());
        // The photo-tab event is logged when the screen opens as well as on each photo tab click,
        // since the screen starts on that tab.
        StatisticsUtil.Umeng.onEvent(R.string.um_collect_photo);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21243, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21244, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21244, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Each branch sets both labels and both underlines, so the header stays consistent
        // whichever tab was active before. Clicking the tab that is already active repeats the
        // same steps and just shows its fragment again.
        if (id == R.id.uc_collected_back) {
            finish();
        } else if (id == R.id.uc_collected_pic) {
            StatisticsUtil.Umeng.onEvent(R.string.um_collect_photo);
            mTvMyPic.setSelected(true);
            mTvMyStory.setSelected(false);
            mTvpicLine.setVisibility(View.VISIBLE);
            mTvStoryLine.setVisibility(View.INVISIBLE);
            replaceToFragment(myCollectedFragment.getClass());
            mTvMyPic.setTextColor(0xffec584d);
            mTvMyStory.setTextColor(0xff777d90);
        } else if (id == R.id.uc_collected_story) {
            StatisticsUtil.Umeng.onEvent(R.string.um_collect_story);
            mTvMyPic.setSelected(false);
            mTvMyStory.setSelected(true);
            mTvpicLine.setVisibility(View.INVISIBLE);
            mTvStoryLine.setVisibility(View.VISIBLE);
            replaceToFragment(myStoryCollectedFragment.getClass());
            mTvMyPic.setTextColor(0xff777d90);
            mTvMyStory.setTextColor(0xffec584d);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21245, new Class[0], Void.TYPE);
            return;
        }
        mTvBack.setOnClickListener(this);
        mTvMyPic.setOnClickListener(this);
        mTvMyStory.setOnClickListener(this);
    }

    /**
     * 替代到制定的Tab页面
     */
    public void replaceToFragment(Class<?> fragmentClass) {
        if (PatchProxy.isSupport(new Object[]{fragmentClass}, this, changeQuickRedirect, false, 21246, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentClass}, this, changeQuickRedirect, false, 21246, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        try {
            // Classes are matched by simple name, not identity. Any class that does not match
            // MyCollectedFragment falls through to the story branch below.
            boolean isPicTab = fragmentClass.getSimpleName().equals(MyCollectedFragment.class.getSimpleName());
            boolean isStoryTab = fragmentClass.getSimpleName().equals(MyStoryCollectedFragment.class.getSimpleName());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragments are looked up by tag in the FragmentManager rather than read from the
            // fields, so fragments restored after recreation are found too.
            Fragment fragmentpic = fm.findFragmentByTag("pic");
            Fragment fragmentstory = fm.findFragmentByTag("story");
            // Worked case: the first open adds the photo fragment tagged "pic". The first story
            // click adds the story fragment and hides "pic". A later photo click shows "pic" and
            // hides "story" without recreating either, so each keeps its view state.
            if (isPicTab) {
                if (fragmentpic == null) {
                    ft.add(R.id.base_fragment_id, myCollectedFragment, "pic");
                } else {
                    ft.show(fragmentpic);
                }
                if (fragmentstory != null) {
                    ft.hide(fragmentstory);
                }
            } else {
                if (fragmentstory == null) {
                    ft.add(R.id.base_fragment_id, myStoryCollectedFragment, "story");
                } else {
                    ft.show(fragmentstory);
                }
                if (fragmentpic != null) {
                    ft.hide(fragmentpic);
                }
            }
            // Commits even after state was saved instead of throwing, so a switch made at that
            // point may be lost on restore. Any IllegalStateException that is still thrown is only
            // logged, and the switch is dropped.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
