/*
 * Binds each contact row, showing the friend's avatar, name and a follow or invite control, and
 * exposes grouping so a list can show a header only on the first row of each group. Items whose
 * title is "in" can be followed one at a time, followed all at once (only when type is 0), or
 * given an alias through an inline editor; "notin" items open an SMS invite screen instead.
 * Editing state is shared across rows: isRemarkNameInChange allows one open editor at a time,
 * mCurrentRemarkNamePos marks its row, and RemarkTextWatcher copies typed text into that row's
 * alias_name. Server calls update one alias or follow all contacts, and a follow-all success posts
 * a UcEmptyEvent on EventBus.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.activity.EditSMSActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanDataItemContact;
import com.bellaza.infashion.usercenter.bean.BeanDataSMSUserFriends;
import com.bellaza.infashion.usercenter.event.UcEmptyEvent;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements SectionIndexer so group headers can be found from item titles, and
 * OnActivityResultListener so the owning screen can pass back the result of the SMS invite screen
 * started with request code 1008.
 */
public class ContactFriendslistAdapter extends BaseAbsAdapter<BeanDataItemContact> implements PreferenceManager.OnActivityResultListener,SectionIndexer {
    /**
     * Each method below first asks PatchProxy.isSupport with its own id; when that returns true,
     * accessDispatch runs in place of the method body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The two follow-all drawables are loaded once here and reused by every header row, with their
     * bounds set each time they are bound.
     */
    public ContactFriendslistAdapter(Context context) {
        super(context);
        drawableFollowAll = context.getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_red);
        drawableFollowAllDone = context.getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_gray);
    }

    /**
     * Pass type 0 to show the follow-all button on the "in" header; any other value hides it.
     */
    public ContactFriendslistAdapter(Context context,int type) {
        this(context);
        this.type = type;
    }
    /**
     * -1 when the one-argument constructor is used, which keeps the follow-all button hidden.
     */
    private int type = -1;

    /**
     * Position of the row whose remark EditText was last touched (set on ACTION_UP), used to
     * restore focus when views are rebound; -1 means none.
     */
    private int mIndex = -1;

    /**
     * True while an alias editor is open and not yet submitted; blocks opening a second editor and
     * lets RemarkTextWatcher store typed text.
     */
    private boolean isRemarkNameInChange = false;
    /**
     * Row position of the alias being edited; RemarkTextWatcher only writes to the item at this
     * position.
     */
    private int mCurrentRemarkNamePos = -1;
    /**
     * Returns the adapter's own list object rather than a copy, so changes the caller makes to it
     * change what the rows show.
     */
    public List<BeanDataItemContact> getDataList(){
        return this.mDatas;
    }
    /**
     * Called for each row; the code sets visibility on most views in every branch because a reused
     * row view may still hold the state of a different item.
     */
    @Override
    public void convert(BaseAbsViewHolder holder, BeanDataItemContact obj, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, obj, position}, this,changeQuickRedirect, false, 21821, new Class[]{BaseAbsViewHolder.class, BeanDataItemContact.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, obj, position}, this,changeQuickRedirect, false, 21821, new Class[]{BaseAbsViewHolder.class, BeanDataItemContact.class, int.class}, void.class);
            return;
        }
        final ContactViewHolder viewholder = (ContactViewHolder) holder;
        final BeanDataItemContact item = obj;

        if (ImageLoaderCommonConfig.configAvatar2 != null) {
            ImageLoaderHelper.loadImage(viewholder.mCirHeaderView, item.avatar, ImageLoaderCommonConfig.configAvatar2);
        }
        if(ImageLoaderCommonConfig.configAvatarDefault!=null){
            ImageLoaderHelper.loadImage(viewholder.mCirHeaderView,item.avatar,ImageLoaderCommonConfig.configAvatarDefault);
        }
        viewholder.mTvName.setText(item.nickname);
        viewholder.mTvRealName.setText(item.real_name);
        // Restores keyboard focus to the EditText the user last touched; other rows drop focus so
        // a reused view does not keep it.
        if (this.mIndex != -1 && this.mIndex == position) {
            viewholder.mEtRemarkName.requestFocus();
        } else {
            viewholder.mEtRemarkName.clearFocus();
        }

        // The section is the first character of the title, so "in" rows share one section and
        // "notin" rows another.
        int section = getSectionForPosition(position);
        //设置头部字体
        if ("in".equals(item.title)) {
            viewholder.mTvHaveTitle.setText("关注他们吧~");
            viewholder.mTvTitleInvite.setVisibility(View.GONE);
            if (type == 0) {
                viewholder.mBtnFollowAll.setVisibility(View.VISIBLE);
            }else {
                viewholder.mBtnFollowAll.setVisibility(View.GONE);
            }
        } else if ("notin".equals(item.title)) {
            viewholder.mTvHaveTitle.setText("邀请Ta们吧~");
            viewholder.mBtnFollowAll.setVisibility(View.GONE);
            viewholder.mTvTitleInvite.setVisibility(View.VISIBLE);
        }

        //设置一键关注
        if (position == getPositionForSection(section)) {
            viewholder.mRlFriendTitle.setVisibility(View.VISIBLE);
            if (type == 0) {
                // Once follow-all has succeeded, the header shows the gray "followed" look; before
                // that it shows the red "follow all" look.
                if (mHasFollowAll) {
                    viewholder.mBtnFollowAll.setText(mContext.getString(R.string.friend_add_contact_followed));
                    // setCompoundDrawables draws nothing unless bounds are set, so bounds are set
                    // to the intrinsic size first.
                    drawableFollowAllDone.setBounds(0, 0, drawableFollowAllDone.getIntrinsicWidth(), drawableFollowAllDone.getIntrinsicHeight());
                    viewholder.mBtnFollowAll.setCompoundDrawables(drawableFollowAllDone, null, null, null);
                    viewholder.mBtnFollowAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_gray));
                }else {
                    viewholder.mBtnFollowAll.setText(mContext.getString(R.string.friend_add_contact_follow_all));
                    drawableFollowAll.setBounds(0, 0, drawableFollowAll.getIntrinsicWidth(), drawableFollowAll.getIntrinsicHeight());
                    viewholder.mBtnFollowAll.setCompoundDrawables(drawableFollowAll, null, null, null);
                    viewholder.mBtnFollowAll.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bkg_btn_friend_add_contact_follow_red));
                }
            }
        } else {
            viewholder.mRlFriendTitle.setVisibility(View.GONE);
        }
        //将备注显示出来
        if (item.is_watch) {
            if ("in".equals(item.title)) {
                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                viewholder.mTvRealName.setCompoundDrawables(null, null, drawable2, null);
                viewholder.mTvSource.setText("备注:");
                viewholder.mTvRealName.setText(item.alias_name);
                viewholder.mCirHeaderView.setVisibility(View.VISIBLE);
                // Mutual follows get their own icon; both icons carry a content description for
                // accessibility.
                if (item.is_eachother) {
                    viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_icon_watch_eachother);
                    viewholder.mTvWatch.setContentDescription("互相关注");
                } else {
                    viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
                    viewholder.mTvWatch.setContentDescription("已关注");
                }
                // While editing, the alias EditText and the done button replace the follow icon,
                // source and alias text.
                if(item.is_editting){
                    viewholder.mTvCompleted.setVisibility(View.VISIBLE);
                    viewholder.mEtRemarkName.setVisibility(View.VISIBLE);
                    viewholder.mTvRemarkName.setVisibility(View.VISIBLE);
                    viewholder.mTvWatch.setVisibility(View.GONE);
                    viewholder.mTvSource.setVisibility(View.GONE);
                    viewholder.mTvRealName.setVisibility(View.GONE);
                    if (this.mIndex != -1 && mIndex == position) {
                        viewholder.mEtRemarkName.requestFocus();
                    } else {
                        viewholder.mEtRemarkName.clearFocus();
                    }
                }else{
                    viewholder.mTvCompleted.setVisibility(View.GONE);
                    viewholder.mTvRemarkName.setVisibility(View.GONE);
                    viewholder.mEtRemarkName.setVisibility(View.GONE);
                    viewholder.mTvWatch.setVisibility(View.VISIBLE);
                    viewholder.mTvSource.setVisibility(View.VISIBLE);
                    viewholder.mTvRealName.setVisibility(View.VISIBLE);
                }
            } else {
                // A followed item without the "in" title is shown as an invite row: real name
                // only, no avatar, invite icon.
                viewholder.mTvName.setText(item.real_name);
                viewholder.mTvRealName.setVisibility(View.GONE);
                viewholder.mTvSource.setVisibility(View.GONE);
                viewholder.mCirHeaderView.setVisibility(View.GONE);

                viewholder.mTvCompleted.setVisibility(View.GONE);
                viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_friends_invite_icon);
                viewholder.mTvWatch.setContentDescription("邀请");
                viewholder.mTvWatch.setVisibility(View.VISIBLE);
            }
        } else {
            // Unfollowed rows: "notin" gets the invite layout, "in" rows get a follow icon whose
            // source line depends on where the item came from.
            if ("notin".equals(item.title)) {
                viewholder.mTvName.setText(item.real_name);
                viewholder.mTvRealName.setVisibility(View.GONE);
                viewholder.mTvSource.setVisibility(View.GONE);
                viewholder.mCirHeaderView.setVisibility(View.GONE);

                viewholder.mTvRemarkName.setVisibility(View.GONE);
                viewholder.mEtRemarkName.setVisibility(View.GONE);
                viewholder.mTvCompleted.setVisibility(View.GONE);
                viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_friends_invite_icon);
                viewholder.mTvWatch.setContentDescription("邀请");
                viewholder.mTvWatch.setVisibility(View.VISIBLE);
            } else if ("in".equals(item.title)) {
                // "contact" items come from the address book and show the real name with a source
                // label; "maybeknow" items hide the real name and show a common-friend count if
                // one was given.
                if ("contact".equals(item.from)) {
                    viewholder.mTvRealName.setVisibility(View.VISIBLE);
                    viewholder.mTvSource.setVisibility(View.VISIBLE);
                    viewholder.mCirHeaderView.setVisibility(View.VISIBLE);
                    viewholder.mTvWatch.setVisibility(View.VISIBLE);
                    viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_center_not_watch);
                    viewholder.mTvWatch.setContentDescription("关注");
                    viewholder.mTvRealName.setCompoundDrawables(null, null, null, null);
                    viewholder.mTvSource.setText(R.string.uc_new_friends_source_contact);

                    viewholder.mTvCompleted.setVisibility(View.GONE);
                    viewholder.mEtRemarkName.setVisibility(View.GONE);
                    viewholder.mTvRemarkName.setVisibility(View.GONE);
                } else if ("maybeknow".equals(item.from)) {
                    viewholder.mCirHeaderView.setVisibility(View.VISIBLE);
                    viewholder.mTvRealName.setVisibility(View.GONE);
                    viewholder.mTvCompleted.setVisibility(View.GONE);
                    viewholder.mEtRemarkName.setVisibility(View.GONE);
                    viewholder.mTvRemarkName.setVisibility(View.GONE);
                    viewholder.mTvWatch.setVisibility(View.VISIBLE);
                    viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_center_not_watch);
                    viewholder.mTvWatch.setContentDescription("关注");
                    viewholder.mTvRealName.setCompoundDrawables(null, null, null, null);
                    // An empty count hides the source line so no bare suffix text is shown.
                    if (!TextUtils.isEmpty(item.commonFriendCount)) {
                        viewholder.mTvSource.setVisibility(View.VISIBLE);
                        viewholder.mTvSource.setText(item.commonFriendCount + mContext.getResources().getString(R.string.uc_friends_comment_friend));
                    } else {
                        viewholder.mTvSource.setVisibility(View.GONE);
                    }
                }
            }
        }
        //当编辑完成点击时候
        viewholder.mTvCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,changeQuickRedirect, false, 21829, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 21829, new Class[]{View.class}, void.class);
                    return;
                }
                item.is_editting = false;
                mCurrentRemarkNamePos = position;
                viewholder.mTvWatch.setVisibility(View.VISIBLE);
                viewholder.mTvSource.setVisibility(View.VISIBLE);
                viewholder.mTvRealName.setVisibility(View.VISIBLE);

                viewholder.mTvCompleted.setVisibility(View.GONE);
                viewholder.mEtRemarkName.setVisibility(View.GONE);
                viewholder.mTvRemarkName.setVisibility(View.GONE);

                // The text is read before the EditText is cleared below, otherwise an empty alias
                // would be sent.
                item.alias_name = viewholder.mEtRemarkName.getText().toString();
                updateAlias(item.id, item.alias_name);
                UserCenterUtils.hideSoftInput(mContext, viewholder.mEtRemarkName);
                // isRemarkNameInChange is cleared before setText(""), so RemarkTextWatcher ignores
                // the clearing and does not overwrite the saved alias with an empty string.
                isRemarkNameInChange = false;
                viewholder.mEtRemarkName.setText("");
                viewholder.mTvRealName.setText(item.alias_name);
            }
        });
        //编辑备注
        viewholder.mTvRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,changeQuickRedirect, false, 21830, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 21830, new Class[]{View.class}, void.class);
                    return;
                }
                if (!item.is_watch) {
                    return;
                }
                // Only one editor may be open; a second tap anywhere shows a toast until the open
                // edit is completed.
                if (isRemarkNameInChange) {
                    FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get())
                            .setFirstText("你有尚未提交的备注修改")
                            .setGravity(Gravity.BOTTOM);
                    BaseApplication.getInstance().toastShowByBuilder(builder);
                } else {
                    mCurrentRemarkNamePos = position;
                    // Prefill order: existing alias, else real name, else empty; the cursor goes
                    // to the end of the prefilled text.
                    if (!TextUtils.isEmpty(item.alias_name)) {
                        viewholder.mEtRemarkName.setText(item.alias_name);
                        viewholder.mEtRemarkName.setSelection(item.alias_name.length());
                    } else if (!TextUtils.isEmpty(item.real_name)) {
                        viewholder.mEtRemarkName.setText(item.real_name);
                        viewholder.mEtRemarkName.setSelection(item.real_name.length());
                    } else {
                        viewholder.mEtRemarkName.setText("");
                    }
                    // Focus is requested 500 ms later so that the notifyDataSetChanged call below
                    // has first rebound the row and made the EditText visible.
                    viewholder.mEtRemarkName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect, false, 21831, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, 21831, new Class[0], void.class);
                                return;
                            }
                            viewholder.mEtRemarkName.requestFocus();
                        }
                    }, 500);
                    isRemarkNameInChange = true;
                    item.is_editting = true;
                    // Rebinding every row makes convert show the editor for the item now marked
                    // is_editting.
                    notifyDataSetChanged();
                }
            }
        });
        //点击部分，会有两种情况，对于未注册的用户，是短信邀请的功能；已注册的用户，是关注功能
        viewholder.mTvWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21832, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21832, new Class[]{View.class}, void.class);
                    return;
                }
                // "notin" rows start the SMS invite flow with the contact's mobile id, name and
                // number.
                if (item.title.equals("notin")) {
                    BeanDataSMSUserFriends smsuserfriend = new BeanDataSMSUserFriends();
                    smsuserfriend.id = item.mobile_id;
                    smsuserfriend.vcard_name = item.real_name;
                    smsuserfriend.mobile = item.mobile;
                    startEditSMSForResult(smsuserfriend);
                } else {
                    // A followed "in" row does nothing here; only an unfollowed one is followed.
                    if (item.is_watch) {//不要关注
                    } else {//点击关注的图标
                        StatisticsUtil.Umeng.onEvent(mContext,R.string.um_addfriend_fromlist_success_watch20);
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_phone_rec_gz);
                        // The row is updated in place, without a rebind, to show the followed icon
                        // and the alias line with its edit icon.
                        viewholder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
                        viewholder.mTvWatch.setContentDescription("已关注");
                        item.is_watch = true;
                        // The follow request uses the item id and the new is_watch value of true.
                        UcWatchUtil.watch(mContext, null, item.id, item.is_watch, "friend");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewholder.mTvRealName.setVisibility(View.VISIBLE);
                        viewholder.mTvRealName.setText(item.alias_name);
                        viewholder.mTvRealName.setCompoundDrawables(null, null, drawable, null);

                        viewholder.mTvSource.setText("备注:");
                    }
                }
            }
        });
        // Records which row's EditText was touched so convert can give it focus again after a
        // rebind; returning false lets the EditText still handle the touch normally.
        viewholder.mEtRemarkName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this,changeQuickRedirect, false, 21833, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this,changeQuickRedirect, false, 21833, new Class[]{View.class, MotionEvent.class}, boolean.class);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ContactFriendslistAdapter.this.mIndex = position;
                }
                return false;
            }
        });
        // Must run before the setText below: a reused view's watcher still holds its old row, and
        // setText fires afterTextChanged, which would otherwise write to the wrong item.
        viewholder.updatePosition(position);

        // When the editor is visible, its text is reset from the stored alias so a reused view
        // does not show another row's text.
        if (!TextUtils.isEmpty(item.alias_name) && viewholder.mEtRemarkName.getVisibility() == View.VISIBLE) {
            viewholder.mEtRemarkName.setText(item.alias_name);
            viewholder.mEtRemarkName.setSelection(item.alias_name != null ? item.alias_name.length() : 0);
        }
        viewholder.mCirHeaderView.setOnClickListener(new View.OnClickListener() {
            // Opens the user's diary page; fast repeated taps are ignored by DoubleClickUtil.
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,changeQuickRedirect, false, 21834, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 21834, new Class[]{View.class}, void.class);
                    return;
                }
                if(!DoubleClickUtil.isFastDoubleClick()){
                    StatisticsUtil.Umeng.onEvent(mContext,R.string.um_addfriend_fromlist_success_clicktouxiang20);
                    LauncherFacade.DIARY.launchDiary(mContext, item.id);
                }
            }
        });
        viewholder.mTvName.setOnClickListener(new View.OnClickListener() {
            // Same as the avatar tap, but also skips items with an empty id, such as invite-only
            // contacts.
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,changeQuickRedirect, false, 21835, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 21835, new Class[]{View.class}, void.class);
                    return;
                }
                if(!DoubleClickUtil.isFastDoubleClick()&&!TextUtils.isEmpty(item.id)){
                    LauncherFacade.DIARY.launchDiary(mContext,item.id);
                }
            }
        });
        viewholder.mBtnFollowAll.setOnClickListener(new View.OnClickListener() {
            // Ignored once follow-all has already succeeded, so the request is not sent twice.
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,changeQuickRedirect, false, 21836, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 21836, new Class[]{View.class}, void.class);
                    return;
                }
                if (!mHasFollowAll) {
                    doFollowAllContactFriendIn();
                }
            }
        });
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this,changeQuickRedirect, false, 21822, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this,changeQuickRedirect, false, 21822, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        return new ContactViewHolder(mContext, parent, R.layout.uc_adapter_contact_friend, position, new RemarkTextWatcher());
    }

    /**
     * 更新对某人的备注名
     *
     * @param userid 被修改人的id
     * @param alias  修改的名字
     */
    private void updateAlias(final String userid, final String alias) {
        if (PatchProxy.isSupport(new Object[]{userid, alias}, this,changeQuickRedirect, false, 21823, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userid, alias}, this,changeQuickRedirect, false, 21823, new Class[]{String.class, String.class}, void.class);
            return;
        }

        // Posts the user id and new alias to the update-alias endpoint and parses the reply as
        // BeanBaseNormalMsg.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/updatealias");
        launcher.putParam("uid", userid);
        launcher.putParam("alias", alias);
        launcher.excute(BeanBaseNormalMsg.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this,changeQuickRedirect, false, 21837, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this,changeQuickRedirect, false, 21837, new Class[]{Object.class}, void.class);
                    return;
                }
                // The result is cast directly; the listener is only given BeanBaseNormalMsg
                // results by the class passed to excute.
                BeanBaseNormalMsg beanBaseNormalMsg = (BeanBaseNormalMsg) obj;
                // Only a successful response updates the local alias cache. The server's message
                // is shown in either case. A network failure shows an error toast; the alias shown
                // in the row stays as typed.
                if (beanBaseNormalMsg.succ) {
                    AliasUtil.addOrUpdateAliasName(userid, alias);
                }
                if (!TextUtils.isEmpty(beanBaseNormalMsg.msg)) {
                    FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get())
                            .setFirstText(beanBaseNormalMsg.msg)
                            .setGravity(Gravity.BOTTOM);
                    BaseApplication.getInstance().toastShowByBuilder(builder);
                }
            }

            @Override
            public void doFailure(int statusCode, String content) {
                FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get())
                        .setFirstText(TextUtils.isEmpty(content) ? mContext.getString(R.string.uc_request_error_unknow) : content)
                        .setGravity(Gravity.BOTTOM);
                BaseApplication.getInstance().toastShowByBuilder(builder);
            }
        });
    }

    private void startEditSMSForResult(BeanDataSMSUserFriends data) {
        // Opens EditSMSActivity with the contact under "edit_sms_data" and request code 1008;
        // mContext must be an Activity or the cast throws ClassCastException.
        if (PatchProxy.isSupport(new Object[]{data}, this,changeQuickRedirect, false, 21824, new Class[]{BeanDataSMSUserFriends.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this,changeQuickRedirect, false, 21824, new Class[]{BeanDataSMSUserFriends.class}, void.class);
            return;
        }
        Intent intent = new Intent(mContext, EditSMSActivity.class);
        intent.putExtra("edit_sms_data", data);
        ((Activity) mContext).startActivityForResult(intent, 1008);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section)}, this,changeQuickRedirect, false, 21825, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{section}, this,changeQuickRedirect, false, 21825, new Class[]{int.class}, int.class);
        }
        for (int i = 0; i < getCount(); i++) {
            String sortStr = "";
            // With an empty list every index is skipped and the result is -1.
            if (mDatas != null && mDatas.size() > 0) {
                sortStr = mDatas.get(i).title;
            } else {
                continue;
            }
            // Titles that are empty or null never match, so such rows never count as a group's
            // first row and get no header.
            if (!TextUtils.isEmpty(sortStr) && sortStr.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this,changeQuickRedirect, false, 21826, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{pos}, this,changeQuickRedirect, false, 21826, new Class[]{int.class}, int.class);
        }
        String sortStr = "";
        if (mDatas != null && mDatas.size() > 0) {
            sortStr = mDatas.get(pos).title;
        } else {
            return 0;
        }
        if (!TextUtils.isEmpty(sortStr)) {
            return sortStr.charAt(0);
        }
        return 0;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,changeQuickRedirect, false, 21827, new Class[]{int.class, int.class, Intent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,changeQuickRedirect, false, 21827, new Class[]{int.class, int.class, Intent.class}, boolean.class);
        }
        // The success toast is chosen by resultCode 1008; other results show nothing.
        switch (resultCode) {
            case 1008:
                FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get())
                        .setFirstText(mContext.getString(R.string.uc_sms_send_success))
                        .setGravity(Gravity.BOTTOM);
                BaseApplication.getInstance().toastShowByBuilder(builder);
                break;
        }
        return false;
    }

    /**
     * Set only after the follow-all request succeeds; it changes the header button and blocks
     * further follow-all requests.
     */
    private boolean mHasFollowAll = false;
    private Drawable drawableFollowAll;
    private Drawable drawableFollowAllDone;
    /**
     * Asks the server to follow all contacts who are users, then marks every "in" item as followed
     * locally.
     */
    public void doFollowAllContactFriendIn() {
        if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect, false, 21828, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, 21828, new Class[0], void.class);
            return;
        }

        // No parameters are sent; the server decides which contacts to follow.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "/client/user/contactwatch");
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this,changeQuickRedirect, false, 21838, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this,changeQuickRedirect, false, 21838, new Class[]{Object.class}, void.class);
                    return;
                }

                // Only "in" items are marked; "notin" items stay invite rows. A null title here
                // throws NullPointerException.
                for (BeanDataItemContact item : mDatas) {
                    if (item.title.equals("in")) {
                        item.is_watch = true;
                    }
                }
                mHasFollowAll = true;
                notifyDataSetChanged();
                // The event is posted on a later turn of the looper of the current thread, after
                // the rebind requested just above.
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this,changeQuickRedirect, false, 21840, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, 21840, new Class[0], void.class);
                            return;
                        }
                        EventBus.getDefault().post(new UcEmptyEvent());
                    }
                });

            }

            // Shows the server message, or the generic error string if it is empty, centered
            // rather than at the bottom.
            public void doFailure(int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this,changeQuickRedirect, false, 21839, new Class[]{int.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this,changeQuickRedirect, false, 21839, new Class[]{int.class, String.class}, void.class);
                    return;
                }
                String errorMsg ;
                if (TextUtils.isEmpty(msg)) {
                    errorMsg = mContext.getString(R.string.uc_request_error_unknow);
                } else {
                    errorMsg = msg;
                }
                FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get())
                        .setFirstText(errorMsg)
                        .setGravity(Gravity.CENTER);
                BaseApplication.getInstance().toastShowByBuilder(builder);
            }
        });
    }

    /**
     * Holds the row's views, looked up once from the inflated layout, and the watcher attached to
     * the remark EditText.
     */
    private class ContactViewHolder extends BaseAbsViewHolder {
        public CommonAsyncImageView mCirHeaderView;
        public TextView mTvName;
        public TextView mTvSource;
        public TextView mTvRealName;
        public ImageView mTvWatch;
        public TextView mTvHaveTitle; //标题文字，要么为关注，要么为邀请
        public TextView mTvCompleted;

        public TextView mTvRemarkName;
        public EditText mEtRemarkName;

        public LinearLayout mLlFriendTitle;
        public TextView mTvTitleInvite;
        public Button mBtnFollowAll;
        /**
         * The watcher is attached once here; later rebinds only change its position through
         * updatePosition.
         */
        public ContactViewHolder(Context context, ViewGroup parent, int layoutId, int position, RemarkTextWatcher watcher) {
            super(context, parent, layoutId, position);
            mCirHeaderView = (CommonAsyncImageView) mConvertView.findViewById(R.id.uc_contact_friend_img);
            mTvName = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_name);
            mTvSource = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_source);
            mTvRealName = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_realname);
            mTvWatch = (ImageView) mConvertView.findViewById(R.id.uc_contact_friend_watch);
            mTvHaveTitle = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_title);
            mTvCompleted = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_completed);

            mTvRemarkName = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_tv_remark_name);
            mEtRemarkName = (EditText) mConvertView.findViewById(R.id.uc_contact_friend_et_remark_name);

            mLlFriendTitle = (LinearLayout) mConvertView.findViewById(R.id.uc_new_friend_title_ll);
            mTvTitleInvite = (TextView) mConvertView.findViewById(R.id.uc_new_friend_title_invite_icon);
            mTvHaveTitle = (TextView) mConvertView.findViewById(R.id.uc_contact_friend_title);
            mRlFriendTitle = (RelativeLayout) mConvertView.findViewById(R.id.uc_new_friend_title_rl);
            mBtnFollowAll = (Button) mConvertView.findViewById(R.id.btn_new_friend_title_follow_all);
            mRemarkTextWatcher = watcher;
            mEtRemarkName.addTextChangedListener(mRemarkTextWatcher);
        }

        /**
         * Header container whose visibility convert toggles so only the first row of a group shows
         * a header.
         */
        public RelativeLayout mRlFriendTitle;

        public RemarkTextWatcher mRemarkTextWatcher;

        /**
         * Points this holder's watcher at the row now bound to the view.
         */
        public void updatePosition(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this,changeQuickRedirect, false, 21841, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{position}, this,changeQuickRedirect, false, 21841, new Class[]{int.class}, void.class);
                return;
            }
            mRemarkTextWatcher.updatePosition(position);
        }
    }

    /**
     * Copies remark text into the bound row's alias_name as the user types.
     */
    private class RemarkTextWatcher implements TextWatcher {
        /**
         * Row index of the item this watcher writes to, set by updatePosition during convert.
         */
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this,changeQuickRedirect, false, 21842, new Class[]{Editable.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{s}, this,changeQuickRedirect, false, 21842, new Class[]{Editable.class}, void.class);
                return;
            }
            // Writes only while an edit is open and only for the row being edited, so text set
            // during binding or clearing of other rows leaves their aliases unchanged.
            if (isRemarkNameInChange && mCurrentRemarkNamePos == mPosition) {
                mDatas.get(mPosition).alias_name = s.toString();
            }
        }
    }
}
