/*
 * Shows a list of recommended users, each as a card with an avatar, a name, a verification reason,
 * a follow button and a close icon. The caller fills the list with addItems, and RecyclerView then
 * calls the create and bind hooks for each card. Tapping the follow button calls the server
 * through watch, and on success flips isWatch on every matching item before redrawing. Tapping the
 * close icon drops the card at once and tells the server not to show that user again. Every
 * non-trivial method first asks PatchProxy whether to run a redirected body instead of its own.
 */
package com.bellaza.infashion.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanUserRec;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns off the header and footer of its base class, so positions passed to the basic-item hooks
 * index straight into mLists.
 */
public class DiaryRecommendAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static hook checked by each PatchProxy.isSupport call here. When isSupport answers true, the
     * method passes its arguments to accessDispatch, returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only data source for the cards. It is never reassigned, only cleared, filled or shrunk,
     * so the inner listeners and holders can read it directly.
     */
    private List<BeanUserRec.BeanItem> mLists = new ArrayList<>();

    public DiaryRecommendAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Replaces the contents rather than appending: the caller's list is copied into mLists and is
     * not kept. A null argument makes addAll throw before notifyDataSetChanged runs.
     */
    public void addItems(List<BeanUserRec.BeanItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7571, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7571, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mLists.clear();
        mLists.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Together with useFooter, this keeps the header and footer views out of the list.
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
     * With headers and footers off, these four hooks create and bind nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7572, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7572, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflating with attachToRoot false lets the parent supply layout params, while
        // RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_diary_recommend, parent, false);
        return new DiaryRecommendAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7573, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7573, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds because onCreateBasicItemViewHolder only ever returns ItemViewHolder.
        DiaryRecommendAdapter.ItemViewHolder itemViewHolder = (DiaryRecommendAdapter.ItemViewHolder) holder;
        final BeanUserRec.BeanItem beanitem = mLists.get(position);
        // Margins are in dp and turned into pixels. The first card gets 15 on the left, the last
        // gets 15 on the right, and all other sides get 5. In a one-item list, only the position-0
        // branch runs, so that card has 15 on the left and 5 on the right.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemViewHolder.itemView.getLayoutParams());
            params.setMargins(DisplayUtil.dip2px(mActivity, 15), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5));
            itemViewHolder.itemView.setLayoutParams(params);
        } else if (position == mLists.size() - 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemViewHolder.itemView.getLayoutParams());
            params.setMargins(DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 15), DisplayUtil.dip2px(mActivity, 5));
            itemViewHolder.itemView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemViewHolder.itemView.getLayoutParams());
            params.setMargins(DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 5));
            itemViewHolder.itemView.setLayoutParams(params);
        }

        // Every bound field is set in both branches below, so a recycled holder never keeps text
        // or state from an earlier user.
        itemViewHolder.mHvAvatar.setHeadIcon(beanitem.avatar);
        itemViewHolder.mHvAvatar.setVipIcon(beanitem.verify_type);
        // Both name and id are needed for the alias lookup. If either is empty, the localized
        // unknown label is shown instead.
        if (TextUtils.isEmpty(beanitem.name) || TextUtils.isEmpty(beanitem.id)) {
            itemViewHolder.mTvName.setText(mActivity.getResources().getString(R.string.diary_unknown));
        } else {
            String aliasName = AliasUtil.getAliasName(beanitem.id, beanitem.name);
            String name = EditTextUtil.StringLimit(aliasName, 14);
            itemViewHolder.mTvName.setText(name);
        }
        // An empty reason becomes a single space instead of being skipped, which overwrites any
        // recycled text.
        if (TextUtils.isEmpty(beanitem.verified_reason)) {
            itemViewHolder.mTvReason.setText(" ");
        } else {
            String reason = EditTextUtil.StringLimit(beanitem.verified_reason, 14);
            itemViewHolder.mTvReason.setText(reason);
        }
        // The selected state tracks isWatch, so the button's look and label switch together.
        if (beanitem.isWatch) {
            itemViewHolder.mTvWatch.setText(mActivity.getResources().getString(R.string.diary_has_watched));
            itemViewHolder.mTvWatch.setSelected(true);
        } else {
            itemViewHolder.mTvWatch.setText(mActivity.getResources().getString(R.string.diary_follow));
            itemViewHolder.mTvWatch.setSelected(false);
        }
        InViewUtil.setSolidRoundBgIgnoreGender(mActivity, itemViewHolder.itemView, R.color.dcolor_ffffff_100, DisplayUtil.dip2px(mActivity, 4));
        // The listener captures this bind's item, and a later rebind on the same holder replaces
        // it.
        itemViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7578, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7578, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                StatisticsUtil.ALL.onEvent(R.string.um_client_recomfocuspage_userclick_30);

                LauncherFacade.DIARY.launchDiary(mActivity, beanitem.id, "");
            }
        });
        // The request sent is the opposite of the current isWatch. The item is only changed when
        // the server reply comes back.
        itemViewHolder.mTvWatch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7579, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7579, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The button does nothing for an item with an empty name, even though such a card
                // still shows the unknown label.
                if (TextUtils.isEmpty(beanitem.name))
                    return;

                // The statistics event is recorded only for a new follow, never for a cancel.
                if (!beanitem.isWatch) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_recomfocuspage_attentionclick_30);
                }
                watch(position, !beanitem.isWatch, beanitem.verify_type, beanitem.id);
            }
        });
    }

    /**
     * Sends the follow or cancel request for uid. Only the success callback changes local state,
     * so a failed request leaves the button as it was.
     */
    public void watch(final int position, final boolean watch, String verifyType, final String uid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(watch ? (byte) 1 : (byte) 0), verifyType, uid}, this, changeQuickRedirect, false, 7574, new Class[]{int.class, boolean.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(watch ? (byte) 1 : (byte) 0), verifyType, uid}, this, changeQuickRedirect, false, 7574, new Class[]{int.class, boolean.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/user/watch");
        httpLauncher.putParam("uid", uid);
        if (watch) {
            httpLauncher.putParam("action", "watch");
            // A follow is tagged friend when verifyType is exactly "0" and interest for anything
            // else, including null. A cancel sends no type.
            if ("0".equals(verifyType)) {
                httpLauncher.putParam("type ", "friend");
            } else {
                httpLauncher.putParam("type ", "interest");
            }
        } else {
            httpLauncher.putParam("action", "cancel");
        }

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 7580, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 7580, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                BaseBean base = (BaseBean) object;
                if (base.succ) {
                    // The item is looked up again by uid, since the list may have changed.
                    for (BeanUserRec.BeanItem item : mLists) {
                        if (TextUtils.equals(item.id, uid)) {
                            item.isWatch = watch;
                        }
                    }
                    // If no item matches uid, the list still redraws but nothing changes.
                    notifyDataSetChanged();
                } else {
                    // A failed reply with an empty message falls back to the generic unknown-error
                    // string, so the toast is never blank.
                    if (TextUtils.isEmpty(base.msg)) {
                        base.msg = mActivity.getString(R.string.login_text_error_unknow);
                    }
                    ToastUtil.showTextShort(mActivity, base.msg);//信息提示
                }
            }

            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 7581, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 7581, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }

                // Transport failures, as opposed to a server reply with succ false, go to the
                // shared HTTP error handler with their code and text.
                HttpUtil.handleHttpFalure(mActivity, i, s);
            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    /**
     * Counts only the basic items, since the header and footer are off.
     */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7575, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7575, new Class[0], Integer.TYPE)).intValue();
        }
        return mLists.size();
    }

    /**
     * All cards use one view type, so onCreateBasicItemViewHolder ignores viewType.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Removes by object identity or equals, not by index, then redraws the whole list.
     */
    private void removeItem(BeanUserRec.BeanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7576, new Class[]{BeanUserRec.BeanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7576, new Class[]{BeanUserRec.BeanItem.class}, Void.TYPE);
            return;
        }

        mLists.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Tells the server to stop recommending uid.
     */
    private void dontShowAgain(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 7577, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 7577, new Class[]{String.class}, Void.TYPE);
            return;
        }

        HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, Const.API.CLIENT_FRIEND_KNOWIGNORE);
        httpLauncher.putParam("uid", uid);
        // No completion listener is set, so the result of this request is never checked, and the
        // card is already gone locally.
        httpLauncher.excute();
    }

    /**
     * Looks up the card's views once. The close listener is set here instead of in bind, because
     * it reads the position at click time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public HeadView mHvAvatar;
        public TextView mTvName;
        public TextView mTvReason;
        public StatesButton mTvWatch;
        public ImageView mIvClose;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_diary_rec_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_diary_rec_name);
            mTvReason = (TextView) itemView.findViewById(R.id.tv_diary_rec_reason);
            mTvWatch = (StatesButton) itemView.findViewById(R.id.tv_diary_rec_watch);
            mIvClose = (ImageView) itemView.findViewById(R.id.ic_close);

            mIvClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7582, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7582, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // getAdapterPosition gives -1 while the holder is not bound to a current
                    // position, for example during a pending layout. Such clicks are ignored.
                    int position = getAdapterPosition();
                    if (position > -1) {
                        // The item is read before removal so its id is still available for
                        // dontShowAgain.
                        BeanUserRec.BeanItem item = mLists.get(position);
                        removeItem(item);
                        dontShowAgain(item.id);
                    }
                }
            });
        }
    }
}
