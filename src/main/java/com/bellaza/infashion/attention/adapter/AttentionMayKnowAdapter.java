/*
 * Binds a list of suggested users into RecyclerView rows, each row showing a head icon, name,
 * reason text, a watch button and up to three photo thumbnails. The ViewHolder attaches click
 * listeners that look up their row with getAdapterPosition and pass it to the adapter's private
 * actions. Closing a row removes it locally and posts an ignore request. Tapping the head or name
 * opens that user's diary, and tapping a photo opens its detail. The watch button flips is_watched
 * at once, then sends a watch or cancel request, and flips it back if the request fails. The list
 * is kept by reference and changed in place, and the handler gets removeItem(null) once it is
 * empty.
 */
package com.bellaza.infashion.attention.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.util.HttpUtil;
import com.bellaza.infashion.lib.bean.BeanAttentionKnow;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AttentionMayKnowAdapter extends RecyclerView.Adapter<AttentionMayKnowAdapter.ViewHolder> {
    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class,
     * including the calls inside the listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rows come from this list, held by reference. removeItem deletes from it in place, so the
     * caller's list shrinks too, and setData swaps it out whole.
     */
    private List<BeanAttentionKnow.AttentionKnowData> mList;
    private Context mContext;
    /**
     * Only removeItem calls into this handler, and it checks for null first, so the adapter works
     * without one.
     */
    private IAdapterHandler mHandler;

    /**
     * Stores the arguments as given. The list must not be null, because getItemCount and
     * onBindViewHolder read it without a check.
     */
    public AttentionMayKnowAdapter(Context context, List<BeanAttentionKnow.AttentionKnowData> list, IAdapterHandler handler) {
        this.mContext = context;
        this.mList = list;
        this.mHandler = handler;
    }

    @Override
    public int getItemCount() {
        // Each method starts with this pattern: when PatchProxy.isSupport is true, the result of
        // accessDispatch is used and the method's own body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Integer.TYPE)).intValue();
        }
        // One row per entry, so three suggestions give three rows.
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6964, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6964, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // attachToRoot false lets RecyclerView add the view itself, while passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_may_know_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // FontUtil.apply runs once per created view, not on each bind, so recycled rows keep what
        // was applied here.
        FontUtil.apply(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6965, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6965, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Rows are recycled, so every view below is set on both branches. Otherwise a reused row
        // would keep the previous user's values.
        BeanAttentionKnow.AttentionKnowData data = mList.get(position);

        // Passes this user's in_verified and is_master flags to HeadViewUtil for this head view.
        HeadViewUtil.handleVip(holder.hvHead, data.in_verified, data.is_master);

        // Null avatar, name and reason become empty strings, so a recycled row does not show
        // another user's data.
        if (data.avatar != null) {
            holder.hvHead.setHeadIcon(data.avatar);
        } else {
            holder.hvHead.setHeadIcon("");
        }
        if (data.name != null) {
            holder.tvName.setText(data.name);
        } else {
            holder.tvName.setText("");
        }
        if (data.reason != null) {
            holder.tvDesc.setText(data.reason);
        } else {
            holder.tvDesc.setText("");
        }

        // Selection state and label both follow is_watched. gotoAttention and its callbacks only
        // flip the flag and call notifyDataSetChanged, so the button's look is set only here.
        if (data.is_watched) {
            holder.tvAttention.setSelected(true);
            holder.tvAttention.setText(R.string.attention_maybe_know_had_attention);
        } else {
            holder.tvAttention.setSelected(false);
            holder.tvAttention.setText(R.string.attention_maybe_know_attention);
        }
        // Each slot is shown only if the photo at that index exists and is not null. For example,
        // two photos show pics1 and pics2 and hide pics3. INVISIBLE keeps each slot's space, so
        // rows keep the same layout.
        if (data.photos != null) {
            if (data.photos.size() > 0 && data.photos.get(0) != null) {
                holder.ivPic1.setVisibility(View.VISIBLE);
                // Glide loads the photo url, center-cropped, into the first slot, using mContext.
                GlideApp.with(mContext).load(data.photos.get(0).url).centerCrop().into(holder.ivPic1);
            } else {
                holder.ivPic1.setVisibility(View.INVISIBLE);
            }

            if (data.photos.size() > 1 && data.photos.get(1) != null) {
                holder.ivPic2.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(data.photos.get(1).url).centerCrop().into(holder.ivPic2);
            } else {
                holder.ivPic2.setVisibility(View.INVISIBLE);
            }

            if (data.photos.size() > 2 && data.photos.get(2) != null) {
                holder.ivPic3.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(data.photos.get(2).url).centerCrop().into(holder.ivPic3);
            } else {
                holder.ivPic3.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no photo list at all, all three slots are hidden.
            holder.ivPic1.setVisibility(View.INVISIBLE);
            holder.ivPic2.setVisibility(View.INVISIBLE);
            holder.ivPic3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the list by reference and redraws every row. From then on, removeItem edits the new
     * list.
     */
    public void setData(List<BeanAttentionKnow.AttentionKnowData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6966, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6966, new Class[]{List.class}, Void.TYPE);
        } else {
            this.mList = list;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The argument's type must implement IAdapterHandler to fit the field. Only removeItem uses
     * it.
     */
    public void setAdapterHandler(AdapterHandlerAdapter handler) {
        this.mHandler = handler;
    }

    /**
     * A non-static inner class, so its listeners can reach mList, mContext and the adapter's
     * private action methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvClose;
        public TextView tvAttention;
        public HeadView hvHead;
        public ImageView ivPic1;
        public ImageView ivPic2;
        public ImageView ivPic3;

        public ViewHolder(View view) {
            super(view);

            // Each id must exist in attention_item_may_know_item. A missing one leaves its field
            // null, and the setOnClickListener calls below would then throw.
            tvName = (TextView) view.findViewById(R.id.friend_card_item_maybe_known_name);
            tvDesc = (TextView) view.findViewById(R.id.friend_card_item_maybe_known_desc);
            tvClose = (TextView) view.findViewById(R.id.attention_item_may_know_item_close);
            tvAttention = (TextView) view.findViewById(R.id.tv_attention_item_may_know_attention);
            hvHead = (HeadView) view.findViewById(R.id.friend_card_item_maybe_known_icon);
            ivPic1 = (ImageView) view.findViewById(R.id.attention_item_may_know_item_pics1);
            ivPic2 = (ImageView) view.findViewById(R.id.attention_item_may_know_item_pics2);
            ivPic3 = (ImageView) view.findViewById(R.id.attention_item_may_know_item_pics3);

            // Listeners are attached once per holder and read the position when clicked, so they
            // still act on the right item after rows shift.
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6974, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6974, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        // getAdapterPosition returns -1 (NO_POSITION) while the holder has no
                        // current adapter position, for example during a removal. Such clicks do
                        // nothing.
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            // The row is removed locally first so it disappears at once. The
                            // ignore request then sends only the user's id.
                            removeItem(data);
                            dontShowAgain(data.id);
                            ToastUtil.showTextShort(mContext, R.string.attention_dont_show_again);
                            // Records the close tap as an analytics event named by a string
                            // resource.
                            StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_mayknow_close20));
                        }
                    }
                }
            });

            hvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6975, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6975, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            // A head tap and a name tap both open the same diary screen for this
                            // user's id.
                            gotoDiary(data.id);
                        }
                    }
                }
            });

            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6976, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6976, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            // Passes the position, not the item. gotoAttention fetches the item
                            // itself and keeps it in a final local for its request callbacks.
                            gotoAttention(pos);
                        }
                    }
                }
            });

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6977, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6977, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            gotoDiary(data.id);
                        }
                    }
                }
            });

            ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6978, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6978, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            // Checks the photos again at click time. The size check ensures index
                            // 0 exists, matching the slot that binding made visible.
                            if (data.photos != null && data.photos.size() > 0) {
                                gotoPhotoDetail(mContext, data.photos.get(0).id, data.id);
                            }
                        }
                    }
                }
            });

            ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6979, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6979, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            // Index 1 needs at least two photos.
                            if (data.photos != null && data.photos.size() > 1) {
                                gotoPhotoDetail(mContext, data.photos.get(1).id, data.id);
                            }
                        }
                    }
                }
            });

            ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6980, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6980, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int pos = getAdapterPosition();
                        if (pos > -1) {
                            BeanAttentionKnow.AttentionKnowData data = mList.get(pos);
                            // Index 2 needs at least three photos.
                            if (data.photos != null && data.photos.size() > 2) {
                                gotoPhotoDetail(mContext, data.photos.get(2).id, data.id);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes the item by equals and redraws all rows. It calls the handler with null only when
     * the list has just become empty, so closing the last of three rows triggers it, but closing
     * the first does not.
     */
    private void removeItem(BeanAttentionKnow.AttentionKnowData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6967, new Class[]{BeanAttentionKnow.AttentionKnowData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6967, new Class[]{BeanAttentionKnow.AttentionKnowData.class}, Void.TYPE);
        } else {
            mList.remove(data);
            this.notifyDataSetChanged();
            if (mList.size() == 0) {
                if (mHandler != null) {
                    mHandler.removeItem(null);
                }
            }
        }
    }

    /**
     * Optimistic toggle: is_watched is flipped and rows are redrawn before the request, so the
     * button changes at once. Both failure callbacks flip the flag back.
     */
    private void gotoAttention(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6968, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6968, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        final BeanAttentionKnow.AttentionKnowData item = mList.get(position);

        item.is_watched = !item.is_watched;
        if (item.is_watched) {
            // Analytics fire only when the new state is watched, not on cancel. The posted values
            // record the watched user, the current login id and a millisecond timestamp.
            StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_mayknow_watch20));
            ContentValues values = new ContentValues();
            values.put("action_user_id", item.id);
            // Reads the logged-in user's id, so LoginPrefs must hold login data when a watch is
            // turned on.
            values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(mContext, R.string.um_watch_mayknow_watch20, values);
        }
        this.notifyDataSetChanged();

        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 6972, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 6972, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A null result or succ false counts as rejected. The flag is flipped back, and
                // the toast shows the server's msg, or an empty string when result is null.
                BaseBean result = (BaseBean) o;
                if (result == null || !result.succ) {
                    item.is_watched = !item.is_watched;
                    AttentionMayKnowAdapter.this.notifyDataSetChanged();
                    ToastUtil.showTextShort(mContext, "" + (result != null ? result.msg : ""));
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 6973, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 6973, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A transport failure also reverts the flag, but shows the fixed no-network text
                // instead of a server message.
                item.is_watched = !item.is_watched;
                AttentionMayKnowAdapter.this.notifyDataSetChanged();
                ToastUtil.showTextShort(mContext, R.string.global_no_network_text_two);
            }
        };

        // The action follows the already-flipped flag: a row that just became watched sends
        // "watch", otherwise "cancel". "friend" is always the last argument.
        HttpUtil.requestUserWatch(mContext, listener, item.id,
                item.is_watched ? "watch" : "cancel", "friend");
    }

    private void dontShowAgain(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 6969, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 6969, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Builds a request to the ignore endpoint with only the uid param and executes it. Nothing
        // here handles its outcome, so the local removal stands either way.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, Const.API.CLIENT_FRIEND_KNOWIGNORE);
        httpLauncher.putParam("uid", uid);
        httpLauncher.excute();
    }

    public void gotoPhotoDetail(Context context, String photoId, String userId) {
        if (PatchProxy.isSupport(new Object[]{context, photoId, userId}, this, changeQuickRedirect, false, 6970, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, photoId, userId}, this, changeQuickRedirect, false, 6970, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // launchPhotoDetail takes the user id before the photo id, the reverse of this method's
        // parameter order.
        LauncherFacade.PHOTO.launchPhotoDetail(context, userId, photoId);
    }

    private void gotoDiary(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 6971, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 6971, new Class[]{String.class}, Void.TYPE);
        } else {
            // Opens the given user's diary through LauncherFacade, using the adapter's stored
            // context rather than a view's.
            LauncherFacade.DIARY.launchDiary(mContext, userId);
        }
    }
}
