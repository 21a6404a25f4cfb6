/*
 * Backs a list of incoming private-chat requests: it holds the request beans, binds each one into
 * an inflated row with avatar, name, message and photo count, and forwards avatar, photo-count,
 * agree and ignore taps to one registered listener by row position. Two position sets let the
 * caller put a row's agree or ignore button into a disabled state with a spinner while that
 * request is pending. The caller adds a position before the work starts and removes it afterwards,
 * and each change redraws the list. Every mutator and binding method first asks PatchProxy whether
 * a redirect exists for it and, if one does, runs that instead of its own body.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanDataChatRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 私聊请求列表
public class ChatRequestAdapter extends BaseFontAdapter {
    /**
     * Callbacks raised from getView's click handlers; pos is the row index captured when the row
     * was bound, and onAcceptClick gets true from the agree button and false from the ignore
     * button.
     */
    public interface OnSomeItemClickListener {
        void onAcceptClick(int pos, boolean accept);

        void onAvaterClick(int pos);

        void onPicClick(int pos);
    }

    /**
     * Static hook passed to every PatchProxy check in this class and in its anonymous click
     * listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing rows; getDatas hands out this same list, so edits made through that reference skip
     * notifyDataSetChanged until another mutator runs.
     */
    private List<BeanDataChatRequest> mDatas = new ArrayList<BeanDataChatRequest>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnSomeItemClickListener mOnSomeItemClickListener;
    /**
     * Row indexes whose agree button shows its pending state; both sets are keyed by index alone,
     * and resetDatas, clear and removeData leave them as they are.
     */
    private Set<Integer> mAgreeLoadingPositions = new HashSet<Integer>();
    private Set<Integer> mIgnoreLoadingPositions = new HashSet<Integer>();
    private final String LOG_TAG = "ChatRequestAdapter";

    /**
     * The inflater is built once from the activity and reused for every newly inflated row.
     */
    public ChatRequestAdapter(Activity activity) {
        super();
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only one listener is kept, so a later call replaces it; with null set, all row taps do
     * nothing.
     */
    public void setOnSomeItemClickListener(OnSomeItemClickListener listener) {
        mOnSomeItemClickListener = listener;
    }

    public List<BeanDataChatRequest> getDatas() {
        return mDatas;
    }

    public void addDatas(List<BeanDataChatRequest> datas) {
        // When PatchProxy reports a redirect for this method, the arguments go to accessDispatch
        // and the append below is skipped.
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21806, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21806, new Class[]{List.class}, void.class);
        } else {
            // New rows go after the existing ones; a null list throws from addAll.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataChatRequest> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21807, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21807, new Class[]{List.class}, void.class);
        } else {
            // Clearing and refilling keeps the same list object, so a reference obtained from
            // getDatas sees the new rows.
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21808, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21808, new Class[]{int.class}, void.class);
        } else {
            // Both ends are guarded: with three rows, pos 3 or -1 logs an error and returns
            // without a redraw.
            if (pos < 0 || pos >= mDatas.size()) {
                Log.e(LOG_TAG, "pos out of bounds");
                return;
            }
            mDatas.remove(pos);
            notifyDataSetChanged();
        }

    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21809, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21809, new Class[0], void.class);
        } else {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public void addAgreeLoadingPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21810, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21810, new Class[]{int.class}, void.class);
        } else {
            // Adding a position the set already holds leaves the set unchanged but still triggers
            // a redraw.
            mAgreeLoadingPositions.add(pos);
            notifyDataSetChanged();
        }
    }

    public void removeAgreeLoadingPostion(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21811, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21811, new Class[]{int.class}, void.class);
        } else {
            // The contains check means an untracked position causes no redraw.
            if (mAgreeLoadingPositions.contains(pos)) {
                mAgreeLoadingPositions.remove(new Integer(pos));
                notifyDataSetChanged();
            }
        }
    }

    public void addIgnoreLoadingPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21812, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21812, new Class[]{int.class}, void.class);
        } else {
            mIgnoreLoadingPositions.add(pos);
            notifyDataSetChanged();
        }
    }

    public void removeIgnoreLoadingPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 21813, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 21813, new Class[]{int.class}, void.class);
        } else {
            // As with the agree set, nothing is redrawn unless the position was tracked.
            if (mIgnoreLoadingPositions.contains(pos)) {
                mIgnoreLoadingPositions.remove(new Integer(pos));
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // The row count comes straight from the backing list unless the call is redirected.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21814, new Class[0], int.class) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21814, new Class[0], int.class)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21815, new Class[]{int.class}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21815, new Class[]{int.class}, Object.class) : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so after removeData every row below the removed one gets a new
        // id.
        return position;
    }

    @Override
    public View getView(final int clickPosition, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickPosition), convertView, parent}, this, changeQuickRedirect, false, 21816, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(clickPosition), convertView, parent}, this, changeQuickRedirect, false, 21816, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // The bean is fetched before any view work, so an index outside the list throws here.
        BeanDataChatRequest data = mDatas.get(clickPosition);
        ViewHolder holder;
        // A new row is inflated and its four fixed child views are cached in a ViewHolder stored
        // as the view's tag; a recycled row reads that tag instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_private_chat_quest, null);
            // applyFont comes from BaseFontAdapter and runs only on newly inflated rows, not when
            // a view is reused.
            applyFont(convertView);

            holder.ivAvatar = (CommonAsyncImageView) convertView.findViewById(R.id.avatar);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvPicCount = (TextView) convertView.findViewById(R.id.pic_number);
            holder.tvContent = (TextView) convertView.findViewById(R.id.info);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Image and text are set on every bind because a recycled view still shows the row it last
        // held.
        ImageLoaderHelper.loadImage(holder.ivAvatar, data.from_user_avatar, ImageLoaderCommonConfig.configAvatar2);
        holder.tvTitle.setText(data.from_user_alias_name);
        holder.tvContent.setText(data.msg);
        // The label is the count followed by a fixed suffix, so a count of 5 displays as "5张照片".
        holder.tvPicCount.setText(data.from_user_photo_count + "张照片");

        // Both branches set text, enabled, clickable and spinner visibility, so a recycled view
        // never carries another row's state. For example, if row 2 was pending and its view is
        // reused for row 9, the else branch restores the "同意" text and hides the spinner.
        if (mAgreeLoadingPositions.contains(clickPosition)) {
            Button agree = (Button) convertView.findViewById(R.id.btn_ok);
            agree.setText("");
            agree.setEnabled(false);
            agree.setClickable(false);
            convertView.findViewById(R.id.ok_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Button agree = (Button) convertView.findViewById(R.id.btn_ok);
            agree.setText("同意");
            agree.setEnabled(true);
            agree.setClickable(true);
            convertView.findViewById(R.id.ok_progress_bar).setVisibility(View.GONE);
        }
        // The ignore button gets the same handling with its own progress bar, driven by the second
        // position set.
        if (mIgnoreLoadingPositions.contains(clickPosition)) {
            Button ignore = (Button) convertView.findViewById(R.id.btn_cancel);
            ignore.setText("");
            ignore.setEnabled(false);
            ignore.setClickable(false);
            convertView.findViewById(R.id.cancel_progress_bar).setVisibility(View.VISIBLE);
        } else {
            Button ignore = (Button) convertView.findViewById(R.id.btn_cancel);
            ignore.setText("忽略");
            ignore.setEnabled(true);
            ignore.setClickable(true);
            convertView.findViewById(R.id.cancel_progress_bar).setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so that the captured clickPosition matches the row
        // this view currently shows.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this refers to the listener object, so the
                // PatchProxy check is keyed to it rather than to the adapter.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21817, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21817, new Class[]{View.class}, void.class);
                    return;
                }
                // A tap before any listener is set is dropped.
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onAvaterClick(clickPosition);
                }
            }
        });
        // Tapping the photo-count label, not the avatar, raises onPicClick.
        holder.tvPicCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21818, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21818, new Class[]{View.class}, void.class);
                    return;
                }
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onPicClick(clickPosition);
                }
            }
        });

        // The agree button is looked up on each bind because ViewHolder does not cache it; it
        // reports accept as true.
        convertView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21819, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21819, new Class[]{View.class}, void.class);
                    return;
                }
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onAcceptClick(clickPosition, true);
                }
            }
        });
        // The ignore button reports through the same callback with accept as false, so the
        // listener tells the two apart only by that flag.
        convertView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21820, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21820, new Class[]{View.class}, void.class);
                    return;
                }
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onAcceptClick(clickPosition, false);
                }
            }
        });
        // The returned view is either the reused convertView or the newly inflated one, now fully
        // rebound for this position.
        return convertView;
    }

    /**
     * Caches only the avatar, title, photo-count and message views; the buttons and progress bars
     * are found again on each bind.
     */
    private class ViewHolder {
        CommonAsyncImageView ivAvatar;
        TextView tvTitle, tvPicCount, tvContent;
    }
}
