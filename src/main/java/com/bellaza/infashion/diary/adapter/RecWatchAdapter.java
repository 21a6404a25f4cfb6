/*
 * Shows a list of recommended users to follow. Each row has an avatar, a name, a reason line, a
 * follow toggle and up to three square thumbnails of that user's records. Callers fill the list
 * through addItems; the RecyclerView base class then asks getBasicItemCount and
 * onBindBasicItemView to draw each row from the shared mLists. Tapping a thumbnail logs a
 * statistics event and opens that record's protocol link, and tapping the avatar opens the user's
 * diary. Tapping the toggle sends a watch or cancel request through watch, which flips the item's
 * isWatch flag and redraws the list only when the server reports success.
 */
package com.bellaza.infashion.diary.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.widget.TypeImageView;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.BeanRecWatch;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecWatchAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Every public and private method here first asks PatchProxy.isSupport with this field; when
     * it says yes, the call is handed to PatchProxy.accessDispatch and the method's own body below
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing data for every row; positions passed to the bind and watch methods index straight
     * into this list.
     */
    private List<BeanRecWatch.BeanRecItem> mLists = new ArrayList<>();

    /**
     * Side length in pixels of each square thumbnail, fixed once per adapter. It is the screen
     * width minus 60 dp, split three ways: if the screen is 1080 px wide and dip2px turns 60 dp
     * into 180 px, each cell is (1080 - 180) / 3 = 300 px.
     */
    private int cellWidth;

    public RecWatchAdapter(Activity activity) {
        super(activity);
        cellWidth = (DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 60f)) / 3;
    }

    /**
     * Appends a page of items, or replaces the whole list when refresh is true, and redraws all
     * rows. lists must not be null, since addAll would throw on it.
     */
    public void addItems(List<BeanRecWatch.BeanRecItem> lists, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{lists, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7583, new Class[]{List.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lists, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7583, new Class[]{List.class, boolean.class}, Void.TYPE);
            return;
        }
        if (refresh) {
            mLists.clear();
        }
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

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
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7584, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7584, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_rec_watch, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 7585, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 7585, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast is valid because onCreateBasicItemViewHolder only ever builds ItemViewHolder
        // instances.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        final BeanRecWatch.BeanRecItem bean = mLists.get(position);

        holder.mHvAvatar.setHeadIcon(bean.avatar);
        holder.mHvAvatar.setVipIcon(bean.verify_type);
        // Each text field is written on every bind, with "" for empty or null values, so a
        // recycled row never keeps the previous user's text. The name is passed through
        // StringLimit with a limit of 20 and the reason with a limit of 30.
        if (!TextUtils.isEmpty(bean.name)) {
            holder.mTvName.setText(EditTextUtil.StringLimit(bean.name, 20));
        } else {
            holder.mTvName.setText("");
        }
        if (!TextUtils.isEmpty(bean.verified_reason)) {
            holder.mTvReason.setText(EditTextUtil.StringLimit(bean.verified_reason, 30));
        } else {
            holder.mTvReason.setText("");
        }
        // The toggle is drawn as a grey outlined "following" label when isWatch is true and as a
        // red outlined "+ follow" label otherwise, both with a 10 dp corner setting.
        if (bean.isWatch) {
            InViewUtil.setHollowRoundBg(holder.mTvWatch, R.color.dcolor_888888_100, DisplayUtil.dip2px(mActivity, 10));
            holder.mTvWatch.setTextColor(Color.parseColor("#888888"));
            holder.mTvWatch.setText("已关注");
        } else {
            InViewUtil.setHollowRoundBg(holder.mTvWatch, R.color.dcolor_ff4545_100, DisplayUtil.dip2px(mActivity, 10));
            holder.mTvWatch.setTextColor(Color.parseColor("#ff4545"));
            holder.mTvWatch.setText("＋ 关注");
        }

        // The thumbnail sizes are reapplied to all three views on every bind so each stays a
        // cellWidth square inside its LinearLayout.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.mTiv1.getLayoutParams();
        layoutParams1.width = cellWidth;
        layoutParams1.height = cellWidth;
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.mTiv2.getLayoutParams();
        layoutParams2.width = cellWidth;
        layoutParams2.height = cellWidth;
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.mTiv3.getLayoutParams();
        layoutParams3.width = cellWidth;
        layoutParams3.height = cellWidth;

        holder.mTiv1.setLayoutParams(layoutParams1);
        holder.mTiv2.setLayoutParams(layoutParams2);
        holder.mTiv3.setLayoutParams(layoutParams3);

        // All thumbnails are hidden first, and each one is shown again only if the current bean
        // has a record for it. This keeps a recycled row from showing images left over from an
        // earlier bean.
        holder.mTiv1.setVisibility(View.GONE);
        holder.mTiv2.setVisibility(View.GONE);
        holder.mTiv3.setVisibility(View.GONE);

        // Only the first three records are used and any extra ones are ignored. For example, with
        // two records mTiv1 and mTiv2 become visible and mTiv3 stays GONE. A null or empty record
        // list leaves all three hidden.
        if (bean.record != null && bean.record.size() > 0) {
            if (bean.record.size() >= 1) {
                holder.mTiv1.setVisibility(View.VISIBLE);
                holder.mTiv2.setVisibility(View.GONE);
                holder.mTiv3.setVisibility(View.GONE);

                // The record is held in a final local so the click listener below opens the record
                // that was bound here.
                final BeanRecWatch.BeanRecord beanRecord = bean.record.get(0);
                holder.mTiv1.setType(beanRecord.type);
                GlideApp.with(mActivity).load(beanRecord.cover).into(holder.mTiv1);

                holder.mTiv1.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7589, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7589, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        ContentValues values = new ContentValues();
                        // The event carries the record's type mapped to a code by getType before
                        // the record's protocol is run.
                        values.put("type", getType(beanRecord.type));
                        StatisticsUtil.ALL.onEvent(R.string.um_client_findmorepage_contentclick_30, values);

                        ProtocolManager.execProtocol(mActivity, beanRecord.protocol, "");
                    }
                });
            }

            if (bean.record.size() >= 2) {
                holder.mTiv2.setVisibility(View.VISIBLE);
                holder.mTiv3.setVisibility(View.GONE);

                final BeanRecWatch.BeanRecord beanRecord = bean.record.get(1);
                holder.mTiv2.setType(beanRecord.type);
                GlideApp.with(mActivity).load(beanRecord.cover).into(holder.mTiv2);
                holder.mTiv2.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7590, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7590, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("type", getType(beanRecord.type));
                        StatisticsUtil.ALL.onEvent(R.string.um_client_findmorepage_contentclick_30, values);

                        ProtocolManager.execProtocol(mActivity, beanRecord.protocol, "");
                    }
                });
            }

            if (bean.record.size() >= 3) {
                holder.mTiv3.setVisibility(View.VISIBLE);

                final BeanRecWatch.BeanRecord beanRecord = bean.record.get(2);
                holder.mTiv3.setType(beanRecord.type);
                GlideApp.with(mActivity).load(beanRecord.cover).into(holder.mTiv3);
                holder.mTiv3.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7591, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7591, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("type", getType(beanRecord.type));
                        StatisticsUtil.ALL.onEvent(R.string.um_client_findmorepage_contentclick_30, values);

                        ProtocolManager.execProtocol(mActivity, beanRecord.protocol, "");
                    }
                });
            }
        }

        // Avatar taps log a user-click event and open the diary of the user whose id is bean.id.
        holder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7592, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7592, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_findmorepage_userclick_30);

                LauncherFacade.DIARY.launchDiary(mActivity, bean.id, "");
            }
        });

        holder.mTvWatch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7593, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7593, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The attention event is logged only when the tap will follow someone; an unfollow
                // tap sends no event but still goes on to call watch.
                if (!bean.isWatch) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_findmorepage_attentionclick_30);
                }
                // The current isWatch value is passed so that watch can choose between following
                // and unfollowing.
                watch(position, bean.verify_type, bean.isWatch, bean.id);
            }
        });
    }

    /**
     * Maps a record type to the code sent with click statistics: "photo" gives "0", "video" gives
     * "1", "story" gives "2", and any other value, including null, gives "".
     */
    private String getType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7586, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7586, new Class[]{String.class}, String.class);
        }
        String result = "";
        if ("photo".equals(type)) {
            result = "0";
        } else if ("story".equals(type)) {
            result = "2";
        } else if ("video".equals(type)) {
            result = "1";
        }

        return result;
    }

    /**
     * Sends a follow or unfollow request for uid. The action is "cancel" when is_watch is true and
     * "watch" otherwise. A verifyType of "0" sends type friend and any other value sends interest.
     */
    private void watch(final int position, String verifyType, final boolean is_watch, String uid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), verifyType, new Byte(is_watch ? (byte) 1 : (byte) 0), uid}, this, changeQuickRedirect, false, 7587, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), verifyType, new Byte(is_watch ? (byte) 1 : (byte) 0), uid}, this, changeQuickRedirect, false, 7587, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The item is read now, before the request goes out, so the success callback changes this
        // object even if it runs after the row has been rebound.
        final BeanRecWatch.BeanRecItem item = mLists.get(position);
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/user/watch");
        launcher.putParam("action", is_watch ? "cancel" : "watch");
        launcher.putParam("uid", uid);
        if ("0".equals(verifyType)) {
            launcher.putParam("type ", "friend");
        } else {
            launcher.putParam("type ", "interest");
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 7594, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 7594, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                BaseBean baseBean = (BaseBean) obj;
                // The flag is flipped only when the response's succ is true. A reply with succ
                // false or a call to doFailure leaves isWatch as it was, and the button keeps its
                // old label.
                if (baseBean.succ) {
                    item.isWatch = !is_watch;
                    // Redrawing the whole list makes the bind pass repaint the toggle from the new
                    // isWatch value.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void doFailure(int errorcode, String errmsg) {

            }
        });
        // The response is parsed as BaseBean, which is why doSuccess can cast its argument to that
        // type.
        launcher.excute(BaseBean.class);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // The row count comes straight from mLists, unless a patch handles the call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7588, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7588, new Class[0], Integer.TYPE)).intValue() : mLists.size();
    }

    /**
     * Holds the views of one row, looked up once when the holder is created so binding does no
     * further view searches.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public HeadView mHvAvatar;
        public TextView mTvName, mTvReason, mTvWatch;
        public TypeImageView mTiv1, mTiv2, mTiv3;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_diary_rec_watch_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_diary_rec_watch_name);
            mTvReason = (TextView) itemView.findViewById(R.id.tv_diary_rec_watch_reason);
            mTiv1 = (TypeImageView) itemView.findViewById(R.id.tiv_diary_rec_watch_record1);
            mTiv2 = (TypeImageView) itemView.findViewById(R.id.tiv_diary_rec_watch_record2);
            mTiv3 = (TypeImageView) itemView.findViewById(R.id.tiv_diary_rec_watch_record3);
            mTvWatch = (TextView) itemView.findViewById(R.id.tv_diary_rec_watch_watch);
        }
    }
}
