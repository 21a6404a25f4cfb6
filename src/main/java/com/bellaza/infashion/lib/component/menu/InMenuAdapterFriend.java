/*
 * Drives a friend-card menu layout that holds two panels: one for the user's own card (share,
 * magic, privacy, delete, cancel) and one for someone else's (share, magic, collect, report,
 * cancel). setParams picks the panel by type and supplies Runnables for the buttons, and init
 * binds both panels' views and click listeners. getMenuView then hides the unused panel, sets up
 * the magic group and its one-time tip animation, and for the other panel sets the collect label
 * before returning the panel to show. A click logs statistics, runs the Runnable at that button's
 * fixed index and hides the menu. init must run before getMenuView, because the other-panel branch
 * uses mOther.
 */
package com.bellaza.infashion.lib.component.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable2;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InMenuAdapterFriend extends InMenuBaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_ME = 0; /*我的朋友圈的卡片*/
    public static final int TYPE_OTHER = 1; /*别人的朋友圈的卡片*/

    /**
     * Any value other than TYPE_ME selects the other-user panel in getMenuView.
     */
    public int mCorrentType = TYPE_ME;
    public boolean mShowMagic;
    /**
     * Cleared after the tip animation starts, so it plays once per setParams call that turns it
     * on.
     */
    private boolean mShowMagicAnim;
    /**
     * Only the five-argument setParams writes this; the four-argument form keeps whatever value it
     * had before.
     */
    private boolean mIsCollect;
    /**
     * Kept in a field because getMenuView relabels its collect button; the Me panel needs no later
     * access.
     */
    private Other mOther;

    public InMenuAdapterFriend(Context context) {
        // Hands the friend-card menu layout id to the base adapter, which provides mRootView.
        super(context, R.layout.business_lib_friend_card_menu_layout);
    }

    /**
     * Uses an existing view as the menu root instead of a layout id.
     */
    public InMenuAdapterFriend(Context context, View view) {
        super(context, view);
    }

    public void setParams(int type, List<Runnable> menuClicks, boolean showMagic, boolean showMagicTip) {
        mCorrentType = type;
        mMenuClicks = menuClicks;
        mShowMagic = showMagic;
        mShowMagicAnim = showMagicTip;
    }

    public void setParams(int type, List<Runnable> menuClicks, boolean showMagic, boolean showMagicTip, boolean isCollect) {
        mCorrentType = type;
        mMenuClicks = menuClicks;
        mShowMagic = showMagic;
        mShowMagicAnim = showMagicTip;
        mIsCollect = isCollect;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9648, new Class[0], Void.TYPE);
            return;
        }
        // The Me instance is not stored; its views keep it as their click listener.
        new Me().init(mRootView);
        mOther = new Other();
        mOther.init(mRootView);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getMenuView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9649, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9649, new Class[0], View.class);
        }
        // Each branch hides the unused panel and returns the panel to show; the caller gets the
        // panel view, not the root.
        if (mCorrentType == TYPE_ME) {
            // Shifts the unused panel down by its own height; before layout getHeight is 0, so the
            // shift is then 0 and only the INVISIBLE state hides it.
            mRootView.findViewById(R.id.friend_menu_other).setTranslationY(mRootView.findViewById(R.id.friend_menu_other).getHeight());
            mRootView.findViewById(R.id.friend_menu_other).setVisibility(View.INVISIBLE);
            View magicLayout = mRootView.findViewById(R.id.friend_card_menu_me_magic_group);
            View tipView = mRootView.findViewById(R.id.friend_card_menu_me_magic_tip);
            // Clears the tip view's background each time the menu is shown, before the animation
            // is optionally started on it.
            tipView.setBackgroundDrawable(null);
            // The null check covers layouts without a magic group; the tip view above is used
            // without a check, so it must exist.
            if (magicLayout != null) {
                if (mShowMagic) {
                    magicLayout.setVisibility(View.VISIBLE);
                    if (mShowMagicAnim) {
                        // Pulses a circle on the tip view twice, one second each, eased by
                        // Cubic.OUT, in an ARGB colour whose 0x66 alpha is about 40% opaque.
                        MaterialCircleTipDrawable2.build(tipView).repeat(2).color(0x66ec584d).duration(1000).interpolator(Cubic.OUT).start();
                        // Later getMenuView calls skip the animation until setParams turns it on
                        // again.
                        mShowMagicAnim = false;
                    }
                } else {
                    magicLayout.setVisibility(View.GONE);
                }
            }
            return mRootView.findViewById(R.id.friend_menu_me);
        } else {
            mRootView.findViewById(R.id.friend_menu_me).setTranslationY(mRootView.findViewById(R.id.friend_menu_me).getHeight());
            mRootView.findViewById(R.id.friend_menu_me).setVisibility(View.INVISIBLE);
            View magicLayout = mRootView.findViewById(R.id.friend_card_menu_other_magic_group);
            View tipView = mRootView.findViewById(R.id.friend_card_menu_other_magic_tip);
            tipView.setBackgroundDrawable(null);
            if (magicLayout != null) {
                if (mShowMagic) {
                    magicLayout.setVisibility(View.VISIBLE);
                    if (mShowMagicAnim) {
                        MaterialCircleTipDrawable2.build(tipView).repeat(2).color(0x66ec584d).duration(1000).interpolator(Cubic.OUT).start();
                        mShowMagicAnim = false;
                    }
                } else {
                    magicLayout.setVisibility(View.GONE);
                }
            }
            // Unlike the Me branch, this line uses magicLayout without a null check, so the other
            // panel's magic group must exist in the layout.
            Context context = magicLayout.getContext();
            // Shows the cancel-collect icon and text when the card is already collected, otherwise
            // the collect ones, on every call, so the label follows the latest setParams.
            if (mIsCollect) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.business_friend_menu_cancel_collect);
                mOther.favarite.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mOther.favarite.setText(context.getString(R.string.business_friend_menu_cancel_collect));
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.business_friend_menu_favarite);
                mOther.favarite.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mOther.favarite.setText(context.getString(R.string.business_friend_menu_collect));
            }
            return mRootView.findViewById(R.id.friend_menu_other);
        }
    }

    /**
     * Binds the own-card panel's buttons and turns each click into a statistics event, a Runnable
     * from mMenuClicks and a menu hide.
     */
    class Me implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        View me;
        TextView share;
        TextView magic;
        TextView privacy;
        TextView delete;
        TextView cancel;
        View magicGroup;
        View magicTip;

        void init(View rootView) {
            if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 9650, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 9650, new Class[]{View.class}, Void.TYPE);
                return;
            }
            me = rootView.findViewById(R.id.friend_menu_me);
            share = (TextView) rootView.findViewById(R.id.friend_card_menu_me_share);
            magic = (TextView) rootView.findViewById(R.id.friend_card_menu_me_magic);
            privacy = (TextView) rootView.findViewById(R.id.friend_card_menu_me_privacy);
            delete = (TextView) rootView.findViewById(R.id.friend_card_menu_me_delete);
            cancel = (TextView) rootView.findViewById(R.id.friend_card_menu_me_cancel);
            magicGroup = rootView.findViewById(R.id.friend_card_menu_me_magic_group);
            magicTip = rootView.findViewById(R.id.friend_card_menu_me_magic_tip);
            // Registers this object as the listener for all five buttons.
            setOnClickListener(this);
        }

        /**
         * Every button looked up in init must exist in the layout, or this throws on the null
         * view.
         */
        void setOnClickListener(View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9651, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9651, new Class[]{View.OnClickListener.class}, Void.TYPE);
                return;
            }
            share.setOnClickListener(listener);
            magic.setOnClickListener(listener);
            privacy.setOnClickListener(listener);
            delete.setOnClickListener(listener);
            cancel.setOnClickListener(listener);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9652, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9652, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Button to Runnable index: share 0, magic 1, privacy 2, delete 3; the guard only
            // checks that the list is non-empty, so it needs four entries for every button to
            // work.
            int id = view.getId();
            Context context = mRootView.getContext();
            if (id == R.id.friend_card_menu_me_share) {
                // Share is the only own-card action sent both to Umeng and through
                // StatisticsUtil.post; the others log only the Umeng event.
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_share);
                StatisticsUtil.post(context, R.string.um_pic_mylist_share);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(0).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_me_magic) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_magicbotton);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(1).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_me_privacy) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_private);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(2).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_me_delete) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_mylist_delete);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(3).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_me_cancel) {
                // Cancel runs no Runnable and logs nothing; it only closes the menu.
                hideMenu();
            }
        }
    }

    /**
     * Binds the other-user panel's buttons; its favarite button is the one getMenuView relabels
     * for collect or cancel-collect.
     */
    class Other implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        View other;
        TextView magic;
        TextView share;
        TextView favarite;
        TextView report;
        TextView cancel;
        View magicGroup;
        View magicTip;

        void init(View rootView) {
            if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 9653, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 9653, new Class[]{View.class}, Void.TYPE);
                return;
            }
            other = rootView.findViewById(R.id.friend_menu_other);
            share = (TextView) rootView.findViewById(R.id.friend_card_menu_other_share);
            favarite = (TextView) rootView.findViewById(R.id.friend_card_menu_other_favarite);
            report = (TextView) rootView.findViewById(R.id.friend_card_menu_other_report);
            cancel = (TextView) rootView.findViewById(R.id.friend_card_menu_other_cancel);
            magic = (TextView) rootView.findViewById(R.id.friend_card_menu_other_magic);
            magicGroup = rootView.findViewById(R.id.friend_card_menu_other_magic_group);
            magicTip = rootView.findViewById(R.id.friend_card_menu_other_magic_tip);
            // Registers this object as the listener for all five buttons, just as the Me panel
            // does.
            setOnClickListener(this);
        }

        void setOnClickListener(View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9654, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9654, new Class[]{View.OnClickListener.class}, Void.TYPE);
                return;
            }
            share.setOnClickListener(listener);
            magic.setOnClickListener(listener);
            favarite.setOnClickListener(listener);
            report.setOnClickListener(listener);
            cancel.setOnClickListener(listener);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9655, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9655, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = view.getId();
            // Takes the context from the clicked view, where the Me panel uses the root view.
            Context context = view.getContext();
            // Button to Runnable index: share 0, magic 1, collect 2, report 3, the same slot
            // positions the own-card panel uses for its own actions.
            if (id == R.id.friend_card_menu_other_share) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_share);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(0).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_other_magic) {
                // The magic button logs no statistics event before running its Runnable.
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(1).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_other_favarite) {
                // Collect and report are logged both to Umeng and through StatisticsUtil.post;
                // share is logged only to Umeng.
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_collect);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_collect);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(2).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_other_report) {
                StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_report);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_report);
                if (mMenuClicks != null && mMenuClicks.size() > 0) {
                    mMenuClicks.get(3).run();
                }
                hideMenu();
            } else if (id == R.id.friend_card_menu_other_cancel) {
                // Cancel runs no Runnable and logs nothing; it only closes the menu.
                hideMenu();
            }
        }
    }
}
