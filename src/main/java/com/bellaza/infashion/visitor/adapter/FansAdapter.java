/*
 * Backs a RecyclerView list of users (avatar plus display name) from the in-memory list mLists,
 * which addItems fills and which getBasicItemCount and onBindBasicItemView read by position. Each
 * bound row gets three click handlers: the menu icon opens or closes the row's swipe menu, the
 * avatar starts the "diary/other" screen with the user's id, and the hide entry opens a
 * confirmation dialog. Confirming that dialog sends a "hiding" request for the user; on a
 * successful reply it records statistics, posts AttentionFansHideEvent and finishes the hosting
 * SearchRelationActivity. Every overridable method first asks PatchProxy whether a redirect is
 * registered and, if so, hands the call to it instead of running the local body.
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
import android.text.Spanned;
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

/**
 * Only basic item rows are produced: header and footer are switched off, and a single view type is
 * reported.
 */
public class FansAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static and shared by all instances; PatchProxy.isSupport consults it on every call to decide
     * whether the method body below runs or the call is dispatched instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only data source for rows; a row position is used directly as an index into this list,
     * so its order is the display order.
     */
    private List<BeanBaseWatchList.BeanList> mLists;
    /**
     * Holds the constructor's Activity; the hide success path casts it to SearchRelationActivity,
     * so the adapter must be created by that activity for that path to work.
     */
    private Context mContext;

    public FansAdapter(Activity activity) {
        super(activity);
        mLists = new ArrayList<>();
        mContext = activity;
    }

    /**
     * With header and footer both off, the null-returning factories and empty binders below are
     * the only header and footer code in this adapter.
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
     * des:添加列表数据
     */
    public void addItems(List<BeanBaseWatchList.BeanList> aList, boolean isClear) {
        // The flag is boxed as a Byte of 1 or 0 because the dispatcher takes its arguments as an
        // Object array.
        if (PatchProxy.isSupport(new Object[]{aList,new Byte(isClear ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,22987,new Class[]{List.class,boolean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{aList,new Byte(isClear ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,22987,new Class[]{List.class,boolean.class},void.class);
        }else {
            // A null list changes nothing and triggers no redraw, whereas an empty list with
            // isClear true still clears and redraws, which empties the screen.
            if (aList == null) {
                return;
            }
            // For example, with 20 rows held and a page of 10 arriving, isClear false gives 30
            // rows (appending a page) while isClear true gives 10 (replacing the contents).
            if (isClear) {
                mLists.clear();
            }
            mLists.addAll(aList);
            notifyDataSetChanged();
        }
    }

    /**
     * des:清空数据
     */
    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,22988,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,22988,new Class[0],void.class);
        }else {
            // Only the backing list is emptied here; this method calls no notify method, so the
            // RecyclerView is not told to redraw.
            if (mLists != null) {
                mLists.clear();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup,i},this,changeQuickRedirect,false,22989,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{viewGroup,i},this,changeQuickRedirect,false,22989,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
        }else {
            // attachToRoot is false so that the RecyclerView, not the inflater, adds the row view
            // to the parent, while viewGroup still supplies layout parameters.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_attention_fans_main, viewGroup, false);
            return new BasicViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.isSupport(new Object[]{viewHolder,i},this,changeQuickRedirect,false,22990,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{viewHolder,i},this,changeQuickRedirect,false,22990,new Class[]{RecyclerView.ViewHolder.class,int.class},void.class);
        }else {
            BasicViewHolder holder = (BasicViewHolder) viewHolder;
            // Because no header is used, the basic item position i is taken as the list index
            // without any offset.
            final BeanBaseWatchList.BeanList beanFollowed = mLists.get(i);
            // Rows are recycled, so when avatar is null the avatar keeps whatever the holder showed
            // before. Without a nickname or id the plain nickname is shown, or nothing.
            if (beanFollowed.avatar != null) {
                holder.mHvAvatar.setHeadIcon(beanFollowed.avatar);
            }
            // The alias lookup is given both the id and the nickname, so it is used only when both
            // are non-empty.
            if (!TextUtils.isEmpty(beanFollowed.nickname) && !TextUtils.isEmpty(beanFollowed.id)) {
                holder.mTvName.setText(AliasUtil.getAliasName(beanFollowed.id, beanFollowed.nickname));
            } else {
                holder.mTvName.setText(beanFollowed.nickname);
            }
            // Copied to a final local so the anonymous listener below can capture the swipe layout
            // of this holder.
            final SwipeMenuLayout mSmlLayout = holder.mSmlLayout;
            // Listeners are set again on every bind, so a recycled row acts on the item it
            // currently shows rather than on an earlier one.
            holder.mIvMenu.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,22992,new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,22992,new Class[]{View.class},void.class);
                    }else {
                        // A single tap toggles the menu: it opens when closed and closes when
                        // open.
                        if (!mSmlLayout.isOpen()) {
                            mSmlLayout.smoothOpenMenu();
                        } else {
                            mSmlLayout.smoothCloseMenu();
                        }
                    }
                }
            });
            holder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,22993,new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,22993,new Class[]{View.class},void.class);
                    }else {
                        // The target activity is looked up by the router key "diary/other" and
                        // receives the row's user id under the extra "uid".
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(mContext,
                                Router.getActivityClassName("diary/other")));
                        intent.putExtra("uid", beanFollowed.id);
                        InLauncher.startActivity(mContext, intent);
                    }
                }
            });
            //隐身操作
            holder.mTvHide.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,22994,new Class[]{View.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,22994,new Class[]{View.class},void.class);
                    }else {
                        // Records that the hide confirmation step was reached, before the dialog
                        // is shown.
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_addstep2);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append(new SpannableString("确定对 "));
                        // A null nickname is shown as empty text, because SpannableString cannot
                        // wrap null. The binding step does not guarantee a nickname, since it only
                        // checks the nickname before setting the name.
                        SpannableString name = new SpannableString(beanFollowed.nickname == null ? "" : beanFollowed.nickname);
                        // The colour span runs from 0 to the name's length, so only the name is
                        // coloured and the surrounding question text keeps the dialog's default
                        // colour.
                        name.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(name);
                        stringBuilder.append(new SpannableString(" 隐身？"));

                        // The dialog receives the built question as its title plus two fixed
                        // content strings taken from resources.
                        SpannableStringBuilder first = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                        SpannableStringBuilder second = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                        final HideClearDialog dialog = new HideClearDialog(mContext, stringBuilder, first, second);
                        dialog.show();
                        // The left button only closes the dialog; no request is made.
                        dialog.setLiftClick(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,22995,new Class[]{View.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,22995,new Class[]{View.class},void.class);
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        // The right button confirms: the hide request starts here and the dialog
                        // is left open until the reply comes back.
                        dialog.setRightClick(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,22996,new Class[]{View.class},void.class)){
                                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,22996,new Class[]{View.class},void.class);
                                }else {
                                    // The request goes to the path "client/user/hidingme" on
                                    // Constants.Link.HOST, carrying the row's id as "uid" and the
                                    // fixed action "hiding".
                                    HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
                                    launcher.putParam("uid", beanFollowed.id);
                                    launcher.putParam("action", "hiding");
                                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void doSuccess(Object object) {
                                            if (PatchProxy.isSupport(new Object[]{object},this,changeQuickRedirect,false,22997,new Class[]{Object.class},void.class)){
                                                PatchProxy.accessDispatch(new Object[]{object},this,changeQuickRedirect,false,22997,new Class[]{Object.class},void.class);
                                            }else {
                                                // The cast holds because excute is called with
                                                // BaseBean.class as the response type.
                                                BaseBean bean =
                                                        (BaseBean) object;
                                                // On success the steps run in order: log the event,
                                                // post the statistics record, dismiss the dialog,
                                                // post AttentionFansHideEvent for subscribers, then
                                                // finish the activity.
                                                if (bean.succ) {
                                                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_succ);
                                                    ContentValues values = new ContentValues();
                                                    // The record pairs the logged-in user's id from
                                                    // LoginPrefs with the hidden user, stamped with the
                                                    // current time in milliseconds as a string.
                                                    values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                                                    values.put("action_user_id", beanFollowed.nickname);
                                                    values.put("created_at", System.currentTimeMillis() + "");
                                                    StatisticsUtil.post(mContext, R.string.um_visible, values);
                                                    dialog.dismiss();
                                                    EventBus.getDefault().post(new AttentionFansHideEvent());
                                                    ((SearchRelationActivity) mContext).finish();
                                                } else {
                                                    // When the reply reports failure, the dialog stays
                                                    // open, so the user can press confirm again.
                                                    ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                                }
                                            }
                                        }

                                        @Override
                                        public void doFailure(int i, String s) {
                                            if (PatchProxy.isSupport(new Object[]{new Integer(i),s},this,changeQuickRedirect,false,22998,new Class[]{int.class,String.class},void.class)){
                                                PatchProxy.accessDispatch(new Object[]{new Integer(i),s},this,changeQuickRedirect,false,22998,new Class[]{int.class,String.class},void.class);
                                            }else {
                                                // A transport failure shows the error code, for
                                                // example "网络错误 : 500", and also leaves the dialog
                                                // open.
                                                ToastUtil.showTextShort(mContext, "网络错误 : " + i);
                                            }
                                        }
                                    });
                                    // Starts the request; the reply is read as BaseBean and
                                    // delivered to the listener set above.
                                    launcher.excute(BaseBean.class);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,22991,new Class[0],int.class)){
            return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,22991,new Class[0],int.class);
        }else {
            // The count comes from mLists alone, so it changes only when addItems or clearItems
            // changes the list.
            return mLists.size();
        }
    }

    @Override
    public int getBasicItemType(int i) {
        // Every row uses type 0, so onCreateBasicItemViewHolder builds the same layout for all of
        // them.
        return 0;
    }

    /**
     * Looks up the five row views once per inflated row so that binding does not search the view
     * tree again.
     */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public ImageView mIvMenu;
        public TextView mTvHide;

        public BasicViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in visitor_attention_fans_main with the matching view class, or
            // these casts fail or leave the field null.
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_attention_fans);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_attention_fans_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_attention_fans_name);
            mIvMenu = (ImageView) itemView.findViewById(R.id.iv_visitor_attention_fans_menu);
            mTvHide = (TextView) itemView.findViewById(R.id.tv_visitor_attention_fans_hide);
        }
    }
}
