/*
 * Shows two tabs, apply info and manage list, over one container, switching between two fragments
 * under a sliding underline. onCreate reads the tag_id and selectedIndex extras, builds both
 * fragments and shows the starting one. A click on either tab calls replaceFragment,
 * changeTextViewStyle and underViewAnim in that order. A pre-draw listener measures the underline
 * width and the tabs' screen positions, and the slide to the list tab needs those positions to
 * have been measured first.
 */
package com.bellaza.infashion.module.brand.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.brand.fragment.BrandApplyInfoFragment;
import com.bellaza.infashion.module.brand.fragment.BrandManageListFragment;

public class BrandManagerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BrandManagerActivity";
    /**
     * Style keys for changeTextViewStyle and underViewAnim; the fragment tags are the separate
     * strings "apply" and "list".
     */
    private static final String APPLY_INFO = "apply_info";
    private static final String MANAGE_LIST = "manage_list";
    private TextView mTvApplyInfo, mTvManageList;
    private View mViewUnderLine;
    private Fragment mFragmentApplyInfo, mFragmentManageList;
    private ImageView mIvBack;
    private int textWidth;
    public String tgid;//品牌申请详情Fragment跳转标识
    /**
     * Null until the first pre-draw pass fills it.
     */
    private int[] applyText;//"申请信息"文字的相对屏幕左上角位置(x, y)
    private int[] listText;//"管理列表"文字的相对屏幕左上角位置(x, y)

    public int selectedIndex; // 0是设为默认展示申请Fragment->1是设为默认展示管理列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tgid = getIntent().getStringExtra("tag_id");
        // A missing extra gives 0, so the apply tab shows; any non-zero value selects the list
        // tab.
        selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        setContentView(R.layout.brand_activity_manage_admin);
        initView();
        // New instances are made on each onCreate, but replaceFragment adds them only when no
        // fragment with the tag exists, so after recreation the restored fragments are shown
        // instead.
        mFragmentApplyInfo = new BrandApplyInfoFragment();
        mFragmentManageList = new BrandManageListFragment();
        if (0 == selectedIndex) {
            replaceFragment(BrandApplyInfoFragment.class);
            changeTextViewStyle(APPLY_INFO);
        } else {
            replaceFragment(BrandManageListFragment.class);
            changeTextViewStyle(MANAGE_LIST);
        }
    }

    private void initView() {
        mTvApplyInfo = (TextView) findViewById(R.id.tv_brand_apply_info);
        mTvManageList = (TextView) findViewById(R.id.tv_brand_manage_list);
        mViewUnderLine = findViewById(R.id.view_under_line);//下划线
        mIvBack = (ImageView) findViewById(R.id.iv_brand_manage_back);

        // Sizes and screen positions are known only after layout, so they are read here rather
        // than in onCreate; the listener is never removed and returns true, so this runs before
        // every draw.
        mTvApplyInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onPreDraw() {
                textWidth = mTvApplyInfo.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = mViewUnderLine.getLayoutParams();
                layoutParams.width = textWidth;
                mViewUnderLine.setLayoutParams(layoutParams);
                applyText = new int[2];
                listText = new int[2];
                mTvApplyInfo.getLocationOnScreen(applyText);
                mTvManageList.getLocationOnScreen(listText);
                if (selectedIndex != 0){
                    // Shifts the underline by the horizontal distance between the tabs, e.g. apply
                    // text at x 48 and list text at x 288 give setX(240).
                    mViewUnderLine.setX(listText[0] - applyText[0]);
                }
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; setting the same listener again just replaces it.
        setListeners();
    }

    private void setListeners() {
        mTvApplyInfo.setOnClickListener(this);
        mTvManageList.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Matches by simple class name, and any class other than BrandApplyInfoFragment selects the
     * list. The first request adds a fragment, later ones only show or hide it, so both stay alive
     * and keep their state between switches.
     */
    public void replaceFragment(Class<?> c) {
        try {
            boolean isApplyInfo = c.getSimpleName().equals(BrandApplyInfoFragment.class.getSimpleName());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment applyFrag = fragmentManager.findFragmentByTag("apply");
            Fragment listFrag = fragmentManager.findFragmentByTag("list");
            if (isApplyInfo) {
                if (applyFrag == null) {
                    transaction.add(R.id.fl_brand_manage, mFragmentApplyInfo, "apply");
                } else {
                    transaction.show(applyFrag);
                }
                if (listFrag != null) {
                    transaction.hide(listFrag);
                }
            } else {
                if (listFrag == null) {
                    transaction.add(R.id.fl_brand_manage, mFragmentManageList, "list");
                } else {
                    transaction.show(listFrag);
                }
                if (applyFrag != null) {
                    transaction.hide(applyFrag);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab gets rcolor_ffffff_100 and the other rcolor_ffffff_60; an unknown style
     * changes nothing.
     */
    private void changeTextViewStyle(String style) {
        if (APPLY_INFO.equals(style)) {
            mTvApplyInfo.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mTvManageList.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
        } else if (MANAGE_LIST.equals(style)) {
            mTvManageList.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mTvApplyInfo.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
        }
    }

    private void underViewAnim(String style) {
        if (APPLY_INFO.equals(style)) {
            if (mViewUnderLine != null) {
                // Slides translationX from the current x back to 0 in 150 ms, e.g. from 240 to the
                // apply tab.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mViewUnderLine, "translationX", mViewUnderLine.getX(), 0);
                animator.setDuration(150).start();
            }
        } else if (MANAGE_LIST.equals(style)) {
            if (mViewUnderLine != null) {
                // listText and applyText must already be filled by onPreDraw, otherwise this
                // throws a NullPointerException.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mViewUnderLine, "translationX", mViewUnderLine.getX(), listText[0] - applyText[0]);
                animator.setDuration(150).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_brand_apply_info) {
            selectedIndex = 0;
            replaceFragment(BrandApplyInfoFragment.class);
            changeTextViewStyle(APPLY_INFO);
            underViewAnim(APPLY_INFO);
        } else if (id == R.id.tv_brand_manage_list) {
            replaceFragment(BrandManageListFragment.class);
            changeTextViewStyle(MANAGE_LIST);
            underViewAnim(MANAGE_LIST);
        } else if (id == R.id.iv_brand_manage_back) {
            finish();
        }
    }
}
