/*
 * Binds suggested users into list rows that show an avatar with a badge, the name with any remark,
 * a source line and a follow button, and wires each row's taps to screens, dialogs and network
 * calls. Tapping follow marks the item followed, stores that row in mSelectedPosition and
 * refreshes the list, which opens the friend/interest chooser on that one row. From the chooser,
 * ChangeWatchTypeTask sends the chosen type, and the remark entry opens RemarkEditDialog, whose
 * result getUpdateAlias sends to the server. resetItems clears the selected row so a new list
 * starts with no chooser open. Most methods first ask the Robust PatchProxy whether a loaded patch
 * replaces them, and run their own body otherwise.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsMaybeKnown;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.dialog.RemarkEditDialog;
import com.bellaza.infashion.usercenter.util.UcWatchUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * des:好友推荐Adapter
 */
public class UcRecomendFriendAdapter extends BaseAbsAdapter<BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownItem> {
    /**
     * Patch hook read by PatchProxy.isSupport in each method below; while no patch is loaded, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the one row whose friend/interest chooser is shown; -1 means no row. Only the
     * follow tap sets it and resetItems clears it, so at most one row shows the chooser at a time.
     */
    private int mSelectedPosition = -1;

    public UcRecomendFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public void resetItems(List<BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 21959, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 21959, new Class[]{List.class}, void.class);
        } else {
            // Cleared before the base class takes the new list; a stale index would otherwise open
            // the chooser on whatever item now sits at that position.
            mSelectedPosition = -1;
            super.resetItems(items);
        }
    }

    @Override
    public void convert(BaseAbsViewHolder baseHolder, BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownItem item, int position) {
        if (PatchProxy.isSupport(new Object[]{baseHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 21960, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownItem.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{baseHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 21960, new Class[]{BaseAbsViewHolder.class, BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownItem.class, int.class}, void.class);
        } else {
            // The cast holds because getViewHolder in this class only ever builds this inner
            // ViewHolder.
            ViewHolder holder = (ViewHolder) baseHolder;
            //head
            holder.avater.setHeadIcon(item.avatar);
            // Comparing from the literal side keeps a null type from throwing; a type other than
            // "1" or "2" leaves both flags false.
            boolean isSm = "1".equals(item.type);
            boolean isVip = "2".equals(item.type);
            HeadViewUtil.handleVip(holder.avater, isVip, isSm);
            //name
            if (!TextUtils.isEmpty(item.name)) {
                holder.name.setVisibility(View.VISIBLE);
                // The remark is appended as stored, with the parentheses the remark callback adds,
                // e.g. name "Ann" and remarkName "(Lily)" show as "Ann(Lily)".
                holder.name.setText(item.name + item.remarkName);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            //source
            if (!TextUtils.isEmpty(item.source)) {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(item.source);
            } else {
                holder.source.setVisibility(View.GONE);
            }
            //sortType
            if (mSelectedPosition == position) {
                // Rows are recycled, so the GONE branch must also run, or a reused view would keep
                // a chooser opened for another item.
                holder.chooseType.setVisibility(View.VISIBLE);
            } else {
                holder.chooseType.setVisibility(View.GONE);
            }
            //watch
            if (item.is_followed) {
                // A followed row offers the remark entry and shows "已关注" (followed), grey for male
                // users and red otherwise; an unfollowed row hides the remark entry and shows "关注"
                // (follow).
                holder.remarkname.setVisibility(View.VISIBLE);
                holder.watch.setText("已关注");
                if (GenderUtil.isMale(mContext)) {
                    holder.watch.setTextColor(mContext.getResources().getColor(R.color.rcolor_b2b2b2_100));
                    InViewUtil.setHollowRoundBtnBg(mContext, holder.watch, R.color.rcolor_b2b2b2_100, 2);
                } else {
                    InViewUtil.setHollowRoundBtnBg(mContext, holder.watch, R.color.rcolor_ec584d_100, 2);
                    holder.watch.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                }
            } else {
                // The remark entry only appears once the user is followed, so a remark can only be
                // set for a followed user.
                holder.remarkname.setVisibility(View.GONE);
                holder.watch.setText("关注");
                holder.watch.setTextColor(mContext.getResources().getColor(R.color.rcolor_333333_100));
                if (GenderUtil.isMale(mContext)) {
                    InViewUtil.setHollowRoundBtnBg(mContext, holder.watch, R.color.rcolor_333333_100, 2);
                    holder.watch.setTextColor(mContext.getResources().getColor(R.color.rcolor_333333_100));
                } else {
                    InViewUtil.setHollowRoundBtnBg(mContext, holder.watch, R.color.rcolor_ec584d_100, 2);
                    holder.watch.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                }
            }
            // Listeners are set again on every bind so that each closure captures this row's item,
            // holder and position rather than those the recycled view showed before.
            holder.avater.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21964, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21964, new Class[]{View.class}, void.class);
                    } else {
                        // Opens the diary screen for the suggested user's id.
                        LauncherFacade.DIARY.launchDiary(mContext, item.id, null);
                    }
                }
            });
            holder.watch.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21965, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21965, new Class[]{View.class}, void.class);
                    } else {
                        // The guard makes follow a one-way action here: tapping an already
                        // followed row does nothing, and the row has no unfollow path.
                        if (!item.is_followed) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_rec_gz);
                            // The position and flag change before notifyDataSetChanged, so the
                            // rebind draws this row as followed with its chooser open and closes
                            // any chooser that another row had open.
                            mSelectedPosition = position;
                            item.is_followed = true;
                            UcWatchUtil.watch(mContext, null, item.id, true, "friend");
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            //sort
            holder.sortFriend.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21966, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21966, new Class[]{View.class}, void.class);
                    } else {
                        // Marks "friend" as chosen by giving that option the check drawable and
                        // the selected colour and clearing both from the other option, then sends
                        // the choice.
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_group_friend);
                        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.uc_green_check);
                        // setCompoundDrawables draws the drawable at its bounds, so they are set
                        // to its minimum size first; without them it would have no size to draw.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        holder.sortFriend.setCompoundDrawables(nav_up, null, null, null);
                        holder.sortInterest.setCompoundDrawables(null, null, null, null);
                        holder.sortFriend.setTextColor(mContext.getResources().getColor(R.color.uc_remark_sort_selecter));
                        holder.sortInterest.setTextColor(mContext.getResources().getColor(R.color.uc_remark_sort_normal));
                        ChangeWatchTypeTask("friend", item.id);
                    }
                }
            });
            holder.sortInterest.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21967, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21967, new Class[]{View.class}, void.class);
                    } else {
                        // Same as the friend handler with the two options swapped and "interest"
                        // sent as the type.
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_group_dy);
                        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.uc_green_check);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        holder.sortFriend.setCompoundDrawables(null, null, null, null);
                        holder.sortInterest.setCompoundDrawables(nav_up, null, null, null);
                        holder.sortInterest.setTextColor(mContext.getResources().getColor(R.color.uc_remark_sort_selecter));
                        holder.sortFriend.setTextColor(mContext.getResources().getColor(R.color.uc_remark_sort_normal));
                        ChangeWatchTypeTask("interest", item.id);
                    }
                }
            });
            //remark
            holder.remarkname.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21968, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21968, new Class[]{View.class}, void.class);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_group_bz);
                        // A new dialog is built on each tap; its callback closes over this row's
                        // holder and item.
                        final RemarkEditDialog dialog = new RemarkEditDialog(mContext, R.style.usercenter_my_dialog);
                        dialog.doSomething = new RemarkEditDialog.IDoSomething() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onsure(String content) {
                                if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 21969, new Class[]{String.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 21969, new Class[]{String.class}, void.class);
                                } else {
                                    // Empty input is ignored, so the dialog cannot clear an
                                    // existing remark.
                                    if (!TextUtils.isEmpty(content)) {
                                        // The item and the name view change at once, before the
                                        // server replies, e.g. content "Lily" gives remarkName
                                        // "(Lily)" and the name "Ann(Lily)"; the request gets the
                                        // bare "Lily".
                                        item.remarkName = "(" + content + ")";
                                        holder.name.setText(item.name + item.remarkName);
                                        getUpdateAlias(item.id, content);
                                    }
                                }
                            }

                            // Cancelling leaves the item and the name view unchanged.
                            @Override
                            public void oncancel() {

                            }
                        };
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 修改备注
     */
    private void getUpdateAlias(final String userid, final String content) {
        if (PatchProxy.isSupport(new Object[]{userid, content}, this, changeQuickRedirect, false, 21961, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userid, content}, this, changeQuickRedirect, false, 21961, new Class[]{String.class, String.class}, void.class);
        } else {
            // Sends uid and alias to the updatealias endpoint and parses the reply as
            // BeanBaseNormalMsg, which the listener below receives.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/updatealias");
            launcher.putParam("uid", userid);
            launcher.putParam("alias", content);
            launcher.excute(BeanBaseNormalMsg.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 21970, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 21970, new Class[]{Object.class}, void.class);
                    } else {
                        BeanBaseNormalMsg data = (BeanBaseNormalMsg) result;
                        // Only a reply with succ set stores the alias locally through AliasUtil
                        // and confirms with a toast. A refused reply shows the server's msg when
                        // there is one and is otherwise silent. Neither path rolls back the text
                        // that onsure already set.
                        if (data.succ) {
                            AliasUtil.addOrUpdateAliasName(userid, content);
                            ToastUtil.showTextShort(mContext, R.string.uc_update_success);
                        } else {
                            if (!TextUtils.isEmpty(data.msg)) {
                                ToastUtil.showTextShort(mContext, data.msg);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21971, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21971, new Class[]{int.class, String.class}, void.class);
                    } else {
                        // A failed request shows the generic failure toast; the error code and msg
                        // are not shown.
                        ToastUtil.showTextShort(mContext, R.string.uc_update_failed);
                    }
                }
            });
        }
    }

    /**
     * 更改用户属性接口
     */
    private void ChangeWatchTypeTask(final String type, final String uid) {
        if (PatchProxy.isSupport(new Object[]{type, uid}, this, changeQuickRedirect, false, 21962, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, uid}, this, changeQuickRedirect, false, 21962, new Class[]{String.class, String.class}, void.class);
        } else {
            // Sends the target uid and the type from the chooser, "friend" or "interest", to the
            // togglefriendtype endpoint.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST, "client/user/togglefriendtype");
            launcher.putParam("uid", uid);
            launcher.putParam("type", type);
            launcher.excute(BeanBaseNormalMsg.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    BeanBaseNormalMsg data = (BeanBaseNormalMsg) result;
                    if (data.succ) {
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                }
            });
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Inflates uc_friend_recommend_adapter for each new holder unless a patch supplies one.
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21963, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 21963, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new ViewHolder(mContext, parent, R.layout.uc_friend_recommend_adapter, position);
    }

    /**
     * Finds the row's views once in the constructor so that convert reaches them through fields on
     * each bind.
     */
    private class ViewHolder extends BaseAbsViewHolder {
        public HeadView avater;
        public TextView name;
        /**
         * This is the tappable remark entry that opens the dialog; the remark text itself is shown
         * appended to name.
         */
        public TextView remarkname;
        public TextView source;
        /**
         * Container of the friend and interest options, which convert shows only on the row at
         * mSelectedPosition.
         */
        public LinearLayout chooseType;
        public TextView sortFriend;
        public TextView sortInterest;
        public TextView watch;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            avater = (HeadView) mConvertView.findViewById(R.id.uc_friend_rec_img);
            name = (TextView) mConvertView.findViewById(R.id.uc_friend_rec_name);
            remarkname = (TextView) mConvertView.findViewById(R.id.friend_rec_remark_tv);
            source = (TextView) mConvertView.findViewById(R.id.uc_new_friend_source);
            chooseType = (LinearLayout) mConvertView.findViewById(R.id.friend_remark_ll);
            sortFriend = (TextView) mConvertView.findViewById(R.id.remark_friend);
            sortInterest = (TextView) mConvertView.findViewById(R.id.remark_interest);
            watch = (TextView) mConvertView.findViewById(R.id.uc_new_friend_watch);

        }
    }
}
