/*
 * Adapts a list of suggested friends into rows for a sectioned list. Each row shows avatar, name,
 * source and a follow or invite button, plus an inline editor for a followed user's remark name.
 * convert picks the row layout from the item's title ("in" or "notin") and its is_watch and
 * is_editting flags, then wires click handlers. Those handlers change the bound item, call
 * UcWatchUtil.watch or the updatealias request, and trigger a rebind. One remark edit may be open
 * at a time, tracked by isRemarkNameInChange and mCurrentRemarkNamePos. A RemarkTextWatcher per
 * row copies typed text back into the data list for that edited row only.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.activity.EditSMSActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanDataSMSUserFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemNewFriends;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements SectionIndexer using the first character of each item's title as its section key, so
 * a header is drawn only above the first row of each title group.
 */
public class NewFriendsAdapter extends BaseAbsAdapter<BeanItemNewFriends> implements SectionIndexer {

    /**
     * Hook consulted by PatchProxy.isSupport at the top of each method below; when it supplies a
     * replacement, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the row whose remark EditText last received a touch-up, or -1 if none has;
     * convert uses it to give focus back to that row's editor after a rebind.
     */
    private int mIndex = -1;
    /**
     * True while a remark edit is open but not yet completed; it blocks a second row from opening
     * an editor and gates RemarkTextWatcher writes.
     */
    private boolean isRemarkNameInChange = false;
    /**
     * Position of the row whose remark is being edited or was last completed; RemarkTextWatcher
     * writes into mDatas only when its own row position equals this, or -1 before any edit.
     */
    private int mCurrentRemarkNamePos = -1;

    public NewFriendsAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Redirect guard: when a replacement is registered, the holder it returns is used instead
        // of building one here.
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21909, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21909, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // Each holder gets its own RemarkTextWatcher, which is attached to the holder's EditText
        // once; convert later retargets it to the current position through updatePosition.
        return new NewFriendHolder(mContext, parent, R.layout.uc_adapter_newfriends, position, new RemarkTextWatcher());
    }

    /**
     * Binds one item into a possibly recycled holder, so every visibility, text, drawable and
     * listener set here must be reset on each branch; a branch that leaves a view untouched keeps
     * whatever the previous item bound there. Listeners are re-created per bind and capture this
     * item, position and holder.
     */
    @Override
    public void convert(BaseAbsViewHolder baseHolder, final BeanItemNewFriends item, final int position) {
        if (PatchProxy.isSupport(new Object[]{baseHolder, item, position}, this, changeQuickRedirect, false, 21908, new Class[]{BaseAbsViewHolder.class, BeanItemNewFriends.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{baseHolder, item, position}, this, changeQuickRedirect, false, 21908, new Class[]{BaseAbsViewHolder.class, BeanItemNewFriends.class, int.class}, void.class);
        } else {
            final NewFriendHolder holder = (NewFriendHolder) baseHolder;
            // Kept on the holder so the row's views can be traced back to the bean they currently
            // show.
            holder.mBean = item;
            ImageLoaderHelper.loadImage(holder.mCirHeaderView, item.avatar, ImageLoaderCommonConfig.configAvatar2);
            holder.mTvName.setText(item.name);
            // Default subtitle; the watched branch below replaces it with alias_name, and the
            // "mutual" branch hides it.
            holder.mTvRealName.setText(item.show_name);
            // Focus is cleared first so a recycled view does not carry focus into an unrelated
            // row; it is then restored only for the row last touched (mIndex) and only if its
            // editor is visible.
            holder.mEtRemarkName.clearFocus();
            if (mIndex != -1 && mIndex == position) {
                if (holder.mEtRemarkName.getVisibility() == View.VISIBLE) {
                    holder.mEtRemarkName.requestFocus();
                } else {
                    holder.mEtRemarkName.clearFocus();
                }
            } else {
                holder.mEtRemarkName.clearFocus();
            }
            // Section is the first character of the title, e.g. "in" gives 'i' and "notin" gives
            // 'n'; an empty title gives 0.
            final int section = getSectionForPosition(position);
            // Heading text and the invite icon next to it depend on whether the group is of users
            // already in the app ("in") or of contacts not yet joined ("notin").
            if ("in".equals(item.title)) {
                holder.mTvhaveTitle.setText("关注他们吧~");
                holder.mTvTitleInvite.setVisibility(View.GONE);
            } else if ("notin".equals(item.title)) {
                holder.mTvhaveTitle.setText("邀请Ta们吧~");
                holder.mTvTitleInvite.setVisibility(View.VISIBLE);
            }
            // Header shows only on the first row of its group. Example: titles [in, in, notin]
            // give sections 'i','i','n'; getPositionForSection('i') is 0 and ('n') is 2, so rows 0
            // and 2 show headers. A row with an empty title gets section 0, which matches no row,
            // so its header stays hidden.
            if (position == getPositionForSection(section)) {
                holder.mLlTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mLlTitle.setVisibility(View.GONE);
            }
            // 判断是哪个attitude
            if (item.is_watch) {// 已关注
                // Followed users: the subtitle becomes a tappable remark label with an edit icon
                // on its right, and the watch icon distinguishes mutual follows from one-way
                // follows.
                holder.mCirHeaderView.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
                // Compound drawables set through setCompoundDrawables need explicit bounds or they
                // are drawn with zero size; the intrinsic minimum size is used here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvRealName.setCompoundDrawables(null, null, drawable, null);
                holder.mTvRealName.setText(item.alias_name);
                holder.mTvSource.setText("备注:");
                if (item.is_eachother) {
                    holder.mTvWatch.setBackgroundResource(R.drawable.uc_icon_watch_eachother);
                    holder.mTvWatch.setContentDescription("互相关注");
                } else {
                    holder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
                    holder.mTvWatch.setContentDescription("已关注");
                }
                // While editing, the editor, its label and the done button replace the watch
                // button, source and remark text; otherwise the reverse set is shown.
                if (item.is_editting) {// 编辑中
                    holder.mTvCompleted.setVisibility(View.VISIBLE);
                    holder.mEtRemarkName.setVisibility(View.VISIBLE);
                    holder.mTvRemarkName.setVisibility(View.VISIBLE);
                    holder.mTvWatch.setVisibility(View.GONE);
                    holder.mTvSource.setVisibility(View.GONE);
                    holder.mTvRealName.setVisibility(View.GONE);
                    // Focus goes to the editor only on the row the user last touched; other
                    // editing rows stay unfocused so focus does not jump between rows on rebind.
                    if (mIndex != -1 && mIndex == position) {
                        holder.mEtRemarkName.requestFocus();
                    } else {
                        holder.mEtRemarkName.clearFocus();
                    }
                } else {
                    holder.mTvCompleted.setVisibility(View.GONE);
                    holder.mTvRemarkName.setVisibility(View.GONE);
                    holder.mEtRemarkName.setVisibility(View.GONE);
                    holder.mTvWatch.setVisibility(View.VISIBLE);
                    holder.mTvSource.setVisibility(View.VISIBLE);
                    holder.mTvRealName.setVisibility(View.VISIBLE);
                }
            } else if ("in".equals(item.title)) {// 未关注
                // Not followed but already in the app: no remark icon, no editor, and the source
                // line explains how the suggestion arose from item.from.
                holder.mCirHeaderView.setVisibility(View.VISIBLE);
                holder.mTvWatch.setBackgroundResource(R.drawable.uc_center_not_watch);
                holder.mTvWatch.setContentDescription("关注");
                holder.mTvRealName.setCompoundDrawables(null, null, null, null);
                holder.mEtRemarkName.setVisibility(View.GONE);
                holder.mTvRemarkName.setVisibility(View.GONE);
                holder.mTvCompleted.setVisibility(View.GONE);
                holder.mTvWatch.setVisibility(View.VISIBLE);
                holder.mTvSource.setVisibility(View.VISIBLE);
                holder.mTvRealName.setVisibility(View.VISIBLE);
                // Unrecognised from values leave the source text as whatever the recycled view
                // held before.
                if ("weibo".equals(item.from)) {// 微博
                    holder.mTvRealName.setText(item.show_name);
                    holder.mTvSource.setText(R.string.uc_new_friends_source_weibo);
                } else if ("contact".equals(item.from)) {// 通讯录
                    holder.mTvRealName.setText(item.show_name);
                    holder.mTvSource.setText(R.string.uc_new_friends_source_contact);
                } else if ("weixin".equals(item.from)) {// 微信
                    holder.mTvSource.setText(R.string.uc_new_friends_source_weixin);
                    if (!TextUtils.isEmpty(item.show_name)) {
                        // WeChat rows prefix the name with a colon so it reads as a continuation
                        // of the source label; an empty show_name leaves the text set earlier.
                        holder.mTvRealName.setText(":" + item.show_name);
                    }
                } else if ("mutual".equals(item.from)) {// 共同好友
                    holder.mTvRealName.setVisibility(View.GONE);
                    // For mutual friends the real-name line is hidden and the source line shows
                    // show_name followed by the common-friend suffix, but only when item.number is
                    // non-empty.
                    if (!TextUtils.isEmpty(item.number)) {
                        holder.mTvSource.setVisibility(View.VISIBLE);
                        holder.mTvSource.setText(item.show_name + mContext.getResources().getString(R.string.uc_friends_comment_friend));
                    } else {
                        holder.mTvSource.setVisibility(View.GONE);
                    }
                } else if ("maybe_know".equals(item.from)) {// 可能认识
                    holder.mTvRealName.setText(item.show_name);
                    holder.mTvSource.setText("你可能认识Ta");
                }
            } else if ("notin".equals(item.title)) {// 未加入
                // Not-yet-joined contacts: only the name and an invite button remain; avatar,
                // subtitle and editor are hidden.
                holder.mCirHeaderView.setVisibility(View.GONE);
                holder.mTvRealName.setCompoundDrawables(null, null, null, null);
                holder.mTvRealName.setVisibility(View.GONE);
                holder.mTvSource.setVisibility(View.GONE);
                holder.mEtRemarkName.setVisibility(View.GONE);
                holder.mTvRemarkName.setVisibility(View.GONE);
                holder.mTvCompleted.setVisibility(View.GONE);
                holder.mTvWatch.setBackgroundResource(R.drawable.uc_friends_invite_icon);
                holder.mTvWatch.setContentDescription("邀请");
                holder.mTvWatch.setVisibility(View.VISIBLE);
            }
            // New tag visibility follows is_new on every bind, so recycled rows never keep a stale
            // tag.
            if (item.is_new) { // true 显示 New
                holder.mIvNewTag.setVisibility(View.VISIBLE);
            } else { // false 隐藏 New
                holder.mIvNewTag.setVisibility(View.GONE);
            }

            // The holder is stored as the view tag, although the click handlers below use the
            // captured holder directly.
            holder.mTvCompleted.setTag(holder);
            holder.mTvCompleted.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21914, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21914, new Class[]{View.class}, void.class);
                    } else {
                        // Done button: closes the editor on this row, saves the edited text as the
                        // alias, sends it to the server and shows it as the subtitle.
                        item.is_editting = false;
                        // Marking this row as current keeps the watcher bound to it eligible until
                        // the flag below is cleared.
                        mCurrentRemarkNamePos = position;
                        holder.mTvWatch.setVisibility(View.VISIBLE);
                        holder.mTvCompleted.setVisibility(View.GONE);
                        holder.mEtRemarkName.setVisibility(View.GONE);
                        holder.mTvRemarkName.setVisibility(View.GONE);
                        holder.mTvSource.setVisibility(View.VISIBLE);
                        holder.mTvRealName.setVisibility(View.VISIBLE);
                        // Read before the editor is cleared below, otherwise the empty string
                        // would be saved.
                        item.alias_name = holder.mEtRemarkName.getText().toString();
                        // The request is fire-and-forget; the local alias is already updated and
                        // shown whether or not the server accepts it.
                        updateAlias(item.id, item.alias_name);
                        UserCenterUtils.hideSoftInput(mContext, holder.mEtRemarkName);
                        // Cleared before setText("") so RemarkTextWatcher ignores that change; in
                        // the other order it would overwrite alias_name with an empty string.
                        isRemarkNameInChange = false;
                        holder.mEtRemarkName.setText("");
                        holder.mTvRealName.setText(item.alias_name);
                    }
                }
            });
            holder.mTvRealName.setTag(holder);
            holder.mTvRealName.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21915, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21915, new Class[]{View.class}, void.class);
                    } else {
                        // Only followed users can have a remark, so taps on other rows' subtitles
                        // are ignored.
                        if (!item.is_watch) {
                            return;
                        }
                        // A second edit cannot open while one is pending; the user is told to
                        // submit the open one first.
                        if (isRemarkNameInChange) {
                            FlexibleToast.Builder builder = new FlexibleToast.Builder(ContextProvider.get()).setFirstText("你有尚未提交的备注修改").setGravity(Gravity.BOTTOM);
                            BaseApplication.getInstance().toastShowByBuilder(builder);
                        } else {
                            // Set before filling the editor; isRemarkNameInChange is still false
                            // here, so the setText calls below do not reach the data list through
                            // the watcher.
                            mCurrentRemarkNamePos = position;
                            // Prefill order: existing alias, else show_name for contact, Weibo or
                            // WeChat sources, else empty. The cursor is placed at the end of a
                            // prefilled show_name; a null show_name places it at 0.
                            if (!TextUtils.isEmpty(item.alias_name)) {
                                holder.mEtRemarkName.setText(item.alias_name);
                            } else if ("contact".equals(item.from) || "weibo".equals(item.from) || "weixin".equals(item.from)) {
                                holder.mEtRemarkName.setText(item.show_name);
                                holder.mEtRemarkName.setSelection(item.show_name != null ? item.show_name.length() : 0);
                            } else {
                                holder.mEtRemarkName.setText("");
                            }
                            // Focus is requested after a 600 ms delay so it is not undone by the
                            // rebind from notifyDataSetChanged below, whose convert clears focus
                            // on this editor unless mIndex matches.
                            holder.mEtRemarkName.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21916, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21916, new Class[0], void.class);
                                    } else {
                                        holder.mEtRemarkName.requestFocus();
                                    }
                                }
                            }, 600);
                            // Set after prefilling, so from here on each keystroke is copied into
                            // alias_name for this row.
                            isRemarkNameInChange = true;
                            item.is_editting = true;
                            // A full rebind is used rather than direct view changes, so convert
                            // applies the is_editting layout to this row.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.mEtRemarkName.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 21917, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 21917, new Class[]{View.class, MotionEvent.class}, boolean.class);
                    } else {
                        // Only touch-up records the row, and returning false lets the EditText
                        // still handle the touch normally (cursor placement, keyboard).
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mIndex = position;
                        }
                        return false;
                    }
                }
            });
            // Must come before the setText below: that setText fires afterTextChanged, which has
            // to see this row's position rather than the one the recycled view last showed.
            holder.updatePosition(position);
            // Refills the visible editor from the saved alias on rebind, since a recycled editor
            // may hold text from another row; the cursor is moved to the end.
            if (!TextUtils.isEmpty(item.alias_name) && holder.mEtRemarkName.getVisibility() == View.VISIBLE) {
                holder.mEtRemarkName.setText(item.alias_name);
                holder.mEtRemarkName.setSelection(item.alias_name != null ? item.alias_name.length() : 0);
            }
            holder.mCirHeaderView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21918, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21918, new Class[]{View.class}, void.class);
                    } else {
                        // Avatar taps log a general event plus a gender-specific one before
                        // opening the user's diary page.
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myfriend_discoverfriend_clicktouxiang20);
                        if (GenderUtil.isMale(mContext)) {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myfriend_discoverfriend_clicktouxiang_man);
                        } else {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myfriend_discoverfriend_clicktouxiang_woman);
                        }
                        // Fast repeat taps are dropped, and rows without an id open nothing.
                        if (!DoubleClickUtil.isFastDoubleClick()) {
                            if (!TextUtils.isEmpty(item.id)) {
                                LauncherFacade.DIARY.launchDiary(mContext, item.id);
                            }
                        }
                    }
                }
            });
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21919, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21919, new Class[]{View.class}, void.class);
                    } else {
                        if (!DoubleClickUtil.isFastDoubleClick()) {
                            if (!TextUtils.isEmpty(item.id)) {
                                LauncherFacade.DIARY.launchDiary(mContext, item.id);
                            }
                        }
                    }
                }
            });

            holder.mTvWatch.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21920, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21920, new Class[]{View.class}, void.class);
                    } else {
                        // Watch button has three cases: "notin" rows invite by SMS, followed users
                        // are unfollowed, and the rest are followed. Views are updated directly
                        // here with no rebind.
                        if ("notin".equals(item.title)) {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myfriend_discoverfriend_invite20);
                            final BeanDataSMSUserFriends smsUserFriends = new BeanDataSMSUserFriends();
                            smsUserFriends.id = item.mobile_id;
                            smsUserFriends.vcard_name = item.name;
                            smsUserFriends.mobile = item.mobile;
                            // Opens the SMS editor prefilled with this contact's mobile id, name
                            // and number.
                            startEditSMSForResult(smsUserFriends);
                        } else if (item.is_watch) {
                            // Unfollow clears the remark, since alias_name is emptied before the
                            // request, and restores the source line for item.from.
                            holder.mTvWatch.setBackgroundResource(R.drawable.uc_center_not_watch);
                            holder.mTvWatch.setContentDescription("关注");
                            item.is_watch = false;
                            item.alias_name = "";
                            // Called with is_watch already flipped, so the value passed is the new
                            // state (false means unfollow).
                            UcWatchUtil.watch(mContext, null, item.id, item.is_watch, "friend");
                            holder.mTvRealName.setCompoundDrawables(null, null, null, null);
                            holder.mTvRealName.setVisibility(View.VISIBLE);
                            holder.mTvSource.setVisibility(View.VISIBLE);
                            if ("weibo".equals(item.from)) {// 微博
                                holder.mTvSource.setText(R.string.uc_new_friends_source_weibo);
                                holder.mTvRealName.setText(item.show_name);
                            } else if ("contact".equals(item.from)) {// 通讯录
                                holder.mTvSource.setText(R.string.uc_new_friends_source_contact);
                                holder.mTvRealName.setText(item.show_name);
                            } else if ("weixin".equals(item.from)) {// 微信
                                holder.mTvSource.setText(R.string.uc_new_friends_source_weixin);
                                if (!TextUtils.isEmpty(item.show_name)) {
                                    holder.mTvRealName.setText(":" + item.show_name);
                                }
                            } else if ("maybe_know".equals(item.from)) {// 可能认识
                                holder.mTvSource.setText("你可能认识Ta");
                                holder.mTvRealName.setText(item.show_name);
                            } else if ("mutual".equals(item.from)) {// 共同好友
                                holder.mTvRealName.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(item.number)) {
                                    holder.mTvSource.setVisibility(View.VISIBLE);
                                    holder.mTvSource.setText(item.show_name + mContext.getResources().getString(R.string.uc_friends_comment_friend));
                                } else {
                                    holder.mTvSource.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Follow: logs gender-specific and general events, then shows the
                            // remark icon and "Remark:" label.
                            if (GenderUtil.isMale(mContext)) {
                                StatisticsUtil.Umeng.onEvent(R.string.um_myfriend_discoverfriend_watch_man);
                            } else {
                                StatisticsUtil.Umeng.onEvent(R.string.um_myfriend_discoverfriend_watch_woman);
                            }
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myfriend_discoverfriend_watch20);
                            holder.mTvWatch.setBackgroundResource(R.drawable.uc_center_watch);
                            holder.mTvWatch.setContentDescription("已关注");
                            // Flipped before the call so UcWatchUtil.watch receives true to
                            // follow.
                            item.is_watch = true;
                            UcWatchUtil.watch(mContext, null, item.id, item.is_watch, "friend");
                            holder.mTvRealName.setVisibility(View.VISIBLE);
                            holder.mTvSource.setVisibility(View.VISIBLE);
                            Drawable drawableModify = mContext.getResources().getDrawable(R.drawable.uc_remark_modify);
                            drawableModify.setBounds(0, 0, drawableModify.getMinimumWidth(), drawableModify.getMinimumHeight());
                            holder.mTvRealName.setCompoundDrawables(null, null, drawableModify, null);
                            // alias_name may be empty here, leaving only the edit icon visible
                            // beside the label.
                            holder.mTvRealName.setText(item.alias_name);
                            holder.mTvSource.setText("备注:");
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts EditSMSActivity for a result with the contact in the "edit_sms_data" extra. mContext
     * must be an Activity, or the cast below throws ClassCastException; the host activity reads
     * the result by request code 1008.
     */
    private void startEditSMSForResult(BeanDataSMSUserFriends smsUserFriends) {
        if (PatchProxy.isSupport(new Object[]{smsUserFriends}, this, changeQuickRedirect, false, 21910, new Class[]{BeanDataSMSUserFriends.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{smsUserFriends}, this, changeQuickRedirect, false, 21910, new Class[]{BeanDataSMSUserFriends.class}, void.class);
        } else {
            Intent intent = new Intent(mContext, EditSMSActivity.class);
            intent.putExtra("edit_sms_data", smsUserFriends);
            ((Activity) mContext).startActivityForResult(intent, 1008);
        }
    }

    private void updateAlias(final String userid, final String alias) {
        if (PatchProxy.isSupport(new Object[]{userid, alias}, this, changeQuickRedirect, false, 21911, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userid, alias}, this, changeQuickRedirect, false, 21911, new Class[]{String.class, String.class}, void.class);
        } else {
            // Sends the new alias for a user to the client/user/updatealias endpoint with uid and
            // alias parameters and parses the reply as BeanBaseNormalMsg.
            HttpLauncher mHttpLauncher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/updatealias");
            mHttpLauncher.putParam("uid", userid);
            mHttpLauncher.putParam("alias", alias);
            mHttpLauncher.excute(BeanBaseNormalMsg.class);
            mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(final Object msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21921, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21921, new Class[]{Object.class}, void.class);
                    } else {
                        BeanBaseNormalMsg beanMsg = (BeanBaseNormalMsg) msg;
                        // The local alias cache is updated only when the server reports succ; a
                        // server message, if any, is shown in addition, so a success can show two
                        // toasts.
                        if (beanMsg.succ) {
                            ToastUtil.showTextShort(mContext, "别名设置成功");
                            AliasUtil.addOrUpdateAliasName(userid, alias);
                        }

                        if (!TextUtils.isEmpty(beanMsg.msg)) {
                            ToastUtil.showTextShort(mContext, beanMsg.msg);
                        }
                    }
                }

                @Override
                public void doFailure(int failCode, String msg) {
                    // Failure shows the server's message, or a generic unknown-error string when
                    // it is empty.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showTextShort(mContext, msg);
                    } else {
                        ToastUtil.showTextShort(mContext, R.string.uc_request_error_unknow);
                    }
                }
            });
        }
    }

    /**
     * No section objects are provided, so any fast-scroll section labels that rely on this array
     * have none to show.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first row whose title begins with the given character, or -1 if none does.
     * Example: with titles [in, notin], sectionIndex 'n' (110) returns 1. The comparison widens
     * the char to int, so sectionIndex must be the character code itself.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{sectionIndex}, this, changeQuickRedirect, false, 21912, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{sectionIndex}, this, changeQuickRedirect, false, 21912, new Class[]{int.class}, int.class);
        }
        // Rows with an empty or null title are skipped and can never be a section's first row.
        for (int i = 0; i < getCount(); i++) {
            if (mDatas != null && mDatas.size() > 0) {
                String titleStr = mDatas.get(i).title;
                if (!TextUtils.isEmpty(titleStr)) {
                    char title = titleStr.charAt(0);
                    if (title == sectionIndex) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the row's title as its section key, e.g. "notin" gives 110.
     * It returns 0 for an empty list or an empty title, and 0 matches no row in
     * getPositionForSection.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 21913, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 21913, new Class[]{int.class}, int.class);
        }
        if (mDatas != null && mDatas.size() > 0) {
            String title = mDatas.get(position).title;
            if (!TextUtils.isEmpty(title)) {
                return title.charAt(0);
            }
        }
        return 0;
    }

    /**
     * Holds one row's views, looked up once from the inflated layout, and the row's
     * RemarkTextWatcher.
     */
    private static class NewFriendHolder extends BaseAbsViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public BeanItemNewFriends mBean;
        /**
         * Field initializers run after super(...) returns, so the base constructor must already
         * have inflated mConvertView for these lookups to find the views.
         */
        public CommonAsyncImageView mCirHeaderView = (CommonAsyncImageView) mConvertView.findViewById(R.id.uc_new_friend_img);
        public TextView mTvName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_name);
        public TextView mTvSource = (TextView) mConvertView.findViewById(R.id.uc_new_friend_source);
        public TextView mTvRealName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_realname);
        public ImageView mTvWatch = (ImageView) mConvertView.findViewById(R.id.uc_new_friend_watch);
        public TextView mTvhaveTitle = (TextView) mConvertView.findViewById(R.id.uc_new_friend_title);
        public TextView mTvCompleted = (TextView) mConvertView.findViewById(R.id.uc_new_friend_completed);
        public TextView mTvRemarkName = (TextView) mConvertView.findViewById(R.id.uc_new_friend_tv_remark_name);
        public EditText mEtRemarkName = (EditText) mConvertView.findViewById(R.id.uc_new_friend_et_remark_name);
        public ImageView mIvNewTag = (ImageView) mConvertView.findViewById(R.id.uc_new_friend_newTag);
        public LinearLayout mLlTitle = (LinearLayout) mConvertView.findViewById(R.id.uc_new_friend_title_ll);
        public TextView mTvTitleInvite = (TextView) mConvertView.findViewById(R.id.uc_new_friend_title_invite_icon);

        /**
         * Stays attached to mEtRemarkName for the holder's whole life; only its target position
         * changes.
         */
        public RemarkTextWatcher mRemarkTextWatcher;

        public NewFriendHolder(Context c, ViewGroup parent, int resid, int position, RemarkTextWatcher remarkTextWatcher) {
            super(c, parent, resid, position);
            mRemarkTextWatcher = remarkTextWatcher;
            // Registered once here rather than in convert, so rebinds do not stack extra watchers
            // on the same EditText.
            mEtRemarkName.addTextChangedListener(mRemarkTextWatcher);
        }

        /**
         * Points the row's watcher at the data position now bound to this recycled view.
         */
        public void updatePosition(int pos) {
            if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21922, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21922, new Class[]{int.class}, void.class);
            } else {
                mRemarkTextWatcher.updatePosition(pos);

            }
        }
    }

    /**
     * Inner class, so it reads and writes the adapter's edit state and mDatas directly.
     */
    private class RemarkTextWatcher implements TextWatcher {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Data position this watcher writes to; it is set by updatePosition on each bind and is 0
         * until then.
         */
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        /**
         * Only afterTextChanged is used; the other two callbacks are required by TextWatcher.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 21923, new Class[]{Editable.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 21923, new Class[]{Editable.class}, void.class);
            } else {
                // Writes only while an edit is open and only for the row being edited, so text set
                // by convert, prefill or clearing on other rows never reaches their alias_name.
                if (isRemarkNameInChange && mCurrentRemarkNamePos == mPosition) {
                    mDatas.get(mPosition).alias_name = s.toString();
                }
            }
        }
    }
}
