/*
 * Hosts the topic screen: a header with back, tab and create buttons above a shared container that
 * shows one of three topic fragments. onCreate inflates the views, builds the three fragment
 * instances, styles the create button and picks the starting tab. onStart then makes this activity
 * the click handler for all five buttons. A tab click logs a statistics event, moves the selected
 * state and text color to the tapped tab, and calls replaceFragment. replaceFragment adds a
 * fragment under its tag on first use and afterwards only shows it while hiding the others, so
 * each tab keeps its state between switches.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.fragment.TagAllFragment;
import com.bellaza.infashion.module.square.men.fragment.SquareTopicRecommendFragment;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 话题 首页
 */
@RouterPath(path = "square/mytopic")
public class SquareMenTopicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the redirect that PatchProxy checks at the start of each guarded method. When a
     * redirect is reported, that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvBack;
    private TextView mTvAllTag;
    private TextView mTvMineTag;
    private TextView mTvCreateTag;
    private TextView mTvRecommmedTag;

    /**
     * These instances are created in onCreate. replaceFragment adds them only when the fragment
     * manager has no fragment under the matching tag.
     */
    private Fragment mFragmentAll;
    private Fragment mFragmentMy;
    private Fragment mFragmentRecommend;

    /**
     * Key for the starting tab: "all", "rec", or any other value for the mine tab.
     */
    private String mType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15831, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15831, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_men_activity_topic);
        mTvBack = (TextView) findViewById(R.id.square_men_tag_all_tv_back);
        mTvAllTag = (TextView) findViewById(R.id.square_men_tag_all_tv_all);
        mTvMineTag = (TextView) findViewById(R.id.square_men_tag_all_tv_me);
        mTvCreateTag = (TextView) findViewById(R.id.square_men_tag_all_tv_create);
        mTvRecommmedTag = (TextView) findViewById(R.id.square_men_tag_all_tv_recommend);

        // replaceFragment looks fragments up by tag first. So these field instances go unused when
        // the manager already holds fragments tagged "all", "my" or "recommend", for example after
        // the activity is recreated.
        mFragmentAll = TagAllFragment.newInstance();
        // The mine tab's fragment comes from the router by path, so its class is known only at run
        // time. replaceFragment asks the router for the same path to recognise it.
        mFragmentMy = (Fragment) Router.getFragmentInstance("usercenter/mytopic");
        mFragmentRecommend = new SquareTopicRecommendFragment();

        // An outlined capsule border with a border width of 2.0, in the same color as the button
        // text set below.
        CapsuleRoundShapeDrawable drawableDefault = new CapsuleRoundShapeDrawable();
        drawableDefault.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
        drawableDefault.setColor(0xff777D90);
        drawableDefault.setBorderWidth(2.0f);
        CompatUtil.setViewBackgroundDrawable(mTvCreateTag, drawableDefault);
        mTvCreateTag.setTextColor(0xff777D90);

        // The extra is read only when it is present; otherwise mType keeps its empty default.
        if (getIntent() != null && getIntent().getStringExtra("showtype") != null) {
            mType = getIntent().getStringExtra("showtype");
        }
        //只显示 全部
        mType = "all";
        //屏蔽 我的、推荐tab
        mTvMineTag.setVisibility(View.GONE);
        mTvRecommmedTag.setVisibility(View.GONE);

        // Each branch marks one tab as selected and gives it 0xffEC584D, gives the others
        // 0xff777D90, then shows the matching fragment. onClick repeats the same pattern.
        if (!TextUtils.isEmpty(mType) && "all".equals(mType)) {
            mTvAllTag.setSelected(true);
            mTvMineTag.setSelected(false);
            mTvRecommmedTag.setSelected(false);
            mTvAllTag.setTextColor(0xffEC584D);
            mTvRecommmedTag.setTextColor(0xff777D90);
            mTvMineTag.setTextColor(0xff777D90);
            replaceFragment(TagAllFragment.class);
        } else if (!TextUtils.isEmpty(mType) && "rec".equals(mType)) {
            mTvAllTag.setSelected(false);
            mTvMineTag.setSelected(false);
            mTvRecommmedTag.setSelected(true);
            mTvRecommmedTag.setTextColor(0xffEC584D);
            mTvMineTag.setTextColor(0xff777D90);
            mTvAllTag.setTextColor(0xff777D90);
            replaceFragment(SquareTopicRecommendFragment.class);
        } else {
            mTvAllTag.setSelected(false);
            mTvMineTag.setSelected(true);
            mTvRecommmedTag.setSelected(false);

            mTvRecommmedTag.setTextColor(0xff777D90);
            mTvMineTag.setTextColor(0xffEC584D);
            mTvAllTag.setTextColor(0xff777D90);
            replaceFragment(Router.getFragmentClass("usercenter/mytopic"));

        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15832, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached here rather than in onCreate, so they are set again on every
        // start. Setting the same click listener again only replaces the previous one.
        setListener();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15833, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15833, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Views are dispatched by id, and any other id is ignored.
        int id = view.getId();
        if (id == R.id.square_men_tag_all_tv_back) {
            finish();
        } else if (id == R.id.square_men_tag_all_tv_all) {
            // Each tab logs its own statistics event before switching.
            StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_sort_man);
            mTvAllTag.setSelected(true);
            mTvMineTag.setSelected(false);
            mTvRecommmedTag.setSelected(false);
            mTvAllTag.setTextColor(0xffEC584D);
            mTvRecommmedTag.setTextColor(0xff777D90);
            mTvMineTag.setTextColor(0xff777D90);
            replaceFragment(TagAllFragment.class);
        } else if (id == R.id.square_men_tag_all_tv_me) {
            StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_mine_man);
            mTvAllTag.setSelected(false);
            mTvMineTag.setSelected(true);
            mTvRecommmedTag.setSelected(false);
            mTvRecommmedTag.setTextColor(0xff777D90);
            mTvMineTag.setTextColor(0xffEC584D);
            mTvAllTag.setTextColor(0xff777D90);
            replaceFragment(Router.getFragmentClass("usercenter/mytopic"));

        } else if (id == R.id.square_men_tag_all_tv_recommend) {
            StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_recommend_man);
            mTvAllTag.setSelected(false);
            mTvMineTag.setSelected(false);
            mTvRecommmedTag.setSelected(true);
            mTvRecommmedTag.setTextColor(0xffEC584D);
            mTvMineTag.setTextColor(0xff777D90);
            mTvAllTag.setTextColor(0xff777D90);
            replaceFragment(SquareTopicRecommendFragment.class);

        } else if (id == R.id.square_men_tag_all_tv_create) {
            StatisticsUtil.Umeng.onEvent(SquareMenTopicActivity.this, R.string.um_hottopic_create_topic_man);
            // Opens the create-topic page in the app's web view with sharing enabled. The
            // sharebtnhidden=1 query parameter is passed to the page itself.
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this, H5IntentBuilder.create(this).setShareEnabled(true).setUrl(SquareConstants.HOST + "/webview/tag/createtopic" + "?sharebtnhidden=1"));
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15834, new Class[0], Void.TYPE);
            return;
        }
        mTvBack.setOnClickListener(this);
        mTvAllTag.setOnClickListener(this);
        mTvMineTag.setOnClickListener(this);
        mTvCreateTag.setOnClickListener(this);
        mTvRecommmedTag.setOnClickListener(this);
    }

    /**
     * Picks the branch by simple class name. A match with TagAllFragment shows "all", a match with
     * the router's mine class shows "my", and any other class falls through to "recommend". The
     * target is added with its tag the first time and shown afterwards, and whichever of the other
     * two already exist are hidden. Fragments are never removed, so they keep their state.
     * commitAllowingStateLoss lets the switch run even after state has been saved, and an
     * IllegalStateException raised while building the transaction is printed rather than thrown.
     */
    public void replaceFragment(Class<?> fragmentClass) {
        if (PatchProxy.isSupport(new Object[]{fragmentClass}, this, changeQuickRedirect, false, 15835, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentClass}, this, changeQuickRedirect, false, 15835, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        boolean isTagAll;
        boolean isMine;
        Fragment tagAllFg;
        Fragment tagMineFg;
        Fragment tagRecommendFg;
        try {
            isTagAll = fragmentClass.getSimpleName().equals(TagAllFragment.class.getSimpleName());
            isMine = fragmentClass.getSimpleName().equals(Router.getFragmentClass("usercenter/mytopic").getSimpleName());
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag lookup finds fragments added by earlier switches or restored by the manager,
            // and its result decides between add and show.
            tagAllFg = fragmentManager.findFragmentByTag("all");
            tagMineFg = fragmentManager.findFragmentByTag("my");
            tagRecommendFg = fragmentManager.findFragmentByTag("recommend");
            if (isTagAll) {
                if (tagAllFg == null) {
                    transaction.add(R.id.base_fragment_id, mFragmentAll, "all");
                } else {
                    transaction.show(tagAllFg);
                }
                if (tagMineFg != null) {
                    transaction.hide(tagMineFg);
                }
                if (tagRecommendFg != null) {
                    transaction.hide(tagRecommendFg);
                }
            } else if (isMine) {
                if (tagMineFg == null) {
                    transaction.add(R.id.base_fragment_id, mFragmentMy, "my");
                } else {
                    transaction.show(tagMineFg);
                }
                if (tagAllFg != null) {
                    transaction.hide(tagAllFg);
                }
                if (tagRecommendFg != null) {
                    transaction.hide(tagRecommendFg);
                }
            } else {
                if (tagRecommendFg == null) {
                    transaction.add(R.id.base_fragment_id, mFragmentRecommend, "recommend");
                } else {
                    transaction.show(tagRecommendFg);
                }
                if (tagAllFg != null) {
                    transaction.hide(tagAllFg);
                }
                if (tagMineFg != null) {
                    transaction.hide(tagMineFg);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides from and shows to in one transaction; if to is not yet added, it is added without a
     * tag. Nothing happens if either fragment is null. Unlike replaceFragment, the container id
     * comes from the caller.
     */
    public void switchFragment(int containerId, Fragment from, Fragment to) {
        if (PatchProxy.isSupport(new Object[]{containerId, from, to}, this, changeQuickRedirect, false, 15836, new Class[]{Integer.TYPE, Fragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{containerId, from, to}, this, changeQuickRedirect, false, 15836, new Class[]{Integer.TYPE, Fragment.class, Fragment.class}, Void.TYPE);
            return;
        }
        if (from != null && to != null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(containerId, to);
            } else {
                transaction.hide(from).show(to);
            }
            transaction.commitAllowingStateLoss();
        }

    }

}
