/*
 * Fills a RecyclerView with one swipeable row per watch-list entry, held in mLists, and turns taps
 * on a row into navigation or a server request. Callers feed data through addItems, which appends
 * or replaces when clear is true; getBasicItemCount and onBindBasicItemView then read the same
 * list by position. Each bind wires three listeners: the menu icon toggles the row's
 * SwipeMenuLayout, the avatar opens the screen found by the "diary/other" route, and the hide text
 * opens a HideClearDialog whose right button posts an "action=hiding" request for that uid. Every
 * method first asks PatchProxy.isSupport with changeQuickRedirect and, when it answers true, hands
 * the call to accessDispatch instead of running its own body.
 */
package com.bellaza.infashion.visitor.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.activity.SearchRelationActivity;
import com.bellaza.infashion.visitor.bean.BeanBaseWatchList;
import com.bellaza.infashion.visitor.dialog.HideClearDialog;
import com.bellaza.infashion.visitor.event.AttentionFansHideEvent;
import com.bellaza.lib.in.delegate.view.SwipeMenuLayout;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttentionAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static redirect target that every method checks through PatchProxy.isSupport; whenever that
     * check answers false, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the Activity passed in and is used for resources, dialogs, intents, toasts and the
     * final finish() cast, while inflation and LoginPrefs use the base class's mActivity.
     */
    private Context mContext;
    /**
     * Backing data for all rows; adapter position pos maps straight to index pos here because no
     * header or footer row is used. It is only mutated in place, never reassigned.
     */
    private List<BeanBaseWatchList.BeanList> mLists = new ArrayList<>();

    public AttentionAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * With no header or footer, basic item positions run from 0 to mLists.size() - 1.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    /**
     * Appends lists to the backing data, first emptying it when clear is true, then refreshes the
     * whole view. A null lists is ignored entirely, so addItems(null, true) keeps the old rows.
     * Example: with 10 rows, addItems(five, false) gives 15 rows and addItems(five, true) gives 5.
     */
    public void addItems(List<BeanBaseWatchList.BeanList> lists, boolean clear) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect call, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{lists, new Byte((byte) (clear ? 1 : 0))}, this, changeQuickRedirect, false, 22975, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lists, new Byte((byte) (clear ? 1 : 0))}, this, changeQuickRedirect, false, 22975, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (lists != null) {
            if (clear) {
                mLists.clear();
            }
            mLists.addAll(lists);
            // A full refresh rather than a range insert, so it covers both the append and the
            // replace case.
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the backing data without notifying the adapter, so the rows on screen stay until the
     * caller triggers a refresh, for example through addItems.
     */
    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22976, new Class[0], Void.TYPE);
        } else if (mLists != null) {
            mLists.clear();
        }
    }

    /**
     * No header or footer holder is built here, in line with useHeader and useFooter returning
     * false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int pos) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int pos) {
    }

    /**
     * Inflates one row layout per holder; viewType is not consulted because getBasicItemType
     * always returns 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 22977, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 22977, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated with attachToRoot false, so parent only supplies layout params and the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_attention_fans_main, parent, false);
        return new BasicViewHolder(view);
    }

    /**
     * Binds the row at pos: avatar, display name, and three click listeners created anew on every
     * bind. The listeners capture list, the entry at pos at bind time, so a click acts on the
     * entry the row was last bound to.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(pos)}, this, changeQuickRedirect, false, 22978, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(pos)}, this, changeQuickRedirect, false, 22978, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BasicViewHolder basicViewHolder = (BasicViewHolder) holder;
        final BeanBaseWatchList.BeanList list;
        list = mLists.get(pos);
        // A null avatar skips setHeadIcon and leaves the HeadView unchanged.
        if (list.avatar != null) {
            ((BasicViewHolder) holder).mHvAvatar.setHeadIcon(list.avatar);
        }
        // The alias is used only when both nickname and id are non-empty. Otherwise the plain
        // nickname is shown, or nothing when it is missing.
        if (!TextUtils.isEmpty(list.nickname) && !TextUtils.isEmpty(list.id)) {
            ((BasicViewHolder) holder).mTvName.setText(AliasUtil.getAliasName(list.id, list.nickname));
        } else {
            ((BasicViewHolder) holder).mTvName.setText(list.nickname);
        }
        // Copied into a final local so the anonymous listener below can reach this row's menu.
        final SwipeMenuLayout mSmlLayout = ((BasicViewHolder) holder).mSmlLayout;
        basicViewHolder.mIvMenu.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22980, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22980, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Toggles the menu: a closed one is opened and an open one closed, each with
                // smooth animation.
                if (!mSmlLayout.isOpen()) {
                    mSmlLayout.smoothOpenMenu();
                } else {
                    mSmlLayout.smoothCloseMenu();
                }
            }
        });
        basicViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22981, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22981, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The target class comes from the router under the "diary/other" key, and the
                // tapped user's id travels as the "uid" extra.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, Router.getActivityClassName("diary/other")));
                intent.putExtra("uid", list.id);
                InLauncher.startActivity(mContext, intent);
            }
        });
        basicViewHolder.mTvHide.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22982, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22982, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Records the analytics event before the dialog is built, so it counts taps on
                // hide rather than confirmed hides.
                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_addstep2);
                // Builds the title as prefix, nickname, suffix; a null nickname becomes an empty
                // string, so the span range below is 0..0 instead of failing.
                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
                SpannableString titleString1 = new SpannableString("确定对 ");
                titleBuilder.append(titleString1);
                SpannableString titleString2 = new SpannableString(list.nickname == null ? "" : list.nickname);
                // Colours only the nickname: the span covers 0..length of titleString2 before it
                // is appended, and 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                titleString2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, titleString2.length(), 17);
                titleBuilder.append(titleString2);
                SpannableString titleString3 = new SpannableString(" 隐身？");
                titleBuilder.append(titleString3);
                SpannableStringBuilder contentBuilder1 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                SpannableStringBuilder contentBuilder2 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                final HideClearDialog dialog = new HideClearDialog(mContext, titleBuilder, contentBuilder1, contentBuilder2);
                // The dialog is shown first and its two button listeners are attached right after,
                // within the same click handler.
                dialog.show();
                // Left button only dismisses the dialog; no request is sent.
                dialog.setLiftClick(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22983, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22983, new Class[]{View.class}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setRightClick(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22984, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22984, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Request to Constants.Link.HOST at path client/user/hidingme carrying uid
                        // and action=hiding. The listener is set before excute, so it is in place
                        // when the call starts, and the reply is parsed as BaseBean.
                        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0,
                                Constants.Link.HOST,
                                "client/user/hidingme");
                        httpLauncher.putParam("uid", list.id);
                        httpLauncher.putParam("action", "hiding");
                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void doSuccess(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22985, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22985, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                // The statistics record is posted on every doSuccess, before
                                // bean.succ is checked, so it goes out even when the server
                                // reports failure. It holds the logged-in user's id, the row's
                                // nickname under action_user_id, and the current time in
                                // milliseconds as a string.
                                ContentValues cv = new ContentValues();
                                cv.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                                cv.put("action_user_id", list.nickname);
                                cv.put("created_at", "" + System.currentTimeMillis());
                                StatisticsUtil.post(mContext, R.string.um_visible, cv);

                                BaseBean bean = (BaseBean) result;
                                // On success the dialog is dismissed, an AttentionFansHideEvent is
                                // posted on the default EventBus for subscribers, and the host is
                                // finished; mContext has to be a SearchRelationActivity for the
                                // cast to succeed.
                                if (bean.succ) {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_succ);
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new AttentionFansHideEvent());
                                    ((SearchRelationActivity) mContext).finish();
                                } else {
                                    // A reply with succ false only shows a short toast about a
                                    // poor network; the dialog stays open.
                                    ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                }
                            }

                            @Override
                            public void doFailure(int errCode, String errMsg) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 22986, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 22986, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                } else {
                                    // Transport failures show the error code in a toast, leaving
                                    // the dialog open so the user can confirm again or cancel.
                                    ToastUtil.showTextShort(mContext, "网络错误 : " + errCode);
                                }
                            }
                        });
                        httpLauncher.excute(BaseBean.class);
                    }
                });
            }
        });
    }

    /**
     * Row count is the size of mLists, the same list onBindBasicItemView indexes by pos.
     */
    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22979, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22979, new Class[0], Integer.TYPE)).intValue() : mLists.size();
    }

    /**
     * One view type for every row, which is why onCreateBasicItemViewHolder ignores viewType.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Caches the five views of one row, looked up by id once when the holder is created, so each
     * bind reuses them instead of searching the layout again.
     */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public ImageView mIvMenu;
        public TextView mTvHide;

        public BasicViewHolder(View itemView) {
            super(itemView);
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_attention_fans);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_attention_fans_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_attention_fans_name);
            mIvMenu = (ImageView) itemView.findViewById(R.id.iv_visitor_attention_fans_menu);
            mTvHide = (TextView) itemView.findViewById(R.id.tv_visitor_attention_fans_hide);
        }
    }

}
