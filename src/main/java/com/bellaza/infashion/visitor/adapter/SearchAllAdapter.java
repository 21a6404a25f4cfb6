/*
 * Shows user search results in a RecyclerView as swipe-menu rows, with no header or footer.
 * initItems replaces the rows from a search response and clearData empties them; both redraw the
 * whole list, and getBasicItemCount reports the list size so rows are bound by position. Binding
 * fills each row's avatar, alias-aware name and number, and wires its taps: the menu icon opens
 * the swipe menu, the avatar opens that user's profile, and the hide button asks for confirmation
 * and then calls the server to hide the current user from that person. On success it records
 * statistics, posts an AttentionFansHideEvent and closes the screen. Each guarded method and
 * listener first asks PatchProxy whether a patch is registered on changeQuickRedirect, and runs
 * that patch instead of its own body when one applies.
 */
package com.bellaza.infashion.visitor.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.activity.SearchRelationActivity;
import com.bellaza.infashion.visitor.bean.BeanBaseSearch;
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
 * Uses only the base adapter's basic-item rows with a single view type, so the adapter position
 * equals the index into mLists.
 */
public class SearchAllAdapter extends RecyclerViewAdapterWithHeaderFooter {

    /**
     * Holds the activity passed to the constructor; it supplies resources and strings, hosts the
     * dialog, launches the profile screen and is closed after a successful hide.
     */
    private Context mContext;
    /**
     * The rows on screen, in display order; it is created once and only cleared and refilled,
     * never replaced or set to null.
     */
    private List<BeanBaseSearch.BeanLists> mLists = new ArrayList<>();
    /**
     * Static patch hook shared by every instance and by the anonymous listeners; each guarded body
     * runs only when PatchProxy reports no patch for its method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The activity goes to the base adapter and is also kept as mContext for the row listeners.
     */
    public SearchAllAdapter(Activity activity) {
        super(activity);
        this.mContext = activity;
    }

    /**
     * Replaces all rows with data.list; a null data or null list leaves the adapter empty rather
     * than showing stale rows, e.g. a response with three entries gives three rows.
     */
    public void initItems(BeanBaseSearch.BeanData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 23013, new Class[]{BeanBaseSearch.BeanData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 23013, new Class[]{BeanBaseSearch.BeanData.class}, Void.TYPE);
        } else {
            // Clearing comes before the null checks so that a failed or empty search also removes
            // the old results.
            mLists.clear();
            if (data != null
                    && data.list != null)
                mLists.addAll(data.list);
            // The whole list changed, so a full refresh is used instead of item-range
            // notifications.
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and redraws, for example when the search is reset.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23014, new Class[0], Void.TYPE);
        } else {
            mLists.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Header and footer are both off, which is why the header and footer holder methods below
     * return null and bind nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23015, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23015, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the row gets correct layout params.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.visitor_search_all_main, parent, false);
            return new BasicViewHolder(view);
        }
    }

    /**
     * Fills a recycled row and replaces all three click listeners, so each listener captures the
     * entry now at this position.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23016, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23016, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Indexed directly by position, which holds only while there is no header row.
            final BeanBaseSearch.BeanLists beanLists = mLists.get(position);
            BasicViewHolder basicViewHolder = (BasicViewHolder) holder;
            // Copied to a final local so the menu listener can reach this row's swipe layout.
            final SwipeMenuLayout mSmlLayout = ((BasicViewHolder) holder).mSmlLayout;
            // With a null avatar, both the head icon and the VIP badge are skipped.
            if (beanLists.avatar != null) {
                basicViewHolder.mHvAvatar.setHeadIcon(beanLists.avatar);
                // Badges are decided from the in_verified and is_talent fields of the entry.
                HeadViewUtil.handleVip(basicViewHolder.mHvAvatar,
                        beanLists.in_verified,
                        beanLists.is_talent);
            }

            // The alias lookup is used only when both the name and the id are non-empty, because
            // it takes both.
            if (!TextUtils.isEmpty(beanLists.name) && !TextUtils.isEmpty(beanLists.id))
                basicViewHolder.mTvName.setText(AliasUtil.getAliasName(beanLists.id, beanLists.name));
            else
                basicViewHolder.mTvName.setText(beanLists.name);

            // A null in_number leaves the number text unchanged.
            if (beanLists.in_number != null)
                basicViewHolder.mTvIn.setText(beanLists.in_number);
            // The menu icon only opens the swipe menu; the check avoids restarting the animation
            // on a menu that is already open.
            basicViewHolder.mIvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23018, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23018, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Closing is left to the swipe layout itself.
                        if (!mSmlLayout.isOpen())
                            mSmlLayout.smoothOpenMenu();
                    }
                }
            });
            // Opens the profile screen registered under the router path "diary/other", passing
            // this entry's id as the "uid" extra.
            basicViewHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23019, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23019, new Class[]{View.class}, Void.TYPE);
                    } else {
                        Intent intent = new Intent();
                        // The target class name comes from Router, so this adapter does not depend
                        // on the profile activity class directly.
                        intent.setComponent(new ComponentName(mContext, Router.getActivityClassName("diary/other")));
                        intent.putExtra("uid", beanLists.id);
                        InLauncher.startActivity(mContext, intent);
                    }
                }
            });
            // The hide button logs a statistics event, then shows a confirmation dialog; nothing
            // is sent to the server until its right button is pressed.
            basicViewHolder.mTvHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23020, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23020, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_addstep2);
                        // The title is built in three parts: fixed prefix, the user's name in
                        // colour, and a fixed suffix.
                        SpannableStringBuilder b2_tv_1 = new SpannableStringBuilder();
                        b2_tv_1.append(new SpannableString("确定对 "));
                        // A null name becomes an empty string, so the colour span below covers
                        // zero characters instead of failing.
                        SpannableString nicknameBuilder = new SpannableString(beanLists.name == null ? "" : beanLists.name);
                        // The span covers the whole name, e.g. a three-character name is coloured
                        // from index 0 to 3.
                        nicknameBuilder.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, nicknameBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        b2_tv_1.append(nicknameBuilder);
                        b2_tv_1.append(new SpannableString(" 隐身？"));
                        // The two body lines come from string resources; the dialog takes all
                        // three texts in its constructor.
                        SpannableStringBuilder b2_tv_2 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                        SpannableStringBuilder b2_tv_3 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                        final HideClearDialog dialog = new HideClearDialog(mContext, b2_tv_1, b2_tv_2, b2_tv_3);
                        // Listeners are attached after show(); they are needed only once the user
                        // taps a button.
                        dialog.show();
                        // The left button cancels and just closes the dialog.
                        dialog.setLiftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23021, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23021, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The right button confirms and posts a hiding request for this entry's
                        // user.
                        dialog.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23022, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23022, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // 点击请求隐身接口
                                    HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
                                    // The server receives the target user as "uid" and the
                                    // operation as "action" with the value "hiding".
                                    launcher.putParam("uid", beanLists.id);
                                    launcher.putParam("action", "hiding");
                                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                        @Override
                                        public void doSuccess(Object result) {
                                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 23023, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 23023, new Class[]{Object.class}, Void.TYPE);
                                            } else {
                                                // The result is cast to BaseBean, the same class
                                                // passed to excute below.
                                                BaseBean bean = (BaseBean) result;
                                                // The succ flag, not the HTTP outcome alone, decides
                                                // whether the hide counts as done.
                                                if (bean.succ) {
                                                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_succ);
                                                    // Statistics record the logged-in user's id, the
                                                    // entry's name and the current time in milliseconds
                                                    // as text.
                                                    ContentValues values = new ContentValues();
                                                    values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                                                    values.put("action_user_id", beanLists.name);
                                                    values.put("created_at", System.currentTimeMillis() + "");
                                                    StatisticsUtil.post(mContext, R.string.um_visible, values);
                                                    // Only on success is the dialog dismissed, the event
                                                    // posted for other screens to refresh, and the
                                                    // activity finished.
                                                    dialog.dismiss();
                                                    EventBus.getDefault().post(new AttentionFansHideEvent());
                                                    ((SearchRelationActivity) mContext).finish();
                                                } else {
                                                    // When succ is false the dialog stays open, so the
                                                    // user can try again.
                                                    ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                                }
                                            }
                                        }

                                        @Override
                                        public void doFailure(int statusCode, String errorMsg) {
                                            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 23024, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 23024, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                            } else {
                                                // A transport failure shows the status code in a
                                                // short toast and also leaves the dialog open.
                                                ToastUtil.showTextShort(mContext, "网络错误 : " + statusCode);
                                            }
                                        }
                                    });
                                    // Starts the request; the response is parsed into BaseBean
                                    // before doSuccess is called.
                                    launcher.excute(BaseBean.class);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The row count is the list size, so an empty or cleared list shows no rows.
     */
    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23017, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23017, new Class[0], Integer.TYPE)).intValue();
        } else {
            return mLists.size();
        }
    }

    /**
     * Every row shares view type 0, matching the single layout inflated above.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Looks up the row's child views once, so binding does no repeated view searches.
     */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mSmlLayout;
        public HeadView mHvAvatar;
        public TextView mTvName;
        public TextView mTvIn;
        public ImageView mIvMenu;
        public TextView mTvHide;

        public BasicViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in visitor_search_all_main, or the matching field is null and
            // binding fails on it.
            mSmlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_search_all);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_search_all_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_search_all_name);
            mTvIn = (TextView) itemView.findViewById(R.id.tv_visitor_search_all_in);
            mIvMenu = (ImageView) itemView.findViewById(R.id.iv_visitor_search_all_menu);
            mTvHide = (TextView) itemView.findViewById(R.id.tv_visitor_search_all_hide);
        }
    }
}
